/*
 * Date and time helpers: a cached minute-precision clock, server timestamp parsing, relative age
 * strings and locale-aware formats. The shared formatters are locked around each use because
 * SimpleDateFormat is not thread-safe. The cached clock refreshes lazily: the cached getters
 * compare System.nanoTime with a deadline set by refreshCachedTime and recompute when it passes.
 * timeAgo and generalAge build a Period and pick a string-array entry by the largest unit that
 * applies.
 */
package com.path.base.util;

import com.path.base.R;
import android.content.Context;

import com.path.base.App;
import com.path.base.pools.ReusableStringBuilderPool;
import com.path.base.pools.ReusableStringBuilderPool$ReusableStringBuilder;
import com.path.common.util.guava.Strings;
import com.path.server.path.model2.Location;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class TimeUtil {

	/**
	 * The year-month-day order used when the locale's field order cannot be found.
	 */
	public static final char[] defaultDateOrder = new char[] { 'y', 'M', 'd' };
	private static final DateFormat dayOfWeekFormat = new TimeUtil$DateFormatter("EEEE");
	private static final DateFormat compactDateTimeFormat = new TimeUtil$DateFormatter("yyyy-MM-dd HHmmssSSS").withTimeZone(TimeZone.getDefault());
	/**
	 * 'Z' is quoted, so it is matched as a literal letter while the zone is fixed to UTC.
	 */
	private static final DateFormat utcIsoFormat = new TimeUtil$DateFormatter("yyyy-MM-dd'T'HH:mm:ss'Z'").withTimeZone(TimeZone.getTimeZone("UTC"));
	private static final DateFormat utcFormat = new TimeUtil$DateFormatter("yyyy-MM-dd HH:mm:ss").withTimeZone(TimeZone.getTimeZone("UTC"));
	private static final DateFormat isoOffsetFormat = new TimeUtil$DateFormatter("yyyy-MM-dd'T'HH:mm:ssZ");

	private static final Calendar minuteCalendar = Calendar.getInstance();
	private static Date currentMinuteDate;
	private static long nextRefreshNanos;

	static {
		TimeUtil.refreshCachedTime();
	}

	private TimeUtil() {
	}

	private static void refreshCachedTimeIfStale() {
		// The deadline is compared with monotonic nanoTime, so wall-clock adjustments do not move
		// it.
		if (System.nanoTime() >= nextRefreshNanos) {
			TimeUtil.refreshCachedTime();
		}
	}

	/**
	 * At 10:15:42.300 the cached date becomes 10:15:00.000, and the next refresh falls 17,700 ms
	 * of nanoTime later, at the following minute's start.
	 */
	private static void refreshCachedTime() {
		long startTimeMillis = System.currentTimeMillis();

		minuteCalendar.setTimeInMillis(startTimeMillis);
		minuteCalendar.set(Calendar.SECOND, 0);
		minuteCalendar.set(Calendar.MILLISECOND, 0);
		currentMinuteDate = minuteCalendar.getTime();

		// schedule next recalculation for top of next minute after that
		minuteCalendar.add(Calendar.MINUTE, 1);
		long nanosBefore = System.nanoTime();
		long nanosForOffset = TimeUtil.millisToNanos(minuteCalendar.getTimeInMillis() - startTimeMillis);
		nextRefreshNanos = nanosBefore + nanosForOffset;
	}

	/**
	 * Returns the shared calendar, which refreshCachedTime leaves at the start of the following
	 * minute rather than the cached one; changes made by callers alter it.
	 */
	public static Calendar getCachedCalendar() {
		TimeUtil.refreshCachedTimeIfStale();
		return minuteCalendar;
	}

	public static Date getCachedDate() {
		TimeUtil.refreshCachedTimeIfStale();
		return currentMinuteDate;
	}

	public static long millisToNanos(long millis) {
		// 9223372036854 is Long.MAX_VALUE divided by 1,000,000, so larger magnitudes saturate
		// instead of overflowing in the multiplication.
		if (millis > 9223372036854L) {
			return Long.MAX_VALUE;
		} else if (millis < -9223372036854L) {
			return Long.MIN_VALUE;
		}
		return millis * 1000000L;
	}

	public static long nanosToMillis(long nanos) {
		// Truncates toward zero: 1,999,999 ns gives 1 ms.
		return nanos / 1000000;
	}

	/**
	 * Tries the "T...Z" UTC form first, then "yyyy-MM-dd HH:mm:ss" as UTC; text matching neither
	 * yields the current time, so bad input cannot be told apart from now.
	 */
	public static Date parse(String serverDate) {
		Date result;
		try {
			// attempt to parse pretty utc isoFormat first
			synchronized (TimeUtil.utcIsoFormat) {
				result = TimeUtil.utcIsoFormat.parse(serverDate);
			}
		} catch (ParseException e) {
			try {
				synchronized (TimeUtil.utcFormat) {
					result = TimeUtil.utcFormat.parse(serverDate);
				}
			} catch (ParseException e2) {
				result = new Date();
			}
		}
		return result;
	}

	public static String formatTime(long millis) {
		Date date = new Date(millis);
		return TimeUtil.formatTimeOfDay(date);
	}

	private static String formatTimeOfDay(Date input) {
		DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
		return dateFormat.format(input);
	}

	public static TimeUtil$TimeAgoResponse timeAgo(Context context, Date creationDate, Date referenceDate) {
		// -1 means no override array, so the string choice falls to the location check.
		return TimeUtil.timeAgo(context, creationDate, referenceDate, null, -1);
	}

	public static TimeUtil$TimeAgoResponse timeAgo(Context context, Date creationDate, Date referenceDate, Location location, int overrideStringsId) {
		return TimeUtil.timeAgo(context, new TimeUtil$Period(creationDate, referenceDate), location, overrideStringsId);
	}

	public static TimeUtil$TimeAgoResponse timeAgo(Context context, TimeUtil$Period period, Location location, int overrideStringsId) {
		return TimeUtil.timeAgo(context, period, location, overrideStringsId, TimeUtil$DurationExpectedFormat.REGULAR);
	}

	public static TimeUtil$TimeAgoResponse timeAgo(Context context, TimeUtil$Period period) {
		// Uses R.array.duration with USE_LOWER_UNIT_FOR_ONE_ELEMENT, so a count of exactly one
		// falls to the next smaller unit: 1 day 3 hours shows as 27 hours.
		return TimeUtil.timeAgo(context, period, null, R.array.duration, TimeUtil$DurationExpectedFormat.USE_LOWER_UNIT_FOR_ONE_ELEMENT);
	}

	private static String[] ageAgoStrings;
	private static String[] ageAgoLocationStrings;
	public static TimeUtil$TimeAgoResponse timeAgo(Context context, TimeUtil$Period period, Location location, int overrideStringsId, TimeUtil$DurationExpectedFormat expectedDurationFormat) {
		// Both arrays are loaded once, from the first context's resources, and reused on every
		// later call.
		if (TimeUtil.ageAgoStrings == null) {
			TimeUtil.ageAgoStrings = context.getResources().getStringArray(R.array.age_ago);
		}
		if (TimeUtil.ageAgoLocationStrings == null) {
			TimeUtil.ageAgoLocationStrings = context.getResources().getStringArray(R.array.age_ago_with_location_as_placeholder);
		}

		// A non-empty city selects the location array, and an override id replaces either.
		String[] baseStringArray = TimeUtil.ageAgoStrings;
		if (location != null && location.getCity() != null && !location.getCity().equals("")) {
			baseStringArray = TimeUtil.ageAgoLocationStrings;
		}
		if (overrideStringsId != -1) {
			baseStringArray = context.getResources().getStringArray(overrideStringsId);
		}

		String format;
		Integer number;
		// Entries 0 to 11 pair plural and singular forms for years, months, weeks, days, hours and
		// minutes, and entry 12 means under a minute. For 3 days 5 hours, years, months and weeks
		// are 0 and days is 3, so entry 6 is used with 3.
		if (period.getYears() > 1) {
			format = baseStringArray[0];
			number = period.getYears();
		} else if (period.getYears() == 1  && expectedDurationFormat == TimeUtil$DurationExpectedFormat.REGULAR) {
			format = baseStringArray[1];
			number = period.getYears();
		} else if (period.getMonths() > 1) {
			format = baseStringArray[2];
			number = period.getMonths();
		} else if (period.getMonths() == 1 && expectedDurationFormat == TimeUtil$DurationExpectedFormat.REGULAR) {
			format = baseStringArray[3];
			number = period.getMonths();
		} else if (period.getWeeks() > 1) {
			format = baseStringArray[4];
			number = period.getWeeks();
		} else if (period.getWeeks() == 1 && expectedDurationFormat == TimeUtil$DurationExpectedFormat.REGULAR) {
			format = baseStringArray[5];
			number = period.getWeeks();
		} else if (period.getDays() > 1) {
			format = baseStringArray[6];
			number = period.getDays();
		} else if (period.getDays() == 1 && expectedDurationFormat == TimeUtil$DurationExpectedFormat.REGULAR) {
			format = baseStringArray[7];
			number = period.getDays();
		} else if (period.getHours() > 1) {
			format = baseStringArray[8];
			number = period.getHours();
		} else if (period.getHours() == 1 && expectedDurationFormat == TimeUtil$DurationExpectedFormat.REGULAR) {
			format = baseStringArray[9];
			number = period.getHours();
		} else if (period.getMinutes() > 1) {
			format = baseStringArray[10];
			number = period.getMinutes();
		} else if (period.getMinutes() == 1 && expectedDurationFormat == TimeUtil$DurationExpectedFormat.REGULAR) {
			format = baseStringArray[11];
			number = period.getMinutes();
		} else {
			// Also reached at exactly one minute with the lower-unit option; the null number
			// leaves no count for the format.
			format = baseStringArray[12];
			number = null;
		}

		// With a location, the city is passed as a second argument even when it is empty;
		// String.format ignores unused extra arguments.
		if (location == null) {
			return new TimeUtil$TimeAgoResponse(String.format(format, number), period);
		} else {
			return new TimeUtil$TimeAgoResponse(String.format(format, number, location.getCity()), period);
		}
	}

	public static String generalAge(Context context, Date creationDate, Date referenceDate) {
		return TimeUtil.generalAge(context, new TimeUtil$Period(creationDate, referenceDate));
	}

	/**
	 * Reloads R.array.general_age on each call; entries 0 to 7 follow the year-to-day pairs, and
	 * entry 8, returned unformatted, covers anything under a day.
	 */
	private static String generalAge(Context context, TimeUtil$Period period) {
		String[] stringArray = context.getResources().getStringArray(R.array.general_age);

		Locale locale = Locale.getDefault();
		if (period.getYears() > 1) {
			return String.format(locale, stringArray[0], period.getYears());
		} else if (period.getYears() == 1) {
			return String.format(locale, stringArray[1], period.getYears());
		} else if (period.getMonths() > 1) {
			return String.format(locale, stringArray[2], period.getMonths());
		} else if (period.getMonths() == 1) {
			return String.format(locale, stringArray[3], period.getMonths());
		} else if (period.getWeeks() > 1) {
			return String.format(locale, stringArray[4], period.getWeeks());
		} else if (period.getWeeks() == 1) {
			return String.format(locale, stringArray[5], period.getWeeks());
		} else if (period.getDays() > 1) {
			return String.format(locale, stringArray[6], period.getDays());
		} else if (period.getDays() == 1) {
			return String.format(locale, stringArray[7], period.getDays());
		} else {
			return stringArray[8];
		}
	}

	public static String formatUtcIso(Date date) {
		synchronized (utcIsoFormat) {
			return utcIsoFormat.format(date);
		}
	}

	public static DateFormat getTimeFormat(Context context) {
		// Follows the device's 24-hour setting, giving "17:30" or "5:30 PM"; each call makes a new
		// instance.
		if (android.text.format.DateFormat.is24HourFormat(context)) {
			return new TimeUtil$DateFormatter("HH:mm");
		} else {
			return new TimeUtil$DateFormatter("h:mm a");
		}
	}

	/**
	 * Builds a month-and-day pattern in the locale's field order from monthRepeat Ms and
	 * dateRepeat ds; the year is never emitted, and a repeat of 0 drops that field.
	 */
	public static DateFormat buildDateFormat(int monthRepeat, int dateRepeat) {
		ReusableStringBuilderPool$ReusableStringBuilder sb = ReusableStringBuilderPool.getInstance().obtain();

		char[] dateFormatOrder;
		try {
			dateFormatOrder = android.text.format.DateFormat.getDateFormatOrder(App.getInstance());
		} catch (IllegalArgumentException e) {
			// derive the order of month, day and year from the locale's short date pattern
			try {
				SimpleDateFormat shortDateFormat = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
				String pattern = shortDateFormat.toPattern();
				// Only the first occurrence of each letter counts: "M/d/yy" gives positions 0, 2
				// and 4, so the order is M, d, y.
				int monthPosition = pattern.indexOf('M');
				int datePosition = pattern.indexOf('d');
				int yearPosition = pattern.indexOf('y');
				if (monthPosition < 0 || datePosition < 0 || yearPosition < 0) {
					dateFormatOrder = TimeUtil.defaultDateOrder;
				} else {
					Map<Integer, Character> formatMap = new HashMap();
					formatMap.put(monthPosition, 'M');
					formatMap.put(datePosition, 'd');
					formatMap.put(yearPosition, 'y');
					dateFormatOrder = new char[3];
					int firstPosition = Math.min(monthPosition, Math.min(datePosition, yearPosition));
					int lastPosition = Math.max(monthPosition, Math.max(datePosition, yearPosition));
					// Removing the lowest and highest positions leaves exactly one entry, the
					// middle field.
					dateFormatOrder[0] = formatMap.remove(firstPosition);
					dateFormatOrder[2] = formatMap.remove(lastPosition);
					dateFormatOrder[1] = formatMap.values().iterator().next();
				}
			} catch (Exception anyException) {
				dateFormatOrder = TimeUtil.defaultDateOrder;
			}

		}
		for (int i = 0; i < dateFormatOrder.length; i++) {
			char c = dateFormatOrder[i];
			if (c == 'M' || c == 'd') {
				int repeat = 0;
				switch (c) {
				case 'M':
					repeat = monthRepeat;
					break;
				case 'd':
					repeat = dateRepeat;
					break;
				}
				if (repeat > 0) {
					sb.append(Strings.repeat(Character.toString(c), repeat));
				}
				// A space follows each emitted field unless that field is last in the order; any
				// leftover space is trimmed, so M, d, y with repeats 4 and 1 gives "MMMM d ",
				// which trims to "MMMM d".
				if (repeat > 0 && i < dateFormatOrder.length - 1) {
					sb.append(' ');
				}
			}
		}

		// toStringAndRelease returns the builder to the pool, so the empty path calls it too
		// before falling back to the full date style.
		if (sb.length() > 0) {
			return new TimeUtil$DateFormatter(sb.toStringAndRelease().trim());
		} else {
			sb.toStringAndRelease();
			return DateFormat.getDateInstance(DateFormat.FULL);
		}
	}

	public static DateFormat getLongMonthDayFormat() {
		// The full month name and an unpadded day, such as "MMMM d" or "d MMMM".
		return TimeUtil.buildDateFormat(4, 1);
	}

	public static DateFormat getShortMonthDayFormat() {
		// The same with an abbreviated month name, "MMM".
		return TimeUtil.buildDateFormat(3, 1);
	}

	public static String formatDayOfWeek(Date date) {
		synchronized (dayOfWeekFormat) {
			return dayOfWeekFormat.format(date);
		}
	}

	/**
	 * Date and time to the millisecond, with no separators in the time part, in the default zone
	 * read when the class loaded.
	 */
	public static String formatCompactDateTime(Date date) {
		synchronized (compactDateTimeFormat) {
			return compactDateTimeFormat.format(date);
		}
	}
}
