/*
 * A view model for one person row, built from a Path user, an address-book contact, a Google user
 * or a Facebook user, or from raw text the user typed. The factories copy names, ids, emails,
 * phones and photo URLs into one shape, and fromPerson picks a factory by the person's primary
 * network, returning null when the runtime type does not fit that network. Two matching rules
 * compare rows: sameRowAs, for de-duplicating list rows with a fallback on full names, and
 * isSamePerson, which tests ids before contact details. Display text is derived lazily from the
 * first and last names, falling back to the display name, and DISPLAY_NAME_ORDER sorts rows by
 * that text with typed-in rows last.
 */
package com.path.base.activities;

import android.text.SpannableString;
import android.text.Spanned;

import com.path.base.util.PersonUtil;
import com.path.common.util.guava.Lists;
import com.path.common.util.guava.Objects;
import com.path.common.util.guava.Sets;
import com.path.common.util.guava.Strings;
import com.path.server.facebook.model.FacebookUser;
import com.path.server.google.model.GoogleUser;
import com.path.server.path.model.Contact;
import com.path.server.path.model.Person;
import com.path.server.path.model2.User;

import java.util.Comparator;
import java.util.List;
import com.path.server.path.model.Person$Network;

public class PersonRowModel {
    /**
     * Path user id, set only by fromPathUser, directly or through a Facebook user linked to a Path
     * user.
     */
    private String id;
    private Contact contact;
    private User user;
    private String firstName, lastName;
    /**
     * fullName and spannedName are computed on first use and then cached, so a later
     * setNameFromText does not change them.
     */
    private Spanned spannedName;
    private String fullName, displayName;
    private boolean checked, selected;
    private String smallPhotoUrl, mediumPhotoUrl;
    /**
     * True when at least one element of list2 is also in list1, and false when either list is null
     * or empty. For example, ["a","b"] and ["c","b"] gives true.
     */
    private final static <K, V> boolean containsAny(List<K> list1, List<K> list2) {
        if (list1 != null && !list1.isEmpty() && list2 != null && !list2.isEmpty()) {
            for(K list2Item : list2) {
                if(list1.contains(list2Item)) {
                    return true;
                }
            }
        }
        return false;
    }

    private String customLabel;
    private List<String> emails;
    private List<String> phones;
    private FacebookUser facebookUser;
    private String facebookId;

    /**
     * Rows match when they share a non-null id, a non-null Facebook id, any email or any phone.
     * Failing that, they need the same fromInput flag and equal non-null full names, and rows not
     * from input also need no id and no Facebook id on either side. Example: two typed rows named
     * "Ann Lee" match, and two id-less contacts with that name match. fullName is the cached
     * field, still null until toString or getSpannedName has run, so the name fallback fails for
     * rows not yet displayed.
     */
    public boolean sameRowAs(Object other) {
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        PersonRowModel prm = (PersonRowModel) other;
        return
                (id != null && Objects.equal(id, prm.id)) ||
                        (facebookId != null && Objects.equal(facebookId, prm.facebookId)) ||
                        containsAny(emails, prm.emails) ||
                        containsAny(phones, prm.phones) ||
                        //TODO figure out a better way to deal with rows without identifiers
                        (prm.fromInput == this.fromInput
                                && (fromInput || (id == null && prm.id == null && facebookId == null && prm.facebookId == null))
                                && fullName != null && fullName.equals(prm.fullName));
    }

    private int cachedHash = -1;

    public Contact getContact() {
        return contact;
    }

    public User getUser() {
        return user;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<String> getEmails() {
        return emails;
    }

    public List<String> getPhones() {
        return phones;
    }

    public FacebookUser getFacebookUser() {
        return facebookUser;
    }

    public String getSmallPhotoUrl() {
        return smallPhotoUrl;
    }

    /**
     * Set only by createFromInput; marks typed-in rows, which sort after all others and can match
     * one another by name alone.
     */
    boolean fromInput;

    public boolean isFromInput() {
        return fromInput;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCustomLabel() {
        return customLabel;
    }

    public void setCustomLabel(String label) {
        this.customLabel = label;
    }

    /**
     * Picks one rule by the first identifier both rows have: ids if both have one, else Facebook
     * ids, else any shared email or phone. Two rows with different ids are therefore different
     * people even when their emails match. A null other throws NullPointerException.
     */
    public boolean isSamePerson(PersonRowModel other) {
        if (this.id != null && other.id != null) {
            return this.id.equals(other.id);
        } else if (this.facebookId != null && other.facebookId != null) {
            return this.facebookId.equals(other.facebookId);
        } else {
            return (emails != null && other.emails != null && !Sets.intersection(Sets.newLinkedHashSet(emails), Sets.newLinkedHashSet(other.emails)).isEmpty()) ||
                    (phones != null && other.phones != null && !Sets.intersection(Sets.newLinkedHashSet(phones), Sets.newLinkedHashSet(other.phones)).isEmpty());
        }
    }

    /**
     * Returns null when the runtime type cannot serve the primary network, for example a
     * google-network person that is not a GoogleUser. The facebook and address networks also
     * accept a User and convert it first. A null network throws NullPointerException from the enum
     * switch.
     */
    public static PersonRowModel fromPerson(Person person) {
        PersonRowModel personRowModel = null;
        switch (person.getPrimaryNetwork()) {
            case google:
                if (person instanceof GoogleUser) {
                    personRowModel = fromGoogleUser((GoogleUser) person);
                }
                break;
            case facebook:
                FacebookUser facebookUser = null;
                if (person instanceof FacebookUser) {
                    facebookUser = (FacebookUser) person;
                } else if (person instanceof User) {
                    facebookUser = FacebookUser.fromUser((User) person);
                }
                if (facebookUser != null) {
                    personRowModel = fromFacebookUser(facebookUser);
                }
                break;
            case address:
                Contact contact = null;
                if (person instanceof Contact) {
                    contact = (Contact) person;
                } else if (person instanceof User) {
                    contact = Contact.fromUser((User) person);
                }
                if (contact != null) {
                    personRowModel = fromContact(contact);
                }
                break;
            case path:
                if (person instanceof User) {
                    personRowModel = fromPathUser((User) person);
                }
                break;
        }
        return personRowModel;
    }

    /**
     * The typed text becomes the name; no id, email or phone is set.
     */
    public static PersonRowModel createFromInput(String input) {
        PersonRowModel rowModel = new PersonRowModel().setNameFromText(input);
        rowModel.fromInput = true;
        return rowModel;
    }

    private static PersonRowModel fromPathUser(User user) {
        PersonRowModel personRowModel = new PersonRowModel();
        personRowModel.id = user.getId();
        personRowModel.firstName = user.getFirstName();
        personRowModel.lastName = user.getLastName();
        personRowModel.facebookId = user.getFacebookId();
        personRowModel.smallPhotoUrl = user.getSmallUrl();
        personRowModel.mediumPhotoUrl = user.getMediumUrl();
        // Emails always starts as a list, holding the account email when there is one, so Path
        // rows never have a null email list.
        personRowModel.emails = Lists.newArrayList();
        if(user.getEmail() != null){
            personRowModel.emails.add(user.getEmail());
        }
        personRowModel.user = user;
        return personRowModel;
    }

    public static PersonRowModel fromContact(Contact person) {
        PersonRowModel personRowModel = new PersonRowModel();
        personRowModel.firstName = person.getFormattedFirstName();
        personRowModel.lastName = person.getFormattedLastName();
        personRowModel.emails = person.getEmails();
        personRowModel.phones = person.getPhones();
        personRowModel.displayName = person.getDisplayName();
        personRowModel.contact = person;
        return personRowModel;
    }

    private static PersonRowModel fromGoogleUser(GoogleUser person) {
        PersonRowModel personRowModel = new PersonRowModel();
        personRowModel.firstName = person.getFirstName();
        personRowModel.lastName = person.getLastName();
        // A one-element email list built from the Google account email.
        personRowModel.emails = Lists.newArrayList(person.getEmail());
        personRowModel.displayName = person.getName();
        personRowModel.smallPhotoUrl = person.getPhotoUrl();

        // A Contact with the google network and the same names is attached, so getContact is
        // non-null for Google rows as it is for address-book rows.
        Contact fakeContact = new Contact();
        fakeContact.setPrimaryNetwork(Person$Network.google);
        fakeContact.setFirstName(person.getFirstName());
        fakeContact.setLastName(person.getLastName());
        personRowModel.contact = fakeContact;
        return personRowModel;
    }

    private static PersonRowModel fromFacebookUser(FacebookUser fbu) {
        PersonRowModel personRowModel;
        // A Facebook user linked to a Path account becomes a Path row (Path id, email and photos),
        // with facebookUser left null; otherwise the row keeps the Facebook id and the Facebook
        // user.
        if (fbu.getPathUser() != null) {
            personRowModel = PersonRowModel.fromPathUser(fbu.getPathUser());
        } else {
            personRowModel = new PersonRowModel();
            personRowModel.firstName = fbu.getFirstName();
            personRowModel.lastName = fbu.getLastName();
            personRowModel.facebookId = fbu.getId();
            personRowModel.smallPhotoUrl = fbu.getPictureUrl();

            personRowModel.displayName = fbu.fullName();
            personRowModel.facebookUser = fbu;
        }
        return personRowModel;
    }


    /**
     * Exactly two whitespace-separated parts split into first and last name; any other count keeps
     * the whole text as the first name and leaves lastName as it was. For example, "Ann Lee" gives
     * "Ann" and "Lee", while "Ann Marie Lee", or " Ann Lee" with a leading space (three parts),
     * gives the whole text as the first name. Null is treated as empty.
     */
    public PersonRowModel setNameFromText(String text) {
        if (text == null) {
            text = "";
        }
        String[] parts = text.split("\\s+");
        if (parts != null && parts.length == 2) {
            firstName = parts[0];
            lastName = parts[1];
        } else {
            firstName = text;
        }
        return this;
    }

    @Override
    public String toString() {
        // Builds and caches the full name on the first call. When that name is null or empty and a
        // display name exists, the display name is returned instead, as for a contact that has
        // only a display name.
        if (fullName == null) {
            fullName = User.createFullName(firstName, lastName);
        }
        if (Strings.isNullOrEmpty(fullName) && displayName != null) {
            return displayName;
        }
        return fullName;
    }

    public Spanned getSpannedName() {
        if (spannedName == null) {
            if (fullName == null) {
                fullName = User.createFullName(firstName, lastName);
            }
            if (Strings.isNullOrEmpty(fullName) && displayName != null) {
                spannedName = new SpannableString(displayName);
            } else {
                // The spanned form is built by PersonUtil from the separate first and last names,
                // not from the cached full-name string.
                spannedName = PersonUtil.joinNames(firstName, lastName);
            }
        }
        return spannedName;
    }

    /**
     * Typed-in rows sort after all others, and within each group order is case-insensitive by
     * toString. Example: "bob" and "carl" from lists plus typed "Alice" sort as bob, carl, Alice.
     */
    public static final Comparator<PersonRowModel> DISPLAY_NAME_ORDER = new Comparator<PersonRowModel>() {
        @Override
        public int compare(PersonRowModel a, PersonRowModel b) {
            if (a.fromInput && !b.fromInput) {
                return 1;
            } else if (!a.fromInput && b.fromInput) {
                return -1;
            } else {
                return String.CASE_INSENSITIVE_ORDER.compare(a.toString(), b.toString());
            }
        }
    };
}
