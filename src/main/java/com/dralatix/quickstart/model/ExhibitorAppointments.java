/*
 * Keeps the user's own copy of their appointments in the user database file: the table is shared
 * with ExhibitorAppointment, but every instance here binds to UserInfoDB.db.
 * insertMyScheduleFromJSON writes an incoming object into it, reading that object's existing row
 * by event and attendee. The read path returns a cursor from getMySchedules, and a caller turns it
 * into a list with getMySchedules(Cursor). Alternatively, getMySchedulesAndHeaders builds the list
 * with header entries added wherever a grouping column changes. parseType maps a sync-mode string
 * to MYSCHEDULE_TYPE.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.localization.L;

import java.util.ArrayList;

import org.json.JSONObject;

public class ExhibitorAppointments  extends ActiveRecord {

    public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.ExhibitorAppointments.toString();
    public static final String UserEventId = "userEventId";
    public static final String EventDate = "eventDate";
    public static final String StartTime = "startTime";
    public static final String EndTime = "endTime";
    public static final String Title = "title";
    public static final String Description = "description";
    public static final String AttendeeId = "attendeeId";
    public static final String IsAppointment = "isAppointment";
    public static final String QmActive = "qmActive";

    /**
     * Each tab pairs a plain label with an L localization key.
     */
    public enum MYSCHEDULE_AND_MEETINGS_TAB {
    	MyScheduleAndMeetingsListFragment("My Schedule", L.LABEL_MY_SCHEDULE), 
    	MeetingInvitationsAndResponsesListFragment("Invites", L.LABEL_INVITES_TITLE);
    	
    	private L labelStringKey;
    	private String label;
    	
    	private MYSCHEDULE_AND_MEETINGS_TAB (String label, L labelStringKey) {
    		this.label = label;
    		this.labelStringKey = labelStringKey;
    	}
    	
    	public String getLabel() {
    		return label;
    	}
    	
    	public L getLabelStringKey() {
    		return labelStringKey;
    	}
    }
    

    public enum MYSCHEDULE_TYPE {
        local,
        oneWay_full,
        oneWay_restricted;
    }

    /**
     * An exact constant name returns that constant. "one way sync" and the deletable phrasing map
     * to oneWay_full, the non-deletable phrasing maps to oneWay_restricted, and anything else
     * stays local. A null value makes valueOf throw a NullPointerException, which is not caught
     * here.
     */
    public static MYSCHEDULE_TYPE parseType(String value) {
    	MYSCHEDULE_TYPE type = MYSCHEDULE_TYPE.local;
    	
        try {
            type = MYSCHEDULE_TYPE.valueOf(value);
            
        } catch (IllegalArgumentException e) {
        	
			if ("one way sync".equals(value)) {
				type = MYSCHEDULE_TYPE.oneWay_full;
				
			} else {
	
				// Every replacement character (U+FFFD) becomes an apostrophe before comparing.
				// This lets a label whose apostrophe arrived as that character still match.
				String valueNormalized = value.replace('\uFFFD', '\'');
				if ("1 way sync. Sync'd items cannot be deleted from device".equals(valueNormalized)) {
					type = MYSCHEDULE_TYPE.oneWay_restricted;
					
				} else if ("1 way sync. Sync'd items can be deleted from device".equals(valueNormalized)) {
					type = MYSCHEDULE_TYPE.oneWay_full;
				}
				
			}

        }

        return type;
    }


    /**
     * Shared by every call; setNumberOfCharactersForHeader sets it only once.
     */
    private static int NUMBER_OF_CHARARCTERS_FOR_HEADER = -1;
    public boolean isHeader = false;

    public ExhibitorAppointments() {
        super(TABLE_NAME, "UserInfoDB.db");
    }

    public ExhibitorAppointments(Cursor mCursor, int location) {
        super(TABLE_NAME, mCursor, location, "UserInfoDB.db");

    }

    public ExhibitorAppointments(String userEventId, String attendeeId) {
        super(TABLE_NAME, "UserInfoDB.db");
        QueryBuilder qb = new QueryBuilder(Globals.context, "UserInfoDB.db").setSelect("*")
                .setFrom(TABLE_NAME).setWhereClause(UserEventId, userEventId);
        // An empty or null attendeeId adds no filter, so the row is matched by event id alone.
        if (!TextUtils.isEmpty(attendeeId)) {
            qb.setWhereClause(AttendeeId, attendeeId);
        }
       
        mCursor = qb.execute();

    }



    public static void insertMyScheduleFromJSON(JSONObject obj) throws Exception {

        // Does this event already exist in the table?
        String objectId = obj.getString(UserEventId);
        // The lookup uses both the event and attendee ids. A missing JSON key makes getString
        // throw, and nothing is written.
        ExhibitorAppointments qExhApts = new ExhibitorAppointments(objectId, obj.getString(AttendeeId));
        boolean active = (obj.getInt(QmActive) == 1);
        
        // if the event is active, we may need to make an insertion.
        if (active) {
            
            // the event does not exist, so create a new one.
            if (!qExhApts.exists()) {
                // release the empty lookup before replacing it
                qExhApts.invalidate();
                // When exists() is false, the lookup is released and a blank record is used, so
                // save inserts instead of updating.
                qExhApts = new ExhibitorAppointments();
            }
            
            qExhApts.setValue(UserEventId, obj.getString(UserEventId));
            qExhApts.setValue(EventDate, obj.getString(EventDate));
            qExhApts.setValue(StartTime, obj.getString(StartTime));
            qExhApts.setValue(EndTime, obj.getString(EndTime));
            qExhApts.setValue(Title, obj.getString(Title));
            qExhApts.setValue(Description, obj.getString(Description));
            qExhApts.setValue(AttendeeId, obj.getString(AttendeeId));
            qExhApts.setValue(IsAppointment, obj.getString(IsAppointment));
            qExhApts.setValue(QmActive, obj.getString(QmActive));

            qExhApts.save();
        }
        // This runs on both paths and releases whichever record is held.
        qExhApts.invalidate();

    }

    // Return a cursor with all appointments ordered by date, time and title
    public static Cursor getMySchedules() {

        // There is no qmActive filter here, unlike hasMyScheduleEvents, so every stored row is
        // returned.
        Database.getInstanceWithAttachedDB(Globals.context, "UserInfoDB.db");

        QueryBuilder qb = new QueryBuilder(Globals.context, "UserInfoDB.db")
        .setSelect("*")
        .setFrom(TABLE_NAME)
        .setOrderBy(TABLE_NAME + "." + EventDate,TABLE_NAME + "." + StartTime,TABLE_NAME + "." + EndTime, Title);

        Cursor result = qb.execute();      

        return result;
    }
    
    public static boolean hasMyScheduleEvents() {
        // Counts only active rows and closes its own cursor, so an empty table gives false.
        QueryBuilder queryBuilder = new QueryBuilder(Globals.context, "UserInfoDB.db").setSelect("COUNT(*)").setFrom(TABLE_NAME)
                .setWhereClause(QmActive, "1");

        Cursor cursor = queryBuilder.execute();
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();

        return count > 0;
    }

    /**
     * Walks the cursor the same way as getEventsList(Cursor).
     */
    public static ArrayList<ExhibitorAppointments> getMySchedules(Cursor cursor) {
        ArrayList<ExhibitorAppointments> mySchedules = new ArrayList<ExhibitorAppointments>();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); ++i) {
                ExhibitorAppointments mySchedule = new ExhibitorAppointments(cursor, i);
                mySchedules.add(mySchedule);
                cursor.moveToNext();
            }
        }
        return mySchedules;
    }

    /**
     * A row whose value, cut to the prefix length, differs from the previous one is added twice:
     * first flagged as a header, then as a plain entry. Empty values start a new header every
     * time. With a prefix of 2 and values AB1, AB2, CD1, the list has five entries: header AB1,
     * AB1, AB2, header CD1, CD1.
     */
    public static ArrayList<ExhibitorAppointments> getMySchedulesAndHeaders(Cursor cursor, String column, int numOfCharactersForHeader)
            throws NoSuchFieldException {
        ArrayList<ExhibitorAppointments> mySchedules = new ArrayList<ExhibitorAppointments>();

        // Only the first positive length passed by any call takes effect; later lengths are
        // ignored.
        setNumberOfCharactersForHeader(numOfCharactersForHeader);

        String currentHeaderName = "";
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); ++i) {
                ExhibitorAppointments mySchedule = new ExhibitorAppointments(cursor, i);
                try {
                    String headerValue = mySchedule.getString(column);
                    if (NUMBER_OF_CHARARCTERS_FOR_HEADER > 0
                            && headerValue.length() >= NUMBER_OF_CHARARCTERS_FOR_HEADER) {
                        headerValue = headerValue.substring(0, NUMBER_OF_CHARARCTERS_FOR_HEADER);
                    }

                    if (!headerValue.equals(currentHeaderName) || headerValue.length() == 0) {
                        currentHeaderName = headerValue;
                        mySchedule.isHeader = true;
                        mySchedules.add(mySchedule);

                        ExhibitorAppointments nextObject = new ExhibitorAppointments(cursor, i);
                        nextObject.isHeader = false;
                        mySchedules.add(nextObject);
                    } else {
                        mySchedule.isHeader = false;
                        mySchedules.add(mySchedule);
                    }
                    cursor.moveToNext();

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        return mySchedules;
    }

    @Override
    public String getHeaderText() {
        // The header text is the raw eventDate.
        return getString(EventDate);
    }

    public static int getNumberOfCharactersForHeader() {
        return NUMBER_OF_CHARARCTERS_FOR_HEADER;
    }

    private static void setNumberOfCharactersForHeader(int value) {
        // Zero or negative values are ignored, and a positive value is kept only while the limit
        // is still unset.
        if (NUMBER_OF_CHARARCTERS_FOR_HEADER < 0 && value > 0) {
            NUMBER_OF_CHARARCTERS_FOR_HEADER = value;
        }
    }

}
