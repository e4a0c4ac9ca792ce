package com.tencent.edu.module.errormsg;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.kernel.csc.config.CSC;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Descriptions of server error codes, from the CSC config "errormsgdesc": its value under
 * "error_msg_desc" is a JSON array of {"code": ..., "msg": ...}.
 */
public final class ErrorMsgDescCenter {
    private static final String TAG = "ErrorMsgDescCenter";
    private static final ErrorMsgDescCenter INSTANCE = new ErrorMsgDescCenter();

    private Map<Integer, String> descs;

    private ErrorMsgDescCenter() {
    }

    public static ErrorMsgDescCenter getInstance() {
        return INSTANCE;
    }

    private synchronized Map<Integer, String> loadDescs() {
        if (descs != null) {
            return descs;
        }
        Map<Integer, String> map = new HashMap<>();
        String config = CSCMgr.getInstance().queryString(CSC.ErrorMsg.errorMsgDesc, CSC.ErrorMsg.errorMsgDescKey);
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONArray array = new JSONArray(config);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null && item.has(CSC.ErrorMsg.code)) {
                        map.put(item.optInt(CSC.ErrorMsg.code), item.optString(CSC.ErrorMsg.msg));
                    }
                }
            } catch (JSONException e) {
                LogUtils.e(TAG, "bad error_msg_desc config: " + e.getMessage());
            }
            descs = map;
        }
        return map;
    }

    /**
     * The description of the code, or null when the config has none.
     */
    public String getDesc(int code) {
        String desc = loadDescs().get(code);
        return TextUtils.isEmpty(desc) ? null : desc;
    }
}
