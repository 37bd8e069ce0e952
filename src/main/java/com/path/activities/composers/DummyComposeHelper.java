/*
 * Holds the moment data for a compose screen and ties it to the hosting activity. initialize takes
 * the data from saved state first, then from the activity's intent, and only then builds fresh
 * data of the requested type, so setActivity must be called before initialize for the intent step
 * to run. onActivityResult either replaces the data with a serialized copy from the result intent
 * or finishes the activity with RESULT_OK, and it does nothing once onDestroy has cleared the
 * activity.
 */
package com.path.activities.composers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.path.base.activities.composers.ComposeHelper;
import com.path.base.activities.composers.MomentDataStub;
import com.path.base.activities.composers.MomentTypeStub;
import com.path.base.util.BaseActivityHelper;

public class DummyComposeHelper implements ComposeHelper {
    private DummyMomentData momentData;
    private Activity activity;

    /**
     * Restores the moment data from the saved state or the activity's intent,
     * or creates new data for the given moment type.
     */
    @Override
    public void initialize(MomentTypeStub momentType, Bundle savedInstanceState) {
        DummyMomentData data = null;
        if (savedInstanceState != null) {
            data = (DummyMomentData)savedInstanceState.getSerializable("momentData");
        }
        if (data != null) {
            momentData = data;
        } else {
            data = null;
            if (activity != null) {
                data = BaseActivityHelper.getSerializable(
                        activity.getIntent(), DummyMomentData.class);
            }

            if (data != null) {
                momentData = data;
            } else {
                momentData = new DummyMomentData();
                momentData.setType(momentType);
            }
        }
    }

    @Override
    public MomentDataStub getMomentDataStub() {
        return getMomentData();
    }

    @Override
    public void setMomentDataStub(MomentDataStub momentData) {
        // The cast throws ClassCastException for a stub of any class other than DummyMomentData;
        // null passes through and clears the data.
        setMomentData((DummyMomentData)momentData);
    }

    public DummyMomentData getMomentData() {
        return momentData;
    }

    public void setMomentData(DummyMomentData momentData) {
        this.momentData = momentData;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDestroy() {
        this.activity = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activity == null) {
            return;
        }
        // Result code 778 is checked before the request code, so the data is replaced whichever
        // request the result answers.
        if (resultCode == 778) {
            momentData = (DummyMomentData) data.getSerializableExtra("data");
        } else if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }

    }
}
