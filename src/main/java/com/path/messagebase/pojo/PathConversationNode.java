/*
 * Represents a conversation node: its id, participants, a string-to-string settings map and two
 * last-modified strings, passed across a parcel in a fixed field order. addParticipant keeps the
 * list free of repeats, while setParticipants and setSettingsMap replace the collections with the
 * caller's own objects. areSettingsIdentical checks a given settings map against this node's entry
 * by entry.
 */
package com.path.messagebase.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PathConversationNode implements Parcelable {
    public static final Parcelable.Creator<PathConversationNode> CREATOR = new Parcelable.Creator<PathConversationNode>() {
        public PathConversationNode createFromParcel(Parcel in) {
            return new PathConversationNode(in);
        }

        public PathConversationNode[] newArray(int size) {
            return new PathConversationNode[size];
        }
    };
    /**
     * addParticipant scans this linked list with contains, so each add costs time linear in its
     * size.
     */
    private List<String> participants = new LinkedList<String>();
    private Map<String, String> settingsMap = new HashMap<String, String>();
    private String nodeId;
    private String lastModifiedString;
    private String lastSettingsModifiedString;

    public PathConversationNode() {
        super();
    }

    /**
     * Calling this() first is only formal; the collections come from field initialisers and must
     * exist before readStringList and readMap fill them. Reads mirror writeToParcel: id,
     * participants, settings, then the two modified strings.
     */
    public PathConversationNode(Parcel source) {
        this();
        nodeId = source.readString();
        source.readStringList(participants);
        // Keys and values are strings, which the parcel reads back without needing a particular
        // class loader.
        source.readMap(settingsMap, ClassLoader.getSystemClassLoader());
        lastModifiedString = source.readString();
        lastSettingsModifiedString = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nodeId);
        dest.writeStringList(participants);
        dest.writeMap(settingsMap);
        dest.writeString(lastModifiedString);
        dest.writeString(lastSettingsModifiedString);
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setLastModifiedString(String lastModifiedString) {
        this.lastModifiedString = lastModifiedString;
    }

    public void setLastSettingsModifiedString(String lastSettingsModifiedString) {
        this.lastSettingsModifiedString = lastSettingsModifiedString;
    }

    public List<String> getParticipants() {
        return participants;
    }

    /**
     * An already present participant is skipped, so adding "a" twice leaves one entry;
     * setParticipants bypasses this check.
     */
    public void addParticipant(String participant) {
        if (!participants.contains(participant)) {
            participants.add(participant);
        }
    }

    @Override
    public String toString() {
        // A node "n1" with participants a and b prints "[Conversation:n1 |participants: a, b]";
        // with no participants it prints "[Conversation:n1]", and a null id prints "?".
        StringBuilder sb = new StringBuilder("[Conversation:");
        sb.append(nodeId == null ? "?" : nodeId);

        boolean firstParticipant = true;
        for (String participant : participants) {
            sb.append(firstParticipant ? " |participants: " : ", ").append(participant);
            firstParticipant = false;
        }
        sb.append("]");
        return sb.toString();
    }

    public Map<String, String> getSettingsMap() {
        return settingsMap;
    }

    public void setSettingsMap(Map<String, String> settingsMap) {
        this.settingsMap = settingsMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two null maps count as identical. Otherwise sizes must match and each key of the other map
     * must have an equal value here, so {a=1} against {a=2} gives false, and {a=1} against {b=1}
     * also fails because the lookup here returns null.
     */
    public boolean areSettingsIdentical(Map<String, String> otherSettingsMap) {
        if (otherSettingsMap == null) {
            return settingsMap == null;
        }
        if (settingsMap != null && otherSettingsMap.size() == settingsMap.size()) {
            for (String s : otherSettingsMap.keySet()) {
                if (!otherSettingsMap.get(s).equals(settingsMap.get(s))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public void setParticipants(List<String> participants) {
        this.participants = participants;
    }

    public String getLastModifiedString() {
        return lastModifiedString;
    }

    public String getLastSettingsModifiedString() {
        return lastSettingsModifiedString;
    }
}
