/*
 * Shows a full-screen popup window that hosts an inflated ChooserLayout and turns its events into
 * sounds and calls to abstract subclass hooks. The constructor inflates the layout, wires the
 * listener and items, registers for fragment lifecycle callbacks through a weakly held helper,
 * loads the sounds and posts the first show. Toggle and selection events play a sound, then call
 * onOpen, onClose, handlePlusClicked or onItemSelected. onResume resets the layout and calls
 * refreshItems, and onDestroyView calls destroy, which unregisters, dismisses and clears
 * chooserLayout and sounds so the null-checking methods then do nothing.
 */
package com.path.base.views.chooser;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.path.base.App;
import com.path.base.R;
import com.path.base.util.FragmentHelper;
import com.path.base.util.Sounds;
import com.path.base.views.PathPopupWindow;
import com.path.base.views.chooser.ChooserItemView.ChooserItem;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class ChooserButtonWindow extends PathPopupWindow implements FragmentHelper.FragmentLifecycleCallback {

    /**
     * Sound resources loaded at construction; the listener plays them by these same ids.
     */
    protected static final int[] soundIds = {
            R.raw.chooser_close,
            R.raw.chooser_open,
            R.raw.chooser_select,
    };

    /**
     * Held weakly so this window does not keep the helper alive; if the helper is gone, destroy
     * skips unregistering.
     */
    private final WeakReference<FragmentHelper> helperRef;

    protected Sounds sounds;

    /**
     * Set to null by destroy, which is why most methods check it first.
     */
    ChooserLayout chooserLayout;

    public ChooserButtonWindow(FragmentHelper helper, final ViewGroup parent, int chooserResId, List<ChooserItem> items) {
        super(parent.getContext());
        chooserLayout = (ChooserLayout) LayoutInflater.from(parent.getContext()).inflate(chooserResId, parent, false);
        setContentView(chooserLayout);
        setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Gives the popup an empty BitmapDrawable as its background.
        setBackgroundDrawable(new BitmapDrawable(App.getInstance().getResources()));

        chooserLayout.setListener(chooserListener);
        chooserLayout.setChooserItems(items);

        // Registration is what lets onResume and onDestroyView reach this window.
        helperRef = new WeakReference<>(helper);
        helper.addLifecycleCallback(this);

        sounds = new Sounds(parent.getContext(), soundIds);
        sounds.loadSounds();
        setInputMethodMode(INPUT_METHOD_NEEDED);
        // The window can only be shown once the parent is attached
        parent.post(new Runnable() {
            @Override
            public void run() {
                showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

    }

    /**
     * Copies the new size onto the content view's layout params so the inflated layout follows the
     * window, not the size it was inflated with.
     */
    @Override
    public void update(int x, int y, int width, int height) {
        super.update(x, y, width, height);
        ViewGroup.LayoutParams lp = chooserLayout.getLayoutParams();
        lp.width = width;
        lp.height = height;
        chooserLayout.setLayoutParams(lp);
    }

    /**
     * Does nothing after destroy; otherwise resets the layout and shows or removes the plus
     * button.
     */
    public void resetChooser(boolean showPlus) {
        if (chooserLayout != null) {
            chooserLayout.reset();
            chooserLayout.getChooserPlusButton().setVisibility(showPlus ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A selectable item leaves the plus button hidden; this shows it again before expanding or
     * collapsing, so the chooser can be opened once more.
     */
    public void setExpanded(boolean expanded) {
        if (chooserLayout != null && chooserLayout.getChooserPlusButton().getVisibility() != View.VISIBLE) {
            chooserLayout.showPlusButton(false);
        }
        // Toggles only when the state differs, so passing the current state changes nothing.
        if (chooserLayout != null && chooserLayout.isExpanded() != expanded) {
            if (expanded) {
                chooserLayout.expand();
            } else {
                chooserLayout.collapse();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Consumes back only while expanded, by collapsing; returns false otherwise so the caller
        // handles it.
        if (chooserLayout != null && chooserLayout.isExpanded()) {
            chooserLayout.collapse();
            return true;
        }
        return false;
    }

    /**
     * Unregisters before dismissing, then drops the layout and releases the sounds.
     */
    public void destroy() {
        FragmentHelper helper = helperRef.get();
        if (helper != null) {
            helper.removeLifecycleCallback(this);
        }

        dismiss();

        chooserLayout = null;

        if (sounds != null) {
            sounds.destroy();
        }
        sounds = null;
    }

    public View getPlusButton() {
        return chooserLayout != null ? chooserLayout.getChooserPlusButton() : null;
    }

    /**
     * Default no-op hook, run on every selection before onItemSelected, even when the item is
     * null.
     */
    protected void onItemChosen() {

    }

    public void setChooserItemIconIndex(int itemIndex, int iconIndex) {
        if (chooserLayout != null) {
            chooserLayout.setChooserItemIconIndex(itemIndex, iconIndex);
        }
    }

    /**
     * Final, so subclasses change selection handling only through the abstract onItemSelected.
     */
    final void selectItem(ChooserItem chooserItem) {
        onItemSelected(chooserItem);
    }

    private final ChooserLayout.ChooserLayoutListener chooserListener = new ChooserLayout.ChooserLayoutListener() {
        @Override
        public void onToggleStarted() {
            // State is read as the toggle starts: expanded means it is about to close, so the
            // close sound and onClose run; otherwise open.
            if (chooserLayout.isExpanded()) {
                sounds.play(R.raw.chooser_close);
                onClose();
            } else {
                sounds.play(R.raw.chooser_open);
                onOpen();
            }
        }

        @Override
        public void onExpanded() {
            // The plus action runs once expansion finishes, not at the tap.
            handlePlusClicked();
        }

        @Override
        public void onItemSelectStarted() {
            sounds.play(R.raw.chooser_select);
        }

        @Override
        public void onCollapsed() {

        }

        @Override
        public void onItemSelected(com.path.base.views.chooser.ChooserItemView.ChooserItem chooserItem) {
            // Ignored after destroy; a null item still triggers onItemChosen but not
            // onItemSelected.
            if (chooserLayout != null) {
                ChooserButtonWindow.this.onItemChosen();
                if (chooserItem != null) {
                    ChooserButtonWindow.this.selectItem(chooserItem);
                }
            }
        }
    };

    protected abstract void onItemSelected(com.path.base.views.chooser.ChooserItemView.ChooserItem c);
    protected abstract void handlePlusClicked();
    protected abstract void onOpen();
    protected abstract void onClose();
    protected abstract void refreshItems();

    @Override
    public void onAttach(Activity activity) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        // Each resume puts the layout back in its reset state before the subclass refreshes items;
        // refreshItems runs even after destroy.
        if (chooserLayout != null) chooserLayout.reset();
        refreshItems();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onDestroyView() {
        // Tears the window down with the hosting fragment's view.
        destroy();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
    }
}
