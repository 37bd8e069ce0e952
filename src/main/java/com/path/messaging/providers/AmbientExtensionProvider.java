/*
 * Turns an "ambient" element in the "path:ambient" namespace into an AmbientExtension that carries
 * the server time from the "time" attribute. parseExtension walks the children and hands each
 * "stat" element to consumeStatTag, skipping any other element with
 * PathExtensionProvider.consumeUnknownNode. consumeStatTag reads the stat's type and parses each
 * child through a static table keyed by AmbientType XML names. Valid payloads are added to the
 * extension under that type. AmbientIQProvider calls parseExtension once for each presence in its
 * result.
 */
package com.path.messaging.providers;

import com.path.common.util.Ln;
import com.path.messagebase.extensions.presence.AmbientType;
import com.path.messagebase.extensions.presence.IAmbientExtension;
import com.path.messagebase.payloads.presence.AmbientPayload;
import com.path.messagebase.providers.IAmbientExtensionProvider;
import com.path.messaging.extensions.AmbientExtension;
import com.path.messaging.payloads.AmbientStatParsers;
import com.path.messaging.payloads.AmbientStatPayloadParserAdapter;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AmbientExtensionProvider implements PacketExtensionProvider, IAmbientExtensionProvider {

    private static final String TAG = "AmbientExtensionProvider";

    /**
     * Keys are the AmbientType XML names, so a child element under a stat is matched by name
     * against them; it is filled once and only read afterwards.
     */
    static Map<String, AmbientStatPayloadParserAdapter> adapterMap = new HashMap<String, AmbientStatPayloadParserAdapter>();
    static {
        adapterMap.put(AmbientType.ONLINE.toXML(), AmbientStatParsers.Online.getParser());
        adapterMap.put(AmbientType.LOCATION.toXML(), AmbientStatParsers.Location.getParser());
        adapterMap.put(AmbientType.BATTERY.toXML(), AmbientStatParsers.Battery.getParser());
        adapterMap.put(AmbientType.DRIVING.toXML(), AmbientStatParsers.Driving.getParser());
        adapterMap.put(AmbientType.CYCLING.toXML(), AmbientStatParsers.Cycling.getParser());
        adapterMap.put(AmbientType.RUNNING.toXML(), AmbientStatParsers.Running.getParser());
        adapterMap.put(AmbientType.MUSIC.toXML(), AmbientStatParsers.Music.getParser());
    }

    @Override
    public PacketExtension parseExtension(XmlPullParser xpp) throws Exception {
        xpp.require(XmlPullParser.START_TAG, "path:ambient", "ambient");

        String serverTime = null;
        Map<String, String> extraAttrMap = null;
        for (int i = 0, attrCount = xpp.getAttributeCount(); i < attrCount; i++) {
            final String name = xpp.getAttributeName(i);
            if ("time".equals(name)) {
                serverTime = xpp.getAttributeValue(i);
            } else {
                if (extraAttrMap == null) {
                    extraAttrMap = new HashMap<String, String>();
                }
                extraAttrMap.put(name, xpp.getAttributeValue(i));
            }
        }
        AmbientExtension ambientExtension = new AmbientExtension(serverTime);

        boolean done = false;
        // The loop ends only on an END_TAG with the root's own name, so stray end tags of other
        // names at this level do not stop parsing.
        String depth = xpp.getName();
        while (!done) {
            switch (xpp.next()) {
                case XmlPullParser.START_TAG:
                    if ("stat".equals(xpp.getName())) {
                        // consumeStatTag returns with the parser on the stat's end tag, which does
                        // not match "ambient" and so does not end this loop.
                        consumeStatTag(xpp, ambientExtension);
                    } else {
                        Ln.e("Consuming unknown node %s", xpp.getName());
                        PathExtensionProvider.consumeUnknownNode(xpp);
                    }
                    break;
                case XmlPullParser.TEXT:
                    break;
                case XmlPullParser.END_TAG:
                    if (depth.equals(xpp.getName())) {
                        done = true;
                    }
                    break;
                case XmlPullParser.END_DOCUMENT:
                    throw new XmlPullParserException("premature end of xml document");
            }
        }

        return ambientExtension;
    }

    /**
     * Called with the parser on a stat start tag; it reads that tag's attributes, then consumes
     * its subtree up to the matching end tag.
     */
    private void consumeStatTag(XmlPullParser xpp, AmbientExtension ambientExtension) throws Exception {
        AmbientType type = null;

        Map<String, String> extraAttrMap = null;
        for (int i = 0, attrCount = xpp.getAttributeCount(); i < attrCount; i++) {
            final String name = xpp.getAttributeName(i);
            if ("type".equals(name)) {
                // type stays null when the stat has no type attribute or when AmbientType.get
                // yields null for its value.
                type = AmbientType.get(xpp.getAttributeValue(i));
            } else {
                if (extraAttrMap == null) {
                    extraAttrMap = new HashMap<String, String>();
                }
                extraAttrMap.put(name, xpp.getAttributeValue(i));
            }
        }

        // Without a type the payloads have no key in the extension, so the whole stat subtree is
        // skipped; the parser is still on the stat start tag, as consumeUnknownNode requires.
        if (type == null) {
            Ln.e("No type found");
            PathExtensionProvider.consumeUnknownNode(xpp);
            return;
        }

        boolean done = false;
        String depth = xpp.getName();
        while (!done) {
            switch (xpp.next()) {
                case XmlPullParser.START_TAG:
                    // A child is dispatched only if its name equals one of the registered
                    // AmbientType XML names; any other child is skipped with its subtree.
                    AmbientStatPayloadParserAdapter adapter = adapterMap.get(xpp.getName());
                    if (adapter == null) {
                        PathExtensionProvider.consumeUnknownNode(xpp);
                    } else {
                        AmbientPayload payload = adapter.parse(xpp);
                        if (payload != null) {
                            if (extraAttrMap != null) {
                                // Attributes of the stat other than type go to each payload before
                                // validation.
                                payload.parseParentAttributes(extraAttrMap);
                            }
                            if (payload.validate()) {
                                // Every valid payload under one stat is added with that stat's
                                // type.
                                ambientExtension.addPayload(type, payload);
                            }
                        }
                    }
                    break;
                case XmlPullParser.TEXT:
                    break;
                case XmlPullParser.END_TAG:
                    if (depth.equals(xpp.getName())) {
                        done = true;
                    }
                    break;
                case XmlPullParser.END_DOCUMENT:
                    throw new XmlPullParserException("premature end of xml document");
            }
        }
    }

    /**
     * Adapts parseExtension to the IAmbientExtension interface, returning null when the parsed
     * extension does not implement it.
     */
    public IAmbientExtension parseAmbientExtension(XmlPullParser parser) throws Exception {
        PacketExtension extension = parseExtension(parser);
        if (extension instanceof IAmbientExtension) {
            return (IAmbientExtension)extension;
        } else {
            return null;
        }
    }

}
