/*
 * Keeps the user's saved exhibitors in step with the server. Fetching uses method type
 * GET_MY_SCHEDULE with the server method getMyExhibitors. The returned links replace every local
 * row of the Exhibitors object type. Adding and removing both call addRemoveMyExhibitor, and a
 * final "Add" or "Remove" parameter tells them apart. handleMyScheduleRemove removes through the
 * server when MyExhibitors.isMyScheduleTwoWay() is true, and then inactivates the local row in the
 * success callback. Otherwise it inactivates the local row at once.
 */
package com.dralatix.webservice.module;

import android.os.Bundle;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.quickstart.model.MyExhibitors;
import com.dralatix.quickstart.model.MySchedule;
import com.dralatix.quickstart.model.User;
import com.dralatix.tools.log.QL;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebService;
import com.dralatix.webservice.WebServiceCallbackAdapter;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyExhibitorsModule extends WebServiceModule{

	/**
	 * Null on fetch instances; set only by the one-argument constructor and read by the add and
	 * remove params builders.
	 */
	private String mExhibitorId;
	
	
    /**
     * Despite the name, the request built for this type goes to the server method getMyExhibitors.
     */
    public static void getMySchedules(WebService ws){
    	ws.requestAsynchronously(METHOD_TYPES.GET_MY_SCHEDULE, new MyExhibitorsModule(), false);
    }
    
    public static void getMySchedulesSyncrhonously(WebService ws){
    	ws.requestSyncrhonously(METHOD_TYPES.GET_MY_SCHEDULE, new MyExhibitorsModule(), false);
    }
	
    public static void removeFromMySchedule(WebService ws, String exhibitorId){
    	MyExhibitorsModule md = new MyExhibitorsModule(exhibitorId);
    	ws.requestAsynchronously(METHOD_TYPES.REMOVE_MY_SCHEDULE, md, true);
    }

    /**
     * Unlike the other entry points, this one creates its own JSONRPCWebService wired to
     * getAddAdapter, so the caller supplies no service or callback.
     */
    public static void addToMySchedule(String exhibitorId){
    	WebService ws = new JSONRPCWebService(getAddAdapter());
    	MyExhibitorsModule md = new MyExhibitorsModule(exhibitorId);
    	ws.requestAsynchronously(METHOD_TYPES.ADD_MY_SCHEDULE, md, true);
    }

    
    @Override
	public int getPriority() {
    	return PRIORITY_HIGH;
	}
    
    private MyExhibitorsModule(){
    	
    }
	
    private MyExhibitorsModule(String exhibitorId){
    	mExhibitorId = exhibitorId;
    }
	
	/**
	 * Three method types share this module and select their params here. Any other type is logged
	 * and returns null.
	 */
	@Override
	public RequestBundle getWebServiceRequestParams(int methodType){
		RequestBundle requestBundle = null;
		switch (methodType) {
		case METHOD_TYPES.GET_MY_SCHEDULE:
			requestBundle = getGetMySchedulesParams(methodType);
			break;
		case METHOD_TYPES.REMOVE_MY_SCHEDULE:
			requestBundle = getRemoveMyScheduleParams(methodType);
			break;
		case METHOD_TYPES.ADD_MY_SCHEDULE:
			requestBundle = getAddMyScheduleParams(methodType);
			break;
		default:
			QL.with(this).e("No matching Method types found in getRequestParams");
			break;
		}
		return requestBundle;
	}

	/**
	 * Only a fetch parses its response; add and remove return null and leave the local data as it
	 * is.
	 */
	@Override
	public ArrayList<? extends ActiveRecord> handleResponse(int methodType, JSONObject jsonObjectResponse, Bundle bundle) throws JSONException {
		ArrayList<? extends ActiveRecord> list = null;
		switch (methodType) {
		case METHOD_TYPES.GET_MY_SCHEDULE:
			list = handleGetMySchedulesResponses(jsonObjectResponse, bundle);
			break;
		default:
			break;
		}
		return list;
	}
	
	/**
	 * The array is read before the delete, so a missing "AttendeeExhibitorLinks" key throws while
	 * the local rows are still intact. After the delete, any entry that fails to insert is logged
	 * and lost, because the old rows are already gone. The returned list stays empty.
	 */
	private ArrayList<? extends ActiveRecord> handleGetMySchedulesResponses(JSONObject jsonObjectResponse, Bundle bundle) throws JSONException{
		ArrayList<MySchedule> myScheduleList = new ArrayList<MySchedule>();
        JSONArray attendeeExhibitorLinkArray = jsonObjectResponse.getJSONArray("AttendeeExhibitorLinks");
        MyExhibitors.deleteMySchedulesByObjectType(Database.TABLES_INFO.TABLES.Exhibitors.getObjectName());
        for (int i=0;i< attendeeExhibitorLinkArray.length();i++) {
            JSONObject obj = attendeeExhibitorLinkArray.getJSONObject(i);
            try{
            	MyExhibitors.insertMyScheduleFromJSON(obj);
            }catch(ClassCastException e){
            	QL.with(this).e("Could not cast or commit JSON update:  " + e.getMessage());
            }catch (Exception ex){
            	QL.with(this).e("Could not initialize or commit JSON update: " + ex.getMessage());
            }            
        }
		return myScheduleList;	
	}
	
	private RequestBundle getGetMySchedulesParams(int methodType){
		Object[] params = {User.getUserAuthenticationToken()};
		RequestBundle requestBundle = new RequestBundle(METHOD_NAMES.GET_MY_EXHIBITORS, methodType, "", params);
		return requestBundle;
	}
	
	private RequestBundle getRemoveMyScheduleParams(int methodType){
		// Add and remove share one server method, and the trailing "Remove" or "Add" selects the
		// operation. mExhibitorId is set only by the one-argument constructor that both callers use.
		Object[] params = {User.getUserAuthenticationToken(), mExhibitorId, "Remove"};
		RequestBundle requestBundle = new RequestBundle(METHOD_NAMES.ADD_REMOVE_MY_EXHIBITORS, methodType, "", params);
		return requestBundle;
	}
	
	
	/**
	 * Same layout as the remove params but with "Add", so the server operation depends only on
	 * that last element.
	 */
	private RequestBundle getAddMyScheduleParams(int methodType){
		Object[] params = {User.getUserAuthenticationToken(), mExhibitorId, "Add"};
		RequestBundle requestBundle = new RequestBundle(METHOD_NAMES.ADD_REMOVE_MY_EXHIBITORS, methodType, "", params);
		return requestBundle;
	}

	/**
	 * The MyExhibitors key is the exhibitor's object id plus the current attendee id. invalidate
	 * runs right after either branch. On the server path this means it runs before the
	 * asynchronous reply arrives.
	 */
	public static void handleMyScheduleRemove(final Exhibitor qExhibitor){

		final MyExhibitors mySchedule = new MyExhibitors(qExhibitor.getObjectId(), User.getUserAttendeeId());
		
		if(MyExhibitors.isMyScheduleTwoWay()){
			deleteItemUsingWebservice(mySchedule, qExhibitor);
		}else{
			deleteItemsLocally(mySchedule);
		}
		
		mySchedule.invalidate();

	}

	private static void deleteItemUsingWebservice(final MyExhibitors mySchedule, final Exhibitor exhibitor) {
		// When offline, only a toast is shown; no request is sent and nothing changes locally.
		if(!Globals.isOnline(Globals.context)){
			ActivityUtility.showMissingInternetToast(Globals.context);
		}else{
			WebService ws = new JSONRPCWebService(getRemoveMyScheduleWSCallback(exhibitor));
			// The id sent is the record's "myFavouriteId" column, not the exhibitor's object id.
			removeFromMySchedule(ws, mySchedule.getString("myFavouriteId"));
			ActivityUtility.showShortToastMessage(Globals.context, "Synchronizing...");
		}
	}
	
	/**
	 * Failures are printed and swallowed, so the caller cannot tell whether the row was
	 * inactivated.
	 */
	private static void deleteItemsLocally(final MyExhibitors mySchedule) {
		try {
			mySchedule.inactivate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * On success a new MyExhibitors is built from the same two ids and is inactivated only if the
	 * row exists. On failure the call is only logged and the local row stays active.
	 */
	private static WebServiceCallbackAdapter getRemoveMyScheduleWSCallback(final Exhibitor qExhibitor){
		return new WebServiceCallbackAdapter(){
			@Override
			public void webServiceCallback(ArrayList<? extends ActiveRecord> arrayList, Bundle bundle){
				try {
					final MyExhibitors mySchedule = new MyExhibitors(qExhibitor.getObjectId(), User.getUserAttendeeId());
					if (mySchedule.exists()) {
						mySchedule.inactivate();
					}
				} catch (Exception e) {
					QL.with(this).e("Failed to add to MyExhibitors: " + e.getMessage());
				}
			}
			
			@Override
			public void webServiceFail(String urlThatFailed, Bundle bundle){
				QL.with(this).e("Failed to remove from MyExhibitors");
			}
			
		};
	}
	
	/**
	 * The raw-response and JSON callbacks have empty bodies, and failure goes to the adapter's
	 * default, so nothing local changes after an add.
	 */
	private static WebServiceCallbackAdapter getAddAdapter(){
		return new WebServiceCallbackAdapter(){

			@Override
			public void webServiceFail(String urlThatFailed, Bundle bundle){
				super.webServiceFail(urlThatFailed, bundle);
			}

			@Override
			public void webServiceResponse(HttpResponse response){
				
			}

			@Override
			public void webServiceCalbackWithJson(JSONObject json, Bundle bundle){
				
			}
			
		};
	}
}
