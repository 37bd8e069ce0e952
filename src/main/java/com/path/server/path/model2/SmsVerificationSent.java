package com.path.server.path.model2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The server's answer to a sent verification SMS: the token the code is checked against and
 * when it expires.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SmsVerificationSent {
    private String token;
    private long expires;

    @JsonProperty("token")
    public String getToken() {
        return token;
    }

    @JsonProperty("token")
    public void setToken(String token) {
        this.token = token;
    }

    @JsonProperty("expires")
    public long getExpires() {
        return expires;
    }

    @JsonProperty("expires")
    public void setExpires(long expires) {
        this.expires = expires;
    }
}
