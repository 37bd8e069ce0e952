package com.path.support;

import android.app.IntentService;

import com.path.base.App;

/**
 * An intent service whose @Inject fields are filled when it is created.
 */
public abstract class PDIIntentService extends IntentService {

    public PDIIntentService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        App.injectMembers(this);
    }
}
