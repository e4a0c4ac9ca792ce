/*
 * Filters pushed messages so that each positive room_seq gets through at most once per tracker. It
 * keeps three independent insertion-ordered sets, one each for deduplicate, deduplicatePersonalSeq
 * and deduplicateRoomSeq, so a sequence seen by one method does not affect the other two. Each
 * method locks its own set while scanning, records new sequence numbers and trims the set so it
 * stays bounded. The callback then receives the surviving messages in input order, after the lock
 * is released. reset clears all three sets.
 */
package com.tencent.edu.kernel.push;

import com.tencent.edu.kernel.push.model.PushMsgInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PushDeduplicator {
    /**
     * trimSeqSet drops one entry once a set reaches this size, so after any add a set holds at
     * most 99 entries.
     */
    private static final int MAX_SEQ_COUNT = 100;

    /**
     * 已处理推送消息的序列号的集合
     */
    private final Set<Long> seenSeqs = new LinkedHashSet<>();
    /**
     * 课堂内消息
     */
    private final Set<Long> roomSeqs = new LinkedHashSet<>();
    /**
     * 个人通用消息
     */
    private final Set<Long> personalSeqs = new LinkedHashSet<>();

    /**
     * Removes only the oldest entry, relying on LinkedHashSet iterating in insertion order. It
     * runs after every add, so at most one removal is ever needed: the add that makes the size 100
     * removes the first sequence still stored, leaving 99. Callers already hold the set's lock.
     */
    private void trimSeqSet(Set<Long> seqs) {
        if (seqs.size() < MAX_SEQ_COUNT) {
            return;
        }
        Iterator<Long> iterator = seqs.iterator();
        if (iterator.hasNext()) {
            Long seq = iterator.next();
            iterator.remove();
        }
    }

    private void clearPersonalSeqs() {
        synchronized (personalSeqs) {
            personalSeqs.clear();
        }
    }

    private void clearRoomSeqs() {
        synchronized (roomSeqs) {
            roomSeqs.clear();
        }
    }

    /**
     * 消息去重
     *
     * @param originMsgList 待去重的消息列表
     * @param callback      去重结果回调
     */
    public void deduplicate(List<PushMsgInfo> originMsgList, PushDeduplicationCallback callback) {
        if (originMsgList == null || originMsgList.isEmpty()) {
            return;
        }
        List<PushMsgInfo> dedupMsgList = new ArrayList<>();
        // The lock covers both the lookup and the add, so two threads cannot both pass the same
        // sequence number.
        synchronized (seenSeqs) {
            for (PushMsgInfo msgInfo : originMsgList) {
                // Messages with a zero or negative room_seq bypass deduplication and are never
                // recorded.
                if (msgInfo.room_seq <= 0) {
                    dedupMsgList.add(msgInfo);
                    continue;
                }
                // This also drops repeats within the same list: for input seqs [4,4,5] the output
                // keeps the first 4 and the 5.
                if (seenSeqs.contains(msgInfo.room_seq)) {
                    continue;
                }
                dedupMsgList.add(msgInfo);

                seenSeqs.add(msgInfo.room_seq);

                trimSeqSet(seenSeqs);
            }
        }

        // Called outside the lock. On null or empty input the method has already returned, so the
        // callback is not invoked at all.
        if (callback != null) {
            callback.onDeduplicated(dedupMsgList);
        }
    }

    public void deduplicatePersonalSeq(List<PushMsgInfo> originMsgList, PushDeduplicationCallback callback) {
        if (originMsgList == null || originMsgList.isEmpty()) {
            return;
        }
        // Same filtering as deduplicate, but checked against and recorded in personalSeqs.
        List<PushMsgInfo> dedupMsgList = new LinkedList<>();
        synchronized (personalSeqs) {
            for (PushMsgInfo msgInfo : originMsgList) {
                if (msgInfo.room_seq <= 0) {
                    dedupMsgList.add(msgInfo);
                    continue;
                }
                if (personalSeqs.contains(msgInfo.room_seq)) {
                    continue;
                }
                dedupMsgList.add(msgInfo);

                personalSeqs.add(msgInfo.room_seq);

                trimSeqSet(personalSeqs);
            }
        }

        if (callback != null) {
            callback.onDeduplicated(dedupMsgList);
        }
    }

    public void deduplicateRoomSeq(List<PushMsgInfo> originMsgList, PushDeduplicationCallback callback) {
        if (originMsgList == null || originMsgList.isEmpty()) {
            return;
        }
        // Same filtering as deduplicate, but checked against and recorded in roomSeqs.
        List<PushMsgInfo> dedupMsgList = new LinkedList<>();
        synchronized (roomSeqs) {
            for (PushMsgInfo msgInfo : originMsgList) {
                if (msgInfo.room_seq <= 0) {
                    dedupMsgList.add(msgInfo);
                    continue;
                }
                if (roomSeqs.contains(msgInfo.room_seq)) {
                    continue;
                }
                dedupMsgList.add(msgInfo);

                roomSeqs.add(msgInfo.room_seq);

                trimSeqSet(roomSeqs);
            }
        }

        if (callback != null) {
            callback.onDeduplicated(dedupMsgList);
        }
    }

    /**
     * 重置去重器
     */
    public void reset() {
        // Each set is cleared under its own lock, one after another, so the three clears do not
        // form one atomic step.
        synchronized (seenSeqs) {
            seenSeqs.clear();
        }
        clearRoomSeqs();
        clearPersonalSeqs();
    }
}
