/*
 * Inserts rows written as pipe-separated strings into a table of a named database, and turns a
 * cursor back into the same text form, so a test can compare a whole table with one string.
 */
package com.dralatix;

import android.content.ContentValues;
import android.database.Cursor;

import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

import java.util.ArrayList;
import java.util.List;

/**
 * put stores rows "a|b" in columns "x,y"; read gives a cursor's rows as "a|b,c|d", and closes it.
 */
public final class Rows {

	public static void put(String db, String table, String columns, String... rows) {
		for (String row : rows) {
			// The limit -1 keeps trailing empty values: "a|" gives ["a", ""], so column y gets "".
			String[] v = row.split("\\|", -1);
			ContentValues values = new ContentValues();
			for (int i = 0; i < v.length; i++) {
				// Values go to columns by position; a row with more values than columns throws
				// ArrayIndexOutOfBoundsException.
				values.put(columns.split(",")[i], v[i]);
			}
			// insertOrThrow throws on a constraint failure instead of skipping the row.
			Database.getInstance(Globals.context, db).getDatabase().insertOrThrow(table, null, values);
		}
	}

	public static String read(Cursor cursor, String... columns) {
		List<String> rows = new ArrayList<>();
		while (cursor.moveToNext()) {
			List<String> row = new ArrayList<>();
			for (String column : columns) {
				row.add(cursor.getString(cursor.getColumnIndexOrThrow(column)));
			}
			rows.add(String.join("|", row));
		}
		// The cursor is closed here, so the caller must not use it afterwards; an empty cursor
		// gives "".
		cursor.close();
		return String.join(",", rows);
	}
}
