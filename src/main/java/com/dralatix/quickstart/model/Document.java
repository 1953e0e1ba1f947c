/*
 * Wraps the documents table as records. The constructors give an empty record to insert, a record
 * loaded by _id, or a row of an existing cursor. getFragmentContent makes a details tab list the
 * event's documents.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * Active record over the documents table; each document belongs to one event.
 */
public class Document extends ActiveRecord {
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Documents.toString();

	public Document() {
		super(TABLE_NAME);
	}

	public Document(long _id) {
		super(TABLE_NAME);
		// The cursor is left unmoved and exists() moves it to position 0, so an _id with no row
		// reads as absent.
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhereClause("_id", String.valueOf(_id)).execute();
	}

	public Document(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position);
	}

	/**
	 * The event's active documents, ordered by title.
	 */
	public static Cursor getDocumentsByEventId(String eventObjectId) {
		// NOCASE collation sorts titles without regard to case, so "apple" comes before "Banana".
		return new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhereClause("eventId", eventObjectId).setWhereClause("qmActive", "1")
				.setOrderBy(lowerFunction("title")).execute();
	}

	@Override
	public Cursor getFragmentContent(String objectId) {
		return getDocumentsByEventId(objectId);
	}
}
