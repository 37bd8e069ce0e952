/*
 * Turns opening-hours data into display text and an open-or-closed status. Days run 1 (Monday) to
 * 7, and times are "HHmm" strings, where a "+" prefix means the following day. getStatusesInfo
 * expands every frame over the previous, current and next week through millisAt, compares each
 * interval with now and fills a StatusesInfo. toCalendarDay maps day numbers to Calendar constants
 * for millisAt and dayName.
 */
package com.path.base.util;

import com.path.base.App;
import com.path.common.util.Ln;
import com.path.server.path.model2.FoursquarePlace;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil$FoursquareUtil {
  /**
   * One SimpleDateFormat is shared by all callers, and the class is not thread-safe, so each parse
   * holds its lock.
   */
  private static final TimeUtil$DateFormatter hhmmFormat = new TimeUtil$DateFormatter("HHmm");

  /**
   * 1 maps to Calendar.MONDAY (2) and 7 to Calendar.SUNDAY (1), since 7 % 7 = 0.
   */
  public static int toCalendarDay(int day) {
      return TimeUtil$MathHelper.positiveModulo(7, day) + 1;
    }

  /**
   * Null input, or text that is not HHmm, gives null; "1730" gives "17:30" or "5:30 PM" by the
   * device's 24-hour setting.
   */
  public static String formatFoursquareTime(String foursquareTimeString) {
      String result = null;

      if (foursquareTimeString != null) {
          if (foursquareTimeString.startsWith("+")) {
              // drop a leading "+" before parsing as HHmm
              foursquareTimeString = foursquareTimeString.substring(1);
          }
          Date date = null;
          try {
              synchronized (hhmmFormat) {
                  date = hhmmFormat.parse(foursquareTimeString);
              }
          } catch (ParseException e) {
              Ln.e(e);
              return result;
          }
          DateFormat localizedTimeFormat = TimeUtil.getTimeFormat(App.getContext());
          result = localizedTimeFormat.format(date);
      }

      return result;
  }

  public static String dayName(int day) {
      if (day < 1 || day > 7) {
          return null;
      }
      int calDay = toCalendarDay(day);
      Calendar cal = Calendar.getInstance();
      cal.set(Calendar.DAY_OF_WEEK, calDay);
      return cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
  }

  /**
   * Where now falls in the weekly time frames (days 1 = Monday, times "HHmm", "+HHmm" or an end
   * not after the start meaning the next day), in the place's time zone (null: the device's).
   */
  public static StatusesInfo getStatusesInfo(FoursquarePlace.TimeFrame[] timeframes, String timezone) {
      TimeZone zone = timezone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timezone);
      long now = System.currentTimeMillis();
      StatusesInfo info = new StatusesInfo();
      long lastEnd = Long.MIN_VALUE;
      long nextStart = Long.MAX_VALUE;
      // the previous, this and the next week, so frames that span a week's edge are found
      for (int week = -1; week <= 1; week++) {
          for (FoursquarePlace.TimeFrame frame : timeframes) {
              if (frame.getDays() == null || frame.getOpen() == null) {
                  continue;
              }
              for (int day : frame.getDays()) {
                  for (FoursquarePlace.OpenHours hours : frame.getOpen()) {
                      long start = millisAt(zone, now, week, day, hours.getStart(), false);
                      long end = millisAt(zone, now, week, day, hours.getEnd(), true);
                      // An end not after its start closes the next day: day 5 from 1800 to 0200
                      // runs Friday 18:00 to Saturday 02:00.
                      if (end <= start) {
                          end += 24L * 60 * 60 * 1000;
                      }
                      // A frame containing now sets the open state and overwrites since, until,
                      // change and day; once open, the closed branches below are skipped.
                      if (start <= now && now < end) {
                          info.open = true;
                          info.since = hours.getStart();
                          info.until = hours.getEnd();
                          info.change = end;
                          info.day = day;
                      } else if (!info.open && start > now && start < nextStart) {
                          nextStart = start;
                          info.until = hours.getStart();
                          info.change = start;
                          info.day = day;
                      } else if (!info.open && end <= now && end > lastEnd) {
                          lastEnd = end;
                          info.since = hours.getEnd();
                      }
                  }
              }
          }
      }
      return info;
  }

  /**
   * Places a frame time: it takes now's calendar in the zone, sets the weekday within its
   * Monday-started week, moves by week weeks and by one day for "+", then sets the time.
   */
  private static long millisAt(TimeZone zone, long now, int week, int day, String hhmm, boolean end) {
      Calendar cal = Calendar.getInstance(zone);
      cal.setTimeInMillis(now);
      cal.setFirstDayOfWeek(Calendar.MONDAY);
      cal.set(Calendar.DAY_OF_WEEK, toCalendarDay(day));
      cal.add(Calendar.WEEK_OF_YEAR, week);
      String time = hhmm == null ? "0000" : hhmm;
      if (time.startsWith("+")) {
          time = time.substring(1);
          cal.add(Calendar.DAY_OF_YEAR, 1);
      }
      // "0930" parses to 930, so the hour is 930 / 100 = 9 and the minute is 930 % 100 = 30;
      // non-numeric text throws NumberFormatException.
      int value = Integer.parseInt(time);
      cal.set(Calendar.HOUR_OF_DAY, value / 100);
      cal.set(Calendar.MINUTE, value % 100);
      cal.set(Calendar.SECOND, 0);
      cal.set(Calendar.MILLISECOND, 0);
      return cal.getTimeInMillis();
  }

  /**
   * Open or closed now; since and until are "HHmm" times of the current (or last and next) frame.
   */
  public static class StatusesInfo {
      boolean open;
      String since;
      String until;
      long change;
      int day;

      public boolean isOpen() {
          return open;
      }

      public long nextChangeMillisWhenOpen() {
          return change;
      }

      public long nextChangeMillisWhenClosed() {
          return change;
      }

      public String untilTimeWhenOpen() {
          return until;
      }

      public String untilTimeWhenClosed() {
          return until;
      }

      public String sinceTime() {
          return since;
      }

      public int day() {
          return day;
      }
  }
}
