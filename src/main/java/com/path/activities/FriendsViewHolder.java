/*
 * Caches the name and avatar views of one member row so getView avoids repeated lookups; the row
 * root must be a BottomDrawableLinearLayout, which draws the divider.
 */
package com.path.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.path.R;
import com.path.base.views.BottomDrawableLinearLayout;

class FriendsViewHolder {
  final BottomDrawableLinearLayout container;
  final TextView nameText;
  final ImageView imageView;

  public FriendsViewHolder(View row) {
    container = (BottomDrawableLinearLayout)row;
    nameText = (TextView) row.findViewById(R.id.friendName);
    imageView = (ImageView) row.findViewById(R.id.friendAvatar);
  }
}
