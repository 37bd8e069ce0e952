/*
 * Base for animation sets that play an entry or an exit effect on the given views. The constructor
 * calls prepareIn or prepareOut according to the direction, then sets the set's duration.
 */
package com.path.base.views.animation;

import android.view.View;
import android.view.animation.AnimationSet;

public abstract class InOutAnimation extends AnimationSet {

    public enum Direction {
        IN,
        OUT
    }

    public final Direction direction;

    public InOutAnimation(Direction direction, long duration, View... views) {
        super(true);
        this.direction = direction;
        switch (this.direction) {
            case IN:
                // prepareIn and prepareOut run inside this constructor, before any subclass field
                // initializers, so they must not rely on subclass fields.
                prepareIn(views);
                break;
            case OUT:
                prepareOut(views);
                break;
        }
        setDuration(duration);
    }

    protected abstract void prepareIn(View... views);

    protected abstract void prepareOut(View... views);
}
