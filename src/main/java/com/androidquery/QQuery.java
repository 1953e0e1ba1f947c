package com.androidquery;

import android.content.Context;

import com.dralatix.utility.TextUtility;

/**
 * AQuery with the app's text styles.
 */
public class QQuery extends AbstractAQuery<QQuery> {

	public QQuery(Context context) {
		super(context);
	}

	public QQuery textStylePrimary() {
		TextUtility.setTextStylePrimary(getTextView());
		return this;
	}
}
