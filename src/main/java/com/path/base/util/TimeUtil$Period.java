/*
 * Measures the gap between two instants: calendar-wise for years and months through two
 * default-zone Calendars, and by whole elapsed milliseconds for weeks, days, hours and minutes.
 */
package com.path.base.util;

import java.util.Calendar;
import java.util.Date;

public class TimeUtil$Period {
  private final long duration;
  private final Calendar startCalendar = Calendar.getInstance();
  private final Calendar endCalendar;

  public TimeUtil$Period(Date start, Date end) {
      this(start.getTime(), end.getTime());
  }

  public TimeUtil$Period(long start, long end) {
      startCalendar.setTimeInMillis(start);
      endCalendar = Calendar.getInstance();
      endCalendar.setTimeInMillis(end);

      // Negative when end precedes start, and the unit getters then give zero or negative counts.
      duration = (end - start);
  }

  /**
   * The year difference, less one when end has not yet reached start's month and day: from the
   * 20th of a month to the 19th of the same month two years later gives 2 - 1 = 1.
   */
  public int getYears() {
      int years = endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR);
      if (years == 0) {
          return 0;
      }

      int months = endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH);
      if (months < 0) {
          return years - 1;
      }

      if (months > 0) {
          return years;
      }

      int days = endCalendar.get(Calendar.DAY_OF_MONTH) - startCalendar.get(Calendar.DAY_OF_MONTH);
      if (days >= 0) {
          return years;
      }
      return years - 1;
  }

  /**
   * Within one year, the month difference is reduced by one if the day of month is not reached.
   * Across years, it is months plus 12 per year with no day check, so November to February of the
   * next year gives -9 + 12 = 3.
   */
  public int getMonths() {
      int years = endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR);
      int months = endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH);

      if (years == 0) {
          if (months == 0) {
              return 0;
          }

          int days = endCalendar.get(Calendar.DAY_OF_MONTH) - startCalendar.get(Calendar.DAY_OF_MONTH);
          if (days >= 0) {
              return months;
          }
          return months - 1;
      } else {
          return months + (years * (endCalendar.getMaximum(Calendar.MONTH) + 1));
      }
  }

  /**
   * Integer division truncates toward zero, so 13 days 23 hours counts as 1 week.
   */
  public int getWeeks() {
      long millis = duration;
      final long oneDayMillis = 24L * 60L * 60L * 1000L;
      long numWeeks = millis / oneDayMillis / 7L;
      return (int) numWeeks;
  }

  public int getDays() {
      long millis = duration;
      final long oneDayMillis = 24L * 60L * 60L * 1000L;
      long numDays = millis / oneDayMillis;
      return (int) numDays;
  }

  public int getHours() {
      long millis = duration;
      final long oneHourMillis= 60L * 60L * 1000L;
      long numHours = millis / oneHourMillis;
      return (int) numHours;
  }

  public int getMinutes() {
      long millis = duration;
      final long oneMinuteMillis = 60L * 1000L;
      long numMinutes = millis / oneMinuteMillis;
      return (int) numMinutes;
  }
}
