package com.path.base.controllers;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.UserSession;
import com.path.base.jobs.JobManager;
import com.path.base.jobs.user.PostSettingsJob;
import com.path.common.util.Ln;
import com.path.model.ObjectCacheModel;
import com.path.paymentv3.PaymentControllerV3;
import com.path.server.path.model2.ObjectCache;
import com.path.server.path.response2.BaseSettingsResponse;

import javax.inject.Inject;

/**
 * Holds the user's settings: in memory, in the object cache, and on the server. Reads never return
 * null; with nothing known yet they give default settings (isDefaultSettings() is true).
 */
public abstract class BaseSettingsController {
    static final String CACHE_KEY = "user_settings";

    protected final BaseWebServiceClient client;
    protected final JobManager jobManager;
    protected final ObjectCacheModel objectCacheModel;
    protected final UserSession session;
    @Inject PaymentControllerV3 paymentControllerV3;

    private volatile BaseSettingsResponse.BaseSettings settings;

    public BaseSettingsController(BaseWebServiceClient client, JobManager jobManager, ObjectCacheModel objectCacheModel, UserSession session) {
        this.client = client;
        this.jobManager = jobManager;
        this.objectCacheModel = objectCacheModel;
        this.session = session;
    }

    public static BaseSettingsController getInstance() {
        return App.getInstance(BaseSettingsController.class);
    }

    protected abstract Class<? extends BaseSettingsResponse.BaseSettings> getSettingsClass();

    /**
     * The known settings; forceFetch asks the server first (off the main thread) and falls back to
     * the known ones when that fails.
     */
    public BaseSettingsResponse.BaseSettings getSettings(boolean forceFetch) {
        if (forceFetch) {
            try {
                return fetchSettings(true);
            } catch (RuntimeException e) {
                Ln.w(e, "could not fetch settings, using the cached ones");
            }
        }
        return getCachedSettings(settings == null);
    }

    /**
     * Never touches the network. fromDisk re-reads the object cache; otherwise the settings in
     * memory win, which matters while an upload of newer settings is still running.
     */
    public BaseSettingsResponse.BaseSettings getCachedSettings(boolean fromDisk) {
        BaseSettingsResponse.BaseSettings current = settings;
        if (fromDisk || current == null) {
            BaseSettingsResponse.BaseSettings cached = objectCacheModel.getCachedObject(CACHE_KEY, getSettingsClass(), true);
            if (cached != null) {
                current = cached;
                settings = cached;
            }
        }
        return current != null ? current : createDefaultSettings();
    }

    /**
     * Loads the settings from the server unless real ones are known and force is off; they are
     * cached and onSettingsLoaded runs. Logged-out users get the cached or default settings.
     */
    public BaseSettingsResponse.BaseSettings fetchSettings(boolean force) {
        BaseSettingsResponse.BaseSettings current = settings;
        if (!force && current != null && !current.isDefaultSettings()) {
            return current;
        }
        if (!session.isLoggedIn()) {
            return getCachedSettings(true);
        }
        BaseSettingsResponse response = client.getUserSettings();
        BaseSettingsResponse.BaseSettings fetched = response == null ? null : response.getSettings();
        if (fetched == null) {
            return getCachedSettings(true);
        }
        setSettings(fetched);
        onSettingsLoaded();
        return fetched;
    }

    /**
     * Takes settings the server confirmed.
     */
    public void setSettings(BaseSettingsResponse.BaseSettings newSettings) {
        cacheSettings(newSettings);
    }

    public void cacheSettings(BaseSettingsResponse.BaseSettings newSettings) {
        settings = newSettings;
        ObjectCache objectCache = new ObjectCache(CACHE_KEY);
        objectCache.setObj(newSettings);
        objectCacheModel.save(objectCache, false, true);
    }

    /**
     * Keeps the change locally and sends it to the server in the background.
     */
    public void saveSettings(BaseSettingsResponse.BaseSettings newSettings) {
        cacheSettings(newSettings);
        uploadSettings(newSettings);
    }

    public void uploadSettings(BaseSettingsResponse.BaseSettings newSettings) {
        jobManager.addJob(new PostSettingsJob(newSettings));
    }

    /**
     * Location needs both the device's location service and the user's setting; an unset setting
     * counts as on.
     */
    public boolean isLocationEnabled() {
        BaseSettingsResponse.BaseSettings current = getCachedSettings(false);
        Boolean enabled = current.getAppSettings() == null ? null : current.getAppSettings().getLocationEnabled();
        return !Boolean.FALSE.equals(enabled) && App.getInstance().isLocationServiceEnabled();
    }

    protected void onSettingsLoaded() {
    }

    protected BaseSettingsResponse.BaseSettings createDefaultSettings() {
        BaseSettingsResponse.BaseSettings defaults = App.getInstance(getSettingsClass());
        defaults.setDefaultSettings(true);
        return defaults;
    }
}
