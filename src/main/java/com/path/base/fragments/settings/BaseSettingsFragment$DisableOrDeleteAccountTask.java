/*
 * Background task that ends the account from the account-options flow, with a loading dialog while
 * it runs. The disable entry creates it with the flag true and no password; the delete password
 * dialog creates it with the flag false and the typed password. On success it marks the fragment
 * to skip saving and logs out. An invalid-password reply from the server reopens the delete
 * password dialog with its error shown, and any other failure shows a connection toast.
 */
package com.path.base.fragments.settings;

import com.path.base.R;
import com.path.base.App;
import com.path.base.BaseWebServiceClient;
import com.path.base.dialogs.SafeToast;
import com.path.base.tasks.BackgroundTask;
import com.path.base.util.BaseActivityHelper;
import com.path.base.util.network.ErrorFromServer;
import com.path.base.util.network.HttpResponseExceptionWithBody;

class BaseSettingsFragment$DisableOrDeleteAccountTask extends BackgroundTask<Void> {
    final BaseSettingsFragment fragment;
    private final BaseWebServiceClient webServiceClient;
    private final String password;
    private final boolean deleteAccount;

    public BaseSettingsFragment$DisableOrDeleteAccountTask(BaseSettingsFragment fragment, String password, boolean deleteAccount) {
        super(fragment.getActivity(), fragment.getString(R.string.progress_dialog_loading), false);
        this.fragment = fragment;
        this.webServiceClient = App.getInstance(BaseWebServiceClient.class);
        this.password = password;
        this.deleteAccount = deleteAccount;
    }

    @Override
    public Void call() {
        if(this.deleteAccount) {
            this.webServiceClient.disableAccount();
        } else {
            this.webServiceClient.deleteAccount(this.password);
        }

        return null;
    }

    @Override
    public void onSuccess(Void result) {
        // Skipping the save stops onPause from uploading pending settings for an account that is
        // being logged out.
        this.fragment.setSkipSave(true);
        BaseActivityHelper.logout(this.getActivity());
    }

    @Override
    public void onFailure(Throwable e) {
        boolean shouldShowError = true;
        if(e instanceof HttpResponseExceptionWithBody) {
            ErrorFromServer errorFromServer = ((HttpResponseExceptionWithBody)e).parseBody(ErrorFromServer.class);
            if(errorFromServer != null && errorFromServer.getReason() == ErrorFromServer.Reason.INVALID_PASSWORD
                    && this.getActivity() != null) {
                shouldShowError = false;
                this.fragment.showDeletePasswordConfirmation(true);
            }
        }

        if(shouldShowError) {
            SafeToast.show(R.string.error_connection);
        }

    }
}
