/*
 * Builds the workout presence card for running and cycling. show picks the presence type and opens
 * the card, and onCreateView works out the title and description once, which getTitleText and
 * getDescriptionText then return.
 */
package com.path.fragments.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.path.R;
import com.path.base.activities.BaseActivity;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.server.path.model2.AmbientPresence;

import org.apache.commons.lang3.StringUtils;

/**
 * Card for a RUNNING or CYCLING presence; both share it. Without a presence it opens as RUNNING.
 */
public class WorkoutInfoCard extends AmbientCardFragment {

    /**
     * Both stay null until onCreateView fills them.
     */
    private String titleText;
    private String description;

    public static void show(BaseActivity activity, Origin origin, String userName, String jabberId, AmbientPresence ambientPresence) {
        // A null presence falls back to RUNNING, so the card can open without one.
        AmbientType type = ambientPresence != null ? ambientPresence.getType() : AmbientType.RUNNING;
        openSettings(activity, WorkoutInfoCard.class, FRAG_TAG, createArguments(jabberId, type, origin, userName));
    }

    @Override
    protected int getBackgroundColor() {
        return getResources().getColor(R.color.ambient_color_workout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A personal title needs arguments, an origin other than ME and a non-empty user name;
        // otherwise the generic title below is used.
        if (getArguments() != null && getOrigin() != Origin.ME && !StringUtils.isEmpty(getUserName())) {
            // CYCLING gets the cycling title; any other type, RUNNING included, gets the running
            // one.
            titleText = getString(getAmbientType() == AmbientType.CYCLING ? R.string.ambient_presence_title_cycling : R.string.ambient_presence_title_running);
            description = getString(R.string.workout_card_user_description, getUserName());
        }
        if (titleText == null) {
            titleText = getString(R.string.workout_card_title);
        }
        String defaultDescription = getString(R.string.workout_card_description);
        // Without a personal description the default text is used; with one, and the setting off,
        // the default text is appended after a space.
        if (description == null) {
            description = defaultDescription;
        } else if (!isSettingEnabled()) {
            description += " " + defaultDescription;
        }
        return view;
    }

    @Override
    protected String getTitleText() {
        return titleText;
    }

    @Override
    protected String getDescriptionText() {
        return description;
    }
}
