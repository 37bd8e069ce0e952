/*
 * Adapts the platform TransitionListener to a wrapper: each of the five callbacks calls the
 * same-named protected hook on the wrapper it was built for. This lets subclasses override plain
 * methods instead of implementing the interface.
 */
package com.path.base.util;

import android.transition.Transition;

class TransitionHelper$TransitionListenerWrapper$1 implements Transition.TransitionListener {
  final TransitionHelper$TransitionListenerWrapper wrapper;

  @Override
  public void onTransitionStart(Transition transition) {
      wrapper.onTransitionStart(transition);
  }

  @Override
  public void onTransitionEnd(Transition transition) {
      wrapper.onTransitionEnd(transition);
  }

  @Override
  public void onTransitionCancel(Transition transition) {
      wrapper.onTransitionCancel(transition);
  }

  @Override
  public void onTransitionPause(Transition transition) {
      wrapper.onTransitionPause(transition);
  }

  @Override
  public void onTransitionResume(Transition transition) {
      wrapper.onTransitionResume(transition);
  }

  TransitionHelper$TransitionListenerWrapper$1(TransitionHelper$TransitionListenerWrapper wrapper) {
      super();
      this.wrapper = wrapper;
  }
}
