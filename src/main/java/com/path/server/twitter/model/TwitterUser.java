/*
 * Holds a Twitter contact as a Person, with JSON mapping the name, twitter_id, profile_photo_url
 * and twitter_username keys onto fields while the JsonIgnore Person getters derive display values
 * from them. fromUser and toUser convert from and to User, and the source User is kept in pathUser
 * only when its primary network is path. The name fields fill each other lazily: fullName builds
 * name and stores it, and getFirstName and getLastName split name when their own field is blank.
 * Equality and hashing use twitterId alone, while ordering uses the display name.
 */
package com.path.server.twitter.model;

import com.path.server.path.model.Person$Network;
import android.text.SpannableString;
import android.text.Spanned;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.pools.ReusableStringBuilderPool;
import com.path.base.pools.ReusableStringBuilderPool$ReusableStringBuilder;
import com.path.base.util.TimeUtil;
import com.path.common.util.guava.Objects;
import com.path.server.path.model.Person;
import com.path.server.path.model2.User;
import com.path.server.path.model2.ValidateIncoming;

import java.util.Comparator;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

@GenerateJsonProcessor
public class TwitterUser implements Person, ValidateIncoming, Comparable<TwitterUser> {

    /**
     * Compares toString(), which is fullName(), ignoring case, so "bob" sorts before "Carol";
     * since fullName can assign name, sorting can fill in blank name fields.
     */
    public static final Comparator<? super TwitterUser> SORT_BY_NAME = new Comparator<TwitterUser>() {
        @Override
        public int compare(TwitterUser lhs, TwitterUser rhs) {
            return String.CASE_INSENSITIVE_ORDER.compare(lhs.toString(), rhs.toString());
        }
    };

    private String firstName;
    private String lastName;
    private String name;
    private String profilePhotoUrl;
    private String twitterId;
    private String twitterUsername;
    private boolean isRequestedOrInvited;

    private User pathUser;

    /**
     * Built on the first getSpannedFullName call and never rebuilt, so later name changes do not
     * reach it.
     */
    private transient Spanned spannedFullName;

    /**
     * The id is copied from getPrimaryNetworkPersonId whatever the User's network is, but the User
     * itself is linked only when that network is path.
     */
    public static TwitterUser fromUser(User user) {
        TwitterUser twitterUser = new TwitterUser()
                .withFirstName(user.getFirstName())
                .withLastName(user.getLastName())
                .withFullName(user.getFullName())
                .withId(user.getPrimaryNetworkPersonId())
                .withPhotoUrl(user.getPhotoUrl())
                .withUsername(user.getUsername());

        if(user.getPrimaryNetwork() == Person$Network.path) {
            twitterUser.withPathUser(user);
        }

        return twitterUser;
    }

    public TwitterUser withFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public TwitterUser withLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public TwitterUser withFullName(String fullName) {
        this.name = fullName;
        return this;
    }

    public TwitterUser withPhotoUrl(String photoUrl) {
        this.profilePhotoUrl = photoUrl;
        return this;
    }

    public TwitterUser withId(String id) {
        this.twitterId = id;
        return this;
    }

    public TwitterUser withUsername(String username) {
        this.twitterUsername = username;
        return this;
    }

    public TwitterUser withPathUser(User pathUser) {
        this.pathUser = pathUser;
        return this;
    }

    /**
     * The new User's id is set to the username, and both photo sizes get the same URL; names go
     * through the getters, so blank ones are first derived from name.
     */
    public User toUser() {
        User user = new User();
        user.setUsername(twitterUsername);
        user.setId(user.getUsername());
        user.setCreatedAt(TimeUtil.formatUtcIso(new Date()));
        user.setFirstName(getFirstName());
        user.setLastName(getLastName());
        user.setMediumUrl(getPhotoUrl());
        user.setSmallUrl(getPhotoUrl());

        return user;
    }

    public User getPathUser() {
        return pathUser;
    }

    public @JsonIgnore void setPathUser(User pathUser) {
        this.pathUser = pathUser;
    }

    @Override
    public @JsonIgnore Person$Network getPrimaryNetwork() {
        return Person$Network.twitter;
    }

    @Override
    public @JsonIgnore String getPrimaryNetworkPersonId() {
        return twitterId;
    }

    @Override
    public @JsonIgnore String getPhotoUrl() {
        return profilePhotoUrl;
    }

    @Override
    public @JsonIgnore String getFullName() {
        return fullName();
    }

    @Override
    public Spanned getSpannedFullName() {
        if (spannedFullName == null) {
            spannedFullName = new SpannableString(getFullName());
        }
        return spannedFullName;
    }

    /**
     * Falls back from name to "first last" trimmed (null and "Smith" give "Smith"), then to the
     * username, and then to "". The result is written back to name, so it also changes getName()
     * and the serialized name.
     */
    public @JsonIgnore String fullName() {
        if(StringUtils.isBlank(name)) {
            ReusableStringBuilderPool$ReusableStringBuilder nameBuilder = ReusableStringBuilderPool.getInstance().obtain();
            name = nameBuilder.append(StringUtils.defaultString(firstName)).append(" ").append(StringUtils.defaultString(lastName)).toString().trim();
        }
        if(StringUtils.isBlank(name)) {
            name = twitterUsername;
        }
        if (name == null) {
            name = "";
        }
        return name;
    }

    /**
     * Reads the raw name field and overwrites both fields. Exactly two whitespace-separated parts
     * split, so "Ann Lee" gives Ann and Lee; any other count, as in "Mary Ann Lee", becomes
     * firstName, with lastName "".
     */
    private void parseName() {
        String[] names = StringUtils.defaultString(name).split("\\s+");
        if(names != null && names.length == 2) {
            firstName = names[0];
            lastName = names[1];
        } else {
            firstName = name;
            lastName = "";
        }
    }

    /**
     * A blank firstName reparses name, which also replaces any lastName already set.
     */
    @Override
    public @JsonIgnore String getFirstName() {
        if(StringUtils.isBlank(firstName)) {
            parseName();
        }

        return firstName;
    }

    public @JsonIgnore void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public @JsonIgnore String getLastName() {
        if(StringUtils.isBlank(lastName)) {
            parseName();
        }

        return lastName;
    }

    public @JsonIgnore void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("twitter_id")
    public String getId() {
        return twitterId;
    }

    @JsonProperty("twitter_id")
    public void setId(String id) {
        this.twitterId = id;
    }

    @JsonProperty("profile_photo_url")
    public String getProfilePhotoUrl() {
        return profilePhotoUrl;
    }

    @JsonProperty("profile_photo_url")
    public void setProfilePhotoUrl(String profilePhotoUrl) {
        this.profilePhotoUrl = profilePhotoUrl;
    }

    @JsonProperty("twitter_username")
    public String getTwitterUsername() {
        return twitterUsername;
    }

    @JsonProperty("twitter_username")
    public void setTwitterUsername(String twitterUsername) {
        this.twitterUsername = twitterUsername;
    }

    @Override
    public @JsonIgnore boolean isRequestedOrInvited() {
        return isRequestedOrInvited;
    }

    @Override
    public @JsonIgnore void setRequestedOrInvited(boolean isRequestedOrInvited) {
        this.isRequestedOrInvited = isRequestedOrInvited;
    }

    /**
     * Checks the raw fields for null only, so empty strings pass; a failing check yields false
     * instead of an exception.
     */
    @Override
    public boolean validate() {
        try {
            com.path.common.util.guava.Preconditions.checkNotNull(name);
            com.path.common.util.guava.Preconditions.checkNotNull(twitterId);
            com.path.common.util.guava.Preconditions.checkNotNull(profilePhotoUrl);
            com.path.common.util.guava.Preconditions.checkNotNull(twitterUsername);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return fullName();
    }

    /**
     * Only a shared non-null twitterId makes two distinct objects equal, so a user with a null id
     * equals only itself.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TwitterUser that = (TwitterUser) o;
        return twitterId != null && Objects.equal(this.twitterId, that.twitterId);
    }

    @Override public int hashCode() {
        return twitterId != null ? twitterId.hashCode() : 0;
    }

    /**
     * Can return 0 for users that equals treats as different, such as same name with different
     * ids.
     */
    @Override
    public int compareTo(TwitterUser other) {
        return SORT_BY_NAME.compare(this, other);
    }
}
