/*
 * A list section with a header label and an optional icon drawn to the left of the header text,
 * wrapping one of the fragment's row adapters.
 */
package com.path.base.activities.store;

import com.path.base.R;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.path.base.views.SectionAdapter;

class PurchasesFragment$PurchaseSection extends SectionAdapter.BasicSection {
    private int drawableResId;

    public PurchasesFragment$PurchaseSection(String label, Integer imageRes, ListAdapter adapter) {
        super(label, true, adapter, R.layout.purchases_item_header);
        // A null image becomes 0, which clears the left compound drawable in bindHeader, so the
        // header shows text only.
        drawableResId = imageRes == null ? 0 : imageRes;
    }

    @Override
    public void bindHeader(View v, boolean header) {
        super.bindHeader(v, header);
        ((TextView)v).setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
    }
}
