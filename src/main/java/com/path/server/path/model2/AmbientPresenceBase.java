/*
 * Holds an ambient presence record: a sender's jabber id, priority, server and local creation and
 * expiry times, a server-time delta, and a type and payload kept in two forms. The full
 * constructor takes the type as a raw __type ordinal and the payload as raw __payload bytes.
 * getType and getPayload decode these lazily and cache the result, while setType and setPayload
 * keep the raw forms in step. updateNotNull merges another instance field by field, and
 * onBeforeSave turns a set payload back into bytes.
 */
package com.path.server.path.model2;

import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.messagebase.payloads.presence.AmbientPayload;

import de.greenrobot.dao.DbUtils;
import de.greenrobot.dao.annotations.SerializedField;

import java.io.Serializable;
import java.util.Date;

@GenerateJsonProcessor
public abstract class AmbientPresenceBase implements SupportsUpdateNotNull<AmbientPresence>, ValidateIncoming, Serializable {

    public AmbientPresenceBase() {}
    public AmbientPresenceBase(Long id) {
        this.id = id;
    }
    /**
     * Takes type and payload only in raw form, so decoding waits until getType or getPayload is
     * first called.
     */
    public AmbientPresenceBase(Long id, String fromJabberId, Integer priority, Date serverTime, Date createdAtServerTime, Date expiresAtServerTime, Long serverTimeDelta, Date createdAtLocalTime, Date expiresAtLocalTime, Integer __type, byte[] __payload) {
        this.id = id;
        this.fromJabberId = fromJabberId;
        this.priority = priority;
        this.serverTime = serverTime;
        this.createdAtServerTime = createdAtServerTime;
        this.expiresAtServerTime = expiresAtServerTime;
        this.serverTimeDelta = serverTimeDelta;
        this.createdAtLocalTime = createdAtLocalTime;
        this.expiresAtLocalTime = expiresAtLocalTime;
        this.__type = __type;
        this.__payload = __payload;
    }


    protected Long id;
    protected String fromJabberId;
    protected Integer priority;
    protected Date serverTime;
    protected Date createdAtServerTime;
    protected Date expiresAtServerTime;
    protected Long serverTimeDelta;
    protected Date createdAtLocalTime;
    protected Date expiresAtLocalTime;
    /**
     * Ordinal of the AmbientType enum, the stored form of type; setType keeps it in step.
     */
    protected Integer __type;
    /**
     * Serialized payload bytes, nulled once getPayload has decoded them or setPayload has replaced
     * them, and refilled by onBeforeSave.
     */
    protected byte[] __payload;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFromJabberId() {
        return fromJabberId;
    }

    public void setFromJabberId(String fromJabberId) {
        this.fromJabberId = fromJabberId;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Date getServerTime() {
        return serverTime;
    }

    public void setServerTime(Date serverTime) {
        this.serverTime = serverTime;
    }

    public Date getCreatedAtServerTime() {
        return createdAtServerTime;
    }

    public void setCreatedAtServerTime(Date createdAtServerTime) {
        this.createdAtServerTime = createdAtServerTime;
    }

    public Date getExpiresAtServerTime() {
        return expiresAtServerTime;
    }

    public void setExpiresAtServerTime(Date expiresAtServerTime) {
        this.expiresAtServerTime = expiresAtServerTime;
    }

    public Long getServerTimeDelta() {
        return serverTimeDelta;
    }

    public void setServerTimeDelta(Long serverTimeDelta) {
        this.serverTimeDelta = serverTimeDelta;
    }

    public Date getCreatedAtLocalTime() {
        return createdAtLocalTime;
    }

    public void setCreatedAtLocalTime(Date createdAtLocalTime) {
        this.createdAtLocalTime = createdAtLocalTime;
    }

    public Date getExpiresAtLocalTime() {
        return expiresAtLocalTime;
    }

    public void setExpiresAtLocalTime(Date expiresAtLocalTime) {
        this.expiresAtLocalTime = expiresAtLocalTime;
    }

    public Integer get__type() {
        return __type;
    }

    public void set__type(Integer __type) {
        this.__type = __type;
    }

    /**
     * Returns the raw bytes as they stand, which are null after the payload has been decoded or
     * set and before onBeforeSave runs.
     */
    public byte[] get__payload() {
        return __payload;
    }

    public void set__payload(byte[] __payload) {
        this.__payload = __payload;
    }

    @Override
    public void updateNotNull(AmbientPresence model) {
        // Merging into itself is skipped, since every field would only be overwritten with its own
        // value.
        if (this == model) {
            return;
        }

        // Each field is copied only when the source's value is non-null, so nulls in a partial
        // update never erase stored values.
        if (model.id != null){
            this.id = model.id;
        }
        if (model.fromJabberId != null){
            this.fromJabberId = model.fromJabberId;
        }
        if (model.priority != null){
            this.priority = model.priority;
        }
        if (model.serverTime != null){
            this.serverTime = model.serverTime;
        }
        if (model.createdAtServerTime != null){
            this.createdAtServerTime = model.createdAtServerTime;
        }
        if (model.expiresAtServerTime != null){
            this.expiresAtServerTime = model.expiresAtServerTime;
        }
        if (model.serverTimeDelta != null){
            this.serverTimeDelta = model.serverTimeDelta;
        }
        if (model.createdAtLocalTime != null){
            this.createdAtLocalTime = model.createdAtLocalTime;
        }
        if (model.expiresAtLocalTime != null){
            this.expiresAtLocalTime = model.expiresAtLocalTime;
        }
        // Type and payload go through the getters, so a source holding only a raw ordinal or raw
        // bytes still counts. model.getPayload() also decodes and clears the source's own bytes,
        // and the same AmbientPayload object ends up referenced by both instances.
        if (model.getType() != null){
            this.setType(model.getType());
        }
        if (model.getPayload() != null){
            this.setPayload(model.getPayload());
        }

    }


    //- SERIALIZED FIELDS ------------------------------------------------------
    @SerializedField() private AmbientPayload payload;
    /**
     * Decoded view of __type, filled on the first getType call.
     */
    private com.path.messagebase.extensions.presence.AmbientType type;

    public com.path.messagebase.payloads.presence.AmbientPayload getPayload() {
        // Decodes once: after deserializing, the bytes are dropped, so payload is the only copy
        // until onBeforeSave serializes it again.
        if(payload == null && __payload != null) {
            payload = DbUtils.deserializeObject(__payload, AmbientPayload.class);
            __payload = null;
        }
        return payload;
    }

    public void setPayload(AmbientPayload payload) {
        // Clearing the bytes keeps an older serialized copy from outliving the new object.
        this.payload = payload;
        this.__payload = null;
    }


    public com.path.messagebase.extensions.presence.AmbientType getType() {
        if (type == null && __type != null){
            try {
                // The stored ordinal indexes values(): __type 0 gives the first constant. A
                // negative or too-large ordinal throws, the error is swallowed and type stays
                // null, so the lookup runs again on each call.
                type = com.path.messagebase.extensions.presence.AmbientType.values()[__type];
            } catch (Throwable e){
                //no-op, invalid enum
            }
        }
        return type;
    }

    public void setType(com.path.messagebase.extensions.presence.AmbientType type) {
        this.type = type;
        // A null type clears the ordinal too, so the two forms never disagree.
        if (this.type == null){
            __type = null;
        } else {
            __type = this.type.ordinal();
        }
    }
    //- END OF SERIALIZED FIELDS -----------------------------------------------

    public void onBeforeSave() {
        // Only a set payload is serialized; when payload is null the existing bytes are left as
        // they are, so an undecoded record keeps its bytes.
        if (payload != null) {
            this.__payload = DbUtils.serializeObject(payload);
        }
    }

}
