/*
 * A base for a dialog card with a coloured upper part. Subclasses supply the background and
 * message colours. The title, message, icon layout and button captions come in as resource ids
 * under the listed argument keys. onCreateView reads the ids, inflates the icon and sets the
 * captions, and onViewCreated then applies the title, message and colours. An id of 0 or absent
 * leaves that part unset.
 */
package com.path.base.fragments;

import com.path.base.activities.BaseActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.path.base.R;
import com.path.base.fragments.nux.BaseCardFragment;
import com.path.base.popover.PopoverAnimationHelper;
import com.path.base.util.card.CardLayoutInformation;
import com.path.base.util.card.CardUtil;
import com.path.di.library.annotations.InjectView;

public abstract class SimpleColoredCardFragment extends BaseCardFragment {
    public final static String TITLE_RES_ID = "TITLE_RES_ID";
    public final static String MESS_RES_ID = "MESS_RES_ID";
    public final static String ICON_LAYOUT_ID = "ICON_LAYOUT_ID";
    public final static String LEFT_BUTTON_ACTION_CAPTION_ID = "LEFT_BUTTON_ACTION_CAPTION_ID";
    public final static String RIGHT_BUTTON_ACTION_CAPTION_ID = "RIGHT_BUTTON_ACTION_CAPTION_ID";

    @InjectView("popover_container")
    ViewGroup rootLayout;

    @InjectView("simple_colored_card_title")
    TextView titleView;
    /**
     * Filled in onCreateView and read in onViewCreated, so both stay 0 when the arguments are
     * null.
     */
    private int titleResId;

    @InjectView("simple_colored_card_message")
    TextView messageView;
    private int messageResId;

    @InjectView("colored_upper_card_icon")
    ViewGroup iconContainer;

    @Override
    protected int getExtraLayoutResId() {
        return R.layout.simple_colored_upper_card;
    }

    @Override
    protected PopoverAnimationHelper createPopoverHelper() {
        return new PopoverAnimationHelper(this);
    }

    @Override
    protected CardLayoutInformation getDefaultLayoutInformation() {
        return CardUtil.COLORED_UPPER_CARD;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View ret = super.onCreateView(inflater, container, savedInstance);
        Bundle args = getArguments();
        if (args != null) {
            titleResId = args.getInt(TITLE_RES_ID, 0);
            messageResId = args.getInt(MESS_RES_ID, 0);
            int iconLayoutId = args.getInt(ICON_LAYOUT_ID, 0);
            int leftButtonCaptionId = args.getInt(LEFT_BUTTON_ACTION_CAPTION_ID, 0);
            int rightButtonCaptionId = args.getInt(RIGHT_BUTTON_ACTION_CAPTION_ID, 0);

            // The icon layout is inflated with attachToRoot false and then added, so it takes the
            // container's layout params.
            if (iconLayoutId != 0) {
                ViewGroup iconContainer = (ViewGroup) ret.findViewById(R.id.colored_upper_card_icon);
                View iconView = inflater.inflate(iconLayoutId, iconContainer, false);
                iconContainer.addView(iconView);
            }
            String rightButtonCaption = null;
            if (rightButtonCaptionId != 0) {
                rightButtonCaption = getString(rightButtonCaptionId);
            }
            String leftButtonCaption = null;
            if (leftButtonCaptionId != 0) {
                leftButtonCaption = getString(leftButtonCaptionId);
            }
            // Called whenever arguments exist, passing null for any caption whose id is 0. The primary
            // button is the right one.
            setButtonTexts(rightButtonCaption, leftButtonCaption);
        }

        return ret;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootLayout.setBackgroundColor(getBackgroundColor());
        // With an id of 0 the title keeps the layout's own text and visibility, but its colour is
        // still applied. The message is handled the same way.
        if (titleResId != 0) {
            titleView.setText(titleResId);
            titleView.setVisibility(View.VISIBLE);
        }
        titleView.setTextColor(getTitleTextColor());
        if (messageResId != 0) {
            messageView.setText(messageResId);
            messageView.setVisibility(View.VISIBLE);
        }
        messageView.setTextColor(getMessageTextColor());
    }

    protected abstract int getBackgroundColor();

    protected abstract int getMessageTextColor();

    /**
     * White unless a subclass overrides it.
     */
    protected int getTitleTextColor() {
        return Color.WHITE;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    /**
     * Shows the card class with the given tag and arguments through BaseDialogFragment.show and
     * returns the instance.
     */
    protected static <T extends BaseDialogFragment> T showCard(BaseActivity activity, Class<T> cardClass, String tag, Bundle args) {
        return BaseDialogFragment.show(activity, cardClass, tag, args);
    }

    /**
     * Opens the card in its settings form, under the settings tag.
     */
    protected static <T extends BaseDialogFragment> T openSettings(BaseActivity activity, Class<T> cardClass, String tag, Bundle args) {
        // The arguments are passed on unchanged, which is the same call showCard makes.
        return BaseDialogFragment.show(activity, cardClass, tag, args);
    }
}
