package com.path.messagebase.providers;

import com.path.messagebase.extensions.IPathExtension;

import org.xmlpull.v1.XmlPullParser;

public interface IPathExtensionProvider {
    /**
     * Implementations read one path extension from the supplied XML pull parser.
     */
    public IPathExtension parsePathExtension(XmlPullParser parser) throws Exception;
}
