/*
 * Base for card-style popover steps whose layout and optional child views are described by a
 * CardLayoutInformation. onCreateView inflates the card, adds a subclass's extra layout, and looks
 * up the overlay, progress bar, buttons, footer and containers, leaving each one null when its id
 * is 0. onViewCreated then hides the overlay, sets button visibility, typefaces and the footer,
 * and applies stored button texts. Leaving the card goes through exitWithAction, which stores an
 * action for applyPendingState to deliver once to onExitAction. Static helpers read and configure
 * numeric code fields.
 */
package com.path.base.fragments.nux;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.path.base.R;
import com.path.base.fragments.BasePopoverFragment;
import com.path.base.popover.AnimationState;
import com.path.base.popover.PopoverAnimationHelper;
import com.path.base.util.AnimationsUtils;
import com.path.base.util.BaseViewUtils;
import com.path.base.util.card.CardLayoutInformation;
import com.path.base.util.card.CardUtil;
import com.path.base.views.PopoverContainer;
import com.path.base.views.widget.BasicButton;

public abstract class BaseCardFragment extends BasePopoverFragment implements PopoverAnimationHelper.PopoverCustomBehavior {

    /**
     * The overridable getDefaultLayoutInformation runs during construction, before subclass fields
     * are initialised, so an override must not depend on its own instance fields.
     */
    private CardLayoutInformation layoutInformation = getDefaultLayoutInformation();

    protected CardLayoutInformation getDefaultLayoutInformation() {
        return CardUtil.defaultCardLayout;
    }

    /**
     * Pending exit action, read and reset to 0 by applyPendingState.
     */
    private int exitAction;
    public static final String KEY_EVENT_BUTTON_ID = "button_ID";
    public static final String KEY_EVENT_CARD_ID = "card_ID";


    public static Bundle createArguments(BaseCardFragment baseCardFragment) {
        // A new empty Bundle replaces any existing arguments and is returned so the caller can
        // fill it in.
        Bundle arguments = new Bundle();
        baseCardFragment.setArguments(arguments);
        return arguments;
    }

    @Override
    protected final int getContentViewResId() {
        return getLayoutInformation().getLayoutResId();
    }

    protected abstract int getExtraLayoutResId();

    protected CardLayoutInformation getLayoutInformation() {
        return layoutInformation;
    }

    private BasicButton primaryButton, secondaryButton;
    private View footerView;
    private ViewGroup overlayContainer;
    private ProgressBar progressBar;
    private String primaryButtonText;
    private String secondaryButtonText;
    private boolean primaryButtonEnabled;
    private boolean secondaryButtonEnabled;
    private ViewGroup contentContainer;
    private View rootView, extraView;
    private ViewGroup extraContainer;
    private View auxView;

    public boolean hasPrimaryButton() {
        return primaryButtonEnabled;
    }

    public boolean hasSecondaryButton() {
        return secondaryButtonEnabled;
    }

    protected void hideOverlay() {
        // Does nothing without an overlay or when it is already GONE. Otherwise it fades out and
        // ends as GONE.
        if (overlayContainer == null || overlayContainer.getVisibility() == View.GONE) return;
        AnimationsUtils.fadeOut(overlayContainer, View.GONE, null);
    }

    public void showOverlay() {
        // Only a VISIBLE overlay is skipped, so one that is GONE or INVISIBLE fades in.
        if (overlayContainer == null || overlayContainer.getVisibility() == View.VISIBLE) return;
        AnimationsUtils.fadeIn(overlayContainer, null);
    }

    protected void detachExtraView() {
        // The view is removed from the helper and the reference is cleared, so a second call does
        // nothing.
        if (getExtraView() != null) {
            getHelper().removeView(getExtraView());
            setExtraView(null);
        }
    }

    public void setExtraView(View extraView) {
        this.extraView = extraView;
    }

    public View getExtraView() {
        return extraView;
    }

    @Override
    public boolean shouldResizeForKeyboard() {
        return true;
    }

    @Override
    public View popoverFindViewById(int id) {
        // Valid only after onCreateView has set rootView.
        return rootView.findViewById(id);
    }

    public BasicButton getPrimaryButton() {
        return primaryButton;
    }

    public BasicButton getSecondaryButton() {
        return secondaryButton;
    }

    public View getFooterView() {
        return footerView;
    }

    public ViewGroup getOverlayContainer() {
        return overlayContainer;
    }

    public ViewGroup getContentContainer() {
        return contentContainer;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    public View inflatePopoverContent(PopoverContainer container) {
        return getActivity().getLayoutInflater().inflate(getLayoutInformation().getLayoutResId(), container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The animation helper picks the actual layout id from the card's layout id, and the
        // result is kept as rootView for every lookup below.
        rootView = inflater.inflate(getAnimationHelper().getLayoutId(getLayoutInformation().getLayoutResId()), container, false);
        // The card's own layout goes into the popover frame now, so its views can be found below.
        attachPopover();

        // The extra layout is added only when both ids are positive. Otherwise contentContainer
        // keeps its previous value. The local extraContainer hides the field, which is set
        // separately from getExtraContainerId further down.
        if (getLayoutInformation().getContentContainerId() > 0 && getExtraLayoutResId() > 0) {
            ViewGroup extraContainer = (ViewGroup) rootView.findViewById(getLayoutInformation().getContentContainerId());
            extraContainer.addView(inflater.inflate(getExtraLayoutResId(), extraContainer, false));
            contentContainer = extraContainer;
        }
        // Each optional view follows the same rule: an id of 0 leaves its field null, and the
        // accessors and the show/hide helpers check for null.
        if (getLayoutInformation().getOverlayId() != 0) {
            overlayContainer = (ViewGroup) rootView.findViewById(getLayoutInformation().getOverlayId());
        } else {
            overlayContainer = null;
        }
        if (getLayoutInformation().getProgressBarId() != 0) {
            progressBar = (ProgressBar) rootView.findViewById(getLayoutInformation().getProgressBarId());
        } else {
            progressBar = null;
        }
        if (getLayoutInformation().getPrimaryButtonId() != 0) {
            primaryButton = (BasicButton) rootView.findViewById(getLayoutInformation().getPrimaryButtonId());
        } else {
            primaryButton = null;
        }
        if (getLayoutInformation().getSecondaryButtonId() != 0) {
            secondaryButton = (BasicButton) rootView.findViewById(getLayoutInformation().getSecondaryButtonId());
        } else {
            secondaryButton = null;
        }
        if (getLayoutInformation().getFooterId() != 0) {
            footerView = rootView.findViewById(getLayoutInformation().getFooterId());
        } else {
            footerView = null;
        }
        if (getLayoutInformation().getAuxViewId() != 0) {
            auxView = rootView.findViewById(getLayoutInformation().getAuxViewId());
        } else {
            auxView = null;
        }
        if (getLayoutInformation().getExtraContainerId() != 0) {
            extraContainer = (ViewGroup) rootView.findViewById(getLayoutInformation().getExtraContainerId());
        } else {
            extraContainer = null;
        }
        // These flags follow the inflated layout and overwrite any set by an earlier
        // setButtonTexts; only its stored texts survive.
        if (primaryButton != null) {
            primaryButtonEnabled = true;
        } else {
            primaryButtonEnabled = false;
        }
        if (secondaryButton != null) {
            secondaryButtonEnabled = true;
        } else {
            secondaryButtonEnabled = false;
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The popover shadow gets a transparent background.
        BaseViewUtils.setBackground(view.findViewById(R.id.popover_shadow), getResources().getDrawable(R.color.clear));

        hideOverlay();
        // Visibility and typefaces are set before the stored texts are applied.
        updateButtonState();
        applyButtonTexts();
    }

    private void applyButtonTexts() {
        // A null stored text keeps whatever text the layout gave the button.
        if (getPrimaryButton() != null && primaryButtonText != null) {
            getPrimaryButton().setText(primaryButtonText);
        }
        if (getSecondaryButton() != null && secondaryButtonText != null) {
            getSecondaryButton().setText(secondaryButtonText);
        }
    }

    protected void updateButtonState() {
        if (getPrimaryButton() != null) {
            getPrimaryButton().setVisibility(hasPrimaryButton() ? View.VISIBLE : View.GONE);
            // A lone primary button is bold; next to a secondary button it is regular, and the
            // secondary one is always bold.
            if (!hasSecondaryButton()) {
                getPrimaryButton().setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                getPrimaryButton().setTypeface(Typeface.DEFAULT);
            }
        }
        if (getSecondaryButton() != null) {
            getSecondaryButton().setVisibility(hasSecondaryButton() ? View.VISIBLE : View.GONE);
            getSecondaryButton().setTypeface(Typeface.DEFAULT_BOLD);
        }
        // The footer is shown only when both buttons are enabled. Example: primary only gives a
        // bold primary button and a GONE footer.
        if (footerView != null && (!hasPrimaryButton() || !hasSecondaryButton())) {
            footerView.setVisibility(View.GONE);
        } else if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    protected void setButtonTexts(String primaryText, String secondaryText) {

        // A null text disables that button. Nothing is redrawn here; updateButtonState and
        // applyButtonTexts must run for the change to show.
        if (primaryText != null) {
            primaryButtonEnabled = true;
        } else {
            primaryButtonEnabled = false;
        }
        primaryButtonText = primaryText;
        if (secondaryText != null) {
            secondaryButtonEnabled = true;
        } else {
            secondaryButtonEnabled = false;
        }
        secondaryButtonText = secondaryText;
    }

    /**
     * The verification code typed in the field: 4 to 8 digits, or null.
     */
    /**
     * Leaves the card; onExitAction(action) runs as it goes.
     */
    protected void exitWithAction(int action) {
        // The action is stored first, so the scheduled applyPendingState can pass it to
        // onExitAction.
        exitAction = action;
        scheduleApplyState();
    }

    /**
     * What to do when the card is left through exitWithAction; 0 is a plain exit.
     */
    protected void onExitAction(int action) {
    }

    @Override
    protected void applyPendingState() {
        // The action is reset to 0 before the callback, so each exit action is delivered once and
        // later applies without an exit pass 0.
        int action = exitAction;
        exitAction = 0;
        onExitAction(action);
        super.applyPendingState();
    }

    protected static String readCode(EditText codeInput) {
        String code = getTrimmedTextOrNull(codeInput);
        // Example: "  1234 " is trimmed to "1234" and returned; "12a4" or "123" gives null.
        return code != null && code.matches("\\d{4,8}") ? code : null;
    }

    /**
     * A numeric field of at most 8 digits.
     */
    protected static void setupCodeInput(EditText codeInput) {
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any filters already on the field with this single length limit.
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
    }

    public static final String getTrimmedTextOrNull(TextView textView) {
        String result = null;
        if (textView != null) {
            String text = textView.getText().toString().trim();
            // A null view or text of only whitespace gives null. Example: "  42 " gives "42".
            if (text.length() != 0) {
                result = text;
            }
        }
        return result;
    }

    @Override
    public void onAnimationStateChanged(AnimationState animationState) {
        // The extra view is removed only once the enter animation has finished and a helper
        // exists.
        if (getHelper() != null && animationState == AnimationState.ENTER_ANIMATION_DONE) {
            detachExtraView();
        }
    }
}
