/*
 * Sends one game action to the server and puts the server's reply text into the callback Bundle.
 * submitGameAction stores the activity and game codes on a new module and queues an asynchronous
 * GAME_SUBMIT request. When the request is built, those codes are sent together with the user's
 * token, attendee id and selected locale. The response's "text" and "headerNote" values go into
 * the Bundle under "gameResponseText" and "gameResponseHeaderText". GAME_ACTIVITY_ACTION_CODE
 * lists the action codes as enum constants.
 */
package com.dralatix.webservice.module;

import android.os.Bundle;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.MySnapEvent;
import com.dralatix.quickstart.model.User;
import com.dralatix.tools.log.QL;
import com.dralatix.webservice.WebService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GameModule extends WebServiceModule{
	
    public static void submitGameAction(WebService ws, String activityCode, String gameCode){
    	GameModule md = new GameModule(activityCode, gameCode);
    	ws.requestAsynchronously(METHOD_TYPES.GAME_SUBMIT, md, false);
    }
    
	/**
	 * Both fields are set only by the two-argument constructor and are read when the request
	 * params are built.
	 */
	private String activityActionCode;
	private String gameCode;
    
    private GameModule(){
    	
    }
    
    private GameModule(String activityActionCode, String gameCode){
		this.activityActionCode = activityActionCode;
		this.gameCode = gameCode;
    }
	
	@Override
	public RequestBundle getWebServiceRequestParams(int methodType){
		RequestBundle requestBundle = null;
		switch (methodType) {
		case METHOD_TYPES.GAME_SUBMIT:
			requestBundle = getGameSubmitParams(methodType);
			break;
		default:
			QL.with(this).e("No matching Method types found in getRequestParams");
			break;
		}
		return requestBundle;
	}

	/**
	 * Both branches parse the response as a game submit, and the method always returns null, so
	 * callers get their result only from the Bundle.
	 */
	@Override
	public ArrayList<? extends ActiveRecord> handleResponse(int methodType, JSONObject jsonObjectResponse, Bundle bundle) throws JSONException {
		switch (methodType) {
		case METHOD_TYPES.GAME_SUBMIT:
			handleGameSubmitResponses(jsonObjectResponse, bundle);
			break;
		default:
			handleGameSubmitResponses(jsonObjectResponse, bundle);
			break;
		}
		return null;
	}
	
	/**
	 * The bundle must not be null. If "text" is missing, the exception skips the "headerNote" read
	 * too, and both keys are stored as "". For example, {"text":5,"headerNote":"Hi"} stores "5"
	 * and "Hi".
	 */
	private void handleGameSubmitResponses(JSONObject jsonObjectResponse, Bundle bundle) throws JSONException {
		String responseText = "";
		String headerText = "";
		try {
			responseText = jsonObjectResponse.get("text").toString();
			headerText = jsonObjectResponse.getString("headerNote");
		} catch (JSONException e) {
			QL.with(this).e("Parsing Game Submit JSON", e);
		}
		bundle.putString("gameResponseText", responseText);
		bundle.putString("gameResponseHeaderText", headerText);
	}
	
	/**
	 * toBundle copies these values into a JSON array in this same order, so their position is what
	 * the request carries.
	 */
	private RequestBundle getGameSubmitParams(int methodType){
		Object[] params = {User.getUserAuthenticationToken(), 
				User.getUserAttendeeId(), activityActionCode, 
				gameCode, MySnapEvent.getCurrentSnapEventSelectedLocale(), ""};
		
		RequestBundle requestBundle = new RequestBundle(METHOD_NAMES.GAME_SUBMIT, methodType, "", params);
		return requestBundle;
	}
	
	/**
	 * Lower-case constant names, so name() gives strings such as "checkin" or "sessionQA".
	 */
	public static enum GAME_ACTIVITY_ACTION_CODE {
		checkin, survey, contact, message, twitter, flash, speakout, photo, mySchedule, note, myBriefcase, sessionQA
	}
	

}
