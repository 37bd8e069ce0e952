package com.path.base.views.bubbleview;

public interface IBubbleEditText {
    /**
     * Receives removed tokens and entered text from a bubble-style edit text.
     */
    public static interface EditTextCallback{
        void onTokenRemoved(Object data);
        void onTextEntered(String text);
    }
}
