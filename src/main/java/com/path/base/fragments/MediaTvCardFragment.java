/*
 * Builds the card for a TV show: the header shows the show name and a subtitle from season and
 * rating, and the items are a description text row followed by a genre row. Item clicks do
 * nothing.
 */
package com.path.base.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.path.base.R;
import com.path.common.util.guava.Strings;
import com.path.server.path.model2.Tv;

public class MediaTvCardFragment extends MediaCardFragment {

	@Override
	protected void onItemClicked(final String name) {
	}

	@Override
	public int getExtraLayoutResId() {
		return R.layout.media_card_header;
	}

	@Override
	protected void onHeaderViewCreated(View headerView) {
		Tv tv = (Tv)getPlayable();
		String title = tv.getShowName();
		String season = tv.getSeasonNumber();
		String rated = tv.getRated();

		String subtitle = null;

		// With both values the subtitle is the formatted tv_subtitle string; with one, that value
		// alone; with neither, the subtitle stays null.
		if (!Strings.isNullOrEmpty(season) && !Strings.isNullOrEmpty(rated)) {
			subtitle = getResources().getString(R.string.tv_subtitle, season, rated);
		}

		else if (!Strings.isNullOrEmpty(season)) {
			subtitle = season;
		}

		else if (!Strings.isNullOrEmpty(rated)) {
			subtitle = rated;
		}

		TextView titleTextView = (TextView) headerView.findViewById(R.id.media_header_title);
		TextView gray2TextView = (TextView) headerView.findViewById(R.id.media_header_gray_sub_title);

		HtmlTextHelper.setHtmlText(titleTextView, title);
		HtmlTextHelper.setHtmlText(gray2TextView, subtitle);
	}

	@Override
	protected MediaInfoItem[] createItems(LayoutInflater inflater) {
		Tv tv = (Tv)getPlayable();
		String overlay = tv.getDescription();
		String genre = tv.getGenre();

		MediaInfoItem genreItem = new MediaInfoItem();
		genreItem.grayTitle = getResources().getString(R.string.tv_genre);
		genreItem.title = genre;

		MediaInfoItem overlayItem = new MediaInfoItem();
		overlayItem.text = overlay;

		// The description row comes first and the genre row second; both are built even when their
		// values are null.
		return new MediaInfoItem[] {overlayItem, genreItem};
	}
}
