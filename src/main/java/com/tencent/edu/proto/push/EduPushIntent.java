/*
 * Turns the push notification that opened an Activity into a PushMsgData of string key/value
 * pairs. extractMessage tries the XG click result first, then a MiPushMessage stored in the
 * intent's "key_message" extra, then whatever XGPush returns. The parse methods flatten a JSON
 * custom-content string into the message's extras and tag it with its source constant and sequence
 * -1.
 */
package com.tencent.edu.proto.push;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.edu.proto.push.xg.XGPush;
import com.tencent.edu.utils.EduLog;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EduPushIntent {

    public static PushMsgData extractMessage(Activity activity) {
        // When the XG SDK yields a click result it wins outright: a JSON error is printed and null
        // is returned instead of trying the intent or XGPush.
        XGPushClickedResult result = XGPushManager.onActivityStarted(activity);
        if (result != null) {
            try {
                return parseXGMessage(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }

        if (intent.hasExtra("key_message")) {
            Serializable message = intent.getSerializableExtra("key_message");
            if (message instanceof MiPushMessage) {
                // Mi extras are copied in whole; like the other click parsers, this uses sequence
                // -1.
                PushMsgData ret = new PushMsgData(PushMsgData.TYPE_MI, -1);
                ret.putAll(((MiPushMessage) message).getExtra());
                return ret;
            }
        }

        return XGPush.getInstance().abortNotificationClickedResult();
    }

    public static PushMsgData parseHWMessage(XGPushClickedResult result) throws JSONException {
        // 内容为 JSON 对象时按对象解析,否则按 JSON 数组解析
        String customContent = result.getCustomContent();
        // For example, " {"a":"1"}" starts with "{" once trimmed and goes to parseHWMessage2,
        // while "[{"a":"1"},{"b":"2"}]" is read below as an array whose objects are merged.
        if (customContent != null && customContent.trim().startsWith("{")) {
            return parseHWMessage2(result);
        }

        EduLog.i("EduPush", "parseHWMessage:" + customContent);
        JSONArray array = new JSONArray(customContent);

        PushMsgData data = new PushMsgData(PushMsgData.TYPE_HW, -1);
        int len = array.length();
        // Every array element must be an object or getJSONObject throws; a key repeated in a later
        // object overwrites the earlier value, and getString turns numbers and booleans into text.
        for (int i = 0; i < len; i++) {
            JSONObject jsonObj = array.getJSONObject(i);
            Iterator<String> iter = jsonObj.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = jsonObj.getString(key);
                data.put(key, value);
            }
        }
        return data;
    }

    public static PushMsgData parseHWMessage2(XGPushClickedResult result) throws JSONException {
        String customContent = result.getCustomContent();

        EduLog.i("EduPush", "parseHWMessage2:" + customContent);
        PushMsgData data = new PushMsgData(PushMsgData.TYPE_HW, -1);

        JSONObject jsonObject = new JSONObject(customContent);
        Iterator<String> iter = jsonObject.keys();
        while (iter.hasNext()) {
            final String key = iter.next();
            String value = jsonObject.getString(key);
            data.put(key, value);
        }
        return data;
    }

    public static PushMsgData parseXGMessage(XGPushClickedResult result) throws JSONException {
        String customContent = result.getCustomContent();

        EduLog.i("EduPush", "parseXGMessage:" + customContent);
        PushMsgData data = new PushMsgData(PushMsgData.TYPE_XG, -1);
        // Empty or null custom content skips JSON parsing, so an XG message can still carry just
        // the fields below.
        if (!TextUtils.isEmpty(customContent)) {
            JSONObject jsonObject = new JSONObject(customContent);
            Iterator<String> iter = jsonObject.keys();
            while (iter.hasNext()) {
                final String key = iter.next();
                String value = jsonObject.getString(key);
                data.put(key, value);
            }
        }
        // These fixed keys are written after the JSON pairs, so they replace any custom-content
        // keys of the same name.
        if (!TextUtils.isEmpty(result.getTitle())) {
            data.put("title", result.getTitle());
        }

        if (!TextUtils.isEmpty(result.getContent())) {
            data.put("content", result.getContent());
        }

        if (!TextUtils.isEmpty(result.getActivityName())) {
            data.put("activityName", result.getActivityName());
        }

        // A message id of 0 is treated as absent, so no pushId key is added.
        if (result.getMsgId() != 0) {
            data.put("pushId", String.valueOf(result.getMsgId()));
        }
        return data;
    }
}
