package com.dralatix.webservice;

import android.os.Bundle;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.tools.log.QL;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

/**
 * Receives a request's outcome; a failure is logged, and the other methods do nothing until a
 * caller overrides them. On success
 * the raw response, the result and the module's records arrive in that order; the bundle is the
 * request's, as RequestBundle.toBundle gives it, with what the module added.
 */
public class WebServiceCallbackAdapter {

	public void webServiceResponse(HttpResponse response) {
	}

	public void webServiceCalbackWithJson(JSONObject json, Bundle bundle) {
	}

	public void webServiceCallback(ArrayList<? extends ActiveRecord> records, Bundle bundle) {
	}

	public void webServiceFail(String message, Bundle bundle) {
		QL.with(this).e("Request failed: " + message);
	}
}
