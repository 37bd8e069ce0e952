/*
 * Carries a conversation node id under the messages/{nodeId} pattern, declared as both an internal
 * and a server URI. The class is abstract, so instances come from the injector through createFor
 * rather than from a constructor.
 */
package com.path.internaluri.providers;

import com.path.base.App;
import com.path.internaluri.BaseInternalUriProvider;
import com.path.internaluri.UriClass;
import com.path.internaluri.UriField;

@UriClass(value = "messages/{nodeId}", prefixInternalScheme = true, prefixServerScheme = true, serverUri = "messages/{nodeId}")
public abstract class ConversationByNodeIdUri extends BaseInternalUriProvider {

    @UriField
    String nodeId;

    /**
     * Gets whatever implementation the injector binds to this class, then sets nodeId. The
     * unchecked cast is erased, so a bound type that is not T fails only where the caller assigns
     * the result.
     */
    public static <T extends ConversationByNodeIdUri> T createFor(String nodeId) {
        //noinspection unchecked
        T _this = (T) App.getInjected(ConversationByNodeIdUri.class);
        _this.nodeId = nodeId;
        return _this;
    }

    public String getNodeId() {
        return nodeId;
    }
}
