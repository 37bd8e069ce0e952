/*
 * Common view of a person across networks: names, photo url, invited flag, and the network plus
 * that network's id. @JsonIgnore excludes every member from JSON.
 */
package com.path.server.path.model;

import android.text.Spanned;

import com.fasterxml.jackson.annotation.JsonIgnore;

public interface Person {
    @JsonIgnore
    String getFirstName();
    @JsonIgnore
    String getLastName();
    @JsonIgnore
    String getPhotoUrl();
    @JsonIgnore
    boolean isRequestedOrInvited();
    @JsonIgnore
    void setRequestedOrInvited(boolean isRequestedOrInvited);
    @JsonIgnore
    String getFullName();
    @Deprecated
    @JsonIgnore
    Spanned getSpannedFullName();
    @JsonIgnore
    Person$Network getPrimaryNetwork();
    @JsonIgnore
    String getPrimaryNetworkPersonId();
}
