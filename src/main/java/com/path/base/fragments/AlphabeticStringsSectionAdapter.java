/*
 * Alphabetic adapter for plain strings. Items are sorted with a shared static comparator and
 * grouped under their upper-cased first letter through toSectionKey, with one string section per
 * key. Subclasses still supply the item adapter and the default section key.
 */
package com.path.base.fragments;

import android.widget.ListView;

import java.util.Comparator;

public abstract class AlphabeticStringsSectionAdapter extends AlphabeticSectionAdapter<String, AlphabeticStringsSectionAdapter$AlphabeticStringAdapter> {

    private static final Comparator<String> COMPARATOR = new AlphabeticStringsSectionAdapter$1();

    public AlphabeticStringsSectionAdapter(ListView listView) {
        super(listView, COMPARATOR);
    }

    @Override
    protected AlphabeticSectionAdapter$AlphabeticSection createSection(AlphabeticSectionAdapter$SectionPosition position, String key) {
        return new AlphabeticStringsSectionAdapter$AlphabeticStringSection(this, position, key);
    }

    @Override
    protected String getItemKey(String s) {
        return getKey(s);
    }

    /**
     * getItemKey delegates here, so a subclass can change how strings are grouped by overriding
     * this method alone.
     */
    protected String getKey(String s) {
        return toSectionKey(s);
    }
}
