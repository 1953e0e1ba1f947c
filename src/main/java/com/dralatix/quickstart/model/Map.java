package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * Active record over the venue maps; exhibitors are placed on a map by landmark.
 */
public class Map extends ActiveRecord {
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Maps.toString();

	public Map() {
		super(TABLE_NAME);
	}

	/**
	 * The first active map, or a map that does not exist when there is none.
	 */
	public static Map getActiveMap() {
		Map map = new Map();
		map.mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhereClause("qmActive", "1").setOrderBy("_id").execute();
		return map;
	}
}
