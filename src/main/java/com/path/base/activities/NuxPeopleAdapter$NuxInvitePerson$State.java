/*
 * The three states of a person row's button: unchecked, checked or disabled.
 */
package com.path.base.activities;

public enum NuxPeopleAdapter$NuxInvitePerson$State {
    UNCHECKED,
    CHECKED,
    DISABLED
}
