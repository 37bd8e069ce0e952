/*
 * Adds the main-screen tabs to the screen types a launch-app URI can resolve: the conversation
 * list, the people list or settings, each hosted in MainActivity. getFragmentClass first lets the
 * parent resolve sticker reordering, then applies this mapping. The two mappings share no type, so
 * the callback is invoked at most once.
 */
package com.path.internaluri.providers.app;

import android.app.Activity;

import com.path.activities.MainActivity;
import com.path.base.fragments.BaseFragment;
import com.path.fragments.ConversationListFragment;
import com.path.fragments.PeopleListFragment;
import com.path.fragments.settings.SettingsFragment;
import com.path.internaluri.InternalUri$FragmentClassCallback;

import javax.inject.Inject;

public class LaunchPaperboyAppScreenUri extends LaunchAppScreenUri {
    @Inject
    public LaunchPaperboyAppScreenUri() {}

    public Class<? extends BaseFragment> getSelectedFragmentClass() {
        // Stays null for any type not listed below, including STICKER_REORDERING and PLACES_TAB,
        // so callers must handle a null class.
        Class<? extends BaseFragment> fragmentClass = null;
        if(appScreenType != null) {
            switch (appScreenType) {
                case MESSAGING:
                case CHOOSER:
                    fragmentClass = ConversationListFragment.class;
                    break;
                case FRIENDS_DRAWER:
                case FIND_FRIENDS:
                case INVITE_FRIENDS:
                    fragmentClass = PeopleListFragment.class;
                    break;
                case SETTINGS:
                    fragmentClass = SettingsFragment.class;
                    break;
            }
        }

        return fragmentClass;
    }

    @Override
    public void getFragmentClass(Activity currentActivity, InternalUri$FragmentClassCallback callback, boolean newTask) {
        super.getFragmentClass(currentActivity, callback, newTask);

        if(appScreenType != null) {
            Class<? extends BaseFragment> fragmentClass = getSelectedFragmentClass();
            // Types outside the mapping leave the callback uncalled by this class.
            if(fragmentClass != null) {
                callback.onFragmentClassResolved(this, MainActivity.class, fragmentClass, newTask);
            }
        }
    }

}
