/*
 * Base section for the alphabetic adapter. Its constructor asks the adapter for a fresh item
 * adapter for the given position, registers that adapter in the position's list and uses the
 * alphabetic section row layout. Subclasses define how items are cleared from, and added to, that
 * item adapter.
 */
package com.path.base.fragments;

import com.path.base.R;
import com.path.base.views.SectionAdapter;
import com.path.common.util.Strings;

import java.util.Collection;

public abstract class AlphabeticSectionAdapter$AlphabeticSection extends SectionAdapter.BasicSection {
    public AlphabeticSectionAdapter$AlphabeticSection(AlphabeticSectionAdapter adapter, AlphabeticSectionAdapter$SectionPosition position, String rawKey) {
        super(rawKey, !Strings.isEmpty(rawKey), adapter.createAdapter(position), R.layout.alphabetic_users_list_section_row);
        adapter.getAdapters(position).add(getAdapter());
    }

    protected abstract void clearItems();
    protected abstract void addItem(Object item);
    protected abstract void addAll(Collection items);
}
