/*
 * Holds A/B test ids keyed by module name, plus a list of modules this info is attached to.
 * Callers store ids with addTestId and choose modules with attachToModule. They then read back the
 * matching ids in attachment order, or the single id stored under the "page" key.
 */
package com.tencent.edu.framework.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * AB测试的讯息封装
 */
public class ABTestInfo {

    public final static String PAGE_MODULE = "page";
    private Map<String, TestId> testIds;
    private List<String> attachedModules;
    private String description;

    public void addTestId(String module, TestId testId) {
        if (testIds == null) {
            testIds = new LinkedHashMap<>();
        }

        // A second id for the same module replaces the first one; the LinkedHashMap keeps keys in
        // first-insertion order.
        testIds.put(module, testId);
    }

    /**
     * 附属到具体的模块上
     * @param modules 模块名称
     */
    public void attachToModule(List<String> modules) {
        if (attachedModules == null) {
            attachedModules = new ArrayList<>();
        }

        // Clearing first means each call replaces the attached list rather than extending it.
        attachedModules.clear();
        attachedModules.addAll(modules);
    }

    /**
     * 根据attachedModules中模块名称返回相应的testId
     * @return 对应的testId列表，未设置模块或testId时为null
     */
    public List<TestId> getAttachTestId() {
        if (attachedModules == null || testIds == null) {
            return null;
        }
        List<TestId> testIdList = new ArrayList<>();
        for (String moduleName : attachedModules) {
            TestId testId = testIds.get(moduleName);
            // Modules that have no stored id are skipped, so the result can be shorter than
            // attachedModules, or empty but not null.
            if (testId != null) {
                testIdList.add(testId);
            }
        }

        return testIdList;
    }

    public TestId getPageModuleTestId(){
        if (testIds == null) {
            return null;
        }
        return testIds.get(PAGE_MODULE);
    }
}
