/*
 * Models one announcement card with display text, colors, a vertical offset, buttons and named
 * assets, each taken from a snake_case JSON key. validate() changes the card as it checks it: it
 * drops failing buttons through ModelUtils, then drops each asset entry whose own validate() is
 * false, and only then requires a type. A RuntimeException at any step is caught and reported as
 * false.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.util.ModelUtils;
import com.path.common.util.guava.Maps;
import com.path.common.util.guava.Preconditions;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Announcement card. Bad buttons and assets are pruned rather than failing the card. Only type is
 * required.
 */
@GenerateJsonProcessor
public class AnnouncementCard implements ValidateIncoming, Serializable {
    /**
     * Changing this value makes previously serialized AnnouncementCard objects fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 124L;


    private AnnouncementCardType type;
    @JsonProperty("type")
    public void setType(AnnouncementCardType type) {
        this.type = type;
    }

    @JsonProperty("type")
    public AnnouncementCardType getType() {
        return type;
    }

    private String title;
    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    private String titleColor;
    @JsonProperty("title_color")
    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    @JsonProperty("title_color")
    public String getTitleColor() {
        return titleColor;
    }

    private String body;
    @JsonProperty("body")
    public void setBody(String body) {
        this.body = body;
    }

    @JsonProperty("body")
    public String getBody() {
        return body;
    }

    private String bodyColor;
    @JsonProperty("body_color")
    public void setBodyColor(String bodyColor) {
        this.bodyColor = bodyColor;
    }

    @JsonProperty("body_color")
    public String getBodyColor() {
        return bodyColor;
    }

    private String backgroundColor;
    @JsonProperty("background_color")
    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @JsonProperty("background_color")
    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Boxed Integer, so a missing vertical_offset stays null instead of defaulting to 0.
     */
    private Integer verticalOffset;
    @JsonProperty("vertical_offset")
    public void setVerticalOffset(Integer verticalOffset) {
        this.verticalOffset = verticalOffset;
    }

    @JsonProperty("vertical_offset")
    public Integer getVerticalOffset() {
        return verticalOffset;
    }

    private List<AnnouncementCardButton> buttons;
    @JsonProperty("buttons")
    public void setButtons(List<AnnouncementCardButton> buttons) {
        this.buttons = buttons;
    }

    @JsonProperty("buttons")
    public List<AnnouncementCardButton> getButtons() {
        return buttons;
    }

    /**
     * validate() removes entries from this same map, so anyone holding it through getAssets() sees
     * the pruning.
     */
    private HashMap<AnnouncementCardAssetName, AnnouncementCardAsset> assets;
    @JsonProperty("assets")
    public void setAssets(HashMap<AnnouncementCardAssetName, AnnouncementCardAsset> assets) {
        this.assets = assets;
    }

    /**
     * Hands out the field itself, so changes made through the result affect this card.
     */
    public HashMap<AnnouncementCardAssetName, AnnouncementCardAsset> getAssets() {
        return assets;
    }

    @Override
    public boolean validate() {
        try {
            // Invalid buttons are dropped, not fatal, so a card can stay valid with fewer or no
            // buttons.
            ModelUtils.removeInvalid(getButtons());

            // A null assets map is skipped, so assets are optional and a card with none still
            // passes.
            if (getAssets() != null) {
                //validate assets
                for (Map.Entry<AnnouncementCardAssetName, AnnouncementCardAsset> entry : Maps.newHashMap(assets).entrySet()) {
                    // A null asset value throws here and makes the whole card invalid.
                    if (!entry.getValue().validate()) {
                        // The loop iterates a copy from Maps.newHashMap, so removing from the
                        // original map here cannot cause a ConcurrentModificationException. For
                        // example, with two assets where one fails, the copy still yields both
                        // entries and only the failing key leaves assets.
                        assets.remove(entry.getKey());
                    }
                }
            }

            // This is checked after pruning, so buttons and assets are already changed even when
            // the card is rejected for a missing type.
            Preconditions.checkNotNull(getType());
        } catch (RuntimeException e) {
            // Any RuntimeException, including one from removeInvalid or an asset's validate(),
            // ends the check as false.
            return false;
        }
        // Reached only when no step threw, meaning type is set.
        return true;
    }
}
