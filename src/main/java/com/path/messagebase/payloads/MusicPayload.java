/*
 * Holds a music reference as an id, locale, country, title and subtitle. It is written as a single
 * attribute-only XML element under the MUSIC extension tag and carried across Android parcels in a
 * fixed five-string order. The constructors chain so that the no-argument form always sets the
 * extension type first, and each longer overload adds fields on top. Validation passes as soon as
 * the id is non-null, whatever the other fields hold.
 */
package com.path.messagebase.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.helpers.XMLBuilderNode;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class MusicPayload extends PathPayload {
    /**
     * The reflective creator builds instances through the public no-argument constructor, so that
     * constructor must stay.
     */
    public static final Parcelable.Creator<MusicPayload> CREATOR = PathPayload.<MusicPayload>creatorCreator(MusicPayload.class);
    private String musicId;
    private String locale;
    private String country;
    private String title;
    private String subTitle;

    public MusicPayload() {
        super(ExtensionType.MUSIC);
    }

    public MusicPayload(String musicId) {
        this();
        this.musicId = musicId;
    }

    public MusicPayload(String musicId, String locale) {
        this(musicId);
        this.locale = locale;
    }

    public MusicPayload(String musicId, String locale, String country) {
        this(musicId, locale);
        this.country = country;
    }

    /**
     * This chains through the three-, two- and one-argument forms down to the no-argument one,
     * then sets the display fields last.
     */
    public MusicPayload(String musicId, String locale, String country, String title, String subTitle) {
        this(musicId, locale, country);
        this.title = title;
        this.subTitle = subTitle;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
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

    @Override
    public void toXML(XmlSerializer serializer) throws IOException {
        // Every attribute is always written; a null field becomes an empty string. For example,
        // MusicPayload("s1", null, "US") gives locale="", title="" and subtitle="" next to
        // musicID="s1" country="US".
        new XMLBuilderNode(serializer, ExtensionType.MUSIC.toXML())
                .attr("musicID", musicId == null ? "" : musicId)
                .attr("locale", locale == null ? "" : locale)
                .attr("country", country == null ? "" : country)
                .attr("title", title == null ? "" : title)
                .attr("subtitle", subTitle == null ? "" : subTitle)
                .end();
    }

    @Override
    public boolean validate() {
        // Only the id is checked, so a payload missing locale or country still validates.
        return musicId != null;
    }

    @Override
    public void parseParentAttributes(Map<String, String> parserAttributes) {
        // NOOP
    }

    @Override
    public void addAttributesToParent(XmlSerializer serializer) {
        // NOOP
    }

    @Override
    protected void onReadFromParcel(Parcel in) {
        // The five reads mirror the five writes in onWriteToParcel one for one, and adding a field
        // means adding it at the same position in both methods.
        musicId = in.readString();
        locale = in.readString();
        country = in.readString();
        title = in.readString();
        subTitle = in.readString();
    }

    @Override
    protected void onWriteToParcel(Parcel dest) {
        dest.writeString(musicId);
        dest.writeString(locale);
        dest.writeString(country);
        dest.writeString(title);
        dest.writeString(subTitle);
    }

    @Override
    public Version getMaxKnownVersion() {
        return Version.V1;
    }
}
