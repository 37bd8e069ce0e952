package com.path.base.fragments.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.path.R;
import com.path.base.fragments.settings.widgets.SettingsSectionItemObserverInterface;

import java.util.Collection;

/**
 * Builds one settings section: a header, the item rows with dividers between them, and an info
 * line under them. A text id of 0 leaves that part out.
 */
public class SettingsSection {
    private SettingsSection() {
    }

    /**
     * With atLeastMinHeight the rows area keeps room for itemCount rows even while fewer are
     * there.
     */
    public static View createSectionView(LayoutInflater inflater, int headerText, int infoText, int itemCount, boolean atLeastMinHeight,
                                         Collection<? extends SettingsSectionItemObserverInterface> observers, ViewGroup container) {
        View section = inflater.inflate(R.layout.settings_section, container, false);
        TextView header = (TextView) section.findViewById(R.id.settings_section_header);
        TextView info = (TextView) section.findViewById(R.id.settings_section_info);
        ViewGroup rows = (ViewGroup) section.findViewById(R.id.settings_section_items);
        if (headerText != 0) {
            header.setText(headerText);
        } else {
            header.setVisibility(View.GONE);
        }
        if (infoText != 0) {
            info.setText(infoText);
        } else {
            info.setVisibility(View.GONE);
        }
        boolean first = true;
        for (SettingsSectionItemObserverInterface observer : observers) {
            if (!first) {
                observer.addDivider(inflater, rows);
            }
            rows.addView(observer.getItemView(inflater, rows));
            first = false;
        }
        if (atLeastMinHeight && itemCount > 0) {
            rows.setMinimumHeight(itemCount * inflater.getContext().getResources().getDimensionPixelSize(R.dimen.settings_section_row_height));
        }
        return section;
    }
}
