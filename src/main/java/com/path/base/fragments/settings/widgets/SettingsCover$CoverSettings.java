/*
 * Plain holder for a cover image URL, a profile picture URL and a user gender, passed to
 * SettingsCover as its value; showSettings reads only the two URLs.
 */
package com.path.base.fragments.settings.widgets;

import com.path.server.path.model2.User;

public class SettingsCover$CoverSettings {
    private String pictureUrl;
    private String coverUrl;
    private User.Gender gender;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setGender(User.Gender gender) {
        this.gender = gender;
    }
}
