package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * Active record over the exhibitors table. A record made from a cursor row is the exhibitor whose
 * id stands in that row's second column, so rows of the exhibitors table and of the favourites
 * table (whose myFavouriteId holds the exhibitor id) both give their exhibitor.
 */
public class Exhibitor extends ActiveRecord {
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Exhibitors.toString();
	public static final String Company = "company";
	public static final String BoothNumber = "boothNumber";

	public Exhibitor(String exhibitorId) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhereClause("exhibitorId", exhibitorId).execute();
	}

	public Exhibitor(long _id) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhereClause("_id", String.valueOf(_id)).execute();
	}

	public Exhibitor(Cursor cursor, int position) {
		this(cursor.moveToPosition(position) ? cursor.getString(1) : null);
	}

	public Exhibitor(Cursor cursor) {
		this(cursor, cursor.getPosition());
	}

	public static Cursor getExhibitorsFilterByName(String name) {
		return filter(Company, name).execute();
	}

	public static Cursor getExhibitorsFilterByLocation(String location) {
		return filter("location", location).execute();
	}

	public static Cursor getExhibitorsFilterByCountry(String country) {
		return filter("country", country).execute();
	}

	public static Cursor getExhibitorsFilterByNumberBooth(String boothNumber) {
		return filter(BoothNumber, boothNumber).execute();
	}

	/**
	 * Exhibitors with a landmark on the given map.
	 */
	public static Cursor getExhibitorsWithLandmarkFilterByName(String name, Map map) {
		return filter(Company, name).setWhere("landmarkId <> ''").setWhereClause("mapId", map.getObjectId()).execute();
	}

	public static Cursor getExhibitorsWithLandmarkFilterByBoothNumber(String boothNumber) {
		return filter(BoothNumber, boothNumber).setWhere("landmarkId <> ''").execute();
	}

	/**
	 * Active exhibitors whose column contains the text, ordered by company.
	 */
	private static QueryBuilder filter(String column, String text) {
		return new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhereClause("qmActive", "1")
				.setWhereLike(column, text).setOrderBy(lowerFunction(Company));
	}
}
