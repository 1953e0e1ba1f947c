package com.dralatix.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions of the stored dates ("yyyy-MM-dd") and times ("HH:mm:ss"), in the device's time
 * zone.
 */
public class DateTimeExtensions {
	private static final String DATE_PATTERN = "yyyy-MM-dd";
	private static final String TIME_PATTERN = "HH:mm:ss";

	/**
	 * Seconds since 1970 of the time on the date, the time read with the given pattern; 0 when
	 * either can't be read.
	 */
	public static long convertToUnixTimestamp(String time, String date, String timePattern) {
		Date parsed = parse(date + " " + time, DATE_PATTERN + " " + timePattern);
		return parsed == null ? 0 : parsed.getTime() / 1000L;
	}

	/**
	 * The date in the given pattern, e.g. "Mon, Jul 25, 2016"; the date as given when it can't be
	 * read.
	 */
	public static String formatDateString(String date, String pattern) {
		Date parsed = parse(date, DATE_PATTERN);
		return parsed == null ? date : new SimpleDateFormat(pattern, Locale.getDefault()).format(parsed);
	}

	/**
	 * The time as e.g. "9:00 AM"; the time as given when it can't be read.
	 */
	public static String formatTime(String time) {
		Date parsed = parse(time, TIME_PATTERN);
		return parsed == null ? time : new SimpleDateFormat("h:mm a", Locale.getDefault()).format(parsed);
	}

	public static String formatTime(long seconds, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000L));
	}

	private static Date parse(String text, String pattern) {
		try {
			return text == null ? null : new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
