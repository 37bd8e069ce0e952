package com.path.base.fragments;

/**
 * Lets an item pick its own section key and position instead of having the adapter derive them.
 */
public interface AlphabeticSectionAdapter$ItemWithSectionInfo {
        String getSectionKey();
        AlphabeticSectionAdapter$SectionPosition getSectionPosition();
    }
