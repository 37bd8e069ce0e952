package com.path.messaging.util;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmppUtil {

    /**
     * Reads the text of the element the parser is on and leaves the parser on its end tag. An empty
     * element gives "", and child elements inside it are skipped.
     */
    public static String safeNextText(XmlPullParser xpp) throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        int depth = 1;
        while (depth > 0) {
            switch (xpp.next()) {
                case XmlPullParser.TEXT:
                    if (depth == 1) {
                        text.append(xpp.getText());
                    }
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.END_DOCUMENT:
                    throw new XmlPullParserException("premature end of xml document");
            }
        }
        return text.toString();
    }
}
