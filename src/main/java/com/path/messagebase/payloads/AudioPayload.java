/*
 * Holds an audio attachment: its duration, a streaming flag, a remote URL, an item id and a local
 * file to post. The XML output carries only the duration, while the parcel methods carry all five
 * values. The payload counts as processed once a non-empty URL is set, and as ready for playback
 * when it has that URL or a local file that exists.
 */
package com.path.messagebase.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.helpers.XMLBuilderNode;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class AudioPayload extends PathPayload implements PayloadWithFile {
    private static final int MS_PER_SECOND = 1000;
    public static final Parcelable.Creator<AudioPayload> CREATOR = creatorCreator(AudioPayload.class);

    private float duration;
    private boolean streamable;
    private String url;
    private File localFile;
    private String itemId;


    public AudioPayload() {
        super(ExtensionType.AUDIO);
    }

    @Override
    public void toXML(XmlSerializer s) throws IOException {
        new XMLBuilderNode(s, "audio")
            .attr("duration", duration)
            .end();
    }

    public boolean isReadyForPlayback() {
        // A non-empty url is enough; otherwise the local file must exist on disk at the moment of
        // the call.
        return (url != null && !"".equals(url)) || (localFile != null && localFile.exists());
    }

    @Override
    protected void onReadFromParcel(Parcel source) {
        duration = source.readFloat();
        streamable = source.readByte() == 1;
        url = source.readString();
        itemId = source.readString();
        // onWriteToParcel writes an empty path for a missing file, so an empty path reads back as
        // a null localFile.
        final String fileName = source.readString();
        if (fileName != null && !"".equals(fileName)) {
            localFile = new File(fileName);
        }
    }

    @Override
    protected void onWriteToParcel(Parcel dest) {
        // The order must match onReadFromParcel: duration, streamable as a 0 or 1 byte, url,
        // itemId, then the file path.
        dest.writeFloat(duration);
        dest.writeByte((byte) (streamable ? 1 : 0));
        dest.writeString(url);
        dest.writeString(itemId);
        dest.writeString(localFile == null ? "" : localFile.getAbsolutePath());
    }

    @Override
    public Version getMaxKnownVersion() {
        return Version.V1;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public boolean isStreamable() {
        return streamable;
    }

    public void setStreamable(boolean streamable) {
        this.streamable = streamable;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public File getLocalFile() {
        return localFile;
    }

    public void setLocalFile(File localFile) {
        this.localFile = localFile;
    }

    @Override
    public boolean validate() {
        // Zero and fractional negatives such as -0.5 pass; -1 and anything below it fail.
        return duration > -1;
    }

    @Override
    public void parseParentAttributes(Map<String, String> parentAttrs) {
    }

    @Override
    public void addAttributesToParent(XmlSerializer s) {
    }

    @Override
    public File getPostFile() {
        return localFile;
    }

    @Override
    public PayloadWithFile.Type getType() {
        return PayloadWithFile.Type.audio;
    }

    @Override
    public boolean isProcessed() {
        return url != null && !"".equals(url);
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setDurationInMilliseconds(long duration) {
        // Integer division first drops the last millisecond digit, then dividing by 100 gives
        // seconds to the hundredth: 12345 ms becomes 1234, then 12.34 seconds.
        setDuration((duration / 10) / 100.0f);
    }
}
