/*
 * Supplies XmlSerializer instances, each a new KXmlSerializer per call.
 */
package com.path.xml.serializer;

import org.xmlpull.v1.XmlSerializer;

public class XmlSerializerProvider {

    public static XmlSerializer newInstance() {
    	return new KXmlSerializer();
    }
}
