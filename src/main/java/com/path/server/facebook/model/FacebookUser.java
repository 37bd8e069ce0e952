/*
 * Represents a Facebook friend as a Person, built from a Graph SDK user, from a local User, or
 * from JSON with first_name, last_name, id and path_friends keys. The chained with methods fill
 * the fields, and toUser goes the other way, creating a User keyed by the Facebook id. Identity
 * for equals and hashCode rests only on id, while ordering and toString go by the full name. The
 * full name and its Spanned form are computed on first use and kept in fields.
 */
package com.path.server.facebook.model;

import com.path.server.path.model.Person$Network;
import android.text.Spanned;

import com.facebook.model.GraphUser;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.util.PersonUtil;
import com.path.base.util.TimeUtil;
import com.path.common.util.guava.Objects;
import com.path.server.path.model.Person;
import com.path.server.path.model2.User;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@GenerateJsonProcessor
public class FacebookUser implements Person, Comparable<FacebookUser>{
    private String firstName;
    private String lastName;
    private String id;

    /**
     * Compares the full names from toString ignoring case, so a user whose name starts with "anna"
     * comes before one starting with "Bob".
     */
    public static final Comparator<? super FacebookUser> SORT_BY_NAME = new Comparator<FacebookUser>(){
        @Override
        public int compare(FacebookUser lhs, FacebookUser rhs) {
            return String.CASE_INSENSITIVE_ORDER.compare(lhs.toString(), rhs.toString());
        }
    };

    /**
     * Transient, so serialization skips it; getSpannedFullName rebuilds it on demand.
     */
    private transient Spanned spannedFullName;
    private String fullName;

    /**
     * Copies only the names and id, so the sharing flag stays false and no Path user is attached.
     */
    public static FacebookUser fromGraphUser(GraphUser graphUser) {
        FacebookUser user = new FacebookUser()
                .withFirstName(graphUser.getFirstName())
                .withLastName(graphUser.getLastName())
                .withId(graphUser.getId());
        return user;
    }

    /**
     * The linked Path user is kept only when the User's primary network is path; the
     * outgoing-request flag becomes the sharing flag.
     */
    public static FacebookUser fromUser(User user) {
        FacebookUser fbUser = new FacebookUser()
                .withFirstName(user.getFirstName())
                .withLastName(user.getLastName())
                .withId(user.getFacebookId())
                .withSharingWith(user.isOutgoingRequest());
        if (user.getPrimaryNetwork() == Person$Network.path) {
            fbUser.withPathUser(user);
        }
        return fbUser;
    }

    /**
     * Username and id are both "facebook_" plus the Facebook id, so id 123 gives "facebook_123";
     * the creation time is the current UTC time, and both picture sizes use the same Graph URL,
     * which is null when id is null.
     */
    public User toUser() {
        User user = new User();
        user.setUsername(String.format(Locale.US, "facebook_%s", id));
        user.setId(user.getUsername());
        user.setCreatedAt(TimeUtil.formatUtcIso(new Date()));
        user.setFirstName(firstName);
        user.setLastName(lastName);
        user.setMediumUrl(getPictureUrl());
        user.setSmallUrl(getPictureUrl());
        user.setFacebookId(id);
        user.setIsOutgoingRequest(isSharingWith);
        return user;
    }

    /**
     * Alternate setter that writes the same id field as setId and withId.
     */
    public void setFacebook_id(String facebook_id) {
        this.id = facebook_id;
    }

    public FacebookUser withFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public FacebookUser withLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    private User pathUser;
    public FacebookUser withPathUser(User pathUser) {
        this.pathUser = pathUser;
        return this;
    }

    private boolean isSharingWith;
    public FacebookUser withSharingWith(boolean sharingWith) {
        isSharingWith = sharingWith;
        return this;
    }

    public FacebookUser withId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String toString() {
        return fullName();
    }

    @JsonIgnore
    public String getPictureUrl() {
        return getPictureUrl(id);
    }

    /**
     * Built from the first and last name on the first call and reused afterward, since only a null
     * value triggers a rebuild.
     */
    @JsonIgnore
    public String fullName() {
        if (fullName == null) {
            fullName = User.createFullName(getFirstName(), getLastName());
        }
        return fullName;
    }

    @Override
    public boolean equals(Object object) {
        if (this==object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        FacebookUser that = (FacebookUser) object;

        // Equal only when the ids match and are non-null, so two distinct objects whose ids are
        // both null are unequal, in line with hashCode returning 0 for them.
        if (id != null && Objects.equal(id, that.id)) return true;

        return false;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int compareTo(FacebookUser other) {
        return SORT_BY_NAME.compare(this, other);
    }

    /**
     * Always facebook; the network person id below is the Facebook id.
     */
    @Override
    @JsonIgnore
    public Person$Network getPrimaryNetwork() {
        return Person$Network.facebook;
    }

    @Override
    @JsonIgnore
    public String getPrimaryNetworkPersonId() {
        return id;
    }

    @Override
    @JsonProperty("first_name")
    public String getFirstName() {
        return firstName;
    }

    @Override
    @JsonProperty("last_name")
    public String getLastName() {
        return lastName;
    }

    @Override
    @JsonIgnore
    public String getPhotoUrl() {
        return getPictureUrl();
    }

    @Override
    @JsonIgnore
    public String getFullName() {
        return fullName();
    }

    @Override
    public Spanned getSpannedFullName() {
        if (spannedFullName == null) {
            spannedFullName = PersonUtil.joinNames(firstName, lastName);
        }
        return spannedFullName;
    }

    @JsonIgnore
    public static String getPictureUrl(String id) {
        return id != null ? "http://graph.facebook.com/"+id+"/picture?type=square" : null;
    }

    @JsonProperty("first_name")
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @JsonProperty("last_name")
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonIgnore
    public User getPathUser() {
        return pathUser;
    }

    @JsonIgnore
    public void setPathUser(User pathUser) {
        this.pathUser = pathUser;
    }

    /**
     * Ids from the JSON path_friends array; the factory methods never set it.
     */
    private List<String> path_friends;

    @JsonProperty("path_friends")
    public List<String> getPathFriends() {
        return path_friends;
    }

    @JsonProperty("path_friends")
    public void setPathFriends(List<String> path_friends) {
        this.path_friends = path_friends;
    }

    /**
     * Reads the same isSharingWith field as isSharingWith and setSharingWith, so the Person
     * request flag and the sharing flag are one value.
     */
    @Override
    @JsonIgnore
    public boolean isRequestedOrInvited() {
        return isSharingWith;
    }

    @Override
    @JsonIgnore
    public void setRequestedOrInvited(boolean requestedOrInvited) {
        this.isSharingWith = requestedOrInvited;
    }

    @JsonIgnore
    public boolean isSharingWith() {
        return isSharingWith;
    }

    @JsonIgnore
    public void setSharingWith(boolean isSharingWith) {
        this.isSharingWith = isSharingWith;
    }
}
