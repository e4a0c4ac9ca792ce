/*
 * Adapts one TransferTask to the DownloadTask API. Every getter, setter and state check forwards
 * to the wrapped object, so this class keeps no progress or state of its own. Each constructor
 * either builds a new TransferTask from type, fid, definition and an optional extra identifier, or
 * adopts one built elsewhere. It then registers that task with the base class under its geTid.
 * Later data is merged into that same instance through fillTask or updateTransferTask.
 */
package com.tencent.edu.download.task;

import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.transfer.TransferTask;

public class BaseDownloadTask extends DownloadTask {

    private static final String TASK_ID_KEY2 = "task_id";


    /**
     * Final, so the instance registered at construction is the one every accessor reads for the
     * task's whole life; new data must be merged into it, never swapped in.
     */
    private final TransferTask transferTask;

    protected BaseDownloadTask(DownloadTaskType type, String categoryId, String fid, String definition) {
        super(categoryId);
        transferTask = new TransferTask(type, fid, definition);
        // Registration has to follow creation because the key is the new task's geTid, the same
        // value getTransferId and geTransferTaskIds return.
        putTransferTask(transferTask.geTid(), transferTask);
    }

    protected BaseDownloadTask(DownloadTaskType type, String categoryId, String fid,
                               String definition, String qcloudFileId) {
        super(categoryId);
        transferTask = new TransferTask(type, fid, definition, qcloudFileId);
        putTransferTask(transferTask.geTid(), transferTask);
    }

    /**
     * Adopts an existing TransferTask: transferId, not a category id, goes to the base
     * constructor, and the given object itself is kept and registered.
     */
    protected BaseDownloadTask(String transferId, TransferTask transferTask) {
        super(transferId);
        this.transferTask = transferTask;
        putTransferTask(transferTask.geTid(), this.transferTask);
    }

    String getTransferId() {
        return transferTask.geTid();
    }

    TransferTask getTransferTask() {
        return transferTask;
    }

    public void fillTask(BaseDownloadTask baseDownloadTask) {
        transferTask.fillTask(baseDownloadTask.getTransferTask());
    }

    @Override
    public String geTransferTaskIds() {
        return transferTask.geTid();
    }

    @Override
    public int getAccelerateSpeed() {
        return transferTask.getAccelerateSpeed();
    }

    /**
     * Unlike the other getters, this reads the base-class extras under the key "task_id" rather
     * than anything on the wrapped TransferTask.
     */
    public String getCategoryId() {
        return getExtra(TASK_ID_KEY2);
    }

    public String getDefinition() {
        return transferTask.getDefinition();
    }

    @Override
    public int getDownloadSpeed() {
        // Reports both channels added together: a normal speed of 300 and an accelerate speed of
        // 120 give 420. TransferManagerImpl.onProgress fills these from localSpeed and p2pSpeed.
        return transferTask.getNormalSpeed() + transferTask.getAccelerateSpeed();
    }

    public String getFid() {
        return transferTask.getFid();
    }

    public String getFileAbsolutePath() {
        return transferTask.getFileAbsolutePath();
    }

    public String getFileName() {
        return transferTask.getFileName();
    }

    @Override
    public int getNormalSpeed() {
        return transferTask.getNormalSpeed();
    }

    @Override
    public long getOffsetSize() {
        return transferTask.getOffsetSize();
    }

    @Override
    public int getState() {
        return transferTask.getState();
    }

    @Override
    public String getStorageId() {
        return transferTask.getStorageId();
    }

    public String getTaskUrl() {
        return transferTask.getTaskUrl();
    }

    @Override
    public long getTotalSize() {
        return transferTask.getTotalSize();
    }

    public DownloadTaskType getType() {
        return transferTask.getType();
    }

    @Override
    public boolean isDownloading() {
        return transferTask.isDownloading();
    }

    @Override
    public boolean isError() {
        return transferTask.isError();
    }

    @Override
    public boolean isFinish() {
        return transferTask.isFinish();
    }

    @Override
    public boolean isPause() {
        return transferTask.isPause();
    }

    @Override
    public boolean isWaiting() {
        return transferTask.isWaiting();
    }

    public void setFileAbsolutePath(String path) {
        transferTask.setFileAbsolutePath(path);
    }

    public void setMd5(String md5) {
        transferTask.setMd5(md5);
    }

    @Deprecated
    public void setOffsetSize(long offsetSize) {
        transferTask.setOffsetSize(offsetSize);
    }

    @Override
    public void setState(int state) {
        transferTask.setState(state);
    }

    public void setStorageId(String storageId) {
        transferTask.setStorageId(storageId);
    }

    @Deprecated
    public void setTotalSize(long totalSize) {
        transferTask.setTotalSize(totalSize);
    }

    /**
     * Merges instead of replacing because the field is final and the wrapped instance is the one
     * registered with the base class.
     */
    @Override
    public void updateTransferTask(TransferTask transferTask) {
        this.transferTask.fillTask(transferTask);
    }

}
