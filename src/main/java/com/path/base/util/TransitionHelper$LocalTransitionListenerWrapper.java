/*
 * Tracks whether a transition is running and forwards every callback to an optional delegate. End
 * and cancel mark it stopped and then drop the delegate, so a delegate hears one transition only;
 * pause and resume toggle the flag but keep the delegate.
 */
package com.path.base.util;

import android.transition.Transition;

public class TransitionHelper$LocalTransitionListenerWrapper extends TransitionHelper$TransitionListenerWrapper {
  private TransitionHelper$TransitionListenerWrapper delegate = null;
  private boolean isRunning = false;

  public boolean isRunning() {
      return isRunning;
  }

  public void setDelegate(TransitionHelper$TransitionListenerWrapper delegate) {
      this.delegate = delegate;
  }

  public void clearDelegate() {
      this.delegate = null;
  }

  @Override
  protected void onTransitionStart(Transition transition) {
      isRunning = true;
      if (delegate != null) {
          delegate.onTransitionStart(transition);
      }
  }

  @Override
  protected void onTransitionEnd(Transition transition) {
      isRunning = false;
      if (delegate != null) {
          delegate.onTransitionEnd(transition);
      }
      clearDelegate();
  }

  @Override
  protected void onTransitionCancel(Transition transition) {
      isRunning = false;
      if (delegate != null) {
          delegate.onTransitionCancel(transition);
      }
      clearDelegate();
  }

  @Override
  protected void onTransitionPause(Transition transition) {
      // A paused transition reports not running through isRunning.
      isRunning = false;
      if (delegate != null) {
          delegate.onTransitionPause(transition);
      }
  }

  @Override
  protected void onTransitionResume(Transition transition) {
      isRunning = true;
      if (delegate != null) {
          delegate.onTransitionResume(transition);
      }
  }
}
