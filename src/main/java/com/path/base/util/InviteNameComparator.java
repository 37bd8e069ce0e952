/*
 * Orders invite entries by full name, built with User.createFullName from the first and last names
 * each entry exposes, with null entries first; subclasses supply the string comparison in
 * compareNames.
 */
package com.path.base.util;

import com.path.base.activities.NuxPeopleAdapter$NuxInvitePerson;
import com.path.server.path.model2.User;

import java.util.Comparator;

abstract class InviteNameComparator implements Comparator<NuxPeopleAdapter$NuxInvitePerson> {
    @Override
    public int compare(NuxPeopleAdapter$NuxInvitePerson o1, NuxPeopleAdapter$NuxInvitePerson o2) {
        return compareByInviteName(o1, o2);
    }

    public int compareByInviteName(NuxPeopleAdapter$NuxInvitePerson p1, NuxPeopleAdapter$NuxInvitePerson p2) {
        // A null entry sorts before a non-null one and two nulls tie, so compareNames never sees
        // names from a null entry.
        return p1 != null && p2 != null
                ? compareNames(User.createFullName(p1.p.getFirstName(), p1.p.getLastName()), User.createFullName(p2.p.getFirstName(), p2.p.getLastName()))
                : p1 != null ? 1 : p2 != null ? -1 : 0;
    }

    protected abstract int compareNames(String name1, String name2);
}
