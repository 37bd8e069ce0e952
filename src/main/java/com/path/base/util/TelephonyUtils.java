/*
 * Caches the device's carrier identity in static fields: SIM and network country/network codes,
 * plus a hash of the SIM codes joined with the network operator name. getCarrierIdentifier
 * refreshes the cache when either code set is empty or six hours have passed, and clearCache
 * empties it so that the next read refreshes. Debug builds can replace each telephony value with a
 * build-pref override. A non-GSM phone or a SIM that is not ready falls back to the codes in the
 * resource configuration. The telephony manager is looked up once and kept.
 */
package com.path.base.util;

import android.content.res.Configuration;
import android.telephony.TelephonyManager;

import com.path.base.App;
import com.path.base.Environment;
import com.path.base.prefs.BuildPrefs;
import com.path.base.prefs.BuildPrefs$TELEPHONY_SET;
import com.path.common.exceptions.HashException;
import com.path.common.util.ContactHasher;
import com.path.common.util.Ln;
import com.path.common.util.Strings;

import javax.inject.Singleton;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class TelephonyUtils
{
    /**
     * These values come from TimeUtil.millisToNanos. cacheExpiry adds the same conversion to
     * System.nanoTime.
     */
    public static final long ONE_DAY_MS;
    public static final long TEN_MINUTES_MS;
    public static final long TWO_WEEKS_MS;
    /**
     * Deadline in System.nanoTime units; getCachedCarrierIdentifier starts it at the current time,
     * so the first read refreshes.
     */
    private static long cacheExpiry;
    private static TelephonyUtils$CarrierIdentifier carrierIdentifier;
    private static TelephonyManager telephonyManager;
    
    static {
        ONE_DAY_MS = TimeUtil.millisToNanos(24L * 60L * 60L * 1000L);
        TWO_WEEKS_MS = TimeUtil.millisToNanos(14L * 24L * 60L * 60L * 1000L);
        TEN_MINUTES_MS = TimeUtil.millisToNanos(10L * 60L * 1000L);
    }
    
    /**
     * Clears the info without touching the expiry; the empty codes alone force the next read to
     * refresh.
     */
    public static synchronized void clearCache() {
        getCachedCarrierIdentifier().simInfo.clear();
        getCachedCarrierIdentifier().networkInfo.clear();
        getCachedCarrierIdentifier().hashedNetworkId = "";
    }
    
    // Refreshes the cached carrier info when it is empty or has expired
    private static synchronized TelephonyUtils$CarrierIdentifier getCarrierIdentifier() {
        final long nanoTime = System.nanoTime();
        // The first call creates the holder if needed, so the direct field reads that follow are
        // not null.
        if (getCachedCarrierIdentifier().simInfo.isEmpty() || TelephonyUtils.carrierIdentifier.networkInfo.isEmpty() || nanoTime > TelephonyUtils.cacheExpiry) {
            TelephonyUtils.carrierIdentifier.simInfo = new TelephonyUtils$MccMncInfo(getSimOperator());
            TelephonyUtils.carrierIdentifier.networkInfo = new TelephonyUtils$MccMncInfo(getNetworkOperator());
            // With a blank operator name, or when hashing fails, hashedNetworkId keeps its
            // previous value, which is "" at first.
            if (StringUtils.isNotBlank(getNetworkOperatorName())) {
                try {
                    TelephonyUtils.carrierIdentifier.hashedNetworkId = ContactHasher.hash16(TelephonyUtils.carrierIdentifier.simInfo.mcc + TelephonyUtils.carrierIdentifier.simInfo.mnc + getNetworkOperatorName());
                }
                catch (HashException ex) {
                    Ln.e(ex, "Unable to create hashed network identifier", new Object[0]);
                }
            }
            // 21600000 ms is six hours, converted to nanoseconds to match System.nanoTime.
            TelephonyUtils.cacheExpiry = nanoTime + TimeUtil.millisToNanos(21600000L);
        }
        return TelephonyUtils.carrierIdentifier;
    }
    
    private static String getDefaultMccMnc() {
        final Configuration configuration = App.getInstance().getResources().getConfiguration();
        // The configuration's mcc and mnc are ints joined as text; mcc 310 with mnc 260 gives
        // "310260".
        final String mccMnc = String.valueOf(configuration.mcc) + String.valueOf(configuration.mnc);
        if (Strings.isEmpty(mccMnc)) {
            return "00000";
        }
        return mccMnc;
    }
    
    public static String getHashedNetworkId() {
        return getCarrierIdentifier().hashedNetworkId;
    }
    
    public static String getMccMnc() {
        return getCarrierIdentifier().simInfo.mccMnc;
    }
    
    public static String getNetworkOperatorName() {
        String override = null;
        // In debug builds a non-blank override takes the place of the operator name from the
        // device.
        if (Environment.isDebug() && StringUtils.isNotBlank(override = BuildPrefs.getTelephonyOverride(BuildPrefs$TELEPHONY_SET.NETWORK_NAME))) {
            return override;
        }
        return getTelephonyManager().getNetworkOperatorName();
    }
    
    private static String getNetworkOperator() {
        String override = null;
        if (Environment.isDebug() && StringUtils.isNotBlank(override = BuildPrefs.getTelephonyOverride(BuildPrefs$TELEPHONY_SET.NETWORK))) {
            return override;
        }
        // Only a GSM phone reads the network operator. Other types fall back to the
        // configuration's mcc/mnc.
        if (getTelephonyManager().getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
            return getTelephonyManager().getNetworkOperator();
        }
        return getDefaultMccMnc();
    }
    
    private static String getSimOperator() {
        String override = null;
        if (Environment.isDebug() && StringUtils.isNotBlank(override = BuildPrefs.getTelephonyOverride(BuildPrefs$TELEPHONY_SET.SIM))) {
            return override;
        }
        // Without a ready SIM, the configuration's mcc/mnc is used.
        if (isSimReady()) {
            return getTelephonyManager().getSimOperator();
        }
        return getDefaultMccMnc();
    }
    
    public static TelephonyManager getTelephonyManager() {
        if (TelephonyUtils.telephonyManager == null) {
            // "phone" is the name of the telephony system service.
            TelephonyUtils.telephonyManager = (TelephonyManager)App.getInstance().getSystemService("phone");
        }
        return TelephonyUtils.telephonyManager;
    }
    
    public static boolean isSimReady() {
        return getTelephonyManager().getSimState() == TelephonyManager.SIM_STATE_READY;
    }
    
    public static TelephonyUtils$CarrierIdentifier getCachedCarrierIdentifier() {
        if (TelephonyUtils.carrierIdentifier == null) {
            TelephonyUtils.carrierIdentifier = new TelephonyUtils$CarrierIdentifier();
            TelephonyUtils.cacheExpiry = System.nanoTime();
        }
        return TelephonyUtils.carrierIdentifier;
    }
}
