/*
 * Checks three configuration rules. The first is which fragment type COMP_FRAG_MAP picks for a
 * component by name, with a web view for unknown names only when a url argument is present. The
 * second is which home screen key getMainEventQMComponentKey returns for each container type
 * placed first in CONTAINERS, and how a developer preference changes it. The third is that a
 * component's login requirement lapses once a user is logged in.
 */
package com.dralatix.quickstart.configuration;

import static com.dralatix.quickstart.configuration.QMHomeScreenContainer.CONTAINERS;
import static com.dralatix.quickstart.configuration.QMHomeScreenContainer.HOME_SCREEN_CONTAINER_POSITION_TYPE.main;
import static org.junit.Assert.*;

import android.os.Bundle;
import android.preference.PreferenceManager;

import com.dralatix.quickstart.configuration.QMComponentKeys.COMP_FRAG_MAP;
import com.dralatix.quickstart.configuration.QMHomeScreenContainer.HOME_SCREEN_CONTAINER_TYPE;
import com.dralatix.quickstart.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Fragments by component name, the home screen key; and components' login rule.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentConfigurationTest {

	/**
	 * Only the name and the arguments vary between calls, so the mapping is tested on those two
	 * alone.
	 */
	private static COMP_FRAG_MAP fragment(String name, Bundle args) {
		return COMP_FRAG_MAP.getComponentFragment(new QMComponent("9", name, name, 9, false, args));
	}

	@Test
	public void mapsNamesToFragments() {
		Bundle url = new Bundle();
		assertEquals(COMP_FRAG_MAP.ExhibitorAppointments, fragment("Exhibitor Appointments", url));
		assertEquals(COMP_FRAG_MAP.MyExhibitors, fragment("My Exhibitors", url));
		// An unknown name maps to nothing until the bundle carries a url, after which it maps to
		// WebView.
		assertNull(fragment("Blog", url));
		url.putString("url", "http://a");
		assertEquals(COMP_FRAG_MAP.WebView, fragment("Blog", url));
	}

	@Test
	public void picksHomeKey() {
		String keys = "";
		for (HOME_SCREEN_CONTAINER_TYPE type : HOME_SCREEN_CONTAINER_TYPE.values()) {
			// Inserting at index 0 puts each new container first, and the key follows that
			// container. The three types give Home, HomeDrawer, HomeDrawer.
			CONTAINERS.add(0, new QMHomeScreenContainer(main, type));
			keys += QMComponentKeys.getMainEventQMComponentKey(Globals.context) + ",";
		}
		assertEquals("Home,HomeDrawer,HomeDrawer,", keys);
		// After three inserts, index 2 holds the container for the first type, which gave Home.
		// Moving it to the front and setting settingDev_showDrawerMainEvent yields HomeDrawer
		// instead.
		CONTAINERS.add(0, CONTAINERS.get(2));
		PreferenceManager.getDefaultSharedPreferences(Globals.context).edit().putBoolean("settingDev_showDrawerMainEvent", true).commit();
		assertEquals("HomeDrawer", QMComponentKeys.getMainEventQMComponentKey(Globals.context));
	}

	@Test
	public void requiresLoginUntilLoggedIn() {
		// Component 4 needs a login while logged out and component 1 does not.
		assertTrue(QMComponent.isLoginRequiredById("4"));
		assertFalse(QMComponent.isLoginRequiredById("1"));
		User.logIn("t", "A100");
		assertFalse(QMComponent.isLoginRequiredById("4"));
	}
}
