/*
 * Background task without network that reads the stored contact list from the user controller,
 * hands it to the subclass's onSuccess and logs any failure.
 */
package com.path.fragments;

import android.app.Fragment;

import com.path.base.App;
import com.path.base.tasks.SafeBackgroundTaskWithoutNetwork;
import com.path.common.util.Ln;
import com.path.controllers.PaperboyUserController;
import com.path.server.path.model2.User;

import java.util.List;

abstract class SyncWithDatabaseTask extends SafeBackgroundTaskWithoutNetwork {
    public SyncWithDatabaseTask(Fragment fragment) {
        super(fragment);
    }

    public List<User> queryContacts() {
        return App.getInstance(PaperboyUserController.class).getContactsList();
    }

    @Override
    public Object call() {
        return queryContacts();
    }

    @Override
    protected void onError(Throwable error) {
        Ln.e(error, "Unable to query database to update contacts list");
    }
}
