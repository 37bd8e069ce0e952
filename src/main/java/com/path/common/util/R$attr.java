/*
 * Holds one integer attribute identifier, also listed in R.styleable.FastTextView.
 */
package com.path.common.util;

public final class R$attr {
    public static final int minFastTextHeight = 0x7f010023;
    
}
