/*
 * Turns a "path" element in the "path:message:v1" namespace into a PathExtension. The root's type,
 * from and updateType attributes set the extension's type, action and sender, and any other root
 * attributes are kept in a map for the payloads. Each child element is looked up by name in a
 * static table of payload parsers, and unknown children are skipped by consumeUnknownNode, which
 * AmbientExtensionProvider and AmbientIQProvider also use. Valid payloads are attached, with a
 * MetadataPayload stored as the metadata. If no metadata child was stored, a "published" root
 * attribute can supply it.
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
     * Static and keyed by a child element's local name; it is filled once in the static block and
     * only read afterwards, so all instances share it.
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
    }

    @Override
    public PacketExtension parseExtension(XmlPullParser xpp) throws Exception {
        // Throws XmlPullParserException unless the parser sits on the start tag of "path" in this
        // namespace; reading attributes below does not move the parser.
        xpp.require(XmlPullParser.START_TAG, "path:message:v1", "path");

        String attributeType = null;
        String from = null;
        String updateType = null;
        // Created only when an attribute other than type, from or updateType appears, so a null
        // map means there is nothing to hand to payloads.
        Map<String, String> extraAttrMap = null;
        for (int i = 0, attrCount = xpp.getAttributeCount(); i < attrCount; i++) {
            final String name = xpp.getAttributeName(i);
            if ("type".equals(name)) {
                attributeType = xpp.getAttributeValue(i);
            } else if ("from".equals(name)) {
                from = xpp.getAttributeValue(i);
            } else if ("updateType".equals(name)) {
                updateType = xpp.getAttributeValue(i);
            } else {
                if (extraAttrMap == null) {
                    extraAttrMap = new HashMap<String, String>();
                }
                extraAttrMap.put(name, xpp.getAttributeValue(i));
            }
        }

        ExtensionType type = null;
        ActionType action = null;
        // Without updateType, the "type" attribute names the extension type and the action is
        // DEFAULT; with updateType, "type" is read as the action and updateType as the extension
        // type.
        if (updateType == null) {
            type = ExtensionType.get(attributeType);
            action = ActionType.DEFAULT;
        } else {
            action = ActionType.get(attributeType);
            type = ExtensionType.get(updateType);
        }

        PathExtension pathExtension = new PathExtension(type, action, from);

        boolean done = false;
        // Any END_TAG at this level ends the loop, so each child handler must leave the parser on
        // that child's own end tag, or the root would be closed early.
        while (!done) {
            switch (xpp.next()) {
                case XmlPullParser.START_TAG:
                    PathPayloadParserAdapter adapter = adapterMap.get(xpp.getName());
                    if (adapter == null) {
                        consumeUnknownNode(xpp);
                    } else {
                        PathPayload payload = adapter.parse(xpp);
                        if (payload != null) {
                            if (extraAttrMap != null) {
                                // Root attributes such as "published" go to the payload before
                                // validation, so they can take part in it.
                                payload.parseParentAttributes(extraAttrMap);
                            }
                            // Payloads that fail validation are silently dropped and the rest of
                            // the element is still parsed.
                            if (payload.validate()) {
                                if (payload instanceof MetadataPayload) {
                                    pathExtension.setMetadata((MetadataPayload)payload);
                                } else {
                                    pathExtension.addPayload(payload);
                                }
                            }
                        }
                    }
                    break;
                case XmlPullParser.TEXT:
                    break;
                case XmlPullParser.END_TAG:
                    done = true;
                    break;
                case XmlPullParser.END_DOCUMENT:
                    throw new XmlPullParserException("premature end of xml document");
            }
        }

        // Fallback used only when no valid metadata child was set: a MetadataPayload is built from
        // the "published" root attribute and kept only if it validates.
        if (pathExtension.getMetadata() == null && extraAttrMap != null && extraAttrMap.containsKey("published")) {
            MetadataPayload metadata = new MetadataPayload();
            metadata.setTimestampString(extraAttrMap.get("published"));
            if (metadata.validate()) {
                pathExtension.setMetadata(metadata);
            }
        }

        return pathExtension;
    }

    /**
     * Skips the whole subtree of the current start tag by recursing into each nested start tag,
     * then returns with the parser on the matching end tag; for <a><b/></a> the call on a recurses
     * for b, returns at b's end tag, and stops at a's end tag.
     */
    public static void consumeUnknownNode(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        xmlPullParser.require(XmlPullParser.START_TAG, null, null);

        boolean done = false;
        while (!done) {
            switch (xmlPullParser.next()) {
                case XmlPullParser.END_DOCUMENT:
                    throw new XmlPullParserException("premature end of xml file");
                case XmlPullParser.START_TAG:
                    consumeUnknownNode(xmlPullParser);
                    break;
                case XmlPullParser.END_TAG:
                    done = true;
                    break;
            }
        }
    }

    /**
     * Adapts parseExtension to the IPathExtension interface, returning null when the parsed
     * extension does not implement it.
     */
    public IPathExtension parsePathExtension(XmlPullParser parser) throws Exception {
        PacketExtension extension = parseExtension(parser);
        if (extension instanceof IPathExtension) {
            return (IPathExtension)extension;
        } else {
            return null;
        }
    }

}
