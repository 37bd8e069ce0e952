/*
 * Clickable span that passes its stored text and the clicked view to a listener held only through
 * a weak reference, so the span does not keep the listener reachable; after the listener is
 * collected, clicks do nothing.
 */
package com.path.base.util;

import android.text.style.ClickableSpan;
import android.view.View;

import java.lang.ref.WeakReference;

final class StyledLinkStringUtil$1 extends ClickableSpan {
    final WeakReference listenerRef;
    final String text;

    StyledLinkStringUtil$1(final WeakReference listenerRef, final String text) {
        super();
        this.listenerRef = listenerRef;
        this.text = text;
    }
    
    @Override
    public void onClick(final View view) {
        final StyledLinkStringUtil$LinkedTextClickListener linkedTextClickListener =
                (StyledLinkStringUtil$LinkedTextClickListener) this.listenerRef.get();
        if (linkedTextClickListener != null) {
            linkedTextClickListener.onLinkedTextClicked(this.text, view);
        }
    }
}
