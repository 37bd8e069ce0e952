/*
 * Holds the child views of one people row, each found once by id so that getView can rebind a
 * recycled row without searching again. The row's root view must itself be a
 * BottomDrawableLinearLayout, because the constructor casts it, and the layout must contain the
 * text, image and four icon ids.
 */
package com.path.base.activities;

import com.path.base.R;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.path.base.views.BottomDrawableLinearLayout;

public class PeoplePickerBaseActivity$RowModelViewHolder {
    protected PeoplePickerBaseActivity$RowModelViewHolder(View collectionRow) {
        this.textView = (CheckedTextView) collectionRow.findViewById(R.id.text_view);
        this.imageView = (ImageView) collectionRow.findViewById(R.id.image_view);
        this.facebookIcon = collectionRow.findViewById(R.id.icon_facebook);
        this.emailIcon = collectionRow.findViewById(R.id.icon_email);
        this.phoneIcon = collectionRow.findViewById(R.id.icon_phone);
        this.memberIcon = collectionRow.findViewById(R.id.icon_path);
        this.rowLayout = (BottomDrawableLinearLayout) collectionRow;
    }

    final CheckedTextView textView;
    final ImageView imageView;
    final BottomDrawableLinearLayout rowLayout;
    final View facebookIcon;
    final View emailIcon;
    final View phoneIcon;
    final View memberIcon;
}
