/*
 * Checks the date and time helpers of DateTimeExtensions and the string lookup and formatting of
 * L, seeding one localization row through Rows.put.
 */
package com.dralatix.utility;

import static org.junit.Assert.assertEquals;

import com.dralatix.Rows;
import com.dralatix.quickstart.localization.L;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The texts and times of the details screen and its calendar entry.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsTextsTest {

	@Test
	public void formatsDatesAndTimes() {
		assertEquals("Mon, Jul 25, 2016", DateTimeExtensions.formatDateString("2016-07-25", "EEE, MMM d, yyyy"));
		assertEquals("9:00 AM", DateTimeExtensions.formatTime("09:00:00"));
		// GregorianCalendar counts months from 0, so 6 is July, and the expected timestamp is in
		// seconds in the default time zone. An unparsable time gives 0.
		assertEquals(new GregorianCalendar(2016, 6, 25, 10, 30).getTimeInMillis() / 1000,
				DateTimeExtensions.convertToUnixTimestamp("10:30:00", "2016-07-25", "H:mm:ss"));
		assertEquals(0, DateTimeExtensions.convertToUnixTimestamp("x", "2016-07-25", "H:mm:ss"));
	}

	@Test
	public void localizesTexts() {
		Rows.put("ConferenceDB.db", "Localizations", "localizationKey,value", "LABEL_DATE|Datum");
		assertEquals("Datum", L.getString(L.LABEL_DATE, "Date"));
		// LABEL_TIME has no row, so the given default comes back.
		assertEquals("Time", L.getString(L.LABEL_TIME, "Time"));
		assertEquals("a or b", L.format("{0} or {1}", "a", "b"));
	}
}
