// Stand-in for the Facebook SDK (com.facebook.Response), which can't be had here.
package com.facebook;

public class Response {
    private final Request request;
    private final String error;

    Response(Request request, String error) {
        this.request = request;
        this.error = error;
    }

    public Request getRequest() {
        return request;
    }

    public String getError() {
        return error;
    }

    public <T> T getGraphObjectAs(Class<T> graphObjectClass) {
        return null;
    }
}
