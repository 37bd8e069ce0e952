/*
 * Reads and changes the user's ambient-sharing flags, which live in the app settings that the base
 * settings controller loads and saves. Each setter fetches the current settings object, changes
 * one flag in its app settings, and saves only when triggerSync is true. setAmbientSetting then
 * posts an AmbientSettingUpdateEvent on the injected bus. The readers treat default settings as
 * everything off, and once the base class has loaded settings a FetchedSettingsEvent is posted.
 */
package com.path.controllers;

import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.UserSession;
import com.path.base.controllers.BaseSettingsController;
import com.path.base.jobs.JobManager;
import com.path.events.FetchedSettingsEvent;
import com.path.events.ambient.AmbientSettingUpdateEvent;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.model.ObjectCacheModel;
import com.path.server.path.response2.BaseSettingsResponse;
import com.path.server.path.response2.SettingsResponse;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SettingsController extends BaseSettingsController {
    final EventBus eventBus;

    @Inject
    public SettingsController(BaseWebServiceClient client, JobManager jobManager, ObjectCacheModel objectCacheModel,
                              UserSession session, EventBus eventBus) {
        super(client, jobManager, objectCacheModel, session);
        this.eventBus = eventBus;
    }

    /**
     * Gives the base class SettingsResponse.Settings as the concrete settings type, and the casts
     * in this class expect getSettings to return that type.
     */
    @Override
    protected Class<? extends BaseSettingsResponse.BaseSettings> getSettingsClass() {
        return SettingsResponse.Settings.class;
    }

    /**
     * RUNNING and CYCLING both write the one workout flag, so setting either also changes what
     * isAmbientEnabled reports for the other. Types with no case here, such as ONLINE, change no
     * flag, but the event below is still posted for them.
     */
    public void setAmbientSetting(AmbientType ambientType, boolean value, boolean triggerSync) {
        SettingsResponse.Settings settings = (SettingsResponse.Settings) getSettings(false);
        switch(ambientType) {
            case LOCATION:
                settings.getAppSettings().setAmbientLocation(value);
                break;
            case MUSIC:
                settings.getAppSettings().setAmbientMusic(value);
                break;
            case RUNNING:
            case CYCLING:
                settings.getAppSettings().setAmbientWorkout(value);
                break;
            case DRIVING:
                settings.getAppSettings().setAmbientTransit(value);
                break;
            case BATTERY:
                settings.getAppSettings().setAmbientLowBattery(value);
                break;
        }

        // With triggerSync false the change is only made on the returned settings object and is
        // not saved.
        if(triggerSync) {
            saveSettings(settings);
        }

        // Posted whether or not a save ran, carrying the requested value.
        eventBus.post(new AmbientSettingUpdateEvent(ambientType, value));
    }

    public void setAmbientAccepted(boolean value, boolean triggerSync) {
        SettingsResponse.Settings settings = (SettingsResponse.Settings) getSettings(false);
        settings.getAppSettings().setAmbientAccepted(value);
        if(triggerSync) {
            saveSettings(settings);
        }
    }

    /**
     * Applied when the welcome tutorial is done: the user has seen what ambient statuses share.
     */
    public void applyTutorialSettings(boolean ambientAccepted, boolean triggerSync) {
        setAmbientAccepted(ambientAccepted, triggerSync);
    }

    public boolean isAmbientAccepted() {
        SettingsResponse.Settings settings = (SettingsResponse.Settings) getSettings(false);
        // Default settings count as not accepted whatever the stored flag says, and a null flag
        // also reads as false through Boolean.TRUE.equals.
        if(settings.isDefaultSettings()) {
            return false;
        } else {
            SettingsResponse.Settings.AppSettings appSettings = settings.getAppSettings();
            return Boolean.TRUE.equals(appSettings.getAmbientAccepted());
        }
    }

    public boolean isAmbientEnabled(AmbientType ambientType) {
        SettingsResponse.Settings settings = (SettingsResponse.Settings) getSettings(false);

        // With default settings every type reads as disabled, OPEN_PLACE included.
        if(settings.isDefaultSettings()) {
            return false;
        } else {
            SettingsResponse.Settings.AppSettings appSettings = settings.getAppSettings();
            switch(ambientType) {
                case LOCATION:
                    // Location needs both the stored flag and the device location service, so a
                    // true flag with the service off gives false.
                    return Boolean.TRUE.equals(appSettings.getAmbientLocation()) && App.getInstance().isLocationServiceEnabled();
                case MUSIC:
                    return Boolean.TRUE.equals(appSettings.getAmbientMusic());
                case DRIVING:
                    return Boolean.TRUE.equals(appSettings.getAmbientTransit());
                case RUNNING:
                case CYCLING:
                    return Boolean.TRUE.equals(appSettings.getAmbientWorkout());
                case BATTERY:
                    return Boolean.TRUE.equals(appSettings.getAmbientLowBattery());
                case ONLINE:
                    return Boolean.TRUE.equals(appSettings.getAmbientPresence());
                // OPEN_PLACE has no stored flag and is on whenever the settings are not the
                // defaults.
                case OPEN_PLACE:
                    return true;
                default:
                    return false;
            }
        }

    }

    @Override
    protected void onSettingsLoaded() {
        // The base load runs first, so subscribers to FetchedSettingsEvent see the loaded
        // settings.
        super.onSettingsLoaded();
        eventBus.post(new FetchedSettingsEvent());
    }
}
