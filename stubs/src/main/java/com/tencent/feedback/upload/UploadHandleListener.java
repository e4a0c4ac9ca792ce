// Stand-in for the crash report SDK (not served): only the members the app calls.
package com.tencent.feedback.upload;

/** Told when a record upload starts and ends. */
public interface UploadHandleListener {
    void onUploadStart(int uploadType);

    void onUploadEnd(int uploadType, int uploadRet, long upLoadSize, long upLoadTime, boolean upLoadSuccess,
                     String dumpFileName);
}
