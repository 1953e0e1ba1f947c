/*
 * Seeds appointments in UserInfoDB.db, with their MySchedules links, through Rows.put. It then
 * checks ExhibitorAppointment's queries with Rows.read, which joins the named columns of each row
 * with "|" and the rows with ",". The seed holds an inactive row (APT-3, qmActive 0) and a row for
 * another attendee (APT-4, B200). Each assertion thus shows whether a query drops inactive rows
 * and whether it filters by attendee.
 */
package com.dralatix.quickstart.model;

import static com.dralatix.Rows.put;
import static com.dralatix.Rows.read;
import static com.dralatix.quickstart.model.ExhibitorAppointment.*;
import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ExhibitorAppointment's queries.
 */
@RunWith(RobolectricTestRunner.class)
public class ExhibitorAppointmentQueriesTest {

	private static final String C = "ConferenceDB.db", U = "UserInfoDB.db";

	/**
	 * Each row string gives the eight listed columns in order, separated by "|".
	 */
	private static void appointments(String... rows) {
		put(U, TABLE_NAME, "userEventId,eventDate,startTime,endTime,title,description,attendeeId,qmActive", rows);
	}

	@Before
	public void setUp() {
		appointments("APT-1|2016-07-25|10:00:00|10:30:00|Acme talk|travel|A100|1",
				"APT-2|2016-07-24|14:00:00|14:45:00|Coffee||A100|1",
				"APT-3|2016-07-26|09:00:00|09:30:00|Old Acme|travel|A100|0",
				"APT-4|2016-07-25|08:00:00|08:30:00|Lunch|acme travel|B200|1");
		put(U, "MySchedules", "myScheduleId,objectId,objectType", "MS-1|APT-1|Event", "MS-4|APT-4|Event");
	}

	@Test
	public void readsByDateAndAttendee() {
		// For 2016-07-25 both attendees' rows come back, each with its MySchedules id: Lunch at
		// 08:00 before Acme talk at 10:00.
		assertEquals("Lunch|MS-4,Acme talk|MS-1", read(getEventsByDate("2016-07-25", null), "title", "myScheduleId"));
		assertEquals("Acme talk", read(getEventsByAttendeeId("A100"), "title"));
		// 2016-07-26 is absent because only the inactive APT-3 falls on it.
		assertEquals("2016-07-24,2016-07-25", read(getAllDates(null), "eventDate"));
	}

	@Test
	public void filtersByTitleAndDescription() {
		// "acme" finds Acme talk, so title matching ignores case, and the inactive Old Acme is
		// skipped. Description matching also returns B200's Lunch.
		assertEquals("Acme talk", read(getEventsListFilterByTitle("acme"), "title"));
		assertEquals("Lunch,Acme talk", read(getEventsListFilterByDescription("travel"), "title"));
	}

	@Test
	public void findsBySpeakerAndId() {
		put(C, "Speakers", "speakerId", "SPK-1", "SPK-2");
		// APT-3 is linked to SPK-1 but is inactive, so only Lunch and Acme talk come back.
		put(C, "EventSpeakerLinks", "userEventId,speakerId", "APT-1|SPK-1", "APT-4|SPK-1", "APT-3|SPK-1", "APT-2|SPK-2");
		assertEquals("Lunch|MS-4,Acme talk|MS-1", read(getEventsListBySpeakerId("SPK-1"), "title", "myScheduleId"));
		assertEquals("Acme talk", read(new ExhibitorAppointment().getFragmentContent("APT-1"), "title"));
		// An inactive appointment gives no content, which reads as an empty string.
		assertEquals("", read(new ExhibitorAppointment().getFragmentContent("APT-3"), "title"));
		assertEquals("Coffee", new ExhibitorAppointment(2).getDisplayName());
	}

	@Test
	public void findsOnNowAndPopular() {
		// %tF formats a date as yyyy-MM-dd. NOW spans all of today, OFF does too but is inactive,
		// E ended one second after midnight, and O is dated yesterday, so only Now counts as on
		// now.
		String today = String.format("%tF|", new Date()) + "00:00:00|";
		appointments("NOW|" + today + "23:59:59|Now||A100|1", "OFF|" + today + "23:59:59|Off||A100|0",
				"E|" + today + "00:00:01|E||A100|1",
				String.format("O|%tF|00:00:00|23:59:59|O||A100|1", new Date(System.currentTimeMillis() - 86400000L)));
		assertEquals("Now", read(getEventsWhatsOnNow(30), "title"));
		// Only active ExhibitorAppointments feed entries for active appointments count. APT-2's
		// Events entry, APT-4's inactive entry and OFF's inactive appointment all drop out,
		// leaving Acme talk and Now.
		put(C, "ActivityFeed", "entityTableName,entityId,qmActive", "Events|APT-2|1", "ExhibitorAppointments|APT-4|0",
				"ExhibitorAppointments|APT-1|1", "ExhibitorAppointments|NOW|1", "ExhibitorAppointments|OFF|1");
		assertEquals("Acme talk,Now", read(getPopularEvents(30, false, 0, 0), "title"));
	}
}
