/*
 * Turns location and activity-recognition intents into EventBus events, choosing the branch by the
 * intent's type string. A request_type_location intent posts an UpdatedLocationEvent with the
 * Location from its extras. A request_type_activity intent is reduced to at most one activity
 * type, which is posted as an AmbientTransitActivityUpdatedEvent. Intents that are null, carry no
 * type or carry any other type are ignored, and eventBus is filled through GeneratedDIAgent.
 */
package com.path.services;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.path.base.App;
import com.path.base.Environment;
import com.path.base.events.location.UpdatedLocationEvent;
import com.path.base.util.TimeUtil;
import com.path.common.util.Ln;
import com.path.controllers.AmbientPresenceController;
import com.path.controllers.AmbientPresenceController$ActivityType;
import com.path.controllers.message.MessageController;
import com.path.events.ambient.AmbientTransitActivityUpdatedEvent;
import com.path.support.PDIIntentService;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class AmbientPresenceIntentService extends PDIIntentService {
    @Inject
    EventBus eventBus;

    public AmbientPresenceIntentService() {
        super("AmbientPresenceIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String type = intent.getType();
        Ln.d("==================== AMBIENT PRESENCE INTENT SERIVCE - TYPE: %s ====================", type);
        if (type == null) {
            return;
        }
        if ("request_type_location".equals(type)) {
            Bundle bundle = intent.getExtras();
            // A missing location posts nothing.
            Location location = (Location) bundle.get("com.google.android.location.LOCATION");
            if (location != null) {
                eventBus.post(new UpdatedLocationEvent(location));
            }
        } else if ("request_type_activity".equals(type)) {
            if (ActivityRecognitionResult.hasResult(intent)) {
                ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
                // Debug runs log every probable activity with its confidence, and types absent
                // from the switch log an empty name.
                if (Environment.isDebug()) {
                    Ln.d("AMBIENT_LOG detection time: " + TimeUtil.formatTime(result.getTime()) + ", current time: " + TimeUtil.formatTime(System.currentTimeMillis()));
                    for (DetectedActivity act : result.getProbableActivities()) {
                        String activityName = "";
                        switch (act.getType()) {
                            case DetectedActivity.IN_VEHICLE:
                                activityName = "IN_VEHICLE";
                                break;
                            case DetectedActivity.ON_BICYCLE:
                                activityName = "ON_BICYCLE";
                                break;
                            case DetectedActivity.ON_FOOT:
                                activityName = "ON_FOOT";
                                break;
                            case DetectedActivity.STILL:
                                activityName = "STILL";
                                break;
                            case DetectedActivity.UNKNOWN:
                                activityName = "UNKNOWN";
                                break;
                            case DetectedActivity.TILTING:
                                activityName = "TILTING";
                                break;
                            case DetectedActivity.WALKING:
                                activityName = "WALKING";
                                break;
                            case DetectedActivity.RUNNING:
                                activityName = "RUNNING";
                                break;
                        }
                        Ln.d("AMBIENT_LOG activity: " + activityName + ", confidence: " + act.getConfidence());
                    }
                    Ln.d("AMBIENT_LOG ");
                }
                // Accept the best match only if it is confident enough and clearly ahead of the next candidate
                int otherConfidence = 0;
                AmbientPresenceController$ActivityType acceptedType = null;
                // Activities that toActivityType maps to null are skipped. The first mapped one is
                // accepted at confidence 80 or more, and ends the search with nothing if it is
                // below 50. From 50 to 79 it is held while the next mapped one is checked, and it
                // is dropped if that one is fewer than 30 points behind. For example, RUNNING 70
                // then WALKING 35 keeps RUNNING (difference 35), while RUNNING 70 then IN_VEHICLE
                // 45 drops it (difference 25). A held type with no later mapped activity stays
                // accepted.
                for (DetectedActivity act : result.getProbableActivities()) {
                    AmbientPresenceController$ActivityType candidateType = toActivityType(act.getType());
                    if (candidateType == null) {
                        continue;
                    }
                    if (otherConfidence > 0) {
                        if (otherConfidence - act.getConfidence() < 30) {
                            acceptedType = null;
                        }
                        break;
                    }
                    if (act.getConfidence() >= 80) {
                        acceptedType = candidateType;
                        break;
                    } else if (act.getConfidence() < 50) {
                        break;
                    }
                    otherConfidence = act.getConfidence();
                    acceptedType = candidateType;
                }

                // NONE, from walking or still, is posted as well; only a null result posts
                // nothing.
                if (acceptedType != null) {
                    Ln.d("AMBIENT_LOG Sending event for activity type: " + acceptedType);
                    App.getInstance(MessageController.class);
                    eventBus.post(new AmbientTransitActivityUpdatedEvent(acceptedType));
                }
            }
        }
    }

    /**
     * Walking and still both become NONE, and any other type, including ON_FOOT, UNKNOWN and
     * TILTING, gives null so the selection loop skips it.
     */
    private AmbientPresenceController$ActivityType toActivityType(int type) {
        AmbientPresenceController$ActivityType result = null;
        switch (type) {
            case DetectedActivity.IN_VEHICLE:
                result = AmbientPresenceController$ActivityType.DRIVING;
                break;
            case DetectedActivity.ON_BICYCLE:
                result = AmbientPresenceController$ActivityType.CYCLING;
                break;
            case DetectedActivity.RUNNING:
                result = AmbientPresenceController$ActivityType.RUNNING;
                break;
            case DetectedActivity.WALKING:
            case DetectedActivity.STILL:
                result = AmbientPresenceController$ActivityType.NONE;
                break;
        }

        return result;
    }
}
