/*
 * Batches several message fetches, one Params per node with a limit and before and since markers,
 * so they can pass across a parcel; Result carries back message lists keyed by node id. Each class
 * writes and reads its fields in one fixed order, and the list and map are read with the class
 * loader from XmppServiceResponse so their Params and PathMessage elements can be rebuilt.
 */
package com.path.messagebase.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.path.messageservice.XmppServiceResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiGetMessagesRequest implements Parcelable {
    /**
     * Query for one node; the constructor stores all four values as given, including null markers.
     */
    public static class Params implements Parcelable {
        public Params(String nodeId, int limit, String before, String since) {
            this.nodeId = nodeId;
            this.limit = limit;
            this.before = before;
            this.since = since;
        }

        /**
         * Reads in the order writeToParcel writes: nodeId, limit, before, since; changing one side
         * without the other shifts every later field.
         */
        public Params(Parcel source) {
            nodeId = source.readString();
            limit = source.readInt();
            before = source.readString();
            since = source.readString();
        }

        public String getNodeId() {
            return nodeId;
        }

        public int getLimit() {
            return limit;
        }

        public String getBefore() {
            return before;
        }

        public String getSince() {
            return since;
        }

        String nodeId;
        int limit;
        String before;
        String since;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(nodeId);
            dest.writeInt(limit);
            dest.writeString(before);
            dest.writeString(since);
        }

        public static final Parcelable.Creator<Params> CREATOR = new Parcelable.Creator<Params>() {
            public Params createFromParcel(Parcel source) {
                return new Params(source);
            }

            public Params[] newArray(int size) {
                return new Params[size];
            }
        };
    }

    public static class Result implements Parcelable {
        /**
         * Node id to messages; put replaces any earlier list stored for the same node id.
         */
        private Map<String, List<PathMessage>> messageMap = new HashMap<String, List<PathMessage>>();

        public Result(Parcel source) {
            // readMap fills this already created map, so the field must be initialised before the
            // constructor body runs.
            source.readMap(messageMap, XmppServiceResponse.getClassLoader());
        }

        public Result() {

        }

        public Map<String, List<PathMessage>> getMessageMap() {
            return messageMap;
        }

        public void put(String nodeId, List<PathMessage> pathMessages) {
            messageMap.put(nodeId, pathMessages);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeMap writes each key and list with the parcel's generic value writing, and the
            // Parcel constructor reads it back with readMap.
            dest.writeMap(messageMap);
        }

        public static Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            public Result createFromParcel(Parcel source) {
                return new Result(source);
            }

            public Result[] newArray(int size) {
                return new Result[size];
            }
        };
    }

    public MultiGetMessagesRequest() {
    }

    /**
     * Params in the order added; several entries for the same node are all kept.
     */
    List<Params> paramList = new ArrayList<Params>();

    public void addParams(Params params) {
        paramList.add(params);
    }

    public List<Params> getParamList() {
        return paramList;
    }

    public MultiGetMessagesRequest(Parcel source) {
        // readList appends into the existing list, needing the class loader to recreate each
        // Params.
        source.readList(paramList, XmppServiceResponse.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(paramList);
    }

    public static final Parcelable.Creator<MultiGetMessagesRequest> CREATOR = new Parcelable.Creator<MultiGetMessagesRequest>() {
        public MultiGetMessagesRequest createFromParcel(Parcel source) {
            return new MultiGetMessagesRequest(source);
        }

        public MultiGetMessagesRequest[] newArray(int size) {
            return new MultiGetMessagesRequest[size];
        }
    };
}
