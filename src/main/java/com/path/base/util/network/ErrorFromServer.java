/*
 * Holds the fields of an error body sent by the server, filled through the annotated setters when
 * JSON is bound to this class. The error_reason text is turned into a Reason through a fixed
 * lookup table, so callers compare enum values rather than strings.
 */
package com.path.base.util.network;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.common.DisableProguard;
import com.path.common.util.guava.Maps;

import java.util.Map;

@GenerateJsonProcessor
public class ErrorFromServer implements DisableProguard {

    public enum Reason {
        INVALID_PASSWORD,
        INVALID_USER;

        /**
         * Lookup from the server's exact reason text to the enum; only these two strings are
         * recognised.
         */
        static final Map<String, Reason> reverseMapping = Maps.<String, Reason>builder()
                .put("invalid password", INVALID_PASSWORD)
                .put("invalid user", INVALID_USER)
                .build();
    }

    private Reason reason;
    private String error;
    private String displayMessage;
    private String notiMessage;
    private int errorCode;
    public Reason getReason() {
        return reason;
    }

    /**
     * Matching is exact, so "Invalid Password" or an unlisted reason such as "locked" leaves
     * reason null rather than keeping the earlier value.
     */
    @JsonProperty("error_reason")
    public void setReason(String reasonStr) {
        if (Reason.reverseMapping.containsKey(reasonStr)) {
            reason = Reason.reverseMapping.get(reasonStr);
        }
        else {
            reason = null;
        }
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    @JsonProperty("display_message")
    public String getDisplayMessage() {
        return displayMessage;
    }

    @JsonProperty("display_message")
    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    @JsonProperty("noti_message")
    public String getNotiMessage() {
        return notiMessage;
    }

    @JsonProperty("noti_message")
    public void setNotiMessage(String notiMessage) {
        this.notiMessage = notiMessage;
    }

    /**
     * Stays 0 when no code has been set, since it is a primitive int.
     */
    @JsonProperty("error_code")
    public int getErrorCode() {
        return errorCode;
    }

    @JsonProperty("error_code")
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Sets the enum directly, without the text lookup used by the JSON setter.
     */
    public void setReason(Reason reason) {
        this.reason = reason;
    }
}
