// Stand-in for Leanplum (com.leanplum.LeanplumApplication), which can't be had here: a plain Application.
package com.leanplum;

import android.app.Application;

public class LeanplumApplication extends Application {
}
