/*
 * Helpers for ordering and matching people by name. Name comparators come in case-sensitive and
 * case-insensitive forms for Person and a case-insensitive one for invite entries;
 * networkComparator ranks by primary network and falls back to the case-sensitive name order.
 * matchesNameQuery decides search hits and joinNames builds a display name as a Spanned.
 */
package com.path.base.util;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.path.base.activities.NuxPeopleAdapter$NuxInvitePerson;
import com.path.common.util.guava.Strings;
import com.path.server.path.model.Person;
import com.path.server.path.model.Person$Network;

import java.util.Comparator;

public class PersonUtil {
    public static final Comparator<Person> caseSensitiveNameComparator = new NameComparator() {
        @Override
        protected int compareNames(String name1, String name2) {
            return name1.compareTo(name2);
        }
    };
    public static final Comparator<Person> caseInsensitiveNameComparator = new NameComparator() {
        @Override
        protected int compareNames(String name1, String name2) {
            return name1.compareToIgnoreCase(name2);
        }
    };

    public static final Comparator<NuxPeopleAdapter$NuxInvitePerson> inviteNameComparator = new InviteNameComparator() {
        @Override
        protected int compareNames(String name1, String name2) {
            return name1.compareToIgnoreCase(name2);
        }
    };

    // orders by primary network (path, address, facebook, others), then by name
    public static final Comparator<Person> networkComparator =  new Comparator<Person>() {
        @Override
        public int compare(Person o1, Person o2) {
            return compareByNetwork(o1, o2);
        }

        // Nulls sort first. For a facebook person against an address one, neither path check fires
        // and p2's address check returns 1, so the address person comes first.
        public int compareByNetwork(Person p1, Person p2) {
            if (p1 == null)
                return p2 == null ? 0 : -1;
            if (p2 == null)
                return 1;

            if (p1.getPrimaryNetwork() == p2.getPrimaryNetwork())
                return caseSensitiveNameComparator.compare(p1, p2);

            if (p1.getPrimaryNetwork() == Person$Network.path)
                return -1;
            if (p2.getPrimaryNetwork() == Person$Network.path)
                return 1;
            if (p1.getPrimaryNetwork() == Person$Network.address)
                return -1;
            if (p2.getPrimaryNetwork() == Person$Network.address)
                return 1;
            if (p1.getPrimaryNetwork() == Person$Network.facebook)
                return -1;
            return 1;
        }
    };

    public static boolean matchesNameQuery(String name, String query) {
        if (Strings.isNullOrEmpty(name))
            return false;
        // A query containing a space or hyphen is matched as a substring of the whole lowercased
        // name; the query itself is not lowercased, so a query with capital letters finds nothing.
        if (query.matches(".*[ -]+.*"))
            return name.toLowerCase().contains(query);
        // otherwise match any word that starts with query
        String[] words = name.split(" |-");
        boolean match = false;
        for (String word : words) {
            if (word.toLowerCase().startsWith(query)) {
                match = true;
                break;
            }
        }
        return match;
    }

    public static Spanned joinNames(String firstName, String lastName) {
        Spanned text;
        // Both null gives an empty string; a missing first name gives the last name alone, and
        // otherwise the result is the first name, then a space and the last name if present.
        if (firstName == null && lastName == null)
            text = new SpannableString("");
        else if (firstName == null)
            text = new SpannableString(lastName);
        else {
            text = new SpannableStringBuilder(firstName);
            if (lastName != null)
                ((SpannableStringBuilder)text).append(" ").append(lastName);
        }
        return text;
    }
}
