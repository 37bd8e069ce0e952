/*
 * Builds the card for a movie. createItems turns the movie's cast into rows, using the name as
 * title, the joined character names as gray subtitle and the cast id as item id.
 * onHeaderViewCreated fills the header with the title, a runtime-and-rating line and the overlay
 * description, and shows a critics-score button that can open the movie's alternate link. Clicking
 * a cast row posts navigation to an actor media URI through OverlayPlayer. Both hooks cast
 * getPlayable() to Movie, so the playable must be a Movie.
 */
package com.path.base.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.path.base.App;
import com.path.base.R;
import com.path.base.events.bus.NavigationBus;
import com.path.base.pools.ReusableStringBuilderPool;
import com.path.base.pools.ReusableStringBuilderPool$ReusableStringBuilder;
import com.path.base.util.BaseActivityHelper;
import com.path.base.views.helpers.BaseViewHelper;
import com.path.base.views.helpers.OverlayPlayer;
import com.path.base.views.widget.BasicButton;
import com.path.common.util.Ln;
import com.path.internaluri.providers.MediaUri;
import com.path.server.path.model2.Movie;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MediaMovieCardFragment extends MediaCardFragment {

    @Override
    protected void onItemClicked(final String name) {
        // The navigation runs as a Runnable posted to OverlayPlayer; the clicked name is passed as
        // the second argument of createFor and the other two are null.
        OverlayPlayer.getInstance().post(new Runnable() {
            @Override
            public void run() {
                NavigationBus.navigate(MediaUri.createFor(MediaUri.MediaType.ACTOR, name, null, null));
            }
        });
    }


    @Override
    protected MediaInfoItem[] createItems(LayoutInflater inflater) {

        Movie movie = (Movie)getPlayable();
        List<Movie.Cast> casts = movie.getCasts();

        MediaInfoItem[] out;

        // A null or empty cast list yields a zero-length array rather than null.
        if (casts != null && !casts.isEmpty()) {
            List<MediaInfoItem> itemList = new ArrayList<MediaInfoItem>(casts.size());

            for (Movie.Cast cast : casts) {
                String name = cast.getName();
                // Empty strings become null so that the single name check below treats "" and
                // missing alike; a cast entry without a name is skipped, so the result can be
                // shorter than the cast list.
                if (name != null && name.isEmpty()) {
                    name = null;
                }
                // For example, the characters ["Neo", "The One"] join to "Neo, The One"; an empty
                // list joins to "", which the next check turns into null so no gray subtitle is
                // set.
                String characters = StringUtils.join(cast.getCharacters(), ", ");
                if (characters != null && characters.isEmpty()) {
                    characters = null;
                }

                if (name != null) {

                    MediaInfoItem item = new MediaInfoItem();
                    item.title = name;
                    item.graySubTitle = characters;
                    item.itemId = cast.getId();
                    itemList.add(item);
                }
            }
            out = itemList.toArray(new MediaInfoItem[itemList.size()]);
        }
        else {
            out = new MediaInfoItem[0];
        }

        return out;
    }

    @Override
    protected int getExtraLayoutResId() {
        return R.layout.media_card_header;
    }

    @Override
    protected void onHeaderViewCreated(View headerView) {

        Resources resources = getResources();
        Movie movie = (Movie)getPlayable();

        // The builder comes from a shared pool and goes back to it in toStringAndRelease below, so
        // it must not be touched after that call.
        ReusableStringBuilderPool$ReusableStringBuilder builder = App.getService(ReusableStringBuilderPool.class).obtain();

        {

            Integer runtime = movie.getRuntime();

            if (runtime != null && runtime > 0) {

                // The runtime is split by 60; for example, 135 gives hours 2 and minutes 15,
                // joined with a space. 120 gives only the hour text and 45 only the minute text,
                // with no stray space.
                int hours = runtime / 60;
                int minutes = runtime % 60;

                if (hours > 0) {
                    builder.append(resources.getQuantityString(R.plurals.hour, hours, hours));
                }
                if (minutes > 0) {
                    if (hours > 0) {
                        builder.append(" ");
                    }
                    builder.append(resources.getQuantityString(R.plurals.minute, minutes, minutes));
                }
            }

            // The rating is wrapped in parentheses and gets a leading space only when runtime text
            // was written first, giving the runtime followed by "(R)", or just "(R)".
            if (StringUtils.isNotBlank(movie.getRated())) {
                if (builder.length() != 0) {
                    builder.append(" ");
                }
                builder.append("(").append(movie.getRated()).append(")");
            }
        }

        // This yields an empty string when there is neither a positive runtime nor a non-blank
        // rating.
        String gray2 = builder.toStringAndRelease();
        String title = movie.getTitle();
        String overlay = movie.getOverlayDescription();

        TextView titleTextView = (TextView) headerView.findViewById(R.id.media_header_title);
        TextView gray2TextView = (TextView) headerView.findViewById(R.id.media_header_gray_sub_title);
        TextView descriptionTextView = (TextView) headerView.findViewById(R.id.media_header_description);
        BasicButton button = (BasicButton) headerView.findViewById(R.id.media_header_button);

        HtmlTextHelper.setHtmlText(titleTextView, title);
        HtmlTextHelper.setHtmlText(gray2TextView, gray2);
        HtmlTextHelper.setHtmlText(descriptionTextView, overlay);

        // The score button appears only with a non-blank critics rating. It is painted with the
        // disabled colors in both its normal and pressed states, so it looks the same whether or
        // not it is clickable.
        if (movie.getRatings() != null && StringUtils.isNotBlank(movie.getRatings().getCriticsRating())) {
            button.setNormalBackgroundColor(button.getDisabledBackgroundColor());
            button.setPressedBackGround(button.getDisabledBackgroundColor());
            button.setNormalTextColor(button.getDisabledButtonTextColor(), false);
            button.setPressedTextColor(button.getDisabledButtonTextColor());
            button.refreshDrawables();
            button.setVisibility(View.VISIBLE);

            final String alternateUrl = movie.getLinks() == null ? null : movie.getLinks().getAlternate();
            button.setText(movie.getRatings().getCriticsScore() + "%");
            button.setCompoundDrawablesWithIntrinsicBounds(BaseViewHelper.getRatingDrawable(movie.getRatings().getCriticsRating()), null, null, null);
            // A non-blank alternate URL makes the button open it; otherwise the button is disabled
            // and shows only the score.
            if (StringUtils.isNotBlank(alternateUrl)) {
                button.setClickable(true);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OverlayPlayer.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The host Activity is resolved when the click runs. If none
                                    // is found nothing happens, and any Throwable from parsing the
                                    // URL or starting the activity is logged instead of
                                    // propagating.
                                    Activity host = BaseActivityHelper.findActivity(getContext());
                                    if (host != null) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(alternateUrl));
                                        host.startActivity(intent);
                                    }
                                } catch (Throwable t) {
                                    Ln.e(t, "error while opening reviews url");
                                }
                            }
                        });
                    }
                });
            } else {
                button.setEnabled(false);
            }
        }
        else {
            // GONE also frees the button's space in the header layout.
            button.setVisibility(View.GONE);
        }

    }

    @Override
    protected ImageType getImageType() {
        return ImageType.RECTANGLE;
    }
}
