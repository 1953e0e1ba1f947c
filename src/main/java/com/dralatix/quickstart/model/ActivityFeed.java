package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.Database;

/**
 * The activity feed table: one row per user action on an entity.
 */
public class ActivityFeed {
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.ActivityFeed.toString();
}
