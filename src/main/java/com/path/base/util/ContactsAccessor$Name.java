/*
 * Holds one contact's given, family and display names and copies them, with an id, into a Contact.
 */
package com.path.base.util;

import com.path.server.path.model.Contact;

class ContactsAccessor$Name {
  public String firstName;
  public String lastName;
  public String displayName;

  public Contact toContact(String androidId) {
    return new Contact().withFirstName(firstName).withLastName(lastName).withDisplayName(displayName).withId(androidId);
  }
}
