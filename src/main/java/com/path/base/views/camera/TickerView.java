package com.path.base.views.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the running time of a video recording, e.g. "0:12.3".
 */
public class TickerView extends TextView {
    public TickerView(Context context) {
        super(context);
    }

    public TickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the elapsed time in milliseconds, e.g. 12345 as "0:12.3". */
    public void setProgress(float millis) {
        int elapsed = (int) millis;
        setText(String.format("0:%02d.%d", elapsed / 1000, (elapsed % 1000) / 100));
    }
}
