/*
 * Keeps the signed-in user's token, attendee id and two flags in a private preferences file named
 * "User". logIn writes all four values in one commit, and each getter reads one key, returning a
 * default when the key is absent.
 */
package com.dralatix.quickstart.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralatix.quickstart.configuration.Globals;

/**
 * The signed-in user's state, kept in the app's preferences by the login screen.
 */
public class User {
	/**
	 * The file name and keys are also written directly by the tests, for example
	 * "shouldDownloadMySchedule", so renaming them changes what those tests set.
	 */
	private static final String PREFERENCES = "User";
	private static final String TOKEN = "authenticationToken";
	private static final String ATTENDEE_ID = "attendeeId";
	private static final String LOGGED_IN = "loggedIn";
	private static final String SHOULD_DOWNLOAD_MY_SCHEDULE = "shouldDownloadMySchedule";

	private static SharedPreferences getPreferences() {
		return Globals.context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * Stores a successful login; the user's schedule is then to be downloaded.
	 */
	public static void logIn(String token, String attendeeId) {
		// commit() writes synchronously, so a getter called right after logIn sees the new values.
		getPreferences().edit().putString(TOKEN, token).putString(ATTENDEE_ID, attendeeId)
				.putBoolean(LOGGED_IN, true).putBoolean(SHOULD_DOWNLOAD_MY_SCHEDULE, true).commit();
	}

	public static String getUserAuthenticationToken() {
		// Gives "" before any login.
		return getPreferences().getString(TOKEN, "");
	}

	public static String getUserAttendeeId() {
		return getPreferences().getString(ATTENDEE_ID, "");
	}

	public static boolean getUserLoggedIn() {
		return getPreferences().getBoolean(LOGGED_IN, false);
	}

	/**
	 * Gives false until logIn sets it; no method of this class clears it.
	 */
	public static boolean getUserShouldDownloadMySchedule() {
		return getPreferences().getBoolean(SHOULD_DOWNLOAD_MY_SCHEDULE, false);
	}
}
