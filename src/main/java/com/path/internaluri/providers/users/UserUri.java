/*
 * Binds userId both to the internal path "users/{userId}" and to the first regex group of the web
 * profile URL. createFor builds an instance by taking the concrete subclass from App's service
 * registry and setting its id.
 */
package com.path.internaluri.providers.users;

import com.path.base.App;
import com.path.internaluri.UriClass;
import com.path.internaluri.UriField;
import com.path.server.path.model2.User;

@UriClass(value = "users/{userId}", prefixInternalScheme = true, serverCustomRegex = "https?://(?:www.)?app.example/m/users/([^\\?]+)")
public abstract class UserUri extends UsersInternalUriProvider {
    @UriField(groupIndex = 1)
    void _setUserId(String userId) {
        this.userId = userId;
    }

    @UriField(groupIndex = 1)
    String _getUserId() {
        return userId;
    }

    public static <T extends UserUri> T createFor(User user) {
        return createFor(user.getId());
    }

    public static <T extends UserUri> T createFor(String userId) {
        // The concrete class is whatever App binds for UserUri; the cast to T is unchecked, so a
        // mismatched T only fails where the result is used.
        UserUri userUri = App.getService(UserUri.class);
        userUri.userId = userId;
        return (T) userUri;
    }
}
