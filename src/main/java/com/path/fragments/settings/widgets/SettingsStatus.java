/*
 * Settings row with a checkbox that turns one ambient-presence type on or off; subclasses supply
 * the type through getAmbientType and the icon through getIconResId. createView inflates the row,
 * tints the icon and registers the row on the EventBus. bindListeners must come after createView,
 * because it uses the checkbox and root view stored there. A click is checked with canChange and
 * then saved through saveValue, which flips the dirty flag before passing the value to the
 * superclass. An AmbientSettingUpdateEvent for the same type updates the checkbox from elsewhere
 * without saving.
 */
package com.path.fragments.settings.widgets;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.path.R;
import com.path.base.App;
import com.path.base.fragments.settings.widgets.SettingsSectionItemObserver;
import com.path.events.ambient.AmbientSettingUpdateEvent;
import com.path.fragments.status.AmbientCardFragment.Origin;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.util.AmbientPresenceUtil;

import de.greenrobot.event.EventBus;

public abstract class SettingsStatus extends SettingsSectionItemObserver {
    private View rootView;
    private TextView labelView;
    private ImageView badgeView;
    private ImageView iconView;
    CheckBox checkBox;

    @Override
    public void showValue(final Object value) {
        // Casts without checking, so a value that isn't a Boolean throws ClassCastException; null
        // is allowed and shows as unchecked.
        setCheckedState((Boolean) value);
    }

    public void setCheckedState(Boolean isChecked) {
        // A disabled checkbox keeps its current state, and null counts as false.
        if (checkBox.isEnabled()) {
            checkBox.setChecked(isChecked != null ? isChecked : false);
        }
    }

    @Override
    protected void saveValue(Object e) {
        saveValue((Boolean)e);
    }

    protected void saveValue(Boolean val) {
        // Flips the dirty flag rather than setting it, so two saves in a row bring it back to
        // where it started.
        setDirty(!isDirty());
        super.saveValue(val);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parentContainer) {
        View view = inflater.inflate(R.layout.settings_checkbox_item, parentContainer, false);

        // Registration happens on every createView call; onEventMainThread below is the handler it
        // enables.
        App.get(EventBus.class).register(this, AmbientSettingUpdateEvent.class);

        labelView = (TextView) view.findViewById(R.id.label_text_view);
        labelView.setText(getTitleResId());

        iconView = (ImageView) view.findViewById(R.id.icon_view);
        iconView.setImageResource(getIconResId());

        // getTintColor returns a color resource id, and 0 means no tint, so the icon gets no
        // background.
        if (getTintColor() == 0) {
            iconView.setBackgroundDrawable(null);
        } else {
            // mutate gives this view its own drawable state, so the MULTIPLY color filter does not
            // spread to other views that use icon_bg.
            Drawable d = iconView.getResources().getDrawable(R.drawable.icon_bg).mutate();
            d.setColorFilter(iconView.getResources().getColor(getTintColor()), PorterDuff.Mode.MULTIPLY);
            iconView.setBackgroundDrawable(d);
        }

        checkBox = (CheckBox) view.findViewById(R.id.indicator_icon_image_view);
        checkBox.setClickable(true);

        badgeView = (ImageView) view.findViewById(R.id.badge);

        rootView = view;

        return view;
    }

    /**
     * Subclasses override this to return a color resource id; 0 keeps the icon untinted.
     */
    protected int getTintColor() {
        return 0;
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public void bindListeners() {
        // Needs createView to have run first, since checkBox and rootView are only set there.
        checkBox.setOnClickListener(checkClickListener);
        AmbientPresenceUtil.setClickInfo(rootView, getAmbientType(), Origin.SETTINGS);
    }

    protected abstract int getIconResId();

    protected abstract AmbientType getAmbientType();

    protected boolean canChange(boolean newValue) {
        return true;
    }

    View.OnClickListener checkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == checkBox) {
                // A CheckBox toggles itself before its click listener runs, so, names aside,
                // oldVal holds the state shown after the click and newVal the state before it.
                // That post-click state is what gets saved, and on rejection newVal restores the
                // pre-click state.
                boolean oldVal = checkBox.isChecked();
                boolean newVal = !oldVal;

                if (canChange(newVal)) {
                    saveValue(oldVal);
                } else {
                    // change rejected: put the checkbox back
                    checkBox.setChecked(newVal);
                }
            }
        }
    };

    /**
     * greenrobot EventBus calls this on the main thread for the registration made in createView.
     * Only events for this row's ambient type apply; the checkbox is set directly and marked
     * dirty, without going through saveValue or canChange.
     */
    public void onEventMainThread(AmbientSettingUpdateEvent event) {
        if (getAmbientType() == event.getAmbientType()) {
            checkBox.setChecked(event.isEnabled());
            setDirty(true);
        }
    }
}
