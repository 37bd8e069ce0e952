/*
 * A fragment activity that paints the platform content frame beige once the base onCreate has run.
 */
package com.path.base.activities;

import android.os.Bundle;
import android.view.View;

import com.path.base.R;

public class PortraitFragmentActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = findViewById(android.R.id.content);
        contentView.setBackgroundColor(getResources().getColor(R.color.beige));
    }
}
