package com.tencent.tinylogsdk.formatter;

import com.tencent.tinylogsdk.TinyLog;

import org.json.JSONObject;

/**
 * A default implementation of JsonFormatter. It formats a JSONObject object into
 * an indented JSON string.
 */
public class DefaultJsonFormatter implements Formatter<JSONObject> {
    private static final int INDENT_SPACES = 4;

    @Override
    public String format(JSONObject data) {
        // Null or blank input yields an empty string. If indenting throws, the failure is reported
        // and null is returned instead.
        if (data != null && !data.toString().trim().isEmpty()) {
            String result = null;
            try {
                result = data.toString(INDENT_SPACES);
            } catch (Exception e) {
                TinyLog.report(3, e);
            }
            return result;
        }
        return "";
    }

}
