/*
 * Sets text, size, colour, typeface and visibility on views, skipping each call when the view is
 * null so a screen can pass views its layout lacks. The primary and secondary styles take size and
 * colour from the style sheet, and the section-header helper chains the localized lookup through
 * setText and setTextStyle.
 */
package com.dralatix.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.localization.L;

/**
 * Text and view helpers for the screens. Each helper leaves a missing (null) view alone.
 */
public class TextUtility {

	public static String getTextFromResource(Context context, int resId) {
		return context.getString(resId);
	}

	public static boolean isEmpty(String text) {
		// True for both null and "".
		return TextUtils.isEmpty(text);
	}

	public static void setText(TextView textView, String text) {
		if (textView != null) {
			textView.setText(text);
		}
	}

	public static void setTextSize(TextView textView, float size) {
		if (textView != null) {
			textView.setTextSize(size);
		}
	}

	public static void setViewVisibility(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	public static void setTextVisibility(TextView textView, int visibility) {
		// A TextView is a View, so the null check in setViewVisibility covers it.
		setViewVisibility(textView, visibility);
	}

	public static void setTextStyle(TextView textView, float size, int color, int typefaceStyle) {
		if (textView != null) {
			textView.setTextSize(size);
			textView.setTextColor(color);
			// The style argument (Typeface.BOLD, Typeface.NORMAL) picks that variant of the
			// default family.
			textView.setTypeface(Typeface.DEFAULT, typefaceStyle);
		}
	}

	public static void setTextStylePrimary(TextView textView) {
		// Two units above the default size and bold; a default of 14 gives 16.
		setTextStyle(textView, QMDefaultStyleSheet.getDefaultTextSize() + 2.0F, QMDefaultStyleSheet.getPrimaryColor(), Typeface.BOLD);
	}

	public static void setTextStyleSecondary(TextView textView) {
		setTextStyle(textView, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getSecondaryColor(), Typeface.NORMAL);
	}

	/**
	 * Shows the localized text in the header, which is a TextView, in the given style.
	 */
	public static void setLocalizedSectionHeaderView(View header, L key, String fallback, int color, float size, int typefaceStyle) {
		// A header that is not a TextView throws ClassCastException here; a null header casts to
		// null and both calls below skip it.
		TextView textView = (TextView) header;
		setText(textView, L.getString(key, fallback));
		setTextStyle(textView, size, color, typefaceStyle);
	}
}
