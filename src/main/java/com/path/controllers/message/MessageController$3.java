/*
 * Runnable that, when run, builds a tooltip for anchorView from the
 * growth_feature_discoverable_help_tooltip layout. It targets the tooltip at tooltipTarget and
 * shows it for 5000 ms with auto-dismiss on.
 */
package com.path.controllers.message;

import android.view.View;

import com.path.R;
import com.path.base.views.helpers.Tooltip;

class MessageController$3 implements Runnable {
    final MessageController messageController;
    final View anchorView;
    final View tooltipTarget;

    MessageController$3(MessageController messageController, View anchorView, View tooltipTarget) {
        this.messageController = messageController;
        this.anchorView = anchorView;
        this.tooltipTarget = tooltipTarget;
    }

    @Override
    public void run() {
        Tooltip.forView(this.anchorView).layout(R.layout.growth_feature_discoverable_help_tooltip).position(1).duration(5000L).autoDismiss(true).target(this.tooltipTarget).show();
    }
}
