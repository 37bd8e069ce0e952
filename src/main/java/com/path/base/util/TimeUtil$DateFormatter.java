/*
 * A SimpleDateFormat using the default locale, whose withTimeZone sets the zone and returns itself
 * so creation and zone setting chain.
 */
package com.path.base.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil$DateFormatter extends SimpleDateFormat {
  public TimeUtil$DateFormatter(String format) {
      super(format, Locale.getDefault());
  }

  public TimeUtil$DateFormatter withTimeZone(TimeZone timeZone) {
      setTimeZone(timeZone);
      return this;
  }
}
