package com.path.common.util;

public final class R {
    public static final class styleable {
        /**
         * Index 0 of this array must match FastTextView_minFastTextHeight below.
         */
        public static final int[] FastTextView = { 0x7f010023 };
        public static final int FastTextView_minFastTextHeight = 0;
    }
}
