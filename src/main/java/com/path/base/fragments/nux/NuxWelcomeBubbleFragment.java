/*
 * Shows a welcome bubble with a logo, a title and an action button, configured entirely through
 * fragment arguments. newInstance calls putArguments to store the app name, logo, state, action
 * ids, caption and flags. onViewCreated copies them into fields, formats the title with the app
 * name, and shows the skip button only when requested. Button clicks and back presses each send an
 * action id to the flow controller through handleAction. animateOut fades the bubble and skip
 * button while sliding the logo down, and runs only once.
 */
package com.path.base.fragments.nux;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.path.base.App;
import com.path.base.R;
import com.path.base.util.BaseViewUtils;
import com.path.base.views.widget.BasicButton;
import com.path.di.library.annotations.InjectView;

public class NuxWelcomeBubbleFragment extends NuxBaseFragment {
    private boolean keepInBackground2 = false;
    private int nuxState = -1;
    /**
     * These defaults (state -1, actions 7 and 6) hold only when no arguments exist. With arguments
     * present, getInt without a default overwrites action ids and caption with 0 for any missing
     * key.
     */
    private int actionId = 7;
    private int actionCaptionId = R.string.nux_ok_button;

    private boolean haveSkip = false;
    private int skipActionId = 6;

    @InjectView("nux_welcome_to_logo")
    ImageView logoView;
    @InjectView("nux_welcome_to_title")
    TextView titleView;
    @InjectView("nux_welcome_skip_bottom_center")
    TextView skipButton;
    @InjectView("nux_welcome_ok_button")
    BasicButton actionButton;
    @InjectView("nux_welcome_to_bubble")
    View bubbleView;

    /**
     * Doubles as the run-once guard for animateOut, where zero means not yet animated.
     */
    private int bubbleOffset = 0;

    public NuxWelcomeBubbleFragment() {
    }

    public static NuxWelcomeBubbleFragment newInstance(String appName, int logoId, int state, int actionId, int actionCaption, boolean keepInBackground2, boolean haveSkip, int skipActionId) {
        NuxWelcomeBubbleFragment fragment = new NuxWelcomeBubbleFragment();
        fragment.putArguments(appName, logoId, state, actionId, actionCaption, keepInBackground2, haveSkip, skipActionId);

        return fragment;
    }

    /**
     * Each key written here must match the literal read back in onViewCreated.
     */
    protected void putArguments(String appName, int logoId, int state, int actionId, int actionCaption, boolean keepInBackground2, boolean haveSkip, int skipActionId){
        Bundle args = new Bundle();

        args.putString("APP_NAME_KEY", appName);
        args.putInt("LOGO_ID_KEY", logoId);
        args.putInt("NUX_STATE", state);
        args.putBoolean("KEEP_IN_BG", keepInBackground2);
        args.putBoolean("HAVE_SKIP", haveSkip);
        args.putInt("ACTION_ID", actionId);
        args.putInt("ACTION_CAPTION", actionCaption);
        args.putInt("SKIP_ACTION_ID", skipActionId);

        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nux_welcome_to_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // findFocus returns null when nothing in the hierarchy has focus, so clearFocus runs only
        // on an actually focused view.
        View focusedView = getView().findFocus();
        if (focusedView != null)
            focusedView.clearFocus();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setting strings and sizes

        String appName = "";
        Bundle args = getArguments();
        // Without arguments, appName stays "" and the title is formatted with an empty name, while
        // the fields keep their initial values.
        if (args != null) {
            appName = args.getString("APP_NAME_KEY");
            int logoIdValue = args.getInt("LOGO_ID_KEY");
            logoView.setImageDrawable(App.getInstance().getResources().getDrawable(logoIdValue));

            nuxState = args.getInt("NUX_STATE", -1);
            keepInBackground2 = args.getBoolean("KEEP_IN_BG", false);
            haveSkip = args.getBoolean("HAVE_SKIP", false);
            actionId = args.getInt("ACTION_ID");
            actionCaptionId = args.getInt("ACTION_CAPTION");
            skipActionId = args.getInt("SKIP_ACTION_ID");
        }
        String title = getString(R.string.nux_welcome_to_path_title, appName);
        titleView.setText(title);

        // Only this path makes the skip button visible and clickable; otherwise it keeps whatever
        // visibility the layout gives it.
        if (haveSkip) {
            skipButton.setOnClickListener(clickListener);
            skipButton.setVisibility(View.VISIBLE);
        }

        actionButton.setText(actionCaptionId);
        actionButton.setOnClickListener(clickListener);
    }

    @Override
    public boolean handleBack() {
        // Returns true whatever super reports, so back is always consumed and becomes action 1 for
        // the flow controller.
        super.handleBack();
        getFlowController().handleAction((NuxFlowElement) this, 1, (Bundle) null);
        return true;
    }

    @Override
    public int getState() {
        return nuxState;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == actionButton) {
                onActionClicked();
            }

            if (v == skipButton) {
                onSkipClicked();
            }
        }
    };

    protected void onSkipClicked() {
        getFlowController().handleAction((NuxFlowElement) this, skipActionId, (Bundle) null);
    }

    protected void onActionClicked() {
        getFlowController().handleAction((NuxFlowElement) this, actionId, (Bundle) null);
    }

    /**
     * Alpha is reset to 1 so the fade always starts opaque. A bubble 200 px tall gives an offset
     * of 100, so the logo moves down 100 px over 250 ms while the bubble and skip button fade out
     * in 125 ms. A height of 0 or 1 px leaves the offset at 0, so a later call runs again.
     */
    public void animateOut() {
        if (bubbleOffset == 0) {
            bubbleView.setAlpha(1.0f);
            Rect viewRectangle = BaseViewUtils.getViewRectangle(bubbleView, true, true, null, null);
            bubbleOffset = (viewRectangle.bottom - viewRectangle.top) / 2;

            bubbleView.animate().alpha(0.0f).setDuration(125).setInterpolator(new LinearInterpolator());
            skipButton.animate().alpha(0.0f).setDuration(125).setInterpolator(new LinearInterpolator());
            logoView.animate().translationYBy(bubbleOffset).setDuration(250).setInterpolator(new LinearInterpolator());
        }
    }
}
