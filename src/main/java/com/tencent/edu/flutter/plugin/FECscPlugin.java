/*
 * Exposes CSC configuration lookups to Flutter under the module name "CSC". Each handler reads
 * "cscId" and "key" from a Map argument and answers through the MethodChannel.Result, replying
 * null when either value is empty. queryInfo fetches the whole value map for the id from CSCMgr
 * and picks the key itself, while queryInt and queryString pass both values to CSCMgr.
 */
package com.tencent.edu.flutter.plugin;

import android.text.TextUtils;

import com.tencent.edu.flutter.core.FE;
import com.tencent.edu.flutter.core.FENativePlugin;
import com.tencent.edu.kernel.csc.CSCMgr;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class FECscPlugin extends FENativePlugin {

    private static final String TAG = "FECscPlugin";

    @Override
    public String moduleName() {
        return "CSC";
    }


    /**
     * CSC配置查询
     *
     * @param arguments 包含cscId和key的Map
     * @param result    来自CSC配置的具体值
     */
    @FE("queryInfo")
    public void queryInfo(Object arguments, MethodChannel.Result result) {
        // A non-Map argument returns without calling any result method, so the caller gets neither
        // a value nor an error.
        if (!(arguments instanceof Map)) {
            return;
        }
        Map data = (Map) arguments;
        // The cast throws ClassCastException if "cscId" holds a non-String value; a missing entry
        // gives null, which TextUtils.isEmpty treats as empty.
        String cscId = (String) data.get("cscId");
        if (TextUtils.isEmpty(cscId)) {
            result.success(null);
            return;
        }
        String key = (String) data.get("key");
        if (TextUtils.isEmpty(key)) {
            result.success(null);
            return;
        }
        // A null map for the id is answered with null, and so is a key that the map lacks.
        HashMap<String, String> map = CSCMgr.getInstance().queryValue(cscId);
        if (map == null) {
            result.success(null);
            return;
        }
        result.success(map.get(key));
    }

    /**
     * cscId查询，返回int值
     */
    @FE("queryInt")
    public void queryInt(Object arguments, MethodChannel.Result result) {
        if (!(arguments instanceof Map)) {
            return;
        }
        Map data = (Map) arguments;
        String cscId = (String) data.get("cscId");
        if (TextUtils.isEmpty(cscId)) {
            result.success(null);
            return;
        }
        String key = (String) data.get("key");
        if (TextUtils.isEmpty(key)) {
            result.success(null);
            return;
        }
        result.success(CSCMgr.getInstance().queryInt(cscId, key));
    }

    /**
     * cscId查询，返回string值
     */
    @FE("queryString")
    public void queryString(Object arguments, MethodChannel.Result result) {
        if (!(arguments instanceof Map)) {
            return;
        }
        Map data = (Map) arguments;
        String cscId = (String) data.get("cscId");
        if (TextUtils.isEmpty(cscId)) {
            result.success(null);
            return;
        }
        String key = (String) data.get("key");
        if (TextUtils.isEmpty(key)) {
            result.success(null);
            return;
        }
        result.success(CSCMgr.getInstance().queryString(cscId, key));
    }
}
