/*
 * Reads and writes build and debug settings in the "build" SharedPreferences file, and resolves
 * which API and messaging hosts the app uses. Host configs are resolved lazily and cached in
 * static fields. The API cache is guarded by hostConfigLock and may need a network fetch of remote
 * settings, while the messaging cache is read from preferences only. The setters write with commit
 * and null the matching cache, so the next getter call resolves again. Most toggles are gated by
 * Environment.isDebug or isProduction, so a stored value can exist yet be ignored in another
 * build.
 */
package com.path.base.prefs;

import android.content.SharedPreferences;
import android.net.Uri;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.Environment;
import com.path.base.PathPreferenceManager;
import com.path.base.UserSession;
import com.path.base.activities.test.FPSWindowHelper;
import com.path.base.config.HostConfig;
import com.path.base.config.ScrollAwareImageLoaderSettings;
import com.path.base.jobs.store.UpdateProductsJob;
import com.path.base.util.JsonUtil;
import com.path.base.util.MyDefaultHttpClient;
import com.path.common.util.Ln;
import com.path.server.path.response2.ApiSettingsResponse;

import java.net.URI;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;

public class BuildPrefs {
    private static ScrollAwareImageLoaderSettings imageLoaderSettings;

    private static final Object hostConfigLock = new Object();
    private static HostConfig cachedApiHostConfig = null;

    private static final Object msgConfigLock = new Object();
    private static HostConfig cachedMsgHostConfig = null;

    /**
     * This fills the same cache through getApiHostConfig, so the source matches the config that
     * getApiHostConfig returns.
     */
    public static HostConfig.Source getApiHostSource() {
        synchronized (hostConfigLock) {
            if (cachedApiHostConfig == null) {
                getApiHostConfig();
            }
            return cachedApiHostConfig.source;
        }
    }

    /**
     * Callers get the cached value until saveHostConfig clears it for the main slot. The whole
     * resolution, including any network fetch, runs while holding hostConfigLock, so concurrent
     * callers wait for it.
     */
    public static HostConfig getApiHostConfig() {
        synchronized (hostConfigLock) {
            if (cachedApiHostConfig == null) {
                // In debug builds the stored main slot decides. A valid API_CONFIG entry is
                // refreshed from the server when possible, a valid entry of any other source is
                // used as is, and an invalid one picks a strategy by its source.
                if (Environment.isDebug()) {
                    try {
                        HostConfig config = loadApiHostConfig(null);
                        if (config.valid()) {
                            if (config.source == HostConfig.Source.API_CONFIG) {
                                try {
                                    config = fetchApiHostConfig();
                                } catch (Throwable t) {
                                    // keep the stored config
                                }
                            }
                            cachedApiHostConfig = config;
                        } else {
                            switch (config.source) {
                                case API_CONFIG:
                                    cachedApiHostConfig = fetchApiHostConfig();
                                    break;
                                case CUSTOM:
                                    // getCustomApiHostConfig returns null when the custom slot's
                                    // source is not CUSTOM; the check below replaces that null
                                    // with the default.
                                    cachedApiHostConfig = getCustomApiHostConfig();
                                    break;
                                default:
                                    cachedApiHostConfig = HostConfig.API_HOST;
                            }
                        }
                    } catch (Throwable t) {
                        Ln.e(t);
                    }
                    // Any failure above, a null custom slot or an invalid result ends in
                    // HostConfig.API_HOST, so the debug path always leaves a non-null cache.
                    if (cachedApiHostConfig == null || !cachedApiHostConfig.valid()) {
                        cachedApiHostConfig = HostConfig.API_HOST;
                    }
                } else if (isCustom(loadApiHostConfig(null))) {
                    // A custom host (e.g. a server on this machine) is honored in every build.
                    cachedApiHostConfig = loadApiHostConfig(null);
                } else {
                    // Otherwise the host comes from the remote settings call, and any error there
                    // falls back to HostConfig.API_HOST.
                    try {
                        cachedApiHostConfig = fetchApiHostConfig();
                    } catch (Throwable t) {
                        Ln.e(t, "error while getting api settings, fallback to default production settings");
                        cachedApiHostConfig = HostConfig.API_HOST;
                    }
                }
            }
            return cachedApiHostConfig;
        }
    }

    /**
     * The main slot uses unprefixed keys and is what getApiHostConfig reads; saving it also resets
     * the API cache.
     */
    public static void setApiHostConfig(HostConfig hostConfig) {
        saveHostConfig(hostConfig, "");
    }
    /**
     * The "custom_" slot is read only through getCustomApiHostConfig, and saving it leaves the
     * cached API host untouched.
     */
    public static void setCustomApiHostConfig(HostConfig hostConfig) {
        saveHostConfig(hostConfig, "custom_");
    }

    public static void setArtificialRequestDelay(long value) {
        getPreferences().edit()
                .putLong("artificial_request_delay", value)
                .commit();
    }

    public static long getArtificialRequestDelay() {
        return getPreferences().getLong("artificial_request_delay", 0);
    }

    public static void setLoggingEnabled(boolean enable) {
        getPreferences().edit()
                .putBoolean("enable_logging", enable)
                .commit();
    }

    /**
     * Always false in production; otherwise the stored flag, which defaults to true in debug
     * builds and false elsewhere.
     */
    public static boolean isLoggingEnabled() {
        return !Environment.isProduction() && getPreferences().getBoolean("enable_logging", Environment.isDebug());
    }

    public static void setResponseLoggingEnabled(boolean enable) {
        getPreferences().edit()
                .putBoolean("enable_response_logging", enable)
                .commit();
    }

    public static boolean isResponseLoggingEnabled() {
        // Active file logging makes this true even in production, because the production check
        // only guards the stored flag.
        return isFileLoggingEnabled() || (!Environment.isProduction() && getPreferences().getBoolean("enable_response_logging", Environment.isDebug()));
    }

    public static boolean isFileLoggingEnabled() {
        return Ln.isFileLoggingEnabled();
    }

    public static void enableFileLogging() {
        Ln.enableFileLogging();
    }

    public static Uri getLogFileUri() {
        return Ln.disableFileLoggingAndGetLogFileUri(App.getLogLevel());
    }

    public static void deleteLogFile() {
        Ln.disableFileLoggingAndDeleteLogFile(App.getLogLevel());
    }

    public static HostConfig getCustomApiHostConfig() {
        // Returns null unless the stored source is CUSTOM, or HostConfig.defaultSource is CUSTOM
        // when no source is stored; validity is not checked here.
        HostConfig config = loadApiHostConfig("custom_");
        if (config.source != HostConfig.Source.CUSTOM) {
            return null;
        } else {
            return config;
        }
    }


    private static HostConfig loadApiHostConfig(String prefix) {
        if (prefix == null) {
            prefix = "";
        }
        SharedPreferences prefs = getPreferences();

        // Missing keys give host null, port -1 and SSL on. An absent or unknown source name falls
        // back to HostConfig.defaultSource, because valueOf's exception is swallowed.
        String host = prefs.getString(prefix + "api_config_host", null);
        int port = prefs.getInt(prefix + "api_config_port", -1);
        boolean useSsl = prefs.getBoolean(prefix + "api_config_use_ssl", true);

        String ss = prefs.getString(prefix + "api_config_source",HostConfig.defaultSource.name());
        HostConfig.Source source = HostConfig.defaultSource;
        try {
            source = HostConfig.Source.valueOf(ss);
        } catch (Throwable e) {}

        return HostConfig.create(host, port, useSsl, source);
    }

    /**
     * True only for a non-null, valid config whose source is CUSTOM; this gate lets host settings
     * persist and apply outside debug builds.
     */
    private static boolean isCustom(HostConfig config) {
        return config != null && config.valid() && config.source == HostConfig.Source.CUSTOM;
    }

    /**
     * Outside debug builds only a custom config is saved. A null config removes all four keys of
     * the slot.
     */
    private static void saveHostConfig(HostConfig config, String prefix) {
        // isCustom(null) is false, so outside debug builds a null config is ignored rather than
        // clearing the slot.
        if (Environment.isDebug() || isCustom(config)) {
            if (config == null) {
                getPreferences().edit()
                        .remove(prefix + "api_config_host")
                        .remove(prefix + "api_config_port")
                        .remove(prefix + "api_config_use_ssl")
                        .remove(prefix + "api_config_source")
                        .commit();
            } else {
                getPreferences().edit()
                        .putString(prefix + "api_config_host", config.host)
                        .putInt(prefix + "api_config_port", config.port)
                        .putBoolean(prefix + "api_config_use_ssl", config.secure)
                        .putString(prefix + "api_config_source", config.source.name())
                        .commit();
            }
            // Only the main slot clears cachedApiHostConfig and sets HostConfig.defaultSource,
            // which then becomes the fallback source for any slot with no stored source.
            if ("".equals(prefix)) {
                cachedApiHostConfig = null;
                if (config != null && config.source != null) {
                    HostConfig.defaultSource = config.source;
                }
            }
        }
    }

    /**
     * Works like the API host but with no fetch. In debug builds, or when the stored entry is
     * custom, a valid stored entry is used, and otherwise HostConfig.MESSAGING_HOST. The result is
     * cached until setMsgHostConfig clears it.
     */
    public static HostConfig getMsgHostConfig() {
        if (cachedMsgHostConfig == null) {
            if (Environment.isDebug() || isCustom(loadMsgHostConfig())) {
                HostConfig config = loadMsgHostConfig();
                if (config.valid()) {
                    cachedMsgHostConfig = config;
                } else {
                    cachedMsgHostConfig = HostConfig.MESSAGING_HOST;
                }
            } else {
                cachedMsgHostConfig = HostConfig.MESSAGING_HOST;
            }
        }
        return cachedMsgHostConfig;
    }

    /**
     * Same defaults and fallback to HostConfig.defaultSource as loadApiHostConfig, for the single
     * "msg_" slot.
     */
    private static HostConfig loadMsgHostConfig() {
        SharedPreferences prefs = getPreferences();

        String host = prefs.getString("msg_config_host", null);
        int port = prefs.getInt("msg_config_port", -1);
        boolean useSsl = prefs.getBoolean("msg_config_use_ssl", true);

        String ss = prefs.getString("msg_config_source",HostConfig.defaultSource.name());
        HostConfig.Source source = HostConfig.defaultSource;
        try {
            source = HostConfig.Source.valueOf(ss);
        } catch (Throwable e) {}

        return HostConfig.create(host, port, useSsl, source);
    }

    public static void setMsgHostConfig(HostConfig config) {
        // As in saveHostConfig, non-debug builds save only a valid CUSTOM config and ignore null.
        if (Environment.isDebug() || isCustom(config)) {
            if (config == null) {
                getPreferences().edit()
                        .remove("msg_config_host")
                        .remove("msg_config_port")
                        .remove("msg_config_use_ssl")
                        .remove("msg_config_source")
                        .commit();
            } else {
                getPreferences().edit()
                        .putString("msg_config_host", config.host)
                        .putInt("msg_config_port", config.port)
                        .putBoolean("msg_config_use_ssl", config.secure)
                        .putString("msg_config_source", config.source.name())
                        .commit();
            }
            cachedMsgHostConfig = null;
        }
    }

    /**
     * Sends the web service client's standard headers, plus an oauth_token query parameter when a
     * session token exists. BasicResponseHandler throws for statuses of 300 and above, and every
     * error propagates to the caller. A blank "api" value maps to HostConfig.API_HOST; any other
     * value is parsed as a config tagged API_CONFIG.
     */
    private static HostConfig fetchApiHostConfig() throws Throwable {
        final HttpClient httpClient = new MyDefaultHttpClient();

        final HttpGet request = new HttpGet();
        BaseWebServiceClient webServiceClient = App.get(BaseWebServiceClient.class);
        webServiceClient.setRequestHeaders(request, null);
        final UserSession userSession = App.get(UserSession.class);
        String token = userSession.getToken();
        Uri apiSettingUri = Uri.parse("https://api.service.example/x/route").buildUpon().build();
        Uri.Builder builder = apiSettingUri.buildUpon();
        if (token != null) {
            builder.appendQueryParameter("oauth_token", token);
        }
        request.setURI(new URI(builder.build().toString()));

        BasicResponseHandler handler = new BasicResponseHandler();
        String rawResponse = httpClient.execute(request, handler);
        ApiSettingsResponse clientResponse = JsonUtil.parse(rawResponse, ApiSettingsResponse.class);
        String apiString = clientResponse.getApi();

        HostConfig config;

        if (StringUtils.isBlank(apiString)) {
            config = HostConfig.API_HOST;
        } else {
            config = HostConfig.parse(apiString, HostConfig.Source.API_CONFIG);
        }

        return config;
    }

    /**
     * Needs a debug build, FPS support on the device and the stored flag, which defaults to off.
     */
    public static boolean isShowFpsEnabled() {
        return Environment.isDebug() && FPSWindowHelper.isSupported() && getPreferences().getBoolean("show_fps", false);
    }

    public static boolean setShowFpsEnabled(boolean value) {
        return getPreferences().edit().putBoolean("show_fps", value).commit();
    }

    public static boolean isAnnouncementDebugTimeoutEnabled() {
        return !Environment.isProduction() && getPreferences().getBoolean("use_announcement_debug_timeout", true);
    }

    public static boolean setAnnouncementDebugTimeoutEnabled(boolean value) {
        return getPreferences().edit().putBoolean("use_announcement_debug_timeout", value).commit();
    }

    /**
     * Overrides are honored only in debug builds; elsewhere this returns null whatever is stored
     * under the constant's key.
     */
    public static String getValue(BuildPrefs$TELEPHONY_SET set) {
        return Environment.isDebug() ? getPreferences().getString(set.key, null) : null;
    }

    public static String getTelephonyOverride(BuildPrefs$TELEPHONY_SET set) {
        return getValue(set);
    }

    /**
     * Writes with no build check, so a value saved in another build stays unused until a debug
     * build reads it.
     */
    public static void setValue(BuildPrefs$TELEPHONY_SET set, String value) {
        getPreferences().edit().putString(set.key, value).commit();
    }

    /**
     * Production always gets null; other builds get the stored catalog, or "qa" when none is set.
     */
    public static String getStoreCatalog() {
        return Environment.isProduction() ? null : getPreferences().getString("store_catalog", "qa");
    }

    /**
     * Debug only. A blank value removes the key, so the getter falls back to "qa". Any change then
     * calls UpdateProductsJob.registerJob.
     */
    public static void setStoreCatalog(String value) {
        if (Environment.isDebug()) {
            if (StringUtils.isBlank(value)) {
                getPreferences().edit()
                        .remove("store_catalog")
                        .commit();
            } else {
                getPreferences().edit()
                        .putString("store_catalog", value)
                        .commit();
            }
            UpdateProductsJob.registerJob();
        }
    }

    /**
     * Every setting in this class lives in the "build" preferences file, obtained through
     * PathPreferenceManager with the app context.
     */
    private static SharedPreferences getPreferences() {
        return PathPreferenceManager.getInstance(App.getContext()).getSharedPreferences("build");
    }
}
