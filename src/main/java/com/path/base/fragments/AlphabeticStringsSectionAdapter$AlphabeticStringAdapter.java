package com.path.base.fragments;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The rows of one section of an AlphabeticStringsSectionAdapter; subclasses draw the rows.
 */
public abstract class AlphabeticStringsSectionAdapter$AlphabeticStringAdapter extends ArrayAdapter<String> {
    public AlphabeticStringsSectionAdapter$AlphabeticStringAdapter(Context context, int resource) {
        super(context, resource);
    }
}
