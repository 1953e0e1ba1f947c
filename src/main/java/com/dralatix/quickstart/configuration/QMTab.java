package com.dralatix.quickstart.configuration;

import com.dralatix.quickstart.localization.L;

/**
 * A tab of a component's details screen. The argument names the class whose content the tab
 * shows, e.g. "com.dralatix.conference.event.details.X".
 */
public class QMTab {
	public String argument;
	public String title;
	public L titleStringKey;

	public QMTab(String argument, String title, L titleStringKey) {
		this.argument = argument;
		this.title = title;
		this.titleStringKey = titleStringKey;
	}
}
