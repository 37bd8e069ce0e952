/*
 * Holds one global, settable Agent that callers use to inject plain objects, activities or
 * fragments.
 */
package com.path.di;

import android.app.Activity;
import android.app.Fragment;

public class Injector {
    public static Agent agent;

    public interface Agent {
        public void inject(Object o);
        public void inject(Activity activity);
        public void inject(Fragment fragment);
    }
}
