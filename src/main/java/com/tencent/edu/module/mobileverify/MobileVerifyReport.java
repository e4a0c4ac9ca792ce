/*
 * Sends custom report events for a phone-verification request and its outcome. mobileVerifyReq
 * records the request id. mobileVerifyResult records the id, the code and the raw result JSON, and
 * picks the success event only when the code is 0 and the JSON yields a non-empty phone_number.
 */
package com.tencent.edu.module.mobileverify;

import android.text.TextUtils;

import com.tencent.edu.kernel.report.Report;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileVerifyReport {

    private static final String REQ_EVENT = "mobile_verify_req";
    private static final String SUCC_EVENT = "mobile_verify_succ";
    private static final String FAIL_EVENT = "mobile_verify_fail";

    public static void mobileVerifyReq(int id) {
        Map<String, String> values = new HashMap<>();
        values.put("id", String.valueOf(id));
        Report.reportCustomData(REQ_EVENT, true, -1L, values, false);
    }

    /**
     * Example: code 0 with JSON that lacks carrier_type still reports success if phone_number is
     * present, because phoneNumber is read before getString throws and is checked after the catch.
     * Code 0 with empty JSON reports failure with no result field.
     */
    public static void mobileVerifyResult(int id, int code, String json) {
        Map<String, String> values = new HashMap<>();
        values.put("id", String.valueOf(id));
        values.put("code", String.valueOf(code));
        if (!TextUtils.isEmpty(json)) {
            values.put("result", json);
        }
        String eventName = FAIL_EVENT;
        if (code == 0 && !TextUtils.isEmpty(json)) {
            // 成功时解析json串，获取用户手机号码、手机验证方式、手机号码运营商类型
            String phoneNumber = null;
            try {
                JSONObject phoneInfo = new JSONObject(json);
                phoneNumber = phoneInfo.optString("phone_number");
                // optInt gives 0 when v_type is missing, so "0" is reported in that case.
                values.put("v_type", String.valueOf(phoneInfo.optInt("v_type")));
                String carrier_type = phoneInfo.getString("carrier_type");
                if (!TextUtils.isEmpty(carrier_type)) {
                    values.put("carrier_type", carrier_type);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(phoneNumber)) {
                values.put("phone_number", phoneNumber);
                eventName = SUCC_EVENT;
            }
        }

        Report.reportCustomData(eventName, true, -1L, values, false);
    }
}
