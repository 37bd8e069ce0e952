/*
 * A base activity that shows its content as an animated popover or full screen, handing layout,
 * touch, sizing, dimming and closing to a PopoverAnimationHelper created in onCreate. Subclasses
 * supply the content layout through getContentViewResId, and the helper calls back through the
 * PopoverCustomBehavior methods implemented here to inflate that content, find views, re-inject
 * dependencies, pad the window and hide the keyboard. Closing through requestFinish passes the
 * exit to the helper unless the activity is full screen, and finish clears the helper's transition
 * after the base finish.
 */
package com.path.base.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.path.base.App;
import com.path.base.popover.AnimationState;
import com.path.base.popover.PopoverAnimationHelper;
import com.path.base.util.BaseActivityHelper;
import com.path.base.views.PopoverContainer;
import com.path.di.Injector;

public abstract class PopoverActivity extends BaseActivity implements PopoverAnimationHelper.PopoverCustomBehavior {
    private PopoverAnimationHelper animationHelper;

    public PopoverAnimationHelper getAnimationHelper() {
        return animationHelper;
    }

    public AnimationState getAnimationState() {
        return animationHelper.getAnimationState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before setContentView below, because Android throws if a window feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Created before setContentView because the helper supplies the layout id; every method
        // here that uses the helper depends on this step having run.
        animationHelper = new PopoverAnimationHelper(this);
        // The helper maps the subclass's layout id to the layout actually set on the window.
        setContentView(animationHelper.getLayoutId(getContentViewResId()));
        animationHelper.attachWindow(getWindow());
        animationHelper.initialize();
    }

    /*
     * Popover methods
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the helper first; it can pass events back through
        // delegateOnTouchToParent, which reaches the base activity's own touch handling.
        return animationHelper.onTouchEvent(event);
    }

    @Override
    public boolean delegateOnTouchToParent(MotionEvent event){
        return super.onTouchEvent(event);
    }

    abstract public int getContentViewResId();

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // In full-screen mode Back behaves as usual; as a popover it starts the helper's dismiss
        // instead.
        if(isFullScreen()){
            super.onBackPressed();
        } else {
            animationHelper.dismiss();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        animationHelper.onConfigurationChanged();
    }

    @Override
    public boolean shouldResizeForKeyboard() {
        return false;
    }

    @Override
    public void onKeyboardStateChanged(boolean visible) {}

    @Override
    public void onPopoverTouchClose() {}

    @Override
    protected void onDestroy() {
        // Helper cleanup runs before the base teardown.
        animationHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        animationHelper.clearTransition(this);
    }

    public void requestFinish(final PopoverAnimationHelper.OnRequestFinishEndListener listener) {
        animationHelper.requestFinish(listener);
    }

    public void requestFinish() {
        // Full-screen activities finish at once; otherwise the helper handles the finish, with no
        // end listener.
        if (isFullScreen()) {
            finish();
        } else {
            animationHelper.requestFinish(null);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public View inflatePopoverContent(PopoverContainer container) {
        return getLayoutInflater().inflate(getContentViewResId(),container, false);
    }

    @Override
    public void refreshInjection() {
        // Re-runs field injection and view injection on this activity.
        Injector.agent.inject(this);
        // the popover's content is in the window only now
        App.injectViews(this, this);
    }

    @Override
    public void removeAnyPaddingOnWindow(){
        // Stretches the window to match its parent in both width and height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View popoverFindViewById(int id) {
        return findViewById(id);
    }

    public void setPopoverContainerLayerType(int layerType) {
        animationHelper.setPopoverContainerLayerType(layerType);
    }

    @Override
    public void calculateMaxWidth(int orientation, int width){
        animationHelper.computeMaxWidth(orientation, width);
    }

    @Override
    public void calculateMaxHeight(int orientation, int height) {
        animationHelper.computeMaxHeight(orientation, height);
    }

    @Override
    public void updatePadding(){
        animationHelper.updateLayoutParams();
    }

    @Override
    public void onAnimationStateChanged(AnimationState state) {}

    public BaseActivityHelper getBaseActivityHelper() {
        return getHelper();
    }

    @Override
    public boolean shouldDimWhileEntering() {
        return true;
    }

    @Override
    public boolean shouldDimWhileExiting() {
        return true;
    }

    @Override
    public boolean shouldDimWhileResizing() {
        return true;
    }

    @Override
    public int computeAlphaEffect(float multiplier) {
        // Alpha for the dim effect comes from the helper's conversion of the multiplier.
        return animationHelper.toAlpha(multiplier);
    }

    @Override
    public void hideKeyboard() {
        hideSoftKeyboard();
    }
}
