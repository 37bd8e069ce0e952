/*
 * An HttpResponseException that also carries the response body text, shows that body in its
 * message, and can parse it as JSON into a class the caller chooses.
 */
package com.path.base.util.network;

import com.path.base.util.JsonUtil;
import com.path.common.util.Ln;

import java.io.IOException;

import org.apache.http.client.HttpResponseException;

public class HttpResponseExceptionWithBody extends HttpResponseException {
    final private String errorBody;
    public HttpResponseExceptionWithBody(int statusCode, String s, String errorBody) {
        super(statusCode, s);
        this.errorBody = errorBody;
    }

    public String getError() {
        return errorBody;
    }

    @Override
    public String getMessage() {
        StringBuilder result = new StringBuilder();
        // Example: body {"error":"x"} and status text Not Found give "Response body =
        // {"error":"x"}, Exception message = Not Found".
        result.append("Response body = ").append(errorBody).append(", Exception message = ").append(super.getMessage());
        return result.toString();
    }

    /**
     * Returns null when there is no body or when JsonUtil throws IOException, which is logged
     * together with the body; other exception types are not caught here.
     */
    public <T> T parseBody(Class<T> clazz) {
        T object = null;
        String body = getError();
        if (body != null) {
            try {
                object = JsonUtil.fromJson(body, clazz);
            } catch (IOException e) {
                Ln.e(e, "Error parsing json: '%s'", body);
            }
        }

        return object;
    }
}
