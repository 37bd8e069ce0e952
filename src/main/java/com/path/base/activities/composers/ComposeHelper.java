/*
 * Contract for a helper that holds a moment data stub, is given an activity and moment type, and
 * receives activity results and destruction.
 */
package com.path.base.activities.composers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface ComposeHelper<T extends MomentDataStub> {

    T getMomentDataStub();

    void setMomentDataStub(T stub);

    void initialize(MomentTypeStub type, Bundle savedInstanceState);

    void setActivity(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();
}
