/*
 * Handler owned by the entry-point activity. A message whose what is 200 starts the entry flow,
 * and every message is then passed on to the base Handler.
 */
package com.path.base.activities;

import android.os.Handler;
import android.os.Message;

class BaseEntryPointActivity$1 extends Handler {
    final BaseEntryPointActivity activity;

    BaseEntryPointActivity$1(BaseEntryPointActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message m) {
        switch(m.what) {
            case 200:
                this.activity.startEntryFlow();
                break;
            default:
        }
        super.handleMessage(m);
    }
}
