package com.path.base;

import com.path.common.util.Ln;

/**
 * One tagged log line for each step of logging in and out, so a session's account changes can be
 * followed in the log.
 */
public class LoginLogoutLog {
    public static void log(String message) {
        Ln.i("LOGIN/LOGOUT: %s", message);
    }
}
