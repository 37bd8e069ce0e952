/*
 * Builds and reads the developer payload string attached to a store purchase. It holds the
 * product, user, a local nanosecond timestamp and tracking parameters. The JSON mapping uses
 * one-letter keys, and older long key names are still accepted when reading. toPayloadString
 * writes the JSON and sheds tracking data if it runs over the size limit. fromPayloadString
 * reverses it.
 */
package com.path.paymentv3;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.base.controllers.StoreController;
import com.path.base.util.JsonUtil;
import com.path.common.util.Ln;
import com.path.common.util.bugs.ErrorReporting;

import java.io.IOException;

@GenerateJsonProcessor
public class DeveloperPayload {
    /**
     * Compared against String.length(), so the limit counts characters rather than bytes.
     */
    private static final int PAYLOAD_LIMIT = 256;

    /**
     * One-letter keys keep the serialized JSON short, leaving more room under the limit for field
     * values.
     */
    private static final String JSON_PRODUCT_ID = "p";
    private static final String JSON_TRACKING_PARAMS = "t";
    private static final String JSON_USER_ID = "u";
    private static final String JSON_LOCAL_TIMESTAMP_NANO = "l";

    private String productId;
    private String userId;
    private long localTimestampNanoseconds;
    /**
     * The only field dropped when the payload is too long.
     */
    private StoreController.TrackingParams trackingParams;


    @JsonProperty(JSON_PRODUCT_ID)
    public String getProductId() {
        return productId;
    }

    // The deprecated setters still accept the older, long key names when parsing.
    @Deprecated @JsonProperty("product_id")
    public void _setProductId(String productId) {
        setProductId(productId);
    }

    @JsonProperty(JSON_PRODUCT_ID)
    public void setProductId(String productId) {
        this.productId = productId;
    }

    @JsonProperty(JSON_USER_ID)
    public String getUserId() {
        return userId;
    }

    @Deprecated @JsonProperty("user_id")
    public void _setUserId(String userId) {
        setUserId(userId);
    }

    @JsonProperty(JSON_USER_ID)
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty(JSON_LOCAL_TIMESTAMP_NANO)
    public long getLocalTimestampNanoseconds() {
        return localTimestampNanoseconds;
    }

    @Deprecated @JsonProperty("local_timestamp_nano")
    public void _setLocalTimestampNanoseconds(long localTimestampNanoseconds) {
        setLocalTimestampNanoseconds(localTimestampNanoseconds);
    }

    @JsonProperty(JSON_LOCAL_TIMESTAMP_NANO)
    public void setLocalTimestampNanoseconds(long localTimestampNanoseconds) {
        this.localTimestampNanoseconds = localTimestampNanoseconds;
    }

    @JsonProperty(JSON_TRACKING_PARAMS)
    public StoreController.TrackingParams getTrackingParams() {
        return trackingParams;
    }

    @Deprecated @JsonProperty("tracking_params")
    public void _setTrackingParams(StoreController.TrackingParams trackingParams) {
        setTrackingParams(trackingParams);
    }

    @JsonProperty(JSON_TRACKING_PARAMS)
    public void setTrackingParams(StoreController.TrackingParams trackingParams) {
        this.trackingParams = trackingParams;
    }

    public String toPayloadString() {
        String payload = JsonUtil.toJson(this);
        // A 300-character payload exceeds 256, so it is reported and rebuilt without tracking
        // params. A 256-character payload passes unchanged. The rebuilt string is not checked
        // against the limit again.
        if (payload.length() > PAYLOAD_LIMIT) {
            ErrorReporting.report("developer payload too long, will be trimmed !!! " + payload);
            // Drop the tracking params to shorten the payload.
            try {
                // Round-tripping through JSON yields a separate instance, so clearing tracking
                // params below leaves this object's own field intact.
                DeveloperPayload devPayload = JsonUtil.fromJson(payload, DeveloperPayload.class);
                devPayload.setTrackingParams(null);
                payload = JsonUtil.toJson(devPayload);
            } catch (IOException e) {
                // On a parse failure, payload still holds the full, untrimmed JSON and is returned
                // as is.
                e.printStackTrace();
            }
        }
        return payload;
    }

    public static DeveloperPayload fromPayloadString(String payloadString) {
        DeveloperPayload devPayload = null;
        try {
            devPayload = JsonUtil.fromJson(payloadString, DeveloperPayload.class);
        } catch (Throwable throwable) {
            Ln.e(throwable, "error while parsing developer payload");
        }
        return devPayload;
    }
}
