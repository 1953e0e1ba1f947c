/*
 * Holds the home-screen containers that Globals.init reads from application.xml, each pairing a
 * position with a container type. Lookup by position scans them in configuration order and returns
 * the first match.
 */
package com.dralatix.quickstart.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * A configured container of the home screen, such as the main one.
 */
public class QMHomeScreenContainer {

	public enum HOME_SCREEN_CONTAINER_POSITION_TYPE {
		main
	}

	public enum HOME_SCREEN_CONTAINER_TYPE {
		nineIcon, component, none
	}

	/**
	 * Only this package fills the list, and Globals.init clears it before each read, so it holds
	 * the last configuration's containers.
	 */
	static final List<QMHomeScreenContainer> CONTAINERS = new ArrayList<QMHomeScreenContainer>();

	private final HOME_SCREEN_CONTAINER_POSITION_TYPE mPositionType;
	private final HOME_SCREEN_CONTAINER_TYPE mContainerType;

	public QMHomeScreenContainer(HOME_SCREEN_CONTAINER_POSITION_TYPE positionType, HOME_SCREEN_CONTAINER_TYPE containerType) {
		mPositionType = positionType;
		mContainerType = containerType;
	}

	/**
	 * The first container at that position, or null.
	 */
	public static QMHomeScreenContainer getHomeScreenContainersByPositionType(HOME_SCREEN_CONTAINER_POSITION_TYPE positionType) {
		for (QMHomeScreenContainer container : CONTAINERS) {
			if (container.mPositionType == positionType) {
				return container;
			}
		}
		return null;
	}

	public HOME_SCREEN_CONTAINER_TYPE getContainerType() {
		return mContainerType;
	}
}
