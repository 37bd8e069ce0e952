package com.path.base;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ids that the code holds in com.path.base.R reach the resources that aapt builds. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void heldIdsResolveToTheBuiltResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(com.path.R.string.dialog_ok, R.string.dialog_ok);
        assertEquals("OK", context.getString(R.string.dialog_ok));
    }
}
