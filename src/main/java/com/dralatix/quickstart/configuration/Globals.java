/*
 * Reads the app-wide settings once at start. init stores the application context and screen width,
 * empties the component and home-screen container lists, then pulls application.xml from the
 * assets through readConfiguration. readConfiguration walks the start tags in document order. A
 * settings tag fills SETTINGS, each homeScreenContainer and component tag appends to its list, and
 * each tab tag joins the most recent component. Lookups such as QMComponent.getComponentByIndex
 * find nothing until init has run. isOnline answers separately from the system connectivity
 * service.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Xml;

import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.MyExhibitors;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * App-wide state: the application context, the screen width and the settings and components of
 * the configuration file application.xml in the assets.
 */
public class Globals {

	public static Context context;

	public static class CUSTOM {
		public static int SCREEN_WIDTH;
	}

	public static class SETTINGS {
		public static MyExhibitors.MYSCHEDULE_TYPE MYSCHEDULE_TYPE_OPTION;
		/**
		 * The JSON-RPC address that method names are appended to.
		 */
		public static String RPC_URL;
	}

	/**
	 * Called once at application start, before any screen.
	 */
	public static void init(Context appContext) {
		context = appContext;
		CUSTOM.SCREEN_WIDTH = appContext.getResources().getDisplayMetrics().widthPixels;
		// Clearing first means a repeated init starts indices at 0 again instead of appending
		// duplicates after the earlier components.
		QMComponent.COMPONENTS.clear();
		QMHomeScreenContainer.CONTAINERS.clear();
		try {
			InputStream in = appContext.getAssets().open("application.xml");
			try {
				readConfiguration(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// A missing asset, malformed XML, an unknown enum name or a tab before any component
			// all end startup here as one IllegalStateException.
			throw new IllegalStateException("Could not read application.xml", e);
		}
	}

	private static void readConfiguration(InputStream in) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		QMComponent component = null;
		while (parser.next() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String tag = parser.getName();
			if (tag.equals("settings")) {
				SETTINGS.MYSCHEDULE_TYPE_OPTION = MyExhibitors.parseType(parser.getAttributeValue(null, "myScheduleType"));
				SETTINGS.RPC_URL = parser.getAttributeValue(null, "rpcUrl");
			} else if (tag.equals("homeScreenContainer")) {
				// valueOf throws for a missing or unknown position or type name, so every
				// container must name a constant of its enum exactly.
				QMHomeScreenContainer.CONTAINERS.add(new QMHomeScreenContainer(
						QMHomeScreenContainer.HOME_SCREEN_CONTAINER_POSITION_TYPE.valueOf(parser.getAttributeValue(null, "position")),
						QMHomeScreenContainer.HOME_SCREEN_CONTAINER_TYPE.valueOf(parser.getAttributeValue(null, "type"))));
			} else if (tag.equals("component")) {
				// The index is the list size before the add, so the first component gets 0 and the
				// third gets 2, matching its position for getComponentByIndex.
				component = new QMComponent(parser.getAttributeValue(null, "id"), parser.getAttributeValue(null, "name"),
						parser.getAttributeValue(null, "title"), QMComponent.COMPONENTS.size(),
						"true".equals(parser.getAttributeValue(null, "requireLogin")), new Bundle());
				QMComponent.COMPONENTS.add(component);
			} else if (tag.equals("tab")) {
				String key = parser.getAttributeValue(null, "titleStringKey");
				// A tab tag appearing before any component tag leaves component null and throws
				// here.
				component.getTabs().add(new QMTab(parser.getAttributeValue(null, "argument"),
						parser.getAttributeValue(null, "title"), key == null ? null : L.valueOf(key)));
			}
		}
	}

	public static boolean isOnline(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
