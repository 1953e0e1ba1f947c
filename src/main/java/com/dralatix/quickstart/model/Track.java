/*
 * Reads track rows from the conference Tracks table as ActiveRecord objects, built from a cursor,
 * from JSON or by querying _id or trackId. getAllTracks returns a cursor over active, published
 * tracks for listing.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import org.json.JSONObject;

public class Track extends ActiveRecord {
    public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Tracks.toString();

	public static final String TrackId = "trackId";
	public static final String Title = "title";
	public static final String Description = "description";
	public static final String SortOrder = "sortOrder";

	public Track(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}

	public Track(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position);
	}

	public Track(long _id) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhereClause("_id", String.valueOf(_id))
		.execute();
	}

	public Track(String trackId) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhereClause(TrackId, trackId)
		.execute();
	}

	public Track(JSONObject obj) {
		super(obj, TABLE_NAME);
	}

	public static Cursor getAllTracks() {
		// Rows must be both active and published; ordering is by sortOrder, then title, given as
		// one combined string.
		Cursor cur = new QueryBuilder()
    			.setSelect("*")
        		.setFrom(TABLE_NAME)
        		.setWhere("qmActive=1")
        		.setWhere("publish=1")
        		.setOrderBy(SortOrder + ", " + Title)
    			.execute();
    	return cur;
	}
}
