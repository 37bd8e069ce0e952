/*
 * Battery card that shows a user's battery level as a percentage when it is known, and otherwise
 * falls back to a general explanation of the battery badge. The show methods put the level into
 * the card arguments, with -1 meaning unknown. onCreateView turns the level into the title and
 * description that the base class later displays.
 */
package com.path.fragments.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.path.R;
import com.path.base.activities.BaseActivity;
import com.path.fragments.status.AmbientCardFragment.Origin;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.server.path.model2.AmbientPresence;

import org.apache.commons.lang3.StringUtils;

public class BatteryInfoCard extends AmbientCardFragment {

    private String titleText;
    private String descriptionText;

    public static void show(BaseActivity activity, final Origin origin, final String userName, final String jid, final AmbientPresence ambientPresence) {
        // With no presence the level is unknown and is passed on as -1.
        if(ambientPresence != null) {
            show(activity, origin, userName, jid, ambientPresence.getPayloadAsBattery().getBattery());
        }  else {
            show(activity, origin, userName, jid, -1F);
        }
    }
    
    public static void show(BaseActivity activity, final Origin origin, final String userName, final String jid, final float batteryLevel) {
        Bundle extras = createArguments(jid, AmbientType.BATTERY, origin, userName);
        extras.putFloat("EXTRA_BATTERY_LEVEL", batteryLevel);
        showCard(activity, BatteryInfoCard.class, FRAG_TAG, extras);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass call must come first, because it sets the origin, user name and setting
        // state read below.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        final Bundle extras = getArguments();
        if (extras != null) {
            float batteryLevel = -1;
            if (extras.containsKey("EXTRA_BATTERY_LEVEL")) {
                batteryLevel = extras.getFloat("EXTRA_BATTERY_LEVEL");
            }
            // The level is a fraction, so 0.25 becomes 25.0; both branches below exclude the -1
            // sentinel.
            final float percentage = batteryLevel * 100;
            // Only a card for another user with a known name gets a level-specific title; the ME
            // branch changes only the description.
            if (getOrigin() == Origin.ME && batteryLevel != -1) {
                descriptionText = getString(R.string.your_battery_is_at_x_percent, percentage);
            } else if (!StringUtils.isEmpty(getUserName()) && batteryLevel != -1) {
                descriptionText = getString(R.string.user_battery_is_at_x_percent, getUserName(), percentage);
                titleText = getString(R.string.battery_at_x_percent, percentage);
                if (descriptionText != null && isSettingEnabled()) {
                    descriptionText += " " + getString(R.string.when_setting_is_changed_updates_are_disabled);
                }
            }
        }

        final String fullDescription = getString(R.string.when_battery_is_low_your_avatar_gets_a_badge);
        final String fullTitle = getString(R.string.battery);
        if (titleText == null) {
            titleText = fullTitle;
        }
        // With the setting off, the general explanation is appended: ME at 0.25 with the setting
        // off shows the 25 percent text followed by the badge explanation.
        if (descriptionText == null) {
            descriptionText = fullDescription;
        } else if (!isSettingEnabled()) {
            descriptionText += " " + fullDescription;
        }

        return view;
    }

    @Override
    protected int getBackgroundColor() {
        return getResources().getColor(R.color.battery_low_red);
    }

    @Override
    protected String getTitleText() {
        return titleText;
    }

    @Override
    protected String getDescriptionText() {
        return descriptionText;
    }
}
