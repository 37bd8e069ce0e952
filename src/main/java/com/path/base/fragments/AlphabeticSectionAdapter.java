/*
 * Groups a list of items into alphabetic sections of a SectionAdapter, each section backed by its
 * own list adapter. setData copies the input, sorts it with the item comparator and empties every
 * existing section. It then either puts all items into the default section, for short lists, or
 * files each item by its own key and position. Sections are kept per position in maps ordered by
 * the section comparator, so "#" comes last, and a new section is inserted at an index that puts
 * header-position sections before normal ones. A PinnableHeaderListView has its headers rebuilt
 * after each regroup.
 */
package com.path.base.fragments;

import com.path.base.R;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.path.base.views.PinnableHeaderListView;
import com.path.base.views.SectionAdapter;
import com.path.common.util.guava.Lists;
import com.path.common.util.guava.Maps;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public abstract class AlphabeticSectionAdapter<Item, Adapter extends ListAdapter> extends SectionAdapter {

    /**
     * Per-position section maps. Each inner map is a TreeMap using sectionComparator, created on
     * first lookup in getSection.
     */
    private final Map<AlphabeticSectionAdapter$SectionPosition, Map<String, AlphabeticSectionAdapter$AlphabeticSection>> sectionsByPosition = Maps.newHashMap();
    /**
     * Item adapters registered by each section's constructor, grouped by position; clear() drops
     * them together with the sections.
     */
    private final Map<AlphabeticSectionAdapter$SectionPosition, List<Adapter>> adaptersByPosition = Maps.newHashMap();
    /**
     * Until setEmptyAllowed(true) is called, isEmpty reports false even when there are no rows.
     */
    private boolean emptyAllowed = false;
    private final List<Item> data = Lists.newArrayList();
    private final Comparator<String> sectionComparator = new AlphabeticSectionAdapter$1();
    private final Comparator<Item> itemComparator;
    protected PinnableHeaderListView headerList;
    private final String defaultSection;

    public AlphabeticSectionAdapter(ListView listView, Comparator<Item> comparator) {
        super(listView.getContext());
        this.itemComparator = comparator;
        // getDefaultSectionKey is called from this constructor, so an override runs before the
        // subclass's own fields are initialized and must not depend on them.
        defaultSection = getDefaultSectionKey();

        if(listView instanceof PinnableHeaderListView) {
            headerList = (PinnableHeaderListView) listView;
            headerList.setSectionHeaderViewLayout(R.layout.alphabetic_users_list_section_row_with_background);
        }
    }

    /**
     * Creates and stores the list on first request, so the result is never null.
     */
    public List<Adapter> getAdapters(AlphabeticSectionAdapter$SectionPosition position) {
        List<Adapter> adapters = adaptersByPosition.get(position);
        if(adapters == null) {
            adapters = Lists.newArrayList();
            adaptersByPosition.put(position, adapters);
        }
        return adapters;
    }

    protected abstract AlphabeticSectionAdapter$AlphabeticSection createSection(AlphabeticSectionAdapter$SectionPosition position, String key);
    protected abstract Adapter createAdapter(AlphabeticSectionAdapter$SectionPosition position);
    protected abstract String getDefaultSectionKey();
    protected abstract String getItemKey(Item item);

    public List<Item> getData() {
        return data;
    }

    private <T extends AlphabeticSectionAdapter$AlphabeticSection> T getSection(AlphabeticSectionAdapter$SectionPosition position, String key) {
        // Makes sure the position's map exists before the lookup, because getOrCreateSection later
        // calls sectionsByPosition.get(position).put without checking.
        Map<String, AlphabeticSectionAdapter$AlphabeticSection> sections = sectionsByPosition.get(position);
        if(sections == null) {
            sections = Maps.newTreeMap(sectionComparator);
            sectionsByPosition.put(position, sections);
        }
        return (T) sections.get(key);
    }

    /**
     * A null key is filed under the default section, because both the comparator and key.toString() dereference it.
     */
    private <T extends AlphabeticSectionAdapter$AlphabeticSection> T getOrCreateSection(AlphabeticSectionAdapter$SectionPosition position, String key) {
        if(key == null) key = defaultSection;
        boolean isNew = false;
        AlphabeticSectionAdapter$AlphabeticSection section = getSection(position, key);
        if(section == null) {
            isNew = true;
            section = createSection(position, key.toString());
            sectionsByPosition.get(position).put(key, section);
        }

        if(isNew) {
            // header sections come before the normal ones
            int index = 0;
            if(position == AlphabeticSectionAdapter$SectionPosition.NORMAL && sectionsByPosition.get(AlphabeticSectionAdapter$SectionPosition.HEADER) != null)
                index = sectionsByPosition.get(AlphabeticSectionAdapter$SectionPosition.HEADER).size();

            // The index is the section's rank in sorted order. For example, with 2 header sections
            // and normal sections A and C present, adding B gives the TreeMap order A, B, C; the
            // loop counts A and stops at B, so B goes in at 2 + 1 = 3.
            for(AlphabeticSectionAdapter$AlphabeticSection alphabeticSection : sectionsByPosition.get(position).values()) {
                if(alphabeticSection.equals(section))
                    break;
                ++index;
            }
            addSection(section, index);
        }

        return (T) section;
    }

    /**
     * Out-of-range positions give null instead of throwing.
     */
    public Item getDataItem(int position) {
        return position < 0 || position >= data.size() ? null : data.get(position);
    }

    private void refreshHeaders() {
        if(headerList != null){
            headerList.rebuildHeaders();
        }
    }

    /**
     * Drops all sections and their adapters; the data list is left unchanged.
     */
    public void clear() {
        sectionsByPosition.clear();
        adaptersByPosition.clear();
        clearSections();
        refreshHeaders();
        notifyDataSetChanged();
    }

    /**
     * The caller's list is copied, so later changes to it are not seen. A null list empties data
     * without regrouping, so the existing sections keep their items.
     */
    public void setData(List<? extends Item> data) {
        this.data.clear();
        if(data != null) {
            this.data.addAll(data);
            sortAndGroup(this.data);
        }
    }

    protected int getSortThreshold() {
        return 10;
    }

    protected boolean shouldSort() {
        return true;
    }

    protected void sortAndGroup(List<? extends Item> items) {
        if(items != null) {

            if(shouldSort()) {
                Collections.sort(items, itemComparator);
            }

            // Existing sections are emptied but kept, so a section whose letter no longer occurs
            // stays in place with no items.
            for(AlphabeticSectionAdapter$SectionPosition position : AlphabeticSectionAdapter$SectionPosition.values()) {
                Map<String, AlphabeticSectionAdapter$AlphabeticSection> sections = sectionsByPosition.get(position);
                if(sections != null) {
                    for(AlphabeticSectionAdapter$AlphabeticSection section : sections.values()) {
                        section.clearItems();
                    }
                }
            }

            // small lists are shown in a single section instead of being split by letter
            if(items.size() < getSortThreshold()) {
                // With the default threshold of 10, a list of 9 items all go to the default NORMAL
                // section, while a list of 10 is split by letter.
                getOrCreateSection(AlphabeticSectionAdapter$SectionPosition.NORMAL, defaultSection).addAll(items);
            } else {
                // Position and key come from the item itself when it implements
                // ItemWithSectionInfo, otherwise from getDefaultPosition and getItemKey. A null
                // key falls back to the default section.
                for(Item Item : items) {
                    getOrCreateSection(getSectionPosition(Item), resolveSectionKey(Item)).addItem(Item);
                }
            }
            refreshHeaders();
            notifyDataSetChanged();
        }
    }

    private AlphabeticSectionAdapter$SectionPosition getSectionPosition(Item item) {
        return item instanceof AlphabeticSectionAdapter$ItemWithSectionInfo ? ((AlphabeticSectionAdapter$ItemWithSectionInfo) item).getSectionPosition() : getDefaultPosition(item);
    }

    private String resolveSectionKey(Item item) {
        return item instanceof AlphabeticSectionAdapter$ItemWithSectionInfo ? ((AlphabeticSectionAdapter$ItemWithSectionInfo) item).getSectionKey() : getItemKey(item);
    }

    protected AlphabeticSectionAdapter$SectionPosition getDefaultPosition(Item item) {
        return AlphabeticSectionAdapter$SectionPosition.NORMAL;
    }

    @Override
    public List<AlphabeticSectionAdapter$AlphabeticSection> getSections() {
        // Unchecked cast through the raw List, narrowing the element type of the superclass's
        // section list.
        return (List<AlphabeticSectionAdapter$AlphabeticSection>) (List) super.getSections();
    }

    /**
     * Maps a key to its upper-cased first letter. "bob" gives "B", while "9lives" and "élan" give
     * "#". Null or empty gives null, which getOrCreateSection then files under the default
     * section.
     */
    protected String toSectionKey(String key) {
        if(key == null || key.length() == 0) return null;
        final char c = key.toUpperCase().charAt(0);
        return (c < 'A' || c > 'Z') ? "#" : Character.toString(c);
    }

    public void setEmptyAllowed(boolean emptyAllowed) {
        this.emptyAllowed = emptyAllowed;
    }

    @Override
    public boolean isEmpty() {
        // Empty only when the superclass has no rows and emptiness was allowed.
        return super.isEmpty() && emptyAllowed;
    }

}
