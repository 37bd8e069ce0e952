/*
 * Shows and edits a gender through two CheckedTextViews inside an inflated row. createView must
 * run before showGender or bindListeners, because both use the views it finds. A click on an
 * option goes to its listener, which picks the new gender, calls showGender and then saveGender.
 * saveGender sets the dirty flag and passes the value to the superclass saveValue.
 */
package com.path.base.fragments.settings.widgets;

import com.path.base.R;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.path.server.path.model2.User;

/**
 * Row with male and female options, where at most one is checked and shown in bold.
 */
public abstract class SettingsGender extends SettingsSectionItemObserver {
    private TextView keyView;
    /**
     * Package-private so the click listeners can read each option's checked state.
     */
    CheckedTextView maleView;
    CheckedTextView femaleView;

    @Override
    protected void saveValue(Object value) {
        // A value that is not a User.Gender fails the cast here.
        saveGender((User.Gender)value);
    }

    @Override
    public void showValue(Object value) {
        showGender((User.Gender)value);
    }

    public final void showGender(User.Gender value) {
        // Null is treated as unspecified, which leaves both options unchecked.
        if(value == null) {
            value = User.Gender.unspecified;
        }

        // For example, female gives male unchecked in the default face and female checked in bold,
        // while unspecified leaves both unchecked and plain.
        maleView.setChecked(value == User.Gender.male);
        maleView.setTypeface(value == User.Gender.male ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        femaleView.setChecked(value == User.Gender.female);
        femaleView.setTypeface(value == User.Gender.female ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.settings_bubble_item_gender, container, false);

        this.keyView = (TextView) rootView.findViewById(R.id.settings_key);
        keyView.setText(inflater.getContext().getResources().getText(getTitleResId()));

        this.maleView = (CheckedTextView) rootView.findViewById(R.id.settings_gender_male);
        // Both start unchecked until showValue supplies a gender.
        maleView.setChecked(false);

        this.femaleView = (CheckedTextView) rootView.findViewById(R.id.settings_gender_female);
        femaleView.setChecked(false);

        return rootView;
    }

    /**
     * Every save marks the item dirty, including a return to unspecified.
     */
    protected void saveGender(User.Gender gender) {
        this.setDirty(true);
        super.saveValue(gender);
    }

    @Override
    public final void bindListeners() {
        // Each listener reads its own option's checked state before showGender changes it, which
        // is how a second tap clears the choice.
        maleView.setOnClickListener(new SettingsGender$1(this));

        femaleView.setOnClickListener(new SettingsGender$2(this));
    }

    @Override
    public boolean isInteractive() {
        return true;
    }
}
