/*
 * Activity lifecycle callback that destroys its Sounds instance when the activity is destroyed.
 */
package com.path.base.util;

class Sounds$1 extends BaseActivityHelper$SimpleActivityLifecycleCallback {
    final Sounds sounds;

    Sounds$1(final Sounds sounds) {
        super();
        this.sounds = sounds;
    }
    
    @Override
    public void onDestroy() {
        this.sounds.destroy();
    }
}
