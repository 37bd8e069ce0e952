package com.path.base.util;

import com.path.base.BaseWebServiceClient;

/**
 * Blocking account requests that screens run from their background tasks.
 */
public class RequestHelper {
    private final BaseWebServiceClient webServiceClient;

    public RequestHelper(BaseWebServiceClient webServiceClient) {
        this.webServiceClient = webServiceClient;
    }

    /**
     * Asks the server to mail a password reset link to the address; throws when the server
     * refuses it.
     */
    public void requestPasswordReset(String email) {
        webServiceClient.resetPassword(email);
    }
}
