/*
 * Handles clicks on views set up by AmbientPresenceUtil.setClickInfo: it reads the click info
 * stored on the view and opens the matching info card in the view's activity.
 */
package com.path.util;

import android.view.View;

import com.path.base.activities.BaseActivity;
import com.path.base.util.BaseActivityHelper;
import com.path.common.util.ViewTagger;

final class AmbientPresenceClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		Object tag = ViewTagger.getTag(v, AmbientPresenceUtil.clickTagKey);
		// A view with no stored click info, or a tag of another type, is ignored.
		if (tag == null || !(tag instanceof AmbientPresenceUtil.AmbientPresenceClickInfo)) {
			return;
		}

		AmbientPresenceUtil.AmbientPresenceClickInfo info = (AmbientPresenceUtil.AmbientPresenceClickInfo) tag;
		AmbientPresenceUtil.openInfoCard(((BaseActivity) BaseActivityHelper.findActivity(v.getContext())), info);
	}
}
