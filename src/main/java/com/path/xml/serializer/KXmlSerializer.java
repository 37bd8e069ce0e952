package com.path.xml.serializer;

/**
 * The platform's kxml serializer (org.xmlpull.v1.XmlSerializer).
 */
public class KXmlSerializer extends com.android.org.kxml2.io.KXmlSerializer {
}
