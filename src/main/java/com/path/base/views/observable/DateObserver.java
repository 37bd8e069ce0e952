/*
 * Lets a user pick a month and day from a dialog when a view is tapped, and hands the result to a
 * subclass. A tap on the component calls onBeforeUpdate and then shows the dialog preset to
 * getValue, or to the starting date when that is null. The positive and neutral buttons share one
 * listener, which calls updateView and then onViewChanged with the picked date or with null; the
 * negative button closes the dialog without a call. TheDate is the value type, holding a one-based
 * month and a day.
 */
package com.path.base.views.observable;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

import com.path.base.R;
import com.path.base.dialogs.SafeDialog;
import com.path.common.util.Ln;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;

public abstract class DateObserver extends ViewDataObserver<DateObserver.TheDate> {
    /**
     * Built once in the constructor and reused for every tap, so the dialog and its button
     * listener stay the same for the observer's life.
     */
    final PathDatePicker picker;

    /**
     * id is passed to setTitle as a string resource id. initDate must not be null, because the
     * picker reads its month and day at once.
     */
    public DateObserver(View component, TheDate initDate, int id) {
        component.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBeforeUpdate();
                refreshPicker();
            }
        });

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener reads picker, which is assigned further down in the constructor; by
                // the time any button can be pressed the field is set. The identity check limits
                // the listener to this observer's dialog.
                if (dialog == picker.getDialog()) {
                    // The negative button has no case, so Cancel leaves the value untouched.
                    switch (which) {
                        case AlertDialog.BUTTON_NEUTRAL:
                            // Clear passes null, so the subclass's updateView and onViewChanged must
                            // accept a null date.
                            applyDate(null);
                            break;
                        case AlertDialog.BUTTON_POSITIVE:
                            applyDate(picker.getSelectedDate());
                            break;
                    }
                }

            }

            // The view is updated first, then the subclass is told; both receive the same date.
            private void applyDate(TheDate date) {
                DateObserver.this.updateView(date);
                onViewChanged(date);
            }
        };

        // initDate is kept inside the picker as the fallback used when getValue returns null.
        picker = new PathDatePicker(component.getContext(), initDate);
        picker.getDialog().setTitle(id);
        // All three buttons share one listener, and their labels are read through the application
        // context.
        picker.getDialog().setButton(
                DialogInterface.BUTTON_POSITIVE,
                component.getContext().getApplicationContext().getString(R.string.settings_me_birthday_set), listener);
        picker.getDialog().setButton(
                DialogInterface.BUTTON_NEUTRAL,
                component.getContext().getApplicationContext().getString(R.string.settings_me_birthday_clear), listener);
        picker.getDialog().setButton(
                DialogInterface.BUTTON_NEGATIVE,
                component.getContext().getApplicationContext().getString(R.string.dialog_cancel), listener);
    }

    protected void onBeforeUpdate() {}

    /**
     * Package-visible and final, so the tap path always presets the dialog from the current value.
     */
    final void refreshPicker() {
        picker.showWithDate(getValue());
    }

    static class PathDatePicker {
        private final TheDate date;
        private AlertDialog dialog;
        private DatePicker datePicker;

        public PathDatePicker(Context context, TheDate date) {
            this.date = date;
            setUpDatePicker(context);
            // The DatePicker must exist before the builder's setView, which is why setUpDatePicker
            // runs first.
            this.dialog = new AlertDialog.Builder(context).setView(datePicker).create();
        }

        private void setUpDatePicker(Context context) {
            datePicker = new DatePicker(context);
            datePicker.setCalendarViewShown(false);
            datePicker.setSpinnersShown(true);
            // Only month and day are picked; the year is fixed to a leap year
            datePicker.init(1996, date.month - 1, date.day, null);

            // Bounding the picker to the same year keeps scrolling inside that year. Example:
            // TheDate(2, 29) gives init(1996, 1, 29), a valid day because that year has a February
            // 29.
            datePicker.setMinDate(new GregorianCalendar(1996, Calendar.JANUARY, 1).getTimeInMillis());
            datePicker.setMaxDate(new GregorianCalendar(1996, Calendar.DECEMBER, 31).getTimeInMillis());

            // Hide the platform's year spinner
            try {
                // The year spinner is looked up at runtime by the platform's internal id name. A
                // zero id or a missing view is only logged, and any Throwable is logged and
                // swallowed, so setup goes on with the year still visible.
                Resources systemResources = Resources.getSystem();
                int daySpinnerId = systemResources.getIdentifier("year", "id", "android");
                if (daySpinnerId != 0) {
                    View daySpinner = datePicker.findViewById(daySpinnerId);
                    if (daySpinner != null) {
                        daySpinner.setVisibility(View.GONE);
                    } else {
                        Ln.d("Failed to find view which the id is 'android.id.year'");
                    }
                } else {
                    Ln.d("There is no id with 'android.id.year'");
                }
            } catch (Throwable e) {
                Ln.e(e);
            }
        }


        /**
         * A null argument falls back to the starting date. The one-based month is turned into the
         * picker's zero-based index, so month 12 becomes 11.
         */
        public void showWithDate(TheDate date) {
            if (date == null) {
                date = this.date;
            }
            datePicker.updateDate(1996, date.month - 1, date.day);
            SafeDialog.show(dialog);
        }

        public AlertDialog getDialog() {
            return dialog;
        }

        /**
         * Reads the spinners and converts back: picker month 1 and day 29 give TheDate(2, 29). A
         * new object is returned on each call.
         */
        public TheDate getSelectedDate() {
            int month = datePicker.getMonth() + 1;
            int day = datePicker.getDayOfMonth();
            return new TheDate(month, day);

        }
    }

    /**
     * A Serializable value with a one-based month and a day, with no range checks of its own.
     */
    public static class TheDate implements Serializable {
        public final int month;
        public final int day;

        public TheDate(int month, int day) {
            this.month = month;
            this.day = day;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof TheDate) {
                TheDate date = (TheDate) o;
                return month == date.month && day == date.day;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Equal dates give equal sums, so hashCode agrees with equals; different dates can
            // share a hash, for example 1-5 and 2-4.
            return month + day;
        }

        @Override
        public String toString() {
            // No padding is added, so month 3 and day 7 print as 3-7.
            return month + "-" + day;
        }
    }

}
