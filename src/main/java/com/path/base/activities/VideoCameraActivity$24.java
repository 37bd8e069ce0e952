/*
 * Reacts to choices in the camera filter list. A DummyShopGLFilter entry opens the store on lens
 * products and applies nothing. Any other filter goes to the renderer and the activity, and a
 * still preview is re-rendered. Each applied selection is tracked in analytics, and reselection
 * does nothing.
 */
package com.path.base.activities;

import com.path.base.activities.store.StoreActivity$Source;
import com.path.base.controllers.StoreController;
import com.path.base.util.AnalyticsReporter$Event;
import com.path.glfilters.BaseRenderFilter;
import com.path.glfilters.DummyShopGLFilter;
import com.path.server.path.model2.ProductType;

class VideoCameraActivity$24 implements CameraFilterAdapter$Listener {
    final VideoCameraActivity activity;

    VideoCameraActivity$24(VideoCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterSelected(BaseRenderFilter filter) {
        if (filter instanceof DummyShopGLFilter) {
            StoreController.getInstance().openStore(this.activity, StoreActivity$Source.camera, ProductType.lens);
            return;
        }
        this.activity.cameraRenderer.setFilter(filter);
        this.activity.applyFilter(filter);
        // A render is requested here only in photo preview mode, where the still frame would
        // otherwise keep the old filter.
        if (this.activity.viewMode == VideoCameraActivity.ViewMode.PHOTO_PREVIEW) {
            this.activity.previewView.requestRender();
        }
        // The analytics name is attached only when the filter has a non-null name; otherwise the
        // event is sent alone.
        if (filter.getName() != null) {
            this.activity.analyticsReporter.track(AnalyticsReporter$Event.FilterFreeSelected, "Filter", filter.getAnalyticsName());
        } else {
            this.activity.analyticsReporter.track(AnalyticsReporter$Event.FilterFreeSelected);
        }
    }

    @Override
    public void onFilterReselected() {
    }
}
