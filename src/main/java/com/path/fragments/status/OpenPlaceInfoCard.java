/*
 * Shows an ambient card that says whether a place is open or closed. The first showCard turns the
 * payload's since, until and day values into display strings with TimeUtil$FoursquareUtil and
 * passes them with the open flag to the second, which stores them in the arguments. onCreateView
 * reads them back and chooses a title and description from the open flag and from which times are
 * known. getBackgroundColor and bindPresence map the same flag to a PlaceStatus to choose the
 * color and the icon.
 */
package com.path.fragments.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.path.base.activities.BaseActivity;
import com.path.base.util.TimeUtil$FoursquareUtil;
import com.path.common.util.view.PathHtml;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.messagebase.payloads.presence.OpenPlacePayload;
import com.path.server.path.model2.AmbientPresence;
import com.path.server.path.model2.AmbientPresence$PlaceStatus;
import com.path.util.AmbientPresenceUtil;
import com.path.util.AmbientPresenceUtil.PresenceLocation;

public class OpenPlaceInfoCard extends AmbientCardFragment {

    public static void showCard(BaseActivity activity, Origin origin, String userId, String jabberId, AmbientPresence ambientPresence) {
        // The payload is read without a null check, so ambientPresence must carry an open-place
        // payload.
        final OpenPlacePayload payloadAsOpenPlace = ambientPresence.getPayloadAsOpenPlace();
        final String sinceTime = TimeUtil$FoursquareUtil.formatFoursquareTime(payloadAsOpenPlace.getSinceTime());
        final String untilTime = TimeUtil$FoursquareUtil.formatFoursquareTime(payloadAsOpenPlace.getUntilTime());
        final String day = TimeUtil$FoursquareUtil.dayName(payloadAsOpenPlace.getDay());
        // Until is passed before since, which matches the overload's parameter order.
        showCard(activity, origin, userId, jabberId, payloadAsOpenPlace.isOpen(), untilTime, sinceTime, day);
    }

    public static void showCard(BaseActivity activity, Origin origin, String userId, String jabberId, boolean open, String until, String since, String day) {
        Bundle bundle = createArguments(jabberId, AmbientType.OPEN_PLACE, origin, userId);
        bundle.putBoolean(EXTRA_OPENED, open);
        bundle.putString(EXTRA_UNTIL, until);
        bundle.putString(EXTRA_SINCE, since);
        bundle.putString(EXTRA_DAY, day);
        openSettings(activity, OpenPlaceInfoCard.class, "AMBIENT_SETTINGS", bundle);
    }

    public static final String EXTRA_OPENED = "EXTRA_OPENED";
    public static final String EXTRA_UNTIL = "EXTRA_UNTIL";
    public static final String EXTRA_SINCE = "EXTRA_SINCE";
    public static final String EXTRA_DAY = "EXTRA_DAY";

    private String description;
    private String titleText;
    private boolean open;
    private String since;
    private String until;
    private String day;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // getBoolean returns false for a missing key, so a card without the flag shows as
            // closed.
            open = Boolean.TRUE.equals(args.getBoolean(EXTRA_OPENED));
            since = args.getString(EXTRA_SINCE);
            until = args.getString(EXTRA_UNTIL);
            day = args.getString(EXTRA_DAY);
        }

        // This runs even without arguments; open is then false and until null, which gives the
        // closed text without times.
        if (open) {
            titleText = getString(2131231925);
            // The open text with times needs all three values. The formatted string is parsed by
            // PathHtml.fromHtml and then turned back into a String.
            if (since != null && until != null && day != null) {
                CharSequence toDisplay = PathHtml.fromHtml(getString(2131231923, getUserName(), day, since, until));
                description = toDisplay.toString();
            } else {
                description = getString(2131231924, getUserName());
            }
        } else {
            titleText = getString(2131231921);
            // The closed text includes the day and the reopening time only when until is set.
            if (until == null) {
                description = getString(2131231920, getDisplayName());
            } else {
                description = getString(2131231922, getDisplayName(), day, until);
            }
        }
        return v;
    }

    @Override
    protected int getBackgroundColor() {
        return getResources().getColor(AmbientPresenceUtil.getStatusColor(open ? AmbientPresence$PlaceStatus.OPEN : AmbientPresence$PlaceStatus.CLOSED));
    }

    @Override
    protected String getTitleText() {
        return titleText;
    }

    @Override
    protected String getDescriptionText() {
        return description;
    }

    /**
     * Wraps getUserName; only the closed texts call it.
     */
    private String getDisplayName() {
        return getUserName();
    }

    @Override
    protected void bindPresence() {
        // Replaces the base icon with the open or closed place-status icon for the POPOVER
        // location.
        final int layoutId = AmbientPresenceUtil.getPlaceStatusIconResource(open ? AmbientPresence$PlaceStatus.OPEN : AmbientPresence$PlaceStatus.CLOSED, PresenceLocation.POPOVER);
        presenceIcon.setAmbientPresence(layoutId, PresenceLocation.POPOVER, AmbientType.OPEN_PLACE, false);
    }
}
