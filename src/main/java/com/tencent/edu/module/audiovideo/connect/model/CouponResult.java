/*
 * Holds a success flag and a message, and serializes them as a JSON object with "success" and
 * "message" keys.
 */
package com.tencent.edu.module.audiovideo.connect.model;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponResult {

    public boolean success;
    public String message;

    /**
     * Marks the result as failed, with a fixed parameter-error message.
     */
    public void buildParamsError() {
        this.success = false;
        this.message = "参数错误";
    }

    /**
     * A JSONException is printed, not thrown, so the keys written before the error are still
     * returned. A null message is left out of the output, because org.json drops a key put with
     * null.
     */
    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("success", this.success);
            obj.put("message", this.message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
