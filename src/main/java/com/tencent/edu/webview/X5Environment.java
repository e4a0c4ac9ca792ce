/*
 * Sets up the QbSdk web engine: init logs the installed core and SDK versions, registers a user-id
 * bundle, then registers one X5Environment instance both as the TBS listener and as the pre-init
 * callback before starting environment initialisation. Every callback here only logs.
 */
package com.tencent.edu.webview;

import android.os.Bundle;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.utils.EduLog;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.WebView;

public class X5Environment implements QbSdk.PreInitCallback, TbsListener {

    public static void init(String dev_model) {
        EduLog.i("edu_X5Environment", "X5 version: %d", WebView.getTbsCoreVersion(EduFramework.getApplicationContext()));
        EduLog.i("edu_X5Environment", "TBS sdk version: %d", WebView.getTbsSDKVersion(EduFramework.getApplicationContext()));
        Bundle pf = new Bundle();
        pf.putString("model", dev_model);
        // The serial is the current time in ms, so it differs on each init call.
        pf.putString("serial", "" + System.currentTimeMillis());
        QbSdk.setUserID(EduFramework.getApplicationContext(), pf);

        // The same instance receives both the pre-init callbacks and the download and install
        // events.
        X5Environment x5Env = new X5Environment();
        QbSdk.setTbsListener(x5Env);
        QbSdk.initX5Environment(EduFramework.getApplicationContext(), x5Env);
    }

    @Override
    public void onCoreInitFinished() {
        EduLog.e("app", " onCoreInitFinished");
    }

    @Override
    public void onViewInitFinished(boolean isX5) {
        EduLog.e("app", " onViewInitFinished is " + isX5);
    }

    @Override
    public void onDownloadFinish(int code) {
        EduLog.d("app", "onDownloadFinish");
    }

    @Override
    public void onDownloadProgress(int progress) {
        EduLog.d("app", "onDownloadProgress:" + progress);
    }

    @Override
    public void onInstallFinish(int code) {
        EduLog.d("app", "onInstallFinish");
    }
}
