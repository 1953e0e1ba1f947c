package com.dralatix.quickstart.model;

import java.util.Locale;

/**
 * The conference event the app shows.
 */
public class MySnapEvent {

	/**
	 * The locale the event is shown in, e.g. "en_US".
	 */
	public static String getCurrentSnapEventSelectedLocale() {
		return Locale.getDefault().toString();
	}
}
