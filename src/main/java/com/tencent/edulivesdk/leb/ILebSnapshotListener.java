/*
 * Receives the result of a finished snapshot: user, stream type, bitmap and success flag.
 */
package com.tencent.edulivesdk.leb;

import com.tencent.edulivesdk.entity.LiveSnapResultInfo;

public interface ILebSnapshotListener {

    void onSnapshotComplete(LiveSnapResultInfo snapResultInfo);
}
