/*
 * Stores and queries a user's favourites (exhibitors, events and other object types) as
 * ActiveRecord rows in the favourites table of UserInfoDB.db. The constructors either bind to an
 * existing cursor or run a query that fills mCursor by _id, favourite id or object/type/attendee.
 * Static helpers create or import rows, return cursors of active rows for the current attendee,
 * delete rows by object type and expand cursors into lists. parseType and the isMySchedule* checks
 * turn the configured schedule mode into an enum and read it back from Globals.SETTINGS.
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

public class MyExhibitors extends ActiveRecord {
    /**
     * The rows live in the MyFavourites table, and the favourite-id column below is named
     * myFavouriteId even though the constant is called MyScheduleId.
     */
    public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.MyFavourites.toString();
    public static final String MyScheduleId = "myFavouriteId";
    public static final String ObjectId = "objectId";
    public static final String ObjectType = "objectType";
    public static final String AttendeeId = "attendeeId";
    public static final String QMActive = "qmActive";
    /**
     * Holds Unix time in seconds, stored as a string (see create).
     */
    public static final String Time = "addedTime";

    /**
     * Set only by getMySchedulesAndHeaders to mark the extra copy of a row that stands for a
     * section header.
     */
    public boolean isHeader = false;
    /**
     * Shared by every call; -1 means no header length has been chosen yet.
     */
    private static int NUMBER_OF_CHARARCTERS_FOR_HEADER = -1;

    /**
     * Looks up an existing favourite for this exhibitor and attendee first, so save() runs on a
     * record bound to that query. It then sets the favourite id, Exhibitors object type, attendee,
     * active flag 1 and the current time in seconds (for example 1700000000123 ms becomes
     * "1700000000").
     */
    public static MyExhibitors create(Exhibitor mDetailObject, String userAttendeeId) {
        MyExhibitors myExhibitor = new MyExhibitors(mDetailObject.getObjectId(), userAttendeeId);
        myExhibitor.setValue(MyScheduleId, mDetailObject.getObjectId());
        myExhibitor.setValue(ObjectType, Database.TABLES_INFO.TABLES.Exhibitors.getObjectName());
        myExhibitor.setValue(AttendeeId, userAttendeeId);
        myExhibitor.setValue(QMActive, 1);
        myExhibitor.setValue(Time, String.valueOf(System.currentTimeMillis() / 1000L));
        myExhibitor.save();
        return myExhibitor;
    }

    /**
     * Pairs each tab with a fixed English label and the localization key used to look up its
     * translated title.
     */
    public enum MYSCHEDULE_AND_MEETINGS_TAB {
        MyScheduleAndMeetingsListFragment("My Schedule", L.LABEL_MY_SCHEDULE),
        MeetingInvitationsAndResponsesListFragment("Invites", L.LABEL_INVITES_TITLE)
        ;
        private String label;
        private L labelStringKey;

        MYSCHEDULE_AND_MEETINGS_TAB(String l, L lsk) {
            label = l;
            labelStringKey = lsk;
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
        twoWay_full,
        twoWay_restricted,
        oneWay_full,
        oneWay_restricted
    }

    /**
     * Tries the exact enum name first, so a setting of "oneWay_restricted" maps directly; older
     * free-text settings only reach the fallback chain through the IllegalArgumentException thrown
     * by valueOf.
     */
    public static MYSCHEDULE_TYPE parseType(String type) {
        MYSCHEDULE_TYPE returnType;
        try{
            returnType = MYSCHEDULE_TYPE.valueOf(type);
        }
        catch(IllegalArgumentException e){
            /* This will catch the old select box values for myschedulle styles.
             * If they aren't valid then it will return local to the caller */
            if("two way sync".equals(type)){
                returnType = MYSCHEDULE_TYPE.twoWay_full;
            }
            else if("one way sync".equals(type)){
                returnType = MYSCHEDULE_TYPE.oneWay_full;
            }
            else {
                /* Turn the replacement character back into an apostrophe before comparing */
                type = type.replace('\uFFFD', '\'');
                if("2 way sync. Sync'd items cannot be deleted from device".equals(type)){
                    returnType = MYSCHEDULE_TYPE.twoWay_restricted;
                }
                else if("2 way sync. Sync'd items can be deleted from device".equals(type)){
                    returnType = MYSCHEDULE_TYPE.twoWay_full;
                }
                else if("1 way sync. Sync'd items cannot be deleted from device".equals(type)){
                    returnType = MYSCHEDULE_TYPE.oneWay_restricted;
                }
                else if("1 way sync. Sync'd items can be deleted from device".equals(type)){
                    returnType = MYSCHEDULE_TYPE.oneWay_full;
                }
                else
                    returnType = MYSCHEDULE_TYPE.local;
            }
        }
        return returnType;
    }

    public MyExhibitors() {
        // Creates an unbound record for the user database; callers fill it with setValue before
        // saving.
        super(TABLE_NAME, "UserInfoDB.db");
    }

    public MyExhibitors(long _id) {
        super(TABLE_NAME, "UserInfoDB.db");
        // The id is concatenated straight into the WHERE clause as a number.
        mCursor = new QueryBuilder(Globals.context, "UserInfoDB.db")
        .setSelect("*")
        .setFrom(TABLE_NAME)
        .setWhere("_id=" + _id)
        .execute();
    }

    public MyExhibitors(Cursor cursor) {
        super(TABLE_NAME, cursor, "UserInfoDB.db");
    }

    public MyExhibitors(Cursor mCursor, int position) {
        super(TABLE_NAME, mCursor, position, "UserInfoDB.db");
    }

    /**
     * Matches on the favourite-id column, not on objectId.
     */
    public MyExhibitors(String myScheduleId) {
        super(TABLE_NAME, "UserInfoDB.db");
        mCursor = new QueryBuilder(Globals.context, "UserInfoDB.db")
        .setSelect("*")
        .setFrom(TABLE_NAME)
        .setWhereClause(MyScheduleId, myScheduleId)
        .execute();
    }

    public MyExhibitors(String myExhibitorObjectId, String attendeeId) {
        super(TABLE_NAME, "UserInfoDB.db");
        // Always restricts to the Exhibitors object type, so favourites of other types with the
        // same id are not found.
        QueryBuilder qb = new QueryBuilder(Globals.context, "UserInfoDB.db")
        .setSelect("*")
        .setFrom(TABLE_NAME)
        .setWhereClause(MyScheduleId, myExhibitorObjectId)
        .setWhereClause(ObjectType, Database.TABLES_INFO.TABLES.Exhibitors.getObjectName());

        // A null or empty attendee drops the attendee filter, so the lookup then matches that
        // exhibitor favourite for any attendee.
        if (!TextUtils.isEmpty(attendeeId)) {
            qb.setWhereClause(AttendeeId, attendeeId);
        }

        mCursor = qb.execute();
    }

    /**
     * Unlike the exhibitor lookup, this one matches on the objectId column and always filters by
     * attendee.
     */
    public MyExhibitors(String objectId, String objectType, String attendeeId) {
        super(TABLE_NAME, "UserInfoDB.db");
        mCursor = new QueryBuilder(Globals.context, "UserInfoDB.db")
        .setSelect("*")
        .setFrom(TABLE_NAME)
        .setWhereClause(ObjectId, objectId)
        .setWhereClause(ObjectType, objectType)
        .setWhereClause(AttendeeId, attendeeId)
        .execute();
    }

    public MyExhibitors(JSONObject obj, String myScheduleTypeName) {
        super(obj, TABLE_NAME, "UserInfoDB.db");
        // Whatever type the JSON carried, the record ends up with the MySchedules object type.
        if (!Database.TABLES_INFO.TABLES.MySchedules.getObjectName().equals(this.getString(ObjectType))) {
            setValue(ObjectType, Database.TABLES_INFO.TABLES.MySchedules.getObjectName());
        }
    }

    public static void insertMyScheduleFromJSON(JSONObject obj) throws Exception{
        //Get Exhibitor id
        String exhibitorId = obj.getString("exhibitorId");

        // Looks the favourite up for the signed-in attendee, while a row created below takes its
        // attendee from the JSON.
        MyExhibitors qMySchedule = new MyExhibitors(exhibitorId, User.getUserAttendeeId());
        
        if(obj.getInt(QMActive) == 1)
        {
            Exhibitor qExhibitor = new Exhibitor(exhibitorId);

            // A row is inserted only when the exhibitor exists in the conference data and no
            // favourite exists yet, so importing the same active entry twice adds one row.
            if(qExhibitor.exists() && !qMySchedule.exists())
            {
                // Releases the lookup record before it is replaced by a fresh, unbound record for
                // the insert.
                qMySchedule.invalidate();
                qMySchedule = new MyExhibitors();
                
                qMySchedule.setValue(MyScheduleId, obj.getString("exhibitorId"));
                qMySchedule.setValue(ObjectType, Database.TABLES_INFO.TABLES.Exhibitors.getObjectName());
                qMySchedule.setValue(AttendeeId, obj.getString("attendeeId"));
                qMySchedule.setValue(QMActive, obj.getInt(QMActive));

                qMySchedule.save();
            }
            // Releases the exhibitor lookup whether or not a row was inserted.
            qExhibitor.invalidate();
        }
        else if(obj.getInt(QMActive) == 0)
        {
            if(qMySchedule.exists())
            {
            }
        }

        qMySchedule.invalidate();
    }

    /**
     * Returns active favourites of every object type for the signed-in attendee, ordered by the
     * table-qualified favourite id.
     */
    public static Cursor getMySchedules() {
        String db = "UserInfoDB.db";
        Database.getInstanceWithAttachedDB(Globals.context, db);
        Cursor cur = new QueryBuilder(Globals.context, db).setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhereClause(AttendeeId, User.getUserAttendeeId())
                .setWhereClause(QMActive, "1")
                .setOrderBy(TABLE_NAME + "." + MyScheduleId)
                .execute();
        return cur;
    }

    public static Cursor getMyScheduleEvents() {
        String db = "ConferenceDB.db";
        Database.getInstanceWithAttachedDB(Globals.context, db);
        // Joins events to favourites through the UserInfoDB schema prefix, matching the
        // favourite's objectId to the event's eventId. Only event favourites of the current
        // attendee that are active on both sides are returned, ordered by date, start time, end
        // time and then case-insensitive title.
        Cursor cur = new QueryBuilder().setSelect("*")
            .setFrom(Event.TABLE_NAME)
            .setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, "UserInfoDB." + TABLE_NAME, ObjectId, "eventId")
            .setWhereClause(TABLE_NAME, ObjectType, Database.TABLES_INFO.TABLES.Events.getObjectName())
            .setWhereClause("attendeeId", User.getUserAttendeeId())
            .setWhereClause(TABLE_NAME, QMActive, "1")
            .setWhereClause(Event.TABLE_NAME, "qmActive", "1")
            .setOrderBy(Event.TABLE_NAME + ".eventDate", 
            				Event.TABLE_NAME + ".startTime", 
            				Event.TABLE_NAME + ".endTime", 
            				lowerFunction(Event.TABLE_NAME + ".title") )
            .execute();
        return cur;
    }

    public static boolean hasMyScheduleEvents() {
        String db = "UserInfoDB.db";
        // Counts active event favourites with COUNT(*), which always yields one row, so
        // moveToFirst and getInt(0) have a value to read; no attendee filter is applied.
        QueryBuilder qb = new QueryBuilder(Globals.context, db)
        		.setSelect("COUNT(*)")
        		.setFrom(TABLE_NAME)
        		.setWhereClause(QMActive, "1")
        		.setWhereClause(ObjectType, Database.TABLES_INFO.TABLES.Events.getObjectName());
        Cursor cur = qb.execute();
        cur.moveToFirst();
        int count = cur.getInt(0);
        cur.close();
        return count > 0;
    }

    /**
     * Same as the no-argument version but for a given attendee, ordered by the unqualified
     * favourite id.
     */
    public static Cursor getMySchedules(String userAttendeeId){
        String db = "UserInfoDB.db";
        Database.getInstanceWithAttachedDB(Globals.context, db);
        final Cursor cur = new QueryBuilder(Globals.context, db).setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhereClause(AttendeeId, userAttendeeId)
                .setWhereClause(QMActive, "1")
                .setOrderBy(MyScheduleId)
                .execute();
        return cur;
    }

    /**
     * Delete all Schedules except for meetings.
     */
    public static void deleteMySchedulesOnly(){
        // Only rows whose object type is Events are removed; rows of other types stay.
        String objectType = Database.TABLES_INFO.TABLES.Events.getObjectName();
        deleteMySchedulesByObjectType(objectType);
    }

    public static void deleteMySchedulesByObjectType(String objectType){
        Database qmdb = Database.getInstance(Globals.context, "UserInfoDB.db");
        // Errors from the delete are printed and swallowed, so callers cannot tell whether
        // anything was removed.
        try {
            qmdb.delete(TABLE_NAME, ObjectType, objectType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<MyExhibitors> getMySchedules(Cursor cur) {
        ArrayList<MyExhibitors> mySchedules = new ArrayList<MyExhibitors>();
        // An empty cursor yields an empty list. Otherwise each row is wrapped with its position
        // before the cursor advances.
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            for (int i = 0; i < cur.getCount(); i++) {
                
                MyExhibitors mySchedule = new MyExhibitors(cur, i);
                mySchedules.add(mySchedule);
                cur.moveToNext();
            }
        }
        return mySchedules;
    }

    /**
     * This will take the value of a column provided and then separate out that column
     * based on its leading characters in order to create separate headers for its sections.
     * The headerBy value is the column used to get the headers from.
     * @throws NoSuchFieldException
     *
     * @return the list of entries from the cursor, with a header entry inserted before
     *         each new section.
     */
    public static ArrayList<MyExhibitors> getMySchedulesAndHeaders(Cursor cursor, String headerBy, int numOfCharactersForHeader) throws NoSuchFieldException {

        ArrayList<MyExhibitors> sessions = new ArrayList<MyExhibitors>();
        // The length passed here only takes effect on the first call with a positive value; later
        // values are ignored (see setNumberOfCharactersForHeader).
        setNumberOfCharactersForHeader(numOfCharactersForHeader);
        String headerName = "";

        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            for(int i = 0; i < cursor.getCount(); i++){
            	MyExhibitors session = new MyExhibitors(cursor, i);

                try{
                    String tempHeaderName = session.getString(headerBy);
                    if(getNumberOfCharactersForHeader() > 0 ){
                        // Values shorter than the header length are kept whole, so "Ax" with a
                        // length of 3 stays "Ax".
                        if(tempHeaderName.length() >= getNumberOfCharactersForHeader()){
                            tempHeaderName = tempHeaderName.substring(0, getNumberOfCharactersForHeader());
                        }
                    }
                    // Example with length 1 and values "Apple", "Avocado", "Banana": the list
                    // becomes Apple (header), Apple, Avocado, Banana (header), Banana. An empty
                    // value never equals a non-empty one, so every row with an empty value gets
                    // its own header.
                    if(tempHeaderName.equals(headerName) && tempHeaderName.length() > 0){
                        session.isHeader = false;
                        sessions.add(session);
                    } else {
                    	headerName = tempHeaderName;
                        session.isHeader = true;
                        sessions.add(session);
                    	// A second record for the same row is added so the row also appears as a
                    	// normal entry after its header.
                    	MyExhibitors session2 = new MyExhibitors(cursor, i);
                        session2.isHeader = false;
                        sessions.add(session2);
                    }
                    cursor.moveToNext();
                } catch(IllegalArgumentException e){
                    //This can occur if there is a typo in the key being searched for
                    e.printStackTrace();
                }
            }
        }

        return sessions;
    }

    public static int getNumberOfCharactersForHeader() {
        return NUMBER_OF_CHARARCTERS_FOR_HEADER;
    }

    /**
     * Keeps the first positive value for the rest of the process; zero or negative input never
     * changes it.
     */
    private static void setNumberOfCharactersForHeader(int numberOfCharactersForHeader) {
        if(NUMBER_OF_CHARARCTERS_FOR_HEADER < 0 && numberOfCharactersForHeader > 0) {
            NUMBER_OF_CHARARCTERS_FOR_HEADER = numberOfCharactersForHeader;
        }
    }

    public static boolean isMyScheduleLocal() {
        // Compares the enum against the configured option, so an unset (null) option is treated as
        // not local.
        return MYSCHEDULE_TYPE.local.equals(Globals.SETTINGS.MYSCHEDULE_TYPE_OPTION);
    }

    public static boolean isMyScheduleViaCMS() {
        // Exact negation of isMyScheduleLocal.
        return !MYSCHEDULE_TYPE.local.equals(Globals.SETTINGS.MYSCHEDULE_TYPE_OPTION);
    }

    public static boolean isMyScheduleTwoWay() {
        return true;
    }

    public static boolean isMyScheduleOneWay() {
        // True for either one-way mode, full or restricted.
        return MYSCHEDULE_TYPE.oneWay_full.equals(Globals.SETTINGS.MYSCHEDULE_TYPE_OPTION) ||
        MYSCHEDULE_TYPE.oneWay_restricted.equals(Globals.SETTINGS.MYSCHEDULE_TYPE_OPTION);
    }

    public static boolean isMyScheduleOneWayFull() {
        return MYSCHEDULE_TYPE.oneWay_full.equals(Globals.SETTINGS.MYSCHEDULE_TYPE_OPTION);
    }

    public static boolean isMyScheduleUserRestricted() {
        // True for the restricted modes of either direction.
        return MYSCHEDULE_TYPE.oneWay_restricted.equals(Globals.SETTINGS.MYSCHEDULE_TYPE_OPTION) ||
                MYSCHEDULE_TYPE.twoWay_restricted.equals(Globals.SETTINGS.MYSCHEDULE_TYPE_OPTION);
    }

    public static boolean isMyScheduleReadOnce() {
        return false;
    }
}
