package com.dralatix.qmstylesheet;

import android.graphics.Color;

/**
 * The app's default text size and colours.
 */
public class QMDefaultStyleSheet {

	public static float getDefaultTextSize() {
		return 14.0F;
	}

	public static int getPrimaryColor() {
		return Color.rgb(0x21, 0x21, 0x21);
	}

	public static int getSecondaryColor() {
		return Color.rgb(0x61, 0x61, 0x61);
	}
}
