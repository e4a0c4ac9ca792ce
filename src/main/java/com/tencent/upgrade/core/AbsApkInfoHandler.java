/*
 * Base of a handler chain that resolves a full APK file path. Each handler receives one shared
 * ProcessContext, may act on it, and can forward it through passToNextHandler to the handler
 * linked by setNextHandler. The context carries the APK info, a default-downloader flag, the path
 * once found, and a listener for reporting success or failure.
 */
package com.tencent.upgrade.core;

import com.tencent.upgrade.bean.ApkBasicInfo;

public abstract class AbsApkInfoHandler {
    private AbsApkInfoHandler nextHandler;

    /**
     * Does nothing by default, so a subclass that does not override it ends the chain here without
     * notifying the listener.
     */
    public void process(ProcessContext processContext) {

    }


    /**
     * With no next handler the call just returns and the listener hears nothing, so the last
     * handler that passes on leaves the request unanswered.
     */
    protected void passToNextHandler(ProcessContext processContext) {
        if (this.nextHandler != null) {
            this.nextHandler.process(processContext);
        }
    }

    public AbsApkInfoHandler getNextHandler() {
        return nextHandler;
    }

    public void setNextHandler(AbsApkInfoHandler nextHandler) {
        this.nextHandler = nextHandler;
    }

    public static class ProcessContext {
        private ApkBasicInfo apkBasicInfo;
        /**
         * Null after construction until a handler sets it through setFullApkPath.
         */
        private String fullApkPath;
        private boolean userDefaultDownloader;
        private HandleResultListener handleResultListener;

        public ProcessContext(ApkBasicInfo apkBasicInfo, boolean userDefaultDownloader, HandleResultListener handleResultListener) {
            this.apkBasicInfo = apkBasicInfo;
            this.userDefaultDownloader = userDefaultDownloader;
            this.handleResultListener = handleResultListener;
        }

        public ApkBasicInfo getApkBasicInfo() {
            return apkBasicInfo;
        }

        public String getFullApkPath() {
            return fullApkPath;
        }

        public HandleResultListener getHandleResultListener() {
            return handleResultListener;
        }

        public boolean isUserDefaultDownloader() {
            return userDefaultDownloader;
        }

        public void setFullApkPath(String fullApkPath) {
            this.fullApkPath = fullApkPath;
        }
    }

    public interface HandleResultListener {
        void onGetFullApkPath(ApkBasicInfo apkBasicInfo, String apkFilePath);

        void onGetFullApkPathFailed();
    }
}
