/*
 * Receives the push SDK's callbacks. Apart from logging, the only work done is turning a clicked
 * notification into PushMsgData and passing it to XGPush's setNotificationClickedResult. Every
 * other callback, including registration, tag, attribute and account results, only writes a
 * warning log with its error code, and onTextMessage does nothing.
 */
package com.tencent.edu.proto.push.xg.receiver;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.tencent.edu.proto.push.EduPushIntent;
import com.tencent.edu.proto.push.PushMsgData;
import com.tencent.edu.proto.push.xg.XGPush;
import com.tencent.edu.utils.EduLog;

import org.json.JSONException;

public class XGMessageReceiver extends XGPushBaseReceiver {
    public static final String TAG = "EDU_PUSH.XG_RECEIVER";

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
    }

    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
        EduLog.w(TAG, "onNotifactionClickedResult:" + xgPushClickedResult);
        String message = "";
        // Clicks and deletions both arrive through this callback and are told apart by action
        // type. Only clicks deliver data; a deletion just changes the logged message.
        if (xgPushClickedResult.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
            // 通知栏被点击
            message = "通知被打开 :" + xgPushClickedResult;
            // Channel 4 results are parsed with parseHWMessage. This check and the action-type
            // check below are independent, so one click can match both and call
            // setNotificationClickedResult twice, the second time with the parseXGMessage result.
            if (xgPushClickedResult.getPushChannel() == 4) {
                try {
                    PushMsgData pushData = EduPushIntent.parseHWMessage(xgPushClickedResult);

                    XGPush.getInstance().setNotificationClickedResult(pushData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Notification action types 0, 1 and 3 are parsed with parseXGMessage; any other type
            // delivers nothing from this branch.
            if (xgPushClickedResult.getNotificationActionType() == 1
                || xgPushClickedResult.getNotificationActionType() == 0
                || xgPushClickedResult.getNotificationActionType() == 3) {
                try {
                    PushMsgData pushData = EduPushIntent.parseXGMessage(xgPushClickedResult);
                    XGPush.getInstance().setNotificationClickedResult(pushData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (xgPushClickedResult.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
            // 通知被清除
            message = "通知被清除 :" + xgPushClickedResult;
        }
        // An empty message here means the action type was neither a click nor a deletion.
        EduLog.w(TAG, "onNotifactionClickedResult2:" + message);
    }

    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        EduLog.w(TAG, "onNotifactionShowedResult:" + xgPushShowedResult);
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerResult) {
        EduLog.w(TAG, "onRegisterResult message:" + registerResult + " errorCode:" + errorCode);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String s) {
        EduLog.w(TAG, "onSetTagResult tagName:" + s + " errorCode:" + errorCode);
    }

    @Override
    public void onQueryTagsResult(Context context, int errorCode, String s, String s1) {
        EduLog.w(TAG, "onQueryTagsResult tagName:" + s + " errorCode:" + errorCode);
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String s) {
        EduLog.w(TAG, "onDeleteTagResult tagName:" + s + " errorCode:" + errorCode);
    }

    @Override
    public void onSetAttributeResult(Context context, int errorCode, String s) {
        EduLog.w(TAG, "onSetAttributeResult tagName:" + s + " errorCode:" + errorCode);
    }

    @Override
    public void onDeleteAttributeResult(Context context, int errorCode, String s) {
        EduLog.w(TAG, "onDeleteAttributeResult tagName:" + s + " errorCode:" + errorCode);
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        EduLog.w(TAG, "onUnregisterResult errorCode:" + errorCode);
    }

    @Override
    public void onSetAccountResult(Context context, int errorCode, String s) {
        EduLog.w(TAG, "onSetAccountResult tagName:" + s + " errorCode:" + errorCode);
    }

    @Override
    public void onDeleteAccountResult(Context context, int errorCode, String s) {
        EduLog.w(TAG, "onDeleteAccountResult tagName:" + s + " errorCode:" + errorCode);
    }
}
