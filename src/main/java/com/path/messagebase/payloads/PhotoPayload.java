/*
 * Models a photo attached to a message: thumbnail dimensions, an item id, an optional base64 tiny
 * thumbnail, and a map of Image variants keyed by Size. Image.fillFromXml reads one variant from
 * XML, mapping its name attribute back to a Size through sizeXmlMap, and addImage stores it under
 * that Size. The payload's own toXML writes only the thumbnail attributes. Both the payload and
 * each Image are Parcelable; the images travel in a Bundle keyed by Size.xml, so each read must
 * mirror its write field for field. getBestAvailable picks the variant to show by ranking sizes
 * against the screen density.
 */
package com.path.messagebase.payloads;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.path.common.util.CommonsViewUtils;
import com.path.common.util.Ln;
import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.helpers.XMLBuilderNode;
import com.path.messageservice.XmppServiceResponse;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class PhotoPayload extends PathPayload implements PayloadWithFile {
    /**
     * Both dimensions must be above zero for validateThumbnail to pass; 0 means unknown.
     */
    private int thumbnailWidth = 0;
    private int thumbnailHeight = 0;
    private String itemId;
    private String base64photo;
    /**
     * At most one Image per Size, because addImage keys by the image's own size and replaces any
     * earlier entry.
     */
    Map<Size, Image> images = new HashMap<Size, Image>();

    public static final Parcelable.Creator<PhotoPayload> CREATOR = creatorCreator(PhotoPayload.class);

    public enum Size implements Serializable {
        mdpi("1x"),
        hdpi("1_5x"),
        xhdpi("2x"),
        original("original"),
        localOriginal("localOriginal"),
        localPreview("localPreview"),
        tinyPreview("tinyPreview")
        ;


        ;
        /**
         * The name used in the image XML's name attribute and as the Bundle key when parcelling.
         */
        String xml;

        Size(String xml) {
            this.xml = xml;
            // Registers every constant by its XML name so fillFromXml can turn a name attribute
            // back into a Size.
            sizeXmlMap.put(xml, this);
        }

        /**
         * Thresholds are exclusive: 320 dpi gives xhdpi, exactly 240 gives hdpi, and 160 or lower
         * gives mdpi.
         */
        public static Size getScaledSize(Resources resources) {
            int densityDpi = resources.getDisplayMetrics().densityDpi;

            if (densityDpi > 240) {
                return xhdpi;
            }
            if (densityDpi > 160) {
                return hdpi;
            }
            return mdpi;
        }
    }

    public static int getOneXHeightDp(Version version) {
        // Every version currently falls through to the same value.
        switch(version) {
            default:
                return 128;
        }
    }

    public static int getPayloadThumbMaxEdge(Version version) {
        // V2 payloads allow a larger thumbnail edge; every other version uses the smaller default.
        switch (version) {
            case V2:
                return 175;
            default:
                return 43;
        }
    }

    static Map<String, Size> sizeXmlMap = new HashMap<String, Size>();

    /**
     * One rendition of the photo: its Size slot, pixel dimensions, a type string and a URL or
     * local path.
     */
    public static class Image implements Parcelable, Serializable {
        public static final String TYPE_TINY_THUB = "tinythub";
        public static final String TYPE_ORIGINAL = "full";
        Size size;
        int width;
        int height;
        String type;
        String url;

        public Image(Size size, int width, int height, String type, String url) {
            this.size = size;
            this.width = width;
            this.height = height;
            this.type = type;
            this.url = url;
        }

        public Image(Parcel in) {
            initFromParcel(in);
        }

        public Image() {

        }

        /**
         * Expects the parser on an image start tag and leaves it on the matching end tag. Nested
         * elements are skipped whole, so the first END_TAG seen is the image's own.
         */
        public void fillFromXml(XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "image");
            try {
                // A missing or non-numeric attribute throws inside parseInt and is swallowed,
                // leaving the field at its previous value, 0 for a new Image.
                width = Integer.parseInt(parser.getAttributeValue(null, "width"));
            } catch (Exception e) {}

            try {
                height = Integer.parseInt(parser.getAttributeValue(null, "height"));
            } catch (Exception e) {}

            type = parser.getAttributeValue(null, "type");
            String sizeName = parser.getAttributeValue(null, "name");
            Ln.d(Size.hdpi.name());
            if (sizeName != null) {
                // An unknown name leaves size null, which later makes validate return false.
                size = sizeXmlMap.get(sizeName);
                if (size == null) {
                    System.out.println("MSG_PROBLEM could not find size for name " + sizeName);
                }
            }

            while(true) {
                int nextEvent = parser.next();

                if (nextEvent == XmlPullParser.END_TAG) {
                    return;
                }
                if (nextEvent == XmlPullParser.START_TAG) {
                    consumeUnknownNode(parser);
                } else if (nextEvent == XmlPullParser.TEXT) {
                    // The URL comes from the element's text; if text is split around skipped
                    // children, the last piece wins.
                    this.url= parser.getText();
                } else if (nextEvent == XmlPullParser.END_DOCUMENT) {
                    throw new XmlPullParserException("premature end of xml document");
                }
            }
        }

        /**
         * Skips one element and all of its descendants by recursing on each nested start tag,
         * returning with the parser on that element's end tag.
         */
        public static void consumeUnknownNode(XmlPullParser parser) throws IOException,XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, null);
            while(true) {
                int nextEvent = parser.next();

                if (nextEvent == XmlPullParser.END_TAG) {
                    return;
                }
                else if (nextEvent == XmlPullParser.START_TAG) {
                    consumeUnknownNode(parser);
                } else if (nextEvent == XmlPullParser.END_DOCUMENT) {
                    throw new XmlPullParserException("premature end of xml file");
                }
            }
        }

        /**
         * Writes the same attributes and text that fillFromXml reads, so the output can be parsed
         * back into an equal Image.
         */
        public void toXML(XmlSerializer serializer) throws IOException {
            new XMLBuilderNode(serializer, "image")
                    .attr("width", width)
                    .attr("height", height)
                    .attr("type", type)
                    .attr("name", size.xml)
                    .text(url)
                    .end();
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

        public Size getSize() {
            return size;
        }

        public void setSize(Size size) {
            this.size = size;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * An image is usable only with positive dimensions, non-empty type and URL, and a known
         * Size.
         */
        public boolean validate() {
            return this.width > 0 && this.height > 0 &&
                    this.type != null && !"".equals(type) &&
                    this.url != null && !"".equals(url) &&
                    this.size != null;
        }

        @Override public int describeContents() {
            return 0;
        }

        public static Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
            @Override
            public Image createFromParcel(Parcel in) {
                return new Image(in);
            }

            @Override
            public Image[] newArray(int size) {
                return new Image[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeString(type);
            dest.writeString(url);
            // The Size is stored by ordinal, so reordering the enum constants changes what
            // existing parcels decode to.
            dest.writeInt(size.ordinal());
        }

        private void initFromParcel(Parcel in) {
            this.width = in.readInt();
            this.height = in.readInt();
            this.type = in.readString();
            this.url = in.readString();
            int sizeIdx = in.readInt();
            // An out-of-range index leaves size null instead of throwing.
            if (sizeIdx > -1 && sizeIdx < Size.values().length)
                this.size = Size.values()[sizeIdx];
        }
    }

    public PhotoPayload() {
        super(ExtensionType.PHOTO);
    }

    @Override
    public PathPayload.Version getMaxKnownVersion() {
        return Version.V2;
    }

    protected PhotoPayload(ExtensionType extensionType) {
        super(extensionType);
    }

    @Override public void toXML(XmlSerializer serializer) throws IOException {
        // Only the thumbnail size and optional tiny thumbnail go into the element; images and
        // itemId are not written here.
        XMLBuilderNode builder = new XMLBuilderNode(serializer, getExtensionType().toXML())
                .attr("xmlns",getNamespaceForVersion(getVersion()))
                .attr("thumbnailWidth", thumbnailWidth)
                .attr("thumbnailHeight", thumbnailHeight);
        if(base64photo != null) {
            builder.attr("tinyThumbnail", base64photo);
        }
        builder.end();
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    public void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    @Override
    protected void onReadFromParcel(Parcel in) {
        // Clearing first keeps a reused instance from keeping variants that are absent from this
        // parcel.
        images.clear();
        Bundle bundle = in.readBundle();
        // The Bundle needs a class loader that can find Image before getParcelable can unmarshal
        // it.
        bundle.setClassLoader(XmppServiceResponse.getClassLoader());

        for(Size size : Size.values()) {
            Image image = bundle.getParcelable(size.xml);
            if (image != null)
                images.put(size, image);
        }

        // These reads must stay in the same order as the writes in onWriteToParcel.
        this.thumbnailWidth = in.readInt();
        this.thumbnailHeight = in.readInt();
        this.itemId = in.readString();
        this.base64photo = in.readString();
    }

    /**
     * Returns the image for the first listed size that is present. With no arguments or no matches
     * it returns null.
     */
    public Image getFirstAvailable(Size ... wantedSizes) {
        for(Size size : wantedSizes) {
            if (images.containsKey(size))
                return images.get(size);
        }
        return null;
    }

    /**
     * A local preview always wins. Otherwise the device's own density comes first, then the other
     * remote sizes, then the local original and tiny preview. An hdpi device holding only xhdpi
     * and mdpi images gets xhdpi.
     */
    public Image getBestAvailable(Resources resources) {
        switch (Size.getScaledSize(resources)) {
            case xhdpi: return getFirstAvailable(Size.localPreview, Size.xhdpi, Size.original, Size.hdpi, Size.mdpi, Size.localOriginal, Size.tinyPreview);
            case hdpi: return getFirstAvailable(Size.localPreview, Size.hdpi, Size.xhdpi, Size.original, Size.mdpi, Size.localOriginal, Size.tinyPreview);
            case mdpi: break;
        }
        return getFirstAvailable(Size.localPreview, Size.mdpi, Size.hdpi, Size.xhdpi, Size.original, Size.localOriginal, Size.tinyPreview);
    }

    public String getBase64photo() {
        return base64photo;
    }

    public void setBase64photo(String base64photo) {
        this.base64photo = base64photo;
    }

    @Override
    protected void onWriteToParcel(Parcel out) {
        Bundle bundle = new Bundle();
        for(Map.Entry<Size, Image> entry : images.entrySet()) {
            bundle.putParcelable(entry.getKey().xml, entry.getValue());
        }
        out.writeBundle(bundle);
        out.writeInt(this.thumbnailWidth);
        out.writeInt(this.thumbnailHeight);
        out.writeString(this.itemId);
        out.writeString(this.base64photo);
    }

    @Override public boolean validate() {
        // A payload passes with thumbnail dimensions alone, without any images.
        return validateThumbnail() || validateImages();
    }

    /**
     * Checks only the thumbnail dimensions, ignoring the images.
     */
    public boolean hasThumbnailInfo() {
        return validateThumbnail();
    }

    private boolean validateThumbnail() {
        return this.thumbnailHeight > 0 && this.thumbnailWidth > 0;
    }

    private boolean validateImages() {
        // Either the full remote set (xhdpi, mdpi and original) or a local original paired with
        // the remote original is enough.
        return this.images != null &&
                ((images.containsKey(Size.xhdpi)
                && images.containsKey(Size.mdpi)
                && images.containsKey(Size.original))
               || (images.containsKey(Size.localOriginal)
                && images.containsKey(Size.original)));
    }

    @Override public void parseParentAttributes(Map<String, String> attributes) {

    }

    @Override public void addAttributesToParent(XmlSerializer serializer) {

    }

    public void addImage(Image image) {
        this.images.put(image.size, image);
    }

    @Override public File getPostFile() {
        Image image = this.images.get(Size.localOriginal);
        // The local original's url holds a file path; without that entry nothing is posted.
        return image != null ? new File(image.url) : null;
    }

    @Override public Type getType() {
        return Type.photo;
    }

    @Override
    public boolean isProcessed() {
        // Counts as processed once any density-scaled variant exists; original or local sizes
        // alone do not count.
        return this.getFirstAvailable(Size.xhdpi, Size.mdpi, Size.hdpi) != null;
    }

    public Map<Size, Image> getImages() {
        return images;
    }

    public void deleteImage(Image image) {
        // Removes whatever is stored under the image's size, even if it is a different Image
        // object.
        images.remove(image.size);
    }

    public static Size densityDpiToPhotoPayloadSize(com.path.common.util.CommonsViewUtils$DisplayDensityDpi displayDensityDpi) {
        // xxhdpi shares the xhdpi variant, and any density not listed falls back to hdpi.
        switch (displayDensityDpi) {
            case xhdpi:
            case xxhdpi:
                return Size.xhdpi;
            case hdpi:
                return Size.hdpi;
            case mdpi:
                return Size.mdpi;
        }
        return Size.hdpi;
    }
}
