package com.dralatix.tools.log;

import android.util.Log;

/**
 * Logging tagged with the class of the object that logs.
 */
public class QL {
	private final String mTag;

	private QL(Object tag) {
		mTag = tag.getClass().getName();
	}

	public static QL with(Object tag) {
		return new QL(tag);
	}

	public void e(String message) {
		Log.e(mTag, message);
	}

	public void e(String message, Throwable throwable) {
		Log.e(mTag, message, throwable);
	}
}
