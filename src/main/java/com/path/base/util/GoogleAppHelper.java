/*
 * Static helpers that open the dialer or a map app through intents, showing an OK-only error
 * dialog when no app handles the intent. They also build the geo URI used for maps and test, with
 * caching, whether Google Maps and Play services are usable.
 */
package com.path.base.util;

import com.path.base.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.path.base.App;
import com.path.base.dialogs.SafeDialog;
import com.path.common.util.Ln;

public class GoogleAppHelper
{
  /**
   * Used whenever a caller passes a null zoom.
   */
  public static final Integer defaultZoom = Integer.valueOf(19);
  /**
   * Null until the first check; later calls reuse only a true result.
   */
  private static Boolean mapsAvailable;

  private GoogleAppHelper()
  {
  }

  /**
   * Opens the dialer rather than placing a call. Every non-digit except a leading plus is stripped,
   * so "+1 (555) 123" becomes "+1555123". If no dialer exists, an error dialog is shown
   * instead.
   */
  public static void dialPhoneNumber(Activity activity, String phoneNumber)
  {
    // Trimming comes first, so " +1 555" keeps its plus and becomes "+1555". A null number throws
    // here.
    String normalizedPhoneNumber = phoneNumber.trim().replaceAll("(?!^\\+)[^0-9]", "");

    Ln.i("Normalized phone number = " + normalizedPhoneNumber);
    try {
      activity.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + normalizedPhoneNumber)));
    }
    catch (ActivityNotFoundException e) {
      SafeDialog.show(new AlertDialog.Builder(activity).setTitle(R.string.error_generic_title).setMessage(R.string.error_no_phone_app).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which)
        {
          dialog.dismiss();
        }
      })
        .create());
    }
  }

  public static void showMap(Activity activity, Float latitude, Float longitude, String addrQuery, String label, Integer zoom)
  {
    // A null latitude or longitude throws when unboxed. The values are formatted with
    // Float.toString, so 37.5f becomes "37.5".
    showMap(activity, Float.toString(latitude.floatValue()), Float.toString(longitude.floatValue()), addrQuery, label, zoom);
  }

  public static void showMap(Activity activity, String latitude, String longitude, String addrQuery, String label, Integer zoom)
  {
    Uri geo = buildMapUri(latitude, longitude, addrQuery, label, zoom);
    if (geo != null)
      try {
        activity.startActivity(new Intent("android.intent.action.VIEW", geo));
      }
      catch (ActivityNotFoundException e) {
        SafeDialog.show(new AlertDialog.Builder(activity).setTitle(R.string.error_generic_title).setMessage(R.string.error_no_maps_app).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int which)
          {
            dialog.dismiss();
          }
        })
          .create());
      }
  }

  /**
   * The position is always placed after "geo:", even when an address is the query. The query
   * string from an empty Uri begins with "?", so it attaches directly. Example: "37.7", "-122.4",
   * no address, label "Cafe Nine", null zoom gives geo:37.7,-122.4 with an encoded query of
   * q=37.7,-122.4(Cafe Nine) and z=19.
   */
  public static Uri buildMapUri(String latitude, String longitude, String addrQuery, String label, Integer zoom)
  {
    Uri.Builder builder = Uri.EMPTY.buildUpon();
    String position = latitude + "," + longitude;
    if (addrQuery != null) {
      // Each whitespace character becomes one space; runs are not collapsed, so a tab or newline
      // turns into a space.
      String cleanAddrQuery = addrQuery.replaceAll("\\s", " ");
      if (label != null) {
        // With an address, the label follows after a space; without one, the label is glued to the
        // position with no space.
        builder.appendQueryParameter("q", cleanAddrQuery + " (" + label.replaceAll("\\s", " ") + ")");
      }
      else
        builder.appendQueryParameter("q", cleanAddrQuery);
    }
    else {
      String cleanLabel = null;
      if (label != null) {
        cleanLabel = "(" + label.replaceAll("\\s", " ") + ")";
        builder.appendQueryParameter("q", position + cleanLabel);
      }
      else {
        builder.appendQueryParameter("q", position);
      }
    }
    if (zoom != null) {
      builder.appendQueryParameter("z", zoom.toString());
    }
    else {
      builder.appendQueryParameter("z", defaultZoom.toString());
    }
    String geo = "geo:" + position + builder.build().toString();
    Ln.i("Map URI = " + geo);
    return Uri.parse(geo);
  }

  public static boolean isMapsAvailable() {
    // a negative result is checked again on the next call
    if ((mapsAvailable == null) || (!mapsAvailable.booleanValue())) {
      try {
        Context context = App.getContext();
        // Throws when the Maps package is missing, and the catch turns that into false.
        context.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);

        // Also requires GLES support, and a Play services status of 0, which is
        // ConnectionResult.SUCCESS.
        mapsAvailable = Boolean.valueOf((CameraController.hasGlesSupport()) && (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == 0));
      }
      catch (Throwable e) {
        mapsAvailable = Boolean.valueOf(false); }
    }
    return mapsAvailable.booleanValue();
  }
}
