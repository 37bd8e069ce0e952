/*
 * Adds movie details to a photo payload: duration, width, height, a streamable flag and a playback
 * URL. The Parcel form appends these after the PhotoPayload fields, while toXML writes only what
 * the superclass writes. validate() accepts either a valid photo part or complete movie data, but
 * isProcessed() needs both.
 */
package com.path.messagebase.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.messagebase.extensions.ExtensionType;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlSerializer;

public class VideoPayload extends PhotoPayload implements Parcelable, Serializable {
    /**
     * Typed as a PhotoPayload creator, but it builds VideoPayload instances.
     */
    public static final Parcelable.Creator<PhotoPayload> CREATOR = creatorCreator(VideoPayload.class);

    /**
     * With duration 0 and height -1 by default, hasMovieData() is false until real movie values
     * are set.
     */
    private float duration = 0;
    private int width = 1;
    private int height = -1;
    private boolean streamable;
    private String url;

    public VideoPayload() {
        super(ExtensionType.VIDEO);
    }

    @Override
    public void toXML(XmlSerializer serializer) throws IOException {
        // Only the superclass output is written, so duration, size, streamable and URL are not in
        // the XML.
        super.toXML(serializer);
    }

    public float getDuration() {
        return duration;
    }

    @Override
    protected void onWriteToParcel(Parcel out) {
        // Superclass fields go first, then the movie fields in the fixed order that
        // onReadFromParcel reads back.
        super.onWriteToParcel(out);
        out.writeFloat(duration);
        out.writeInt(width);
        out.writeInt(height);
        // The boolean is stored as one byte, 1 or 0.
        out.writeByte((byte) (streamable ? 1 : 0));
        out.writeString(url);
    }

    @Override
    protected void onReadFromParcel(Parcel in) {
        super.onReadFromParcel(in);
        duration = in.readFloat();
        width = in.readInt();
        height = in.readInt();
        streamable = in.readByte() == 1;
        url = in.readString();
    }

    /**
     * Copies only the movie fields; photo fields from the superclass are left as they are.
     */
    public void copyMovieInfoFrom(VideoPayload sourcePayload) {
        this.duration = sourcePayload.getDuration();
        this.width = sourcePayload.getWidth();
        this.height = sourcePayload.getHeight();
        this.streamable = sourcePayload.isStreamable();
        this.url = sourcePayload.getUrl();
    }

    public boolean isReadyForPlayback() {
        // Stricter than hasMovieData(): an empty URL counts as not ready here.
        return this.url != null && !"".equals(this.url);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean validate() {
        // An OR, so a payload whose photo part is valid passes even with no movie data.
        return super.validate() || validateMovie();
    }

    private boolean validateMovie() {
        return hasMovieData();
    }

    private boolean hasMovieData() {
        // All three numbers must be positive and the URL non-null; for example duration 3.5, width
        // 640 and height 480 with an empty URL pass here.
        return this.duration > 0 && this.width > 0 && this.height > 0 && this.url != null;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    @Override
    public boolean isProcessed() {
        // Both the superclass's processed state and complete movie data are needed.
        return super.isProcessed() && hasMovieData();
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isStreamable() {
        return streamable;
    }

    public void setStreamable(boolean streamable) {
        this.streamable = streamable;
    }
}
