package com.dralatix.webservice.module;

import android.os.Bundle;

import com.dralatix.quickstart.activerecord.ActiveRecord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a web service needs of a request module: the request for a method type, and the handling
 * of its result.
 */
public interface WebServiceModuleInterface {

	WebServiceModule.RequestBundle getRequestParams(int methodType);

	ArrayList<? extends ActiveRecord> handleResponse(int methodType, JSONObject jsonObjectResponse, Bundle bundle) throws JSONException;
}
