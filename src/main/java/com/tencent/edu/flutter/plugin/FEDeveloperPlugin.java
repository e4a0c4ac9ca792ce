/*
 * Gives Flutter developer calls: getAllABList replies with EduABTestUtil.getAllTest() as is, and
 * setMoaEnv passes an integer key_env_id to EnvMgr.setEnv without replying.
 */
package com.tencent.edu.flutter.plugin;

import com.tencent.edu.common.utils.EduABTestUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.flutter.core.FE;
import com.tencent.edu.flutter.core.FENativePlugin;
import com.tencent.edu.module.develop.EnvMgr;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class FEDeveloperPlugin extends FENativePlugin {

    private static final String MODULE_TAG = "Flutter.FEDeveloperPlugin";

    @Override
    public String moduleName() {
        return "EduDeveloper";
    }

    @FE("getAllABTest")
    public void getAllABList(MethodChannel.Result result) {
        result.success(EduABTestUtil.getAllTest());
    }

    @FE("setMoaEnv")
    public void setMoaEnv(Object arguments) {
        LogUtils.d(MODULE_TAG, "native setMoaEnv called");
        if (!(arguments instanceof Map)) {
            return;
        }
        Map map = (Map) arguments;
        // key_env_id must be a present Integer, since the cast unboxes it and a missing key
        // throws.
        int key_env_id = (int) map.get("key_env_id");
        EnvMgr.setEnv(key_env_id);
    }
}
