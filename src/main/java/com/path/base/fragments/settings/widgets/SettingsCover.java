/*
 * Shows a cover image with a profile picture, each with its own button. A subclass picks the
 * layout and supplies the four view ids. createView finds the two buttons and two images, and
 * bindListeners then sends their clicks to the subclass's abstract handlers. showValue loads both
 * images through the shared image loader, using the URLs in a SettingsCover$CoverSettings. Saving
 * does nothing unless a subclass overrides saveSettings.
 */
package com.path.base.fragments.settings.widgets;

import com.path.base.R;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.path.base.App;
import com.path.base.util.network.HttpCachedImageLoader;

public abstract class SettingsCover extends SettingsSectionItemObserver {
    private Button coverButton;
    private Button pictureButton;
    private ImageView coverImage;
    private ImageView pictureImage;
    /**
     * Obtained from App once for each item, when the item is constructed.
     */
    private final HttpCachedImageLoader imageLoader = App.get(HttpCachedImageLoader.class);

    @Override
    public void showValue(Object value) {
        showSettings((SettingsCover$CoverSettings)value);
    }

    @Override
    protected void onSaved(Object value) {
        saveSettings((SettingsCover$CoverSettings)value);
    }

    @Override
    public int getTitleResId() {
        // createView here never reads the title, so 0 is returned.
        return 0;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // The ids below must exist in the chosen layout; a missing one leaves its field null, and
        // bindListeners or showSettings then fails.
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        
        this.coverButton = (Button) rootView.findViewById(getCoverButtonId());
        this.pictureButton = (Button) rootView.findViewById(getPictureButtonId());
        this.coverImage = (ImageView) rootView.findViewById(getCoverImageId());
        this.pictureImage = (ImageView) rootView.findViewById(getPictureImageId());

        return rootView;
    }

    @Override
    public void bindListeners() {
        coverButton.setOnClickListener(new SettingsCover$1(this));

        pictureButton.setOnClickListener(new SettingsCover$2(this));
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    protected abstract int getLayoutResId();
    protected abstract int getCoverButtonId();
    protected abstract int getPictureButtonId();
    protected abstract int getCoverImageId();
    protected abstract int getPictureImageId();
    public abstract void onCoverButtonClick();
    public abstract void onPictureButtonClick();


    protected void showSettings(SettingsCover$CoverSettings settings) {
        // settings must be non-null; dark gray fills the cover until it loads, and the picture
        // falls back to the default friend drawable.
        imageLoader.loadImage(coverImage, settings.getCoverUrl(), R.color.dark_gray);
        coverImage.setColorFilter(App.getContext().getResources().getColor(R.color.path_black_20), PorterDuff.Mode.DARKEN);

        imageLoader.loadImage(pictureImage, settings.getPictureUrl(), R.drawable.people_friend_default);
    }

    protected void saveSettings(SettingsCover$CoverSettings settings) {
    }
}
