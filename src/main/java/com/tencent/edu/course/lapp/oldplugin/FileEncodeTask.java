/*
 * Runs on a sub-thread after a file is picked. For MIME types containing "image" it first tries
 * compression and switches to the compressed copy if that file exists. It then fills in a wildcard
 * MIME subtype from the file extension and reads the file as Base64, capped by the listener's
 * maxSize. A null Base64 result shows a too-big toast and returns the listener's fallback map to
 * JS; otherwise a FileBase64ResultTask is posted to the UI thread to deliver the data.
 */
package com.tencent.edu.course.lapp.oldplugin;

import android.text.TextUtils;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.module.photo.compress.CompressInfo;
import com.tencent.edu.module.photo.compress.CompressOperator;

import java.io.File;

class FileEncodeTask implements Runnable {
    final FileSelectResultListener listener;
    final String path;

    FileEncodeTask(FileSelectResultListener listener, String path) {
        super();
        this.listener = listener;
        this.path = path;
    }

    @Override
    public void run() {
        String fileName = path;
        String mimeType = listener.mimeType;
        // Only image types are compressed; when compression returns false or its output file is
        // missing, the original path is encoded unchanged.
        if (mimeType != null && (mimeType.contains("image"))) {
            CompressInfo compressInfo = new CompressInfo(fileName, 0);
            compressInfo.compressType = 0;
            if (CompressOperator.start(compressInfo)) {
                File imageFile = new File(compressInfo.destPath);
                if (imageFile.exists()) {
                    // The compressed copy replaces the original both for encoding and as the name
                    // reported back to JS.
                    fileName = compressInfo.destPath;
                    LogUtils.i("edu_H5RequestDefaultHandler", "[select file] compressed pic" +
                            compressInfo.destWidth + " * " + compressInfo.destHeight);
                } else {
                    LogUtils.e("edu_H5RequestDefaultHandler", "[select file] compressed faile," +
                            "file not exist" + compressInfo.destPath);
                }
            }
        }
        LogUtils.i("edu_H5RequestDefaultHandler", "[select file] encodeing");
        File selectedFile = new File(fileName);
        CharSequence extensionName = FileUtils.getFileNameExtension(fileName);
        if (TextUtils.isEmpty(extensionName)) {
            extensionName = "*";
        }
        if (mimeType != null) {
            mimeType = mimeType.replace("/*", "/" + extensionName);
        } else {
            mimeType = null;
        }
        // maxSize from the listener is the limit handed to the Base64 reader; a null return is
        // handled below as the file being too big.
        String base64Content = FileUtils.getFileBase64Content(selectedFile, listener.maxSize);
        System.gc();
        // On a null result the page still gets an answer, the listener's fallback map, so its
        // callback is not left waiting.
        if (base64Content == null) {
            Tips.showToast(R.string.file_is_too_big);
            listener.plugin
                    .callJsCallback(listener.context, listener.callback, listener.map.toString());
            return;
        }
        // The success callback is made from the UI thread, not this sub-thread.
        ThreadMgr.getInstance().getUIThreadHandler()
                .post(new FileBase64ResultTask(this, mimeType, base64Content, fileName));
    }
}
