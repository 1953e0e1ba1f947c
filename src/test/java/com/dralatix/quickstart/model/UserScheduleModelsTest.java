/*
 * Exercises the two schedule models against the test databases: parseType turns sync labels into
 * type names, insertMyScheduleFromJSON stores rows that getMySchedules reads back, and
 * getMySchedulesAndHeaders interleaves header rows with those rows. Rows.put seeds tables
 * directly, and Rows.read joins the chosen columns with "|" within a row and "," between rows, as
 * the expected strings show.
 */
package com.dralatix.quickstart.model;

import static com.dralatix.Rows.put;
import static com.dralatix.Rows.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ExhibitorAppointments and MyExhibitors: their queries, and how downloads and favourites are stored.
 */
@RunWith(RobolectricTestRunner.class)
public class UserScheduleModelsTest {

	private static final String U = "UserInfoDB.db";

	@Test
	public void parsesScheduleTypes() {
		String label = " way sync. Sync\uFFFDd items cannot be deleted from device";
		// The same "2" label is expected to give local for ExhibitorAppointments but
		// twoWay_restricted for MyExhibitors, and a name that is already parsed, such as
		// oneWay_full, is expected to map to itself.
		assertEquals("oneWay_restricted local twoWay_restricted twoWay_full oneWay_full", ExhibitorAppointments.parseType("1" + label) + " "
				+ ExhibitorAppointments.parseType("2" + label) + " " + MyExhibitors.parseType("2" + label) + " "
				+ MyExhibitors.parseType("two way sync") + " " + MyExhibitors.parseType("oneWay_full"));
	}

	@Test
	public void storesAndHeadsAppointments() throws Exception {
		JSONObject json = new JSONObject("{userEventId:'APT-1',eventDate:'2016-07-25',startTime:'',endTime:'',"
				+ "title:'Draft',description:'',attendeeId:'A100',isAppointment:'1',qmActive:1}");
		ExhibitorAppointments.insertMyScheduleFromJSON(json);
		// json.put changes and returns the same object, so this insert repeats APT-1 with a new
		// title. The single expected APT-1 row with that title shows the insert replaced the row
		// rather than adding one; the next insert carries this title too.
		ExhibitorAppointments.insertMyScheduleFromJSON(json.put("title", "Meeting"));
		// APT-2 goes in with qmActive 0 and is absent from the expected getMySchedules result.
		ExhibitorAppointments.insertMyScheduleFromJSON(json.put("userEventId", "APT-2").put("qmActive", 0));
		assertEquals("APT-1|Meeting|A100", read(ExhibitorAppointments.getMySchedules(), "userEventId", "title", "attendeeId"));
		put(U, "ExhibitorAppointments", "eventDate", "2016-07-30", "2016-08-01", "", "");
		String flags = "";
		for (ExhibitorAppointments row : ExhibitorAppointments.getMySchedulesAndHeaders(ExhibitorAppointments.getMySchedules(), "eventDate", 7)) {
			flags += row.isHeader ? "H" : "r";
		}
		// The expected flags hold five rows, APT-1 and the four dates just put, and four headers,
		// each placed before its group of rows.
		assertEquals("HrHrHrrHr", flags);
	}

	@Test
	public void storesFavourites() throws Exception {
		User.logIn("t", "A100");
		put(U, "MyFavourites", "myFavouriteId,objectType,attendeeId", "F1|Event|A100");
		JSONObject json = new JSONObject("{exhibitorId:'EXH-1',attendeeId:'A100',qmActive:1}");
		MyExhibitors.insertMyScheduleFromJSON(json);
		// The repeated EXH-1 insert is expected to leave a single EXH-1 row.
		MyExhibitors.insertMyScheduleFromJSON(json);
		// The expected list below has no EXH-9 row, even though this insert carries qmActive 1.
		MyExhibitors.insertMyScheduleFromJSON(json.put("exhibitorId", "EXH-9"));
		MyExhibitors favourite = MyExhibitors.create(new Exhibitor("EXH-3"), "A100");
		assertTrue(new MyExhibitors("EXH-3").exists());
		// Expected in ascending myFavouriteId order. Exhibitor favourites use the exhibitor id as
		// myFavouriteId with objectType Exhibitor, and F1, which was put without a qmActive value,
		// is expected as active.
		assertEquals("EXH-1|Exhibitor|1,EXH-3|Exhibitor|1,F1|Event|1", read(MyExhibitors.getMySchedules("A100"), "myFavouriteId", "objectType", "qmActive"));
		favourite.inactivate();
		MyExhibitors.deleteMySchedulesByObjectType("Event");
		// Inactivating EXH-3 and deleting the Event rows is expected to leave EXH-1 alone.
		assertEquals("EXH-1", read(MyExhibitors.getMySchedules("A100"), "myFavouriteId"));
	}

	@Test
	public void listsFavouritesAndTheirEvents() throws Exception {
		User.logIn("t", "A100");
		put("ConferenceDB.db", "Events", "eventId,title,eventDate,qmActive", "EVT-2|Alpha|2016-07-25|1", "EVT-3|Gone|2016-07-24|0");
		put(U, "MyFavourites", "myFavouriteId,attendeeId,qmActive,objectId,objectType", "EXH-3|A100|1", "EXH-2|A100|0",
				"EXH-1|A100|1", "EXH-4|B200|1", "F1|A100|1|EVT-2|Event", "F2|A100|1|EVT-1|Event", "F3|B200|1|EVT-1|Event",
				"F4|A100|1|EVT-3|Event", "F5|A100|0|EVT-2|Event");
		// Expected rows skip EXH-2 and F5, which have qmActive 0, and EXH-4 and F3, which belong
		// to B200. They keep F2 and F4, although F2's event EVT-1 is not put here and F4's event
		// EVT-3 is inactive.
		assertEquals("EXH-1,EXH-3,F1,F2,F4", read(MyExhibitors.getMySchedules("A100"), "myFavouriteId"));
		String flags = "";
		for (MyExhibitors row : MyExhibitors.getMySchedulesAndHeaders(MyExhibitors.getMySchedules("A100"), "myFavouriteId", 4)) {
			flags += row.isHeader ? "H" : "r";
		}
		// HrrHrHrHr puts EXH-1 and EXH-3 under one header and gives F1, F2 and F4 one header each.
		assertEquals("HrrHrHrHr", flags);
		// Expected titles leave out EVT-3, whose qmActive is 0, and list Alpha once, although both
		// F1 and the inactive F5 point at EVT-2. The EVT-1 title comes from data not put in this
		// test.
		assertEquals("Opening Keynote,Alpha", read(MyExhibitors.getMyScheduleEvents(), "title"));
	}
}
