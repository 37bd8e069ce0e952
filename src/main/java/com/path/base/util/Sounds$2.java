/*
 * Fragment lifecycle callback that destroys its Sounds instance when the fragment's view is
 * destroyed.
 */
package com.path.base.util;

class Sounds$2 extends FragmentHelper.SimpleFragmentLifecycleCallback {
    final Sounds sounds;

    Sounds$2(final Sounds sounds) {
        super();
        this.sounds = sounds;
    }
    
    @Override
    public void onDestroyView() {
        this.sounds.destroy();
    }
}
