/*
 * Holds the fields of a message update: a numeric id, node, conversation and message ids, and a
 * creation time. It also holds two values in both raw and decoded form: the serialized PathMessage
 * bytes and the RecordStatus ordinal. getPathMessage and getRecordStatus decode lazily and cache
 * the result. setRecordStatus updates both forms together, while setPathMessage only clears the
 * bytes, which onBeforeSave later refills from the decoded object. updateNotNull merges another
 * MessageUpdate field by field.
 */
package com.path.server.path.model2;

import com.path.android.processor.annotations.GenerateJsonProcessor;
import com.path.messagebase.pojo.PathMessage;

import de.greenrobot.dao.DbUtils;
import de.greenrobot.dao.annotations.SerializedField;

import java.io.Serializable;

@GenerateJsonProcessor
public abstract class MessageUpdateBase implements SupportsUpdateNotNull<MessageUpdate>, ValidateIncoming, Serializable {
    protected Long id;
    protected String nodeId;
    protected Long convId;
    protected String messageId;
    protected byte[] __pathMessage;
    protected Long localCreatedNanotime;
    protected Integer __recordStatus;

    public MessageUpdateBase() {
    }

    public MessageUpdateBase(Long id) {
        this.id = id;
    }

    public MessageUpdateBase(Long id, String nodeId, Long convId, String messageId, byte[] __pathMessage, Long localCreatedNanotime, Integer __recordStatus) {
        this.id = id;
        this.nodeId = nodeId;
        this.convId = convId;
        this.messageId = messageId;
        this.__pathMessage = __pathMessage;
        this.localCreatedNanotime = localCreatedNanotime;
        this.__recordStatus = __recordStatus;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public Long getConvId() {
        return convId;
    }

    public void setConvId(Long convId) {
        this.convId = convId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public byte[] get__pathMessage() {
        return __pathMessage;
    }

    public void set__pathMessage(byte[] __pathMessage) {
        this.__pathMessage = __pathMessage;
    }

    public Long getLocalCreatedNanotime() {
        return localCreatedNanotime;
    }

    public void setLocalCreatedNanotime(Long localCreatedNanotime) {
        this.localCreatedNanotime = localCreatedNanotime;
    }

    public Integer get__recordStatus() {
        return __recordStatus;
    }

    public void set__recordStatus(Integer __recordStatus) {
        this.__recordStatus = __recordStatus;
    }

    /**
     * Copies each non-null field of other and skips the whole merge when other is this object.
     * Decoded getters are used for pathMessage and recordStatus, so other's bytes are decoded and
     * cleared first, and an unmappable ordinal in other is treated as absent.
     */
    @Override
    public void updateNotNull(MessageUpdate other) {
        if (this != other) {
            if (other.id != null) {
                this.id = other.id;
            }
            if (other.nodeId != null) {
                this.nodeId = other.nodeId;
            }
            if (other.convId != null) {
                this.convId = other.convId;
            }
            if (other.messageId != null) {
                this.messageId = other.messageId;
            }
            if (other.getPathMessage() != null) {
                this.setPathMessage(other.getPathMessage());
            }
            if (other.localCreatedNanotime != null) {
                this.localCreatedNanotime = other.localCreatedNanotime;
            }
            if (other.getRecordStatus() != null) {
                this.setRecordStatus(other.getRecordStatus());
            }
        }
    }

   @SerializedField
    private PathMessage pathMessage;
    /**
     * Returns the cached PathMessage, decoding __pathMessage on first use and nulling the bytes
     * afterward. Bytes set later while pathMessage is non-null are not decoded.
     */
    public PathMessage getPathMessage() {
       if (pathMessage == null && this.__pathMessage != null) {
          pathMessage = DbUtils.deserializeObject(this.__pathMessage, PathMessage.class);
          this.__pathMessage = null;
       }

       return pathMessage;
    }
    public void setPathMessage(PathMessage pathMessage) {
       this.pathMessage = pathMessage;
       this.__pathMessage = null;
    }

        private RecordStatus recordStatus;
        /**
         * An out-of-range ordinal throws inside values()[...]; the exception is swallowed and null
         * is returned, and the lookup is retried on each call.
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

    public void setRecordStatus(RecordStatus recordStatus) {
        this.recordStatus = recordStatus;
        if (this.recordStatus == null) {
            this.__recordStatus = null;
        } else {
            this.__recordStatus = this.recordStatus.ordinal();
        }
    }

   /**
    * Refreshes __pathMessage only when a decoded message exists; undecoded bytes stay as loaded.
    */
   public void onBeforeSave() {
     if (pathMessage != null) {
        this.__pathMessage = DbUtils.serializeObject(pathMessage);
     }
   }
}
