/*
 * Fills in the list's empty-state view once its stub is inflated. The title, subtitle and image
 * all come from the owning fragment's abstract getters, so each subclass chooses its own empty
 * message.
 */
package com.path.base.fragments;

import com.path.base.R;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;


class BaseUsersListFragment$4 implements ViewStub.OnInflateListener {
    final BaseUsersListFragment fragment;

    BaseUsersListFragment$4(BaseUsersListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        // The inflated layout must contain all three ids, because each view found here is used
        // directly with no null check.
        TextView title = (TextView) inflated.findViewById(R.id.friends_empty_title);
        TextView subtitle = (TextView) inflated.findViewById(R.id.friends_empty_subtitle);
        ImageView image = (ImageView) inflated.findViewById(R.id.friends_empty_image);
        title.setText(fragment.getEmptyTitle());
        subtitle.setText(fragment.getEmptySubtitle());
        image.setImageResource(fragment.getEmptyImageResId());
    }
}
