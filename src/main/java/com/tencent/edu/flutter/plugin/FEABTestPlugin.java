/*
 * Hands the list of A/B experiments to Flutter once two conditions hold: the SDK has signalled
 * readiness through sdkReady, and Dart has called canSetUpABTest. Both flags are static, so they
 * hold across plugin instances. Whichever signal arrives second triggers the push, and later calls
 * push again. The plugin also answers two boolean experiment queries.
 */
package com.tencent.edu.flutter.plugin;

import com.tencent.edu.common.utils.EduABTestUtil;
import com.tencent.edu.flutter.core.FE;
import com.tencent.edu.flutter.core.FENativePlugin;
import com.tencent.mtt.abtestsdk.entity.ExpEntity;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class FEABTestPlugin extends FENativePlugin {

    private static boolean sdkReady;
    private static boolean canSetUp;
    private static final String logTag = "FEABTestPlugin";
    //未开平台时的默认值
    private static final String defaultExpName = "default";

    private static void pushAbTestEntities() {
        if (sdkReady && canSetUp) {
            EduABTestUtil.getAllRomaExpEntities(expEntities -> {
                Map<String, Map<String, Object>> formatExps = new HashMap<>();
                for (ExpEntity exp : expEntities) {
                    String name = exp.getExpName();
                    // Experiments named "default" (the value when the platform is not enabled) or
                    // with an empty name are skipped. The rest are keyed by name, so a repeated
                    // name keeps the last entry.
                    if (defaultExpName.equals(name) || name.isEmpty()) {
                        continue;
                    }
                    Map<String, Object> expMap = new HashMap<>();
                    expMap.put("expName", name);
                    expMap.put("testId", exp.getAssignment());
                    expMap.put("param", exp.getParams());
                    expMap.put("testGrayId", exp.getGrayId());
                    formatExps.put(name, expMap);
                }
                EduABTestUtil.setFlutter(formatExps);
            });
        }
    }

    public static void sdkReady() {
        sdkReady = true;
        pushAbTestEntities();
    }

    @FE("canSetUpABTest")
    public void canSetUpABTest(Object nullParams) {
        canSetUp = true;
        pushAbTestEntities();
    }

    @FE("isSeriesExp")
    public void isSeriesExp(MethodChannel.Result result) {
        result.success(EduABTestUtil.isSeriesExp());
    }

    @FE("isVersion7")
    public void isVersion7(MethodChannel.Result result) {
        result.success(EduABTestUtil.isIsVersion7());
    }

    @Override
    public String moduleName() {
        return "ABTest";
    }
}
