/*
 * Abstract base for a settings screen that a subclass fills with sections in setupSections and
 * adapts to server features in applyFeatures. Settings arrive through a load task that applies
 * cached data first and fetched data after, and each change reaches the section observers through
 * notifySections. Edits mark observers dirty, and onPause uploads the settings once if any
 * observer is dirty. The fragment also routes camera and gallery results to photo uploads and
 * hosts an embedded web view for about pages. Through small listener and task classes it starts
 * the email change, phone verification and account disable or delete flows.
 */
package com.path.base.fragments.settings;

import com.path.base.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;

import com.path.base.App;
import com.path.base.UserSession;
import com.path.base.activities.BaseActivity;
import com.path.base.controllers.BaseSettingsController;
import com.path.base.controllers.BaseUserController;
import com.path.base.controllers.CoverController;
import com.path.base.dialogs.ListDialog;
import com.path.base.dialogs.NoLocationDialog;
import com.path.base.dialogs.PasswordConfirmationDialog;
import com.path.base.dialogs.SafeDialog;
import com.path.base.events.user.PostedSettingsEvent;
import com.path.base.fragments.ActionBarFragment;
import com.path.base.fragments.settings.widgets.SettingsSectionItemObserver;
import com.path.base.fragments.settings.widgets.SettingsSectionItemObserverInterface;
import com.path.base.util.BaseViewUtils;
import com.path.base.util.CameraController;
import com.path.base.util.StartActivityProvider;
import com.path.base.util.CameraController$ActionType;
import com.path.base.util.CameraController$CameraPromptParams;
import com.path.base.views.LoadingRefreshViewUtil;
import com.path.base.views.ObservableScrollView;
import com.path.base.views.SettingsExternallyRefreshedEvent;
import com.path.base.views.observable.ViewDataObserver;
import com.path.common.util.guava.Lists;
import com.path.common.util.guava.Maps;
import com.path.di.library.annotations.InjectView;
import com.path.server.path.model2.Features;
import com.path.server.path.response2.BaseSettingsResponse;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public abstract class BaseSettingsFragment extends ActionBarFragment implements StartActivityProvider {
    /**
     * Request codes passed to the camera prompt and the verification dialog; onActivityResult
     * switches on them, so each must stay distinct.
     */
    protected static final int RETURN_FROM_TAKING_PROFILE_PHOTO = 1;
    protected static final int RETURN_FROM_TAKING_COVER_PHOTO = 2;
    protected static final int RETURN_FROM_CHOOSING_COVER_PHOTO = 3;
    protected static final int RETURN_FROM_CHOOSING_PROFILE_PHOTO = 4;
    protected static final int RETURN_FROM_CUSTOM_CAMERA_COVER_PHOTO = 5;
    protected static final int RETURN_FROM_CUSTOM_CAMERA_USER_PHOTO = 6;
    protected static final int RETURN_FROM_LOCATION_SETTINGS = 7;
    protected static final int RETURN_FROM_VERIFICATION = 8;
    @Inject BaseUserController userController;
    @Inject UserSession userSession;
    @Inject CameraController cameraController;
    @Inject CoverController coverController;
    @Inject BaseSettingsController settingsController;
    @InjectView View loadingView;
    @InjectView
    ViewGroup sectionContainer;
    /**
     * Section views keyed by the index given to addSection, kept in insertion order; a second add
     * with an index already present is ignored.
     */
    private final Map<Integer, View> sectionViews = Maps.newLinkedHashMap();
    /**
     * Set after the account is disabled or deleted so that savePendingSettings uploads nothing.
     */
    private boolean skipSave = false;
    /**
     * One observer collection per added section, in add order; used for notifying, attaching and
     * the dirty check.
     */
    private final List<Collection<? extends SettingsSectionItemObserver>> sectionObserverGroups = Lists.newArrayList();
    /**
     * Observers whose listeners are bound, rebuilt on each resume; handleObserverEvent searches it
     * for the focused item.
     */
    private final List<SettingsSectionItemObserver> attachedObservers = Lists.newArrayList();
    private NoLocationDialog noLocationDialog;
    @InjectView ObservableScrollView scrollView;
    @InjectView View focusTarget;
    /**
     * Settings the sections show; set from App at view creation, replaced by applySettings and
     * uploaded by savePendingSettings.
     */
    BaseSettingsResponse.BaseSettings settings;
    @InjectView ViewStub webViewStub;
    @InjectView View webContainer;
    @Override protected int getLayoutResource() {
        return R.layout.settings_fragment;
    }
    LoadingRefreshViewUtil loadingRefreshUtil;
    /**
     * Load in progress, or null; the task clears this field itself when it finishes.
     */
    BaseSettingsFragment$GetSettingsTask getSettingsTask;
    /**
     * Number of children the container has from the layout before any section is added.
     */
    private int initialChildCount;
    private WebView webView;
    /**
     * About page last loaded into the web view, or null after a load error or before any load.
     */
    BaseSettingsFragment$AboutPage currentAboutPage = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be read before setupSections adds any view, because inflateSection treats this
        // count as the children that belong to the layout.
        initialChildCount = sectionContainer.getChildCount();

        // Created before any refresh can run, because the load task hands this helper to its
        // parent in the load task's constructor.
        loadingRefreshUtil = new LoadingRefreshViewUtil(loadingView, new BaseSettingsFragment$1(this));

        loadingRefreshUtil.setViewMode(LoadingRefreshViewUtil.ViewMode.LOADING);

        scrollView.setOnInterceptTouchListener(new BaseSettingsFragment$2(this));

        setupSections();
        focusAndHideKeyboard();
        eventBus.register(this, PostedSettingsEvent.class);
        // Sticky registration delivers a refresh event posted before this view existed.
        eventBus.registerSticky(this, SettingsExternallyRefreshedEvent.class);
        settings = App.getInstance(BaseSettingsResponse.BaseSettings.class);
    }

    public void onEventMainThread(PostedSettingsEvent event) {
        // Only a successful post triggers a reload; a failed one leaves the shown settings as they
        // are.
        if (event.isSuccessful()) {
            refreshSettings();
        }
    }

    public void onEventMainThread(SettingsExternallyRefreshedEvent event) {
        // Removed so the same event is not delivered again on the next sticky registration.
        eventBus.removeStickyEvent(event);
        refreshSettings();
    }

    protected ViewGroup getSectionContainer() {
        return sectionContainer;
    }

    public void setSkipSave(boolean skipSave) {
        this.skipSave = skipSave;
    }

    /**
     * Cancelling only drops the old task's result; a new task always starts and becomes the
     * tracked one.
     */
    final void refreshSettings() {
        if (getSettingsTask != null) {
            getSettingsTask.cancel();
        }
        getSettingsTask = new BaseSettingsFragment$GetSettingsTask(this);
        getSettingsTask.execute();
    }

    protected void addSection(int sectionIndex, int headerText, int infoText, int itemCount, Collection<? extends SettingsSectionItemObserver> observers, boolean lastItem) {
        addSection(sectionIndex, headerText, infoText, itemCount, observers, lastItem, true);
    }

    /**
     * atLeastMinHeight defaults to true in the shorter overload, and lastItem becomes the
     * bottom-margin flag of inflateSection.
     */
    protected void addSection(int sectionIndex, int headerText, int infoText, int itemCount, Collection<? extends SettingsSectionItemObserver> observers, boolean lastItem, boolean atLeastMinHeight) {
        if (!sectionViews.containsKey(sectionIndex)) {
            LayoutInflater inflater = getLayoutInflater();

            inflateSection(inflater, sectionIndex, headerText, infoText, itemCount, observers, lastItem, atLeastMinHeight);
            addSectionObservers(observers);
        }
    }

    private void inflateSection(LayoutInflater inflater, int sectionIndex, int headerText, int infoText, int itemCount, Collection<? extends SettingsSectionItemObserverInterface> observers, boolean shouldAddBottomMargin, boolean atLeastMinHeight) {
        View view = SettingsSection.createSectionView(inflater, headerText, infoText, itemCount, atLeastMinHeight,
                observers, sectionContainer);

        // Sections go in ahead of the layout's own children, in add order: with 2 layout children,
        // the first section lands at index 2 - 2 = 0 and the second at 3 - 2 = 1, before both
        // originals.
        sectionContainer.addView(view, sectionContainer.getChildCount() - initialChildCount);

        int margin = (int) getResources().getDimension(R.dimen.settings_section_margin);

        if (shouldAddBottomMargin) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.bottomMargin = margin;
            view.setLayoutParams(layoutParams);
        }

        sectionViews.put(sectionIndex, view);
    }

    /**
     * The cast is unchecked, so the type the caller picks must match the settings object actually
     * held.
     */
    public <T extends BaseSettingsResponse.BaseSettings> T getSettings() {
        return (T) settings;
    }

    public <T extends BaseSettingsResponse.BaseSettings.BaseAppSettings> T getAppSettings() {
        return (T) settings.getAppSettings();
    }

    private void addSectionObservers(Collection<? extends SettingsSectionItemObserver> sectionObservers) {
        sectionObserverGroups.add(sectionObservers);
    }

    public void showNoLocationDialog() {
        // Built on first use and reused for every later call.
        if (noLocationDialog == null) {
            noLocationDialog = new NoLocationDialog(getActivity(),
                    getString(R.string.settings_location_no_location_dialog_message),
                    new BaseSettingsFragment$3(this)
            );
        }

        noLocationDialog.show();
    }

    /**
     * Features are applied before the observers are notified, so feature-driven changes are in
     * place when the sections redraw.
     */
    final void applySettings(BaseSettingsResponse.BaseSettings settings) {
        this.settings = settings;
        applyFeatures(settings.getFeatures());
        notifySections();
    }

    protected abstract void applyFeatures(Features features);

    /**
     * Calls notifyDataSetChanged() on all the observers.
     */
    protected void notifySections() {
        for (Collection<? extends SettingsSectionItemObserver> sectionObservers : sectionObserverGroups) {
            notifyObservers(sectionObservers);
        }
    }

    protected abstract void setupSections();

    protected List<Collection<? extends SettingsSectionItemObserver>> getObserverGroups() {
        return sectionObserverGroups;
    }

    /**
     * Calls notifyDataSetChanged on each observer in the collection; an empty collection does
     * nothing.
     */
    public void notifyObservers(Collection<? extends ViewDataObserver> observers) {
        for(ViewDataObserver o: observers) {
            o.notifyDataSetChanged();
        }
    }

    /**
     * Binds each observer's listeners and records it so touch and back handling can find the
     * focused item.
     */
    private void attachObservers(Collection<? extends SettingsSectionItemObserver> observers) {
        for (SettingsSectionItemObserver observer : observers) {
            observer.bindListeners();
            attachedObservers.add(observer);
        }
    }

    @Override public void onResume() {
        super.onResume();

        // Settings that carry a first name are treated as loaded and applied without a fetch;
        // otherwise a load starts.
        if (settings.getUserFirstName() != null) {
            loadingRefreshUtil.setViewMode(LoadingRefreshViewUtil.ViewMode.LOADED);
            applySettings(settings);
        } else {
            refreshSettings();
        }
        // Cleared first so that repeated resumes do not list the same observers twice.
        attachedObservers.clear();
        for (Collection<? extends SettingsSectionItemObserver> observers : sectionObserverGroups) {
            attachObservers(observers);
        }
    }

    @Override public void onPause() {
        super.onPause();
        // Uploads only if some observer is dirty; forceSave is false here.
        savePendingSettings(false);
    }

    protected void savePendingSettings(boolean forceSave) {
        if (!skipSave) {
            boolean somethingIsDirty = false;
            for (Collection<? extends SettingsSectionItemObserver> observers : getObserverGroups()) {
                for (SettingsSectionItemObserver observer : observers) {
                    // The loop does not stop at the first dirty observer, so every dirty flag is
                    // cleared and one upload covers them all.
                    if (observer.isDirty()) {
                        somethingIsDirty = true;
                        observer.setDirty(false);
                    }
                }
            }

            // forceSave uploads even when no observer was dirty.
            if (forceSave || somethingIsDirty) {
                settingsController.uploadSettings(settings);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = true;
        // Back is handled in this order: web view history or closing the web view, then a focused
        // observer, then a pending load, then a subclass error message.
        if (webView != null && webContainer.getVisibility() == View.VISIBLE) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                showAboutPage(null);
            }
        } else if (!dismissFocusedObserver()) {
            // The pending load is cancelled and false is returned, so the activity still acts on
            // back.
            if (getSettingsTask != null) {
                getSettingsTask.cancel();
                handled = false;
            } else if (canShowError()) {
                // A non-null message from a subclass shows a dialog and consumes back, keeping the
                // user on the screen; the default null lets back through.
                String message = getErrorMessage();
                if (message != null) {
                    showErrorDialog(message, null);
                } else {
                    handled = false;
                }
            } else {
                handled = false;
            }
        }

        return handled;
    }

    protected String getErrorMessage() {
        return null;
    }

    protected boolean canShowError() {
        return true;
    }

    protected void showErrorDialog(String message, DialogInterface.OnClickListener positiveListener) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.settings_error_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_ok, positiveListener)
                .create();
        SafeDialog.show(dialog);
    }

    @Override protected String getName() {
        return null;
    }

    /**
     * No "next" item.
     */
    @Override protected String getMenuItemTitle() {
        return null;
    }

    @Override protected void onNextSelected() {
    }

    /**
     * Covers the settings with the loading view, or shows them again.
     */
    protected void setLoading(boolean loading) {
        loadingRefreshUtil.setViewMode(loading ? LoadingRefreshViewUtil.ViewMode.LOADING : LoadingRefreshViewUtil.ViewMode.LOADED);
    }

    public void focusAndHideKeyboard() {
        focusTarget.requestFocus();
        getBaseActivity().getHelper().hideSoftKeyboard();
    }

    /**
     * Passes a null event and null child, which handleObserverEvent routes straight to the focused
     * observer.
     */
    private boolean dismissFocusedObserver() {
        return handleObserverEvent((MotionEvent) null, null);
    }

    boolean onInterceptTouch(MotionEvent ev) {
        return handleObserverEvent(ev, null);
    }

    /**
     * Lets the observer whose view holds the focus handle the event; a touch only counts
     * when it lands outside that view, and a null event stands for a back press.
     */
    private boolean handleObserverEvent(MotionEvent ev, View focusedChild) {
        // With no activity attached there is nothing to inflate against, so nothing is handled.
        if (getActivity() == null) {
            return false;
        }

        // Only the first observer whose item view holds the focus is asked; later observers are
        // not examined.
        for (SettingsSectionItemObserver observer : attachedObservers) {
            View sectionView = observer.getItemView(LayoutInflater.from(getActivity()), getSectionContainer());

            if (sectionView != null && sectionView.findFocus() != null) {
                if (ev != null) {
                    // Raw screen coordinates are tested against the item's rectangle. A tap inside
                    // the focused item returns false at once and never reaches the observer, while
                    // a tap outside lets onTouchEvent decide.
                    return !BaseViewUtils.getViewRectangle(sectionView, true, true, null, null)
                            .contains((int) ev.getRawX(), (int) ev.getRawY())
                            && observer.onTouchEvent(ev);
                } else if (focusedChild != null) {
                    return focusedChild == sectionView.findFocus()
                            && observer.onTouchEvent(ev);
                } else {
                    return observer.onTouchEvent(ev);
                }
            }
        }
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RETURN_FROM_CHOOSING_PROFILE_PHOTO:
                // Gallery picks upload the returned content URI directly, and only when the user
                // did not cancel.
                if (resultCode == Activity.RESULT_OK) {
                    userController.uploadProfilePhoto(data.getData(), null);
                }
                break;

            case RETURN_FROM_CHOOSING_COVER_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    coverController.uploadCover(data.getData(), null);
                }
                break;

            case RETURN_FROM_TAKING_COVER_PHOTO:
                // Camera cases pass the result code on to the camera controller, which decides
                // what a cancel means.
                cameraController.handleCaptureResult(CameraController$ActionType.PHOTO, resultCode, data, new BaseSettingsFragment$5(this));
                break;

            case RETURN_FROM_TAKING_PROFILE_PHOTO:
                cameraController.handleCaptureResult(CameraController$ActionType.PHOTO, resultCode, data, new BaseSettingsFragment$4(this));
                break;

            case RETURN_FROM_CUSTOM_CAMERA_COVER_PHOTO:
                cameraController.handleCustomCaptureResult(resultCode, data, new BaseSettingsFragment$6(this));
                break;

            case RETURN_FROM_CUSTOM_CAMERA_USER_PHOTO:
                cameraController.handleCustomCaptureResult(resultCode, data, new BaseSettingsFragment$7(this));
                break;

            case RETURN_FROM_LOCATION_SETTINGS:
                // The result code is ignored; the location services are checked directly, and the
                // app setting is turned on only if they are now enabled.
                if (App.getLocationServices().isLocationEnabled()) {
                    getAppSettings().setLocationEnabled(true);
                    onLocationEnabled();
                }
                break;

            case RETURN_FROM_VERIFICATION:
                // The verified number comes back as an extra from the verification dialog; a
                // missing extra or a non-OK result changes nothing.
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("verification_number_key")) {
                    getSettings().setUserPhone(data.getStringExtra("verification_number_key"));
                    onPhoneVerified();
                }
                break;

        }
    }

    /**
     * Hook called after a verified phone number is stored in the settings; empty by default.
     */
    protected void onPhoneVerified() {}

    /**
     * Hook called after location is switched on in the app settings; empty by default.
     */
    protected void onLocationEnabled() {
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // The web view exists only if an about page was ever opened, so a null check is needed
            // before destroying it.
            webView.destroy();
        }
        eventBus.unregister(this);
        super.onDestroyView();
    }

    /**
     * Shows the page in the web view, or hides the web view when it is already shown or dest is null.
     */
    public void showAboutPage(BaseSettingsFragment$AboutPage dest) {
        if (webView == null) {
            // The stub is inflated only once; later calls reuse the same web view.
            webView = (WebView) webViewStub.inflate();
            webView.setOnTouchListener(new BaseSettingsFragment$8(this));
        }

        if (webContainer.getVisibility() == View.GONE && dest != null) {
            loadAboutPage(dest);
            webContainer.setVisibility(View.VISIBLE);
            webView.requestFocus();
        } else {
            webContainer.setVisibility(View.GONE);
            BaseActivity activity = getBaseActivity();
            if (activity != null) {
                activity.setProgressBarIndeterminateVisibility(false);
            }
        }
    }

    private void loadAboutPage(BaseSettingsFragment$AboutPage dest) {
        // The page already loaded is not reloaded, so reopening it keeps where the user was;
        // equals on a null current page is false, so the first load always runs.
        if (!dest.equals(currentAboutPage)) {
            currentAboutPage = dest;
            // A new client is set for each load, bound to this fragment.
            webView.setWebViewClient(new BaseSettingsFragment$9(this));
            webView.clearView();
            webView.loadUrl(dest.getUrl());
        }
    }

    public void showCoverPhotoPrompt() {
        // The three codes are, in order, take, choose and custom camera, matching the cover cases
        // in onActivityResult.
        CameraController$CameraPromptParams promptParams = new CameraController$CameraPromptParams(this,
                RETURN_FROM_TAKING_COVER_PHOTO,
                RETURN_FROM_CHOOSING_COVER_PHOTO,
                RETURN_FROM_CUSTOM_CAMERA_COVER_PHOTO)
                .withTitle(getString(R.string.set_cover_dialog_title));
        cameraController.showCameraPrompt(promptParams);
    }

    public void showProfilePhotoPrompt() {
        // Profile codes follow the same order as the cover prompt, and the front camera is
        // preferred.
        CameraController$CameraPromptParams promptParams = new CameraController$CameraPromptParams(this,
                RETURN_FROM_TAKING_PROFILE_PHOTO,
                RETURN_FROM_CHOOSING_PROFILE_PHOTO,
                RETURN_FROM_CUSTOM_CAMERA_USER_PHOTO)
                .withTitle(getString(R.string.set_photo_dialog_title))
                .withPreferFrontCamera(true);
        cameraController.showCameraPrompt(promptParams);
    }

    /**
     * The dialog's listener starts a credential check; a wrong password calls back here with the
     * error flag set to true, for the same new email.
     */
    public void showEmailPasswordConfirmation(String newEmail, boolean showInvalidPasswordError) {
        Activity activity = getActivity();
        new PasswordConfirmationDialog(
                activity,
                showInvalidPasswordError,
                activity.getString(R.string.settings_change_email_password_confirmation),
                activity.getString(R.string.settings_me_verify_password_set),
                new BaseSettingsFragment$10(this, newEmail)
        ).show();
    }

    public void showVerificationDialog() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("validation");
        // Any earlier verification dialog is removed in the same transaction, so only one is
        // shown.
        if (prev != null) {
            ft.remove(prev);
        }

        VerificationFragment fragment = VerificationFragment.newInstance();
        // The target fragment and request code route the dialog's result into onActivityResult.
        fragment.setTargetFragment(this, RETURN_FROM_VERIFICATION);
        fragment.show(ft, "validation");
    }

    /**
     * Hook called when the email password dialog is cancelled.
     */
    protected void onPasswordCancelled() {
        /* no action */
    }

    /**
     * Lists two entries: disable, which acts at once, and delete, which goes through a
     * confirmation alert and then a password dialog.
     */
    public void showAccountOptions() {
        ListDialog dialog = new ListDialog(getActivity())
                .setTitle(getString(R.string.settings_disable_description));
        dialog.addItem(getString(R.string.settings_disable_account), new BaseSettingsFragment$11(this));
        dialog.addItem(getString(R.string.settings_delete_account), new BaseSettingsFragment$12(this));
        dialog.setNegativeText(getString(R.string.dialog_cancel));

        dialog.create().show();
    }

    /**
     * Called first with false from the confirmation alert, and again with true by the account task
     * when the server rejects the password.
     */
    final void showDeletePasswordConfirmation(boolean showInvalidPasswordError) {
        Activity activity = getActivity();
        new PasswordConfirmationDialog(
                activity,
                showInvalidPasswordError,
                activity.getString(R.string.settings_delete_password_confirmation),
                activity.getString(R.string.settings_delete),
                new BaseSettingsFragment$13(this)
        ).show();
    }

    /**
     * Hook called when a settings credential check fails for a reason other than a wrong password.
     */
    protected void onValidationFailed() {
        /* no action by default */
    }
}
