package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * Active record over the events table of the conference content.
 */
public class Event extends ActiveRecord {
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Events.toString();

	public Event() {
		super(TABLE_NAME);
	}

	public Event(long _id) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhereClause("_id", String.valueOf(_id)).execute();
	}

	/**
	 * The active event with that object id, if any.
	 */
	@Override
	public Cursor getFragmentContent(String objectId) {
		return new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhereClause("eventId", objectId).setWhereClause("qmActive", "1").execute();
	}
}
