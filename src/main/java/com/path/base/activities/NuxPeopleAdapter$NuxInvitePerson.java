package com.path.base.activities;

import com.path.server.path.model.Person;

/**
 * One row of the people list: the person and the state of its add-friend button.
 */
public class NuxPeopleAdapter$NuxInvitePerson {
    public final Person p;
    public NuxPeopleAdapter$NuxInvitePerson$State state;

    public NuxPeopleAdapter$NuxInvitePerson(Person p, NuxPeopleAdapter$NuxInvitePerson$State state) {
        this.p = p;
        this.state = state;
    }
}
