/*
 * Reads the device address book through the ContentResolver, querying ContactsContract.Data rows
 * of chosen MIME types and folding every row of one contact id into a single object.
 * findSearchContacts builds SearchContact records of display name, emails and normalized phones
 * for the phone-only and email-or-phone filters. findContacts builds Contact models with names, a
 * photo reference, labelled emails and phones, and contact counters. Both call queryChunks first,
 * which pairs selection strings with argument arrays under a bind-variable cap, then run one query
 * per array and close each cursor in a finally block. Only contacts with a name and at least one
 * email or phone are returned.
 */
package com.path.base.util;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;

import com.path.base.UserSession;
import com.path.common.util.Ln;
import com.path.common.util.guava.Lists;
import com.path.common.util.guava.Maps;
import com.path.common.util.guava.Strings;
import com.path.server.path.model.Contact;
import com.path.server.path.model.Contact$Label;
import com.path.server.path.model.Contact$Type;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ContactsAccessor {

  private static final String[] nameProjection = new String[] {
      ContactsContract.Data.CONTACT_ID,
      ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
      ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
      ContactsContract.Contacts.DISPLAY_NAME,
  };

  /**
   * Row shape for EMAIL_OR_PHONE_ONLY: both the email address column and the normalized phone
   * number are read, so one row layout covers both kinds.
   */
  private static final String[] emailPhoneProjection = new String[] {
      ContactsContract.Data.CONTACT_ID,
      ContactsContract.Contacts.DISPLAY_NAME,
      ContactsContract.CommonDataKinds.Email.DATA,              // Email
      ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER, // Phone
      ContactsContract.Data.MIMETYPE
  };

  /**
   * Row shape for PHONE_ONLY. It has no email address column, which is why the row loop checks
   * that column's index before reading it.
   */
  private static final String[] emailProjection = new String[] {
    ContactsContract.Data.CONTACT_ID,
    ContactsContract.Contacts.DISPLAY_NAME,
    ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
    ContactsContract.Data.MIMETYPE
  };
  
  /**
   * Row shape for findContacts: name parts, the phone number and type columns (which email rows
   * share), and the contact-level counters, star flag and visibility.
   */
  private static final String[] contactProjection = new String[] {
        ContactsContract.Data.CONTACT_ID,
        ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
        ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
        Contacts.DISPLAY_NAME,
        Contacts.PHOTO_ID,
        ContactsContract.CommonDataKinds.Phone.NUMBER,            // Phone
        ContactsContract.CommonDataKinds.Phone.TYPE,
        Contacts.Data.MIMETYPE,
        Contacts.TIMES_CONTACTED,
        Contacts.LAST_TIME_CONTACTED,
        Contacts.STARRED,
        Contacts.IN_VISIBLE_GROUP
  };

  private static final String[] starredProjection = new String[] {
    ContactsContract.Contacts._ID,
    ContactsContract.Contacts.DISPLAY_NAME,
    ContactsContract.Contacts.STARRED
  };
  
  private static final String[] nameMimeTypes = new String[] {
      ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
  };

  /**
   * Order must match the five MIMETYPE placeholders in findContacts' selection, because bind
   * arguments are positional. The fourth, Photo, is paired there with the PHOTO_ID check.
   */
  private static final String[] allMimeTypes = new String[] {
      ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
      ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
      ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
      ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE,
      ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE
  };

  /**
   * Bound in this order to the three placeholders of the EMAIL_OR_PHONE_ONLY selection.
   * Organization rows are fetched only so their contacts can be set aside.
   */
  private static final String[] emailPhoneOrgMimeTypes = new String[] {
    ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
    ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE
  };
  
  /**
   * Bound in this order to the two placeholders of the PHONE_ONLY selection.
   */
  private static final String[] phoneOrgMimeTypes = new String[] {
    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
    ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE
  };

  private ContentResolver contentResolver;
  private final UserSession accountManager;

  @Inject
  public ContactsAccessor(Application app, UserSession accountManager) {
    this.contentResolver = app.getContentResolver();
    this.accountManager = accountManager;
  }

  /**
   * Returns null, not an empty collection, for any filter other than PHONE_ONLY or
   * EMAIL_OR_PHONE_ONLY, including null. No ids are passed to queryChunks, so one selection scans
   * every matching data row.
   */
  public Collection<ContactsAccessor$SearchContact> findSearchContacts(ContactsAccessor$ContactFilter filter) {
    Collection<ContactsAccessor$SearchContact> contacts = null;
    if (filter == ContactsAccessor$ContactFilter.PHONE_ONLY || filter == ContactsAccessor$ContactFilter.EMAIL_OR_PHONE_ONLY) {
      Map<String, ContactsAccessor$SearchContact> phoneContacts = Maps.newHashMap();
      List<String> orgIds = Lists.newArrayList();
      Map<String, List<String[]>> selectToArgs;
      if (filter == ContactsAccessor$ContactFilter.EMAIL_OR_PHONE_ONLY) {
        selectToArgs = queryChunks("(" + ContactsContract.Data.MIMETYPE + " = ? OR " + ContactsContract.Data.MIMETYPE + " = ? OR " + ContactsContract.Data.MIMETYPE + " = ?)", emailPhoneOrgMimeTypes, ContactsAccessor$ContactFilter.EMAIL_OR_PHONE_ONLY, null);
      } else if (filter == ContactsAccessor$ContactFilter.PHONE_ONLY) {
        selectToArgs = queryChunks("(" + ContactsContract.Data.MIMETYPE + " = ? OR " + ContactsContract.Data.MIMETYPE + " = ?)", phoneOrgMimeTypes, ContactsAccessor$ContactFilter.PHONE_ONLY, null);
      } else {
        return null;
      }

      // A select key may carry several argument arrays, and each array becomes its own query.
      for (Map.Entry<String, List<String[]>> entry : selectToArgs.entrySet()) {
        String select = entry.getKey();
        for (String[] args : entry.getValue()) {
          Cursor dataCursor = null;
          try {
            dataCursor = contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                filter == ContactsAccessor$ContactFilter.EMAIL_OR_PHONE_ONLY ? emailPhoneProjection : emailProjection,
                select, args, null);
            // The null sort order leaves row order to the provider, so a contact's email or phone
            // rows may arrive before its organization row.
            while (dataCursor.moveToNext()) {
              // Get unique android contact id, email or phone, and mime type
              String contactId = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
              // emailProjection has no email address column, so in PHONE_ONLY mode getColumnIndex
              // gives -1 and data stays null instead of being read from a bad index.
              String data = dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA) > -1 ? dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)) : null;
              String phone = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER));
              String mimeType = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.MIMETYPE));

              boolean isEmail = ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType);
              boolean isPhone = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType);
              boolean isOrg   = ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mimeType);

              // An organization row removes whatever was gathered for that id and records the id,
              // so every later row for it hits the continue below. orgIds is a list, so each
              // contains call scans all recorded ids.
              if (isOrg) {
                orgIds.add(contactId);
                phoneContacts.remove(contactId);
              } else if (orgIds.contains(contactId)) {
                continue;
              }


              // The first row for an id creates the record, and later rows add to the same one.
              ContactsAccessor$SearchContact contact = phoneContacts.get(contactId);
              if (contact == null) {
                contact = new ContactsAccessor$SearchContact(contactId);
                phoneContacts.put(contactId, contact);
              }



              // Each row carries the aggregate display name, so a later non-empty value overwrites
              // the earlier one.
              String displayName = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
              if (!Strings.isNullOrEmpty(displayName)) {
                contact.name = displayName;
              }

              // Only the value matching the row's MIME type is kept: the email column for email
              // rows and the normalized number for phone rows. Empty values are ignored.
              if ((isEmail && !Strings.isNullOrEmpty(data))) {
                contact.emails.add(data);
              } else if (isPhone && !Strings.isNullOrEmpty(phone)) {
                contact.phones.add(phone);
              }
            }



          } finally {
            if(dataCursor != null) {
              dataCursor.close();
            }
          }
        }
      }
      // Only records with a non-empty name and at least one email or phone are kept. Their order
      // follows HashMap iteration and is not defined.
      contacts = Lists.newArrayList();
      for(ContactsAccessor$SearchContact contact : phoneContacts.values()) {
        if (!Strings.isNullOrEmpty(contact.getName()) &&
            ((contact.getEmails() != null && contact.getEmails().size() > 0) || (contact.getPhones() != null && contact.getPhones().size() > 0))) {
          contacts.add(contact);
        }
      }
    }
    return contacts;
  }

  /**
   * Runs the five-type selection limited to rows in visible groups. An id IN clause is added only
   * when filter is ONLY_THESE_IDS and androidIds is non-empty. Returns an empty list, never null,
   * when nothing qualifies.
   */
  public Collection<Contact> findContacts(ContactsAccessor$ContactFilter filter, Collection<String> androidIds) {
    Map<String, Contact> contacts = Maps.newHashMap();
    List<String> orgIds = Lists.newArrayList();
    Map<String, List<String[]>> selectToArgs = queryChunks(
        "((" +
            ContactsContract.Data.MIMETYPE + " = ? OR " +
            ContactsContract.Data.MIMETYPE + " = ? OR " +
            ContactsContract.Data.MIMETYPE + " = ? OR (" +
            ContactsContract.Data.MIMETYPE + " = ? AND " +
            Contacts.PHOTO_ID + " IS NOT NULL) OR " +
            ContactsContract.Data.MIMETYPE + " = ?) AND " +
            Contacts.IN_VISIBLE_GROUP + " = 1 )", allMimeTypes, filter, androidIds);

    for (Map.Entry<String, List<String[]>> entry : selectToArgs.entrySet()) {
      String select = entry.getKey();
      for (String[] args : entry.getValue()) {
        Cursor dataCursor = null;
        try {
          dataCursor = contentResolver.query(
                  ContactsContract.Data.CONTENT_URI,
                  contactProjection, select, args, null);
          while (dataCursor.moveToNext()) {
            // Get unique android contact id, phone type, and phone display
            String contactId = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
            // Phone.NUMBER and the email address share the first data column, so this single read
            // gives the address on email rows and the number on phone rows.
            String data = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            String mimeType = dataCursor.getString(dataCursor.getColumnIndex(Contacts.Data.MIMETYPE));
            // Phone.TYPE is likewise the shared type column, so labelFor receives the email type
            // code on email rows.
            int type = dataCursor.getInt(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));


            boolean isEmail = ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType);
            boolean isPhone = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType);
            boolean isName = ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimeType);
            boolean isPhoto = ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE.equals(mimeType);
            boolean isOrg   = ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mimeType);

            // These are contact-level columns, repeated on every data row of the contact.
            int timesContacted    = dataCursor.getInt(dataCursor.getColumnIndex(Contacts.TIMES_CONTACTED));
            long lastTimeContacted= dataCursor.getLong(dataCursor.getColumnIndex(Contacts.LAST_TIME_CONTACTED));
            boolean isStarred     = dataCursor.getInt(dataCursor.getColumnIndex(Contacts.STARRED)) != 0;

            // Same organization rule as in findSearchContacts: drop what was gathered for the id
            // and skip its later rows.
            if (isOrg) {
              orgIds.add(contactId);
              contacts.remove(contactId);
            } else if (orgIds.contains(contactId)) {
              continue;
            }

            // A structured-name row either starts the Contact or completes one created earlier by
            // an email, phone or photo row.
            if(isName) {
              ContactsAccessor$Name name = new ContactsAccessor$Name();
              name.firstName          = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
              name.lastName           = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
              name.displayName        = dataCursor.getString(dataCursor.getColumnIndex(Contacts.DISPLAY_NAME));
              // Removing here also discards any emails or phones already gathered for this id.
              if (name.displayName == null || (name.firstName == null && name.lastName == null)) {
                // don't return contacts without at least one name, or
                // without an existing display name
                contacts.remove(contactId);
                continue;
              }
              Contact contact = contacts.get(contactId);
              if (contact == null) {
                contacts.put(contactId, name.toContact(contactId));
                continue;
              }
              // Names already set are kept, but the display name is always replaced by this row's
              // value.
              if (contact.getFirstName() == null){
                contact.setFirstName(name.firstName);
              }

              if (contact.getLastName() == null){
                contact.setLastName(name.lastName);
              }

              contact.setDisplayName(name.displayName);
            } else if(isPhoto) {
              // The photo reference is built from the numeric contact id, not from PHOTO_ID.
              // Long.parseLong throws NumberFormatException if the id is not a number.
              Contact contact = contacts.get(contactId);
              if(contact == null) {
                contacts.put(contactId, new Contact().withId(contactId).withPhotoUri(Long.parseLong(contactId)));
                continue;
              }
              contact.withPhotoUri(Long.parseLong(contactId));
            } else if (!Strings.isNullOrEmpty(data)) {
              Contact contact = contacts.get(contactId);
              if (contact == null) {
                contact = new Contact().withId(contactId);
                contacts.put(contactId, contact);
              }
              // labelFor turns the row's type code into a label. For example, a phone row of
              // TYPE_MOBILE is added as MOBILE, and an unrecognized code becomes OTHER.
              if(isEmail) {
                contact.addMethod(labelFor(Contact$Type.EMAIL, type), Contact$Type.EMAIL, data);
              }

              if(isPhone) {
                contact.addMethod(labelFor(Contact$Type.PHONE, type), Contact$Type.PHONE, data);
              }
              // Counters and the star flag are rewritten on each email or phone row. They come
              // from contact-level columns, so repeated writes carry the same values.
              contact.setNumTimesContacted(timesContacted);
              contact.setLastTimeContacted(lastTimeContacted);
              contact.setStarred(isStarred);
            }
          }
        } finally {
          if(dataCursor != null) {
            dataCursor.close();
          }
        }
      }
    }
    // Same final filter as findSearchContacts, but on the display name. Order follows HashMap
    // iteration.
    List<Contact> contactList = Lists.newArrayList();
    for(Contact contact : contacts.values()) {
      if (!Strings.isNullOrEmpty(contact.getDisplayName()) &&
          ((contact.getEmails() != null && contact.getEmails().size() > 0) || (contact.getPhones() != null && contact.getPhones().size() > 0))) {
        contactList.add(contact);
      }
    }
    return contactList;
  }

  /* Splits the contact ids into chunks so each query stays within the bind argument limit. */
  private static Map<String, List<String[]>> queryChunks(String queryTemplate, String[] queryArgs,
                                                         ContactsAccessor$ContactFilter contactFilter,
                                                         Collection<String> contactIds) {
    // The LinkedHashMap keeps chunks in the order the partitions were made, so queries run in id
    // order.
    Map<String, List<String[]>> selectToArgs = Maps.newLinkedHashMap();
    // The cap of 500 counts every ? in one statement, so the fixed arguments are subtracted first:
    // five MIME types leave 495 ids per chunk.
    final int maxVariables = 500 - (queryArgs == null ? 0 : queryArgs.length);
    List<List<String>> partitions = null;
    // Null or empty ids leave partitions null, which yields one select bound only to queryArgs.
    if (contactIds != null && !contactIds.isEmpty()) {
      partitions = Lists.partition(Lists.newArrayList(contactIds), maxVariables);
    }
    if (partitions == null) {
      String select = buildSelection(queryTemplate, contactFilter, null);
      addChunk(selectToArgs, select, queryArgs);
    } else {
      // For example, 1200 ids with five MIME types give partitions of 495, 495 and 210. Under
      // ONLY_THESE_IDS the two full partitions build the same select and share one key with two
      // argument arrays, while the last gets its own key.
      for (List<String> partition : partitions) {
        String select = buildSelection(queryTemplate, contactFilter, partition);
        String[] args;
        if (queryArgs == null) {
          args = partition.toArray(new String[partition.size()]);
        } else {
          // Fixed arguments go first because their placeholders come before the appended IN clause
          // in the select.
          List<String> allArgs = Lists.newArrayList();
          Collections.addAll(allArgs, queryArgs);
          allArgs.addAll(partition);
          args = allArgs.toArray(new String[allArgs.size()]);
        }
        addChunk(selectToArgs, select, args);
      }
    }
    Ln.d("Number of chunks in selection: %d", selectToArgs.size());
    return selectToArgs;
  }

  /**
   * Groups argument arrays under their select string, creating the list on first use. An identical
   * select is stored once but still queried once per array.
   */
  private static void addChunk(Map<String, List<String[]>> selectToArgs, String select, String[] args) {
    List<String[]> argsList = selectToArgs.get(select);
    if (argsList == null) {
      argsList = Lists.newArrayList();
      selectToArgs.put(select, argsList);
    }
    argsList.add(args);
  }

  /**
   * Appends a CONTACT_ID IN clause only for ONLY_THESE_IDS with a non-empty id list; otherwise the
   * template is returned unchanged. type must not be null when ids are given, since switching on a
   * null enum throws NullPointerException.
   */
  private static String buildSelection(String select, ContactsAccessor$ContactFilter type, Collection<String> contactIds) {
    StringBuilder builder = new StringBuilder(select);
    if (contactIds != null && !contactIds.isEmpty()) {
      switch(type) {
        case ONLY_THESE_IDS:
          builder.append(" AND (");
          builder.append(ContactsContract.Data.CONTACT_ID);
          builder.append(inClause(contactIds.size()));
          builder.append(")");
          break;
      }
    }
    return builder.toString();
  }

  /**
   * For example, inClause(3) returns " IN (?,?,?)".
   */
  private static String inClause(int numKeys) {
    StringBuilder inClause = new StringBuilder();
    inClause.append(" IN (");
    inClause.append(placeholders(numKeys));
    inClause.append(")");
    return inClause.toString();
  }

  private static String placeholders(int count) {
    // Capacity is exact: count marks plus count-1 commas, so 3 gives 5 characters for "?,?,?".
    // Math.max keeps it at 0 when count is 0, which returns an empty string.
    StringBuilder keySelectionSnippet = new StringBuilder(Math.max(count * 2 - 1, 0));
    for (int i=0; i<count; i++) {
      if (i > 0) {
        keySelectionSnippet.append(',');
      }
      keySelectionSnippet.append('?');
    }
    return keySelectionSnippet.toString();
  }

  /**
   * Phone and email type codes are separate constant sets, so each kind gets its own switch.
   * Unmatched codes, and types other than PHONE or EMAIL, map to OTHER.
   */
  private static Contact$Label labelFor(Contact$Type type, int answer) {
    switch (type) {
      case PHONE:
        switch(answer) {
          case ContactsContract.CommonDataKinds.Phone.TYPE_HOME: return Contact$Label.HOME;
          case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE: return Contact$Label.MOBILE;
          case ContactsContract.CommonDataKinds.Phone.TYPE_WORK: return Contact$Label.WORK;
          default: return Contact$Label.OTHER;
        }
      case EMAIL:
        switch(answer) {
          case ContactsContract.CommonDataKinds.Email.TYPE_HOME: return Contact$Label.HOME;
          case ContactsContract.CommonDataKinds.Email.TYPE_MOBILE: return Contact$Label.MOBILE;
          case ContactsContract.CommonDataKinds.Email.TYPE_WORK: return Contact$Label.WORK;
          default: return Contact$Label.OTHER;
        }
    }
    return Contact$Label.OTHER;
  }
}
