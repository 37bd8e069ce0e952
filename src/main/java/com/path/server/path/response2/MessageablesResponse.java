/*
 * Decodes users and venues keyed by id, then postProcess builds one index of the valid entries by
 * jabber id, which getByJabberId and getAllByJabberIds read. Those lookups depend on postProcess
 * having run, since the index map is created there. postProcess also swaps a missing users or
 * venues map for an empty one. It records how many entries arrived before invalid ones were
 * pruned.
 */
package com.path.server.path.response2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.util.ModelUtils;
import com.path.common.util.guava.Maps;
import com.path.server.path.model2.FoursquarePlace;
import com.path.server.path.model2.Messageable;
import com.path.server.path.model2.User;
import com.path.server.path.response.RequiresPostProcessing;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

@GenerateJsonProcessor
public class MessageablesResponse implements RequiresPostProcessing {
    private Map<String, User> users;
    private Map<String, FoursquarePlace> places;

    /**
     * Jabber id to user or place, filled only by the validators in postProcess. Places are added
     * after users, so a place sharing a user's jabber id replaces that user.
     */
    Map<String, Messageable> messageables;
    
    private int numMessageablesReturned = 0;

    @JsonProperty("users")
    public Map<String, User> getUsers() {
        return users;
    }

    @JsonProperty("users")
    public void setUsers(Map<String, User> users) {
        this.users = users;
    }

    @JsonProperty("venues")
    public Map<String, FoursquarePlace> getPlaces() {
        return places;
    }

    @JsonProperty("venues")
    public void setPlaces(Map<String, FoursquarePlace> places) {
        this.places = places;
    }

    @JsonIgnore
    public Messageable getByJabberId(String jabberId) {
        return messageables.get(jabberId);
    }

    /**
     * Returns a new map holding only the ids that have a match; e.g. ids [a, b] with only a
     * indexed gives {a=...}.
     */
    @JsonIgnore
    public Map<String, Messageable> getAllByJabberIds(Collection<String> jabberIds) {
        Map<String, Messageable> result = Maps.newHashMap();
        for (String jabberId : jabberIds) {
            Messageable messageable = messageables.get(jabberId);
            if (messageable != null) {
                result.put(jabberId, messageable);
            }
        }
        return result;
    }

    @JsonIgnore
    public int getNumMessageablesReturned() {
        return numMessageablesReturned;
    }

    
    
    @Override
    public void postProcess() {
        // Resetting here keeps a second postProcess from adding onto the previous count and index.
        numMessageablesReturned = 0;
        messageables = Maps.newHashMap();
        
        if (users != null) {
            // Counted before removeInvalid runs, so invalid users still count.
            numMessageablesReturned += users.size();
            ModelUtils.removeInvalid(users, new ModelUtils.Validator<User>() {
                @Override
                public boolean isValid(User user) {
                    // The validator adds each user it accepts to the index as it checks them.
                    boolean valid = user.validate();
                    if (valid) {
                        messageables.put(user.getJabberId(), user);
                    }
                    return valid;
                }
            });
        } else {
            users = Collections.emptyMap();
        }

        if (places != null) {
            numMessageablesReturned += places.size();
            ModelUtils.removeInvalid(places, new ModelUtils.Validator<FoursquarePlace>() {
                @Override
                public boolean isValid(FoursquarePlace place) {
                    boolean valid = place.validate();
                    if (valid) {
                        // Venues that arrive with hours are flagged as having their hours fetched.
                        if (place.getHours() != null) {
                            place.setHoursFetched(true);
                        }
                        
                        messageables.put(place.getJabberId(), place);
                    }
                    return valid;
                }
            });
        } else {
            places = Collections.emptyMap();
        }

    }
}
