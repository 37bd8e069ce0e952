/*
 * An activity that hosts the country chooser fragment, opened with a phone-code hint and an
 * initial country that intentForResult packs into its intent. On first creation it adds a fragment
 * built from those extras, and with no intent it marks itself to finish once started.
 */
package com.path.base.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.path.base.R;
import com.path.base.fragments.PhoneCountryChooserFragment;

public class PhoneCountryChooser extends BaseActivity {
    boolean shouldFinish = false;

    public static Intent intentForResult(Context context, int countryHint, String initialCountry) {
        return new Intent(context, PhoneCountryChooser.class)
                .putExtra("SELECTED_COUNTRY_PHONE_CODE", countryHint)
                .putExtra("SELECTED_COUNTRY", initialCountry);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nux_basic_screen);

        Intent source = getIntent();
        if (source != null) {
            // A missing phone code reads as 0 and a missing country as null.
            int countryHint = source.getIntExtra("SELECTED_COUNTRY_PHONE_CODE", 0);
            String initialCountry = source.getStringExtra("SELECTED_COUNTRY");
            // On re-creation the fragment manager restores the fragment added earlier, so adding
            // it again would stack a second copy.
            if (savedInstanceState == null) {
                PhoneCountryChooserFragment countryChooserFragment =
                        PhoneCountryChooserFragment.newInstance(countryHint, initialCountry,
                                101);
                getFragmentManager().beginTransaction()
                        .add(R.id.nux_basic_container, countryChooserFragment)
                        .commit();
            }
        } else {
            // Finishing is deferred to onStart, which runs after onCreate completes.
            shouldFinish = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (shouldFinish) {
            finish();
        }
    }
}
