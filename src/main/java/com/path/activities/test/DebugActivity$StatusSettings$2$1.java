/*
 * Handles a pick in the first status dialog. It maps the chosen row back to an AmbientType through
 * the section's adapter and sends that presence type through MessageController, filling in fixed
 * sample data for the types that carry extra fields.
 */
package com.path.activities.test;

import android.content.DialogInterface;

import com.path.base.App;
import com.path.base.dialogs.SafeToast;
import com.path.controllers.message.MessageController;
import com.path.messagebase.extensions.presence.AmbientType;

class
DebugActivity$StatusSettings$2$1
implements DialogInterface.OnClickListener {
    final DebugActivity$StatusSettings$2 owner;

    DebugActivity$StatusSettings$2$1(DebugActivity$StatusSettings$2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the clicked row position, and the adapter returns values()[which], so the cast
        // holds.
        AmbientType type = (AmbientType)this.owner.owner.adapter.getItem(which);
        MessageController messageController = App.getComponent(MessageController.class);
        switch (type) {
            case LOCATION: {
                messageController.sendLocationAmbient("Paris", "19eme");
                break;
            }
            case BATTERY: {
                messageController.sendBatteryAmbient(0.13f);
                break;
            }
            case MUSIC: {
                messageController.sendMusicAmbient("Rob Zombie", "Dragula");
                break;
            }
            // These three types carry no payload and go through the plain sendAmbient call.
            case RUNNING: 
            case CYCLING: 
            case DRIVING: {
                messageController.sendAmbient(type);
                break;
            }
            // Any other type only shows a toast and sends nothing.
            default: {
                SafeToast.show("Not implemented");
            }
        }
    }
}
