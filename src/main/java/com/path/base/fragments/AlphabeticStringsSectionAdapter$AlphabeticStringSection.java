/*
 * String section for AlphabeticStringsSectionAdapter that forwards clearing and adding to its item
 * adapter. Each call casts getAdapter() to AlphabeticStringAdapter, so createAdapter must return
 * that type.
 */
package com.path.base.fragments;

import java.util.Collection;

public class AlphabeticStringsSectionAdapter$AlphabeticStringSection extends AlphabeticSectionAdapter$AlphabeticSection {
        public AlphabeticStringsSectionAdapter$AlphabeticStringSection(AlphabeticStringsSectionAdapter adapter, AlphabeticSectionAdapter$SectionPosition position, String key) {
            super(adapter, position, key);
        }

        protected void addString(String title) {
            ((AlphabeticStringsSectionAdapter$AlphabeticStringAdapter) getAdapter()).add(title);
        }

        @Override
        protected void addAll(Collection items) {
            ((AlphabeticStringsSectionAdapter$AlphabeticStringAdapter) getAdapter()).addAll(items);
        }

        @Override
        protected void clearItems() {
            ((AlphabeticStringsSectionAdapter$AlphabeticStringAdapter) getAdapter()).clear();
        }

        @Override
        protected void addItem(Object item) {
            // Items are cast to String, so adding any other type throws ClassCastException.
            addString((String) item);
        }
    }
