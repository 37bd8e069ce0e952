/*
 * Describes a row of messageables: the entries, their jabber ids, its title and search text, and a
 * row id.
 */
package com.path.base.fragments;

import com.path.server.path.model2.Messageable;

import java.util.List;

public interface MessageablesRowModel {
    public List<? extends Messageable> getMessageables();
    public List<String> getJabberIds();
    public String getTitleText();
    public String getSearchString();
    public String getMessageablesRowId();
}
