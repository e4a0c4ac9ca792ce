/*
 * Finds gaps in received push sequence numbers. findMissingMsgSeqs gathers the positive room_seq
 * values, then collectMissingSeqs walks every number after the first one up to lastSeq and returns
 * those not seen, capped at 100. Exceptions and inputs with more than 500 sequences yield an empty
 * list. Both methods synchronize on the checker instance.
 */
package com.tencent.edu.kernel.push;

import com.tencent.edu.kernel.push.model.PushMsgInfo;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushMissingMsgChecker {
    private static final String TAG = "PushMissingMsgChecker";
    private static final int MAX_LOST_COUNT = 100;

    /**
     * The scan starts after the first list element, not the smallest, and the loop check lets up
     * to 101 entries through. For example, seqs [5,7,8] with last 10 scans 6 to 10 and returns
     * [6,9,10]. If the first seq is at least last, nothing is returned.
     */
    private synchronized List<Long> collectMissingSeqs(List<Long> originSeqList, long receivedSeqList) {
        if (originSeqList.isEmpty() || receivedSeqList == 0) {
            return new ArrayList<>();
        }
        List<Long> lostList = new CopyOnWriteArrayList<>();
        long firstSeq = originSeqList.get(0);
        if (firstSeq == 0) {
            return lostList;
        }
        Set<Long> seqSet = new HashSet<>(originSeqList);

        for (long i = firstSeq + 1; i <= receivedSeqList && lostList.size() <= MAX_LOST_COUNT; ++i) {
            if (!seqSet.contains(i)) {
                lostList.add(i);
            }
        }

        return lostList;
    }

    public synchronized List<Long> findMissingMsgSeqs(List<PushMsgInfo> originData, long lastSeq) {
        try {
            List<Long> roomSeqArr = new CopyOnWriteArrayList<>();
            if (originData == null) {
                EduLog.e(TAG, "origin data is null, just return");
                return new ArrayList<>();
            }
            // Logs the whole input list at error level on every call.
            EduLog.e(TAG, "originData list object:" + originData.toString());

            for (PushMsgInfo info : originData) {
                if (info.room_seq > 0) {
                    roomSeqArr.add(info.room_seq);
                }
            }

            EduLog.e(TAG, "原始序列：：" + roomSeqArr);
            // More than 500 positive sequences skips the gap check entirely.
            if (roomSeqArr.size() > 500) {
                return new ArrayList<>();
            }
            List<Long> lossMsgList = collectMissingSeqs(roomSeqArr, lastSeq);

            // Cuts a possible 101st entry. subList returns a view backed by lossMsgList rather
            // than a new list.
            if (lossMsgList.size() > 100) {
                return lossMsgList.subList(0, 100);
            } else {
                EduLog.e(TAG, "丢掉的消息序列：" + lossMsgList);
                return lossMsgList;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

}
