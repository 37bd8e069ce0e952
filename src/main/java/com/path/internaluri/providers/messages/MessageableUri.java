package com.path.internaluri.providers.messages;

import com.path.base.App;
import com.path.common.util.bugs.ErrorReporting;
import com.path.internaluri.BaseInternalUriProvider;
import com.path.internaluri.UriClass;
import com.path.internaluri.UriField;
import com.path.server.path.model2.Messageable;
import com.path.server.path.model2.Messageable$Type;

@UriClass(
        value = "talk://messageable/{jabberId}/type/{type}"
)
public abstract class MessageableUri extends BaseInternalUriProvider {
    String jabberId;
    Messageable$Type type;

    public static <T extends MessageableUri> T createFor(Messageable messageable, Messageable$Type type) {
        return createFor(messageable.getJabberId(), type);
    }

    public static <T extends MessageableUri> T createFor(String jabberId, Messageable$Type type) {
        MessageableUri uri = App.getInstance(MessageableUri.class);
        uri.jabberId = jabberId;
        uri.type = type;
        return (T) uri;
    }

    @UriField("jabberId")
    void setJabberId(String jabberId) {
        this.jabberId = jabberId;
    }

    @UriField("jabberId")
    public String getJabberId() {
        return jabberId;
    }

    @UriField("type")
    void _setType(String typeString) {
        // An unknown type string leaves type null and is only reported; PaperboyMessageableUri's
        // job then throws on the null type.
        this.type = Messageable$Type.fromValueString(typeString);
        if(this.type == null) ErrorReporting.report("Invalid messageable type: " + typeString);
    }

    @UriField("type")
    String _getType() {
        // A null type is written out as an empty string.
        return this.type != null ? this.type.toValueString() : "";
    }

    public Messageable$Type getType() {
        return type;
    }
}
