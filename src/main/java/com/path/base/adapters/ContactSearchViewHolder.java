/*
 * Caches the photo, name and sub text views of a friend_finder_activity_item row and hides the
 * row's add friend button. A holder is built only for newly inflated rows, so the button stays
 * hidden when rows are reused.
 */
package com.path.base.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.path.base.R;

class ContactSearchViewHolder {
    public final View itemView;
    public final ImageView photoView;
    public final TextView nameView;
    public final TextView subTextView;

    public ContactSearchViewHolder(View itemView) {
        this.itemView = itemView;
        photoView = (ImageView) this.itemView.findViewById(R.id.image_view);
        nameView = (TextView) this.itemView.findViewById(R.id.text_view);
        subTextView = (TextView) this.itemView.findViewById(R.id.sub_text_view);
        this.itemView.findViewById(R.id.add_friend_button).setVisibility(View.GONE);
    }
}
