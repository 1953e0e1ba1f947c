package com.dralatix.quickstart.localization;

import android.content.Context;
import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord.QueryBuilder;
import com.dralatix.quickstart.activerecord.Database;

/**
 * Keys of the app's localized texts. A text comes from the Localizations table of the conference
 * content where it holds the key, and from the given fallback otherwise. Templates mark their
 * arguments {0}, {1}, ...
 */
public enum L {
	ALERT_NO, ALERT_YES,
	BUTTON_ADD_TO_CALENDAR, BUTTON_ADD_TO_MYSCHEDULE, BUTTON_REMOVE_SCHEDULE,
	LABEL_BOOTH_NUMBER, LABEL_DATE, LABEL_DESCRIPTION, LABEL_EDIT,
	LABEL_EMPTY_MY_EXHIBITORS_TITLE, LABEL_EMPTY_MY_SCHEDULE_MESSAGE, LABEL_EMPTY_MY_SCHEDULE_TITLE,
	LABEL_INVITES_TITLE, LABEL_LOCATION, LABEL_MY_SCHEDULE, LABEL_REMOVE, LABEL_TIME,
	componentDocumentsTitle;

	private static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Localizations.toString();

	public static String getString(L key, String fallback) {
		if (key != null) {
			Cursor cursor = new QueryBuilder().setSelect("value").setFrom(TABLE_NAME).setWhereClause("localizationKey", key.name()).execute();
			try {
				if (cursor.moveToFirst()) {
					return cursor.getString(0);
				}
			} finally {
				cursor.close();
			}
		}
		return fallback;
	}

	public static String getString(Context context, L key, int fallbackResId) {
		return getString(key, context.getString(fallbackResId));
	}

	public static String formatWithLocalizedKey(Context context, L key, int fallbackResId, String[] args) {
		return format(getString(context, key, fallbackResId), args);
	}

	public static String formatWithLocalizedKey(L key, String fallback, String... args) {
		return format(getString(key, fallback), args);
	}

	/**
	 * Replaces each {i} of the template with the i-th argument.
	 */
	public static String format(String template, String... args) {
		for (int i = 0; i < args.length; i++) {
			template = template.replace("{" + i + "}", args[i]);
		}
		return template;
	}
}
