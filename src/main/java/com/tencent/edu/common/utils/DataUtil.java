/*
 * Converts JSON text into plain Java collections and appends query parameters to URLs. jsonStr2Map
 * walks a JSON object recursively, turning nested objects into nested maps and arrays into lists
 * built by toMapList, which feeds each element back through jsonStr2Map.
 */
package com.tencent.edu.common.utils;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUtil {
    /**
     * Expects a JSONArray. Each element is converted through its string form, so an element that
     * is not a JSON object, such as a number or a plain string, makes jsonStr2Map fail and return
     * null, and that null is added to the list.
     */
    private static List<Map<String, Object>> toMapList(Object o) {
        JSONArray arr = (JSONArray) o;
        List<Map<String, Object>> result = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            try {
                Map<String, Object> map = jsonStr2Map(arr.getString(i));
                result.add(map);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String appendUrlParams(String url, String key, String value) {
        Uri uri = Uri.parse(url);
        if (uri != null) {
            Uri.Builder builder = uri.buildUpon();
            if (builder != null) {
                builder.appendQueryParameter(key, value);
                url = builder.build().toString();
            }
        }
        return url;
    }

    /**
     * Returns null for malformed input. Example: {"a":1,"b":{"c":true},"d":[{"e":"x"}]} gives a=1,
     * b as a map holding c=true, and d as a list with one map holding e=x.
     */
    public static Map<String, Object> jsonStr2Map(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keyIter = jsonObject.keys();
            String key;
            Object value;
            while (keyIter.hasNext()) {
                key = keyIter.next();
                if (jsonObject.get(key) instanceof JSONObject) {// 判断原始值是否为JSONObject
                    value = jsonStr2Map(jsonObject.get(key).toString());
                    map.put(key, value);
                } else if (jsonObject.get(key) instanceof JSONArray) {// 判断原始值是否为JSONArray
                    value = toMapList(jsonObject.get(key));
                    map.put(key, value);
                } else {
                    value = jsonObject.get(key);
                    map.put(key, value);
                }
            }
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
