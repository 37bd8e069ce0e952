/*
 * Narrows the generic element parser to PathPayload types; its parse override just delegates, so
 * parsing follows GenericPayloadParserAdapter unchanged.
 */
package com.path.messaging.payloads;

import com.path.messagebase.payloads.PathPayload;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class PathPayloadParserAdapter<T extends PathPayload> extends GenericPayloadParserAdapter<T>{

    @Override
    public T parse(final XmlPullParser xpp) throws XmlPullParserException, IOException {
        return super.parse(xpp);
    }
}
