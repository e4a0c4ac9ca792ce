/*
 * Requests a snapshot of one user's stream, answered through a listener.
 */
package com.tencent.edulivesdk.leb;

import com.tencent.edulivesdk.adapt.IVideoCtrl;

public interface ILebSnapOperatorListener {

    void snapshotVideo(String userId, int streamType, IVideoCtrl.SnapshotListener listener);
}
