/*
 * Holds the friend list of a Facebook response, filled either by JSON into data or from a Graph
 * SDK user list. Callers should check isError before reading data, because getData throws when the
 * list was never set, and process sorts the list by name in place.
 */
package com.path.server.facebook.response;

import com.facebook.model.GraphObjectList;
import com.facebook.model.GraphUser;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.common.util.Bug;
import com.path.server.facebook.model.FacebookUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@GenerateJsonProcessor
public class FacebookFriendsResponse extends FacebookResponse {
    private List<FacebookUser> data;

    public static FacebookFriendsResponse fromGraphObjectList(GraphObjectList<GraphUser> graphUsers) {
        FacebookFriendsResponse response = new FacebookFriendsResponse();
        List<FacebookUser> data = new ArrayList<FacebookUser>();
        // A null list still gives an empty, non-null data list, and null entries are skipped.
        if (graphUsers != null) {
            for (GraphUser user : graphUsers) {
                if (user != null)  {
                    data.add(FacebookUser.fromGraphUser(user));
                }
            }
        }
        response.setData(data);
        return response;
    }

    @JsonProperty("data")
    public List<FacebookUser> getData() {
        if (data == null) {
            throw new Bug("Not expecting null data. Probably you should have checked if this was an error before calling getData.");
        }
        return data;
    }

    @JsonProperty("data")
    public void setData(List<FacebookUser> data) {
        this.data = data;
    }

    @JsonIgnore
    public void process() {
        // The error check guards getData, which throws when data was never set.
        if (!isError()) {
            Collections.sort(getData(), FacebookUser.SORT_BY_NAME);
        }
    }
}
