/*
 * Loads the settings for the fragment. Cached settings are applied at once, before the network
 * fetch, and the fetched settings replace them when it returns. When done, the task clears the
 * fragment's getSettingsTask field, which refreshSettings and onBackPressed check to see whether a
 * load is pending.
 */
package com.path.base.fragments.settings;

import com.path.base.App;
import com.path.base.controllers.BaseSettingsController;
import com.path.base.tasks.BackgroundTask;
import com.path.base.views.LoadingRefreshViewUtil;
import com.path.server.path.response2.BaseSettingsResponse;

class BaseSettingsFragment$GetSettingsTask extends BackgroundTask<BaseSettingsResponse.BaseSettings> {
    final BaseSettingsFragment fragment;
    private boolean isCancelled = false;

    public BaseSettingsFragment$GetSettingsTask(BaseSettingsFragment fragment) {
        super(fragment.getBaseActivity(), (String)null, true);
        this.fragment = fragment;
        super.setLoadingRefreshViewUtil(fragment.loadingRefreshUtil);
    }

    @Override
    public void onPreExecute() {
        BaseSettingsResponse.BaseSettings settings = this.fragment.settingsController.getCachedSettings(!this.fragment.userSession.isSettingsUploading());
        // Real cached data is shown straight away and the parent's pre-execute step is skipped;
        // only default settings let that step run.
        if(!settings.isDefaultSettings()) {
            this.fragment.loadingRefreshUtil.setViewMode(LoadingRefreshViewUtil.ViewMode.LOADED);
            this.fragment.applySettings(settings);
        } else {
            super.onPreExecute();
        }

    }

    @Override
    public BaseSettingsResponse.BaseSettings call() {
        return this.fetchSettings();
    }

    @Override
    public void onSuccess(BaseSettingsResponse.BaseSettings result) {
        // cancel only sets this flag, so the fetch still runs but its result is dropped.
        if(!this.isCancelled) {
            this.fragment.applySettings(result);
            super.onSuccess(result);
        }

    }

    @Override
    public void onFailure(Throwable e) {
        // A failed fetch stays silent while the fragment already holds settings to show.
        if(this.fragment.settings == null) {
            super.onFailure(e);
        }

    }

    @Override
    public void onFinished() {
        this.fragment.getSettingsTask = null;
    }

    public void cancel() {
        this.isCancelled = true;
    }

    @Override
    public void execute() {
        this.executeOn(this.fragment.getBaseActivity().getTaskExecutor());
    }

    public BaseSettingsResponse.BaseSettings fetchSettings() {
        return App.getInstance(BaseSettingsController.class).fetchSettings(true);
    }
}
