/*
 * Holds fixed SDK version values and two per-instance flags, test environment and debug, that
 * start false and change only through their setters.
 */
package com.tencent.edulivesdk.base;

/**
 * 获取版本号
 */
public class SDKInfo {

        /**
         * Returns a constant, unrelated to the app's packaged version read by AppUtil.
         */
        public int getVersionCode() {
            return 1;
        }

        public String  getVersionName() {
            return "1.0";
        }


    /**
     * SDK运行环境（true：测试环境）
     *
     * @see #setIsTestEnv(boolean)
     */
    private boolean testEnv = false;

    /**
     * 是否debug版本
     *
     * @see #setDebug(boolean)
     */
    private boolean debug = false;


    public boolean isIsTestEnv() {
            return this.testEnv;
        }

        /**
        * 是否是Debug版本
        */
        public boolean isDebug() {
            return debug;
        }

        /**
        * 是否是Debug版本
        */
        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        /**
        * 是否是测试环境
        */
        public void setIsTestEnv(boolean isTestEnv) {
            this.testEnv = isTestEnv;
        }
    }
