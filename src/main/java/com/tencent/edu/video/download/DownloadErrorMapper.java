package com.tencent.edu.video.download;

import android.content.Context;
import android.util.SparseArray;

/**
 * Turns download error codes into messages for the user.
 */
class DownloadErrorMapper {
    private final SparseArray<String> messages = new SparseArray<>();

    void init(Context context) {
        messages.put(-10011, "参数错误，vid或清晰度为空");
        messages.put(-1, "网络异常，请检查网络后重试");
        messages.put(-2, "存储空间不足");
        messages.put(-3, "文件写入失败");
    }

    String getErrorMessage(int errCode) {
        String msg = messages.get(errCode);
        return msg != null ? msg : "下载失败(" + errCode + ")";
    }
}
