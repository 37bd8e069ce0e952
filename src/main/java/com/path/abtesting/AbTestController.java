package com.path.abtesting;

import com.path.base.util.BaseActivityHelper;
import com.path.common.util.Ln;
import com.path.server.path.response2.BaseSettingsResponse;

import org.json.JSONObject;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Hands analytics events and settings to the A/B testing service. That service can't be reached
 * from this build, so events are only logged and every test keeps its control value
 * (AbTestConfig).
 */
@Singleton
public class AbTestController {
    @Inject
    public AbTestController() {
    }

    public void onHelperCreated(BaseActivityHelper helper) {
        Ln.d("a/b tests for %s", helper.getClass().getSimpleName());
    }

    public void track(String eventName, JSONObject properties) {
        Ln.d("a/b event %s %s", eventName, properties);
    }

    public void updateSettings(BaseSettingsResponse.BaseSettings settings) {
        Ln.d("a/b settings updated");
    }
}
