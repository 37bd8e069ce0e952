/*
 * Supplies what one row of users needs: the users, their jabber ids, title and search text, and an
 * id for the row.
 */
package com.path.base.fragments;

import com.path.server.path.model2.User;

import java.util.List;

public interface UsersRowModel {
	List<User> getUsers();
	List<String> getJabberIds();
	String getTitleText();
	String getSearchString();
	String getUsersRowId();
}
