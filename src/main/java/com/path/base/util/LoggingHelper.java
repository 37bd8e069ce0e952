/*
 * Builds a long-click listener that reads BuildPrefs. While file logging is off, a long press
 * turns it on. Once it is on, each long press offers the log file through a system chooser. The
 * subject joins the api key, version name and user id, so "k", "2.1" and user 7 give "k 2.1 7".
 */
package com.path.base.util;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.path.base.UserSession;
import com.path.base.prefs.BuildPrefs;

/**
 * Lets a long press turn file logging on, and the next long press send the log file (by any app
 * that takes a file) and turn file logging off.
 */
public class LoggingHelper {
    private final Fragment fragment;
    private final UserSession userSession;
    private final String apiKey;
    private final String versionName;

    public LoggingHelper(Fragment fragment, UserSession userSession, String apiKey, String versionName) {
        this.fragment = fragment;
        this.userSession = userSession;
        this.apiKey = apiKey;
        this.versionName = versionName;
    }

    public View.OnLongClickListener getLongClickListener() {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!BuildPrefs.isFileLoggingEnabled()) {
                    BuildPrefs.enableFileLogging();
                } else {
                    sendLog(BuildPrefs.getLogFileUri());
                }
                // Returning true consumes the press, so no click or context menu follows it.
                return true;
            }
        };
    }

    private void sendLog(Uri logFile) {
        // Stops when there is no log file yet or the fragment is detached, since starting the
        // chooser needs an activity.
        if (logFile == null || fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_STREAM, logFile)
                .putExtra(Intent.EXTRA_SUBJECT, apiKey + " " + versionName + " " + userSession.getUserId());
        // The null title leaves the chooser untitled, and the user picks the sending app each
        // time.
        fragment.startActivity(Intent.createChooser(intent, null));
    }
}
