/*
 * Shows a list of countries with their calling codes and lets the user pick one. The
 * country-to-code map comes in a CountryCallMappingEvent. It is either already stuck on the event
 * bus when the view is created or posted later, after requestCountriesInformation, and reaches
 * onEventMainThread. Both paths store the event's map and default country and then call
 * refreshCountries. refreshCountries moves the preselected country to the front, and the anonymous
 * section adapter puts that first row in its own untitled section. A row click looks up the
 * country's code, writes it into the arguments and hands the country back through the controller.
 */
package com.path.base.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.path.base.R;
import com.path.base.controllers.PhoneCountryCodeController;
import com.path.base.events.nux.CountryCallMappingEvent;
import com.path.common.util.ViewTagger;
import com.path.di.library.annotations.InjectView;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;

import javax.inject.Inject;

public class PhoneCountryChooserFragment extends BaseFragment {
    /**
     * Argument keys: the request code from the caller, the chosen or preselected calling code, and
     * the preselected country name.
     */
    private final static String REQUEST_SELECTED_CODE = "REQUEST_SELECTED_CODE";
    private final static String SELECTED_CODE = "SELECTED_CODE";
    private final static String SELECTED_COUNTRY = "SELECTED_COUNTRY";

    @Inject
    EventBus eventBus;
    @Inject
    PhoneCountryCodeController countryCodeController;

    /**
     * Maps country display name to calling code and is replaced whole by each mapping event. Its
     * iteration order sets the list order for every row but the selected one. It is null until the
     * first event arrives.
     */
    private SortedMap<String, Integer> countryCodes = null;

    @InjectView("phone_chooser")
    @SuppressWarnings("deprecation")
    ListView listView;
    @InjectView("phone_chooser_progress_bar")
    ProgressBar progressBar;
    AlphabeticStringsSectionAdapter adapter;
    /**
     * Index into the adapter's data of the row drawn checked, where -1 checks nothing.
     * refreshCountries sets it to 0 when a country was moved to the top, and a click sets it to
     * the clicked country's index.
     */
    int selectedPosition = -1;
    /**
     * Set to true once refreshCountries puts a preselected country first. Nothing in this class
     * sets it back to false, so data item 0 keeps being treated as the header row.
     */
    boolean selectedAtTop = false;
    private String selectedCountry;
    private int defaultCode;

    /**
     * The country is stored only when non-null, so that refreshCountries can fall back to the
     * event's default country or to the device locale's country name.
     */
    public static PhoneCountryChooserFragment newInstance(int selectedCode, String selectedCountry, int requestCode) {
        PhoneCountryChooserFragment fragment = new PhoneCountryChooserFragment();
        Bundle args = ensureArguments(fragment);
        args.putInt(SELECTED_CODE, selectedCode);
        args.putInt(REQUEST_SELECTED_CODE, requestCode);
        if (selectedCountry != null) {
            args.putString(SELECTED_COUNTRY, selectedCountry);
        }
        return fragment;
    }

    /**
     * Always attaches a new empty Bundle to the fragment and returns it, replacing any arguments
     * the fragment had.
     */
    private static Bundle ensureArguments(PhoneCountryChooserFragment fragment) {
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // have an adapter that buckets items
        adapter = new AlphabeticStringsSectionAdapter(listView) {
            protected int getSectionHeaderLayoutId() {
                return 0;
            }

            @Override
            protected AlphabeticStringsSectionAdapter$AlphabeticStringAdapter createAdapter(AlphabeticSectionAdapter$SectionPosition sectionPosition) {
                return createRowAdapter(sectionPosition);
            }

            protected AlphabeticStringsSectionAdapter$AlphabeticStringAdapter createRowAdapter(AlphabeticSectionAdapter$SectionPosition sectionPosition) {
                return new PhoneListAdapter(getCurrentContext());
            }

            protected AlphabeticSectionAdapter$SectionPosition sectionPositionOf(String item) {
                // For example, with data [France, Albania, …] and selectedAtTop true, France is
                // HEADER and Albania is NORMAL.
                return (selectedAtTop && item.equals(adapter.getData().get(0)) ? AlphabeticSectionAdapter$SectionPosition.HEADER : AlphabeticSectionAdapter$SectionPosition.NORMAL);
            }

            @Override
            protected String getDefaultSectionKey() {
                return "";
            }

            protected boolean useFastScroll() {
                return false;
            }

            @Override
            protected boolean shouldSort() {
                // refreshCountries hands the rows over in order, the selected country first.
                return false;
            }

            @Override
            protected String getKey(String item) {
                // The empty key matches getDefaultSectionKey and keeps the selected row out of its
                // letter's section.
                return selectedAtTop && item.equals(adapter.getData().get(0)) ? "" : super.getKey(item);
            }

            protected String getHeaderSectionTitle() {
                return "";
            }

            protected String getSectionTitleForItem(Object item) {
                return getKey((String) item);
            }

            @Override
            protected AlphabeticSectionAdapter$SectionPosition getDefaultPosition(String item) {
                return sectionPositionOf(item);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String country = (String)adapter.getItem(position);
                // Stored as an index into getData(), which getDataItem reads when rows are drawn,
                // rather than as the clicked list position.
                selectedPosition = adapter.getData().indexOf(country);
                int callCode = getCountryCode(country);
                // Redraws the rows so the check mark moves to the clicked country.
                adapter.notifyDataSetChanged();
                // A country missing from the map gives 0, and then nothing is stored or returned.
                if (callCode > 0) {
                    Bundle args = getArguments();
                    args.putInt(SELECTED_CODE, callCode);
                    countryCodeController.returnSelectedCountry(PhoneCountryChooserFragment.this, callCode, country);
                }
            }
        });
        // Registration lasts until onDestroyView. If a mapping event is already stuck on the bus,
        // the list is filled from it now. Otherwise the spinner shows while the controller is
        // asked for the data.
        eventBus.registerSticky(this, CountryCallMappingEvent.class);
        CountryCallMappingEvent event = eventBus.getStickyEvent(CountryCallMappingEvent.class);
        if (event != null) {
            countryCodes = event.getCountryCallCodes();
            selectedCountry = event.getDefaultCountry();
            defaultCode = event.getMaxLength();
            refreshCountries();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            countryCodeController.requestCountriesInformation(1);
        }
        getActivity().getActionBar().setTitle(R.string.phone_select_country);
    }

    @Override
    public void onDestroyView() {
        eventBus.unregister(this);
        super.onDestroyView();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CountryCallMappingEvent event) {
        countryCodes = event.getCountryCallCodes();
        selectedCountry = event.getDefaultCountry();
        defaultCode = event.getMaxLength();
        refreshCountries();
    }

    private void refreshCountries() {
        // Does nothing before onViewCreated has built the adapter.
        if (adapter != null) {
            progressBar.setVisibility(View.GONE);
            Bundle args = getArguments();
            if (args == null) {
                args = ensureArguments(this);
            }
            // The preselected code defaults to 0 and holds the last clicked code after a click.
            // The country falls back from the argument to the event's default country, then to the
            // locale's display country.
            int selectedCode = args.getInt(SELECTED_CODE, 0);
            String selectedCountry = args.getString(SELECTED_COUNTRY);
            String userCountry = Locale.getDefault().getDisplayCountry();
            if (selectedCountry == null) {
                selectedCountry = this.selectedCountry != null?this.selectedCountry:userCountry;
            }
            String[] data = new String[countryCodes.size()];
            String[] allItems = new String[countryCodes.size()];
            int countryPosition = -1;
            int codePosition = -1;
            int position = 0;
            // countryPosition takes the first entry whose name matches. codePosition takes the
            // first entry with the selected code, but a later entry with that code wins if its
            // name matches. Example: with Canada=1 then United States=1, code 1 and a name found
            // in neither, countryPosition stays -1 and codePosition is 0.
            for (Map.Entry<String,Integer> entry : countryCodes.entrySet()) {
                String key = entry.getKey();
                int value = entry.getValue();
                if (countryPosition < 0 && selectedCountry != null && selectedCountry.equals(key)) {
                    countryPosition = position;
                }
                if (value == selectedCode) {
                    if (codePosition < 0 || (selectedCountry != null && selectedCountry.equals(key))) {
                        codePosition = position;
                    }
                }
                allItems[position++] = key;
            }
            // A name match wins over a code match, and the code decides only when the name is not
            // in the map. In the example above, Canada goes to the top.
            if (countryPosition < 0) {
                countryPosition = codePosition;
            }
            position = 0;
            // The chosen entry is copied first and nulled in allItems, so the next loop skips it
            // and the rest keep the map's order.
            if (countryPosition >= 0) {
                data[position++] = allItems[countryPosition];
                allItems[countryPosition] = null;
                selectedAtTop = true;
            }
            for (String item:allItems) {
                if (item != null && position < data.length) {
                    data[position++] = item;
                }
            }
            // When neither the name nor the code matched, no row is checked and the list is in the
            // map's own order.
            selectedPosition = countryPosition >= 0 ? 0 : -1;
            adapter.setData(Arrays.asList(data));

        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        return inflater.inflate(R.layout.phone_country_chooser, container, false);
    }

    /**
     * Returns 0 for a null or unknown name, and callers treat only values above 0 as real codes.
     * countryCodes must already be set.
     */
    final int getCountryCode(String selectedItem) {
        if (selectedItem == null) {
            return 0;
        }
        Integer boxed = countryCodes.get(selectedItem);
        return boxed == null?0:boxed;
    }

    class PhoneListAdapter extends AlphabeticStringsSectionAdapter$AlphabeticStringAdapter {
        public PhoneListAdapter(Context context) {
            super(context, 0);
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup groupToAddTo) {
            RowModelViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getCurrentContext()).inflate(
                        R.layout.phone_country_chooser_row, listView, false);
                holder = new RowModelViewHolder(convertView);
                ViewTagger.setTag(convertView, holder);
            } else {
                holder = (RowModelViewHolder) ViewTagger.getTag(convertView);
            }

            String item = getItem(position);
            int countryCode = getCountryCode(item);
            holder.countryCodeView.setText(countryCode > 0 ? "+" + countryCode : "");
            holder.countryNameView.setText(item);
            holder.checkBox.setChecked(item.equals(adapter.getDataItem(selectedPosition)));
            return convertView;
        }
    }

    /**
     * Caches the three child views of a row so that recycled rows skip findViewById.
     */
    static class RowModelViewHolder {
        public RowModelViewHolder(View convertView) {
            countryCodeView = (TextView)convertView.findViewById(R.id.phone_chooser_code);
            countryNameView = (TextView)convertView.findViewById(R.id.phone_chooser_country);
            checkBox = (CheckBox)convertView.findViewById(R.id.phone_chooser_checker);
        }
        TextView countryCodeView;
        TextView countryNameView;
        CheckBox checkBox;
    }
}
