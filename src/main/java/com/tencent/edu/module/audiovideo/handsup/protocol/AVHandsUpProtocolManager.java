/*
 * Supplies the AV variant of the base manager by passing the hands-up action and the last-state
 * query unchanged to static methods of AVHandsUpHandler. Push handling and the speak-mode query
 * come from the base class.
 */
package com.tencent.edu.module.audiovideo.handsup.protocol;

import com.tencent.edu.utils.IEduListener;

public class AVHandsUpProtocolManager extends BaseHandsUpProtocolManager {

    public AVHandsUpProtocolManager(IHandsUpPushListener pushListener) {
        super(pushListener);
    }

    @Override
    public void getLastHandsUpState(int termId, IMyHandsUpInfoListener listener) {
        AVHandsUpHandler.getLastHandsUpState(termId, listener);
    }

    @Override
    public void handsUpAction(int termId, String userSig, boolean isHandsUp, IEduListener listener) {
        AVHandsUpHandler.handsUpAction(termId, userSig, isHandsUp, listener);
    }

}
