/*
 * Requests homework-book data for an aid and tid over TinyRequestExecutor and reports the title,
 * not-submitted count and show type through IHomeworkCallback. fetch builds the protobuf request
 * with type 0, sends it under an authenticated "GetHomeworkBook" command, and on success hands the
 * response bytes to parseHomeworkRsp. A transport failure, a missing homework message, an empty
 * title or a parse error each lead to onError. With a null callback the result is dropped.
 */
package com.tencent.edu.module.course.task;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.tiny.TinyRequestExecutor;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbgethomeworkbook.PbGetHomeworkBook;

public class HomeworkBookRequester {
    private static final String TAG = "HomeworkBookRequester";

    private static void parseHomeworkRsp(byte[] data, IHomeworkCallback callback, String cmd, long tid, long flowId, int len) {
        PbGetHomeworkBook.GetHomeworkBookRsp rsp = new PbGetHomeworkBook.GetHomeworkBookRsp();
        try {
            rsp.mergeFrom(data);
            PbGetHomeworkBook.Homework homework = rsp.homework.get();
            // A response without a homework message is reported as an error rather than as an
            // empty result.
            if (homework == null) {
                LogUtils.i(TAG, "homework null");
                callback.onError();
                return;
            }

            String title = homework.title.get();
            int notSubmitCount = rsp.not_submit_count.get();
            String showType = rsp.show_type.get();
            LogUtils.i(TAG, "title:" + title + ",count:" + notSubmitCount);

            // An empty title counts as an error even when a not-submitted count is present.
            if (!TextUtils.isEmpty(title)) {
                callback.onResult(title, notSubmitCount, showType);
            } else {
                callback.onError();
            }
        } catch (InvalidProtocolBufferMicroException e) { // 解析失败，提示错误
            e.printStackTrace();
            callback.onError();
        }
    }

    public static void fetch(int aid, long tid, IHomeworkCallback callback) {
        LogUtils.i(TAG, "fetch.aid:" + aid + ",tid:" + tid);

        PbGetHomeworkBook.GetHomeworkBookReq req = new PbGetHomeworkBook.GetHomeworkBookReq();
        req.aid.set(aid);
        req.tid.set(tid);
        req.type.set(0);

        String cmd = KernelUtil.genCmd(AuthType.WithAuth, "GetHomeworkBook");
        TinyRequestExecutor.getInstance().execute(cmd, req.toByteArray(), (success, rspBody, retCode, subCode, retMsg, flowId) -> {
            if (success) {
                // A null callback is accepted; the response is then ignored without parsing.
                if (callback == null) {
                    return;
                }
                LogUtils.e(TAG, "request success cmd = " + "GetHomeworkBook");
                parseHomeworkRsp(rspBody, callback, cmd, tid, flowId, rspBody.length);
            } else {
                LogUtils.e(TAG, "tiny request failed, use wns");
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    public interface IHomeworkCallback {
        void onResult(String title, int notSubmitCount, String showType);

        void onError();
    }
}
