/*
 * Carries a song's artist and title: toXML puts the artist as the text of a value child with the
 * title as that child's title attribute, parcelling writes artist then title after the base
 * fields, and validate requires both to be non-null.
 */
package com.path.messagebase.payloads.presence;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.messagebase.extensions.presence.AmbientType;
import com.path.messagebase.helpers.XMLBuilderNode;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class MusicAmbientPayload extends AmbientPayload {

    public static final String KEY_TITLE = "title";
    /**
     * The artist, not the title, goes under the generic "value" element name; the title is
     * attached to that element as an attribute.
     */
    public static final String KEY_ARTIST = "value";

    private String artist;
    private String title;

    public MusicAmbientPayload() {
        super(AmbientType.MUSIC);
    }

    public MusicAmbientPayload(String artist, String title) {
        this();
        this.artist = artist;
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void addAttributesToParent(XmlSerializer serializer) {
        // nothing to do at the moment
    }

    @Override
    public void toXML(XmlSerializer serializer) throws IOException {
        XMLBuilderNode xmlBuilderNode = new XMLBuilderNode(serializer, getAmbientType().toXML()).attr("xmlns", getNamespace());
        xmlBuilderNode.child(KEY_ARTIST).attr(KEY_TITLE, title).text(artist).end();
        xmlBuilderNode.end();
    }

    @Override
    protected void onReadFromParcel(Parcel in) {
        this.artist = in.readString();
        this.title = in.readString();
    }

    @Override
    protected void onWriteToParcel(Parcel dest) {
        dest.writeString(artist);
        dest.writeString(title);
    }

    public static final Parcelable.Creator<MusicAmbientPayload> CREATOR = creatorCreator(MusicAmbientPayload.class);

    @Override
    public boolean validate() {
        // Only null is checked, so empty strings for artist or title still pass.
        return artist != null && title != null;
    }


}
