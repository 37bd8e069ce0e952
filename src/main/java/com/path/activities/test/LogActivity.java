/*
 * Shows, in debug builds only, a live list of log lines that carry the AMBIENT_LOG marker.
 * onCreate starts a background thread that runs logcat and reads its output line by line. Each
 * matching line is cut to the text after the marker and handed to the UI thread, which appends it
 * to the list adapter and refreshes the list. onDestroy interrupts the thread and kills the logcat
 * process so the read returns and the thread exits.
 */
package com.path.activities.test;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.path.R;
import com.path.base.Environment;
import com.path.base.util.ThreadUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogActivity extends ListActivity {

    ArrayAdapter<String> logAdapter;

    private MonitorLogThread monitorThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside debug builds the activity closes before any adapter or thread exists; onDestroy
        // copes because monitorThread stays null.
        if (!Environment.isDebug()) {
            finish();
            return;
        }
        logAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        monitorThread = new MonitorLogThread(this);
        monitorThread.start();
        setListAdapter(logAdapter);
        findViewById(android.R.id.content).setBackgroundColor(getResources().getColor(R.color.debug_color));
        ((ViewGroup.MarginLayoutParams)getListView().getLayoutParams()).topMargin = 121;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (monitorThread != null) {
            monitorThread.interrupt();
            Process logcat = monitorThread.logcat;
            if (logcat != null) {
                logcat.destroy();
            }
            monitorThread = null;
        }
    }

    /**
     * Created once per activity and posted after every added line.
     */
    final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            logAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Reads logcat and adds every line tagged AMBIENT_LOG to the list.
     */
    static class MonitorLogThread extends Thread {

        final LogActivity activity;
        BufferedReader reader;
        /**
         * Volatile because onDestroy reads it on the UI thread while this thread assigns it.
         */
        volatile Process logcat;

        public MonitorLogThread(LogActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            try {
                logcat = Runtime.getRuntime().exec("logcat");
                // If onDestroy ran before exec returned, it found no process to destroy; this
                // check stops here and the finally block destroys the new process.
                if (isInterrupted()) {
                    return;
                }
                reader = new BufferedReader(new InputStreamReader(logcat.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    // onDestroy also destroys the logcat process, which ends a blocked readLine.
                    if (isInterrupted()) {
                        return;
                    }
                    if (line.contains("AMBIENT_LOG")) {
                        // The add is posted to the UI thread with its own change notification turned
                        // off. refreshRunnable notifies on the UI thread instead.
                        // Keeps the text after the last marker. "x AMBIENT_LOG a AMBIENT_LOG b"
                        // gives " b".
                        final String entry = line.substring(line.lastIndexOf("AMBIENT_LOG") + "AMBIENT_LOG".length());
                        ThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.logAdapter.setNotifyOnChange(false);
                                activity.logAdapter.add(entry);
                            }
                        });
                        ThreadUtil.runOnMainThread(activity.refreshRunnable);
                    }
                }
            } catch (IOException e) {
                // An I/O error ends the thread; the list keeps the entries it already has.
                e.printStackTrace();
            } finally {
                // Runs on every exit path, including an interrupt, so the reader is closed and the
                // logcat process destroyed even when onDestroy already killed it.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (logcat != null) {
                    logcat.destroy();
                }
            }
        }
    }
}
