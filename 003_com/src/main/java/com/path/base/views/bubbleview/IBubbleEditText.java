package com.path.base.views.bubbleview;

public interface IBubbleEditText {
    /**
     * Receives text edits and token selections from a bubble-style edit text.
     */
    public static interface EditTextCallback{
        void onTextChanged(String text);
        void onTokenSelected(Object data);
    }
}
