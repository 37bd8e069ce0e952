/*
 * Builds the settings screen as a list of sections, each a list of row widgets that read their
 * value from, and write it back to, either the app settings or the profile settings held by the
 * base fragment. setupSections registers the sections in a fixed order. Each row's getValue and
 * setValue pass through to its own loadValue and saveValue, and most Boolean rows load a null
 * stored value as off. The cover row shares one CoverSettings object with the gender row,
 * onViewCreated and the cover event handler; whichever of them changes the name, gender or images
 * calls notifyObservers(profileItems) so the row rebinds. Email and phone edits are not written
 * directly but go through confirmation or verification flows, and the account rows are rebound
 * when those flows end. As a home tab, the fragment gets its action bar helper in onAttach, and
 * setAmbientSelected either retitles the bar or, on leaving, records ambient acceptance or shows
 * the missing-name error.
 */
package com.path.fragments.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.path.R;
import com.path.base.App;
import com.path.base.Environment;
import com.path.base.UserSession;
import com.path.base.activities.HomeActivityFragment;
import com.path.base.controllers.CoverController;
import com.path.base.dialogs.ListDialog;
import com.path.base.dialogs.SafeDialog;
import com.path.base.events.bus.NavigationBus;
import com.path.base.events.user.FetchedUserCoverEvent;
import com.path.base.fragments.settings.BaseSettingsFragment;
import com.path.base.fragments.settings.BaseSettingsFragment$AboutPage;
import com.path.base.fragments.settings.widgets.SettingsBirthday;
import com.path.base.fragments.settings.widgets.SettingsCheckBox;
import com.path.base.fragments.settings.widgets.SettingsClickable;
import com.path.base.fragments.settings.widgets.SettingsCover;
import com.path.base.fragments.settings.widgets.SettingsEditText;
import com.path.base.fragments.settings.widgets.SettingsGender;
import com.path.base.fragments.settings.widgets.SettingsManagePremium;
import com.path.base.fragments.settings.widgets.SettingsPhone;
import com.path.base.fragments.settings.widgets.SettingsSectionItemObserver;
import com.path.base.activities.BaseEntryPointActivity;
import com.path.base.util.BaseViewUtils;
import com.path.base.util.LoggingHelper;
import com.path.base.util.Validator;
import com.path.base.views.helpers.BaseActionBarHelper;
import com.path.base.views.helpers.BaseViewHelper;
import com.path.base.views.helpers.FitsSystemWindowsHelper;
import com.path.base.views.observable.DateObserver;
import com.path.common.util.Strings;
import com.path.common.util.VersionUtil;
import com.path.common.util.guava.Lists;
import com.path.controllers.SettingsController;
import com.path.di.Injector;
import com.path.di.library.annotations.InjectView;
import com.path.fragments.settings.widgets.SettingsStatus;
import com.path.activities.test.DebugActivity;
import com.path.base.activities.PasswordChangerPopover;
import com.path.internaluri.providers.app.LaunchAppScreenUri;
import com.path.internaluri.providers.app.LaunchPaperboyAppScreenUri;
import com.path.internaluri.providers.shop.ShopUri;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.model.PaperboyUserModel;
import com.path.server.path.model2.Features;
import com.path.server.path.model2.User;
import com.path.server.path.response2.SettingsResponse;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

import javax.inject.Inject;
import com.path.base.fragments.settings.widgets.SettingsCover$CoverSettings;

public class SettingsFragment extends BaseSettingsFragment implements HomeActivityFragment {

    /**
     * Sections with no string resource to key on get their ids from string hash codes.
     * String.hashCode is fixed by the Java language, so these ids are the same on every run.
     */
    private static final int coverSectionId = "coversection".hashCode();
    private static final int msgPreviewSectionId = "msgpreviewid".hashCode();
    private static final int disableSectionId = "disable".hashCode();
    /**
     * Used from onViewCreated on, where refreshCover starts the cover fetch that is answered
     * through FetchedUserCoverEvent.
     */
    @Inject CoverController coverController;
    @Inject UserSession userSession;
    /**
     * Null until onAttach runs, which is why setAmbientSelected and setVisibleToUser check it
     * before use.
     */
    protected BaseActionBarHelper actionBarHelper;
    /**
     * Written only by setAmbientSelected and returned by canShowError, so errors are reported as
     * showable only while the ambient tab is selected.
     */
    private boolean ambientSelected;
    /**
     * A single object shared by the cover row (its getValue), the gender row (setGender),
     * onViewCreated and onEventMainThread (image URLs). Changes made by any of them show up only
     * after notifyObservers(profileItems) rebinds the row.
     */
    final SettingsCover$CoverSettings coverSettings = new SettingsCover$CoverSettings();

    /**
     * Both views are read in onViewCreated only after the Injector.agent.inject call there.
     */
    @InjectView("version") TextView versionText;
    @InjectView("logo") View debugTrigger;

    /**
     * Five status rows, one per AmbientType, each backed by its own Boolean flag in the app
     * settings. loadValue uses Boolean.TRUE.equals, so a flag that was never set (null) loads as
     * off rather than failing to unbox.
     */
    private final List<? extends SettingsSectionItemObserver> statusItems = Lists.newArrayList(
            new SettingsStatus() {
                @Override
                protected AmbientType getAmbientType() {
                    return AmbientType.MUSIC;
                }

                @Override
                protected int getIconResId() {
                    return R.drawable.status_music;
                }

                @Override
                protected int getTintColor() {
                    return R.color.border_icon_green;
                }

                @Override
                public int getTitleResId() {
                    return R.string.settings_status_music;
                }

                @Override
                protected void setValue(Object value) {
                    // The base row hands over an Object, which is cast to Boolean here. The same
                    // cast pattern repeats in every row below, so a value of another type would
                    // throw ClassCastException.
                    saveValue((Boolean) value);
                }

                @Override
                protected Object getValue() {
                    return loadValue();
                }

                protected void saveValue(Boolean value) {
                    getAppSettings().setAmbientMusic(value);
                }

                protected Boolean loadValue() {
                    return Boolean.TRUE.equals(getAppSettings().getAmbientMusic());
                }
            },

            new SettingsStatus() {
                @Override
                protected AmbientType getAmbientType() {
                    return AmbientType.RUNNING;
                }

                @Override
                protected int getIconResId() {
                    return R.drawable.status_workout;
                }

                @Override
                protected int getTintColor() {
                    return R.color.border_icon_yellow;
                }

                @Override
                public int getTitleResId() {
                    return R.string.settings_status_workout;
                }

                @Override
                protected void setValue(Object value) {
                    saveValue((Boolean) value);
                }

                @Override
                protected Object getValue() {
                    return loadValue();
                }

                protected void saveValue(Boolean value) {
                    getAppSettings().setAmbientWorkout(value);
                }

                protected Boolean loadValue() {
                    return Boolean.TRUE.equals(getAppSettings().getAmbientWorkout());
                }
            },

            new SettingsStatus() {
                @Override
                protected AmbientType getAmbientType() {
                    return AmbientType.BATTERY;
                }

                @Override
                protected int getIconResId() {
                    return R.drawable.status_battery;
                }

                @Override
                protected int getTintColor() {
                    return R.color.border_icon_red;
                }

                @Override
                public int getTitleResId() {
                    return R.string.settings_status_battery;
                }

                @Override
                protected void setValue(Object value) {
                    saveValue((Boolean) value);
                }

                @Override
                protected Object getValue() {
                    return loadValue();
                }

                protected void saveValue(Boolean value) {
                    getAppSettings().setAmbientLowBattery(value);
                }

                protected Boolean loadValue() {
                    return Boolean.TRUE.equals(getAppSettings().getAmbientLowBattery());
                }
            },

            new SettingsStatus() {
                @Override
                protected AmbientType getAmbientType() {
                    return AmbientType.DRIVING;
                }

                @Override
                protected int getIconResId() {
                    return R.drawable.status_car;
                }

                @Override
                protected int getTintColor() {
                    return R.color.border_icon_purple;
                }

                @Override
                public int getTitleResId() {
                    return R.string.settings_status_car;
                }

                @Override
                protected void setValue(Object value) {
                    saveValue((Boolean) value);
                }

                @Override
                protected Object getValue() {
                    return loadValue();
                }

                protected void saveValue(Boolean value) {
                    getAppSettings().setAmbientTransit(value);
                }

                protected Boolean loadValue() {
                    return Boolean.TRUE.equals(getAppSettings().getAmbientTransit());
                }
            },

            new SettingsStatus() {
                @Override
                protected AmbientType getAmbientType() {
                    return AmbientType.LOCATION;
                }

                @Override
                protected int getIconResId() {
                    return R.drawable.status_location;
                }

                @Override
                protected int getTintColor() {
                    return R.color.border_icon_blue;
                }

                @Override
                public int getTitleResId() {
                    return R.string.settings_status_location;
                }

                @Override
                protected void setValue(Object value) {
                    saveValue((Boolean) value);
                }

                @Override
                protected Object getValue() {
                    return loadValue();
                }

                protected void saveValue(Boolean value) {
                    getAppSettings().setAmbientLocation(value);
                }

                protected Boolean loadValue() {
                    // Shown as on only when the stored flag is true and device location is also
                    // enabled. For example, with the flag true and location off, the row loads as
                    // false while the stored flag stays true.
                    return Boolean.TRUE.equals(getAppSettings().getAmbientLocation())
                            && App.getLocationHelper().isLocationEnabled();
                }

                @Override
                protected boolean canChange(boolean newValue) {
                    if (newValue || App.getLocationHelper().isLocationEnabled()) {
                        return true;
                    } else {
                        showNoLocationDialog();
                        return false;
                    }
                }
            }
    );

    /**
     * Holds only the cover row. Name, gender and cover edits elsewhere call
     * notifyObservers(profileItems) so this row redraws.
     */
    final List<? extends SettingsSectionItemObserver> profileItems = Lists.newArrayList(
            new SettingsCover() {

                @Override
                protected Object getValue() {
                    // Always returns the shared coverSettings, so each rebind sees the latest URLs
                    // and gender written elsewhere.
                    return getCoverSettings();
                }

                // Casts the bound value back to CoverSettings and draws it through showSettings
                // below.
                protected void bindValue(Object newValue) {
                    showSettings((SettingsCover$CoverSettings) newValue);
                }

                @Override
                protected int getLayoutResId() {
                    return R.layout.settings_item_cover_control;
                }

                @Override
                protected int getCoverButtonId() {
                    return R.id.update_cover_button;
                }

                @Override
                protected int getPictureButtonId() {
                    return R.id.update_profile_button;
                }

                @Override
                protected int getCoverImageId() {
                    return R.id.cover_image;
                }

                @Override
                protected int getPictureImageId() {
                    return R.id.picture_image;
                }

                @Override
                public void onCoverButtonClick() {
                    showCoverPhotoPrompt();
                }

                @Override
                public void onPictureButtonClick() {
                    showProfilePhotoPrompt();
                }

                protected SettingsCover$CoverSettings getCoverSettings() {
                    return coverSettings;
                }

                // Set in createView and dereferenced in showSettings, so createView must run
                // before any bind.
                private TextView titleView;

                @Override
                public View createView(LayoutInflater inflater, ViewGroup parent) {
                    View view = super.createView(inflater, parent);
                    titleView = ((TextView) view.findViewById(R.id.user_title));
                    return view;
                }

                @Override
                protected void showSettings(SettingsCover$CoverSettings value) {
                    // The base call draws the images first. The title then comes from the cached
                    // user with premium styling when one exists; otherwise it is built from the
                    // stored first and last name, and no premium style is applied.
                    super.showSettings(value);
                    User me = App.get(PaperboyUserModel.class).getMe();
                    if (me != null) {
                        titleView.setText(me.getFullName());
                        BaseViewHelper.setPremiumStyle(titleView, me.isPremium(), false);
                    } else {
                        titleView.setText(User.createFullName(getSettings().getUserFirstName(), getSettings().getUserLastName()));
                    }
                }
            }
    );

    /**
     * Two plain switches, message notifications and sound effects; a null stored flag loads as off
     * for both.
     */
    private final List<? extends SettingsSectionItemObserver> notificationItems = Lists.newArrayList(
            new SettingsCheckBox() {
                @Override
                public int getTitleResId() {
                    return R.string.settings_notification_title;
                }

                @Override
                protected void setValue(Object value) {
                    saveValue((Boolean) value);
                }

                @Override
                protected Object getValue() {
                    return loadValue();
                }

                protected Boolean loadValue() {
                    return Boolean.TRUE.equals(getAppSettings().getNotificationsMessage());
                }

                protected void saveValue(Boolean value) {
                    getAppSettings().setNotificationsMessage(value);
                }
            },

            new SettingsCheckBox() {
                @Override
                public int getTitleResId() {
                    return R.string.settings_sound_effects;
                }

                @Override
                protected void setValue(Object value) {
                    saveValue((Boolean) value);
                }

                @Override
                protected Object getValue() {
                    return loadValue();
                }

                protected Boolean loadValue() {
                    return Boolean.TRUE.equals(getAppSettings().getSoundEffects());
                }

                protected void saveValue(Boolean value) {
                    getAppSettings().setSoundEffects(value);
                }
            }
    );

    /**
     * Privacy switches. The location receipt row also depends on device location, and the
     * contact-sharing row stores its flag inverted.
     */
    private final List<? extends SettingsSectionItemObserver> privacyItems = Lists.newArrayList(
            new SettingsCheckBox() {
                @Override
                public int getTitleResId() {
                    return R.string.settings_privacy_read_receipts;
                }

                @Override
                protected void setValue(Object value) {
                    saveValue((Boolean) value);
                }

                @Override
                protected Object getValue() {
                    return loadValue();
                }

                protected Boolean loadValue() {
                    return Boolean.TRUE.equals(getAppSettings().getReadReceipt());
                }

                protected void saveValue(Boolean value) {
                    getAppSettings().setReadReceipt(value);
                }
            },

            new SettingsCheckBox() {
                @Override
                protected boolean canToggle(boolean newValue) {
                    if (newValue || App.getLocationHelper().isLocationEnabled()) {
                        return true;
                    } else {
                        showNoLocationDialog();
                        return false;
                    }
                }

                @Override
                public int getTitleResId() {
                    return R.string.settings_privacy_location_receipts;
                }

                @Override
                protected void setValue(Object value) {
                    saveValue((Boolean) value);
                }

                @Override
                protected Object getValue() {
                    return loadValue();
                }

                protected Boolean loadValue() {
                    // As with the location status row, this shows as on only when both the stored
                    // flag and device location are on.
                    return Boolean.TRUE.equals(getAppSettings().getLocationReceipt()) && App.getLocationHelper().isLocationEnabled();
                }

                protected void saveValue(Boolean value) {
                    getAppSettings().setLocationReceipt(value);
                }
            },

            new SettingsCheckBox() {
                @Override
                public int getTitleResId() {
                    return R.string.settings_privacy_share_presence;
                }

                @Override
                protected void setValue(Object value) {
                    saveValue((Boolean) value);
                }

                @Override
                protected Object getValue() {
                    return loadValue();
                }

                protected Boolean loadValue() {
                    return Boolean.TRUE.equals(getAppSettings().getAmbientPresence());
                }

                protected void saveValue(Boolean value) {
                    getAppSettings().setAmbientPresence(value);
                }
            },

            new SettingsCheckBox() {
                @Override
                public int getTitleResId() {
                    return R.string.settings_privacy_share_contacts;
                }

                @Override
                protected void setValue(Object value) {
                    saveValue((Boolean) value);
                }

                @Override
                protected Object getValue() {
                    return loadValue();
                }

                // The stored flag is an opt-out, so the row shows its inverse: null or false loads
                // as checked, and true loads as unchecked.
                protected Boolean loadValue() {
                    return !Boolean.TRUE.equals(getAppSettings().getOptOutOfPhoneLookup());
                }

                protected void saveValue(Boolean value) {
                    // Writing inverts back, so checking the row stores false and unchecking stores
                    // true. A null value is kept as null instead of being negated, which would
                    // throw on unboxing.
                    getAppSettings().setOptOutOfPhoneLookup(value == null ? null : !value);
                }
            }
    );

    private final List<? extends SettingsSectionItemObserver> previewItems = Lists.newArrayList(
            new SettingsCheckBox() {
                @Override
                public int getTitleResId() {
                    return R.string.settings_msgpreview_allow;
                }

                @Override
                protected void setValue(Object value) {
                    saveValue((Boolean) value);
                }

                @Override
                protected Object getValue() {
                    return loadValue();
                }

                protected Boolean loadValue() {
                    return Boolean.TRUE.equals(getAppSettings().getMessagePreviewsEnabled());
                }

                protected void saveValue(Boolean value) {
                    getAppSettings().setMessagePreviewsEnabled(value);
                }
            }
    );

    /**
     * Account rows. None of them writes the typed value directly: phone goes through verification,
     * email through password confirmation, and the password row opens a separate screen.
     */
    private final List<? extends SettingsSectionItemObserver> accountItems = Lists.newArrayList(
            new SettingsPhone() {

                @Override
                public int getTitleResId() {
                    return R.string.settings_account_phone;
                }

                @Override
                protected String getValue() {
                    return loadValue();
                }

                @Override
                public void setValue(String value) {
                    saveValue(value);
                }

                protected String loadValue() {
                    return getSettings().getUserPhone();
                }

                // Ignores the typed number and opens the verification dialog. onPhoneVerified
                // later rebinds the account rows so this row rereads the stored phone.
                public void saveValue(String value) {
                    showVerificationDialog();
                }
            },

            new SettingsEditText() {

                // Holds the text being typed until the edit finishes. Only onTouchEvent (a touch
                // outside the row, back or enter) decides whether it is submitted.
                private String pendingValue;

                @Override
                public int getTitleResId() {
                    return R.string.settings_account_email;
                }

                @Override
                protected Object getValue() {
                    return loadValue();
                }

                @Override
                public void setValue(Object value) {
                    saveValue((String) value);
                }

                protected String loadValue() {
                    return getSettings().getUserPrimaryEmail();
                }

                // Only buffers the text; nothing reaches the settings from here.
                public void saveValue(String value) {
                    pendingValue = value;
                }

                @Override
                public boolean onTouchEvent(MotionEvent event) {
                    boolean newValue = !loadValue().equals(pendingValue);
                    if (newValue) {
                        if (Validator.isEmail(pendingValue)) {
                            // A valid new address is handed to the password confirmation flow
                            // rather than saved. If that flow does not complete,
                            // onPasswordCancelled or onValidationFailed rebinds the account rows.
                            showEmailPasswordConfirmation(pendingValue, false);
                        } else {
                            notifyDataSetChanged();
                            showValidationError();
                        }
                    }
                    // True exactly when the buffer differs from the stored address, whether or not
                    // it was valid.
                    return newValue;
                }

                private void showValidationError() {
                    SafeDialog.show(
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(R.string.validation_email_title)
                                    .setMessage(R.string.validation_email)
                                    .setPositiveButton(R.string.ok, null)
                                    .create()
                    );
                }
            },

            new SettingsEditText() {

                @Override
                public int getTitleResId() {
                    return R.string.settings_account_password;
                }

                @Override
                protected Object getValue() {
                    return loadValue();
                }

                @Override
                protected void setValue(Object value) {
                    saveValue((String) value);
                }

                protected String loadValue() {
                    // The row never shows the real password; the value here is only displayed
                    // masked, and saveValue below discards edits.
                    return "12345678";
                }

                protected void saveValue(String value) {
                    // Do nothing
                }

                @Override
                public void onEditTextCreated(final EditText editText) {
                    super.onEditTextCreated(editText);
                    // The password input type masks whatever text the field shows.
                    editText.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Not focusable, so the keyboard does not open for this field. Instead, the
                    // two listeners below turn a tap into opening the password changer.
                    editText.setFocusable(false);
                    editText.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Acts only when the touch is released. Every event is consumed by
                            // returning true, so the EditText's own touch handling never runs, and
                            // performClick is what fires the click listener below.
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                focusAndHideKeyboard();
                                v.performClick();
                            }
                            return true;
                        }
                    });
                    editText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the password changer popover. Passing zeros to
                            // overridePendingTransition shows it without the activity transition
                            // animation.
                            startActivity(PasswordChangerPopover.intentFor(getActivity()));
                            getActivity().overridePendingTransition(0, 0);
                        }
                    });
                }
            }
    );

    /**
     * Shared by the first and last name fields. It opens the soft keyboard once the field holds
     * focus; SHOW_IMPLICIT marks the request as one the user did not directly ask for.
     */
    final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.hasFocus()) {
                InputMethodManager inputMgr =
                        (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMgr.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    };

    /**
     * Personal rows: name edits also refresh the cover row title, and gender edits also update the
     * shared coverSettings.
     */
    private final List<? extends SettingsSectionItemObserver> personalItems = Lists.newArrayList(
            new SettingsEditText() {

                @Override
                public int getTitleResId() {
                    return R.string.settings_personal_firstname;
                }

                @Override
                protected Object getValue() {
                    return loadValue();
                }

                @Override
                public void setValue(Object value) {
                    saveValue((String) value);
                }

                protected String loadValue() {
                    return getSettings().getUserFirstName();
                }

                // Saves the first name, then rebinds the cover row, whose title falls back to
                // these stored names when no cached user exists.
                public void saveValue(String value) {
                    getSettings().setUserFirstName(value);
                    notifyObservers(profileItems);
                }

                @Override
                public void onEditTextCreated(EditText editText) {
                    editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    // IME_ACTION_DONE makes the keyboard's action key a Done key instead of moving
                    // to the next field. The last name row below uses the same setup.
                    editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    editText.setOnFocusChangeListener(focusListener);
                }
            },

            new SettingsEditText() {

                @Override
                public int getTitleResId() {
                    return R.string.settings_personal_lastname;
                }

                @Override
                protected Object getValue() {
                    return loadValue();
                }

                @Override
                public void setValue(Object value) {
                    saveValue((String) value);
                }

                protected String loadValue() {
                    return getSettings().getUserLastName();
                }

                // Same as the first name row: write, then rebind the cover row title.
                public void saveValue(String value) {
                    getSettings().setUserLastName(value);
                    notifyObservers(profileItems);
                }

                @Override
                public void onEditTextCreated(EditText editText) {
                    editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    editText.setOnFocusChangeListener(focusListener);
                }
            },

            new SettingsBirthday() {
                @Override
                public int getTitleResId() {
                    return R.string.settings_personal_birthday;
                }

                @Override
                protected void setValue(Object value) {
                    saveValue((DateObserver.TheDate) value);
                }

                @Override
                protected Object getValue() {
                    return getBirthday();
                }

                protected DateObserver.TheDate getBirthday() {
                    return getSettings().getBirthdayAsDate();
                }

                // A null date clears the stored birthday. The != check compares object identity,
                // so the write is skipped only when the exact object from getBirthdayAsDate is
                // passed back.
                protected void saveValue(DateObserver.TheDate birthday) {
                    if (birthday == null) {
                        getSettings().clearBirthday();
                    } else if (birthday != getSettings().getBirthdayAsDate()) {
                        getSettings().setBirthdayFromDate(birthday);
                    }
                }
            },

            new SettingsGender() {

                @Override
                public int getTitleResId() {
                    return R.string.settings_personal_gender;
                }

                @Override
                protected void setValue(Object value) {
                    saveValue((User.Gender) value);
                }

                @Override
                protected Object getValue() {
                    return loadValue();
                }

                // A null gender is stored as the name of unspecified, while coverSettings receives
                // the null itself. The cover row is then rebound with the change.
                protected void saveValue(User.Gender gender) {
                    getSettings().setUserGender(gender == null ? User.Gender.unspecified.name() : gender.name());
                    coverSettings.setGender(gender);
                    notifyObservers(profileItems);
                }

                protected User.Gender loadValue() {
                    // Blank or null stored text loads as unspecified. A non-blank string that
                    // names no Gender constant makes valueOf throw IllegalArgumentException.
                    return StringUtils.isNotBlank(getSettings().getUserGender())
                            ? User.Gender.valueOf(getSettings().getUserGender())
                            : User.Gender.unspecified;
                }
            }

    );

    /**
     * About and account actions. Each row only reacts to clicks and holds no stored value.
     */
    private final List<? extends SettingsSectionItemObserver> aboutItems = Lists.newArrayList(
            new SettingsClickable() {

                @Override
                public int getTitleResId() {
                    return R.string.settings_about_premium;
                }

                @Override
                public void onClick() {
                    // Goes through the NavigationBus with a ShopUri instead of starting an
                    // activity directly.
                    NavigationBus.navigate(new ShopUri(null));
                }
            },

            new SettingsClickable() {

                @Override
                public int getTitleResId() {
                    return R.string.settings_about_legal;
                }

                @Override
                public void onClick() {
                    // Builds a list of four entries. Terms, privacy and licenses go through
                    // showAboutPage, while the blog entry hands its URL to whatever app handles
                    // ACTION_VIEW.
                    final Activity context = getActivity();
                    final ListDialog dialog = new ListDialog(context);
                    dialog.addItem(context.getString(R.string.settings_about_usterms), new Runnable() {
                        @Override
                        public void run() {
                            showAboutPage(BaseSettingsFragment$AboutPage.TERMS_OF_USE);
                        }
                    });
                    dialog.addItem(context.getString(R.string.settings_about_privacy), new Runnable() {
                        @Override
                        public void run() {
                            showAboutPage(BaseSettingsFragment$AboutPage.PRIVACY);
                        }
                    });
                    dialog.addItem(context.getString(R.string.settings_about_licenses), new Runnable() {
                        @Override
                        public void run() {
                            showAboutPage(BaseSettingsFragment$AboutPage.LICENSES);
                        }
                    });
                    dialog.addItem(context.getString(R.string.settings_about_blog), new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(BaseSettingsFragment$AboutPage.BLOG.getUrl())));
                        }
                    });
                    dialog.create().show();
                }
            },

            new SettingsClickable() {

                @Override
                public int getTitleResId() {
                    return R.string.settings_about_support;
                }

                @Override
                public void onClick() {
                    // Support opens its URL externally, the same way as the blog entry.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(BaseSettingsFragment$AboutPage.SUPPORT.getUrl())));
                }
            },

            new SettingsClickable() {

                @Override
                public int getTitleResId() {
                    return R.string.settings_about_manageaccounts;
                }

                @Override
                public void onClick() {
                    showAccountOptions();
                }
            },

            new SettingsClickable() {

                @Override
                public int getTitleResId() {
                    return R.string.settings_about_signout;
                }

                @Override
                public void onClick() {
                    // Turns on the loading state before handing the current session token to the
                    // logout entry activity.
                    setLoading(true);
                    startActivity(BaseEntryPointActivity.intentForLogout(getActivity(), userSession.getToken()));
                }
            }
    );

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // High-res screens get the medium cover and photo URLs, others get the small cover and
        // plain photo URL. These are the images shown until a fetched cover arrives.
        coverSettings.setCoverUrl(BaseViewUtils.supportsHighRes(getActivity()) ? userSession.getCoverUrlMedium() : userSession.getCoverUrlSmall());
        coverSettings.setPictureUrl(BaseViewUtils.supportsHighRes(getActivity()) ? userSession.getPhotoUrlMedium() : userSession.getPhotoUrl());
        // Registration comes before refreshCover, so a cover event posted by that refresh can
        // reach onEventMainThread.
        eventBus.register(this, FetchedUserCoverEvent.class);

        // Both the header and the bottom container are tied to the drawer panel, which is looked
        // up from the root view rather than from this fragment's view.
        FitsSystemWindowsHelper.setTopRelatedView(getView().findViewById(R.id.page_header), getView().getRootView().findViewById(R.id.drawer_panel));
        FitsSystemWindowsHelper.setTopRelatedView(getView().findViewById(R.id.bottom_container), getView().getRootView().findViewById(R.id.drawer_panel));
        // Sets only the top padding to zero and keeps the left, right and bottom padding.
        getSectionContainer().setPadding(getSectionContainer().getPaddingLeft(), 0, getSectionContainer().getPaddingRight(),
            getSectionContainer().getPaddingBottom());

        // Requests the signed-in user's cover; the result comes back through
        // FetchedUserCoverEvent.
        coverController.refreshCover(userSession.getUserId());

        view.setBackgroundColor(getResources().getColor(R.color.settings_background));
        // The header is inflated into the section container before injection runs.
        getLayoutInflater().inflate(R.layout.settings_section_header, getSectionContainer());
        // Must stay above the uses of debugTrigger and versionText below.
        Injector.agent.inject(this);

        // The long-press on the logo that opens the debug screen is attached only in debug builds.
        if (Environment.isDebug()) {
            debugTrigger.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    startActivity(DebugActivity.intentFor(getActivity()));
                    return true;
                }
            });
        }

        // The manifest version name, turned into text, feeds both the visible label and the
        // LoggingHelper.
        String versionName = Strings.toString(VersionUtil.getVersionNameFromManifest(versionText.getContext()));
        final LoggingHelper loggingHelper = new LoggingHelper(this, userSession, getString(R.string.base_apikey), versionName);
        versionText.setText(getString(R.string.version_text, versionName));
        // Long-pressing the version label runs LoggingHelper's listener, which was built from the
        // session, the API key string and the version name.
        versionText.setOnLongClickListener(loggingHelper.getLongClickListener());
    }

    /**
     * Acts only on successful cover events whose cover id matches the signed-in user; every other
     * event is ignored.
     */
    public void onEventMainThread(FetchedUserCoverEvent event) {
        if (!event.isError() && userSession.getUserId().equals(event.getCover().getId())) {
            if (event.getCover() != null) {
                coverSettings.setCoverUrl(BaseViewUtils.supportsHighRes(getActivity()) ? event.getCover().getMediumUrl() :
                    event.getCover().getSmallUrl());
            }
            // The picture URL is taken from the user model's fetchMe result, not from the event,
            // and is left unchanged when no user is returned.
            User user = getCurrentUser();
            if (user != null) {
                coverSettings.setPictureUrl(BaseViewUtils.supportsHighRes(getActivity()) ? user.getMediumUrl()
                    : user.getSmallUrl());
            }
            // Rebinds the cover row so it draws the updated coverSettings.
            notifyObservers(profileItems);
        }
    }

    /**
     * Used both by the cover event handler and by setupSections to decide whether the premium
     * section appears.
     */
    private User getCurrentUser() {
        return PaperboyUserModel.getUserModel().fetchMe();
    }

    @Override
    public SettingsResponse.Settings.AppSettings getAppSettings() {
        // Narrows the base class's value to this app's AppSettings type, which every row here
        // relies on for its typed getters and setters.
        return (SettingsResponse.Settings.AppSettings) super.getAppSettings();
    }

    @Override
    protected String getName() {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Takes the helper from the hosting base activity; until this runs, actionBarHelper stays
        // null.
        actionBarHelper = getBaseActivity().getActionBarHelper();
    }

    /**
     * Selecting the tab retitles the action bar and hides navigation, but only if the helper
     * exists. Deselecting checks getErrorMessage first. With no error, acceptance is recorded: the
     * first time, isAmbientAccepted is false, so the local flag is set to TRUE and
     * setAmbientAccepted(true, true) runs; after that it becomes (true, false). With an error, a
     * dialog offers navigation to the app's settings screen.
     */
    public void setAmbientSelected(boolean selected) {
        ambientSelected = selected;
        if (selected && actionBarHelper != null) {
            actionBarHelper.setTitle(getString(R.string.settings_status_actionbar_title));
            actionBarHelper.setNavigationVisible(false);
        } else if (!selected) {
            // Non-null when either name is blank or the base class reports an error.
            String message = getErrorMessage();
            if (message == null) {
                boolean sendRequest = !App.get(SettingsController.class).isAmbientAccepted();
                if (sendRequest) {
                    getAppSettings().setAmbientAccepted(Boolean.TRUE);
                }
                App.get(SettingsController.class).setAmbientAccepted(true, sendRequest);
            } else {
                showErrorDialog(message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NavigationBus.navigate(LaunchPaperboyAppScreenUri.createFor(LaunchAppScreenUri.AppScreenType.SETTINGS));
                    }
                });
            }
        }
    }

    @Override
    public void onHomeSelected() {

    }

    @Override
    public void setVisibleToUser(boolean visible) {
        // As the other home tabs do: the action bar otherwise keeps the title of the tab shown before.
        if (visible && actionBarHelper != null) {
            actionBarHelper.setTitle(getString(R.string.settings_title));
        }
    }

    @Override
    protected boolean canShowError() {
        return ambientSelected;
    }

    @Override
    protected String getErrorMessage() {
        // Both names must be non-blank. A blank name produces the status error before the base
        // class's own check is consulted.
        if (Validator.isBlank(getSettings().getUserFirstName()) || Validator.isBlank(getSettings().getUserLastName())) {
            return getString(R.string.settings_status_error);
        } else {
            return super.getErrorMessage();
        }
    }

    /**
     * Sections are added in a fixed order. The premium subscription section is built fresh, with
     * its own manage-premium row, and only when the current user exists and is premium, so its
     * presence depends on the user model at the time setupSections runs.
     */
    @Override
    protected void setupSections() {
        // The cover section uses a hashed id with zeros for the resource arguments, and it is the
        // only call that passes the extra false argument.
        addSection(coverSectionId, 0, 0, 0, profileItems, true, false);
        addSection(R.string.settings_status_title, R.string.settings_status_title, R.string.settings_status_info, 0, statusItems, true);
        addSection(R.string.settings_notification_title, R.string.settings_notification_title, 0, 0, notificationItems, true);
        addSection(R.string.settings_privacy, R.string.settings_privacy, 0, 0, privacyItems, false);
        // The preview section is also keyed by a hashed id and passes 0 as its second argument,
        // unlike the sections that repeat their string id there.
        addSection(msgPreviewSectionId, 0, R.string.settings_msgpreview_title, 0, previewItems, true);
        addSection(R.string.settings_account_title, R.string.settings_account_title, 0, 0, accountItems, true);
        addSection(R.string.settings_personal_title, R.string.settings_personal_title, 0, 0, personalItems, true);

        User user = getCurrentUser();
        if (user != null && user.isPremium()) {
            addSection(R.string.premium_subscription_title, R.string.premium_subscription_title, 0, 0,
                Lists.<SettingsSectionItemObserver>newArrayList(new SettingsManagePremium(getActivity())), true);
        }

        addSection(R.string.settings_about_title, R.string.settings_about_title, 0, 0, aboutItems, false);
    }

    @Override
    protected void applyFeatures(Features result) {

    }

    @Override
    protected void onPasswordCancelled() {
        // When the password flow is cancelled, the account rows are rebound so they reread the
        // stored email and phone.
        notifyObservers(accountItems);
    }

    @Override
    protected void onValidationFailed() {
        // Failed validation rebinds the account rows in the same way, so the rows show stored
        // values again.
        notifyObservers(accountItems);
    }

    @Override
    protected void onPhoneVerified() {
        // After verification, the rebind lets the phone row show the newly stored number.
        notifyObservers(accountItems);
    }
}
