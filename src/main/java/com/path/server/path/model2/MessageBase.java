/*
 * Holds a message record's fields, keeping several values in two forms: raw stored values (the
 * __-prefixed byte arrays and integer ordinals) and decoded objects (PathPayload, a read-receipt
 * map, RecordStatus, ExtensionType). Each decoded getter converts its raw value on first use and
 * caches the result. The byte-array getters also drop the raw bytes at that point, so the decoded
 * object becomes the only copy. onBeforeSave writes the decoded payload and read-receipt map back
 * into their byte arrays and must run before those bytes are stored. updateNotNull merges another
 * Message into this one through the same getters and setters.
 */
package com.path.server.path.model2;

import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.messagebase.extensions.ExtensionType;
import com.path.messagebase.payloads.MetadataPayload;
import com.path.messagebase.payloads.PathPayload;

import de.greenrobot.dao.DbUtils;
import de.greenrobot.dao.annotations.SerializedField;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@GenerateJsonProcessor
public abstract class MessageBase implements SupportsUpdateNotNull<Message>, ValidateIncoming, Serializable, Comparable {
    protected String id;
    protected String fromJabberId;
    protected Integer __recordStatus;
    protected Long convId;
    protected byte[] __payload;
    protected Integer __extensionType;
    protected Boolean read;
    protected String location;
    protected String city;
    protected Date timestamp;
    protected String timestampString;
    protected String cachedWhoReadString;
    protected byte[] __readReceiptMap;
    protected Boolean mine;
    protected Boolean contentPlayed;

    public MessageBase() {
    }

    public MessageBase(String id) {
        this.id = id;
    }

    public MessageBase(String id, String fromJabberId, Integer __recordStatus, Long convId, byte[] __payload, Integer __extensionType, Boolean read, String location, String city, Date timestamp, String timestampString, String cachedWhoReadString, byte[] __readReceiptMap, Boolean mine, Boolean contentPlayed) {
        this.id = id;
        this.fromJabberId = fromJabberId;
        this.__recordStatus = __recordStatus;
        this.convId = convId;
        this.__payload = __payload;
        this.__extensionType = __extensionType;
        this.read = read;
        this.location = location;
        this.city = city;
        this.timestamp = timestamp;
        this.timestampString = timestampString;
        this.cachedWhoReadString = cachedWhoReadString;
        this.__readReceiptMap = __readReceiptMap;
        this.mine = mine;
        this.contentPlayed = contentPlayed;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFromJabberId() {
        return fromJabberId;
    }

    public void setFromJabberId(String fromJabberId) {
        this.fromJabberId = fromJabberId;
    }

    public Integer get__recordStatus() {
        return __recordStatus;
    }

    public void set__recordStatus(Integer __recordStatus) {
        this.__recordStatus = __recordStatus;
    }

    public Long getConvId() {
        return convId;
    }

    public void setConvId(Long convId) {
        this.convId = convId;
    }

    public byte[] get__payload() {
        return __payload;
    }

    public void set__payload(byte[] __payload) {
        this.__payload = __payload;
    }

    public Integer get__extensionType() {
        return __extensionType;
    }

    public void set__extensionType(Integer __extensionType) {
        this.__extensionType = __extensionType;
    }

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestampString() {
        return timestampString;
    }

    public void setTimestampString(String timestampString) {
        this.timestampString = timestampString;
    }

    public String getCachedWhoReadString() {
        return cachedWhoReadString;
    }

    public void setCachedWhoReadString(String cachedWhoReadString) {
        this.cachedWhoReadString = cachedWhoReadString;
    }

    public byte[] get__readReceiptMap() {
        return __readReceiptMap;
    }

    public void set__readReceiptMap(byte[] __readReceiptMap) {
        this.__readReceiptMap = __readReceiptMap;
    }

    public Boolean getMine() {
        return mine;
    }

    public void setMine(Boolean mine) {
        this.mine = mine;
    }

    public Boolean getContentPlayed() {
        return contentPlayed;
    }

    public void setContentPlayed(Boolean contentPlayed) {
        this.contentPlayed = contentPlayed;
    }

    /**
     * Copies each non-null field of other into this one and leaves fields that are null in other
     * untouched; it does nothing when other is this same object. Serialized and enum fields go
     * through getters, so other's raw bytes are decoded, and cleared in other, before copying. A
     * raw ordinal in other that maps to no constant decodes to null and is skipped. The copied
     * payload and map are the same object references, not copies.
     */
    @Override
    public void updateNotNull(Message other) {
        if (this != other) {
            if (other.id != null) {
                this.id = other.id;
            }
            if (other.fromJabberId != null) {
                this.fromJabberId = other.fromJabberId;
            }
            if (other.getRecordStatus() != null) {
                this.setRecordStatus(other.getRecordStatus());
            }
            if (other.convId != null) {
                this.convId = other.convId;
            }
            if (other.getPayload() != null) {
                this.setPayload(other.getPayload());
            }
            if (other.getExtensionType() != null) {
                this.setExtensionType(other.getExtensionType());
            }
            if (other.read != null) {
                this.read = other.read;
            }
            if (other.location != null) {
                this.location = other.location;
            }
            if (other.city != null) {
                this.city = other.city;
            }
            if (other.timestamp != null) {
                this.timestamp = other.timestamp;
            }
            if (other.timestampString != null) {
                this.timestampString = other.timestampString;
            }
            if (other.cachedWhoReadString != null) {
                this.cachedWhoReadString = other.cachedWhoReadString;
            }
            if (other.getReadReceiptMap() != null) {
                this.setReadReceiptMap(other.getReadReceiptMap());
            }
            if (other.mine != null) {
                this.mine = other.mine;
            }
            if (other.contentPlayed != null) {
                this.contentPlayed = other.contentPlayed;
            }
        }
    }

   /**
    * Decoded form of __payload; while it is set, it takes precedence over the bytes.
    */
   @SerializedField
    private PathPayload payload;
    /**
     * Decodes __payload on the first call and then nulls it, so later calls return the cached
     * object. While payload is non-null, bytes later given to set__payload are not decoded here.
     * Returns null when both forms are null.
     */
    public PathPayload getPayload() {
       if (payload == null && this.__payload != null) {
          payload = DbUtils.deserializeObject(this.__payload, PathPayload.class);
          this.__payload = null;
       }

       return payload;
    }
    /**
     * Clearing __payload keeps earlier bytes from surviving; the new object reaches the byte array
     * only in onBeforeSave.
     */
    public void setPayload(PathPayload payload) {
       this.payload = payload;
       this.__payload = null;
    }

   @SerializedField
    private Map<String, MetadataPayload> readReceiptMap;
    /**
     * Deserializes as a plain HashMap and casts without a check, so key and value types are not
     * verified here. As in getPayload, the raw bytes are dropped after decoding.
     */
    public Map<String, MetadataPayload> getReadReceiptMap() {
       if (readReceiptMap == null && this.__readReceiptMap != null) {
          readReceiptMap = (Map<String, MetadataPayload>) DbUtils.deserializeObject(this.__readReceiptMap, HashMap.class);
          this.__readReceiptMap = null;
       }

       return readReceiptMap;
    }
    public void setReadReceiptMap(Map<String, MetadataPayload> readReceiptMap) {
       this.readReceiptMap = readReceiptMap;
       this.__readReceiptMap = null;
    }

        private RecordStatus recordStatus;
        /**
         * Maps the stored ordinal to a RecordStatus constant. An out-of-range ordinal, such as 7
         * when fewer constants exist, or -1, throws ArrayIndexOutOfBoundsException, which is
         * swallowed and leaves null. Because the field stays null, the lookup repeats on every
         * call. Unlike the byte arrays, __recordStatus is kept after decoding.
         */
        public RecordStatus getRecordStatus() {
        if (recordStatus == null && this.__recordStatus != null) {
            try {
                recordStatus = RecordStatus.values()[this.__recordStatus];
            } catch (Throwable t) {
                // leave null
            }
        }
        return recordStatus;
    }

    /**
     * Keeps the ordinal in step with the constant, so saved numbers depend on the declaration
     * order of RecordStatus; reordering its constants changes what stored numbers mean.
     */
    public void setRecordStatus(RecordStatus recordStatus) {
        this.recordStatus = recordStatus;
        if (this.recordStatus == null) {
            this.__recordStatus = null;
        } else {
            this.__recordStatus = this.recordStatus.ordinal();
        }
    }

        private ExtensionType extensionType;
        /**
         * Same lazy ordinal lookup as getRecordStatus, with a bad ordinal yielding null.
         */
        public ExtensionType getExtensionType() {
        if (extensionType == null && this.__extensionType != null) {
            try {
                extensionType = ExtensionType.values()[this.__extensionType];
            } catch (Throwable t) {
                // leave null
            }
        }
        return extensionType;
    }

    public void setExtensionType(ExtensionType extensionType) {
        this.extensionType = extensionType;
        if (this.extensionType == null) {
            this.__extensionType = null;
        } else {
            this.__extensionType = this.extensionType.ordinal();
        }
    }

   /**
    * Only non-null decoded objects are written back. A value that was never decoded keeps its
    * original bytes, and one cleared through a setter has already had its bytes nulled.
    */
   public void onBeforeSave() {
     if (payload != null) {
        this.__payload = DbUtils.serializeObject(payload);
     }

     if (readReceiptMap != null) {
        this.__readReceiptMap = DbUtils.serializeObject(readReceiptMap);
     }
   }
}
