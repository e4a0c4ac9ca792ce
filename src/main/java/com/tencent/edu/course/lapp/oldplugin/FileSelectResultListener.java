/*
 * Waits for the activity result of a file picker opened for a web page and hands the chosen file
 * to encoding. Results with other request codes are ignored. A cancelled pick, or a path that
 * cannot be resolved, answers the JS callback at once with the stored map. A resolved path is
 * encoded on a sub-thread by FileEncodeTask. The fields are read later by FileEncodeTask and
 * FileBase64ResultTask, which reach the plugin, context, callback, MIME type and size limit
 * through this listener.
 */
package com.tencent.edu.course.lapp.oldplugin;

import android.app.Activity;
import android.content.Intent;

import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.runtime.ILappContext;
import com.tencent.edu.module.webapi.GetFilePathFromInternHelper;

class FileSelectResultListener extends LifeCycleListener {
    final EduWebApiPlugin plugin;
    final ILappContext context;
    final String callback;
    /**
     * Fallback reply sent to JS on cancel, on path failure, or when the file exceeds maxSize.
     */
    final IExportedMap map;
    final String mimeType;
    /**
     * Size limit passed to FileUtils.getFileBase64Content when the file is encoded.
     */
    final int maxSize;

    FileSelectResultListener(EduWebApiPlugin plugin, LifeCycleListener.Host host,
                             ILappContext context, String callback, IExportedMap map, String mimeType, int maxSize) {
        super(host);
        this.plugin = plugin;
        this.context = context;
        this.callback = callback;
        this.map = map;
        this.mimeType = mimeType;
        this.maxSize = maxSize;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Only request code 875 is handled here; the superclass call above runs for every result.
        if (requestCode != 875) {
            return;
        }
        // A null Intent is treated as the user cancelling the picker.
        if (data == null) {
            LogUtils.i("edu_H5RequestDefaultHandler", "[select file] user cancel");
            plugin.callJsCallback(context, callback, map.toString());
            return;
        }
        LogUtils.i("edu_H5RequestDefaultHandler", "[select file] onResult" + data.toString());
        // Turns the returned content Uri into a file path using the context's activity; a null
        // path ends the request below.
        String path = GetFilePathFromInternHelper
                .getPath(context.getActivity(), data.getData());
        if (path == null) {
            LogUtils.assertCondition(false, "edu_H5RequestDefaultHandler",
                    "[select file] getPath failed!");
            plugin.callJsCallback(context, callback, map.toString());
            return;
        }
        // Compression and Base64 encoding run on the sub-thread handler rather than inside this
        // result callback.
        ThreadMgr.getInstance().getSubThreadHandler().post(new FileEncodeTask(this, path));
    }
}
