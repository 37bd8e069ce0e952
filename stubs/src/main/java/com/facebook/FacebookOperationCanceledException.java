// Stand-in for the Facebook SDK (com.facebook.FacebookOperationCanceledException), which can't be had here.
package com.facebook;

public class FacebookOperationCanceledException extends RuntimeException {
    public FacebookOperationCanceledException(String message) {
        super(message);
    }
}
