/*
 * Handles a pick in the second status dialog by looking up the AmbientType at that position. It
 * sends the type with MessageController.sendAmbient and no extra data, whatever the type.
 */
package com.path.activities.test;

import android.content.DialogInterface;

import com.path.base.App;
import com.path.controllers.message.MessageController;
import com.path.messagebase.extensions.presence.AmbientType;

class
DebugActivity$StatusSettings$3$1
implements DialogInterface.OnClickListener {
    final DebugActivity$StatusSettings$3 owner;

    DebugActivity$StatusSettings$3$1(DebugActivity$StatusSettings$3 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AmbientType type = (AmbientType)this.owner.owner.adapter.getItem(which);
        App.getComponent(MessageController.class).sendAmbient(type);
    }
}
