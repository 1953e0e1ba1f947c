package com.dralatix.quickstart.configuration;

import android.os.Bundle;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.quickstart.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * One configured component: a screen of the app with its name, title, tabs and arguments.
 */
public class QMComponent {

	static final List<QMComponent> COMPONENTS = new ArrayList<QMComponent>();

	private final String mId;
	private final String mName;
	private final String mTitle;
	private final int mComponentIndex;
	private final boolean mRequireLogin;
	private final Bundle mArguments;
	private final List<QMTab> mTabs = new ArrayList<QMTab>();

	public QMComponent(String id, String name, String title, int componentIndex, boolean requireLogin, Bundle arguments) {
		mId = id;
		mName = name;
		mTitle = title;
		mComponentIndex = componentIndex;
		mRequireLogin = requireLogin;
		mArguments = arguments;
	}

	public static List<QMComponent> getComponents() {
		return COMPONENTS;
	}

	public static QMComponent getComponentByName(String name) {
		for (QMComponent component : COMPONENTS) {
			if (component.mName.equals(name)) {
				return component;
			}
		}
		return null;
	}

	/**
	 * Null for an index that names no component, such as -1.
	 */
	public static QMComponent getComponentByIndex(int componentIndex) {
		return componentIndex >= 0 && componentIndex < COMPONENTS.size() ? COMPONENTS.get(componentIndex) : null;
	}

	public static QMComponent getMyScheduleComponent() {
		return getComponentByName("My Schedule");
	}

	/**
	 * True while the component with that id requires a login that the user has not made.
	 */
	public static boolean isLoginRequiredById(String id) {
		for (QMComponent component : COMPONENTS) {
			if (component.mId.equals(id)) {
				return component.mRequireLogin && !User.getUserLoggedIn();
			}
		}
		return false;
	}

	public String getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public String getTitle() {
		return mTitle;
	}

	public int getComponentIndex() {
		return mComponentIndex;
	}

	public boolean isRequireLogin() {
		return mRequireLogin;
	}

	public List<QMTab> getTabs() {
		return mTabs;
	}

	/**
	 * The configured arguments with the component's index added; a screen of the component gets
	 * them as its arguments.
	 */
	public Bundle getComponentArgumentAndExtrasBundle() {
		Bundle bundle = new Bundle(mArguments);
		bundle.putInt(QMBundleKeys.COMPONENT_INDEX, mComponentIndex);
		return bundle;
	}
}
