package com.dralatix.utility;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.util.Log;
import android.widget.Toast;

/**
 * Toasts, debug messages and intents for the screens. Toasts are posted to the UI thread, so any
 * thread may show one.
 */
public class ActivityUtility {

	public static void showMissingInternetToast(Context context) {
		showShortToastMessage(context, "No internet connection. Please try again when you are online.");
	}

	public static void showShortToastMessage(final Context context, final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showDebugMessage(Context context, String message) {
		Log.d(context.getClass().getSimpleName(), String.valueOf(message));
	}

	public static void showDebugMessage(Context context, String message, int code) {
		showDebugMessage(context, code + ": " + message);
	}

	/**
	 * A tag naming the object's class, for fragment transactions.
	 */
	public static String getObjectTag(Object object) {
		return object.getClass().getName();
	}

	/**
	 * Opens the device calendar's new-event screen; begin and end are seconds since 1970.
	 */
	public static void createCalendarEventOnDevice(Context context, String title, String description, long begin, long end, String location) {
		Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
				.putExtra(CalendarContract.Events.TITLE, title)
				.putExtra(CalendarContract.Events.DESCRIPTION, description)
				.putExtra(CalendarContract.Events.EVENT_LOCATION, location)
				.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin * 1000L)
				.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end * 1000L);
		context.startActivity(intent);
	}
}
