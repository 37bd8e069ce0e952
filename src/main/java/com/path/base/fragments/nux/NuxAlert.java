/*
 * Declares what an alert step in the flow exposes: whether each button is present, button and text
 * views, state and action callbacks, and its arguments.
 */
package com.path.base.fragments.nux;

import android.os.Bundle;
import android.widget.TextView;

import com.path.base.views.widget.BasicButton;

public interface NuxAlert extends NuxFlowElement {
    boolean hasPrimaryButton();

    boolean hasSecondaryButton();

    BasicButton getPrimaryButton();

    BasicButton getSecondaryButton();

    TextView getTitleView();

    TextView getMessageView();

    void setState(int state);

    void onActionClicked(int action);

    Bundle getArguments();
}
