/*
 * Connects a DateObserver to a SettingsBirthday item. The observer reads its date from the item's
 * getValue and displays dates through the item's showDate. When the view reports a change, it
 * hands the new date to the item's saveDate, which marks the item dirty.
 */
package com.path.base.fragments.settings.widgets;

import android.view.View;

import com.path.base.views.observable.DateObserver;

class SettingsBirthday$1 extends DateObserver {
    final SettingsBirthday item;

    SettingsBirthday$1(SettingsBirthday item, View view, DateObserver.TheDate theDate, int dateFieldResId) {
        super(view, theDate, dateFieldResId);
        this.item = item;
    }

    protected void saveValue(Object object) {
        saveDate((DateObserver.TheDate) object);
    }

    @Override
    protected DateObserver.TheDate getValue() {
        return getDate();
    }

    @Override
    protected void updateView(DateObserver.TheDate object) {
        showDate(object);
    }

    @Override
    protected void onViewChanged(DateObserver.TheDate object) {
        saveOuter(object);
    }

    protected void showDate(DateObserver.TheDate birthday) {
        item.showDate(birthday);
    }

    protected void saveOuter(DateObserver.TheDate theDate) {
        item.saveDate(theDate);
    }

    protected void saveDate(DateObserver.TheDate theDate) {}

    protected DateObserver.TheDate getDate() {
        // The item's value must be a DateObserver.TheDate or null; any other type throws
        // ClassCastException here.
        return (DateObserver.TheDate) item.getValue();
    }
}
