/*
 * A base listener whose five hooks do nothing until overridden. getPlatformListener lazily creates
 * one adapter that forwards platform callbacks to these hooks and returns that instance
 * afterwards, or null when transitions are unsupported.
 */
package com.path.base.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.Transition;

public class TransitionHelper$TransitionListenerWrapper {

  private Transition.TransitionListener platformListener;

  protected void onTransitionStart(Transition transition) {
  }

  protected void onTransitionEnd(Transition transition) {
  }

  protected void onTransitionCancel(Transition transition) {
  }

  protected void onTransitionPause(Transition transition) {
  }

  protected void onTransitionResume(Transition transition) {
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  public Transition.TransitionListener getPlatformListener() {
      Transition.TransitionListener listener = null;
      if (TransitionHelper.transitionsSupported) {
          // Reusing one adapter routes every transition it is added to into this same wrapper.
          if (platformListener==null) {
              platformListener = new TransitionHelper$TransitionListenerWrapper$1(this);
          }
          listener = platformListener;
      }
      return listener;
  }
}
