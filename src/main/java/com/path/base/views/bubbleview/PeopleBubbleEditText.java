/*
 * Token edit text whose token views are people bubbles. It lets the parent build each view, then
 * marks the bubble as a Facebook contact when the person has a Facebook user and as other
 * otherwise. That choice sets the bubble's icon.
 */
package com.path.base.views.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.path.base.activities.PersonRowModel;

public class PeopleBubbleEditText extends TokenizedEditText {
    public PeopleBubbleEditText(Context context) {
        super(context);
    }

    public PeopleBubbleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PeopleBubbleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public TextView createTokenView(Object value, String id) {
        // Both casts require the parent to create a PeopleBubbleView and the token value to be a
        // PersonRowModel.
        PeopleBubbleView bubbleView = (PeopleBubbleView) super.createTokenView(value, id);

        PersonRowModel person = (PersonRowModel) value;
        if (person.getFacebookUser() != null) {
            bubbleView.setContactType(PeopleBubbleView.ContactType.FACEBOOK);
        } else {
            bubbleView.setContactType(PeopleBubbleView.ContactType.OTHER);
        }
        return bubbleView;
    }
}
