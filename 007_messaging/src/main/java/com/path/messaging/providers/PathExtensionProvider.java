/*
 * Parses a Smack packet extension in the "path:message:v1" namespace into a PathExtension.
 * Attributes on the outer element set the extension type, action type and sender. Each child
 * element is then routed by its tag name through a static map to a payload parser, and children
 * with no parser are skipped whole. Any other outer attributes are passed to every payload and can
 * supply a fallback metadata timestamp. parsePathExtension wraps parseExtension for callers that
 * work with the IPathExtension interface.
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
     * Keyed by child element name and filled once in the static block below; a child tag missing
     * from this map is discarded rather than treated as an error.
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
        // Precondition: the parser must sit on the start tag of a "path" element in this
        // namespace, otherwise require throws XmlPullParserException.
        xpp.require(XmlPullParser.START_TAG, "path:message:v1", "path");

        int count = xpp.getAttributeCount();
        String tmpType = null;
        String tmpSender = null;
        String tmpActionType = null;

        // Created lazily, so it stays null when the element carries only type, from and
        // updateType; it keeps unrecognised attributes such as "published" for the payloads and
        // the metadata fallback.
        Map<String, String> extraAttrs = null;
        for (int i = 0; i < count; i++) {
            String name = xpp.getAttributeName(i);
            if ("type".equals(name)) {
                tmpType = xpp.getAttributeValue(i);
            } else if ("from".equals(name)) {
                tmpSender = xpp.getAttributeValue(i);
            } else if ("updateType".equals(name)) {
                tmpActionType = xpp.getAttributeValue(i);
            } else {
                if (extraAttrs == null) extraAttrs = new HashMap<String, String>();
                extraAttrs.put(name, xpp.getAttributeValue(i));
            }
        }

        // with an updateType, "type" carries the action and updateType the extension type
        ExtensionType extType;
        ActionType actType;
        if (tmpActionType == null) {
            extType = ExtensionType.get(tmpType);
            // Without updateType the action is always DEFAULT.
            actType = ActionType.DEFAULT;
        } else {
            actType = ActionType.get(tmpType);
            extType = ExtensionType.get(tmpActionType);
        }

        PathExtension pathExt = new PathExtension(extType, actType, tmpSender);

        // The first END_TAG seen here is taken as the outer element's close, so each child must be
        // consumed up to and including its own end tag before the loop reads on.
        do {
            int eventType = xpp.next();
            if (eventType == XmlPullParser.END_TAG) {
                // Fallback metadata is built only when no valid metadata child was accepted and a
                // "published" attribute exists; a timestamp that fails validation is silently
                // dropped.
                if (pathExt.getMetadata() == null && extraAttrs != null && extraAttrs.containsKey("published")) {
                    MetadataPayload md = new MetadataPayload();
                    md.setTimestampString(extraAttrs.get("published"));
                    if (md.validate()) {
                        pathExt.setMetadata(md);
                    }
                }
                return pathExt;
            } else if (eventType == XmlPullParser.START_TAG) {
                PathPayloadParserAdapter adapter = adapterMap.get(xpp.getName());
                if (adapter == null) {
                    consumeUnknownNode(xpp);
                    continue;
                }

                final PathPayload payload = adapter.parse(xpp);
                if (payload == null) continue;
                // Parent attributes are applied before validation, so they can affect whether the
                // payload is kept.
                if (extraAttrs != null) {
                    payload.parseParentAttributes(extraAttrs);
                }
                if (!payload.validate()) {
                    continue;
                }

                // Metadata has its own slot, so a later valid metadata child replaces an earlier
                // one, while other payloads accumulate.
                if (payload instanceof MetadataPayload) {
                    pathExt.setMetadata((MetadataPayload) payload);
                } else {
                    pathExt.addPayload(payload);
                }
            } else if (eventType == XmlPullParser.TEXT) {
                //no text nodes
            } else if (eventType == XmlPullParser.END_DOCUMENT) {
                // Reaching the end of input before the outer closing tag means the stanza was
                // truncated.
                throw new XmlPullParserException("premature end of xml document");
            }
        } while (true);
    }



    /**
     * Skips a whole subtree by recursing into each nested start tag, so on return the parser sits
     * on the end tag that matches the start tag it was called on.
     */
    public static void consumeUnknownNode(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        xmlPullParser.require(XmlPullParser.START_TAG, null, null);
        while (true) {
            int nextToken = xmlPullParser.next();
            if (nextToken == XmlPullParser.START_TAG) {
                consumeUnknownNode(xmlPullParser);
            } else if (nextToken == XmlPullParser.END_TAG) {
                return;
            } else if (nextToken == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("premature end of xml file");
            }
        }
    }

    public IPathExtension parsePathExtension(XmlPullParser parser) throws Exception {
        PacketExtension ext = parseExtension(parser);
        // Returns null when the parsed extension does not implement IPathExtension.
        if (ext instanceof IPathExtension) return (IPathExtension) ext;
        return null;
    }
}
