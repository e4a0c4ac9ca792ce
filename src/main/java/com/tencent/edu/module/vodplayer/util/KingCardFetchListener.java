/*
 * Receives the king card check result and hands it on exactly once. It cancels the pending timeout
 * task, then, unless the timeout or an earlier result already set
 * UtilPrompt.kingCardResultHandled, sets that flag and posts a KingCardResultTask to the UI
 * handler carrying the stored context, callback and toast style.
 */
package com.tencent.edu.module.vodplayer.util;

import android.content.Context;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.module.kingcard.KingCardMgr;

class KingCardFetchListener implements KingCardMgr.IFetchKingCardListener {
    final Runnable timeoutRunnable;
    final Context context;
    final UtilPrompt.OnBtnClick click;
    final boolean centerToast;

    KingCardFetchListener(Runnable timeoutRunnable1, Context context1, UtilPrompt.OnBtnClick click1, boolean centerToast1) {
        timeoutRunnable = timeoutRunnable1;
        context = context1;
        click = click1;
        this.centerToast = centerToast1;
    }

    @Override
    public void onFetched(int resultCode, boolean isKingCard, String phoneNum) {
        LogUtils.i("UtilPrompt", "code:" + resultCode + ",isKingCard:" + isKingCard + ",phone:" + phoneNum);
        // Removing the timeout first stops it from also reporting a result; the flag check below
        // covers a timeout that has already run.
        EduFramework.getUiHandler().removeCallbacks(timeoutRunnable);
        if (UtilPrompt.kingCardResultHandled) {
            return;
        }
        UtilPrompt.kingCardResultHandled = true;
        EduFramework.getUiHandler().post(new KingCardResultTask(this, isKingCard));
    }
}
