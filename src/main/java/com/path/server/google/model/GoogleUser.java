/*
 * Represents a Google contact as a Person, read from JSON with email, photo_url and title keys.
 * Setting the title also splits it into first and last names, and validate fills gaps before use.
 * The display name and the sort key fall back to the email when the title is blank, and isMatch
 * filters contacts by name or email prefix.
 */
package com.path.server.google.model;

import com.path.server.path.model.Person$Network;
import android.text.Spanned;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.util.PersonUtil;
import com.path.common.util.guava.Preconditions;
import com.path.common.util.guava.Strings;
import com.path.server.path.model.Person;
import com.path.server.path.model2.User;
import com.path.server.path.model2.ValidateIncoming;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

@GenerateJsonProcessor
public class GoogleUser implements Person, ValidateIncoming, Serializable, Comparable<GoogleUser> {
    private String email;
    private String photoUrl;
    private String name;

    /**
     * Transient, so it is not serialized and is rebuilt lazily from the names.
     */
    private transient Spanned spannedFullName;
    private String firstName;
    private String lastName;

    @JsonProperty("email")
    public String getEmail() {
        return email;
    }

    @JsonProperty("email")
    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    @JsonProperty("photo_url")
    public String getPhotoUrl() {
        return photoUrl;
    }

    @Override
    public String getFullName() {
        return getIdentifierName();
    }

    @Override
    public Spanned getSpannedFullName() {
        if (spannedFullName == null) {
            spannedFullName = PersonUtil.joinNames(firstName, lastName);
        }
        return spannedFullName;
    }

    @JsonProperty("photo_url")
    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    @JsonProperty("title")
    public String getName() {
        return name;
    }

    @JsonProperty("title")
    public void setName(String name) {
        this.name = name;
        // Relies on parseName returning at least two entries, first name then last name.
        final String[] names = User.parseName(name);
        firstName = names[0];
        lastName = names[1];
    }

    // Person interface stuff
    private boolean isRequestedOrInvited;


    @Override
    @JsonIgnore
    public boolean isRequestedOrInvited() {
        return isRequestedOrInvited;
    }

    @Override
    @JsonIgnore
    public void setRequestedOrInvited(boolean requestedOrInvited) {
        this.isRequestedOrInvited = requestedOrInvited;
    }

    @Override
    public Person$Network getPrimaryNetwork() {
        return Person$Network.google;
    }

    /**
     * The email serves as the person's id within the google network.
     */
    @Override
    public String getPrimaryNetworkPersonId() {
        return email;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    private String getIdentifierName() {
        return StringUtils.isNotBlank(name) ? name : email;
    }

    /**
     * Returns false for a null or empty query; otherwise the query is trimmed and lower-cased,
     * then checked against the name through PersonUtil and against the email by prefix, so "Jo "
     * matches an email starting with "jo".
     */
    public boolean isMatch(String filterQuery) {
        boolean match = false;
        if (!Strings.isNullOrEmpty(filterQuery)) {
            String query = filterQuery.trim().toLowerCase();
            if (PersonUtil.matchesNameQuery(name, query)) {
                match = true;
            } else if (email.toLowerCase().startsWith(query)) {
                match = true;
            }
        }
        return match;
    }

    @Override
    public int compareTo(GoogleUser another) {
        String otherName = another.getIdentifierName();
        String myName = getIdentifierName();
        // Entries without any identifier sort after those that have one; otherwise the order is
        // case-sensitive String order, so "Zed" precedes "amy".
        if (otherName == null) {
            return myName == null ? 0 : -1;
        }
        if (myName == null) {
            return otherName == null ? 0 : 1;
        }
        return myName.compareTo(otherName);
    }

    @Override
    public boolean validate() {
        boolean valid = false;
        try {
            // A null email throws here and is caught, so validate returns false without touching
            // the names.
            Preconditions.checkNotNull(email);
            // A blank first name falls back to the email, and a null last name becomes empty, so
            // later name joins never see null.
            if (StringUtils.isBlank(firstName)) {
                firstName = email;
            }
            if (lastName == null) {
                lastName = "";
            }
            valid = true;
        } catch (Throwable throwable) {
            // ignored
        }
        return valid;
    }
}
