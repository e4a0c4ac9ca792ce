/*
 * Listens for broadcasts and logs the action of each one. When the action equals the audio record
 * state action, it posts a Runnable to the UI thread handler, and that Runnable notifies
 * "ev_audio_state_error" through EventMgr, so observers receive the event on the main thread.
 */
package com.tencent.edu.module.audiovideo.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.LogUtils;

/**
 * 该广播用于检测音频状态
 * <pre>
 *  AudioVideoBroadCastReceiver
 * </pre>
 */

public class AudioVideoBroadCastReceiver extends BroadcastReceiver {
    private final static String ACTION_AUDIO_RECORD_STATE = "com.tencent.sharp.ACTION_TRAEAUDIORECORD_STATE";
    private static final String TAG = "AudioVideo";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action;
        // If reading or logging the action throws, the stack trace is printed and the method
        // returns, so nothing is posted.
        try {
            action = intent.getAction();
            LogUtils.e(TAG, "Receive broadcast: %s.", action);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (TextUtils.equals(action, ACTION_AUDIO_RECORD_STATE)) {
            ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    EventMgr.getInstance().notify("ev_audio_state_error", null);
                }
            });
        }
    }
}
