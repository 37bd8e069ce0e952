/*
 * Orders Person objects by the full name User.createFullName builds from first and last name, with
 * null people first; a subclass decides in compareNames how two names compare, such as with or
 * without case.
 */
package com.path.base.util;

import com.path.server.path.model.Person;
import com.path.server.path.model2.User;

import java.util.Comparator;

abstract class NameComparator implements Comparator<Person> {
    @Override
    public int compare(Person o1, Person o2) {
        return compareByName(o1, o2);
    }

    public int compareByName(Person p1, Person p2) {
        return p1 != null && p2 != null
                ? compareNames(User.createFullName(p1.getFirstName(), p1.getLastName()), User.createFullName(p2.getFirstName(), p2.getLastName()))
                : p1 != null ? 1 : p2 != null ? -1 : 0;
    }

    protected abstract int compareNames(String name1, String name2);
}
