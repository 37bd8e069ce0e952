/*
 * Injectable action bar helper whose setup step does nothing and whose primary and secondary icon
 * hooks return fixed drawable resource ids.
 */
package com.path.views.helpers;

import com.path.base.views.helpers.BaseActionBarHelper;

import javax.inject.Inject;

public class PaperboyActionBarHelper extends BaseActionBarHelper {

    @Inject
    public PaperboyActionBarHelper() {
    }

    @Override
    protected void setUpActionBar() {
    }

    @Override
    protected int getPrimaryIconResId() {
        return 2130837513;
    }

    @Override
    protected int getSecondaryIconResId() {
        return 2130837535;
    }
}
