/*
 * Turns a batch of tiny push messages into UniAttribute-encoded payloads and hands each one to
 * CSPush. processTinyPush only posts the work to the tiny thread, so handlePushMessages runs
 * there, handling requests one at a time in list order. For each request, the url becomes "cmd",
 * string labels are copied in, a missing "msg" is filled from bizBuf as base64 text, and a
 * pb-encoded "msg" label is expanded into extra keys. Requests claimed by the TIM channel, or
 * dropped by the debug lost strategy, are not delivered.
 */
package com.tencent.edu.kernel.tiny;

import android.text.TextUtils;
import android.util.Base64;

import com.qq.jce.wup.UniAttribute;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.imsdk.TIMChannelManager;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.edu.utils.EduLog;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbpush.PbWnsElement;
import com.tencent.tiny.push.TinyPushMessages;

public class TinyPush {

    private static final String TAG = "TinyPush";

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization guarantees it is built only once across threads.
     */
    private static class SingletonHolder {
        private static final TinyPush INSTANCE = new TinyPush();
    }

    private TinyPush() {

    }

    public static TinyPush getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void processTinyPush(TinyPushMessages msg) {
        // msg is captured as is; the null check happens later, on the tiny thread.
        TinyThreadMgr.getTinyThread().post(() -> handlePushMessages(msg));
    }

    private void handlePushMessages(TinyPushMessages msg) {
        if (msg == null) {
            LogUtils.d(TAG, "TinyPushMessages is null");
            return;
        }

        for (com.tencent.tiny.push.TinyRequest tinyRequest : msg.pushMsgList) {

            // A fresh UniAttribute per request keeps keys from one request out of the next.
            UniAttribute uni = new UniAttribute();
            String url = tinyRequest.url;
            if (TextUtils.isEmpty(url)) {
                // An empty url ends the whole loop, so later requests in the same batch are not
                // delivered.
                break;
            }
            uni.put("cmd", url);
            LogUtils.d(TAG, "tinyRequest.url: " + url);

            // When the TIM channel takes this cmd, the request is not sent to CSPush.
            if (TIMChannelManager.getInstance().shouldDispatchTIMPushAndReport(url, "TinyPush")) {
                LogUtils.d(TAG, "Cmd has In Gray List: " + url);
                continue;
            }

            if (tinyRequest.labels != null) {
                for (String key : tinyRequest.labels.keySet()) {
                    String value = tinyRequest.labels.getString(key);
                    if (value != null) {
                        uni.put(key, value);
                        LogUtils.d(TAG, "tinyRequest.labels: key = " + key + " ,value = " + value);
                    }
                }
            }

            // Fills msg only when no label supplied one, storing bizBuf as base64 text.
            if (uni.get("msg") == null && tinyRequest.bizBuf != null) {
                uni.put("msg", Base64.encodeToString(tinyRequest.bizBuf, Base64.DEFAULT));
                LogUtils.d(TAG, "tinyRequest has bizBuf and use it");
            }

            // labels中的msg是pb编码的元素列表，逐个展开放入uni
            String msgContent = tinyRequest.labels != null ? tinyRequest.labels.getString("msg") : null;
            // Reads from labels, not from uni, so a msg filled from bizBuf is not expanded here.
            // Element keys overwrite same-named labels. If decoding fails, the labels already
            // copied stay in uni and the request is still sent.
            if (msgContent != null) {
                byte[] bytes = Base64.decode(msgContent, Base64.DEFAULT);
                try {
                    PbWnsElement.Elements wnsElements = new PbWnsElement.Elements();
                    wnsElements.mergeFrom(bytes);
                    for (PbWnsElement.Element e : wnsElements.elements.get()) {
                        EduLog.e(TAG, "element:" + e.key.get() + ":" + e.value.get());
                        uni.put(e.key.get(), e.value.get());
                    }
                } catch (InvalidProtocolBufferMicroException e1) {
                    e1.printStackTrace();
                }
            }

            // The drop happens after the payload is built, so a dropped request has still had its
            // labels decoded.
            if (PushDebugStrategy.getInstance().isEnableTinyLost() && PushDebugStrategy.getInstance().isLostByRandom()) {
                LogUtils.d(TAG, "Tiny debug strategy random lost push");
                continue;
            }

            LogUtils.d(TAG, "tiny notifyPushData");
            CSPush.notifyPushData(uni.encode());
        }
    }
}
