/*
 * Pins TimeFormatter's relative update-time texts and its clock texts against fixed times built in
 * the local zone, so results never depend on the real clock.
 */
package com.tortemex.fhdt.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class TimeFormatterTest {

	private static long seconds(int year, int month, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		// clear() zeroes the seconds and milliseconds, so each value is a whole minute. The month
		// given here is one-based and shifted for Calendar.
		c.clear();
		c.set(year, month - 1, day, hour, minute);
		return c.getTimeInMillis() / 1000;
	}

	@Test
	public void updateTimesAreRelativeToNow() {
		// now is in milliseconds, while formatTime's first argument is in seconds.
		long now = seconds(2024, 3, 15, 10, 0) * 1000;

		assertEquals("刚刚", TimeFormatter.formatTime(seconds(2024, 3, 15, 9, 59) + 30, now));
		// A time an hour after now also reads 刚刚, so future times give no negative text.
		assertEquals("刚刚", TimeFormatter.formatTime(seconds(2024, 3, 15, 11, 0), now));
		assertEquals("5分钟前", TimeFormatter.formatTime(seconds(2024, 3, 15, 9, 55), now));
		assertEquals("3小时前", TimeFormatter.formatTime(seconds(2024, 3, 15, 7, 0), now));
		assertEquals("23小时前", TimeFormatter.formatTime(seconds(2024, 3, 14, 10, 30), now));
		// Mar 14 08:00 is 26 hours back and reads 昨天. Mar 13 23:00 is 35 hours back but two
		// calendar days, so it reads 2天前.
		assertEquals("昨天", TimeFormatter.formatTime(seconds(2024, 3, 14, 8, 0), now));
		assertEquals("2天前", TimeFormatter.formatTime(seconds(2024, 3, 13, 23, 0), now));
		assertEquals("6天前", TimeFormatter.formatTime(seconds(2024, 3, 9, 1, 0), now));
		// Seven days back switches to month-day, and an earlier year to the full date.
		assertEquals("03-08", TimeFormatter.formatTime(seconds(2024, 3, 8, 12, 0), now));
		assertEquals("2023-12-31", TimeFormatter.formatTime(seconds(2023, 12, 31, 12, 0), now));
	}

	@Test
	public void positionsAndDurationsAreClockTexts() {
		assertEquals("00:00", TimeFormatter.formatTime(999));
		// formatTime(long) takes milliseconds and drops the rest: 999 gives 00:00 and 65000 gives
		// 01:05.
		assertEquals("01:05", TimeFormatter.formatTime(65000));
		assertEquals("59:59", TimeFormatter.formatDuration(3599));
		// formatDuration takes seconds and adds the hour part only from 3600 on: 3725 = 1 h 2 min
		// 5 s.
		assertEquals("1:02:05", TimeFormatter.formatDuration(3725));
		assertEquals("09:30", TimeFormatter.getInstance().format(seconds(2024, 3, 15, 9, 30)));
	}
}
