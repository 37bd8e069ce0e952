/*
 * Tests whether the device manufacturer string, lower-cased, contains the given non-blank text.
 */
package com.path.base.util;

import android.os.Build;

import java.util.Locale;

public class DeviceUtils
{
  public static boolean matchesManufacturer(String manufacturer)
  {
    // The argument itself is not lower-cased, so "Samsung" never matches. Null or blank input
    // gives false.
    return (manufacturer != null) && (!manufacturer.trim().equals("")) ? Build.MANUFACTURER.toLowerCase(Locale.getDefault()).contains(manufacturer) : false;
  }
}
