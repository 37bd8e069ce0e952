/*
 * Holds the place picker's rows with at most one create-place row, kept in createItem and placed
 * after rows added by addItem without a position. setQuery replaces that row, and getPlaces pulls
 * the venues back out.
 */
package com.path.base.activities.composers;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.path.server.path.model2.FoursquarePlace;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The place picker's rows: nearby or found venues, then, while a query is typed, a row that
 * creates a place with that name.
 */
public class ComposePlaceAdapter extends ArrayAdapter<ComposePlaceAdapter$PlaceItem> {
    private ComposePlaceAdapter$CreatePlaceItem createItem;

    public ComposePlaceAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    public void addItem(ComposePlaceAdapter$PlaceItem item) {
        if (createItem != null) {
            // Inserting at the create row's index keeps it last; e.g. rows [A, create] become [A,
            // B, create].
            insert(item, getPosition(createItem));
        } else {
            add(item);
        }
    }

    public void addItem(ComposePlaceAdapter$PlaceItem item, int position) {
        insert(item, position);
    }

    /**
     * A blank query drops the create row.
     */
    public void setQuery(String query) {
        // The old create row goes first, so a changed query never leaves two of them.
        if (createItem != null) {
            remove(createItem);
            createItem = null;
        }
        if (StringUtils.isNotBlank(query)) {
            createItem = new ComposePlaceAdapter$CreatePlaceItem(query.trim());
            add(createItem);
        }
    }

    @Override
    public void clear() {
        // The create row is forgotten too, or the next addItem would look up the index of a row no
        // longer in the list.
        createItem = null;
        super.clear();
    }

    public List<FoursquarePlace> getPlaces() {
        List<FoursquarePlace> places = new ArrayList<FoursquarePlace>();
        for (int i = 0; i < getCount(); i++) {
            // The subclass check also picks up nearby rows; the create row holds no venue and is
            // skipped.
            if (getItem(i) instanceof ComposePlaceAdapter$FoursquarePlaceItem) {
                places.add(((ComposePlaceAdapter$FoursquarePlaceItem) getItem(i)).place);
            }
        }
        return places;
    }
}
