package com.path.glfilters;

import com.path.base.App;

/**
 * A filter the user picks on the camera screen: a name and an icon for the filter list, and the
 * filter name that goes with the captured media (null for none).
 */
public abstract class BaseRenderFilter extends BaseGLFilter {
    private final int nameResId;
    private final int iconResId;
    private final String filterName;

    protected BaseRenderFilter(int nameResId, int iconResId, String filterName) {
        this.nameResId = nameResId;
        this.iconResId = iconResId;
        this.filterName = filterName;
    }

    public String getName() {
        return App.getContext().getString(nameResId);
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getFilterName() {
        return filterName;
    }

    /** Draws the given 2D texture, the output of the step before, through this filter. */
    public void drawWithTexture(int textureId) {
        drawTexture(textureId);
    }
}
