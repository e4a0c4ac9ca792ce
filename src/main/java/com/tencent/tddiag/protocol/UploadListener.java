package com.tencent.tddiag.protocol;

/**
 * Progress of one log upload; called on the main thread.
 */
public interface UploadListener {

    void onStart();

    void onProgress(int progress);

    void onSuccess();

    /**
     * @param reasonType why the upload failed
     */
    void onFailure(int reasonType);
}
