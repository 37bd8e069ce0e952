package com.path.controllers.message;

import android.view.View;

import com.path.R;
import com.path.base.views.helpers.Tooltip;

class MessageController$3 implements Runnable {
    final MessageController this$0;
    final View val$anchorView;
    final View val$tooltipTarget;

    MessageController$3(MessageController this$0, View view, View view2) {
        this.this$0 = this$0;
        this.val$anchorView = view;
        this.val$tooltipTarget = view2;
    }

    @Override
    public void run() {
        // Shows the help tooltip anchored on one view and pointing at another; it closes by itself
        // after 5000 ms.
        Tooltip.forView(this.val$anchorView).layout(R.layout.growth_feature_discoverable_help_tooltip).position(1).duration(5000L).autoDismiss(true).target(this.val$tooltipTarget).show();
    }
}
