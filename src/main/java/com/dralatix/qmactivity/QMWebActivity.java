package com.dralatix.qmactivity;

import android.os.Bundle;

import com.dralatix.quickstart.configuration.QMComponentKeys.WebKeys;

/**
 * The bundle of a web screen, which QMWebFragment shows.
 */
public class QMWebActivity {
	private static final String TITLE = "title";

	/**
	 * A page is loaded from the URL when loadFromWeb is set, and shown from the HTML content
	 * otherwise.
	 */
	public static Bundle setBundleForQMWebActivity(boolean launchInDeviceBrowser, boolean loadFromWeb, boolean showNavigation,
			boolean zooming, String title, String url, String content) {
		Bundle bundle = new Bundle();
		bundle.putBoolean(WebKeys.LAUNCH_IN_DEVICE_BROWSER, launchInDeviceBrowser);
		bundle.putBoolean(WebKeys.LOAD_FROM_WEB, loadFromWeb);
		bundle.putBoolean(WebKeys.SHOW_NAVIGATION, showNavigation);
		bundle.putBoolean(WebKeys.ZOOMING, zooming);
		bundle.putString(TITLE, title);
		bundle.putString(WebKeys.WEB_URL, url);
		bundle.putString(WebKeys.VALUE, content);
		return bundle;
	}
}
