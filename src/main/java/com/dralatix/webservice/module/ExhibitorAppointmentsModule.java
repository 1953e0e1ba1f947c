/*
 * Builds and parses the request that fetches the user's exhibitor appointments. A static entry
 * point creates a module instance and hands it to a WebService, either asynchronously or
 * synchronously. The request carries only the user's authentication token under the server method
 * named by METHOD_NAMES.GET_EXHIBITOR_APOINTMENTS. The response's "UserEvents" array is then
 * passed one entry at a time to ExhibitorAppointments.insertMyScheduleFromJSON.
 */
package com.dralatix.webservice.module;

import android.os.Bundle;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.ExhibitorAppointments;
import com.dralatix.quickstart.model.MySchedule;
import com.dralatix.quickstart.model.User;
import com.dralatix.tools.log.QL;
import com.dralatix.webservice.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExhibitorAppointmentsModule extends WebServiceModule{

	private String mEventId;
	
	
    /**
     * Passes a fresh, stateless module to the service, so nothing carries over between calls.
     */
    public static void getMySchedules(WebService ws){
    	ws.requestAsynchronously(METHOD_TYPES.GET_EXHIBITOR_APOINTMENTS, new ExhibitorAppointmentsModule(), false);
    }
    
    /**
     * Blocking counterpart of getMySchedules, using the same method type and module setup.
     */
    public static void getMySchedulesSyncrhonously(WebService ws){
    	ws.requestSyncrhonously(METHOD_TYPES.GET_EXHIBITOR_APOINTMENTS, new ExhibitorAppointmentsModule(), false);
    }
	

    /**
     * Returns 3 instead of the base default of PRIORITY_MEDIUM (2).
     */
    @Override
	public int getPriority() {
    	return PRIORITY_HIGH;
	}
    
    private ExhibitorAppointmentsModule(){
    	
    }
	
    private ExhibitorAppointmentsModule(String eventId){
    	mEventId = eventId;
    }
	
	/**
	 * An unknown type is logged and yields null, and the base getRequestParams then skips setting
	 * a URL.
	 */
	@Override
	public RequestBundle getWebServiceRequestParams(int methodType){
		RequestBundle requestBundle = null;
		switch (methodType) {
		case METHOD_TYPES.GET_EXHIBITOR_APOINTMENTS:
			requestBundle = getGetMySchedulesParams(methodType);
			break;
		default:
			QL.with(this).e("No matching Method types found in getRequestParams");
			break;
		}
		return requestBundle;
	}

	/**
	 * Only the appointments type is parsed; any other type returns null without reading the
	 * response.
	 */
	@Override
	public ArrayList<? extends ActiveRecord> handleResponse(int methodType, JSONObject jsonObjectResponse, Bundle bundle) throws JSONException {
		ArrayList<? extends ActiveRecord> list = null;
		switch (methodType) {
		case METHOD_TYPES.GET_EXHIBITOR_APOINTMENTS:
			list = handleGetMySchedulesResponses(jsonObjectResponse, bundle);
			break;
		default:
			break;
		}
		return list;
	}
	
	/**
	 * A missing "UserEvents" key makes getJSONArray throw JSONException out of this method. Inside
	 * the loop each failed entry is only logged, so one bad entry does not stop the rest. The
	 * returned list is never filled here; entries reach storage only through
	 * insertMyScheduleFromJSON.
	 */
	private ArrayList<? extends ActiveRecord> handleGetMySchedulesResponses(JSONObject jsonObjectResponse, Bundle bundle) throws JSONException{
		ArrayList<MySchedule> myScheduleList = new ArrayList<MySchedule>();
        JSONArray attendeeEventLinkArray = jsonObjectResponse.getJSONArray("UserEvents");
        for (int i=0;i< attendeeEventLinkArray.length();i++) {
            JSONObject obj = attendeeEventLinkArray.getJSONObject(i);
            try{
            	// ClassCastException is caught before Exception because it is a subclass, so it
            	// gets its own message.
            	ExhibitorAppointments.insertMyScheduleFromJSON(obj);
            }catch(ClassCastException e){
            	QL.with(this).e("Could not cast or commit JSON update:  " + e.getMessage());
            }catch (Exception ex){
            	QL.with(this).e("Could not initialize or commit JSON update: " + ex.getMessage());
            }            
        }
		return myScheduleList;	
	}
	
	/**
	 * The URL is left unset here and is filled in later by the base getRequestParams.
	 */
	private RequestBundle getGetMySchedulesParams(int methodType){
		Object[] params = {User.getUserAuthenticationToken()};
		RequestBundle requestBundle = new RequestBundle(METHOD_NAMES.GET_EXHIBITOR_APOINTMENTS, methodType, "", params);
		return requestBundle;
	}
	
	
}
