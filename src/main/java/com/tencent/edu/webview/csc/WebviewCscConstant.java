/*
 * Module names and the key that the two URL list managers pass to the registered query. Both
 * modules use the same key, so only the module name tells them apart.
 */
package com.tencent.edu.webview.csc;

/**
 * module: operationblacklist/operationwhitelist
 */

public class WebviewCscConstant {

    public static class OperationUrlBlacklist {

        public static final String NAME = "operationblacklist";

        //运营黑名单url配置字段
        public static final String MATCH_KEY = "match";
    }

    public static class OperationUrlWhitelist {

        public static final String NAME = "operationwhitelist";

        //运营白名单url配置字段
        public static final String MATCH_KEY = "match";
    }
}
