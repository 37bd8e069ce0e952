/*
 * Channels an invite can go through; unknown is what the String setters assign when a name matches
 * none.
 */
package com.path.server.path.model2;

import java.io.Serializable;

public enum Invite$Method implements Serializable{
    email,
    sms,
    sms_native,
    facebook_apprequest,
    facebook_xmpp,
    twitter_dm,

    unknown;

    private static final long serialVersionUID = 1L;
}
