/*
 * Shows the sign-up card where a new user enters a full name, optionally a gender, and a profile
 * photo, all kept in the shared NuxSession singleton. setupViews registers one observer per input
 * in a map keyed by view id. The name observer splits the text into first and last name and turns
 * the primary button on or off, the photo observer loads the chosen image, and the gender observer
 * handles the toggles. Pressing the primary button validates the name and starts the account
 * creation task. Its outcome returns through onAccountCreated, showErrorMessage or
 * showSignupFailure. Camera and gallery results reach the photo observer through onActivityResult.
 */
package com.path.base.fragments.nux;

import com.path.base.R;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;

import com.path.abtesting.AbTestController;
import com.path.base.App;
import com.path.base.activities.support.NuxSession;
import com.path.base.dialogs.ListDialog;
import com.path.base.dialogs.SafeDialog;
import com.path.base.jobs.JobManager;
import com.path.base.util.AbstractTextWatcher;
import com.path.base.util.AnalyticsReporter;
import com.path.base.util.AnalyticsReporter$Event;
import com.path.base.util.BaseImageUtils;
import com.path.base.util.CameraController;
import com.path.base.util.ManagedTempFileUtil;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.base.util.network.HttpDiskCache;
import com.path.base.views.observable.ImageCaptureObserver;
import com.path.base.views.observable.TextViewObserver;
import com.path.base.views.observable.ViewDataObserver;
import com.path.base.views.widget.BasicButton;
import com.path.common.util.Ln;
import com.path.common.util.bugs.ErrorReporting;
import com.path.common.util.guava.Maps;
import com.path.di.library.annotations.InjectView;
import com.path.server.path.model2.User;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

public class NuxSignupFullNameCardFragment extends NuxDimmingOnActivityBgCard {
    @InjectView("nux_signup_fullname")
    EditText fullNameEdit;

    @InjectView("nux_signup_fullname_photo")
    ImageView photoView;

    @InjectView("nux_signup_fullname_male")
    protected CheckedTextView maleCheckBox;

    @InjectView("nux_signup_fullname_female")
    protected CheckedTextView femaleCheckBox;

    @InjectView("nux_signup_fullname_gender")
    protected View genderContainer;

    @Inject
    AbTestController abTestController;

    @Inject
    CameraController cameraController;
    @Inject
    HttpDiskCache httpDiskCache;
    @Inject
    JobManager jobManager;
    @Inject
    HttpCachedImageLoader imageLoader;
    @Inject
    BaseImageUtils imageUtils;

    /**
     * Keyed by view id. The photo entry is cast to ImageCaptureObserver in createPhotoDialog and
     * onActivityResult, so setupViews must run before either of them.
     */
    final Map<Integer, ViewDataObserver> observers = Maps.newHashMap();
    NuxSession signupSession = NuxSession.getInstance();
    /**
     * Records whether the primary button currently has its click listener, so the name observer
     * swaps the listener and style only when the name goes from empty to non-empty or back.
     */
    boolean nextEnabled = false;
    /**
     * Set once account creation starts, and nothing in this class clears it, so later presses of
     * the button are ignored.
     */
    boolean submitting = false;
    /**
     * Set by validate when the name is empty, and cleared by nameWatcher once the field has text
     * again.
     */
    boolean nameError = false;
    protected BasicButton nextButton;

    private Dialog photoDialog;

    /**
     * The flag is stored as USE_GENDER. When it is false, the gender row is hidden and the session
     * gender is forced to unspecified on resume.
     */
    public static NuxSignupFullNameCardFragment newInstance(boolean extraEntry) {
        NuxSignupFullNameCardFragment fragment = new NuxSignupFullNameCardFragment();
        createArguments(fragment).putBoolean("USE_GENDER", extraEntry);
        return fragment;
    }

    @Override
    public boolean hasSecondaryButton() {
        return false;
    }

    /**
     * Crops each loaded photo to a centred square. A failed load clears the local image and shows
     * an error dialog, and a loaded non-placeholder bitmap is saved as the cropped image for
     * upload.
     */
    final BaseImageUtils.BitmapHandler bitmapHandler = new BaseImageUtils.BitmapHandler() {
        @Override
        public Bitmap processBitmap(ImageView imageView, Bitmap bitmap) {
            return BaseImageUtils.centerCropSquare(bitmap);
        }

        @Override
        public void onViewReady(ImageView imageView) {
            if (imageView == photoView) {}
        }

        @Override
        public void onLoadFailed(ImageView imageView, Throwable t) {
            if (imageView == photoView) {
                Ln.e(t, "NUX: Unable to set profile photo");
                signupSession.setLocalUserImage(null, false);
                BaseImageUtils.showPhotoErrorDialog(getActivity());
            }
        }

        @Override
        public void onBitmapLoaded(final Bitmap bitmap, boolean isPlaceholder) {
            if (!isPlaceholder) {
                try {
                    // The cropped copy goes to a managed temp JPEG file. If that fails it is only
                    // logged, and the session keeps no cropped image.
                    File file = App.getComponent(ManagedTempFileUtil.class).createTempFile("jpg", 3600000).getFile();
                    BaseImageUtils.saveBitmapToFile(bitmap, file);
                    NuxSession.getInstance().setCroppedLocalUserImage(Uri.fromFile(file));
                } catch (Throwable e) {
                    Ln.e("NUX: Unable to create temp file for cropped image: %s", e);
                }
            }
        }
    };

    /**
     * Shared by the photo view and the primary button. The button loses this listener while the
     * name is empty, so pressing it then does nothing.
     */
    final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == photoView) {
                AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.NUXProfileCardSetPhotoButton);
                SafeDialog.show(createPhotoDialog());
            } else if (v == nextButton) {
                startAccountCreation();
            }
        }
    };

    private TextWatcher nameWatcher = new AbstractTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // The error is cleared only on the first edit that leaves text in the field, not on
            // every change.
            if (nameError && s.length() > 0) {
                nameError = false;
                fullNameEdit.setError(null);
            }
        }
    };

    @Override
    protected int getExtraLayoutResId() {
        return R.layout.nux_signup_fullname_upper_card;
    }

    @Override
    public int getState() {
        return 9;
    }

    @Override
    protected void onRestoreState(int newState) {
    }

    private void setupViews() {
        nextButton.setText(R.string.nux_signup_fullname_it_is_me);
        nextButton.setOnClickListener(clickListener);

        maleCheckBox.setTextAppearance(getContext(), maleCheckBox.isChecked() ? R.style.nux_path_black_15 : R.style.nux_path_grey_15_light);
        femaleCheckBox.setTextAppearance(getContext(), femaleCheckBox.isChecked() ? R.style.nux_path_black_15 : R.style.nux_path_grey_15_light);

        // The gender observer is stored under the male toggle's id, but it drives both toggles.
        observers.put(R.id.nux_signup_fullname_male, new NuxSignupFullNameCardFragment$GenderObserver(NuxSignupFullNameCardFragment.this, maleCheckBox, femaleCheckBox));

        observers.put(R.id.nux_signup_fullname, new TextViewObserver(fullNameEdit) {
            @Override
            protected Object getValue() {
                return getFullNameForView();
            }

            @Override
            protected void onViewChanged(Object newValue) {
                applyFullName((String) newValue);
            }

            protected void applyFullName(String realValue) {
                if (realValue != null) {
                    // Leading and trailing spaces are removed, and a name made only of spaces
                    // becomes null, which disables the button.
                    realValue = realValue.trim();
                    if (realValue.length() == 0) {
                        realValue = null;
                    }
                }
                signupSession.fullName = realValue;
                if (realValue == null) {
                    signupSession.firstName = null;
                    signupSession.lastName = null;
                    if (nextEnabled) {
                        nextEnabled = false;
                        nextButton.setOnClickListener(null);
                        nextButton.setTextAppearance(getContext(), R.style.nux_button_bold_deactivated);
                    }
                } else {
                    // Example: "Jane Ann Doe" gives the first name "Jane" and the last name "Ann
                    // Doe", with the remaining words joined by single spaces.
                    final String[] split = realValue.trim().split(" ");
                    if (split.length > 0) {
                        signupSession.firstName = split[0];
                    }

                    String lastName = null;
                    if (split.length > 1) {
                        for (int i = 1; i < split.length; i++) {
                            if (lastName != null) {
                                lastName += " " + split[i];
                            } else {
                                lastName = split[i];
                            }
                        }
                    }
                    // A one-word name such as "Jane" gets a single space as its last name, so
                    // lastName is never null once a name is set.
                    if (lastName == null) {
                        lastName = " ";
                    }
                    signupSession.lastName = lastName;

                    if (!nextEnabled) {
                        nextEnabled = true;
                        nextButton.setOnClickListener(clickListener);
                        nextButton.setTextAppearance(getContext(), R.style.nux_button_bold_activated);
                    }
                }
            }

            protected String getFullNameForView() {
                // A placeholder name from the session is shown as an empty field, so the user has
                // to type a real one.
                return !signupSession.isDummyName() ? signupSession.fullName : "";
            }
        });

        observers.put(R.id.nux_signup_fullname_photo, new ImageCaptureObserver(this, cameraController, 7, 8, 9) {
            @Override
            protected Object getValue() {
                return getStoredPhotoUri();
            }

            @Override
            protected void updateView(Object value) {
                showPhoto((Uri) value);
            }

            @Override
            protected void onViewChanged(Object newValue) {
                setPhotoUri((Uri) newValue);
            }

            protected void showPhoto(Uri imageUri) {
                // With no local image, the remote profile URL is shown if there is one; otherwise
                // the empty-photo drawable is shown.
                if (imageUri == null) {
                    String profilePhotoUrl = signupSession.getRemoteImageUrl();
                    if (StringUtils.isBlank(profilePhotoUrl)) {
                        BaseImageUtils.setImageResourceSafely(photoView, R.drawable.nux_signup_fullname_photo_layer);
                    } else {
                        imageLoader.displayImage(photoView, profilePhotoUrl, R.drawable.nux_signup_fullname_photo_layer);
                    }
                } else {
                    // A local image is loaded at the view's current width through bitmapHandler,
                    // which crops it and saves the cropped copy.
                    imageUtils.loadImage(photoView, imageUri, photoView.getWidth(), bitmapHandler, null);
                }
            }

            protected void setPhotoUri(Uri newUri) {
                signupSession.setLocalUserImage(newUri, false);
            }

            protected Uri getStoredPhotoUri() {
                return signupSession.getLocalUserImageUri();
            }
        });

        photoView.setOnClickListener(clickListener);
        fullNameEdit.addTextChangedListener(nameWatcher);

    }

    /**
     * Built once and cached. The camera item is added only if a camera was available on the first
     * call.
     */
    final Dialog createPhotoDialog() {
        if (photoDialog == null) {
            final ListDialog dialog = new ListDialog(getActivity()).
                    setTitle(getString(R.string.nux_info_dialog_no_photo_title)).
                    setNegativeText(getString(R.string.dialog_cancel));

            if (App.getInstance().isCameraAvailable()) {
                dialog.addItem(getString(R.string.dialog_take_picture), new Runnable() {
                    @Override public void run() {
                        ((ImageCaptureObserver) observers.get(R.id.nux_signup_fullname_photo)).takePhoto();
                    }
                });
            }

            dialog.addItem(getString(R.string.dialog_choose_gallery), new Runnable() {
                @Override public void run() {
                    ((ImageCaptureObserver) observers.get(R.id.nux_signup_fullname_photo)).chooseCustom();
                }
            });

            photoDialog = dialog.create();
        }
        return photoDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cover number is chosen only when none is set yet, so the same cover survives the view
        // being recreated.
        if (signupSession.coverNum <= 0) {
            signupSession.coverNum = NuxSignupFullNameCardFragment$SampleCovers.randomCoverNumber();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        final Bundle args = getArguments();
        // The primary button must be fetched before setupViews, which sets its text and listener.
        nextButton = getPrimaryButton();
        if (args == null) {
            getFlowController().showState(getNuxActivity());
        }
        setupViews();
        if (!args.getBoolean("USE_GENDER", false)) {
            genderContainer.setVisibility(View.GONE);
        }

        setFocusedView(fullNameEdit);
    }

    @Override
    protected void onCardResumed() {
        super.onCardResumed();
        final Bundle args = getArguments();
        // Without gender entry the session gender is reset to unspecified. With gender entry the
        // toggles are restored from the stored value, and null becomes unspecified.
        if (!args.getBoolean("USE_GENDER", false)) {
            signupSession.gender = User.Gender.unspecified;
        } else if (signupSession.gender == User.Gender.male) {
            maleCheckBox.setChecked(true);
        } else if (signupSession.gender == User.Gender.female) {
            maleCheckBox.setChecked(false);
            femaleCheckBox.setChecked(true);
        } else if (signupSession.gender == null) {
            signupSession.gender = User.Gender.unspecified;
        }
        fullNameEdit.setText(signupSession.fullName);
        // An empty stored name starts the button disabled and tints its text red.
        if (signupSession.fullName == null || signupSession.fullName.length() == 0) {
            nextButton.setOnClickListener(null);
            nextEnabled = false;
            nextButton.setTextColor(getResources().getColor(R.color.path_red_light));
        }

        hideOverlay();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result the photo observer does not claim is logged and reported, together with its
        // request code, result code and data.
        if (!((ImageCaptureObserver) observers.get(R.id.nux_signup_fullname_photo)).onActivityResult(requestCode, resultCode, data)) {
            final String msg = String.format(Locale.getDefault(), "NUX: Unknown activity result call. requestCode = %d, resultCode = %d, data = %s", requestCode, resultCode, data);
            Ln.e(msg);
            ErrorReporting.report(msg);
        }
    }

    final void startAccountCreation() {
        if (submitting) {
            return;
        }
        // Submission happens only when validation passes. The task registers itself with the
        // popover as it starts, so back can stop it.
        if (validate()) {
            // The flag is raised before the overlay and the task start, so a second tap during
            // submission is dropped.
            submitting = true;
            showOverlay();
            final NuxSignupFullNameCardFragment$CreateAccountBackgroundTask task = new NuxSignupFullNameCardFragment$CreateAccountBackgroundTask(this);
            task.execute();
        }
    }


    private boolean validate() {
        // Only the name is checked. A missing gender is quietly defaulted to unspecified and never
        // fails validation.
        if (signupSession.fullName == null || signupSession.fullName.length() == 0) {
            fullNameEdit.setError(NuxSignupFullNameCardFragment.this.getString(R.string.nux_invalid_fullname));
            nameError = true;
        }
        if (signupSession.gender == null) {
            signupSession.gender = User.Gender.unspecified;
        }

        // This stays false while nameError is set, including after an earlier failed attempt when
        // the field has not been edited since.
        return !nameError;
    }

    final void showErrorMessage(final String errorMessage) {
        getFlowController().sendCardAction(NuxSignupFullNameCardFragment.this, 11, errorMessage);
    }

    final void showSignupFailure() {
        getFlowController().sendCardAction(this, 14, (String) null);
    }

    final void onAccountCreated() {
        // After sign-up succeeds, the card records completion, resets the flow, turns on sharing
        // and push preferences, marks NUX done and remembers the email as a previous login before
        // it closes.
        AnalyticsReporter.getInstance().track(AnalyticsReporter$Event.NUXProfileCardCompleted);
        hideKeyboard();
        getFlowController().onFlowReset();
        getHelper().userSession.setShareWithFacebook(true);
        getHelper().userSession.setShareWithTwitter(true);
        getHelper().userSession.setPushEnabled(true);
        getHelper().userSession.setNuxCompleted();
        App.addPreviousLogin(signupSession.emailAddress);
        onCloseRequested();
    }

    @Override public boolean shouldDimWhileExiting() {
        return true;
    }

    @Override public boolean shouldDimWhileEntering() {
        return true;
    }
}
