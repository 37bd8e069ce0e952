/*
 * Author record with a name, id, preview URL, provider, seen-it users and nested leaderboards.
 * validate requires a name and id, checks the leaderboards and prunes invalid seen-it users. Any
 * RuntimeException in these steps makes it return false instead of throwing. updateNotNull merges
 * another author, copying only its non-null fields.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.util.ModelUtils;
import com.path.common.util.guava.Preconditions;

import java.io.Serializable;

@GenerateJsonProcessor
public class Author implements SupportsUpdateNotNull<Author>, ValidateIncoming, Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String id;
    private String previewUrl;
    private String provider;
    private LeaderBoardSeenIts leaderBoardSeenIts;
    private Author$Leaderboards leaderboards;

    /**
     * A missing name or id makes the precondition check throw, which the catch turns into false.
     * The leaderboards and seen-its are optional and checked only when present.
     */
    @Override
    public boolean validate() {
        try {
            Preconditions.checkNotNull(name);
            Preconditions.checkNotNull(id);

            // A leaderboards failure is raised as an exception so that the same catch produces
            // false.
            if (leaderboards != null && !leaderboards.validate()) {
                throw new RuntimeException("could not validate leaderboards");
            }
            // Pruning changes the seen-it user list in place, even though validation still
            // succeeds.
            if (leaderBoardSeenIts != null) {
                ModelUtils.removeInvalid(leaderBoardSeenIts.getUsers());
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @JsonProperty("seen_its")
    public LeaderBoardSeenIts getLeaderBoardSeenIts() {
        return leaderBoardSeenIts;
    }

    @JsonProperty("seen_its")
    public void setLeaderBoardSeenIts(LeaderBoardSeenIts leaderBoardSeenIts) {
        this.leaderBoardSeenIts = leaderBoardSeenIts;
    }

    public Author$Leaderboards getLeaderboards() {
        return leaderboards;
    }

    public void setLeaderboards(Author$Leaderboards leaderboards) {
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

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }
    
    /**
     * Unlike ArtistBase, there is no self check, and a null argument throws. The seen-its and
     * leaderboards objects are replaced whole and shared by reference, not merged field by field.
     */
    @Override
    public void updateNotNull(Author author) {
        if (author.getId() != null) {
            id = author.getId();
        }
        if (author.getName() != null) {
            name = author.getName();
        }
        if (author.getPreviewUrl() != null) {
            previewUrl = author.getPreviewUrl();
        }
        if (author.getProvider() != null) {
            provider = author.getProvider();
        }
        if (author.getLeaderBoardSeenIts() != null) {
            setLeaderBoardSeenIts(author.getLeaderBoardSeenIts());
        }
        if (author.getLeaderboards() != null) {
            setLeaderboards(author.getLeaderboards());
        }
    }
}
