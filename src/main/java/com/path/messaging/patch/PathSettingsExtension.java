/*
 * Models a settings element that pairs a node ID with a name-to-value map, and converts it both
 * ways. toXML writes each map entry as a setting child with a name attribute and a value text
 * child. The provider from createProvider reads that same shape back. The parser returns null when
 * the node attribute is missing or empty, and it drops any setting that lacks a name or a value.
 */
package com.path.messaging.patch;

import com.path.messagebase.helpers.XMLBuilderNode;
import com.path.messaging.providers.PathExtensionProvider;
import com.path.messaging.util.XmppUtil;
import com.path.xml.serializer.XmlSerializerProvider;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class PathSettingsExtension implements org.jivesoftware.smack.packet.PacketExtension {
  public static final String ELEMENT_NAME = "settings";
  public static final String NAMESPACE = "http://jabber.org/protocol/pubsub";
  private String nodeId;
  /**
   * Starts empty; the two-argument constructor replaces it with the caller's map, which toXML then
   * iterates.
   */
  private Map<String, String> settings = new HashMap<String, String>();

  public PathSettingsExtension(String nodeId) {
    this.nodeId = nodeId;
  }

  public PathSettingsExtension(String nodeId, Map<String, String> settings) {
    this(nodeId);
    // The caller's map is stored by reference, so later changes to it appear in toXML output.
    this.settings = settings;
  }

  public String getElementName() {
    return ELEMENT_NAME;
  }

  public String getNodeId() {
    return nodeId;
  }

  public void setNodeId(String nodeId) {
    this.nodeId = nodeId;
  }

  public Map getSettings() {
    return settings;
  }

  public String getNamespace() {
    return NAMESPACE;
  }

  public String toXML() {
    StringWriter stringWriter = null;
    try {
      XmlSerializer xmlSerializer = XmlSerializerProvider.newInstance();
      stringWriter = new StringWriter();
      xmlSerializer.setOutput(stringWriter);

      XMLBuilderNode settingNode = new XMLBuilderNode(xmlSerializer, ELEMENT_NAME);
      settingNode.attr("node", nodeId);
      // Setting children follow the map's iteration order, which a HashMap does not fix.
      for(Map.Entry<String, String> entry : settings.entrySet()) {
        settingNode.child("setting").attr("name", entry.getKey()).textChild("value", entry.getValue()).end();
      }
      settingNode.end();
      xmlSerializer.flush();

      return stringWriter.toString();
    } catch(IOException e) {
      e.printStackTrace();
    } finally {
      if(stringWriter != null)
        try { stringWriter.close(); } catch(Throwable t) {}
    }
    return null;
  }

  public static PacketExtensionProvider createProvider() {
    return new PacketExtensionProvider() {
      public PacketExtension parseExtension(XmlPullParser xpp) throws Exception {
        int eventType;
        // require throws unless the parser is positioned on a start tag named settings, so the
        // provider must be invoked at that element.
        xpp.require(XmlPullParser.START_TAG, null, ELEMENT_NAME);
        String nodeId = xpp.getAttributeValue(null, "node");
        if(nodeId == null || "".equals(nodeId)) {
          // The element is handed to consumeUnknownNode before returning null, so the caller gets
          // no extension for it.
          PathExtensionProvider.consumeUnknownNode(xpp);
          return null;
        }
        PathSettingsExtension settingsExtension = new PathSettingsExtension(nodeId);
        outerLoop:
        while(true) {
          eventType = xpp.next();
          switch (eventType) {
            case XmlPullParser.START_TAG:
              String rootTagName = xpp.getName();
              if("setting".equals(rootTagName)) {
                String name = xpp.getAttributeValue(null, "name");
                // value stays null if no value child appears, and such a setting is then dropped
                // below.
                String value = null;
                innerLoop:
                while(true) {
                  eventType = xpp.next();
                  switch (eventType) {
                    case XmlPullParser.START_TAG:
                      String innerTagName = xpp.getName();
                      if("value".equals(innerTagName)) {
                        // value is reassigned each time, so only the last value child counts when
                        // several appear.
                        value = XmppUtil.safeNextText(xpp);
                        break;
                      } else {
                        PathExtensionProvider.consumeUnknownNode(xpp);
                      }
                      break;
                    case XmlPullParser.END_TAG:
                      // The first END_TAG read at this level is taken as the close of the setting
                      // element.
                      break innerLoop;
                  }
                }
                // A repeated setting name overwrites the earlier value in the map.
                if(name != null && value != null) {
                  settingsExtension.settings.put(name, value);
                }
                break;
              }
              // Any child other than setting is passed to consumeUnknownNode and ignored.
              PathExtensionProvider.consumeUnknownNode(xpp);
              break;
            case XmlPullParser.END_TAG:
              // The first END_TAG at this level ends parsing and returns the collected settings.
              break outerLoop;
          }
        }
        return settingsExtension;
      }
    };
  }
}
