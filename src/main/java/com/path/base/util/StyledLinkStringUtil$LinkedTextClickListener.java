package com.path.base.util;

import android.view.View;

/**
 * Receives the id of the clicked link and the view that was clicked.
 */
public interface StyledLinkStringUtil$LinkedTextClickListener
{
    void onLinkedTextClicked(String linkId, View view);
}
