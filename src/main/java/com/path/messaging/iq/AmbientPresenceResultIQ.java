/*
 * An empty RESULT IQ that carries no child element, since getChildElementXML returns null.
 */
package com.path.messaging.iq;

import org.jivesoftware.smack.packet.IQ;

public class AmbientPresenceResultIQ extends IQ {

  public AmbientPresenceResultIQ() {
    setType(Type.RESULT);
  }

  @Override
  public String getChildElementXML() {
    return null;
  }
}
