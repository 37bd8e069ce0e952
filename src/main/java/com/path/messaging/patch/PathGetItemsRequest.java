/*
 * Builds the items element of a pubsub items request with two optional extra attributes, before
 * and since, which bound the page by publish time on top of the usual item limit.
 */
package com.path.messaging.patch;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.pubsub.GetItemsRequest;

/**
 * Items request with the server's paging: at most maxItems items published before "before" and
 * after "since" (timestamps; either may be null).
 */
public class PathGetItemsRequest extends GetItemsRequest {
    private final String before;
    private final String since;

    public PathGetItemsRequest(String nodeId, int maxItems, String before, String since) {
        super(nodeId, maxItems);
        this.before = before;
        this.since = since;
    }

    public String getBefore() {
        return before;
    }

    public String getSince() {
        return since;
    }

    @Override
    public String toXML() {
        // For example, node n1 with maxItems 20, before null and since t gives <items node='n1'
        // max_items='20' since='t'/>. A maxItems of zero or less omits max_items, and both
        // timestamps are XML-escaped.
        StringBuilder builder = new StringBuilder("<").append(getElementName()).append(" node='").append(getNode()).append("'");
        if (getMaxItems() > 0) {
            builder.append(" max_items='").append(getMaxItems()).append("'");
        }
        if (before != null) {
            builder.append(" before='").append(StringUtils.escapeForXML(before)).append("'");
        }
        if (since != null) {
            builder.append(" since='").append(StringUtils.escapeForXML(since)).append("'");
        }
        return builder.append("/>").toString();
    }
}
