package com.path.messaging.payloads;

import com.path.common.util.Ln;
import com.path.messaging.providers.PathExtensionProvider;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a single element, identified by getElementName and getElementNamespace, directly from an
 * XmlPullParser, handing its child elements and text to the subclass.
 */
public abstract class GenericPayloadParserAdapter<T> {
    /**
     * Expects the parser to be positioned on the root start tag. It returns the subclass result at
     * the first end tag reached at this level.
     */
    public T parse(final XmlPullParser xpp) throws XmlPullParserException, IOException {
        // Throws XmlPullParserException unless the current event is the start tag with this name
        // and namespace.
        xpp.require(XmlPullParser.START_TAG, getElementNamespace(), getElementName());

        onStart(xpp);

        while (true) {
            int eventType = xpp.next();
            // The first END_TAG seen ends the element. When parseElement returns true it must
            // leave the parser on the child's end tag, or that tag ends the loop early.
            if (eventType == XmlPullParser.END_TAG) {
                break;
            } else if (eventType == XmlPullParser.START_TAG) {
                if (!parseElement(xpp.getName(), xpp)) {
                    Ln.d("ignoring unknown tag %s", xpp.getName());
                    // Skips the entire unknown child, so its end tag is not taken as the root's.
                    PathExtensionProvider.consumeUnknownNode(xpp);
                }
            } else if (eventType == XmlPullParser.TEXT) {
                onText(xpp.getText());
            } else if (eventType == XmlPullParser.END_DOCUMENT) {
                // Input that ends before the root's end tag is an error, not a partial result.
                throw new XmlPullParserException("premature end of xml document");
            }
        }

        return getResult();
    }

    /**
     * the name of the root element that this represents
     */
    protected abstract String getElementName();

    /**
     * the tag namespace
     */
    protected abstract String getElementNamespace();

    /**
     * called when parsing begins within the START_TAG event for the element matching elementName and elementNamespace.
     */
    protected abstract void onStart(XmlPullParser xpp);

    /**
     * called for each start tag processed in the parsing stream, i.e. it's called for children directly
     * under the element matching elementName and elementNamespace
     */
    protected abstract boolean parseElement(String elementName, XmlPullParser xpp) throws IOException, XmlPullParserException;

    /**
     * called for each piece of text contained within the message
     */
    protected abstract void onText(String text);

    /**
     * called after parsing has ended
     *
     * @return the payload associated with this parser adapter
     */
    protected abstract T getResult();
}
