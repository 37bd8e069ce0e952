/*
 * Works out a default calling code and country name from the SIM or network, and builds a map from
 * country display name to calling code using libphonenumber. Both are delivered over a greenrobot
 * EventBus. The map is posted once as a sticky CountryCallMappingEvent; later calls find it and
 * re-post only a CountryCallCodeEvent built from it. tries is passed through into every event.
 */
package com.path.base.util;

import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.path.base.App;
import com.path.base.events.nux.CountryCallCodeEvent;
import com.path.base.events.nux.CountryCallMappingEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class CountryInformationUtil {

  /**
   * Only a tries value of 2 changes behaviour, by setting onlyLocal.
   */
  public static void sendCountryCallInfo(EventBus bus, int tries) {
    boolean onlyLocal = false;
    // in mode 2 no CountryCallCodeEvent is posted
    switch (tries) {
      case 2: {
        onlyLocal = true;
        break;
      }
    }

    final TelephonyManager telephonyManager = App.getService(TelephonyManager.class);
    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

    // A sticky mapping on the bus means the lookups below already ran, so only the code event is
    // sent again.
    CountryCallMappingEvent sticky = bus.getStickyEvent(CountryCallMappingEvent.class);
    if(sticky == null) {

      // execution gets here if no sticky event posted to the bus.

      // get the country we're in
      String simCountry = null;
      try
      {
        simCountry = telephonyManager.getSimCountryIso();
        // An empty ISO code is treated like a missing one so that the network fallback still runs.
        if (simCountry != null && simCountry.length() == 0) simCountry = null;
      }
      catch (Exception ignore) {}

      if (simCountry == null && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA)
      {
        // fall back to the network country, except on CDMA phones
        try
        {
          simCountry = telephonyManager.getNetworkCountryIso();
          if (simCountry != null && simCountry.length() == 0) simCountry = null;
        }
        catch (Exception ignore) {}
      }

      String defCountryName = null;
      int defCode;
      // With no country from the SIM or network, the code comes from the device locale and the
      // country name stays null.
      if(simCountry != null) {
        // The ISO code is uppercased, for example "us" to "US", for both the Locale display name
        // and the libphonenumber lookup.
        defCountryName = new Locale("", simCountry.toUpperCase()).getDisplayCountry();
        defCode = phoneUtil.getCountryCodeForRegion(simCountry.toUpperCase());
      } else {
        defCode = phoneUtil.getCountryCodeForRegion(Locale.getDefault().getCountry());
      }
      if(!onlyLocal) {
        bus.post(new CountryCallCodeEvent(defCode, tries, defCountryName));
      }

      Map<Integer, List<String>> map = new HashMap<Integer, List<String>>();
      for (Integer callingCode : phoneUtil.getSupportedCallingCodes()) {
        map.put(callingCode, phoneUtil.getRegionCodesForCountryCode(callingCode));
      }
      // One calling code can cover several regions, such as code 1. Each region therefore gets its
      // own entry keyed by its localized name, the TreeMap sorts by that name, and a repeated name
      // keeps the last code written.
      SortedMap<String, Integer> result = new TreeMap<String, Integer>();
      for (Map.Entry<Integer, List<String>> entry: map.entrySet()) {
        Integer cCode = entry.getKey();
        for(String regionCode : entry.getValue()) {
          // "001" is the region code of non-geographic entities
          if(!"001".equals(regionCode) && regionCode != null) {
            String key = new Locale("", regionCode).getDisplayCountry();
            if(key != null && key.length() > 0) {
              result.put(key, cCode);
            }
          }
        }
      }

      // always create the sticky country mapping
      bus.postSticky(new CountryCallMappingEvent(result, tries, defCode, defCountryName));

    } else {
      // Reuses the sticky event's getMaxLength() and getDefaultCountry() as the code and country
      // name, so no telephony lookup runs.
      if(!onlyLocal) {
        // post the stuck event back if the bus has it.
        bus.post(new CountryCallCodeEvent(sticky.getMaxLength(), tries, sticky.getDefaultCountry()));
      }
    }
  }
}
