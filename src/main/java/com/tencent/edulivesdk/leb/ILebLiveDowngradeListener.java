/*
 * Hook that switches the session to another live mode and reports through a session listener.
 */
package com.tencent.edulivesdk.leb;

import com.tencent.edulivesdk.EduLiveManager;

public interface ILebLiveDowngradeListener {

    void onDowngrade(EduLiveManager.IStartSessionListener callback, boolean raiseHand);
}
