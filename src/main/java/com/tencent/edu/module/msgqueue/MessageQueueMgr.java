/*
 * Keeps a per-account SQLite table, msg_queue, of protobuf requests that failed to send, and
 * replays them later. Callers add rows through addOfflineMessage; a row is keyed by account and
 * token, and only a newer version replaces it. A flush is scheduled 8 s after init or after the
 * network goes from none to mobile or wifi. The flush runs on a fresh thread and sends each queued
 * row in order, blocking on each reply. Each row is deleted when its send succeeds or its tries
 * run out; otherwise its count is lowered. The single instance is created lazily and registers the
 * network listener once.
 */
package com.tencent.edu.module.msgqueue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Handler;
import android.text.TextUtils;

import com.google.code.http4j.utils.IOUtils;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.NetworkState;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.datamgr.database.CourseDatabaseManager;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;

public class MessageQueueMgr {

    private static final String LOG_TAG = "edu_MessageQueueMgr";
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile MessageQueueMgr instance = null;
    /**
     * Posted on the sub-thread handler but does its work on a new thread, so the blocking sends in
     * sendOfflineMessages never hold up that handler. A network type of 0 is treated as no
     * network, and then nothing is sent.
     */
    private final Runnable offlineMsgRunnable = new Runnable() {
        @Override
        public void run() {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(LOG_TAG, "mHandleOfflineMsgRun sendOfflineMessage");
                    if (NetworkUtil.getNetworkType() != 0) {
                        sendOfflineMessages(AppRunTime.getInstance().getApplication());
                    } else {
                        LogUtils.e(LOG_TAG, "mHandleOfflineMsgRun no network");
                    }
                }
            });
            thread.start();
        }
    };

    /**
     * Entry point that schedules the first flush; calling it also creates the singleton and so
     * registers the network listener.
     */
    public static void init() {
        LogUtils.d(LOG_TAG, "init handleOfflineMsg");
        getInstance().scheduleOfflineMsg();
    }

    /**
     * 网络从无到有时重发离线消息
     */
    private NetworkState.INetworkStateListener networkListener = new NetworkState.INetworkStateListener() {

        @Override
        public void onNetMobile2None() {

        }

        @Override
        public void onNetMobile2Wifi() {

        }

        @Override
        public void onNetWifi2None() {

        }

        @Override
        public void onNetWifi2Mobile() {

        }

        // Only the two transitions from no network to a connection trigger a flush; the other four
        // callbacks do nothing.
        @Override
        public void onNetNone2Mobile() {
            scheduleOfflineMsg();
        }

        @Override
        public void onNetNone2Wifi() {
            scheduleOfflineMsg();
        }
    };

    private MessageQueueMgr() {
        NetworkState.addNetworkStateListener(networkListener);
    }

    /**
     * Removing the pending runnable first makes repeated triggers collapse into one flush. For
     * example, init followed by a reconnect 3 s later gives a single flush 8 s after the
     * reconnect, not two.
     */
    private void scheduleOfflineMsg() {
        LogUtils.d(LOG_TAG, "handleOfflineMsg, delay 8s");
        Handler handler = ThreadMgr.getInstance().getSubThreadHandler();
        handler.removeCallbacks(offlineMsgRunnable);
        handler.postDelayed(offlineMsgRunnable, 8 * 1000);
    }

    /**
     * Blocks the calling thread until PBMsgHelper reports through the listener. Only error code 0
     * counts as success; an interrupt while waiting also returns false.
     */
    private boolean sendPbSync(final String uin, final AuthType authType, final String cmd, final int pbStyle,
                               final byte[] data) {
        final SyncResultListener rst = new SyncResultListener();
        PBMsgHelper.normalSend(uin, authType, cmd, pbStyle, data, rst);
        try {
            return rst.getErrorCode() == 0;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 发送离线消息队列
     */
    private synchronized void sendOfflineMessages(Context context) {
        // The method is synchronized, so two flush threads started close together work through the
        // queue one after the other. With no account id it returns before touching the table.
        String uin = AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId();
        LogUtils.d(LOG_TAG, "offlineMessageCount, uin:" + uin);
        if (TextUtils.isEmpty(uin)) {
            return;
        }

        Cursor cursor = null;
        try {
            String selection = "uin=?";
            String selectArgs[] = new String[]{uin};
            cursor = CourseDatabaseManager.getDatabaseHandler()
                    .query("msg_queue", null, selection, selectArgs, null, null, "_id ASC");
            if (cursor != null) {
                LogUtils.d(LOG_TAG, "offlineMessageCount:" + cursor.getCount());

                while (cursor.moveToNext()) {
                    int rowId = cursor.getInt(cursor.getColumnIndex("_id"));
                    int authInt = cursor.getInt(cursor.getColumnIndex("auth"));
                    String cmd = cursor.getString(cursor.getColumnIndex("cmd"));
                    int pbStyle = cursor.getInt(cursor.getColumnIndex("pb_style"));
                    byte[] data = cursor.getBlob(cursor.getColumnIndex("data"));
                    int tryLeft = cursor.getInt(cursor.getColumnIndex("try_left"));
                    // try_left is lowered before the send. A row is deleted on success or when
                    // this was its last try. For example, a row stored with 3 that keeps failing
                    // is kept with 2, then 1, and is dropped on the third failed flush.
                    tryLeft--;
                    if (sendPbSync(uin, AuthType.valueOf(authInt), cmd, pbStyle, data) || tryLeft == 0) {
                        deleteMessage(context, rowId);
                    } else {
                        updateMessageTryCount(context, rowId, tryLeft);
                        // 无网络时停止发送
                        if (NetworkUtil.getNetworkType() == 0) {
                            break;
                        }
                    }
                }
            } else {
                LogUtils.d(LOG_TAG, "sendOfflineMessage cursor is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(cursor);
        }
    }

    /**
     * Returns -1 when there is no account id or the database call throws. It returns the insert
     * result for a new token, the update result when the stored version is older, and the existing
     * _id when the call is ignored. An update rewrites the whole row, including try_left.
     */
    long addOfflineMessage(Context context, AuthType auth, String cmd, int pbStyle, byte[] data, long version,
                           int tryLeft, String token, String extra) {
        String uin = AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId();
        if (TextUtils.isEmpty(uin)) {
            LogUtils.d(LOG_TAG, "addOfflineMessage, uin is empty return");
            return -1;
        }

        ContentValues values = new ContentValues();
        values.put("uin", uin);
        values.put("auth", auth.intType);
        values.put("cmd", cmd);
        values.put("pb_style", pbStyle);
        values.put("data", data);
        values.put("version", version);
        values.put("try_left", tryLeft);
        values.put("token", token);
        values.put("extra", extra);

        long rowId = -1;
        Cursor cursor = null;
        try {
            String selection = "uin=? AND token=?";
            String selectionArgs[] = {uin, token};
            cursor = CourseDatabaseManager.getDatabaseHandler()
                    .query("msg_queue", null, selection, selectionArgs, null, null, "_id ASC");
            // Only the first matching row, the one with the lowest _id, is compared.
            if (cursor != null && cursor.moveToNext()) {
                rowId = cursor.getInt(cursor.getColumnIndex("_id"));
                long oldVersion = cursor.getLong(cursor.getColumnIndex("version"));
                // Only a strictly newer version replaces the row. With stored version 5, a call
                // with 7 updates it, while a call with 5 or 3 is ignored.
                if (oldVersion < version) {
                    LogUtils.d(LOG_TAG, "update OfflineMessage:" + token + " version:" + version);
                    rowId = CourseDatabaseManager.getDatabaseHandler()
                            .update("msg_queue", values, "_id=?", new String[]{String.valueOf(rowId)});
                } else {
                    LogUtils.d(LOG_TAG, "ignore OfflineMessage:" + token + " version:" + version);
                }
            } else {
                LogUtils.d(LOG_TAG, "insert OfflineMessage:" + token + " version:" + version);
                rowId = CourseDatabaseManager.getDatabaseHandler().insert("msg_queue", null, values);
            }
        } catch (Exception e) {
            rowId = -1;
            e.printStackTrace();
        } finally {
            IOUtils.close(cursor);
        }

        return rowId;
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two threads from both constructing it.
     */
    public static MessageQueueMgr getInstance() {
        if (instance == null) {
            synchronized (MessageQueueMgr.class) {
                if (instance == null) {
                    instance = new MessageQueueMgr();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the delete result, or -1 if an SQLException is thrown.
     */
    private int deleteMessage(Context context, int rowId) {
        LogUtils.d(LOG_TAG, "deleteMessage:" + rowId);
        int flag = -1;
        try {
            flag = CourseDatabaseManager.getDatabaseHandler().delete("msg_queue", "_id=?",
                    new String[]{String.valueOf(rowId)});
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Writes only try_left for the row; returns the update result, or -1 on an SQLException.
     */
    private int updateMessageTryCount(Context context, int rowId, int tryLeft) {
        LogUtils.d(LOG_TAG, "updateMessageTryCount:" + rowId + " tryCountLeft:" + tryLeft);
        ContentValues values = new ContentValues();
        values.put("try_left", tryLeft);
        int flag = -1;
        try {
            flag = CourseDatabaseManager.getDatabaseHandler().update("msg_queue", values, "_id=?",
                    new String[]{String.valueOf(rowId)});
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 阻塞等待发送结果
     */
    private static class SyncResultListener implements CSMessageImp.IReceivedListener {

        /**
         * received records a reply that came before getErrorCode waited, so that reply's notify is
         * not lost and the caller does not wait for ever.
         */
        private boolean received = false;
        private int errorCode;
        private final Object lock = new Object();

        /**
         * Waits only when no reply has been recorded yet, then returns the code stored by
         * whichever callback fired.
         */
        public int getErrorCode() throws InterruptedException {
            synchronized (lock) {
                if (!received) {
                    lock.wait();
                }
            }
            return errorCode;
        }

        @Override
        public void onError(int errCode, String errMsg) {
            synchronized (lock) {
                errorCode = errCode;
                received = true;
                lock.notifyAll();
            }
        }

        /**
         * A reply through onReceived also ends the wait, but a non-zero errCode still makes
         * sendPbSync report failure.
         */
        @Override
        public void onReceived(int errCode, byte[] data) {
            synchronized (lock) {
                errorCode = errCode;
                received = true;
                lock.notifyAll();
            }
        }
    }
}
