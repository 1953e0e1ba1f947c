/*
 * Reads one boolean from the app's default preferences, falling back to the given default when the
 * key is absent.
 */
package com.dralatix.utility;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the app's default preferences.
 */
public class QMSharedPreferenceUtility {

	public static boolean getBooleanSharedPreferences(Context context, String key, boolean defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
	}
}
