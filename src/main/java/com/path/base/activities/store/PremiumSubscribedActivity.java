/*
 * Popover shown after a premium purchase, with the premium_subscribed_popover layout; pressing its
 * done button closes it through the popover's requestFinish.
 */
package com.path.base.activities.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.path.base.R;
import com.path.base.activities.PopoverActivity;

public class PremiumSubscribedActivity extends PopoverActivity {

    private Button doneButton;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        doneButton = (Button) findViewById(R.id.premium_subscribed_button);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFinish();
            }
        });
    }

    /**
     * Plain intent with no extras, used to start this popover.
     */
    public static Intent intentFor(Context context) {
        return new Intent(context, PremiumSubscribedActivity.class);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.premium_subscribed_popover;
    }

}
