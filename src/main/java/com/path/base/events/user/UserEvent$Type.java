/*
 * Kinds of user action a UserEvent can report, such as nudges and friend-request steps.
 */
package com.path.base.events.user;

public enum UserEvent$Type {
    Nudge,
    InnerCircle,
    AcceptFriendRequest,
    RejectFriendRequest,
    AddFriend,
    RemoveFriend, CancelFriendRequest
}
