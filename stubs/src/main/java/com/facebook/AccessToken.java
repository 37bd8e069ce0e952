// Stand-in for the Facebook SDK (com.facebook.AccessToken), which can't be had here.
package com.facebook;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class AccessToken {
    final String token;
    final Date expires;
    final List<String> permissions;

    private AccessToken(String token, Date expires, List<String> permissions) {
        this.token = token;
        this.expires = expires;
        this.permissions = permissions == null ? new ArrayList<String>() : new ArrayList<String>(permissions);
    }

    /**
     * lastRefreshTime and accessTokenSource are dropped here, where the SDK's token keeps both.
     */
    public static AccessToken createFromExistingAccessToken(String accessToken, Date expirationTime, Date lastRefreshTime,
                                                            Object accessTokenSource, List<String> permissions) {
        return new AccessToken(accessToken, expirationTime, permissions);
    }
}
