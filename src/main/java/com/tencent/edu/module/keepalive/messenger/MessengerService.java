/*
 * Exposes a Messenger binder so other components can send a fetch-push request, which runs a timed
 * chain on the sub-thread handler that toggles the WnsClient's background mode. With a client
 * present, the client is set to background after 2 seconds and back to foreground 5 seconds later.
 * After a further 10 seconds its mode is matched to whether AppRunTime reports the app as
 * foreground. Each delayed step fetches the client again from WnsClientWrapper, because it may be
 * null or replaced between posts.
 */
package com.tencent.edu.module.keepalive.messenger;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edu.utils.EduLog;
import com.tencent.wns.client.WnsClient;

public class MessengerService extends Service {
    private static final String TAG = "ruvel_MessengerService";
    /**
     * The Handler is built without an explicit Looper, so it uses the Looper of the thread
     * constructing the service, and messages from every bound client are handled there one at a
     * time.
     */
    private Messenger mMessenger = new Messenger(new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Works on a pooled copy of the incoming message, and that copy is what reaches the
            // base handleMessage.
            Message msgResult = Message.obtain(msg);
            switch (msgResult.what) {
                case MSG_FETCH_PUSH:
                    fetchPush();
                    break;
                default:
                    break;
            }
            super.handleMessage(msgResult);
        }

    });

    /**
     * Senders must use this what value; any other message is ignored.
     */
    private static final int MSG_FETCH_PUSH = 0x10101;

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the binder of the same Messenger, so all clients feed the one handler
        // above.
        return mMessenger.getBinder();
    }

    private void fetchPush() {
        EduLog.w(TAG, "fetchPush");
        setWnsBackgroundDelayed();
    }

    /**
     * When there is no client yet, the background step is skipped and setWnsForeground takes the
     * path that waits for a client to appear.
     */
    private void setWnsBackgroundDelayed() {
        if (WnsClientWrapper.getInstance().getWnsClient() != null) {
            ThreadMgr.getInstance().getSubThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    WnsClient wnsClient = WnsClientWrapper.getInstance().getWnsClient();
                    EduLog.w(TAG, " delay 2000 wnsClient = " + wnsClient);
                    if (wnsClient != null) {
                        wnsClient.setBackgroundMode(true);
                    }
                    // Called even if the client became null during the 2-second wait, so the
                    // foreground step is still scheduled.
                    setWnsForeground();
                }
            }, 2 * 1000);
        } else {
            setWnsForeground();
        }
    }

    private void setWnsForeground() {
        EduLog.w(TAG, "setWnsForeground");
        if (WnsClientWrapper.getInstance().getWnsClient() != null) {
            ThreadMgr.getInstance().getSubThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    WnsClient wnsClient = WnsClientWrapper.getInstance().getWnsClient();
                    EduLog.w(TAG, " delay 5000 设置为前台");
                    if (wnsClient != null) {
                        wnsClient.setBackgroundMode(false);
                        syncWnsBackgroundMode();
                    }
                }
            }, 5 * 1000);
        } else {
            // With no client, waits 2 seconds, and only if one has appeared schedules the same
            // 5-second switch to foreground; if it is still null, the chain stops here.
            ThreadMgr.getInstance().getSubThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    WnsClient wnsClient = WnsClientWrapper.getInstance().getWnsClient();
                    EduLog.w(TAG, " delay 2000 wnsClient = " + wnsClient);
                    if (wnsClient != null) {
                        ThreadMgr.getInstance().getSubThreadHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                WnsClient wnsClient = WnsClientWrapper.getInstance().getWnsClient();
                                EduLog.w(TAG, " delay 5000 设置为前台");
                                if (wnsClient != null) {
                                    wnsClient.setBackgroundMode(false);
                                    syncWnsBackgroundMode();
                                }
                            }
                        }, 5 * 1000);
                    }
                }
            }, 2 * 1000);
        }

    }

    /**
     * Undoes the forced foreground 10 seconds after it is set; for example, a fetch at 0 s with a
     * client present gives background at 2 s, foreground at 7 s and this re-sync at 17 s.
     */
    private void syncWnsBackgroundMode() {
        // 延迟后按应用实际前后台状态恢复wns的前后台模式
        ThreadMgr.getInstance().getSubThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WnsClient wnsClient = WnsClientWrapper.getInstance().getWnsClient();
                if (wnsClient != null) {
                    EduLog.w(TAG, "恢复前后台状态 前台状态为 = " + AppRunTime.getInstance().isAppForeGround());
                    if (AppRunTime.getInstance().isAppForeGround()) { // 实际前台
                        wnsClient.setBackgroundMode(false); // 设置为前台
                    } else {
                        wnsClient.setBackgroundMode(true); // 设置为后台
                    }
                }
            }
        }, 10 * 1000);
    }

}
