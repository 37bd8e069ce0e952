/*
 * Parses a <path> message extension from an XML pull parser into a PathExtension. Attributes on
 * the <path> element choose the extension type, the action type and the sender. Any remaining
 * attributes are passed to each child payload. Each child element is parsed by the adapter
 * registered under its tag name in a shared static map, and unknown children are skipped whole by
 * consumeUnknownNode. Valid payloads are attached to the extension with metadata kept apart, and a
 * published attribute can supply metadata when no metadata child was accepted.
 */
package com.path.messaging.providers;

import com.path.messagebase.extensions.ActionType;
import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.extensions.IPathExtension;
import com.path.messagebase.payloads.MetadataPayload;
import com.path.messagebase.payloads.PathPayload;
import com.path.messagebase.providers.IPathExtensionProvider;
import com.path.messaging.extensions.PathExtension;
import com.path.messaging.payloads.PathParsers;
import com.path.messaging.payloads.PathPayloadParserAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PathExtensionProvider implements PacketExtensionProvider, IPathExtensionProvider {
    private static final String TAG = "PathExtensionProvider";
    /**
     * Maps the name of each child element of <path> to the parser for that payload kind; it is
     * filled once in the static block and only read afterwards.
     */
    static Map<String, PathPayloadParserAdapter> adapterMap = new HashMap<String, PathPayloadParserAdapter>();
    static {
        adapterMap.put("metadata", PathParsers.Metadata.getParser());

        adapterMap.put("text", PathParsers.Text.getParser());
        adapterMap.put("read", PathParsers.Read.getParser());
        adapterMap.put("map", PathParsers.Map.getParser());
        adapterMap.put("invite", PathParsers.Invitation.getParser());
        adapterMap.put("sticker", PathParsers.Sticker.getParser());
        adapterMap.put("place", PathParsers.Place.getParser());

        adapterMap.put("music", PathParsers.Music.getParser());
        adapterMap.put("movie", PathParsers.Movie.getParser());
        adapterMap.put("book", PathParsers.Book.getParser());
        adapterMap.put("photo", PathParsers.Photo.getParser());
        adapterMap.put("audio", PathParsers.Audio.getParser());
        adapterMap.put("typing", PathParsers.Typing.getParser());
        adapterMap.put("video", PathParsers.Video.getParser());
        adapterMap.put("system", PathParsers.System.getParser());
        adapterMap.put("premium", PathParsers.Premium.getParser());
        adapterMap.put("show", PathParsers.TvShow.getParser());
    }

    @Override
    public PacketExtension parseExtension(XmlPullParser xpp) throws Exception {
        // The parser must sit on the start tag of a path element in the path:message:v1 namespace,
        // or require throws.
        xpp.require(XmlPullParser.START_TAG, "path:message:v1", "path");
        PathExtension extension = null;
        int eventType;
        String rootName = null;
        String type = null;
        String updateType = null;
        Map<String, String> nonPathPayloadParentNodeAttributes = null;

        int count = xpp.getAttributeCount();
        // type, from and updateType are pulled out, and every other attribute goes into a map that
        // is created lazily and stays null when there are none.
        for(int i = 0; i < count; i++) {
            String key = xpp.getAttributeName(i);
            if("type".equals(key)) {
                type = xpp.getAttributeValue(i);
            } else if("from".equals(key)) {
                rootName = xpp.getAttributeValue(i);
            } else if("updateType".equals(key)) {
                updateType = xpp.getAttributeValue(i);
            } else {
                if(nonPathPayloadParentNodeAttributes == null)
                    nonPathPayloadParentNodeAttributes = new HashMap<String, String>();
                nonPathPayloadParentNodeAttributes.put(key, xpp.getAttributeValue(i));
            }
        }
        // Without updateType, type names the extension type and the action is DEFAULT; with it,
        // updateType names the extension type and type becomes the action. For example, type="A"
        // alone gives extension A with DEFAULT, while updateType="A" type="B" gives extension A
        // with action B.
        if(updateType == null) {
            extension = new PathExtension(
                    ExtensionType.get(type),
                    ActionType.DEFAULT,
                    rootName);
        } else {
            extension = new PathExtension(
                    ExtensionType.get(updateType),
                    ActionType.get(type),
                    rootName);
        }

        outer:
        while(true) {
            eventType = xpp.next();
            switch(eventType) {
                case XmlPullParser.END_TAG: {
                    // The first END_TAG reached at this level is taken as the close of <path>, so
                    // each adapter and consumeUnknownNode must leave the parser on the end tag of
                    // the child it handled.
                    break outer;
                }
                case XmlPullParser.START_TAG: {
                    PathPayloadParserAdapter adapter = adapterMap.get(xpp.getName());
                    if(adapter == null) {
                        // A child with no registered parser is skipped together with all of its
                        // nested content.
                        consumeUnknownNode(xpp);
                        continue;
                    }
                    PathPayload payload = adapter.parse(xpp);
                    if(payload != null) {
                        // Leftover parent attributes are given to the payload before validation,
                        // so validation can depend on them.
                        if(nonPathPayloadParentNodeAttributes != null)
                            payload.parseParentAttributes(nonPathPayloadParentNodeAttributes);
                        // A payload that is null or fails validation is dropped silently. A
                        // metadata payload replaces the extension's metadata, and any other kind
                        // is appended.
                        if(payload.validate()) {
                            if(payload instanceof MetadataPayload) {
                                extension.setMetadata((MetadataPayload) payload);
                            } else {
                                extension.addPayload(payload);
                            }
                        }
                    }
                    break;
                }
                // Text between child elements is ignored.
                case XmlPullParser.TEXT : {

                    break;
                }
                case XmlPullParser.END_DOCUMENT: {
                    // Running out of input before the closing tag is an error rather than a
                    // partial result.
                    throw new XmlPullParserException("premature end of xml document");
                }
            }
        }

        // When no metadata child was accepted, the published attribute on <path> is turned into
        // metadata through its timestamp string, and that metadata is kept only if it validates.
        if(extension.getMetadata() == null &&
                (nonPathPayloadParentNodeAttributes != null && nonPathPayloadParentNodeAttributes.containsKey("published"))) {
            MetadataPayload metadataPayload = new MetadataPayload();
            metadataPayload.setTimestampString(nonPathPayloadParentNodeAttributes.get("published"));
            if(metadataPayload.validate()) {
                extension.setMetadata(metadataPayload);
            }
        }

        return extension;
    }

    /**
     * Skips the element the parser is on, with all its descendants. Each nested start tag is
     * consumed by its own recursive call, so the END_TAG that ends this loop belongs to the
     * element this call began on, and recursion depth follows nesting depth.
     */
    public static void consumeUnknownNode(XmlPullParser parser) throws IOException, XmlPullParserException {
        // TODO: this doesn't check that currentNode == endNode
        parser.require(XmlPullParser.START_TAG, null, null);
        int eventType;
        outer:
        while(true) {
            eventType = parser.next();
            switch(eventType) {
                case XmlPullParser.START_TAG:
                    consumeUnknownNode(parser);
                    break;

                case XmlPullParser.END_TAG:
                    break outer;

                case XmlPullParser.END_DOCUMENT:
                    // Input that ends inside the element being skipped throws instead of
                    // returning.
                    throw new XmlPullParserException("premature end of xml file");

            }
        }
    }

    @Override
    public IPathExtension parsePathExtension(XmlPullParser parser) throws Exception {
        PacketExtension packetExtension = parseExtension(parser);
        // Returns null rather than throwing when the parsed extension is not an IPathExtension.
        return (packetExtension instanceof IPathExtension) ? (IPathExtension)packetExtension : null;
    }
}
