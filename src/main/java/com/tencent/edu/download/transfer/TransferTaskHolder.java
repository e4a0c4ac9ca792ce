/*
 * Keeps a clone of a task taken at construction, so later changes to the original's fields do not
 * reach it, together with a flag that callers set and read.
 */
package com.tencent.edu.download.transfer;

class TransferTaskHolder {
    private final TransferTask transferTask;
    private boolean flagged;

    TransferTaskHolder(TransferTask task) {
        this.transferTask = task.clone();
    }

    boolean isFlagged() {
        return flagged;
    }

    void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public TransferTask getTransferTask() {
        return transferTask;
    }
}
