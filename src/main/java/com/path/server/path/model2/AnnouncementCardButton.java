/*
 * Models one card button read from JSON: a title, a type, two colors and a url. validate() applies
 * its checks in order inside one try block, and the url is parsed only when the type is link, so
 * other types never reach InternalUri.
 */
package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.common.util.guava.Preconditions;
import com.path.internaluri.InternalUri;
import com.path.internaluri.InternalUriProvider;

import java.io.Serializable;

/**
 * Card button. A title and type are always required. A url is required only for link buttons.
 */
@GenerateJsonProcessor
public class AnnouncementCardButton implements ValidateIncoming, Serializable {
    /**
     * Changing this value makes previously serialized AnnouncementCardButton objects fail to load
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 125L;


    private String title;
    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    private AnnouncementCardButtonType type;
    @JsonProperty("type")
    public void setType(AnnouncementCardButtonType type) {
        this.type = type;
    }

    @JsonProperty("type")
    public AnnouncementCardButtonType getType() {
        return type;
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

    private String buttonColor;
    @JsonProperty("button_color")
    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    @JsonProperty("button_color")
    public String getButtonColor() {
        return buttonColor;
    }

    /**
     * Kept as the raw string; it is only parsed during validate(), and the parsed form is not
     * stored.
     */
    private String url;
    @JsonProperty("url")
    public void setUrl(String url) {
        this.url = url;
    }

    @JsonProperty("url")
    public String getUrl() {
        return url;
    }

    @Override
    public boolean validate() {
        try {
            // A null title or type throws inside the try and comes back as false, not as an
            // exception.
            Preconditions.checkNotNull(getTitle());
            Preconditions.checkNotNull(getType());
            // dismiss buttons pass with just a title and type. The url is not looked at.
            if (getType() == AnnouncementCardButtonType.link) {
                Preconditions.checkNotNull(getUrl());
                // The parse result is used only for its null check and then discarded.
                InternalUriProvider uri = InternalUri.safeParse(getUrl(), InternalUriProvider.class);
                // A null from safeParse is treated as an unusable url and rejects the button.
                if (uri == null) {
                    throw new RuntimeException("cannot parse server uri");
                }
            }
        } catch (RuntimeException e) {
            // Every failure path, including the checkNotNull calls, lands here.
            return false;
        }
        return true;
    }
}
