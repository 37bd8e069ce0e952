/*
 * Collects typed ranges for a piece of text and persists them together with a key and the stripped
 * text. Ranges arrive through the constructors, addSpanInfoList or addEntities into a transient
 * pending list. postProcess appends that list to the spanInfos array and empties it, so
 * getSpanInfos returns null until postProcess or deserialization has run. The custom writeObject
 * calls postProcess first, so pending ranges are written too, and stores the array as a count
 * followed by each element; readObject reads them back in the same order. addSpanInfoList,
 * addEntities, postProcess and writeObject are synchronized on the instance.
 */
package com.path.common.util.view;

import com.path.common.util.Ln;
import com.path.common.util.Strings;
import com.twitter.Extractor.Entity;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpannableCache implements Serializable {
    /**
     * Schemes that normalizeUrl recognizes, tried case-insensitively in this order; the first
     * entry is prepended to URLs that carry none of them.
     */
    private static final String[] SCHEMES = { "http://", "https://", "rtsp://" };

    private static final long serialVersionUID = -3473259116286580756L;
    private String uniqueKey;
    private String strippedString;
    private SpanInfo[] spanInfos;
    /**
     * Transient, so it is null after deserialization; the add methods recreate it when needed.
     */
    private transient List<SpanInfo> pendingAdditions;

    /**
     * The list is copied, so later changes to the caller's list do not reach this cache.
     */
    public SpannableCache(List<SpanInfo> spanInfoList) {
        this.pendingAdditions = new ArrayList<SpanInfo>(spanInfoList);
    }

    /**
     * Each list goes through addEntities; with no lists the pending list stays null and
     * postProcess later yields an empty array.
     */
    public SpannableCache(List<Entity> ...entityLists) {
        for (List<Entity> entityList : entityLists) {
            addEntities(entityList);
        }
    }

    public boolean checkUniqueKey(String key) {
        return Strings.equals(uniqueKey, key);
    }

    public synchronized void addSpanInfoList(List<SpanInfo> spanInfoList) {
        if(pendingAdditions == null) {
            pendingAdditions = new ArrayList<SpanInfo>();
        }
        pendingAdditions.addAll(spanInfoList);
    }

    public synchronized void addEntities(List<Entity> entityList) {
        if(pendingAdditions == null) {
            pendingAdditions = new ArrayList<SpanInfo>();
        }
        for(Entity entity : entityList) {
            final String spanInfoData;
            final SpanInfoType spanInfoType;

            if(entity.getType() == Entity.Type.URL) {
                spanInfoType = SpanInfoType.URL;
                spanInfoData = normalizeUrl(entity.getValue());
            } else if(entity.getType() == Entity.Type.HASHTAG) {
                spanInfoType = SpanInfoType.HASHTAG;
                spanInfoData = entity.getValue();
            } else {
                Ln.d("ignoring unsupported type %s. why did we even parse it ? :/", entity.getType().name());
                continue;
            }

            pendingAdditions.add(new SpanInfo(entity.getStart(), entity.getEnd(), spanInfoData, spanInfoType));
        }
    }

    /**
     * postProcess runs first so pending ranges are merged and spanInfos is non-null before its
     * length is written.
     */
    private synchronized void writeObject(java.io.ObjectOutputStream out) throws IOException {
        postProcess();
        out.writeObject(uniqueKey);
        out.writeObject(strippedString);
        out.writeInt(spanInfos.length);
        for(SpanInfo spanInfo : spanInfos) {
            out.writeObject(spanInfo);
        }
    }

    /**
     * Must read in exactly the order writeObject wrote: key, stripped string, count, then that
     * many elements.
     */
    private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
        uniqueKey = (String) in.readObject();
        strippedString = (String) in.readObject();
        int spanInfoCount = in.readInt();
        spanInfos = new SpanInfo[spanInfoCount];
        for(int i = 0; i < spanInfoCount; i++) {
            spanInfos[i] = (SpanInfo) in.readObject();
        }
    }

    /**
     * Appends pending ranges after the existing ones. With 2 existing and 3 pending, a new 5-slot
     * array gets the old 2 in slots 0-1 and the pending ones in slots 2-4, then the pending list
     * is cleared. With nothing pending it only makes sure spanInfos is at least an empty array.
     */
    public synchronized void postProcess() {
        if(pendingAdditions != null && pendingAdditions.size() != 0) {
            int i = 0;
            if(spanInfos != null) {
                i = spanInfos.length;
            }
            SpanInfo[] oldSpanInfos = spanInfos;
            spanInfos = new SpanInfo[pendingAdditions.size() + i];
            if(i > 0) {
                System.arraycopy(oldSpanInfos, 0, spanInfos, 0, i);
            }
            for(SpanInfo additions : pendingAdditions) {
                spanInfos[i] = additions;
                ++i;
            }
            pendingAdditions.clear();
        } else if (spanInfos == null){
            spanInfos = new SpanInfo[0];
        }
    }

    public static class SpanInfo implements Serializable {
        private static final long serialVersionUID = 8674188618710710471L;
        private int start;
        private int end;
        private String data;
        private SpanInfoType type;

        SpanInfo(int start, int end, String data, SpanInfoType type) {
            this.start = start;
            this.end = end;
            this.data = data;
            this.type = type;
        }

        private void writeObject(java.io.ObjectOutputStream out) throws IOException {
            out.writeInt(start);
            out.writeInt(end);
            // The type is stored by its ordinal, so reordering or inserting SpanInfoType constants
            // changes how stored data reads back.
            out.writeInt(type.ordinal());
            out.writeObject(data);
        }

        private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
            start = in.readInt();
            end = in.readInt();
            type = SpanInfoType.values()[in.readInt()];
            data = (String) in.readObject();
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        public String getData() {
            return data;
        }

        public SpanInfoType getType() {
            return type;
        }
    }

    public enum SpanInfoType {
        URL,
        HASHTAG,
        BOLD
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getStrippedString() {
        return strippedString;
    }

    public void setStrippedString(String strippedString) {
        this.strippedString = strippedString;
    }

    public SpanInfo[] getSpanInfos() {
        return spanInfos;
    }

    public static String normalizeUrl(String url) {
        boolean translated = false;
        for (String s : SCHEMES) {
            if (url.regionMatches(true, 0, s, 0, s.length())) {
                if (!url.regionMatches(false, 0, s, 0, s.length())) {
                    // Scheme is not in expected case: translate it to expected case (lower case)
                    url = s + url.substring(s.length());
                }
                translated = true;
                break;
            }
        }
        if (!translated) {
            // URL does not have a scheme, add one
            url = SCHEMES[0] + url;
        }
        return url;
    }
}
