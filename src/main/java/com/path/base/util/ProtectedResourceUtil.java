/*
 * Produces a device-info pair: the app session ID and its HMAC-SHA256 in hex, keyed by text read
 * from a raw resource and passed through nativeUtil.d. getDeviceInfo caches the pair after the
 * first success or failure.
 */
package com.path.base.util;

import com.path.base.R;
import com.path.base.App;
import com.path.common.util.HashUtil;
import com.path.common.util.IOUtils;
import com.path.common.util.bugs.ErrorReporting;
import com.path.common.util.commons.Hex;
import com.path.util.cpp.NativeUtil;

import java.io.IOException;
import java.security.Security;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ProtectedResourceUtil extends BaseEncryptUtil {
    @Inject
    NativeUtil nativeUtil;
    @Inject
    AnalyticsReporter analyticsReporter;
    private String password = null;

    @Inject
    public ProtectedResourceUtil() {
        password = getPassword();
    }

    public String readDeviceInfoResource(int resourceId) throws IOException {
        String obfuscated = IOUtils.readStringFromResource(App.getAppContext(), resourceId);
        // The whole resource text and its length are handed to nativeUtil.d, whose result becomes
        // the MAC key.
        return nativeUtil.d(obfuscated, obfuscated.length());
    }

    private String[] deviceInfo;

    public String[] getDeviceInfo() {
        if (deviceInfo == null) {
            String sessionId = App.getInstance().getSessionId();
            try {
                String key = readDeviceInfoResource(R.raw.device_info);
                Mac mac = Mac.getInstance("HmacSHA256");
                boolean macInitialized = false;
                Set<String> algorithms = Security.getAlgorithms("Mac");
                // The key is initialised with the algorithm name as the installed providers spell
                // it, matched without regard to case.
                for (String algorithm : algorithms) {
                    if ("HmacSHA256".equalsIgnoreCase(algorithm)) {
                        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), algorithm));
                        macInitialized = true;
                        break;
                    }
                }
                // This fallback is returned without caching, so the next call tries again.
                if (!macInitialized)
                    return new String[]{
                        sessionId,
                        ""
                    };
                deviceInfo = new String[] {
                    sessionId,
                    new String(Hex.encodeHex(mac.doFinal(sessionId.getBytes("UTF-8"))))
                };
            } catch (Throwable ex) {
                ErrorReporting.report("cannot create device info :/");
                deviceInfo = new String[] {
                    sessionId,
                    "cannot-build-info"
                };
            }
        }
        return deviceInfo;
    }

    private String getPassword() {
        return HashUtil.md5("PASSWORD_PLACEHOLDER");
    }
}
