/*
 * Turns a "query" IQ in the "path:ambient" namespace into an AmbientPresenceResultIQ. Each
 * "presence" child that has a from attribute has its ambient element parsed by a shared
 * AmbientExtensionProvider and stamped with that sender. Any other element is skipped.
 */
package com.path.messaging.providers;

import com.path.common.util.Ln;
import com.path.messaging.extensions.AmbientExtension;
import com.path.messaging.iq.AmbientPresenceResultIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AmbientIQProvider implements IQProvider {

    public static final String ELEMENT_NAME = "query";

    private final AmbientExtensionProvider ambientExtensionProvider = new AmbientExtensionProvider();

    @Override
    public IQ parseIQ(XmlPullParser xpp) throws Exception {
        xpp.require(XmlPullParser.START_TAG, "path:ambient", ELEMENT_NAME);

        AmbientPresenceResultIQ iq = new AmbientPresenceResultIQ();

        boolean done = false;
        // The loop ends only on the query's own end tag, so presence end tags reaching this loop
        // are ignored.
        String depth = xpp.getName();
        while (!done) {
            switch (xpp.next()) {
                case XmlPullParser.START_TAG:
                    if ("presence".equals(xpp.getName())) {
                        addUserPresence(iq, xpp.getAttributeValue("", "from"), xpp);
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

        return iq;
    }

    /**
     * A presence without from is not consumed here; its child events then reach parseIQ's loop,
     * which skips elements and ignores the unmatched end tag.
     */
    private void addUserPresence(AmbientPresenceResultIQ iq, String jid, XmlPullParser xpp) throws Exception {
        if (jid != null) {
            // parseExtension requires that this very next event be the ambient start tag, so the
            // ambient element must follow the presence start tag with no text between them.
            xpp.next();
            AmbientExtension ambientExtension = (AmbientExtension)ambientExtensionProvider.parseExtension(xpp);
            // The sender comes from the enclosing presence, not from the ambient element.
            ambientExtension.setFrom(jid);
            iq.addExtension(ambientExtension);
        }
    }

}
