/*
 * Card fragment that explains one ambient-presence type and lets the viewer turn its setting on
 * or, on another user's card, start a conversation with that user. createArguments packs the type,
 * origin, user jid and name into a Bundle; onCreateView unpacks it and reads the current setting.
 * onViewCreated then fills the title, description and buttons from what subclasses return. The
 * primary button either enables the setting, going through a location dialog and onActivityResult
 * when location services are off, or queues a StartConversationTask that runs only after the card
 * is dismissed.
 */
package com.path.fragments.status;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.path.R;
import com.path.base.App;
import com.path.base.dialogs.NoLocationDialog;
import com.path.base.fragments.SimpleColoredCardFragment;
import com.path.base.popover.AnimationState;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.BaseViewUtils;
import com.path.common.util.guava.Lists;
import com.path.controllers.SettingsController;
import com.path.di.library.annotations.InjectView;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.server.path.response2.SettingsResponse;
import com.path.tasks.StartConversationTask;
import com.path.util.AmbientPresenceUtil.PresenceLocation;
import com.path.views.AmbientPresenceIcon;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import com.path.base.dialogs.NoLocationDialog$Callbacks;
import com.path.base.util.AnalyticsReporter$Event;

public abstract class AmbientCardFragment extends SimpleColoredCardFragment {

    /**
     * Filled in by GeneratedDIAgent.injectAmbientCardFragment, and onCreateView needs it, so
     * injection must come first.
     */
    @Inject SettingsController settingsController;

    public static final String AMBIENT_TYPE = "AMBIENT_TYPE";
    public static final String ORIGIN = "ORIGIN";
    public static final String UPLOAD_SETTING = "UPLOAD_SETTING";
    public static final String FRAG_TAG = "AMBIENT_SETTINGS";

    public enum Origin { ME, LIST, CONVERSATION, SETTINGS }

    /**
     * Read once in onCreateView; enabling the setting later does not update it, so the button
     * state reflects the value from when the card opened.
     */
    private boolean settingEnabled;

    /**
     * Request code passed to the location settings screen and matched again in onActivityResult.
     */
    protected static final int RETURN_FROM_LOCATION_SETTINGS = 11;
    /**
     * GeneratedDIAgent injects this from the view named icon under inject id 116.
     */
    @InjectView("icon") AmbientPresenceIcon presenceIcon;
    AmbientType ambientType;
    String userJid;
    StartConversationTask pendingConversationTask;
    boolean uploadSetting;
    private Origin origin;
    private String userName;
    private boolean userActionsAllowed;

    private int messageTextColor;

    /**
     * uploadSetting is true only for the LIST and CONVERSATION origins, so turning a setting on
     * from a ME or SETTINGS card stores it with upload false. Switching on a null origin throws
     * NullPointerException, and so does a null ambientType at name().
     */
    public static Bundle createArguments(String userJid, AmbientType ambientType, final Origin origin, final String userName) {
        boolean uploadSetting = false;
        switch(origin) {
            case LIST:
            case CONVERSATION:
                uploadSetting = true;
                break;
        }
        Bundle extras = new Bundle();
        extras.putString(AMBIENT_TYPE, ambientType.name());
        extras.putInt("ICON_LAYOUT_ID", R.layout.body_simple_colored_card_fragment_image2);
        extras.putInt("LEFT_BUTTON_ACTION_CAPTION_ID", R.string.cancel);
        extras.putBoolean(UPLOAD_SETTING, uploadSetting);
        extras.putSerializable(ORIGIN, origin);
        extras.putString("EXTRA_USER_JID", userJid);
        extras.putString("EXTRA_USER_NAME", userName);
        return extras;
    }

    protected abstract String getTitleText();

    protected abstract String getDescriptionText();

    @Override
    protected abstract int getBackgroundColor();

    @Override
    protected int getMessageTextColor() {
        return messageTextColor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Until this line runs, getMessageTextColor returns 0.
        messageTextColor = getResources().getColor(R.color.vivid_white);

        final Bundle extras = getArguments();
        if (extras != null) {
            // valueOf throws IllegalArgumentException for an unknown name; the exception is caught
            // and leaves ambientType null, so getCardId returns null and the analytics below are
            // skipped.
            try {
                final String typeStr = extras.getString(AMBIENT_TYPE, null);
                if (typeStr != null) {
                    ambientType = AmbientType.valueOf(typeStr);
                }
            } catch (Exception e) {
                ambientType = null;
            }
            uploadSetting = extras.getBoolean(UPLOAD_SETTING);
            // This call is made even when ambientType is null.
            settingEnabled = settingsController.isAmbientEnabled(ambientType);
            userJid = extras.getString("EXTRA_USER_JID");
            origin = (Origin) extras.getSerializable(ORIGIN);
            // Must come after userJid is read, since hasUserJid looks at it. Messaging is allowed
            // only from LIST or SETTINGS with a non-empty jid: origin LIST with a jid gives true,
            // while origin ME gives false.
            userActionsAllowed = origin != null
                    && origin != AmbientCardFragment.Origin.CONVERSATION
                    && origin != AmbientCardFragment.Origin.ME
                    && hasUserJid();
            userName = extras.getString("EXTRA_USER_NAME");

            // A view is tracked only when the setting is off and the type maps to a card id.
            if (!isSettingEnabled() && getCardId() != null) {
                AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.CardWasViewed, "card_ID", getCardId());
            }

        }

        return view;
    }

    /**
     * CYCLING and RUNNING share the workout id. Any other type, or null, gives null, which turns
     * off the analytics calls that use it.
     */
    final String getCardId() {
        if (ambientType != null) {
            switch (ambientType) {
                case BATTERY:
                    return "battery";
                case DRIVING:
                    return "in_transit";
                case CYCLING:
                case RUNNING:
                    return "workout";
                case MUSIC:
                    return "music";
                case LOCATION:
                    return "location";
                case OPEN_PLACE:
                    return "open_place";
            }
        }
        return null;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Relies on the ambientType set in onCreateView, which runs before onViewCreated.
        bindPresence();

        ((ViewGroup.MarginLayoutParams)getContentContainer().getLayoutParams()).topMargin = -BaseViewUtils.dipToPx(getContext(), 20.0F);

        String titleText = getTitleText();
        if (titleText != null) {
            getTitleView().setText(titleText);
            getTitleView().setVisibility(View.VISIBLE);
        }

        String descText = getDescriptionText();
        if (descText != null) {
            getMessageView().setText(descText);
            getMessageView().setVisibility(View.VISIBLE);
        }

        // updateButtonState runs after the listener is set, so when messaging is possible it can
        // replace that listener with the message listener.
        if (hasPrimaryButton()) {
            getPrimaryButton().setOnClickListener(buttonClickListener);
            updateButtonState();
        }
        // The secondary button always reaches the dismiss branch of buttonClickListener.
        getSecondaryButton().setOnClickListener(buttonClickListener);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Reached after the location dialog launched settings. The setting is enabled, and the
            // cached settings marked location-enabled, only if location services are now on; the
            // card closes in both cases.
            case RETURN_FROM_LOCATION_SETTINGS:
                if (App.getInstance().isLocationEnabled()) {
                    settingsController.setAmbientSetting(ambientType, true, uploadSetting);
                    SettingsResponse.Settings settings = (SettingsResponse.Settings) settingsController.getSettings(false);
                    settings.getAppSettings().setLocationEnabled(true);
                }
                dismissCard();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Enable path: for LOCATION with location services off, a dialog asks the user to open
            // settings; otherwise the setting is stored as on straight away.
            if (v == getPrimaryButton()) {
                final String cardId = getCardId();
                if (cardId != null) {
                    AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.CardButtonWasTapped, "card_ID", cardId, "button_ID", "ok");
                }
                if (ambientType == AmbientType.LOCATION && !App.getInstance().isLocationEnabled()) {
                    NoLocationDialog dialog = new NoLocationDialog(getActivity(), getString(R.string.ambient_location_no_location_message), new NoLocationDialog$Callbacks() {
                        @Override
                        public void onReturnedFromSettings(NoLocationDialog dialog) {
                            // The result comes back through onActivityResult with
                            // RETURN_FROM_LOCATION_SETTINGS.
                            dialog.launchSettingsIntent(RETURN_FROM_LOCATION_SETTINGS);
                        }

                        @Override
                        public void onDismissedWithoutSettings(NoLocationDialog dialog) {
                            // Declining stores the setting as off rather than leaving it as it
                            // was.
                            settingsController.setAmbientSetting(ambientType, false, uploadSetting);
                            dismissCard();
                        }
                    });
                    dialog.show();
                } else {
                    settingsController.setAmbientSetting(ambientType, true, uploadSetting);
                    dismissCard();
                }
            } else {
                dismissCard();
            }
        }
    };

    @Override
    public void onAnimationStateChanged(AnimationState state) {
        super.onAnimationStateChanged(state);
        // The icon starts animating only once the card's enter animation has finished.
        if (state == AnimationState.ENTER_ANIMATION_DONE) {
            presenceIcon.startAnimating();
        }
    }

    protected boolean isSettingEnabled() {
        return settingEnabled;
    }

    @Override
    protected void updateButtonState() {
        super.updateButtonState();
        // Replaces the primary button's label and listener, so in this case tapping it messages
        // the user instead of enabling the setting. The task is only created here; onCardDismissed
        // executes it.
        if (canMessageUser()) {
            getPrimaryButton().setText(getString(R.string.ambient_message_user, getUserName()));
            getPrimaryButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String cardId = getCardId();
                    if (cardId != null) {
                        AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.CardButtonWasTapped, "card_ID", cardId, "button_ID", "message");
                    }
                    pendingConversationTask = new StartConversationTask(getBaseActivity(), Lists.newArrayList(userJid));
                    dismissCard();
                }
            });
        }
    }

    @Override
    protected void onCardDismissed() {
        super.onCardDismissed();
        // Runs after dismissal and is then cleared, so a second dismiss does not start another
        // conversation.
        if(pendingConversationTask != null) {
            pendingConversationTask.execute();
            pendingConversationTask = null;
        }
    }

    protected void bindPresence() {
        presenceIcon.setAmbientPresence(PresenceLocation.POPOVER, ambientType, false);
    }

    protected AmbientType getAmbientType() {
        return ambientType;
    }

    protected Origin getOrigin() {
        return origin;
    }

    protected String getUserName() {
        return userName;
    }

    @Override
    public boolean hasPrimaryButton() {
        // The primary button appears when the setting is off, to enable it, or when messaging is
        // possible. For example, origin ME with the setting on gives no primary button.
        return canMessageUser() || !settingEnabled;
    }

    protected boolean canMessageUser() {
        // Requires the setting to be on, so a card for a disabled setting offers enabling instead
        // of messaging.
        return userActionsAllowed && isSettingEnabled();
    }

    private boolean hasUserJid() {
        return !StringUtils.isEmpty(userJid);
    }
}
