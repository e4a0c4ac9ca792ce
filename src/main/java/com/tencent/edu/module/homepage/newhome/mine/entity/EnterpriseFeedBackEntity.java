/*
 * Keeps a feedback link read from the "url" field of a JSON string, and returns a fixed default
 * link whenever the stored value is null or empty.
 */
package com.tencent.edu.module.homepage.newhome.mine.entity;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;

import org.json.JSONObject;

public class EnterpriseFeedBackEntity {

    private String url;

    /**
     * The default is written into the field, so a later parseFrom that fails leaves that default
     * in place.
     */
    public String getUrl() {
        if (TextUtils.isEmpty(url)) {
            url = "https://support.example/contact?_type=wpa&qidian=true";
        }
        return url;
    }

    /**
     * Invalid JSON or a missing "url" key throws; the exception is only logged, and url keeps its
     * previous value.
     */
    public void parseFrom(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            url = jsonObject.getString("url");
        } catch (Exception e) {
            LogUtils.d("EnterpriseFeedBackEntity", e.toString());
        }
    }
}
