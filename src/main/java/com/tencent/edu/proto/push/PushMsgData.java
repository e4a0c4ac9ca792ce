/*
 * Holds one push message: string extras parsed from the payload, a free-form attachments map, a
 * source constant and a sequence number. Equality, hashing and ordering use only msgSeq, so sorted
 * or hashed collections treat two messages with the same sequence as one.
 */
package com.tencent.edu.proto.push;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class PushMsgData implements Comparable<PushMsgData> {
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_XG = 1;
    public static final int TYPE_MI = 2;
    public static final int TYPE_HW = 3;

    private final Map<String, String> extras;
    public final HashMap<String, Object> attachments;

    public final int sourceType;
    /**
     * Click parsers pass -1; messages fetched by the trust queue carry the server's sequence.
     */
    public final long msgSeq;

    public PushMsgData(int sourceType, long msgSeq) {
        this.sourceType = sourceType;
        this.msgSeq = msgSeq;
        extras = new HashMap<>();
        attachments = new HashMap<>();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof PushMsgData)) {
            // For null or a non-PushMsgData this is Object.equals, which is false here.
            return super.equals(obj);
        }
        PushMsgData another = (PushMsgData) obj;
        return msgSeq == another.msgSeq;
    }

    public String get(String key) {
        return extras.get(key);
    }

    public String getPushType() {
        // The "pushtype" extra selects which listeners EduPushManager notifies.
        return extras.get("pushtype");
    }

    @Override
    public int hashCode() {
        return (int) (msgSeq ^ (msgSeq >>> 32));
    }

    public void put(String key, String value) {
        extras.put(key, value);
    }

    public void putAll(Map<String, String> extras) {
        this.extras.putAll(extras);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("msgSeq:");
        sb.append(msgSeq);
        sb.append(" [");
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            sb.append(entry.getKey());
            sb.append(":");
            sb.append(entry.getValue());
            sb.append(" ");
        }
        return sb.toString();
    }

    @Override
    public int compareTo(@NonNull PushMsgData another) {
        // Sorts ascending by msgSeq, e.g. 3 before 7; a TreeSet keeps the first of two messages
        // with equal sequence and ignores the second.
        if (msgSeq == another.msgSeq) {
            return 0;
        }
        return msgSeq > another.msgSeq ? 1 : -1;
    }
}
