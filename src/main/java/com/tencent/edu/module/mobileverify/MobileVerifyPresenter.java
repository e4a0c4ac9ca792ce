/*
 * Sends a bound phone number to the server through an authenticated StoreUserPhone request, and
 * caches the last non-empty phone-info JSON in a static field. request fills the protobuf request
 * and sets aid, course id, scene and contact only when they are usable. It then hands the request
 * to ProtocolManager with EduFramework's UI handler, through which the listener callbacks are
 * delivered. The four-argument overload sends only the encrypted number, the displayed number and
 * the message id.
 */
package com.tencent.edu.module.mobileverify;

import android.text.TextUtils;

import com.tencent.edu.common.callback.VoidCallback;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.pbstoreuserphone.PbStoreUserPhone;

public class MobileVerifyPresenter {

    private static final String TAG = "MobileVerifyPresenter";

    /**
     * One cache for the whole process, shared by every caller; only saveUserPhoneInfo writes it,
     * and it starts as null.
     */
    private static String userPhoneInfo;

    /**
     * Sample phone-info JSON with the keys that parsePhoneInfo and mobileVerifyResult read, plus
     * encrypted_phone and msg_id, which match request's parameters.
     */
    public String defaultPhoneInfo = "{\"phone_number\":\"138****0000\",\"v_type\":2,\"carrier_type\":2," +
            "\"encrypted_phone\":\"ed0a5fcfc524a64f20f36a0234ece0540501b81c85e2d0e90cd151\"," +
            "\"msg_id\":\"2111171313081869506162688\"}";

    /**
     * Returns -1 for any input that cannot be parsed, and callers treat -1 as "leave the field
     * unset", so a literal "-1" is dropped too. It is also used for course ids.
     */
    private static int parseAid(String aidStr) {
        try {
            return Integer.parseInt(aidStr);
        } catch (Exception e) {
            LogUtils.e(TAG, "parse aid err: " + e.getMessage());
            return -1;
        }
    }

    public static String getUserPhoneInfo() {
        return userPhoneInfo;
    }

    public static void request(String encrypted_phone, String phone_number, String msg_id,
                               String aid, String courseid, int scene, int contact, final VoidCallback voidCallback) {
        PbStoreUserPhone.StoreUserPhoneReq req = new PbStoreUserPhone.StoreUserPhoneReq();
        req.encrypted_phone.set(encrypted_phone);
        req.phone_number.set(phone_number);
        req.msg_id.set(msg_id);
        if (!TextUtils.isEmpty(aid)) {
            int aidInt = parseAid(aid);
            if (aidInt != -1) {
                req.aid.set(aidInt);
            }
        }
        if (!TextUtils.isEmpty(courseid)) {
            int courseId = parseAid(courseid);
            if (courseId != -1) {
                req.course_id.set(courseId);
            }
        }
        // Scene and contact ids are sent only when positive; the short overload passes -1 so both
        // are omitted.
        if (scene > 0) {
            req.connect_scene_id.set(scene);
        }
        if (contact > 0) {
            req.connect_contact_id.set(contact);
        }
        WnsRequest<PbStoreUserPhone.StoreUserPhoneReq, PbStoreUserPhone.StoreUserPhoneRsp> request =
                new WnsRequest<>(AuthType.WithAuth, "StoreUserPhone", req,
                        PbStoreUserPhone.StoreUserPhoneRsp.class);

        ProtocolManager.getInstance().execute(request, new ICSRequestListener<PbStoreUserPhone.StoreUserPhoneRsp>() {
            @Override
            public void onError(int error, String message) {
                EduLog.i("MobileVerify", "error.code:" + error + ",msg:" + message);
                if (voidCallback != null) {
                    voidCallback.onError(error, message);
                }
            }

            @Override
            public void onReceived(int errCode, String errMsg, PbStoreUserPhone.StoreUserPhoneRsp response) {
                EduLog.i("MobileVerify", "onReceived.code:" + errCode + ",msg:" + errMsg);
                // With no callback the response is only logged.
                if (voidCallback == null) {
                    return;
                }
                if (errCode != 0) {
                    voidCallback.onError(errCode, errMsg);
                    return;
                }
                // A zero transport code is not enough: a present head with a non-zero
                // uint32_result is also an error and reports the head's message. A response with
                // no head counts as success.
                if (response.head.has() && response.head.uint32_result.get() != 0) {
                    voidCallback.onError(response.head.uint32_result.get(), response.head.string_err_msg.get());
                    return;
                }
                voidCallback.onSucc();
            }
        }, EduFramework.getUiHandler());
    }

    public static void saveUserPhoneInfo(String phoneInfo) {
        // Empty input leaves the earlier cached value in place.
        if (!TextUtils.isEmpty(phoneInfo)) {
            userPhoneInfo = phoneInfo;
        }
    }

    public static void request(String encrypted_phone, String phone_number, String msg_id, VoidCallback callback) {
        request(encrypted_phone, phone_number, msg_id, null, null, -1, -1, callback);
    }
}
