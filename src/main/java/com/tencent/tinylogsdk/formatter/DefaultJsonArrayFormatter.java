package com.tencent.tinylogsdk.formatter;

import com.tencent.tinylogsdk.TinyLog;

import org.json.JSONArray;

/**
 * A default implementation of JsonFormatter. It formats a JSONArray object into
 * an indented JSON string.
 */
public class DefaultJsonArrayFormatter implements Formatter<JSONArray> {
    /**
     * The indent spaces.
     */
    private static final int INDENT_SPACES = 4;

    @Override
    public String format(JSONArray data) {
        // Null or blank input yields an empty string. If indenting throws, the failure is reported
        // and an empty string is still returned.
        if (data != null && !(data.toString().trim().length() == 0)) {
            String result = "";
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
