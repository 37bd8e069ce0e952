/*
 * Carries events from the XMPP service to listeners as Android intents that all use one fixed
 * action. A sender builds a subclass and calls toIntent, which stores the Method ordinal under
 * "method" and then lets the subclass add its own extras. A receiver passes the intent to
 * createFromIntent, which reads the ordinal back, picks the matching subclass, fills it from the
 * extras and returns it only if validate passes. The class loader given to setClassLoader is
 * static, so every decode in the process shares it, and it is applied to each bundle before any
 * value is read.
 */
package com.path.messageservice.broadcasts;

import android.content.Intent;
import android.os.Bundle;

import com.path.common.util.Ln;

import java.util.Set;

public abstract class BaseIncomingBroadcast {
    private static final String TAG = BaseIncomingBroadcast.class.getSimpleName();
    /**
     * toIntent sets this action on every intent it builds, so receivers can filter on this one
     * string.
     */
    public static final String INCOMING_DATA_ACTION = "com.path.paperboy.messageservice.RemoteXMPPService.INCOMING_DATA";
    /**
     * Shared by all decodes; if it is never set, bundles are read with a null class loader.
     */
    private static ClassLoader classLoader;


    /**
     * Intents carry the ordinal of these constants, not their name, so reordering or inserting
     * constants changes which event an existing ordinal decodes to.
     */
    public enum Method {onConversationMessage, onDirectMessage, onReConnect, onDisconnect, onAmbientPresence, onAmbientPresenceBulk}

    Method method;

    public BaseIncomingBroadcast(Method method) {
        this.method = method;
    }

    /**
     * Adds the subclass's own extras; readFromBundle must read them back under the same keys.
     */
    abstract void writeToBundle(Intent intent);
    abstract void readFromBundle(Bundle bundle);
    /**
     * Returns false when a required field is still missing after readFromBundle, which makes
     * createFromIntent return null.
     */
    abstract boolean validate();

    public Intent toIntent() {
        Intent intent = new Intent(INCOMING_DATA_ACTION);
        intent.putExtra("method", method.ordinal());
        writeToBundle(intent);
        return intent;
    }

    public static void setClassLoader(ClassLoader classLoader) {
        BaseIncomingBroadcast.classLoader = classLoader;
    }

    public static ClassLoader getClassLoader() {
        return BaseIncomingBroadcast.classLoader;
    }

    @SuppressWarnings("unchecked")
    public static <T extends BaseIncomingBroadcast> T createFromIntent(Intent intent) {
        BaseIncomingBroadcast broadcast = null;
        if(intent == null) {
            Ln.e("called with null intent");
        } else {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                Ln.e("called with intent w/o extras");
            } else {
                // Set before the first get, because a Bundle unpacks its contents on first access
                // and needs this loader to resolve the custom Parcelable classes inside.
                bundle.setClassLoader(classLoader);
                // -1 is returned when the key is absent, and no constant has that ordinal, so it
                // marks an intent that toIntent did not build.
                int methodIndex = bundle.getInt("method", -1);
                if(methodIndex == -1) {
                    // Keys are joined with a trailing comma, so keys a and b log as "a,b,".
                    StringBuilder builder = new StringBuilder();
                    Set<String> keys = bundle.keySet();
                    if(keys!=null) {
                        for(String key : keys) {
                            builder.append(key).append(",");
                        }
                    }
                    Ln.e("broadcast intent without proper method. keys: %s", builder.toString());
                    return null;
                }
                Method method = BaseIncomingBroadcast.Method.values()[methodIndex];
                switch (method) {
                    // Both connection events carry nothing but the method, so they share
                    // EmptyBroadcast.
                    case onReConnect:
                    case onDisconnect:
                        broadcast = new EmptyBroadcast(method);
                        break;
                    case onConversationMessage:
                        broadcast = new OnConversationMessageBroadcast();
                        break;
                    case onDirectMessage:
                        broadcast = new OnDirectMessageBroadcast();
                        break;
                    case onAmbientPresence:
                        broadcast = new OnAmbientPresenceBroadcast();
                        break;
                    case onAmbientPresenceBulk:
                        broadcast = new OnAmbientPresenceBulkBroadcast();
                        break;
                    // Reached only if a constant is added without a case here.
                    default:
                        Ln.d("could not find related broadcast for method %s", method.name());
                        return null;
                }
                // Fields are filled first and only then checked, so a broadcast that fails
                // validation is logged and dropped instead of being returned half-filled.
                broadcast.readFromBundle(bundle);
                if (!broadcast.validate()) {
                    Ln.e("could not validate received broadcast for method %s", method.name());
                    broadcast = null;
                }
            }
        }
        // The caller chooses T; if it does not match the decoded subclass, the ClassCastException
        // appears at the caller's assignment, not here.
        return (T)broadcast;
    }

    public Method getMethod() {
        return method;
    }
}
