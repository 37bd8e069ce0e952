/*
 * A TV season entry that adds validation, save-time stamping and display helpers on top of TvBase.
 * The title shown is the show name, and the subtitle is built from the season number and genre.
 * Both the card picture and the poster come from the largest thumbnail URL.
 */
package com.path.server.path.model2;

import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.App;
import com.path.base.R;
import com.path.base.views.helpers.OverlayPlayer;
import com.path.common.util.ListUtils;
import com.path.common.util.guava.Strings;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

@GenerateJsonProcessor
public class Tv extends TvBase implements OverlayPlayer.Playable, ListUtils.StringIdProvider, SupportsUpdateNotNull<Tv>, TvItem, ValidateIncoming, Serializable {
    transient String subTitle;

    public Tv() {
    }

    public Tv(String id) {
        super(id);
    }

    public Tv(final Long localId, final String id, final String seasonName, final String showName, final String seasonNumber,
              final String genre, final String itunesId, final String thumbnailUrl, final String posterUrl, final String url,
              final String description, final String releaseDate, final String rating, final String network,
              final String language, final Boolean available) {
        super(localId, id, seasonName, showName, seasonNumber, genre, itunesId, thumbnailUrl, posterUrl, url, description,
                releaseDate, rating, network, language, available);
    }

    @Override
    public String getCardPictureUrl() {
        return getLargestThumbnailUrl();
    }

    @Override
    public boolean validate() {
        // id, seasonName, showName and itunesId must all contain non-whitespace text; a null,
        // empty or blank value fails.
        return StringUtils.isNotBlank(id) &&
                StringUtils.isNotBlank(seasonName) &&
                StringUtils.isNotBlank(showName) &&
                StringUtils.isNotBlank(itunesId);
    }

    @Override
    public void onBeforeSave() {
        // The parent's save preparation runs first. The local creation time is then set to now on
        // every save, not just the first.
        super.onBeforeSave();
        super.setLocalCreatedTimeMillis(System.currentTimeMillis());
    }

    @Override
    public String getItemTitle() {
        return getShowName();
    }

    @Override
    public String getSubTitle() {
        // Computed once per instance and cached in the transient field, so later changes to season
        // or genre don't show, and a deserialized copy recomputes it. Example: season "2" and
        // genre "Drama" give the formatted tv_subtitle string; season alone gives "2"; neither
        // caches "" and returns null.
        if (subTitle == null) {
            if (!Strings.isNullOrEmpty(getSeasonNumber()) && !Strings.isNullOrEmpty(getGenre())) {
                subTitle = App.getContext().getResources().getString(R.string.tv_subtitle, getSeasonNumber(), getGenre());
            } else if (!Strings.isNullOrEmpty(getSeasonNumber())) {
                subTitle = getSeasonNumber();
            } else if (!Strings.isNullOrEmpty(getGenre())) {
                subTitle = getGenre();
            } else {
                subTitle = "";
            }
        }
        return subTitle.length() == 0 ? null: subTitle;
    }

    @Override
    public String getPosterUrl() {
        return getLargestThumbnailUrl();
    }

    @Override
    public String getThirdPartyId() {
        return getItunesId();
    }
}
