/*
 * Reads the exhibitor appointments table, mostly through static query methods that build SQL with
 * QueryBuilder and hand back raw cursors, which the caller owns and must close. Most list queries
 * first get the database with the conference file attached, then left-join the user database's
 * schedule table on userEventId, so each row also carries a myScheduleId column. Every list query
 * keeps only rows whose qmActive is 1. A cursor from these methods can be turned into model
 * objects with getEventsList(Cursor) or getEvents, which wrap each row in an instance by its
 * index.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.utility.DateTimeExtensions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class ExhibitorAppointment extends ActiveRecord {

	/**
	 * The table name comes from the shared tables enum, so the ExhibitorAppointments model uses
	 * the same table.
	 */
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.ExhibitorAppointments.toString();

	/**
	 * Column names shared by the SQL built here and by getString lookups.
	 */
	public static final String UserEventId = "userEventId";
	public static final String EventDate = "eventDate";
	public static final String StartTime = "startTime";
	public static final String EndTime = "endTime";
	public static final String Title = "title";
	public static final String Description = "description";
	public static final String AttendeeId = "attendeeId";
	public static final String IsAppointment = "isAppointment";
	public static final String QmActive = "qmActive";

	public static enum TYPE_ACTION_BAR_EVENT {
		none, addToMySchedule, addToMyDeviceCalendar, both
	}


	private static int NUMBER_OF_CHARACTERS_FOR_HEADER = -1;
	public boolean isHeader = false;

	public ExhibitorAppointment() {
		super(TABLE_NAME);
	}


	/**
	 * Binds the record to the user database file, then selects by _id; the id is a long, so it
	 * goes into the SQL unquoted.
	 */
	public ExhibitorAppointment(long _id) {
		super(TABLE_NAME, "UserInfoDB.db");
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("_id=" + _id).execute();
	}

	public ExhibitorAppointment(Cursor mCursor) {
		super(TABLE_NAME, mCursor);		
	}

	public ExhibitorAppointment(Cursor mCursor, int location) {
		super(TABLE_NAME, mCursor, location);		
	}

	public ExhibitorAppointment(String objectId) {
		super(TABLE_NAME);
		// Unlike the list queries, this lookup does not filter on qmActive, so inactive rows are
		// found too.
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere(UserEventId + "='" + escapeQuotes(objectId) + "'").execute();
	}

	public static Cursor getEventsListOrderByTitle() { 
		// This query attaches no database and joins no schedule table; it orders by sortOrder,
		// then by title.
		QueryBuilder qb = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhereClause(QmActive, "1").setOrderBy("sortOrder, title");  
		Cursor result = qb.execute();
		return result;
	}


	public static Cursor getEventsByDate(String date, String objectId) {

		// The left outer join keeps appointments that have no schedule entry; their myScheduleId
		// is null. The date is compared to eventDate as text, so it must be in the stored format.
		Database.getInstanceWithAttachedDB(Globals.context, "ConferenceDB.db");
		QueryBuilder qb = new QueryBuilder()
		.setSelect("*, myScheduleId")
		.setFrom(TABLE_NAME)
		.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB." + MySchedule.TABLE_NAME, "objectId", UserEventId)
		.setWhere(String.format(EventDate + " = '%s'", escapeQuotes(date)))
		.setWhereClause(TABLE_NAME, QmActive, "1")
		.setOrderBy(EventDate, StartTime, EndTime, lowerFunction(Title));

		Cursor result = qb.execute();

		return result;
	}

	public static ArrayList<ExhibitorAppointment> getEventsList(Cursor cursor) {
        ArrayList<ExhibitorAppointment> appointments = new ArrayList<ExhibitorAppointment>();
        // An empty cursor gives an empty list; otherwise there is one instance per row, and the
        // cursor is left past the last row.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); ++i) {
                ExhibitorAppointment appointment = new ExhibitorAppointment(cursor, i);
                appointments.add(appointment);
                cursor.moveToNext();
            }
        }
        return appointments;
    }


	public static Cursor getEventsList() {
		Database.getInstanceWithAttachedDB(Globals.context, "ConferenceDB.db");

		QueryBuilder qb =  new QueryBuilder()
		.setSelect("*, myScheduleId")
		.setFrom(TABLE_NAME)
		.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB." + MySchedule.TABLE_NAME, "objectId", UserEventId)
		.setWhereClause(TABLE_NAME, QmActive, "1")
		.setOrderBy(EventDate, StartTime);

		Cursor result = qb.execute();
		return result;

	}

	public static Cursor getEventsByAttendeeId(String attendeeId) {
		Database.getInstanceWithAttachedDB(Globals.context, "ConferenceDB.db");

		QueryBuilder qb = new QueryBuilder()
		.setSelect("*", "myScheduleId")
		.setFrom(TABLE_NAME)
		.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, "UserInfoDB." + MySchedule.TABLE_NAME, "objectId", UserEventId)
		.setWhereClause(AttendeeId, attendeeId)
		.setWhereClause(MySchedule.TABLE_NAME, "objectType", Database.TABLES_INFO.TABLES.Events.getObjectName())
		.setWhereClause(TABLE_NAME, QmActive, "1")
		.setOrderBy(TABLE_NAME + "." + EventDate, TABLE_NAME + "." + StartTime, TABLE_NAME + "." + EndTime
				);
		Cursor result = qb.execute();

		return result;

	}


	public static Cursor getEventsListFilterByTitle(String constraint) {

		// quotes in the search text are doubled so they stay inside the SQL literal
		String escapedConstraint = escapeQuotes(constraint);
		Database.getInstanceWithAttachedDB(Globals.context, "ConferenceDB.db");
		QueryBuilder qb =  new QueryBuilder()
		.setSelect("*, myScheduleId")
		.setFrom(TABLE_NAME)
		.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB." + MySchedule.TABLE_NAME, "objectId", UserEventId)
		.setWhereClause(TABLE_NAME, QmActive, "1") 
		.setWhereOr(String.format(TABLE_NAME + "." + Title + " like '%%%s%%' ", escapedConstraint) )         
		.setOrderBy(EventDate, StartTime, EndTime, lowerFunction(Title));

		Cursor result = qb.execute();

		return result;
	}

	public static Cursor getEventsListFilterByDescription(String constraint) {
		// quotes in the search text are doubled so they stay inside the SQL literal
		String escapedConstraint = escapeQuotes(constraint);
		Database.getInstanceWithAttachedDB(Globals.context, "ConferenceDB.db");
		QueryBuilder queryBuilder = new QueryBuilder()
		.setSelect("*, myScheduleId")
		.setFrom(TABLE_NAME)
		.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB." + MySchedule.TABLE_NAME, "objectId", UserEventId)
		.setWhereClause(TABLE_NAME, QmActive, "1") 
		.setWhereOr(String.format(TABLE_NAME + "." + Description + " like '%%%s%%' ", escapedConstraint) )
		.setOrderBy(EventDate, StartTime, EndTime, lowerFunction(Title));
		
		Cursor cursor = queryBuilder.execute();
		
		return cursor;
	}

	/**
	 * gets today's active events that overlap the time span from now to now + plusNextMins
	 * (capped at midnight)
	 */
	public static Cursor getEventsWhatsOnNow(int plusNextMins) {

		// Seconds since the epoch, so the minute offset is multiplied by 60. For example, 30
		// minutes adds 1800.
		long timestamp =  System.currentTimeMillis() / 1000L;
		long timestampPlus = timestamp + plusNextMins * 60;

		// check if forward time is not greater than midnight of the day
		Calendar date = new GregorianCalendar();
		date.set(Calendar.HOUR_OF_DAY, 0);
		date.set(Calendar.MINUTE, 0);
		date.set(Calendar.SECOND, 0);
		date.set(Calendar.MILLISECOND, 0);
		// After the fields are cleared to the start of today, adding a day gives the coming local
		// midnight.
		date.add(Calendar.DAY_OF_MONTH, 1);

		long midnightTimeStamp = date.getTimeInMillis()  / 1000L;

		// The query compares only time-of-day text within today's date. So at 23:50 with 30
		// minutes, the window end becomes 23:59:59 instead of 00:20.
		if (timestampPlus > midnightTimeStamp) {
			timestampPlus = midnightTimeStamp - 1;
		} 

		String scheduleDate = DateTimeExtensions.formatTime(timestamp, "yyyy-MM-dd");

		// HH:mm:ss is fixed width, so comparing the strings orders them like the times they hold.
		String timestamp_str = DateTimeExtensions.formatTime(timestamp, "HH:mm:ss");
		String timestampPlus_str = DateTimeExtensions.formatTime(timestampPlus, "HH:mm:ss");
		String startTimeColumn = TABLE_NAME + "." + StartTime;
		String endTimeColumn = TABLE_NAME + "." + EndTime;

		Database.getInstanceWithAttachedDB(Globals.context, "ConferenceDB.db");
		QueryBuilder qb = new QueryBuilder()
		.setSelect("*, myScheduleId")
		.setFrom(TABLE_NAME)
		.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB." + MySchedule.TABLE_NAME, "objectId", UserEventId)
		.setWhereClause(TABLE_NAME + "." + QmActive, "1") 
		.setWhereClause(EventDate, scheduleDate)
		.setWhere(String.format("('%s' >= %s or '%s' >= %s) and ('%s' <= %s or '%s' <= %s)", timestamp_str, startTimeColumn,
				timestampPlus_str, startTimeColumn, timestamp_str, endTimeColumn, timestampPlus_str, endTimeColumn) )
		.setOrderBy(EventDate, StartTime, EndTime, lowerFunction(Title));

		Cursor cursor = qb.execute();

		return cursor;
	}

	public static boolean isEventEditableForMySchedule(ActiveRecord qEvent) {
		return false;
	}

	public static Cursor getPopularEvents(int plusNextMins, boolean hasLimit, int offSet, int limitQty) {

		long timestamp =  System.currentTimeMillis() / 1000L;
		long timestampPlus = timestamp + plusNextMins * 60;

		// check if forward time is not greater than midnight of the day
		Calendar date = new GregorianCalendar();
		date.set(Calendar.HOUR_OF_DAY, 0);
		date.set(Calendar.MINUTE, 0);
		date.set(Calendar.SECOND, 0);
		date.set(Calendar.MILLISECOND, 0);
		date.add(Calendar.DAY_OF_MONTH, 1);

		long midnightTimeStamp = date.getTimeInMillis()  / 1000L;

		if (timestampPlus > midnightTimeStamp) {
			timestampPlus = midnightTimeStamp - 1;
		} 

		String scheduleDate = DateTimeExtensions.formatTime(timestamp, "yyyy-MM-dd");

		String timestampPlus_str = DateTimeExtensions.formatTime(timestampPlus, "HH:mm:ss");
		String startTimeColumn = TABLE_NAME + "." + StartTime;
		String eventDateColumn = TABLE_NAME + "." + EventDate;
		String activityFeedTable = ActivityFeed.TABLE_NAME;

		Database.getInstanceWithAttachedDB(Globals.context, "ConferenceDB.db");
		QueryBuilder qb = new QueryBuilder()
		.setSelect("*, myScheduleId")
		.setFrom(TABLE_NAME)
		.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB." + MySchedule.TABLE_NAME, "objectId", UserEventId)
		.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, activityFeedTable, 
				QueryBuilder.createParameter(activityFeedTable, "entityTableName", TABLE_NAME) + " and " +
				QueryBuilder.createParameter(activityFeedTable, "entityId", TABLE_NAME, UserEventId), true
		)
		.setWhereClause(TABLE_NAME + "." + QmActive, "1")
		.setWhereClause(activityFeedTable, "qmActive", "1")
		.setWhere(String.format("('%s' > %s) OR ('%s' = %s AND '%s' >= %s)", scheduleDate, eventDateColumn, 
				scheduleDate, eventDateColumn, timestampPlus_str, startTimeColumn) )
				.setOrderBy(EventDate, StartTime, EndTime, lowerFunction(Title));
		// Offset and count are applied only when hasLimit is set; otherwise every matching row is
		// returned.
		if(hasLimit) {
			qb.setLimit(offSet, limitQty);
		}

		Cursor cursor = qb.execute();

		return cursor;
	}

	public @Override String getDisplayName() {
		// The display name is the raw title column.
		return this.getString(Title);
	}

	public static Cursor getEventsListBySpeakerId(String speakerId) { 
		Database.getInstanceWithAttachedDB(Globals.context, "ConferenceDB.db");
		// Starts from the event–speaker link table and inner-joins the appointments and speakers.
		// Only appointment columns plus myScheduleId are selected, so link and speaker columns are
		// not returned.
		QueryBuilder qb = new QueryBuilder()
		.setSelect(TABLE_NAME + ".*, myScheduleId")
		.setFrom(Database.TABLES_INFO.TABLES.EventSpeakerLinks.toString())
		.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, TABLE_NAME, "userEventId" )
		.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, Database.TABLES_INFO.TABLES.Speakers.toString(), "speakerId" )
		.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB." + MySchedule.TABLE_NAME, "objectId", UserEventId)
		.setWhere(String.format("speakers.speakerId='%s' and " + TABLE_NAME + ".qmActive='1'", escapeQuotes(speakerId)) )
		.setOrderByWithOverride(EventDate, TABLE_NAME)
		.setOrderByWithOverride(StartTime, TABLE_NAME)
		.setOrderByWithOverride(EndTime, TABLE_NAME)				
		.setOrderByWithOverride(lowerFunction(Title), TABLE_NAME);
		Cursor result = qb.execute();
		return result;

	}

	/**
	 * Walks the cursor exactly as getEventsList(Cursor) does.
	 */
	public static ArrayList<ExhibitorAppointment> getEvents(Cursor c) {
		ArrayList<ExhibitorAppointment> events = new ArrayList<ExhibitorAppointment>();

		if(c.getCount() > 0){
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				ExhibitorAppointment event = new 
				ExhibitorAppointment(c, i);
				events.add(event);
				c.moveToNext();
			}
		}
		return events;
	}

	@Override
	public Cursor getFragmentContent(String objectId) {
		// Unlike the String constructor, this query returns nothing when the matching row is
		// inactive.
		Cursor result = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere(QmActive + " = 1 AND " + UserEventId + "='" + escapeQuotes(objectId) + "'").execute();
		return result;
	}

	// quotes are doubled so the value stays inside the SQL literal
	private static String escapeQuotes(String value) {
		// Null passes through as null. For example, O'Neil becomes O''Neil.
		return value == null ? null : value.replace("'", "''");
	}

	public static Cursor getAllDates(String tracks) {
		// Returns one row per distinct eventDate in date order. In SQLite, the other columns in
		// each row come from one row of that date's group.
		QueryBuilder qb = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhereClause(TABLE_NAME, QmActive, "1").
		setOrderBy(EventDate).setGroupBy(EventDate);
		Cursor result = qb.execute();
		return result;
	}
}
