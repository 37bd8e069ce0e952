/*
 * Builds a GET IQ whose only child is an empty query element in the path:ambient namespace; the
 * XML is serialized once in the constructor and getChildElementXML returns it unchanged. Each
 * construction overwrites the shared static lastQueryId with the packet ID it assigns.
 */
package com.path.messaging.iq;

import com.path.common.util.Ln;
import com.path.messagebase.helpers.XMLBuilderNode;
import com.path.xml.serializer.XmlSerializerProvider;

import java.io.IOException;
import java.io.StringWriter;

import org.jivesoftware.smack.packet.IQ;
import org.xmlpull.v1.XmlSerializer;

public class AmbientPresenceQueryIQ extends IQ {
  public static String lastQueryId;
  private String childXML;

  public AmbientPresenceQueryIQ(String fromJabberId) {
    setType(Type.GET);
    setFrom(fromJabberId);
    // The ID is the current time in milliseconds, so two queries built within the same millisecond
    // get the same ID.
    lastQueryId = String.valueOf(System.currentTimeMillis());
    setPacketID(lastQueryId);
    try {
      final XmlSerializer serializer = XmlSerializerProvider.newInstance();
      StringWriter sw = new StringWriter();
      serializer.setOutput(sw);

      XMLBuilderNode queryNode = new XMLBuilderNode(serializer, "query");
      queryNode.attr("xmlns", "path:ambient");
      queryNode.end();
      serializer.flush();

      childXML = sw.toString();
    } catch (IOException e) {
      Ln.e(e, "Could not generate ambient presence query IQ packet");
    }
  }

  @Override
  public String getChildElementXML() {
    return childXML;
  }
}
