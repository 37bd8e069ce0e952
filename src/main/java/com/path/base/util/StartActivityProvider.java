package com.path.base.util;

import android.content.Context;
import android.content.Intent;

/**
 * Something that can start an activity for a result: an activity, or a fragment for its host.
 */
public interface StartActivityProvider {
    void startActivityForResult(Intent intent, int requestCode);

    Context getContext();
}
