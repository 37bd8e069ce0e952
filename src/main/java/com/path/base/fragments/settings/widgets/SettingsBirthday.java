/*
 * Shows a birthday setting as a static row with a title and a value, where the value is the month
 * and day of a DateObserver.TheDate with no year. createView inflates the row and keeps its views.
 * bindListeners then attaches a date observer to that row. Dates coming back from the observer go
 * through saveDate, which marks the item dirty before passing the date up to the parent's
 * saveValue.
 */
package com.path.base.fragments.settings.widgets;

import com.path.base.R;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.path.base.App;
import com.path.base.views.observable.DateObserver;
import com.path.server.path.response2.BaseSettingsResponse;

import java.util.Calendar;
import java.util.GregorianCalendar;

public abstract class SettingsBirthday extends SettingsSectionItemObserver {
    @Override
    protected abstract Object getValue();

    private View rootView;
    private TextView keyView;
    private TextView valueView;

    @Override
    protected void saveValue(Object value) {
        saveDate((DateObserver.TheDate)value);
    }

    @Override
    public void showValue(Object value) {
        showDate((DateObserver.TheDate)value);
    }

    public final void showDate(DateObserver.TheDate date) {
        String value = "";

        // Null and the CLEAR_BIRTHDAY marker both leave the text empty.
        if (date != null && date != BaseSettingsResponse.BaseSettings.CLEAR_BIRTHDAY) {
            // link gregorian calendar to 1996, a leap year
            Calendar calendar = new GregorianCalendar(1996, date.month - 1, date.day);
            value = DateUtils.formatDateTime(App.getContext(), calendar.getTimeInMillis(), DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_DATE);
        }

        valueView.setText(value);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        this.rootView = inflater.inflate(R.layout.settings_bubble_item_text_static, container, false);

        keyView = (TextView) rootView.findViewById(R.id.settings_key_static);
        keyView.setText(inflater.getContext().getResources().getText(getTitleResId()));

        valueView = (TextView) rootView.findViewById(R.id.settings_value_static);
        return rootView;
    }

    protected void saveDate(DateObserver.TheDate date) {
        this.setDirty(true);
        // Calls the parent's saveValue directly, because this class's own saveValue routes back
        // into saveDate and would recurse.
        super.saveValue(date);
    }

    @Override
    public void bindListeners() {
        // Uses rootView, so createView must run before this; 1 January is passed as the observer's
        // starting date.
        new SettingsBirthday$1(this, rootView, new DateObserver.TheDate(1, 1), R.string.settings_me_birthday);
    }

    @Override
    public boolean isInteractive() {
        return true;
    }
}
