/*
 * Pairs the rendered time-ago text with the Period it was computed from.
 */
package com.path.base.util;

public class TimeUtil$TimeAgoResponse {
  public final String string;
  public final TimeUtil$Period period;
  public TimeUtil$TimeAgoResponse(String string, TimeUtil$Period period) {
      this.string = string;
      this.period = period;
  }
}
