/*
 * Holds an actor's id, name, provider, seen-its and leaderboards, with seen_its as the JSON key
 * for seenIts. validate checks an incoming actor, and updateNotNull merges another actor into this
 * one by copying only its non-null fields.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.util.ModelUtils;
import com.path.common.util.guava.Preconditions;

import java.io.Serializable;

@GenerateJsonProcessor
public class Actor implements SupportsUpdateNotNull<Actor>, ValidateIncoming, Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String provider;
    private LeaderBoardSeenIts seenIts;
    private Actor$Leaderboards leaderboards;

    @Override
    public boolean validate() {
        // Any failure, whether a null id or name from checkNotNull or the leaderboards exception,
        // is caught and returned as false.
        try {
            Preconditions.checkNotNull(id);
            Preconditions.checkNotNull(name);
            if(leaderboards != null && !leaderboards.validate()) throw new RuntimeException("could not validate leaderboards");
            // Reached only after the required checks pass; a null seenIts or leaderboards is
            // allowed.
            if(seenIts != null) ModelUtils.removeInvalid(seenIts.getUsers());
            return  true;
        } catch(Throwable t){
            return false;
        }
    }

    public Actor$Leaderboards getLeaderboards() {
        return leaderboards;
    }

    public void setLeaderboards(Actor$Leaderboards leaderboards) {
        this.leaderboards = leaderboards;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    @JsonProperty("seen_its")
    public LeaderBoardSeenIts getSeenIts() {
        return seenIts;
    }

    @JsonProperty("seen_its")
    public void setSeenIts(LeaderBoardSeenIts seenIts) {
        this.seenIts = seenIts;
    }


    @Override
    public void updateNotNull(Actor other) {
        // For example, merging an actor with only name set changes name and keeps the other
        // fields; a null other throws NullPointerException.
        if(other.getId() != null) id = other.getId();
        if(other.getName() != null) name = other.getName();
        if(other.getProvider() != null) provider = other.getProvider();
        if(other.getSeenIts() != null) setSeenIts(other.getSeenIts());
        if(other.getLeaderboards() != null) setLeaderboards(other.getLeaderboards());
    }
}
