package com.path.video.encoder;

/**
 * Encoding or muxing a video failed.
 */
public class PathEncoderException extends Exception {
    public PathEncoderException(String message) {
        super(message);
    }

    public PathEncoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
