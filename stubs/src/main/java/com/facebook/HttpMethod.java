// Stand-in for the Facebook SDK (com.facebook.HttpMethod), which can't be had here.
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
