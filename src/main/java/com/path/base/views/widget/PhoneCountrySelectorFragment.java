/*
 * Shows the chosen country calling code in a tappable text view and lets the user change it
 * through the country chooser. When the view is created, an empty field is filled from a sticky
 * CountryCallMappingEvent if one exists. Otherwise the fragment subscribes to CountryCallCodeEvent
 * and asks the controller for country information, and the reply fills the field. applyCountry
 * updates countryCode, countryName and the text in every case. A tap opens the chooser with the
 * current choice, and its result comes back through onActivityResult. countryView and
 * countryCodeController are set by injection, not by this class.
 */
package com.path.base.views.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.path.base.App;
import com.path.base.R;
import com.path.base.controllers.PhoneCountryCodeController;
import com.path.base.events.nux.CountryCallCodeEvent;
import com.path.base.events.nux.CountryCallMappingEvent;
import com.path.base.fragments.BaseFragment;
import com.path.di.library.annotations.InjectView;

import java.util.Locale;

import javax.inject.Inject;

public class PhoneCountrySelectorFragment extends BaseFragment {

    public static final String EXTRA_SELECT_COUNTRY = "EXTRA_SELECT_COUNTRY";
    public static final String COUNTRY_CHOOSER = "COUNTRY_CHOOSER";
    /**
     * Null until a code is applied; requestCountryLookup then falls back to code 1.
     */
    public Integer countryCode;
    private String countryName;

    @InjectView("generic_phone_country") public TextView countryView;

    @Inject
    PhoneCountryCodeController countryCodeController;

    private View rootView;
    private int selectorColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.generic_phone_country_selector, container, false);
        return rootView;
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);

        final TypedArray a = activity.obtainStyledAttributes(attrs, R.styleable.PhoneCountrySelectorFragment);
        try{
            // Background tint for the selector, read from the fragment's XML attributes; white
            // when not given.
            selectorColor = a.getColor(R.styleable.PhoneCountrySelectorFragment_countrySelectorColor, App.getInstance().getResources().getColor(R.color.white));
        }finally{
            a.recycle();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Drawable back = countryView.getBackground();
        // mutate() gives this view its own drawable state, so the color change does not alter
        // other users of the same background.
        if (back instanceof GradientDrawable){
            ((GradientDrawable)back).mutate();
            ((GradientDrawable)back).setColor(selectorColor);
        }

        String currentCountry = countryView.getText().toString();
        // Only an empty field is filled, so text already shown is kept.
        if (currentCountry == null || currentCountry.length() == 0) {
            CountryCallMappingEvent event = eventBus.getStickyEvent(CountryCallMappingEvent.class);
            if (event != null) {
                applyCountry(event.getMaxLength(), event.getDefaultCountry());
            } else {
                eventBus.register(this, CountryCallCodeEvent.class);
                countryCodeController.requestCountriesInformation(1);
            }
        }

        countryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCountryLookup();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Stops CountryCallCodeEvent delivery once the view is gone.
        eventBus.unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(CountryCallCodeEvent event) {
        String currentCountry = countryView.getText().toString();
        // A reply that arrives after the field already holds a code is ignored.
        if (currentCountry != null && currentCountry.length() > 0) return;

        applyCountry(event.getCallCode(), event.getCountry());
    }

    private void applyCountry(Integer code, String country) {
        countryCode = code;
        // A code of zero or less is stored but leaves the text unchanged; 44 shows as +44. A null
        // country keeps the previous name.
        if (countryCode > 0) {
            countryView.setText("+" + countryCode.toString());
        }
        if (country != null) {
            countryName = country;
        }
    }

    final void requestCountryLookup() {
        // With no code yet, the chooser opens on code 1 and Locale.US.getCountry(), which is "US";
        // once a code is set, the stored code and name are passed instead.
        Integer countryCodeToUse = 1;
        String countryNameToUse = Locale.US.getCountry();
        if (countryCode != null) {
            countryCodeToUse = countryCode;
            countryNameToUse = countryName;
        }

        countryCodeController.launchCountryChooser(this, countryCodeToUse, countryNameToUse);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 with result data is handled. The result code itself is the chosen
        // calling code: result 49 with a name in EXTRA_SELECT_COUNTRY shows +49.
        if (requestCode != 101 || data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        String countryShot = bundle.getString(EXTRA_SELECT_COUNTRY);
        if (countryShot != null) {
            applyCountry(resultCode, countryShot);
        }
        // Marked pending even when no country name came back; onResume clears the flag again.
        setSelectionPending(true);
    }

    /**
     * True from a chooser result until the next onResume.
     */
    boolean selectionPending;

    public boolean isSelectionPending() {
        return selectionPending;
    }

    public void setSelectionPending(boolean selectionPending) {
        this.selectionPending = selectionPending;
    }

    @Override
    public void onResume() {
        super.onResume();
        setSelectionPending(false);
    }
}
