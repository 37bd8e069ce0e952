/*
 * Contract for a parsed message extension. Sender, type, action, metadata and payloads can be
 * read, and all but the type can be set or added to. validate checks the whole, and toPathMessage
 * builds a message under a given id and delay flag. Being Parcelable, it can cross the binder.
 */
package com.path.messagebase.extensions;

import android.os.Parcelable;

import com.path.messagebase.payloads.MetadataPayload;
import com.path.messagebase.payloads.PathPayload;
import com.path.messagebase.pojo.PathMessage;

import java.util.List;

/**
 * A parsed path:message extension: sender, type, action, metadata and payloads.
 */
public interface IPathExtension extends Parcelable {
    String getFrom();
    void setFrom(String from);
    ExtensionType getType();
    ActionType getActionType();
    void setActionType(ActionType actionType);
    MetadataPayload getMetadata();
    void setMetadata(MetadataPayload metadata);
    List<PathPayload> getPayloads();
    void addPayload(PathPayload payload);
    <T> T getPayload();
    <T> T getPayload(ExtensionType type);
    boolean validate();
    PathMessage toPathMessage(String messageId, Boolean delayed);
}
