/*
 * Bundles all context and player callback roles so one object can implement them.
 */
package com.tencent.edulivesdk.leb;

public interface LebContextListener extends ILebLiveContext, ILebLiveDowngradeListener,
        ILebAudioOperatorListener, ILebPlayVolumeUpdate, ILebSnapshotListener, ILebSnapOperatorListener, ILebPlayErrorListener {
}
