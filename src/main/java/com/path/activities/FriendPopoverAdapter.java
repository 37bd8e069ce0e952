/*
 * Fills the member section of the popover's list with one row per Messageable, showing a name and
 * a photo. Each row is inflated from one layout and tagged with a FriendsViewHolder, and a
 * recycled row is reused only when it carries that tag; only User items get a profile-photo click.
 * addMessageables appends in order without clearing, so callers that replace the list clear it
 * first.
 */
package com.path.activities;

import com.path.server.path.model2.Messageable$PictureSize;
import com.path.server.path.model2.Messageable$Type;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.path.R;
import com.path.base.App;
import com.path.base.util.BaseViewUtils;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.base.views.listeners.BaseProfilePhotoClickUtil;
import com.path.common.util.ViewTagger;
import com.path.server.path.model2.Messageable;
import com.path.server.path.model2.User;

import java.util.Collection;

public class FriendPopoverAdapter extends ArrayAdapter<Messageable> {

  private final Activity activity;
  private final LayoutInflater inflater;
  private final BaseProfilePhotoClickUtil profilePhotoClickUtil;

  private HttpCachedImageLoader imageLoader;

  public FriendPopoverAdapter(Activity activity) {
    // No row resource is given to the base class, since getView always builds the row itself.
    super(activity, -1);

    this.activity = activity;
    this.inflater = activity.getLayoutInflater();
    this.imageLoader = App.get(HttpCachedImageLoader.class);
    this.profilePhotoClickUtil = BaseProfilePhotoClickUtil.getDefaultInstance();
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so ids do not stay stable across changes to the list.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Messageable friend = getItem(position);

    FriendsViewHolder viewHolder = null;
    View view;

    if (convertView != null) {
      viewHolder = (FriendsViewHolder) ViewTagger.getTag(convertView);
      view = convertView;
    } else {
      view = null;
    }
    // A recycled row without a holder tag is treated as absent, and a fresh row is inflated.
    if (convertView == null || viewHolder == null) {
      view = inflater.inflate(R.layout.message_popover_friend_row, parent, false);
      // Forces the row to the parent's measured width; the layout params exist because the row was
      // inflated with the parent.
      view.getLayoutParams().width = parent.getMeasuredWidth();
      viewHolder = new FriendsViewHolder(view);
      ViewTagger.setTag(view, viewHolder);
    }

    viewHolder.nameText.setText(friend.getFullName());
    imageLoader.loadImage(
        viewHolder.imageView,
        friend.getPhotoUrl(BaseViewUtils.supportsHighRes(activity) ? Messageable$PictureSize.MEDIUM : Messageable$PictureSize.SMALL),
        R.drawable.pic_placeholder_small);

    if (friend.getType() == Messageable$Type.USER) {
      profilePhotoClickUtil.setUser(viewHolder.imageView, (User) friend);
    } else {
      // Recycled rows may still hold a listener for an earlier user, so non-user items clear it.
      viewHolder.imageView.setOnClickListener(null);
    }

    //Dividers are invisible for the last row
    viewHolder.container.setShouldDrawBottomDrawable(position != getCount() - 1);

    return view;
  }

  public void addMessageables(Collection<? extends Messageable> messageables) {
    // Null and empty input leave the adapter unchanged.
    if (messageables == null || messageables.isEmpty()) {
      return;
    }
    for (Messageable messageable : messageables) {
      add(messageable);
    }
  }
}
