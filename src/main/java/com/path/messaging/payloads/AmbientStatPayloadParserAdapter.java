/*
 * Narrows the generic element parser to ambient payload types; parse only delegates to the base
 * class, so behavior matches GenericPayloadParserAdapter exactly.
 */
package com.path.messaging.payloads;

import com.path.messagebase.payloads.presence.AmbientPayload;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class AmbientStatPayloadParserAdapter <T extends AmbientPayload> extends GenericPayloadParserAdapter<T> {

    @Override
    public T parse(final XmlPullParser xpp) throws XmlPullParserException, IOException {
        return super.parse(xpp);
    }
}
