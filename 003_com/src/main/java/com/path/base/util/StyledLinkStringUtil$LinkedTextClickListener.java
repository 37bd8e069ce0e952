package com.path.base.util;

import android.view.View;

/**
 * Receives the linked text and the view that was clicked.
 */
public interface StyledLinkStringUtil$LinkedTextClickListener
{
    void onLinkClick(String text, View view);
}
