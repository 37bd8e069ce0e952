/*
 * Gathers one address-book contact's id, display name, phones and emails, and tests them against a
 * search query. The name is checked first through PersonUtil, then email prefixes, then digit runs
 * inside phones.
 */
package com.path.base.util;

import com.path.common.util.guava.Lists;
import com.path.common.util.guava.Strings;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ContactsAccessor$SearchContact {
  String name;
  final List<String> phones = Lists.newArrayList();
  final List<String> emails = Lists.newArrayList();

  private String id;
  public ContactsAccessor$SearchContact(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public List<String> getPhones() {
    return phones;
  }

  public List<String> getEmails() {
    return emails;
  }

  public boolean isMatch(String searchString) {
    if(Strings.isNullOrEmpty(searchString)) {
       return false;
    }
    // Trimming can leave nothing, for example "   " becomes "", which counts as no match.
    searchString = searchString.trim().toLowerCase();
    if(searchString.isEmpty()) {
       return false;
    }
    if(PersonUtil.matchesNameQuery(name, searchString)) {
      return true;
    }

    if(emails.size() > 0) {
      // Email matching is a case-insensitive prefix test, so "ann" matches an address beginning
      // "Ann".
      for (String email : emails) {
        if (email.toLowerCase().startsWith(searchString)) {
          return true;
        }
      }
    }
    if(phones.size() > 0) {
      // After separators are stripped, a query that is not all digits cannot match a phone. That
      // includes an empty result, which lang3's isNumeric rejects.
      searchString = Validator.phoneSeparatorMatcher.reset(searchString).replaceAll("");
      if (!StringUtils.isNumeric(searchString)) {
        return false;
      }
      for (String phone : phones) {
        if (phone.contains(searchString)) {
          return true;
        }
      }
    }
    return false;
 }
}
