/*
 * Sends a login request carrying the email and password through the given WebService on a
 * background thread. A successful reply's token and attendee id are stored with User.logIn, which
 * also marks the schedule for download. Method types other than LOGIN produce no request.
 */
package com.dralatix.webservice.module;

import android.os.Bundle;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.User;
import com.dralatix.tools.log.QL;
import com.dralatix.webservice.WebService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs the user in with email and password. A successful reply is stored as the user's state.
 */
public class LoginModule extends WebServiceModule{

	private String mEmail;
	private String mPassword;

    public static void login(WebService ws, String email, String password){
    	// The module is built per call, so the credentials live only as long as that request.
    	ws.requestAsynchronously(METHOD_TYPES.LOGIN, new LoginModule(email, password), false);
    }

    @Override
	public int getPriority() {
    	return PRIORITY_HIGH;
	}

    private LoginModule(String email, String password){
    	mEmail = email;
    	mPassword = password;
    }

	@Override
	public RequestBundle getWebServiceRequestParams(int methodType){
		RequestBundle requestBundle = null;
		switch (methodType) {
		case METHOD_TYPES.LOGIN:
			Object[] params = {mEmail, mPassword};
			// The params array is sent in this order, email then password.
			requestBundle = new RequestBundle(METHOD_NAMES.LOGIN, methodType, "", params);
			break;
		default:
			// The null request returned here is what the service turns into webServiceFail.
			QL.with(this).e("No matching Method types found in getRequestParams");
			break;
		}
		return requestBundle;
	}

	@Override
	public ArrayList<? extends ActiveRecord> handleResponse(int methodType, JSONObject jsonObjectResponse, Bundle bundle) throws JSONException {
		if (methodType == METHOD_TYPES.LOGIN) {
			// getString throws JSONException when "token" or "attendeeId" is missing, and nothing
			// is stored. JSONRPCWebService catches that exception and reports it through
			// webServiceFail.
			User.logIn(jsonObjectResponse.getString("token"), jsonObjectResponse.getString("attendeeId"));
		}
		// No records come from a login, so the callback's webServiceCallback receives null.
		return null;
	}
}
