package com.path.base.views.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;

/*
 AutoCompleteTextView that filters with an empty string and shows its items when it gains focus, but only
 after a click has enabled the dropdown. Dismissing the dropdown disables it again.
 */
public class ShowItemsAutoCompleteTextView extends AutoCompleteTextView {
    boolean dropDownEnabled;

    public ShowItemsAutoCompleteTextView(Context context) {
        super(context);
        setup();
    }

    public ShowItemsAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        dropDownEnabled = false;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dropDownEnabled = true;
                showDropDown();
            }
        });
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // SHOW ITEM SELECTOR ON FOCUS
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Filtering with an empty string lists every item. enoughToFilter() returning true lets
        // that pass the threshold.
        if (focused && getAdapter() != null && !getAdapter().isEmpty()) {
            performFiltering("", 0);
            showDropDown();
        }
    }

    @Override
    public void showDropDown() {
        // Focus alone shows nothing until a click has set this flag.
        if (dropDownEnabled) {
            super.showDropDown();
        }
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    public void dismissDropDown() {
        // Any dismissal requires a new click before the dropdown opens again.
        dropDownEnabled = false;
        super.dismissDropDown();
    }
}
