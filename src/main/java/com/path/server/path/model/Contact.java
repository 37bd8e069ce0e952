/*
 * Models one address-book person: names, an ordered list of contact methods, address-book
 * statistics such as star and contact counts, and the cross-network view from Person. Email and
 * phone lists are derived from the methods and cached until addMethod or removeMethod clears them.
 * The full name, lowercase full name and spanned full name are each built on first read and kept,
 * so later name changes do not refresh them. Contacts sort by lowercased display name, and
 * toJsonablePath2Object builds the wire form.
 */
package com.path.server.path.model;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Spanned;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.App;
import com.path.base.R;
import com.path.base.util.ModelUtils;
import com.path.base.util.PersonUtil;
import com.path.common.exceptions.HashException;
import com.path.common.util.guava.Lists;
import com.path.server.path.model2.User;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

@GenerateJsonProcessor
public class Contact implements Person, Serializable, Comparable<Contact> {
    private static final long serialVersionUID = 1;

    String id;
    String firstName;
    String lastName;
    String displayName;
    
    /**
     * Defaults to address; setPrimaryNetwork and setNetwork both write this one field.
     */
    @JsonIgnore
    private Person$Network network = Person$Network.address;

    @JsonIgnore
    private String fullName;

    @JsonIgnore
    private String lowercaseFullName;

    /**
     * Transient, so it is not serialized and is rebuilt from firstName and lastName on the first
     * call after deserialization.
     */
    private transient Spanned spannedFullName;

    List<String> ownerIds;
    private List<String> emails;
    private List<String> phones;
    private Contact$Method preferredMethod;
    /**
     * Final and kept in insertion order; it is the only source that getEmails and getPhones
     * rebuild from.
     */
    private final List<Contact$Method> methods = Lists.newArrayList();
    private boolean isStarred;
    private long lastTimeContacted;
    private int numTimesContacted;
    /**
     * Held apart from methods: addPhone and removeMethod neither fill nor clear it.
     */
    private List<String> normalizedPhones;

    /**
     * Transient, so a deserialized contact reports a null photo url until setPhotoUri or
     * withPhotoUri sets it again.
     */
    private transient Uri photoUri;
    /**
     * Backs both isRequestedOrInvited and isInvited, so either setter changes what both getters
     * return.
     */
    private boolean isInvited;

    @Override
    @JsonIgnore
    public Person$Network getPrimaryNetwork() {
        return network;
    }
    public void setPrimaryNetwork(Person$Network network) {
        this.network = network;
    }

    @Override
    @JsonIgnore
    public String getPrimaryNetworkPersonId() {
        return id;
    }

    @Override
    @JsonIgnore
    public String getFirstName() {
        return firstName;
    }

    @Override
    @JsonIgnore
    public String getLastName() {
        return lastName;
    }

    @Override
    @JsonIgnore
    public String getPhotoUrl() {
        // Derived from the transient photoUri, so it is null when no URI is set.
        return photoUri == null ? null : photoUri.toString();
    }

    @Override
    public String getFullName() {
        // Built once from the names at first call; calling withFirstName or setLastName afterwards
        // leaves it stale unless setFullName overwrites it.
        if (fullName == null) {
            fullName = User.createFullName(getFirstName(), getLastName());
        }

        return fullName;
    }

    @Override
    public Spanned getSpannedFullName() {
        if (spannedFullName == null) {
            // The PersonUtil.joinNames result is cached and, like fullName, is not refreshed by
            // later name changes.
            spannedFullName = PersonUtil.joinNames(firstName, lastName);
        }

        return spannedFullName;
    }

    public String getLowercaseFullName() {
        if (lowercaseFullName == null) {
            // Lowercased with the default locale in effect at first call, starting from the cached
            // full name.
            lowercaseFullName = getFullName().toLowerCase(Locale.getDefault());
        }

        return lowercaseFullName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setLowercaseFullName(String lowercaseFullName) {
        this.lowercaseFullName = lowercaseFullName;
    }

    @Override
    @JsonIgnore
    public boolean isRequestedOrInvited() {
        return isInvited;
    }

    @Override
    @JsonIgnore
    public void setRequestedOrInvited(boolean requestedOrInvited) {
        this.isInvited = requestedOrInvited;
    }

    public boolean isInvited() {
        return isInvited;
    }

    public void setInvited(boolean invited) {
        this.isInvited = invited;
    }

    public List<String> getOwnerIds() {
        return ownerIds;
    }

    public void setOwnerIds(List<String> ownerIds) {
        this.ownerIds = ownerIds;
    }

    public List<String> getNormalizedPhones() {
        return normalizedPhones;
    }

    public void setNormalizedPhones(List<String> normalizedPhones) {
        this.normalizedPhones = normalizedPhones;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    @JsonIgnore
    public void setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri;
    }

    /**
     * Not checked against methods, so any Contact$Method, or null, can be set.
     */
    @JsonIgnore
    public void setPreferredMethod(Contact$Method preferredMethod) {
        this.preferredMethod = preferredMethod;
    }

    /**
     * Replaces the cached list without touching methods, so getEmails returns this list until the
     * next addMethod or removeMethod, even when it disagrees with the methods.
     */
    @JsonIgnore
    public void setEmails(List<String> emails) {
        this.emails = emails;
    }

    @JsonIgnore
    public void setPhones(List<String> phones) {
        this.phones = phones;
    }

    public Person$Network getNetwork() {
        return network;
    }

    public void setNetwork(Person$Network network) {
        this.network = network;
    }

    public boolean removeMethod(ModelUtils.Validator<Contact$Method> validator) {
        // Returns true only if ModelUtils.removeInvalid changed the size of methods.
        int count = methods.size();
        ModelUtils.removeInvalid(methods, validator);
        // Clearing both caches makes the next getEmails and getPhones rebuild from the methods
        // that remain.
        if (methods.size() != count) {
            emails = null;
            phones = null;
        }
        return methods.size() != count;
    }

    public Contact$PathJsonContact toJsonablePath2Object() throws HashException {
        return new Contact$PathJsonContact(this);
    }

    public Contact withId(String id) {
        // Fluent setters return this, so calls chain as in fromUser.
        this.id = id;
        return this;
    }

    public Contact withPhotoUri(long contactId) {
        // Appends contactId as the last path segment of the address-book contacts URI, so id 42
        // yields that URI ending in /42.
        this.photoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        return this;
    }

    public Contact addEmail(String email) {
        // Both addEmail and addPhone use the OTHER label.
        return addMethod(Contact$Label.OTHER, Contact$Type.EMAIL, email);
    }

    public Contact addPhone(String phone) {
        return addMethod(Contact$Label.OTHER, Contact$Type.PHONE, phone);
    }

    public Contact addMethod(Contact$Label label, Contact$Type type, String value) {
        // invalidate the cached list of the matching type
        switch (type) {
            case EMAIL: {
                emails = null;
                break;
            }

            case PHONE: {
                phones = null;
                break;
            }
        }

        // The value is stored as given, so null or repeated values show up in getEmails and
        // getPhones.
        methods.add(new Contact$Method(label, type, value));
        return this;
    }

    public Contact withDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public Contact withLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public Contact withFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public Contact withPreferredMethod(Contact$Method method) {
        preferredMethod = method;
        return this;
    }
    
    @JsonIgnore
    public String getDisplayName() {
        // With no display name, falls back to the friend_no_name string resource.
        return displayName == null ? App.getInstance().getString(R.string.friend_no_name) : displayName;
    }

    @JsonIgnore
    public String getFormattedFirstName() {
        // The display name is split only when both names are null: "  Mary   Ann Smith " trims and
        // collapses to "Mary Ann Smith", and a split limited to two parts gives "Mary".
        return firstName == null && lastName == null ? getDisplayName().trim().replaceAll("\\s+", " ").split(" ", 2)[0] : firstName;
    }

    @JsonIgnore
    public String getFormattedLastName() {
        // Uses the same split as getFormattedFirstName: "Mary Ann Smith" gives "Ann Smith", while
        // a one-word name gives null.
        return firstName == null && lastName == null ? (getDisplayName().trim().replaceAll("\\s+", " ").split(" ", 2).length > 1 ? getDisplayName().trim().replaceAll("\\s+", " ").split(" ", 2)[1] : null) : lastName;
    }

    @JsonIgnore
    public List<Contact$Method> getMethods() {
        // Returns the backing list itself; edits made through it skip the cache clearing that
        // addMethod and removeMethod do.
        return methods;
    }

    @JsonIgnore
    public Contact$Method getPreferredMethod() {
        return preferredMethod;
    }

    @JsonIgnore
    public boolean isStarred() {
        return isStarred;
    }

    @JsonIgnore
    public void setStarred(boolean isStarred) {
        this.isStarred = isStarred;
    }
    
    @JsonIgnore
    public long getLastTimeContacted() {
        return lastTimeContacted;
    }

    @JsonIgnore
    public void setLastTimeContacted(long lastTimeContacted) {
        this.lastTimeContacted = lastTimeContacted;
    }

    @JsonIgnore
    public int getNumTimesContacted() {
        return numTimesContacted;
    }

    @JsonIgnore
    public void setNumTimesContacted(int numTimesContacted) {
        this.numTimesContacted = numTimesContacted;
    }

    public List<String> getEmails() {
        // Built in insertion order and kept until addMethod or removeMethod clears it. setEmails replaces the
        // cached list directly.
        if (emails == null) {
            List<String> localEmails = Lists.newArrayList();
            for (Contact$Method method : methods) {
                if (method.getType() == Contact$Type.EMAIL) {
                    localEmails.add(method.getValue());
                }
            }

            emails = localEmails;
        }

        return emails;
    }

    public List<String> getPhones() {
        // Same caching as getEmails: addMethod or removeMethod clears this list, and setPhones overwrites it.
        if (phones == null) {
            List<String> localPhones = Lists.newArrayList();
            for (Contact$Method method : methods) {
                if (method.getType() == Contact$Type.PHONE) {
                    localPhones.add(method.getValue());
                }
            }

            phones = localPhones;
        }

        return phones;
    }

    @Override
    public int compareTo(Contact another) {
        // Case-insensitive by the default locale, so "bob" sorts after "Alice"; a null argument
        // throws NullPointerException.
        return getDisplayName().toLowerCase(Locale.getDefault()).compareTo(another.getDisplayName().toLowerCase(Locale.getDefault()));
    }

    @Override
    public String toString() {
        return getDisplayName();
    }

    public static Contact fromUser(User friend) {
        // Copies only first name, last name and id, so the network stays address and no methods
        // are added.
        return new Contact().withFirstName(friend.getFirstName()).withLastName(friend.getLastName()).withId(friend.getId());
    }
}
