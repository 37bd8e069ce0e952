/*
 * Identifies a TV show by id, with optional locale, title and subtitle. Each constructor chains to
 * the one with one argument fewer and then sets its own field, so every path ends in the
 * no-argument one that sets the TV_SHOW type. toXML writes all four values as attributes, and the
 * Parcel methods carry the same four strings in a fixed order.
 */
package com.path.messagebase.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.helpers.XMLBuilderNode;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class TvShowPayload extends PathPayload {
    public static final Parcelable.Creator<TvShowPayload> CREATOR = creatorCreator(TvShowPayload.class);

    private String showId;
    private String locale;
    private String subTitle;

    public TvShowPayload() {
        super(ExtensionType.TV_SHOW);
    }

    public TvShowPayload(String showId) {
        // Calling this() first sets the TV_SHOW extension type before showId is assigned.
        this();
        this.showId = showId;
    }

    public TvShowPayload(String showId, String locale) {
        this(showId);
        this.locale = locale;
    }

    public TvShowPayload(String showId, String locale, String title, String subtitle) {
        this(showId, locale);
        this.title = title;
        this.subTitle = subtitle;
    }

    /**
     * Has no initializer, so declaring it below the constructors does not reset the title assigned
     * at construction.
     */
    private String title;

    @Override
    public void toXML(XmlSerializer dst) throws IOException {
        // A null value is written as an empty string, so all four attributes are always present; a
        // reader gets "" where the sender had null.
        new XMLBuilderNode(dst, ExtensionType.TV_SHOW.toXML())
                .attr("showID", showId != null ? showId : "")
                .attr("locale", locale != null ? locale : "")
                .attr("title", title != null ? title : "")
                .attr("subtitle", subTitle != null ? subTitle : "")
                .end();
    }

    @Override
    public boolean validate() {
        // Only the show id is required; locale, title and subtitle may all be null.
        return showId != null;
    }

    @Override
    public void parseParentAttributes(Map<String, String> parentAttrs) {
        // No parent attrs
    }

    @Override
    public void addAttributesToParent(XmlSerializer serializer) {
        // No parent attrs
    }

    public String getLocale() {
        return locale;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }


    @Override
    protected void onReadFromParcel(Parcel in) {
        // Read order showId, locale, title, subTitle must match the write order below.
        showId = in.readString();
        locale = in.readString();
        title = in.readString();
        subTitle = in.readString();
    }

    @Override
    protected void onWriteToParcel(Parcel out) {
        out.writeString(showId);
        out.writeString(locale);
        out.writeString(title);
        out.writeString(subTitle);
    }

    @Override
    public Version getMaxKnownVersion() {
        return Version.V1;
    }
}
