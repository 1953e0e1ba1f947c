/*
 * Base class for the request modules. Each subclass maps a method type to a RequestBundle in
 * getWebServiceRequestParams. It may also override handleResponse to parse the reply, and
 * getPriority. getRequestParams is final: it calls the subclass hook and then fills in the URL
 * from the bundle's own method name and type. METHOD_TYPES holds the integer ids that modules
 * switch on, and METHOD_NAMES holds the server method strings. RequestBundle holds one call and
 * can turn it into an Android Bundle.
 */
package com.dralatix.webservice.module;

import android.database.Cursor;
import android.os.Bundle;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.QMSnapBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class WebServiceModule implements WebServiceModuleInterface{
	
	/**
	 * Three ordered levels; modules get PRIORITY_MEDIUM unless they override getPriority, as the
	 * exhibitor modules do with PRIORITY_HIGH.
	 */
	public static final int PRIORITY_LOW = 1;
	public static final int PRIORITY_MEDIUM = 2;
	public static final int PRIORITY_HIGH = 3;

	/**
	 * Package-private, so only classes in this package can refer to these keys.
	 */
	static final String IS_ERROR = "isError";
	static final String IS_OK = "isOk";

	
	/**
	 * The default returns null, so modules with nothing to parse need not override it.
	 */
	@Override
	public ArrayList<? extends ActiveRecord> handleResponse(int methodType, JSONObject jsonObjectResponse, Bundle bundle) throws JSONException {
		return null;
	}
	
	public int getPriority(){
		return PRIORITY_MEDIUM;
	}
	
	/**
	 * Subclasses can override this to point one module at a different endpoint without changing
	 * getRequestParams.
	 */
	public String getUrl(String method, int methodType){
		return QMSnapBase.getOptRpcUrl(method, methodType);
	}
	
	/**
	 * The URL is derived from the bundle's stored method and type rather than the methodType
	 * argument; in the shown modules the two are the same. A null bundle is returned unchanged and
	 * gets no URL.
	 */
	public final RequestBundle getRequestParams(int methodType){
		RequestBundle bundle = getWebServiceRequestParams(methodType);
		if(bundle != null){
			bundle.setUrl(getUrl(bundle.getMethod(), bundle.getMethodType()));
		}
		return bundle;
	}
	
	/**
	 * Should return null for a type the module does not handle; getRequestParams relies on that
	 * null check.
	 */
	protected abstract RequestBundle getWebServiceRequestParams(int methodType);
	
	/**
	 * All listed ids are distinct. They are Java compile-time constants, so a switch with two
	 * equal cases would fail to compile. Related calls share a range, for example 80–84 for
	 * schedules and 320–322 for leads.
	 */
	public interface METHOD_TYPES {
		int REGISTER_PUSH_NOTIFICATION = 1;
		int UNREGISTER_PUSH_NOTIFICATION = 2;
		
		int LOGIN = 16;
		
		int FORGET_PASSWORD = 17;
		
		int SUBMIT_SURVEY = 32;
		int GET_COMOPLETED_SURVEYS = 33;
		
		int SUBMIT_POST = 34;
		
		int GET_MESSAGES = 51;
		int SEND_EMAIL_MESSAGE = 52;
		int SEND_APP_MESSAGE = 53;
		
		int GET_APP_XML = 64;
		int GET_DB_LIST = 65;
		
		int GET_MY_SCHEDULE = 80;
		int SYNC_MY_SCHEDULE = 81;
		int REMOVE_MY_SCHEDULE = 82;
		int ADD_MY_SCHEDULE = 83;
		
		int GET_EXHIBITOR_APOINTMENTS = 84;
		
		int GET_MY_LEAD = 320;
		int ADD_MY_LEAD = 322;
		int REMOVE_MY_LEAD = 321;
		
		int GET_MY_CONTACT = 304;
		int ADD_MY_CONTACT = 306;
		int REMOVE_MY_CONTACT = 305;
		
		int SAVE_SETTINGS = 96;
		int GET_SETTINGS = 97;
		
		int MY_PROFILE_SAVE = 98;
		int MY_PROFILE_UPDATE_PHOTO = 99;
		int MY_PROFILE_REMOVE_PHOTO = 100;
		
		int SUBMIT_SPEAKOUT = 145;
		int DELETE_SPEAKOUT = 144;
		int GET_SPEAKOUTS = 146;
		
		int CONTRIBUTE_PHOTO = 112;
		
		int DATABASE_UPDATE_CHECK = 256;
		int DATABASE_UPDATE = 257;
		
		int LOCALIZATION_GET_AVAILABLE_LOCALES = 288;
		
		int SNAP_GET_SNAP_EVENTS = 272;
		int SNAP_GET_SNAP_SYNOPSIS = 273;
		int SNAP_VERIFY_EVENT_PWD = 275;
		int SNAP_GET_SNAP_INFO = 274;
		
		int GAME_SUBMIT = 336;
		
		int MEETING_GET = 129;
		int MEETING_CREATE = 128;
		int MEETING_EDIT = 130;
		int MEETING_SEND_MEETING_RESPONSE = 131;
		int MEETING_OWNER_HAS_READ_MEETING = 132;
		
	}
	
	/**
	 * Not every method type has a name here. REMOVE_MY_SCHEDULE and ADD_MY_SCHEDULE share
	 * "AddRemoveMySchedule", so only the method type and params tell such calls apart.
	 */
	public interface METHOD_NAMES {
		
		String PUSH_MESSAGE_REGISTER = "pushRegister";
		String PUSH_MESSAGE_UNREGISTER = "pushUnregister";
		String LOGIN = "login";
		String FORGET_PASSWORD = "forgetPassword";
		
		String SUBMIT_SURVEY = "submitSurvey";
		String GET_COMOPLETED_SURVEYS = "getCompletedSurveys";
		
		String SUBMIT_POST = "submitPost";
		
		String GET_MESSAGES = "getMessages";

		String SEND_EMAIL_MESSAGE = "sendEmailMessage";

		String SEND_APP_MESSAGE = "sendInAppMessage";
		
		String DATABASE_DOWNLOAD = "downloadDB";
		String DATABASE_UPDATE = "downloadDeltaDB";
		String DATABASE_UPDATE_CHECK = "checkDBUpdates";
		
		String GET_MY_SCHEDULE = "getMySchedule";
		
		String REMOVE_MY_SCHEDULE = "AddRemoveMySchedule";
		String ADD_MY_SCHEDULE = "AddRemoveMySchedule";

		String GET_MY_EXHIBITORS = "getMyExhibitors";
		String ADD_REMOVE_MY_EXHIBITORS = "addRemoveMyExhibitor";

		String GET_EXHIBITOR_APOINTMENTS = "getMyUserSchedule";
		
		String GET_MY_LEAD = "getMyLeads";
		String ADD_MY_LEAD = "addMyLead";
		String REMOVE_MY_LEAD = "removeMyLead";
		
		String GET_MY_CONTACT = "getMyContacts";
		String ADD_MY_CONTACT = "addMyContact";
		String REMOVE_MY_CONTACT = "removeMyContact";
		
		String SAVE_SETTINGS = "saveSettings";
		String GET_SETTINGS = "getSettings";
		
		String MY_PROFILE_SAVE = "updateAttendeeProfile";
		String MY_PROFILE_UPDATE_PHOTO = "updateAttendeePhoto";
		String MY_PROFILE_REMOVE_PHOTO = "removeAttendeeProfilePhoto";
		
		String GET_SPEAKOUTS = "getSpeakOuts";
		String SUBMIT_SPEAKOUT = "submitSpeakOut";
		String DELETE_SPEAKOUT = "deleteSpeakOut";
		
		String CONTRIBUTE_PHOTO = "contributePhoto";
		
		String SNAP_GET_SNAP_EVENTS = "getSnapEvents";
		String SNAP_GET_SNAP_SYNOPSIS = "getSnapEventSynopsis";
		String SNAP_VERIFY_EVENT_PWD = "verifySnapEventPwd";
		
		String GET_DB_LIST = "getDBList";
		
		String LOCALIZATION_GET_AVAILABLE_LOCALES = "getLocaleList";
		
		String GAME_SUBMIT = "gameSubmit";
		
		String MEETING_GET = "getMyMeetings";
		String MEETING_CREATE = "createMeeting";
		String MEETING_EDIT = "editMeeting";
		String MEETING_SEND_MEETING_RESPONSE = "sendMeetingResponse";
		String MEETING_OWNER_HAS_READ_MEETING = "ownerHasReadMeetingResponse";
	}
	
	/**
	 * An inner class, not static, so it can only be built inside an instance of a module, as every
	 * params builder here does.
	 */
	public class RequestBundle {
	
		private String mUrl;
		private String mMethod;
		private int mMethodType;
		private String mRequest;
		private Object[] mParams;
		/**
		 * Starts as "" rather than null, so getCallbackKey returns "" unless a key is given.
		 */
		private String mCallbackKey = "";
		
		/**
		 * Ignores the cursor, leaving the strings null except the callback key, the params null
		 * and the type 0.
		 */
		public RequestBundle(Cursor cursor){
		}
		
		public RequestBundle(String method, int methodType, String request, Object[] params){
			mMethod = method;
			mMethodType = methodType;
			mRequest = request;
			mParams = params;
		}
		
		public RequestBundle(String method, int methodType, String request, Object[] params, String callbackKey){
			this(method, methodType, request, params);
			mCallbackKey = callbackKey;
		}
		
		/**
		 * The url overloads chain through the other constructors and set the URL last, so it is
		 * not overwritten.
		 */
		public RequestBundle(String url, String method, int methodType, String request, Object[] params){
			this(url, method, methodType, request, params, "");
		}
		
		public RequestBundle(String url, String method, int methodType, String request, Object[] params, String callbackKey){
			this(method, methodType, request, params, callbackKey);
			mUrl = url;
		}

		public String getMethod() {
			return mMethod;
		}

		public void setMethod(String method) {
			this.mMethod = method;
		}

		public int getMethodType() {
			return mMethodType;
		}

		public void setMethodType(int methodType) {
			this.mMethodType = methodType;
		}

		public String getRequest() {
			return mRequest;
		}

		public void setRequest(String request) {
			this.mRequest = request;
		}

		public void setParams(Object[] params) {
			this.mParams = params;
		}

		public Object[] getParams() {
			return mParams;
		}

		public String getUrl() {
			return mUrl;
		}

		public void setUrl(String url) {
			this.mUrl = url;
		}
		
		public String getCallbackKey(){
			return mCallbackKey;
		}
		
		public void setCallbackKey(String callbackKey){
			mCallbackKey = callbackKey;
		}

		/**
		 * URL, method, type and request are always put, even when null. Params are put only when
		 * non-null, as JSON array text: {"tok","42","Add"} becomes ["tok","42","Add"]. The
		 * callback key is not included.
		 */
		public Bundle toBundle() {
			Bundle bundle = new Bundle();
			bundle.putString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_URL, getUrl());
			bundle.putString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_METHOD, getMethod());
			bundle.putInt(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_METHOD_ID, getMethodType());
			bundle.putString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_REQUEST, getRequest());
			if(getParams() != null){
				JSONArray jsonParams = new JSONArray();
				for(int i = 0; i< getParams().length; i++){
					jsonParams.put(getParams()[i]);
				}
				bundle.putString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_PARAMS, jsonParams.toString());
			}
			return bundle;
		}
	}
}
