package com.path.base.util;

import com.path.base.App;
import com.path.common.util.Ln;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil$FoursquareUtil {
  private static final TimeUtil$DateFormatter hhmmFormat = new TimeUtil$DateFormatter("HHmm");

  /**
   * Maps 1 to 7 onto Calendar constants: 1 gives 2 (Calendar.MONDAY) and 7 gives 0 + 1
   * (Calendar.SUNDAY).
   */
  public static int toCalendarDay(int day) {
      return TimeUtil$MathHelper.positiveModulo(7, day) + 1;
    }

  /**
   * Returns null for null input or for text that does not parse as HHmm, and logs the parse
   * failure. The result follows the device's 12- or 24-hour setting.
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
              date = hhmmFormat.parse(foursquareTimeString);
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
      // Outside 1 to 7 there is no day name.
      if (day < 1 || day > 7) {
          return null;
      }
      int calDay = toCalendarDay(day);
      Calendar cal = Calendar.getInstance();
      cal.set(Calendar.DAY_OF_WEEK, calDay);
      return cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
  }
}
