package com.path.mocks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.path.activities.PaperboyEntryPointActivity;
import com.path.base.activities.composers.MomentDataStub;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PaperboyMock extends BaseMock {

    @Inject
    public PaperboyMock() {
    }

    @Override
    public Class<? extends Activity> entryPointClass() {
        return PaperboyEntryPointActivity.class;
    }

    /**
     * The messaging app has no moment composer: its media pickers return their choice to the
     * chat that opened them.
     */
    @Override
    public Intent createIntent(Context context, MomentDataStub momentDataStub) {
        throw new UnsupportedOperationException("no moment composer in the messaging app");
    }
}
