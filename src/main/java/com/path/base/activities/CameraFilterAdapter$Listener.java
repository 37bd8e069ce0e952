/*
 * Callbacks the adapter uses when a new filter is picked or the current one is tapped again.
 */
package com.path.base.activities;

import com.path.glfilters.BaseRenderFilter;

public interface CameraFilterAdapter$Listener {
    void onFilterSelected(BaseRenderFilter filter);

    void onFilterReselected();
}
