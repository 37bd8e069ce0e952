/*
 * Contract the media pager adapter uses to read and set a page fragment's search state and to fill
 * moment data from a selection.
 */
package com.path.base.activities.composers;

public interface ComposeMediaActivity$ComposeMediaSearchable
{
    public abstract boolean isSearchActive();

    public abstract void setSearchOpen(boolean hasFocus);

    public abstract boolean updateMomentData(MomentDataStub momentDataStub, Object payload);
}
