/*
 * Delivers a finished file encoding back to the web page. run builds a JSON result with a data
 * URI, the file path and errorcode 0, passes it to the JS callback held by the originating
 * FileEncodeTask's listener, and then logs the sizes. FileEncodeTask posts this task to the UI
 * thread handler, so the callback is made there.
 */
package com.tencent.edu.course.lapp.oldplugin;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.lapp.core.impl.JSONExportedMap;

class FileBase64ResultTask implements Runnable {
    final FileEncodeTask encodeTask;
    final String mimeType;
    final String base64Content;
    final String resultPath;

    FileBase64ResultTask(FileEncodeTask encodeTask, String mimeType, String base64Content, String resultPath) {
        super();
        this.encodeTask = encodeTask;
        this.mimeType = mimeType;
        this.base64Content = base64Content;
        this.resultPath = resultPath;
    }

    @Override
    public void run() {
        JSONExportedMap resultMap = new JSONExportedMap();
        // Builds the data URI from the MIME type and the Base64 text; for example, image/jpeg and
        // abc give data:image/jpeg;base64,abc.
        resultMap.put("content", "data:" + mimeType + ";base64," + base64Content);
        resultMap.put("name", resultPath);
        // A zero errorcode marks success; failures never reach this task, because FileEncodeTask
        // answers them with the listener's map instead.
        resultMap.put("errorcode", 0);
        encodeTask.listener.plugin.callJsCallback(encodeTask.listener.context,
                encodeTask.listener.callback, resultMap.toString());
        LogUtils.i("edu_H5RequestDefaultHandler", "[select file ok] " + mimeType + " fileName:" +
                encodeTask.path + " base64size:" + base64Content.length() + " callback:" + encodeTask
                .listener.callback + " maxSize:" + encodeTask.listener.maxSize);
    }
}
