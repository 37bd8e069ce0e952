package com.path.base.fragments;

/**
 * Where a section goes: header sections come before the alphabetic ones.
 */
public enum AlphabeticSectionAdapter$SectionPosition {
    HEADER,
    NORMAL
}
