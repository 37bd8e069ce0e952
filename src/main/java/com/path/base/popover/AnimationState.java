package com.path.base.popover;

/**
 * Where a popover is in its enter and exit animations.
 */
public enum AnimationState {
    NONE,
    ANIMATING,
    ANIMATING_ENTER,
    ENTER_ANIMATION_DONE,
    ANIMATION_DONE,
    ANIMATING_EXIT,
    ANIMATION_EXIT_DONE
}
