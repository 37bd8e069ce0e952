/*
 * Declares one method that reads an ambient extension from an XML pull parser.
 */
package com.path.messagebase.providers;

import com.path.messagebase.extensions.presence.IAmbientExtension;

import org.xmlpull.v1.XmlPullParser;

public interface IAmbientExtensionProvider {
    /**
     * Any exception may propagate, so callers must handle parse failures.
     */
    public IAmbientExtension parseAmbientExtension(XmlPullParser xmlParser) throws Exception;
}
