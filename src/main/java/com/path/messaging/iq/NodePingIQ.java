/*
 * Builds a SET IQ whose only child is a node element in the path:node_entry namespace, carrying
 * the given ID in its nodeID attribute. The XML is produced once in the constructor and returned
 * unchanged afterwards. No recipient or packet ID is set here.
 */
package com.path.messaging.iq;

import com.path.common.util.Ln;
import com.path.messagebase.helpers.XMLBuilderNode;
import com.path.xml.serializer.XmlSerializerProvider;

import java.io.IOException;
import java.io.StringWriter;

import org.jivesoftware.smack.packet.IQ;
import org.xmlpull.v1.XmlSerializer;

public class NodePingIQ extends IQ {
  private String childXML;

  public NodePingIQ(String nodeId) {
    setType(Type.SET);
    try {
      final XmlSerializer serializer = XmlSerializerProvider.newInstance();
      StringWriter sw = new StringWriter();
      serializer.setOutput(sw);

      XMLBuilderNode entryNode = new XMLBuilderNode(serializer, "node");
      entryNode.attr("xmlns", "path:node_entry");
      entryNode.attr("nodeID", nodeId);
      entryNode.end();
      serializer.flush();

      childXML = sw.toString();
    } catch (IOException e) {
      Ln.e(e, "Could not generate node entry IQ packet");
    }
  }

  @Override
  public String getChildElementXML() {
    return childXML;
  }
}
