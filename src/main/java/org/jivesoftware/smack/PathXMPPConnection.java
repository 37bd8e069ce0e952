/*
 * Extends Smack's XMPPConnection, keeping every constructor as a plain pass-through. It overrides
 * notifyConnectionError so that an error shuts the connection down and tells the listeners once.
 * The done flags on the packet reader and writer are the shared state that marks the error as
 * already handled.
 */
package org.jivesoftware.smack;

import javax.security.auth.callback.CallbackHandler;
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

    // Smack 3.2.1 keeps the reader's and writer's done flags private, so they are read and set
    // through reflection.
    synchronized void notifyConnectionError(Exception e) {
        // Stops only when both reader and writer exist and both are already done. Once a first
        // call has set both flags, later errors are ignored. If reflection fails, isDone returns
        // false and the shutdown runs again.
        if (packetReader == null || !isDone(packetReader) || packetWriter == null || !isDone(packetWriter)) {
            if(packetReader != null) {
                setDone(packetReader);
            }
            if(packetWriter != null) {
                setDone(packetWriter);
            }
            // The flags are set before shutdown, so a second error raised during shutdown hits the
            // guard above.
            shutdown(new Presence(Presence.Type.unavailable));
            for (ConnectionListener listener : getConnectionListeners()) {
            	// Each listener is wrapped on its own, so one that throws does not stop the rest
            	// from being told.
            	try {
	                listener.connectionClosedOnError(e);
            	} catch (Exception ex) {
	                ex.printStackTrace();
            	}
            }
        }
    }

    private static boolean isDone(Object readerOrWriter) {
        try {
            // getDeclaredField only sees fields declared on the object's exact class, not on its
            // superclasses.
            java.lang.reflect.Field done = readerOrWriter.getClass().getDeclaredField("done");
            done.setAccessible(true);
            return done.getBoolean(readerOrWriter);
        } catch (Exception e) {
            return false;
        }
    }

    private static void setDone(Object readerOrWriter) {
        try {
            java.lang.reflect.Field done = readerOrWriter.getClass().getDeclaredField("done");
            done.setAccessible(true);
            done.setBoolean(readerOrWriter, true);
        } catch (Exception e) {
            // leaves the flag as it is
        }
    }
}
