/*
 * Adds no behaviour of its own to UserConversationBase; each of its three constructors only passes
 * its arguments to the matching base constructor.
 */
package com.path.server.path.model2;

public class UserConversation extends UserConversationBase {

    public UserConversation() {
        super();
    }

    public UserConversation(Long id) {
        super(id);
    }

    public UserConversation(Long id, String convNodeId, String userJabberId, Integer participantCountWithoutMe) {
        super(id, convNodeId, userJabberId, participantCountWithoutMe);
    }
}
