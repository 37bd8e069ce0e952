/*
 * Base for user link providers. userId is the serialized URI field, and user is a cached model
 * loaded on demand. Both constructors and setUser set the two together, so they stay in step.
 */
package com.path.internaluri.providers.users;

import com.path.base.App;
import com.path.internaluri.BaseInternalUriProvider;
import com.path.internaluri.UriField;
import com.path.model.BaseUserModel;
import com.path.server.path.model2.User;

import lombok.Getter;

public abstract class UsersInternalUriProvider extends BaseInternalUriProvider {
    @UriField @Getter
    String userId;
    /**
     * Transient, so it is left out of serialized state and rebuilt through getUser from userId.
     */
    transient User user;

    public UsersInternalUriProvider(String userId) {
        this.userId = userId;
    }

    public UsersInternalUriProvider(User user) {
        this.user = user;
        this.userId = user.getId();
    }

    UsersInternalUriProvider() { }

    public User getUser() {
        if (user == null) {
            // Loaded only while the cache is empty; if the model returns null, the next call looks
            // it up again.
            user = App.getService(BaseUserModel.class).getModelSafe(userId);
        }
        return user;
    }

    void setUser(User user) {
        this.user = user;
        this.userId = user.getId();
    }
}
