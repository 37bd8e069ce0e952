/*
 * Carries a Contact to and from the server's JSON form, using snake_case keys such as client_id
 * and phone_numbers. The Contact constructor copies id and first name as they are. When
 * ContactHasher supports hashing, it replaces the last name, emails and phones with hash64
 * digests; otherwise it logs a warning and copies them raw. fromJsonPathObject rebuilds a Contact
 * from these fields and chooses a display name. ownerIds is filled only by its setter, not by the
 * Contact constructor.
 */
package com.path.server.path.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.util.Validator;
import com.path.common.exceptions.HashException;
import com.path.common.util.ContactHasher;
import com.path.common.util.Ln;
import com.path.common.util.guava.Lists;

import java.util.List;

import org.apache.commons.lang3.builder.HashCodeBuilder;

@GenerateJsonProcessor
public class Contact$PathJsonContact {
    private String id;
    private String firstName;
    private String lastName;
    private List<String> emails;
    private List<String> phones;
    private List<String> ownerIds;

    public Contact$PathJsonContact() {
    }

    /**
     * Reads emails and phones through getEmails and getPhones, so they reflect the contact's
     * methods unless setEmails or setPhones replaced those lists.
     */
    public Contact$PathJsonContact(Contact c) throws HashException {
        id = c.id;
        firstName = c.firstName;

        // id and firstName are copied unchanged in both branches; only lastName, emails and phones
        // are hashed.
        if (ContactHasher.isHashSupported()) {
            if (c.lastName != null) {
                lastName = ContactHasher.hash64(c.lastName);
            }

            // Lists are created only when the source has entries, so a contact without emails
            // leaves emails null; null entries are skipped.
            if (!c.getEmails().isEmpty()) {
                emails = Lists.newArrayList();
                for (String email : c.getEmails()) {
                    if (email != null) {
                        emails.add(ContactHasher.hash64(email));
                    }
                }
            }

            if (!c.getPhones().isEmpty()) {
                phones = Lists.newArrayList();
                for (String inputPhone : c.getPhones()) {
                    if (inputPhone != null) {
                        // Hashing the E.164 form gives one digest for spellings that normalize to
                        // the same number; a number for which toE164 returns null is dropped, so
                        // phones can end up empty but non-null.
                        String normalizedPhone = Validator.toE164(inputPhone);
                        if (normalizedPhone != null) {
                            phones.add(ContactHasher.hash64(normalizedPhone));
                        }
                    }
                }
            }
        } else {
            // In this fallback, phones are copied without normalization and only null entries are
            // skipped.
            Ln.w("Unable to hash contact. Falling back to non-hashed values.");
            lastName = c.lastName;

            if (!c.getEmails().isEmpty()) {
                emails = Lists.newArrayList();
                for (String email : c.getEmails()) {
                    if (email != null) {
                        emails.add(email);
                    }
                }
            }

            if (!c.getPhones().isEmpty()) {
                phones = Lists.newArrayList();
                for (String phone : c.getPhones()) {
                    if (phone != null) {
                        phones.add(phone);
                    }
                }
            }
        }
    }

    @Override
    public int hashCode() {
        // Covers id, names, phones and emails; ownerIds does not affect the hash.
        return new HashCodeBuilder()
                .append(id)
                .append(firstName)
                .append(lastName)
                .append(phones)
                .append(emails)
                .toHashCode();
    }

    /**
     * Each email and phone goes back through addEmail or addPhone, so every rebuilt method carries
     * the OTHER label.
     */
    public Contact fromJsonPathObject() {
        Contact contact = new Contact();
        contact.id = id;
        contact.firstName = firstName;
        contact.lastName = lastName;
        contact.ownerIds = ownerIds;

        if (emails != null) {
            for (String email : emails) {
                contact.addEmail(email);
            }
        }

        if (phones != null) {
            for (String phone : phones) {
                contact.addPhone(phone);
            }
        }

        // Names come first, e.g. "Ann" and "Lee" give "Ann Lee". With no names, the first email
        // and then the first phone is used. Otherwise displayName stays null and
        // Contact.getDisplayName shows its placeholder.
        if (firstName != null && lastName != null) {
            contact.displayName = new StringBuilder().append(firstName).append(" ").append(lastName).toString();
        } else if (firstName != null) {
            contact.displayName = firstName;
        } else if (lastName != null) {
            contact.displayName = lastName;
        } else {
            if (emails != null && emails.size() > 0) {
                contact.displayName = emails.get(0);
            } else if (phones != null && phones.size() > 0) {
                contact.displayName = phones.get(0);
            }
        }

        return contact;
    }

    @JsonProperty("client_id")
    public String getId() {
        return id;
    }

    @JsonProperty("client_id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("first_name")
    public String getFirstName() {
        return firstName;
    }

    @JsonProperty("first_name")
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @JsonProperty("last_name")
    public String getLastName() {
        return lastName;
    }

    @JsonProperty("last_name")
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @JsonProperty("email_addresses")
    public List<String> getEmails() {
        return emails;
    }

    @JsonProperty("email_addresses")
    public void setEmails(List<String> emails) {
        this.emails = emails;
    }

    @JsonProperty("phone_numbers")
    public List<String> getPhones() {
        return phones;
    }

    @JsonProperty("phone_numbers")
    public void setPhones(List<String> phones) {
        this.phones = phones;
    }

    @JsonProperty("owner_ids")
    public List<String> getOwnerIds() {
        return ownerIds;
    }

    @JsonProperty("owner_ids")
    public void setOwnerIds(List<String> ownerIds) {
        this.ownerIds = ownerIds;
    }
}
