/*
 * Holds the error kind from a server error body, read from the error_type key. A name that matches
 * no constant falls back to Unknown instead of failing the parse, and code can also set the kind
 * directly.
 */
package com.path.server.path.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;

@GenerateJsonProcessor
public class ErrorResponse {
    private ErrorType errorType;

    /**
     * Matches the string against enum constant names exactly, case included; any other value
     * becomes Unknown.
     */
    @JsonProperty("error_type")
    public void setSubtype(String type) {
        try {
            this.errorType = ErrorType.valueOf(type);
        } catch (IllegalArgumentException ex) {
            errorType = ErrorType.Unknown;
        }
    }

    @JsonProperty("error_type")
    public ErrorType getErrorType() {
        return errorType;
    }

    @JsonIgnore
    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    public enum ErrorType {
        MismatchedTimestamps,
        FalsePositive,
        FloodControl,
        Validation,
        Constraint,
        AuthenticationError,
        AttemptsExhausted,
        InvalidVerificationCode,
        NotFound,
        UserNotFound,
        Unknown,
        ParseException,
        ServerInternalError,
        None
    }

}
