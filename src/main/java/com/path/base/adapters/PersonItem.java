/*
 * Base model for a selectable person row with a title and a photo URL; the selected flag is the
 * state people picker rows show in their check box.
 */
package com.path.base.adapters;

import java.util.Comparator;

public abstract class PersonItem {
    private boolean selected;
    String title;
    private String photoUrl;

    public static final Comparator<PersonItem> DEFAULT_COMPARATOR = new Comparator<PersonItem>() {
        @Override
        public int compare(PersonItem lhs, PersonItem rhs) {
            // Case-insensitive title order, so "anna" and "Anna" compare equal; a null title on
            // the left side throws NullPointerException.
            return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
        }
    };

    public PersonItem(String title, String photoUrl) {
        this.title = title;
        this.photoUrl = photoUrl;
    }

    @Override
    public String toString() {
        return title;
    }

    public String getTitle() {
        return title;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
