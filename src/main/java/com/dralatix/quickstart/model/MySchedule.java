package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

/**
 * Active record over the user's schedule entries in UserInfoDB.db, which hold only the signed-in
 * user's rows.
 */
public class MySchedule extends ActiveRecord {
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.MySchedules.toString();

	/**
	 * The schedule entry for the object; the database holds one attendee's rows only.
	 */
	public MySchedule(String objectId, String attendeeId) {
		super(TABLE_NAME, Database.USER_INFO_DB);
		mCursor = new QueryBuilder(Globals.context, Database.USER_INFO_DB).setSelect("*").setFrom(TABLE_NAME)
				.setWhereClause("objectId", objectId).setWhereClause("qmActive", "1").execute();
	}

	public static boolean isMyScheduleViaCMS() {
		return MyExhibitors.isMyScheduleViaCMS();
	}

	public static boolean isMyScheduleLocal() {
		return MyExhibitors.isMyScheduleLocal();
	}
}
