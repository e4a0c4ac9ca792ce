/*
 * Turns a hook item's material JSON into a typed bean: the material content is parsed as a JSON
 * object, the entry under the given key is read as a string, and Gson maps that string onto
 * CommonImageBean.
 */
package com.tencent.edu.module.campaign.common;

import com.google.gson.Gson;
import com.tencent.edu.module.campaign.bean.CommonImageBean;
import com.tencent.edu.module.campaign.bean.HookItemBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceParseUtil {

    public static <T> T fromJson(String str, Class<T> classType) {
        Gson gson = new Gson();
        return gson.fromJson(str, classType);
    }

    /**
     * Malformed material JSON yields an empty CommonImageBean instead of an exception. A missing
     * key makes optString return an empty string, which Gson maps to null, so the result can be
     * null.
     */
    public static CommonImageBean parseCommonImageResource(HookItemBean hookItemBean, String key) {
        CommonImageBean commonImageBean;
        try {
            JSONObject adPictureObject = new JSONObject(hookItemBean.getMaterialContentString());
            String adPictureJsonString = adPictureObject.optString(key);
            commonImageBean = ResourceParseUtil.fromJson(adPictureJsonString, CommonImageBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
            commonImageBean = new CommonImageBean();
        }
        return commonImageBean;
    }

}
