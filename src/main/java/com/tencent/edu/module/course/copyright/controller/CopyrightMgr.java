package com.tencent.edu.module.course.copyright.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CopyrightMgr {

    private CopyrightMgr.StatementListener listener;
    private Handler handler;
    private static final long delayMillis = 3000L;


    public CopyrightMgr() {
       initHandler();
    }

    private void initHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (listener != null) {
                    listener.onVisibilityChange(false);
                }
            }
        };
    }

    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        listener = null;
    }

    public void setStatementListener(StatementListener statementListener) {
        listener = statementListener;
    }

    /**
     * The flag is recorded before the listener is told, so the statement counts as seen even if no
     * listener has been set yet.
     */
    public void showStatement(String courseId) {
        if (CopyrightStore.isStatementSeen(courseId)) {
            if (listener != null) {
                listener.onVisibilityChange(false);
            }
        } else {
            CopyrightStore.setStatementSeen(courseId);
            if (listener != null) {
                listener.onVisibilityChange(true);
            }
            handler.sendEmptyMessageDelayed(0, delayMillis);
        }
    }

    public  interface StatementListener {
        void onVisibilityChange(boolean visible);
    }

}
