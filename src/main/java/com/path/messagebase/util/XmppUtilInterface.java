package com.path.messagebase.util;

public class XmppUtilInterface {
    
    /**
     * Returns the part of a JID before the '@'. If the JID contains no '@',
     * it is returned unchanged.
     * 
     * @param jid
     *            the JID to shorten.
     * @return the part of the JID before the '@', or the JID itself.
     */
    public static String jidToBareJid(String jid) {
        // A leading '@' gives index 0, so an empty string returns; null jid throws.
        final int slashIdx = jid.indexOf('@');
        if (slashIdx > -1) {
            return jid.substring(0, slashIdx);
        } else {
            return jid;
        }
    }

}
