package com.path.base.util;

import android.content.Intent;
import android.os.Bundle;

/**
 * Told of each lifecycle step of the activity whose helper it is added to.
 */
public interface BaseActivityHelper$ActivityLifecycleCallback {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
