/*
 * Shows an ambient card for a DRIVING presence. No presence details are stored, so its text
 * depends only on the origin, the user name and whether the setting is enabled.
 */
package com.path.fragments.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.path.base.activities.BaseActivity;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.server.path.model2.AmbientPresence;

import org.apache.commons.lang3.StringUtils;

public class TransitInfoCard extends AmbientCardFragment {

    public static void showCard(BaseActivity activity, Origin origin, String userId, String jabberId, AmbientPresence ambientPresence) {
        // The presence is ignored; only the ids and the origin go into the arguments.
        showCard(activity, origin, userId, jabberId);
    }

    public static void showCard(BaseActivity activity, Origin origin, String userId, String jabberId) {
        openSettings(activity, TransitInfoCard.class, "AMBIENT_SETTINGS", createArguments(jabberId, AmbientType.DRIVING, origin, userId));
    }

    private String titleText;
    private String description;

    @Override
    protected int getBackgroundColor() {
        return getResources().getColor(2131427351);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            // The viewer's own card sets only a description and keeps the default title.
            if (getOrigin() == Origin.ME) {
                description = getString(2131230771);
            } else {
                if (!StringUtils.isEmpty(getUserName())) {
                    titleText = getString(2131230797);
                    // Enabled and disabled settings use different strings; only the disabled one
                    // gets the default sentence appended below.
                    if (isSettingEnabled()) {
                        description = getString(2131230773, getUserName());
                    } else {
                        description = getString(2131230772, getUserName());
                    }
                }
            }
        }
        String defaultDescription = getString(2131230770);
        String defaultTitle = getString(2131230796);
        if (titleText == null) {
            titleText = defaultTitle;
        }
        // An empty user name or missing arguments leave both the title and the description at
        // their defaults.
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
