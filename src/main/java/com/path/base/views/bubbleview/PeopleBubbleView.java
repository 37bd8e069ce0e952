/*
 * Text bubble for a picked person whose left icon follows its state. A selected bubble shows a
 * delete icon. An unselected one shows a phone, email or Facebook icon by contact type, and no
 * icon for other. Changing the contact type and changing the selection both reapply the icon.
 */
package com.path.base.views.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.path.base.R;

public class PeopleBubbleView extends TextView {
    private ContactType contactType = ContactType.OTHER;

    public PeopleBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContactType(ContactType ct) {
        contactType = ct;
        // Passing the current selection lets a selected bubble keep its delete icon when its type
        // changes.
        setDrawable(isSelected());
    }

    @Override
    public void setSelected(boolean selected) {
        setDrawable(selected);
        super.setSelected(selected);
    }

    private void setDrawable(boolean selected) {
        if (selected) {
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_picker_atom_delete, 0, 0, 0);
        } else {
            switch (contactType) {
                case PHONE:
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_picker_atom_phone, 0, 0, 0);
                    break;
                case EMAIL:
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_picker_atom_email, 0, 0, 0);
                    break;
                case FACEBOOK:
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_picker_atom_facebook, 0, 0, 0);
                    break;
                default:
                    // OTHER clears every compound drawable, including a delete icon left from an
                    // earlier selection.
                    setCompoundDrawables(null, null, null, null);
                    break;
            }
        }
        requestLayout();
    }

    public enum ContactType {
        PHONE, EMAIL, FACEBOOK, OTHER
    }
}
