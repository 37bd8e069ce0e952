/*
 * Describes a server endpoint as host, port, scheme and the source of the setting, with constants
 * for the built-in servers. parse turns a host or URL string into a config, assuming https when no
 * scheme is given. toString rebuilds a URL prefix, leaving out the port when it is -1. valid
 * requires a non-blank host and a known source. For equality, configs whose source is API_CONFIG
 * or CUSTOM match any config with that same source, while other configs must match in every field.
 */
package com.path.base.config;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.commons.lang3.StringUtils;

public class HostConfig {
    public final String host;
    public final int port;
    public final String scheme;
    /**
     * Set in the constructor from the same flag as scheme, so the two always agree.
     */
    public final boolean secure;
    public final Source source;

    /**
     * Port -1 means no explicit port: toString omits it and the scheme's default port applies.
     */
    public static HostConfig API_HOST = new HostConfig("api.app.example", -1, true, Source.BUILT_IN);
    public static HostConfig STAGING_HOST = new HostConfig("staging.app.example", -1, true, Source.BUILT_IN);
    public static HostConfig EVEREST_HOST = new HostConfig("everest.app.example", -1, true, Source.BUILT_IN);
    public static HostConfig GAMMA1_HOST = new HostConfig("gamma1.app.example", -1, true, Source.BUILT_IN);
    public static HostConfig GAMMA2_HOST = new HostConfig("gamma2.app.example", -1, true, Source.BUILT_IN);
    public static HostConfig IC_HOST = new HostConfig("ic.app.example", -1, true, Source.BUILT_IN);
    public static HostConfig ALPHA_HOST = new HostConfig("alpha-api.lab.example", 5556, false, Source.BUILT_IN);
    public static HostConfig KR_API_HOST = new HostConfig("kr-api.app.example", 443, true, Source.BUILT_IN);
    public static HostConfig MESSAGING_HOST = new HostConfig("messaging.app.example", 443, true, Source.BUILT_IN);
    public static HostConfig ALPHA_MESSAGING_HOST = new HostConfig("alpha-messaging-ejabberd.lab.example", 5222, true, Source.BUILT_IN);
    public static HostConfig MSG_HOST = new HostConfig("msg.app.example", 443, true, Source.BUILT_IN);
    public static Source defaultSource = Source.API_CONFIG;

    private HostConfig(String host, int port, boolean secure, Source source) {
        this.host = host;
        this.port = port;
        this.scheme = secure ? "https" : "http";
        this.secure = secure;
        this.source = source;
    }

    @Override
    public String toString() {
        return (secure ? "https://" : "http://") + host + (port > -1 ? (":" + port) : "");
    }

    public boolean valid() {
        return StringUtils.isNotBlank(host) && source != Source.UNKNOWN;
    }

    public static HostConfig create(String host, int port, boolean secure, Source source) {
        return new HostConfig(host, port, secure, source);
    }

    public static HostConfig parse(String api, Source source) throws IOException, URISyntaxException {
        if (api == null) {
            throw new IOException("looks like json is not valid or API is empty in response");
        }
        if (!api.startsWith("http")) {
            api = "https://" + api;
        }
        // URI.toURL throws IllegalArgumentException for a relative URI and MalformedURLException,
        // an IOException, for an unknown protocol; getPort returns -1 when none is given, matching
        // the built-in convention.
        URL apiUrl = new URI(api).toURL();
        return create(apiUrl.getHost(), apiUrl.getPort(), api.startsWith("https"), source);
    }

    @Override
    public boolean equals(Object object) {
        boolean result = false;
        if (object instanceof HostConfig) {
            HostConfig that = (HostConfig) object;
            // The receiver's source picks the rule: for API_CONFIG or CUSTOM, configs with
            // different hosts or ports still compare equal when their sources match.
            if (this.source == Source.API_CONFIG || this.source == Source.CUSTOM) {
                result = this.source == that.source;
            } else {
                result = this.host.equals(that.host)
                        && this.port == that.port
                        && this.secure == that.secure
                        && this.source == that.source;
            }
        }
        return result;
    }

    public enum Source {
        API_CONFIG,
        BUILT_IN,
        CUSTOM,
        UNKNOWN
    }
}
