/*
 * A tab whose view is a TextView inflated from R.layout.media_tab; it shows its title upper-cased
 * in the default locale and turns bold while selected.
 */
package com.path.base.views;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.path.base.R;
import com.path.common.util.ViewTagger;

import java.util.Locale;

public class TextTabView extends TabLayout.Tab {
    @Override
    public View getView() {
        return getTextView();
    }

    public TextTabView(ViewGroup parent, int titleResId) {
        super(parent);
        TextView textView = getTextView();
        textView.setText(parent.getResources().getString(titleResId).toUpperCase(Locale.getDefault()));
    }

    public TextView getTextView() {
        // The cast needs the media_tab layout's root view to be a TextView.
        return (TextView) super.getView();
    }

    @Override
    public int getResId() {
        return R.layout.media_tab;
    }

    @Override
    public void setClickListener(View.OnClickListener listener, int position) {
        getTextView().setOnClickListener(listener);
        // Stores the index that TabLayout's click listener reads back to select this tab.
        ViewTagger.setTag(getTextView(), position);
    }
    
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            // Bold marks the selected tab on top of the view's selected state.
            getTextView().setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            getTextView().setTypeface(Typeface.DEFAULT);
        }
    }
}
