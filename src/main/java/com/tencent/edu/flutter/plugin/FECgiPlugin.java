/*
 * Runs a GET request for Flutter through HttpModel.flutterGet and answers with a status map
 * instead of a channel error. Bad arguments, an empty url or a request error go through
 * replyStatus with statusCode -1 and a short message. A reply carries the body's retcode as
 * statusCode, an empty statusMessage, and the whole body as JSON text in data. The Dart side must
 * read statusCode to tell these cases apart.
 */
package com.tencent.edu.flutter.plugin;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.flutter.core.FE;
import com.tencent.edu.flutter.core.FENativePlugin;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.util.GsonUtil;

import io.flutter.plugin.common.MethodChannel;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class FECgiPlugin extends FENativePlugin {
    private static final String MODULE_TAG = "Flutter.FECgiPlugin";

    @Override
    public String moduleName() {
        return "Cgi";
    }

    /**
     * Builds the failure reply. It uses success, not error, so the Dart future completes normally
     * with this map.
     */
    private void replyStatus(MethodChannel.Result result, int statusCode, String statusMessage) {
        Map map = new HashMap();
        map.put("statusCode", statusCode);
        map.put("statusMessage", statusMessage);
        result.success(map);
    }

    @FE("get")
    public void get(Object o, MethodChannel.Result result) {
        if (!(o instanceof Map)) {
            LogUtils.i(MODULE_TAG, "cgi get args error");
            replyStatus(result, -1, "args error");
            return;
        }
        // A url value that is not a String fails this cast.
        String url = (String) ((Map) o).get("url");
        if (TextUtils.isEmpty(url)) {
            LogUtils.i(MODULE_TAG, "cgi get url null");
            replyStatus(result, -1, "url null");
            return;
        }
        // The reply comes only from onNext or onError; onSubscribe and onComplete do nothing.
        HttpModel.flutterGet(url, new Observer<JsonObject>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(JsonObject replyObj) {
                // A null or empty body returns without replying, so the Dart call gets no answer.
                if (replyObj == null || TextUtils.isEmpty(replyObj.toString())) {
                    LogUtils.i(MODULE_TAG, "flutterGet request body is empty");
                    return;
                }
                LogUtils.i(MODULE_TAG, "origin data:" + replyObj.toString());
                // Example: body {"retcode":0} gives statusCode 0, statusMessage "" and data
                // "{"retcode":0}", so retcode also stays inside data.
                int retCode = GsonUtil.getInt(replyObj, "retcode");
                Map dataMap = new HashMap();
                dataMap.put("statusCode", retCode);
                dataMap.put("statusMessage", "");
                dataMap.put("data", replyObj.toString());
                result.success(dataMap);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(MODULE_TAG, "Cgi failure");
                replyStatus(result, -1, "Error");
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
