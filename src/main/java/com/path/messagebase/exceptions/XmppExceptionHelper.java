/*
 * Maps XMPP error message text to typed exceptions by prefix. Each public check ignores null and
 * throws when the message starts with a known prefix. checkIllegalState and checkNodeDoesNotExist
 * lowercase the message with the default locale first. The connection, 500 and 400 checks compare
 * the text as given, so their case must match. convert lowercases once, runs every check and
 * returns the exception that was thrown, or a wrapped exception if none matched.
 */
package com.path.messagebase.exceptions;

import java.util.Locale;

public class XmppExceptionHelper {

    public static void checkIllegalState(String message) throws XmppIllegalStateException {
        if (null != message)
            _checkIllegalState(message.toLowerCase(Locale.getDefault()));
    }

    public static void checkNodeDoesNotExist(String message) throws NodeDoesNotExistException {
        if (null != message)
            _checkNodeDoesNotExists(message.toLowerCase(Locale.getDefault()));
    }

    /**
     * There is no lowercasing here, so "Could not connect" would not match.
     */
    public static void checkConnection(String message) throws XmppConnectionException {
        if (null != message)
            _checkConnection(message);
    }

    public static void check500(String message) throws Xmpp500Exception {
        if (null != message)
            _check500(message);
    }


    public static void check400(String message) throws Xmpp400Exception {
        if (null != message)
            _check400(message);
    }

    private static void _check500(String message) throws Xmpp500Exception {
        if (message.startsWith("internal-server-error"))
            throw new Xmpp500Exception(message);
    }

    private static void _check400(String message) throws Xmpp400Exception {
        if (message.startsWith("bad-request(400)"))
            throw new Xmpp400Exception(message);
    }

    private static void _checkConnection(String message) throws XmppConnectionException {
        if (message.startsWith("could not connect"))
            throw new XmppConnectionException(message);
    }

    private static void _checkIllegalState(String message) throws XmppIllegalStateException {
        // Two different prefixes lead to the same exception type.
        if (message.startsWith("no response")) {
            throw new XmppIllegalStateException(message);
        } else if(message.startsWith("not connected")) {
            throw new XmppIllegalStateException(message);
        }
    }

    private static void _checkNodeDoesNotExists(String message) throws NodeDoesNotExistException {
        if (message.startsWith("item-not-found(404)")) {
            throw new NodeDoesNotExistException(message);
        }
    }

    /**
     * Example: "Item-Not-Found(404) x" becomes lowercase and makes _checkNodeDoesNotExists throw,
     * and that NodeDoesNotExistException is returned, not thrown.
     */
    public static ParcelableException convert(String xmppErrorMessage) {
        if (null == xmppErrorMessage)
            return new XMPPWrappedException(xmppErrorMessage);

        xmppErrorMessage = xmppErrorMessage.toLowerCase(Locale.getDefault());

        // No two prefixes are alike, so at most one check throws. The catch only compiles because
        // each thrown type is a ParcelableException.
        try {
            _checkIllegalState(xmppErrorMessage);
            _checkConnection(xmppErrorMessage);
            _checkNodeDoesNotExists(xmppErrorMessage);
            _check500(xmppErrorMessage);
            _check400(xmppErrorMessage);
            return new XMPPWrappedException(xmppErrorMessage);
        } catch (ParcelableException e) {
            return e;
        }
    }
}
