/*
 * Turns XML message extension elements into payload objects, with one nested holder class for each
 * payload kind. Each holder creates a single PathPayloadParserAdapter subclass on its first
 * getParser call and returns that same instance on every later call. The adapter works through
 * callbacks on a shared field, tmp. onStart creates a fresh payload and reads the start tag's
 * attributes, parseElement handles the child elements it recognises and returns false for the
 * rest, onText receives the element's text, and getResult hands the payload back. Because
 * parseElement, onText and getResult all use tmp, onStart must run first for each element, and one
 * element's parse must finish before the next begins on the same instance. Most attribute and
 * number errors are caught and then logged or dropped, so the affected setter is simply not
 * called.
 */
package com.path.messaging.payloads;

import com.path.common.util.Ln;
import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.payloads.AudioPayload;
import com.path.messagebase.payloads.BookPayload;
import com.path.messagebase.payloads.CallPayload;
import com.path.messagebase.payloads.FakeTextPayload;
import com.path.messagebase.payloads.InvitationPayload;
import com.path.messagebase.payloads.MapPayload;
import com.path.messagebase.payloads.MetadataPayload;
import com.path.messagebase.payloads.MoviePayload;
import com.path.messagebase.payloads.MusicPayload;
import com.path.messagebase.payloads.NaiPayload;
import com.path.messagebase.payloads.NudgePayload;
import com.path.messagebase.payloads.PathPayload;
import com.path.messagebase.payloads.PhotoPayload;
import com.path.messagebase.payloads.PlacePayload;
import com.path.messagebase.payloads.PremiumPayload;
import com.path.messagebase.payloads.ReadPayload;
import com.path.messagebase.payloads.StickerPayload;
import com.path.messagebase.payloads.SystemTextPayload;
import com.path.messagebase.payloads.TextPayload;
import com.path.messagebase.payloads.TvShowPayload;
import com.path.messagebase.payloads.TypingPayload;
import com.path.messagebase.payloads.VideoPayload;
import com.path.messaging.providers.PathExtensionProvider;
import com.path.messaging.util.XmppUtil;

import java.io.IOException;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Suppresses unchecked warnings across every holder in this file. Several getParser methods return
 * the raw PathPayloadParserAdapter type, and Text casts its result to PathPayload.
 */
@SuppressWarnings("unchecked")
public class PathParsers {

    /**
     * Reads a typing element whose only data is its status attribute. No child or text content is
     * used.
     */
    public static class Typing {

        /**
         * Shared by all callers. It stays null until the first getParser call and keeps the same
         * adapter after that; every holder below follows the same pattern.
         */
        private static PathPayloadParserAdapter<TypingPayload> parser;

        /**
         * Builds the adapter only while parser is still null, so every caller gets the same object
         * and shares its tmp field.
         */
        public static PathPayloadParserAdapter<TypingPayload> getParser() {
            if (parser == null) parser = new PathPayloadParserAdapter<TypingPayload>() {
                // The payload under construction. onStart sets it and getResult clears it.
                TypingPayload tmp;

                @Override
                protected String getElementName() {
                    return ExtensionType.TYPING.toXML();
                }

                @Override
                protected String getElementNamespace() {
                    // Every holder in this file returns null here, and the Video and Photo parsers
                    // read the namespace straight from the parser instead.
                    return null;
                }

                @Override
                protected void onStart(XmlPullParser xpp) {
                    // A new payload is made for each element, so values from an earlier typing
                    // element never carry over.
                    tmp = new TypingPayload();
                    String state = xpp.getAttributeValue(null, "status");
                    // Only the exact string "1" turns status on. A missing attribute, "0", "true"
                    // or any other value all give false.
                    tmp.setStatus("1".equals(state));
                }

                @Override
                protected boolean parseElement(String elementName, XmlPullParser xpp) throws IOException, XmlPullParserException {
                    // Returns false for every child element, because nothing inside a typing
                    // element is read here.
                    return false;
                }

                @Override
                protected TypingPayload getResult() {
                    // Hands out the payload and drops the reference, so a second getResult without
                    // a new onStart returns null.
                    TypingPayload result = tmp;
                    tmp = null;
                    return result;
                }

                @Override
                protected void onText(String elementText) {
                }
            };
            return parser;
        }
    }

    /**
     * Builds an AudioPayload from the start tag's attributes and takes the element's text as the
     * audio URL.
     */
    public static class Audio {

        private static PathPayloadParserAdapter<AudioPayload> parser;

        public static PathPayloadParserAdapter<AudioPayload> getParser() {
            if (parser == null) parser = new PathPayloadParserAdapter<AudioPayload>() {
                AudioPayload tmp;

                @Override
                protected String getElementName() {
                    return ExtensionType.AUDIO.toXML();
                }

                @Override
                protected String getElementNamespace() {
                    return null;
                }

                @Override
                protected void onStart(XmlPullParser xpp) {
                    tmp = new AudioPayload();
                    // itemID is passed on as read, which is null when the attribute is absent.
                    tmp.setItemId(xpp.getAttributeValue(null, "itemID"));

                    // The outer catch logs anything the attribute handling throws, so one bad
                    // attribute does not stop onStart from finishing.
                    try {
                        String duration = xpp.getAttributeValue(null, "duration");
                        if (duration != null) {
                            // A duration that does not parse as a float, such as "1:30", is
                            // dropped silently and setDuration is not called.
                            try {
                                tmp.setDuration(Float.parseFloat(duration));
                            } catch (Throwable t) {
                            }
                        }
                        String streamable = xpp.getAttributeValue(null, "streamable");
                        if (streamable != null) {
                            // Lower-casing with the default locale makes "TRUE" and "True" match
                            // as well.
                            streamable = streamable.toLowerCase(Locale.getDefault());
                            // Only "true" or "1" set streamable to true, and any other present
                            // value sets it to false. An absent attribute leaves streamable unset.
                            tmp.setStreamable("true".equals(streamable) ||
                                    "1".equals(streamable));
                        }
                    } catch (Throwable t) {
                        Ln.e(t, "AudioPayload cannot parse");
                    }
                }

                @Override
                protected boolean parseElement(String elementName, XmlPullParser xpp) throws IOException, XmlPullParserException {
                    return false;
                }

                @Override
                protected AudioPayload getResult() {
                    AudioPayload result = tmp;
                    tmp = null;
                    return result;
                }

                @Override
                protected void onText(String elementText) {
                    // The element text becomes the URL. This needs tmp to exist already from
                    // onStart.
                    tmp.setUrl(elementText);
                }
            };
            return parser;
        }
    }

    /**
     * Builds a VideoPayload from its attributes, its image children and a movie child that carries
     * the playback details and the URL.
     */
    public static class Video {

        private static PathPayloadParserAdapter<VideoPayload> parser;

        public static PathPayloadParserAdapter getParser() {
            if (parser == null) parser = new PathPayloadParserAdapter<VideoPayload>() {
                VideoPayload tmp;

                @Override
                protected String getElementName() {
                    return ExtensionType.VIDEO.toXML();
                }

                @Override
                protected String getElementNamespace() {
                    return null;
                }

                @Override
                protected void onStart(XmlPullParser xpp) {
                    tmp = new VideoPayload();
                    // The version comes from the element's namespace and later decides which image
                    // children are kept.
                    tmp.setVersionFromNamespace(xpp.getNamespace());

                    tmp.setItemId(xpp.getAttributeValue(null, "itemID"));
                    // tinyThumbnail is stored as the attribute string without being decoded here.
                    tmp.setBase64photo(xpp.getAttributeValue(null, "tinyThumbnail"));
                    String thumbnailWidth = xpp.getAttributeValue(null, "thumbnailWidth");
                    String thumbnailHeight = xpp.getAttributeValue(null, "thumbnailHeight");

                    try {
                        // Height is parsed before width, so a bad or missing height also skips the
                        // width. Integer.parseInt(null) throws NumberFormatException, which lands
                        // in this catch and is logged.
                        tmp.setThumbnailHeight(Integer.parseInt(thumbnailHeight));
                        tmp.setThumbnailWidth(Integer.parseInt(thumbnailWidth));
                    } catch (Throwable t) {
                        Ln.e(t, "cannot read thumbnail values in photo");
                    }
                }

                @Override
                protected boolean parseElement(String elementName, XmlPullParser xpp) throws IOException, XmlPullParserException {
                    // An image child is filled from the parser and kept only if it validates and
                    // either the payload is V1 or the image's size is original. For any other
                    // version, images of other sizes are discarded.
                    if ("image".equals(elementName)) {
                        PhotoPayload.Image image = new PhotoPayload.Image();
                        image.fillFromXml(xpp);
                        if (image.validate()) {
                            if (tmp.getVersion() == PathPayload.Version.V1 || image.getSize() == PhotoPayload.Size.original) {
                                tmp.addImage(image);
                            }
                        }
                        // Returns true even when the image was dropped, because the child was
                        // still read.
                        return true;

                    } else if ("movie".equals(elementName)) {
                        // Checks that the parser is on a movie start tag. If it is not, require
                        // throws XmlPullParserException.
                        xpp.require(XmlPullParser.START_TAG, null, "movie");
                        try {
                            // Each numeric attribute has its own try, so one bad value does not
                            // block the others. A missing duration makes parseDouble throw
                            // NullPointerException, which is swallowed. The double is narrowed to
                            // float.
                            tmp.setDuration((float)Double.parseDouble(xpp.getAttributeValue(null, "duration")));
                        } catch (Throwable t) {}
                        try {
                            tmp.setWidth(Integer.parseInt(xpp.getAttributeValue(null, "width")));
                        } catch (Throwable t) {}
                        try {
                            tmp.setHeight(Integer.parseInt(xpp.getAttributeValue(null, "height")));
                        } catch (Throwable t) {}
                        // streamable follows the same case-insensitive "true" or "1" rule as
                        // audio.
                        String streamable = xpp.getAttributeValue(null, "streamable");
                        if (streamable != null) {
                            streamable = streamable.toLowerCase(Locale.getDefault());
                            tmp.setStreamable("true".equals(streamable) || "1".equals(streamable));
                        }

                        // Walks the movie element's content until the first END_TAG, which is
                        // taken as the end of movie. Nested start tags go to consumeUnknownNode,
                        // and the loop relies on that call moving past the nested element so its
                        // end tag is not mistaken for the movie's.
                        while (true) {
                            int type = xpp.next();
                            if (type == XmlPullParser.END_TAG) {
                                break;
                            } else if (type == XmlPullParser.START_TAG) {
                                PathExtensionProvider.consumeUnknownNode(xpp);
                            } else if (type == XmlPullParser.TEXT) {
                                String text = xpp.getText();
                                // Only text that begins with "http" becomes the URL, so whitespace
                                // between tags is ignored, and so is text with leading spaces
                                // before the address. If several matching text events arrive, the
                                // last one wins.
                                if (text != null && text.startsWith("http")) {
                                    tmp.setUrl(xpp.getText());
                                }
                            } else if (type == XmlPullParser.END_DOCUMENT) {
                                // Running out of input inside movie raises an error instead of
                                // looping forever.
                                throw new XmlPullParserException("premature end of xml document");
                            }
                        }
                        return true;
                    }
                    return false;
                }

				@Override
				protected VideoPayload getResult() {
					// Returns tmp without clearing it, so the finished payload stays referenced by
					// this shared adapter until the next onStart replaces it.
					return tmp;
				}

                @Override
				protected void onText(String elementText) {
                }
            };
            return parser;
        }
    }

    /**
     * Handles attributes and image children the same way as Video, but has no movie child.
     */
    public static class Photo {

        private static PathPayloadParserAdapter<PhotoPayload> parser;

        public static PathPayloadParserAdapter getParser() {
            if (parser == null) parser = new PathPayloadParserAdapter<PhotoPayload>() {
                PhotoPayload tmp;

                @Override
                protected String getElementName() {
                    return ExtensionType.PHOTO.toXML();
                }

                @Override
                protected String getElementNamespace() {
                    return null;
                }

                @Override
                protected void onStart(XmlPullParser xpp) {
                    tmp = new PhotoPayload();
                    tmp.setVersionFromNamespace(xpp.getNamespace());

                    tmp.setItemId(xpp.getAttributeValue(null, "itemID"));
                    tmp.setBase64photo(xpp.getAttributeValue(null, "tinyThumbnail"));
                    String thumbnailWidth = xpp.getAttributeValue(null, "thumbnailWidth");
                    String thumbnailHeight = xpp.getAttributeValue(null, "thumbnailHeight");

                    // As in Video, width is set only when height parsed first.
                    try {
                        tmp.setThumbnailHeight(Integer.parseInt(thumbnailHeight));
                        tmp.setThumbnailWidth(Integer.parseInt(thumbnailWidth));
                    } catch (Throwable t) {
                        Ln.e(t, "cannot read thumbnail values in photo");
                    }
                }

                @Override
                protected boolean parseElement(String elementName, XmlPullParser xpp) throws IOException, XmlPullParserException {
                    if ("image".equals(elementName)) {
                        PhotoPayload.Image image = new PhotoPayload.Image();
                        image.fillFromXml(xpp);
                        if (image.validate()) {
                            // V1 payloads keep every valid image, while other versions keep only
                            // valid images of size original.
                            if (tmp.getVersion() == PathPayload.Version.V1 || image.getSize() == PhotoPayload.Size.original) {
                                tmp.addImage(image);
                            }
                        }
                        // Returns true whether or not the image was kept.
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                protected PhotoPayload getResult() {
                    // Like Video, this does not clear tmp.
                    return tmp;
                }

                @Override
                protected void onText(String elementText) {
                }
            };
            return parser;
        }
    }

    /**
     * Builds a ReadPayload that carries only the itemID attribute.
     */
    public static class Read {

        private static PathPayloadParserAdapter<ReadPayload> parser;

        public static PathPayloadParserAdapter getParser() {
            if (parser == null) parser = new PathPayloadParserAdapter<ReadPayload>() {
                ReadPayload tmp;

                @Override
                protected String getElementName() {
                    return ExtensionType.READ.toXML();
                }

                @Override
                protected String getElementNamespace() {
                    return null;
                }

                @Override
                protected void onStart(XmlPullParser xpp) {
                    tmp = new ReadPayload();
                    // Scans the attributes by index and matches them by name. Any attribute other
                    // than itemID is ignored, and itemID stays unset when none is present.
                    for(int i = 0, limit = xpp.getAttributeCount(); i < limit; i++) {
                        String key = xpp.getAttributeName(i);
                        if ("itemID".equals(key)) {
                            tmp.setItemId(xpp.getAttributeValue(i));
                        }
                    }
                }

                @Override
                protected boolean parseElement(String elementName, XmlPullParser xpp) throws IOException, XmlPullParserException {
                    return false;
                }

                @Override
                protected ReadPayload getResult() {
                    ReadPayload result = tmp;
                    tmp = null;
                    return result;
                }

                @Override
                protected void onText(String elementText) {
                }
            };
            return parser;
        }
    }

    /**
     * Collects location, city and timestamp from the element's children.
     */
    public static class Metadata {
        private static PathPayloadParserAdapter<MetadataPayload> parser = null;
        public static PathPayloadParserAdapter<MetadataPayload> getParser() {
            if (parser == null) parser = new PathPayloadParserAdapter<MetadataPayload>() {
                MetadataPayload tmp = null;
                @Override
                protected String getElementName() {
                    return ExtensionType.METADATA.toXML();
                }

                @Override
                protected String getElementNamespace() {
                    return null;
                }

                @Override
                protected void onStart(XmlPullParser xpp) {
                    tmp = new MetadataPayload();
                }

                @Override
                protected boolean parseElement(String elementName, XmlPullParser xpp) throws IOException, XmlPullParserException {
                    // Matches on xpp.getName(), the parser's current element, rather than on the
                    // elementName argument. Each recognised child's text is read with
                    // safeNextText.
                    if ("location".equals(xpp.getName())) {
                        tmp.setLocation(XmppUtil.safeNextText(xpp));
                    } else if ("city".equals(xpp.getName())) {
                        tmp.setCity(XmppUtil.safeNextText(xpp));
                    } else if ("timestamp".equals(xpp.getName())) {
                        // The timestamp is passed on as the text that was read and is not parsed
                        // into a number here.
                        tmp.setTimestampString(XmppUtil.safeNextText(xpp));
                    } else {
                        // Any other child is reported as not handled.
                        return false;
                    }
                    return true;
                }

                @Override
                protected MetadataPayload getResult() {
                    MetadataPayload result = tmp;
                    tmp = null;
                    return result;
                }

                @Override
                protected void onText(String elementText) {
                }
            };
            return parser;
        }
    }

    /**
     * Produces a PremiumPayload with nothing read into it: no attributes, children or text are
     * looked at, so the element's presence is all it records.
     */
    public static class Premium {

        private static PathPayloadParserAdapter<PremiumPayload> parser;

        public static PathPayloadParserAdapter<PremiumPayload> getParser() {
            if (parser == null) parser = new PathPayloadParserAdapter<PremiumPayload>() {
                PremiumPayload tmp;

                @Override
                protected String getElementName() {
                    return ExtensionType.PREMIUM.toXML();
                }

                @Override
                protected String getElementNamespace() {
                    return null;
                }

                @Override
                protected void onStart(XmlPullParser xpp) {
                    tmp = new PremiumPayload();
                }

                @Override
                protected boolean parseElement(String elementName, XmlPullParser xpp) throws IOException, XmlPullParserException {
                    return false;
                }

                @Override
                protected PremiumPayload getResult() {
                    PremiumPayload result = tmp;
                    tmp = null;
                    return result;
                }

                @Override
                protected void onText(String elementText) {

                }
            };
            return parser;
        }
    }

    /**
     * Builds a SystemTextPayload whose text comes from either a text child or the element's own
     * text.
     */
    public static class System {

        private static PathPayloadParserAdapter<SystemTextPayload> parser;

        public static PathPayloadParserAdapter<SystemTextPayload> getParser() {
            if (parser == null) parser = new PathPayloadParserAdapter<SystemTextPayload>() {
                SystemTextPayload tmp;
                @Override
                protected String getElementName() {
                    return ExtensionType.SYSTEM.toXML();
                }

                @Override
                protected String getElementNamespace() {
                    return null;
                }

                @Override
                protected void onStart(XmlPullParser xpp) {
                    tmp = new SystemTextPayload();
                }

                @Override
                protected boolean parseElement(String elementName, XmlPullParser xpp) throws IOException, XmlPullParserException {
                    if ("text".equals(elementName)) {
                        // A text child and direct element text both set the same field, so
                        // whichever is delivered last wins.
                        tmp.setText(XmppUtil.safeNextText(xpp));
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                protected SystemTextPayload getResult() {
                    SystemTextPayload result = tmp;
                    tmp = null;
                    return result;
                }

                @Override
                protected void onText(String elementText) {
                    // Overwrites any text already taken from a text child.
                    tmp.setText(elementText);
                }
            };
            return parser;
        }
    }

    /**
     * Parses a <text> node into a text payload, or into a nudge, nai or call payload
     * when its "type" attribute names one of those.
     */
    public static class Text {
        private static PathPayloadParserAdapter<PathPayload> parser;

        public static PathPayloadParserAdapter<PathPayload> getParser() {
            if (parser == null) parser = new PathPayloadParserAdapter<PathPayload>() {
                // Declared as FakeTextPayload so it can hold the TextPayload, NudgePayload,
                // NaiPayload or CallPayload that onStart may assign.
                FakeTextPayload tmp;

                @Override
                protected String getElementName() {
                    return ExtensionType.TEXT.toXML();
                }

                @Override
                protected String getElementNamespace() {
                    return null;
                }

                @Override
                protected void onStart(XmlPullParser xpp) {
                    // A plain TextPayload is created first and is replaced only by a "type" value
                    // naming a nudge, nai or call. The phoneNumber attribute is applied only if
                    // "type" came earlier in attribute order, because tmp must already be a
                    // CallPayload when phoneNumber is read.
                    tmp = new TextPayload();
                    // getAttributeCount returns -1 when the parser is not on a start tag, and this
                    // check skips the loop in that case as well.
                    if (xpp.getAttributeCount() > 0) {
                        for (int i = 0; i < xpp.getAttributeCount(); i++) {
                            String attributeValue = xpp.getAttributeValue(i);
                            if ("type".equals(xpp.getAttributeName(i))) {
                                // Any type value that names none of the three kinds leaves the
                                // plain TextPayload in place.
                                if (ExtensionType.NUDGE.toXML().equals(attributeValue)) {
                                    tmp = new NudgePayload();
                                } else if (ExtensionType.NAI.toXML().equals(attributeValue)) {
                                    tmp = new NaiPayload();
                                } else if (ExtensionType.CALL.toXML().equals(attributeValue)) {
                                    tmp = new CallPayload();
                                }
                            } else if ("phoneNumber".equals(xpp.getAttributeName(i))
                                    && tmp instanceof CallPayload) {
                                ((CallPayload) tmp).setPhoneNumber(attributeValue);
                            }
                        }
                    }
                }

                @Override
                protected boolean parseElement(String elementName, XmlPullParser xpp) throws IOException, XmlPullParserException {
                    if ("text".equals(elementName)) {
                        // The text child and onText write the same field, so the later one
                        // overwrites the earlier.
                        tmp.setText(XmppUtil.safeNextText(xpp));
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                protected PathPayload getResult() {
                    FakeTextPayload result = tmp;
                    tmp = null;
                    // The cast fits the FakeTextPayload field to the adapter's PathPayload type.
                    // tmp is cleared first, so a repeat getResult returns null.
                    return (PathPayload) result;
                }

                @Override
                protected void onText(String elementText) {
                    tmp.setText(elementText);
                }
            };
            return parser;
        }

    }

    /**
     * Builds a StickerPayload from its attributes and takes the element text as the base URL.
     */
    public static class Sticker {

        private static PathPayloadParserAdapter<StickerPayload> parser;

        public static PathPayloadParserAdapter<StickerPayload> getParser() {
            if (parser == null) parser = new PathPayloadParserAdapter<StickerPayload>() {
                StickerPayload tmp;

                @Override
                protected String getElementName() {
                    return ExtensionType.STICKER.toXML();
                }

                @Override
                protected String getElementNamespace() {
                    return null;
                }

                @Override
                protected void onStart(XmlPullParser xpp) {
                    tmp = new StickerPayload();

                    for(int i = 0, limit = xpp.getAttributeCount(); i < limit; i++) {
                        String key = xpp.getAttributeName(i);
                        if ("stickerID".equals(key)) {
                            tmp.setStickerId(xpp.getAttributeValue(i));
                        } else if ("packID".equals(key)) {
                            tmp.setPackId(xpp.getAttributeValue(i));
                        } else if ("width".equals(key)) {
                            // A width or height that is not a number is ignored without logging,
                            // and that dimension stays unset.
                            try { tmp.setWidth(Integer.parseInt(xpp.getAttributeValue(i))); } catch (Throwable t) {}
                        } else if ("height".equals(key)) {
                            try { tmp.setHeight(Integer.parseInt(xpp.getAttributeValue(i))); } catch (Throwable t) {}
                        } else if ("isDirectional".equals(key)) {
                            try {
                                String isDirectional = xpp.getAttributeValue(i);
                                // Only "1" or a lower-case "true" count as directional. Unlike
                                // audio's streamable, "TRUE" gives false here.
                                tmp.setIsDirectional("1".equals(isDirectional) || "true".equals(isDirectional));
                            } catch (Throwable t) {}
                        }
                    }
                }

                @Override
                protected boolean parseElement(String elementName, XmlPullParser xpp) throws IOException, XmlPullParserException {
                    return false;
                }

                @Override
                protected StickerPayload getResult() {
                    StickerPayload result = tmp;
                    tmp = null;
                    return result;
                }

                @Override
                protected void onText(String elementText) {
                    // Null and empty text are skipped, so setBaseUrl is not called for an empty
                    // element.
                    if(elementText != null && !"".equals(elementText)) {
                        // Removes exactly one trailing slash: "base/" becomes "base", but "base//"
                        // becomes "base/".
                        if(elementText.charAt(elementText.length() - 1) == '/') {
                            elementText = elementText.substring(0, elementText.length() - 1);
                        }
                        tmp.setBaseUrl(elementText);
                    }
                }
            };
            return parser;
        }
    }

    /**
     * Builds a PlacePayload from placeID, title and coordinate attributes.
     */
    public static class Place {

        private static PathPayloadParserAdapter<PlacePayload> parser;

        public static PathPayloadParserAdapter<PlacePayload> getParser() {
            if (parser == null) parser = new PathPayloadParserAdapter<PlacePayload>() {
                PlacePayload tmp;

                @Override
                protected String getElementName() {
                    return ExtensionType.PLACE.toXML();
                }

                @Override
                protected String getElementNamespace() {
                    return null;
                }

                @Override
                protected void onStart(XmlPullParser xpp) {
                    tmp = new PlacePayload();

                    try {
                        tmp.setPlaceId(xpp.getAttributeValue(null, "placeID"));
                        tmp.setTitle(xpp.getAttributeValue(null, "title"));

                        String lat = xpp.getAttributeValue(null, "latitude");
                        String lng = xpp.getAttributeValue(null, "longitude");

                        // Each coordinate is parsed on its own, so a bad latitude is logged and
                        // skipped while a valid longitude is still stored. An absent coordinate is
                        // skipped without logging.
                        if (lat != null) {
                            try {
                                // Parsed as a double and then narrowed to float, which keeps only
                                // about seven significant digits, so the finer digits of a value
                                // such as 37.7749295 are lost.
                                tmp.setLat((float) Double.parseDouble(lat));
                            } catch (Throwable t) {
                                Ln.e(t, "error while parsing lat float %s", lat);
                            }
                        }

                        if (lng != null) {
                            try {
                                tmp.setLng((float) Double.parseDouble(lng));
                            } catch (Throwable t) {
                                Ln.e(t, "error while parsing lng float %s", lng);
                            }
                        }
                    } catch (Throwable t) {
                        // Covers the attribute reads and setters. Number errors are already caught
                        // and logged by the inner catches.
                        Ln.e(t, "PlacePayload cannot get attribute placeID");
                    }
                }

                @Override
                protected boolean parseElement(String elementName, XmlPullParser xpp) throws IOException, XmlPullParserException {
                    return false;
                }

                @Override
                protected PlacePayload getResult() {
                    PlacePayload result = tmp;
                    tmp = null;
                    return result;
                }

                @Override
                protected void onText(String elementText) {
                }
            };
            return parser;
        }
    }

    /**
     * Builds a TvShowPayload from the showID, locale, title and subtitle attributes. An absent
     * attribute passes null to its setter.
     */
    public static class TvShow {

        private static PathPayloadParserAdapter<TvShowPayload> parser;

        public static PathPayloadParserAdapter<TvShowPayload> getParser() {
            if (parser == null) parser = new PathPayloadParserAdapter<TvShowPayload>() {
                TvShowPayload tmp;

                @Override
                protected String getElementName() {
                    return ExtensionType.TV_SHOW.toXML();
                }

                @Override
                protected String getElementNamespace() {
                    return null;
                }

                @Override
                protected void onStart(XmlPullParser xpp) {
                    tmp = new TvShowPayload();

                    // One try covers all four setters, so a throw from an earlier one skips the
                    // later ones. The log message names showID whichever step failed.
                    try {
                        tmp.setShowId(xpp.getAttributeValue(null, "showID"));
                        tmp.setLocale(xpp.getAttributeValue(null, "locale"));
                        tmp.setTitle(xpp.getAttributeValue(null, "title"));
                        tmp.setSubTitle(xpp.getAttributeValue(null, "subtitle"));
                    } catch (Throwable t) {
                        Ln.e(t, "TvShowPayload cannot get attribute showID");
                    }
                }

                @Override
                protected boolean parseElement(String elementName, XmlPullParser xpp) throws IOException, XmlPullParserException {
                    return false;
                }

                @Override
                protected TvShowPayload getResult() {
                    TvShowPayload result = tmp;
                    tmp = null;
                    return result;
                }

                @Override
                protected void onText(String elementText) {
                }
            };
            return parser;
        }
    }

    /**
     * Has the same shape as TvShow, keyed by musicID and with an extra country attribute.
     */
    public static class Music {

        private static PathPayloadParserAdapter<MusicPayload> parser;

        public static PathPayloadParserAdapter<MusicPayload> getParser() {
            if (parser == null) parser = new PathPayloadParserAdapter<MusicPayload>() {
                MusicPayload tmp;

                @Override
                protected String getElementName() {
                    return ExtensionType.MUSIC.toXML();
                }

                @Override
                protected String getElementNamespace() {
                    return null;
                }

                @Override
                protected void onStart(XmlPullParser xpp) {
                    tmp = new MusicPayload();

                    // A failure in any of the five setters ends here and skips the setters after
                    // it.
                    try {
                        tmp.setMusicId(xpp.getAttributeValue(null, "musicID"));
                        tmp.setLocale(xpp.getAttributeValue(null, "locale"));
                        tmp.setCountry(xpp.getAttributeValue(null, "country"));
                        tmp.setTitle(xpp.getAttributeValue(null, "title"));
                        tmp.setSubTitle(xpp.getAttributeValue(null, "subtitle"));
                    } catch (Throwable t) {
                        Ln.e(t, "boPayload cannot get attribute musicID");
                    }
                }

                @Override
                protected boolean parseElement(String elementName, XmlPullParser xpp) throws IOException, XmlPullParserException {
                    return false;
                }

                @Override
                protected MusicPayload getResult() {
                    MusicPayload result = tmp;
                    tmp = null;
                    return result;
                }

                @Override
                protected void onText(String elementText) {
                }
            };
            return parser;
        }
    }

    /**
     * Has the same shape as TvShow, keyed by movieID.
     */
    public static class Movie {

        private static PathPayloadParserAdapter<MoviePayload> parser;

        public static PathPayloadParserAdapter<MoviePayload> getParser() {
            if (parser == null) parser = new PathPayloadParserAdapter<MoviePayload>() {
                MoviePayload tmp;

                @Override
                protected String getElementName() {
                    return ExtensionType.MOVIE.toXML();
                }

                @Override
                protected String getElementNamespace() {
                    return null;
                }

                @Override
                protected void onStart(XmlPullParser xpp) {
                    tmp = new MoviePayload();

                    // A failure in any setter skips the ones after it.
                    try {
                        tmp.setMovieId(xpp.getAttributeValue(null, "movieID"));
                        tmp.setLocale(xpp.getAttributeValue(null, "locale"));
                        tmp.setTitle(xpp.getAttributeValue(null, "title"));
                        tmp.setSubTitle(xpp.getAttributeValue(null, "subtitle"));
                    } catch (Throwable t) {
                        Ln.e(t, "MoviePayload cannot get attribute movieID");
                    }
                }

                @Override
                protected boolean parseElement(String elementName, XmlPullParser xpp) throws IOException, XmlPullParserException {
                    return false;
                }

                @Override
                protected MoviePayload getResult() {
                    MoviePayload result = tmp;
                    tmp = null;
                    return result;
                }

                @Override
                protected void onText(String elementText) {
                }
            };
            return parser;
        }
    }

    /**
     * Builds a MapPayload with an itemID and a list of person entries, one for each person child.
     */
    public static class Map {

        private static PathPayloadParserAdapter<MapPayload> parser;

        public static PathPayloadParserAdapter<MapPayload> getParser() {
            if (parser == null) parser = new PathPayloadParserAdapter<MapPayload>() {
                MapPayload tmp;

                @Override
                protected String getElementName() {
                    return ExtensionType.MAP.toXML();
                }

                @Override
                protected String getElementNamespace() {
                    return null;
                }

                @Override
                protected void onStart(XmlPullParser xpp) {
                    tmp = new MapPayload();

                    for(int i = 0, limit = xpp.getAttributeCount(); i < limit; i++) {
                        String key = xpp.getAttributeName(i);
                        if ("itemID".equals(key)) {
                            tmp.setItemId(xpp.getAttributeValue(i));
                        }
                    }
                }

                @Override
                protected boolean parseElement(String elementName, XmlPullParser xpp) throws IOException, XmlPullParserException {
                    // Each person's latitude, longitude and personID are stored as strings without
                    // parsing. Any other attribute is logged and skipped.
                    if ("person".equals(elementName)) {
                        MapPayload.Person person = new MapPayload.Person();
                        for(int i = 0, limit = xpp.getAttributeCount(); i < limit; i++) {
                            String key = xpp.getAttributeName(i);
                            if ("latitude".equals(key)) {
                                person.setLatitude(xpp.getAttributeValue(i));
                            } else if ("longitude".equals(key)) {
                                person.setLongitude(xpp.getAttributeValue(i));
                            } else if ("personID".equals(key)) {
                                person.setPersonId(xpp.getAttributeValue(i));
                            } else {
                                Ln.e("MAP_PAYLOAD uknown attribute for person %s ", key);
                            }
                        }
                        // Advances one event past the person start tag. For an empty element
                        // written as a self-closing person tag, that event is the person's own end
                        // tag.
                        xpp.next();
                        // A person is added even when it carried none of the known attributes.
                        tmp.getPersonList().add(person);
                        return true;
                    }
                    return false;
                }

                @Override
                protected MapPayload getResult() {
                    MapPayload result = tmp;
                    tmp = null;
                    return result;
                }

                @Override
                protected void onText(String elementText) {
                }
            };
            return parser;
        }
    }

    /**
     * Builds an InvitationPayload from the node attribute and a participants list of usernames.
     */
    public static class Invitation {

        private static PathPayloadParserAdapter<InvitationPayload> parser;

        public static PathPayloadParserAdapter getParser() {
            if (parser == null) parser = new PathPayloadParserAdapter<InvitationPayload>() {
                InvitationPayload tmp;

                @Override
                protected String getElementName() {
                    return ExtensionType.INVITE.toXML();
                }

                @Override
                protected String getElementNamespace() {
                    return null;
                }

                @Override
                protected void onStart(XmlPullParser xpp) {
                    tmp = new InvitationPayload();
                    // Only the node attribute is read, and the node id stays unset when it is
                    // absent.
                    for (int i = 0, limit = xpp.getAttributeCount(); i < limit; i++) {
                        if ("node".equals(xpp.getAttributeName(i))) {
                            tmp.setNodeId(xpp.getAttributeValue(i));
                        }
                    }
                }

                @Override
                protected boolean parseElement(String elementName, XmlPullParser xpp) throws IOException, XmlPullParserException {
                    if ("participants".equals(elementName)) {
                        // Loops over the children of participants and adds each child's text as a
                        // username. The first END_TAG seen ends the loop, so this relies on
                        // safeNextText leaving the parser on the child's own end tag.
                        while (true) {
                            int i = xpp.next();
                            if (i == XmlPullParser.END_TAG) {
                                break;
                            } else if (i == XmlPullParser.START_TAG) {
                                // Child element names are not checked, so any child's text counts
                                // as a participant. Text between the children is ignored.
                                String participant = XmppUtil.safeNextText(xpp);
                                tmp.getUsernames().add(participant);
                            } else if (i == XmlPullParser.END_DOCUMENT) {
                                // Running out of input inside participants raises an error instead
                                // of looping forever.
                                throw new XmlPullParserException("premature end of xml document");
                            }
                        }
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                protected InvitationPayload getResult() {
                    InvitationPayload result = tmp;
                    tmp = null;
                    return result;
                }

                @Override
                protected void onText(String elementText) {
                }
            };
            return parser;
        }
    }

    /**
     * Has the same shape as Movie, keyed by bookID.
     */
    public static class Book {

        private static PathPayloadParserAdapter<BookPayload> parser;

        public static PathPayloadParserAdapter<BookPayload> getParser() {
            if (parser == null) parser = new PathPayloadParserAdapter<BookPayload>() {
                BookPayload tmp;

                @Override
                protected String getElementName() {
                    return ExtensionType.BOOK.toXML();
                }

                @Override
                protected String getElementNamespace() {
                    return null;
                }

                @Override
                protected void onStart(XmlPullParser xpp) {
                    tmp = new BookPayload();

                    // A failure in any setter skips the ones after it, and it is logged under
                    // bookID.
                    try {
                        tmp.setBookId(xpp.getAttributeValue(null, "bookID"));
                        tmp.setLocale(xpp.getAttributeValue(null, "locale"));
                        tmp.setTitle(xpp.getAttributeValue(null, "title"));
                        tmp.setSubTitle(xpp.getAttributeValue(null, "subtitle"));
                    } catch (Throwable t) {
                        Ln.e(t, "BookPayload cannot get attribute bookID");
                    }
                }

                @Override
                protected boolean parseElement(String elementName, XmlPullParser xpp) throws IOException, XmlPullParserException {
                    return false;
                }

                @Override
                protected BookPayload getResult() {
                    BookPayload result = tmp;
                    tmp = null;
                    return result;
                }

                @Override
                protected void onText(String elementText) {
                }
            };
            return parser;
        }
    }
}
