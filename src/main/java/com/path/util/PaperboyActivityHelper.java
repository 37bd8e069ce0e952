package com.path.util;

import android.content.Intent;

import com.path.activities.MainActivity;
import com.path.base.activities.BaseActivity;
import com.path.base.util.BaseActivityHelper;
import com.path.fragments.ConversationListFragment;
import com.path.internaluri.providers.HomeUri;

/**
 * The messaging app's activity helper; home is the conversation list in {@link MainActivity}.
 */
public class PaperboyActivityHelper extends BaseActivityHelper {

    @Override
    protected Intent getHomeIntent() {
        return BaseActivity.intentFor(activity, MainActivity.class, ConversationListFragment.class, new HomeUri(), null);
    }
}
