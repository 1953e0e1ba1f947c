package com.dralatix.webservice;

import android.os.Bundle;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.webservice.module.WebServiceModule;
import com.dralatix.webservice.module.WebServiceModuleInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.apache.http.HttpVersion;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON-RPC over HTTP POST: sends {"id": methodType, "method": name, "params": [...]} to the
 * request's URL and reads {"result": {...}} or {"error": {"message": ...}}. A result goes to the
 * module's handleResponse and then to the callback; an error reply, an HTTP error or an
 * unreachable server goes to webServiceFail.
 */
public class JSONRPCWebService implements WebService {

	private final WebServiceCallbackAdapter mCallback;

	public JSONRPCWebService(WebServiceCallbackAdapter callback) {
		mCallback = callback;
	}

	/**
	 * Sends on a new thread; the callback is called on that thread.
	 */
	@Override
	public void requestAsynchronously(final int methodType, final WebServiceModuleInterface module, final boolean isUpdate) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				requestSyncrhonously(methodType, module, isUpdate);
			}
		}).start();
	}

	/**
	 * Sends on the calling thread, which must not be the UI thread.
	 */
	@Override
	public void requestSyncrhonously(int methodType, WebServiceModuleInterface module, boolean isUpdate) {
		WebServiceModule.RequestBundle request = module.getRequestParams(methodType);
		if (request == null) {
			mCallback.webServiceFail("No request for method type " + methodType, new Bundle());
			return;
		}
		Bundle bundle = request.toBundle();
		try {
			JSONObject body = new JSONObject().put("id", request.getMethodType()).put("method", request.getMethod())
					.put("params", new JSONArray(bundle.getString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_PARAMS, "[]")));
			HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				mCallback.webServiceFail("HTTP " + status + " from " + request.getUrl(), bundle);
				return;
			}
			InputStream in = connection.getInputStream();
			String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			JSONObject reply = new JSONObject(text);
			if (!reply.isNull("error")) {
				mCallback.webServiceFail(reply.getJSONObject("error").getString("message"), bundle);
				return;
			}
			BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, connection.getResponseMessage());
			response.setEntity(new StringEntity(text, ContentType.APPLICATION_JSON));
			JSONObject result = reply.getJSONObject("result");
			ArrayList<? extends ActiveRecord> records = module.handleResponse(methodType, result, bundle);
			mCallback.webServiceResponse(response);
			mCallback.webServiceCalbackWithJson(result, bundle);
			mCallback.webServiceCallback(records, bundle);
		} catch (IOException | JSONException e) {
			mCallback.webServiceFail(request.getUrl() + ": " + e, bundle);
		}
	}
}
