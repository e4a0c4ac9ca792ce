/*
 * Supplies the TX cloud variant of the base manager by passing the hands-up action and the
 * last-state query unchanged to static methods of TXCloudHandsUpHandler. Push handling and the
 * speak-mode query come from the base class.
 */
package com.tencent.edu.module.audiovideo.handsup.protocol;

import com.tencent.edu.utils.IEduListener;

public class TXCloudHandsUpProtocolManager extends BaseHandsUpProtocolManager {

    public TXCloudHandsUpProtocolManager(IHandsUpPushListener pushListener) {
        super(pushListener);
    }

    @Override
    public void handsUpAction(int termId, String sigBuff, boolean type, IEduListener listener) {
        TXCloudHandsUpHandler.handsUpAction(termId, sigBuff, type, listener);
    }

    @Override
    public void getLastHandsUpState(int termId, IMyHandsUpInfoListener listener) {
        TXCloudHandsUpHandler.getLastHandsUpState(termId, listener);
    }
}
