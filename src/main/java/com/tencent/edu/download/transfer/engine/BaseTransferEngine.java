/*
 * Gives transfer engines a shared base that holds one task listener and forwards progress and
 * status events to it, dropping them while none is set. Device and update callbacks do nothing by
 * default. verifyTask accepts a task only when its local file is at least the task's total size,
 * so subclasses mainly supply task execution.
 */
package com.tencent.edu.download.transfer.engine;

import android.content.Context;

import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.download.transfer.ITransferTaskListener;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.download.update.IUpdateListener;
import com.tencent.edu.utils.FileUtil;
import com.tencent.edu.utils.IEduListener;

import java.io.File;

/**
 * 传输引擎
 */

public abstract class BaseTransferEngine implements ITransferEngine {
    /**
     * Only one listener is held: each setTransferListener call replaces the last, and null
     * silences both notify methods.
     */
    private ITransferTaskListener listener;
    protected final Context      context;

    public BaseTransferEngine(Context ctx) {
        this.context = ctx;
    }

    @Override
    public void onAdd(StorageDevice device) {}

    @Override
    public void onSwitch(StorageDevice device) {}

    @Override
    public void startUpdate(IUpdateListener listener) {}

    protected void notifyProgress(long cur, long total, int speed, int avgSpeed, TransferTask task) {
        if (listener != null) {
            listener.onProgress(cur, total, speed, avgSpeed, task);
        }
    }

    protected void notifyStatus(int status, int errCode, String msg, TransferTask task) {
        if (listener != null) {
            listener.onStatus(status, errCode, msg, task);
        }
    }

    /**
     * 设置传输监听器
     */
    @Override
    public void setTransferListener(ITransferTaskListener listener) {
        this.listener = listener;
    }

    /**
     * 验证是否存在本地文件已经缓存
     */
    @Override
    public void verifyTask(TransferTask task, IEduListener listener) {
        // 默认实现直接判断本地文件大小
        File file = new File(task.getFileAbsolutePath());
        // A shorter file counts as damaged: with a total of 1000 bytes, a 900-byte file reports
        // -11002 and a 1000-byte file completes; a total of 0 lets any existing file pass.
        if (!file.exists() || FileUtil.getFileSize(file) < task.getTotalSize()) {
            listener.onError(-11002, "文件不存在或损坏，请重新下载");
            return;
        }

        listener.onComplete(0, task);
    }
}
