/*
 * Callback that receives each Location passed to it.
 */
package com.path.base.util;

import android.location.Location;

public interface BaseActivityHelper$OnLocationChangedListener {
    void onLocationChanged(Location location);
}
