// Stand-in for the Facebook SDK (com.facebook.Request), which can't be had here.
// Graph requests can't reach Facebook: each answers with an error and no graph object.
package com.facebook;

import android.os.Bundle;

public class Request {
    private final String graphPath;

    public Request(Session session, String graphPath) {
        this(session, graphPath, null, HttpMethod.GET);
    }

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod) {
        this.graphPath = graphPath;
    }

    public Response executeAndWait() {
        return new Response(this, "Facebook can't be reached: " + graphPath);
    }
}
