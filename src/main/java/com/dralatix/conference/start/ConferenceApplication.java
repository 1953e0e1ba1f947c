package com.dralatix.conference.start;

import android.app.Application;

import com.dralatix.quickstart.configuration.Globals;

/**
 * Reads the configuration before any screen starts.
 */
public class ConferenceApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Globals.init(this);
	}
}
