package org.jivesoftware.smack;

import org.apache.harmony.javax.security.auth.callback.CallbackHandler;
import org.jivesoftware.smack.packet.Presence;

public class PathXMPPConnection extends XMPPConnection {

    public PathXMPPConnection(String serviceName, CallbackHandler callbackHandler) {
        super(serviceName, callbackHandler);
    }

    public PathXMPPConnection(String serviceName) {
        super(serviceName);
    }

    public PathXMPPConnection(ConnectionConfiguration config) {
        super(config);
    }

    public PathXMPPConnection(ConnectionConfiguration config, CallbackHandler callbackHandler) {
        super(config, callbackHandler);
    }

    @Override
    synchronized void notifyConnectionError(Exception e) {
        // Acts only while the reader or writer is missing or not yet done. Once both exist and are
        // done, later error reports do nothing.
        if (packetReader == null || !packetReader.done || packetWriter == null || !packetWriter.done) {
            if(packetReader != null) {
                packetReader.done = true;
            }
            if(packetWriter != null) {
                packetWriter.done = true;
            }
            // Both are flagged done before shutdown, so any further error report then skips this
            // block.
            shutdown(new Presence(Presence.Type.unavailable));
            for (ConnectionListener listener : getConnectionListeners()) {
            	// A listener that throws is logged, and the remaining listeners are still
            	// notified.
            	try {
	                listener.connectionClosedOnError(e);
            	} catch (Exception ex) {
	                ex.printStackTrace();
            	}
            }
        }
    }
}
