/*
 * Renders a single-card announcement once the base class has loaded it. It binds the first card's
 * background image, its HTML title and body, an optional top offset and optional colours. It then
 * adds one inflated button per card button. Each button is tinted with its own hex colour or a
 * colour chosen by its type, tagged with its model, and wired to the base class's shared click
 * listener, which runs the link or dismiss action.
 */
package com.path.base.activities.announcements;

import com.path.base.R;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.path.base.util.BaseViewUtils;
import com.path.base.util.network.HttpCachedImageLoader;
import com.path.base.views.helpers.BaseViewHelper;
import com.path.common.util.ViewTagger;
import com.path.common.util.view.PathHtml;
import com.path.server.path.model2.AnnouncementCard;
import com.path.server.path.model2.AnnouncementCardAsset;
import com.path.server.path.model2.AnnouncementCardAssetName;
import com.path.server.path.model2.AnnouncementCardButton;
import com.path.server.path.model2.AnnouncementCardButtonType;

import javax.inject.Inject;

public class BasicAnnouncementPopover extends BaseAnnouncementsPopover {
    private View container;
    private TextView bodyText;
    private ImageView backgroundImage;
    @Inject
    HttpCachedImageLoader imageLoader;
    private ViewGroup textContainer;
    private TextView titleText;

    @Override
    public int getContentViewResId() {
        return R.layout.announcement_basic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate has already called finish when there is no announcement, so all view
        // setup is skipped.
        if (!isAnnouncementMissing()) {
            this.backgroundImage = (ImageView) findViewById(R.id.background_image);
            this.textContainer = (ViewGroup) findViewById(R.id.text_container);
            this.titleText = (TextView) findViewById(R.id.title);
            this.bodyText = (TextView) findViewById(R.id.text);
            this.container = findViewById(R.id.container);
            // Only the first card is displayed.
            AnnouncementCard card = getAnnouncement().getCards().get(0);
            if (card.getAssets() != null) {
                AnnouncementCardAsset asset = card.getAssets().get(AnnouncementCardAssetName.background);
                if (asset != null) {
                    // The asset height is in dp and is converted to pixels before loading, so the
                    // image view reserves its space.
                    this.backgroundImage.getLayoutParams().height = BaseViewUtils.dipToPx(this, asset.getHeight());
                    this.imageLoader.loadImage(this.backgroundImage, asset.getUrls().getScaledUrl());
                }
            }
            BaseViewHelper.setHtmlText(this.titleText, PathHtml.fromHtml(card.getTitle()));
            BaseViewHelper.setHtmlText(this.bodyText, PathHtml.fromHtml(card.getBody()));
            if (card.getVerticalOffset() != null) {
                // Only the top padding changes, to the card's vertical offset converted from dp;
                // the other sides keep their layout values.
                this.textContainer.setPadding(this.textContainer.getPaddingLeft(), BaseViewUtils.dipToPx(this, card.getVerticalOffset().intValue()), this.textContainer.getPaddingRight(), this.textContainer.getPaddingBottom());
            }
            if (card.getTitleColor() != null) {
                // Colours arrive as hex without '#', so "FF0000" becomes "#FF0000";
                // Color.parseColor throws IllegalArgumentException on text it cannot parse.
                this.titleText.setTextColor(Color.parseColor("#" + card.getTitleColor()));
            }
            if (card.getBodyColor() != null) {
                this.bodyText.setTextColor(Color.parseColor("#" + card.getBodyColor()));
            }
            if (card.getBackgroundColor() != null) {
                this.container.setBackgroundColor(Color.parseColor("#" + card.getBackgroundColor()));
            }
            if (card.getButtons() != null && card.getButtons().size() > 0) {
                for (AnnouncementCardButton btn : card.getButtons()) {
                    // Inflated against the container for layout params but not attached; addView
                    // below attaches it.
                    Button btnView = (Button) getLayoutInflater().inflate(R.layout.green_button, this.textContainer, false);
                    btnView.setText(btn.getTitle());
                    Drawable btnBackgroundDrawable = btnView.getBackground();
                    if (btnBackgroundDrawable instanceof LayerDrawable) {
                        // mutate() keeps this tint from spreading through drawable state shared
                        // with other buttons inflated from the same resource; layer 0 is tinted
                        // only if it is a GradientDrawable.
                        Drawable backgroundDrawable = ((LayerDrawable) btnBackgroundDrawable.mutate()).getDrawable(0);
                        if (backgroundDrawable instanceof GradientDrawable) {
                            if (btn.getButtonColor() != null) {
                                ((GradientDrawable) backgroundDrawable).setColor(Color.parseColor("#" + btn.getButtonColor()));
                            } else {
                                ((GradientDrawable) backgroundDrawable).setColor(getResources().getColor(getButtonColorRes(btn.getType())));
                            }
                        }
                    }
                    if (btn.getTitleColor() != null) {
                        btnView.setTextColor(Color.parseColor("#" + btn.getTitleColor()));
                    }
                    // The tag lets the shared listener recover which button model was clicked.
                    ViewTagger.setTag(btnView, btn);
                    btnView.setOnClickListener(this.buttonClickListener);
                    this.textContainer.addView(btnView);
                }
            }
        }
    }

    /**
     * Default fill colours: link buttons are green and dismiss buttons gray; any other type
     * returns 0.
     */
    private int getButtonColorRes(AnnouncementCardButtonType type) {
        switch (type) {
            case link:
                return R.color.green_button_background;
            case dismiss:
                return R.color.gray_button_background;
            default:
                return 0;
        }
    }
}
