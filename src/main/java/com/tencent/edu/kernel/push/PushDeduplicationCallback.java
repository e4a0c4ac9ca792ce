package com.tencent.edu.kernel.push;

import com.tencent.edu.kernel.push.model.PushMsgInfo;

import java.util.List;

/**
 * Receives the messages that survived PushDeduplicator, in their input order.
 */
public interface PushDeduplicationCallback {
    void onDeduplicated(List<PushMsgInfo> dedupMsgList);
}
