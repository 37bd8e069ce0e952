/*
 * Holds one user's view of a conversation: a record id, the conversation node id, that user's
 * jabber id and a participant count that excludes the user. All fields are boxed types, so null
 * can mean unset rather than zero. Values come in through the constructors or setters, and
 * updateNotNull merges another record into this one field by field.
 */
package com.path.server.path.model2;

public abstract class UserConversationBase {

    protected Long id;
    protected String convNodeId;
    protected String userJabberId;
    protected Integer participantCountWithoutMe;

    public UserConversationBase() {
    }

    public UserConversationBase(Long id) {
        this.id = id;
    }

    public UserConversationBase(Long id, String convNodeId, String userJabberId, Integer participantCountWithoutMe) {
        this.id = id;
        this.convNodeId = convNodeId;
        this.userJabberId = userJabberId;
        this.participantCountWithoutMe = participantCountWithoutMe;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getConvNodeId() {
        return convNodeId;
    }

    public void setConvNodeId(String convNodeId) {
        this.convNodeId = convNodeId;
    }

    public String getUserJabberId() {
        return userJabberId;
    }

    public void setUserJabberId(String userJabberId) {
        this.userJabberId = userJabberId;
    }

    public Integer getParticipantCountWithoutMe() {
        return participantCountWithoutMe;
    }

    public void setParticipantCountWithoutMe(Integer participantCountWithoutMe) {
        this.participantCountWithoutMe = participantCountWithoutMe;
    }

    /**
     * Copies only the fields that are non-null in entity, so a partial record overwrites just what
     * it carries. For example, an entity with only participantCountWithoutMe = 3 leaves all other
     * fields unchanged. A null entity throws NullPointerException on the first field read.
     */
    public void updateNotNull(UserConversation entity) {
        // Merging a record into itself would change nothing, so it returns at once.
        if(this == entity) {
            return;
        }

        if(entity.id != null) {
            this.id = entity.id;
        }
        if(entity.convNodeId != null) {
            this.convNodeId = entity.convNodeId;
        }
        if(entity.userJabberId != null) {
            this.userJabberId = entity.userJabberId;
        }
        if(entity.participantCountWithoutMe != null) {
            this.participantCountWithoutMe = entity.participantCountWithoutMe;
        }

    }

    /**
     * Empty hook that a subclass may override; it does nothing here.
     */
    public void onBeforeSave() {

    }
}
