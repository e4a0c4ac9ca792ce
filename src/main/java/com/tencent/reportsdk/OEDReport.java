/*
 * Static entry point of a reporting SDK. The init method does several things: it stores app-wide
 * constants in CommonField, registers the network receiver, sets up GUIDManager, builds a
 * ReportManager and starts its periodic work. Each later report wraps the caller's Field with a
 * fresh CommonField in a WrapperField and passes it to the ReportManager. A non-null mApplication
 * is the only sign that init finished, so a report sent before init, or after a failed init, is
 * dropped silently.
 */
package com.tencent.reportsdk;

import android.app.Application;

import com.tencent.reportsdk.field.CommonField;
import com.tencent.reportsdk.field.Field;
import com.tencent.reportsdk.field.WrapperField;
import com.tencent.reportsdk.guid.GUIDManager;
import com.tencent.reportsdk.log.ILogPrinter;
import com.tencent.reportsdk.log.OEDReportLog;
import com.tencent.reportsdk.manager.ReportManager;
import com.tencent.reportsdk.utils.net.NetworkState;

public class OEDReport {
    private static final String TAG = "OEDReport";

    /**
     * Created lazily by getInstance. It is volatile so that double-checked locking publishes a
     * fully built object.
     */
    private static volatile OEDReport instance;

    /**
     * Written last in onInit. Because it is volatile, a thread that sees it non-null also sees the
     * mReportManager assigned before it.
     */
    private volatile Application mApplication;

    private ReportManager mReportManager;

    private OEDReport() {

    }

    private static OEDReport getInstance() {
        if (instance == null) {
            synchronized (OEDReport.class) {
                if (instance == null) {
                    instance = new OEDReport();
                }
            }
        }
        return instance;
    }

    private boolean checkApplicationNonNull() {
        return mApplication != null;
    }

    private static boolean checkInitSuccess(){
        return getInstance().checkApplicationNonNull();
    }

    //初始化
    public static void init(Application application, long appId, int platform) {
        getInstance().onInit(application, appId, platform);
    }

    private void initCommonConstantField(long appID, int platform) {
        OEDReportLog.i(TAG, "initCommonConstantField appID %s, platform %s", appID, platform);
        CommonField.setAppID(appID);
        CommonField.setPlatform(platform);
    }

    /**
     * Synchronized so that concurrent init calls run the setup only once. A second call returns
     * early after a log line, and its new arguments are ignored.
     */
    private synchronized void onInit(Application application, long appId, int platform) {
        if (checkInitSuccess()) {
            OEDReportLog.i(TAG, "has init success");
            return;
        }
        initCommonConstantField(appId, platform);
        NetworkState.registerReceiver(application);
        GUIDManager.init(application);
        mReportManager = new ReportManager(application);
        // Must come after mReportManager is created, because report and startReportTask treat a
        // non-null value here as proof that the manager exists.
        mApplication = application;
        OEDReportLog.i(TAG, "init success");
        startReportTask();
    }

    public static void report(Field eventField) {
        if (!checkInitSuccess()) {
            return;
        }
        getInstance().reportField(eventField);
    }

    private void reportField(Field commonExtraField) {
        CommonField commonField = new CommonField(mApplication);
        WrapperField wrapperField = new WrapperField(commonField, commonExtraField);
        mReportManager.report(wrapperField);
    }

    public static void setLogPrinter(ILogPrinter logPrinter) {
        OEDReportLog.setLogPrinter(logPrinter);
    }

    public static void setNeedDetailLog(boolean isNeedDetailLog) {
        OEDReportLog.mIsNeedDetailLog = isNeedDetailLog;
    }

    private void startReportTask() {
        if (checkInitSuccess()) {
            OEDReportLog.i(TAG, "setupReportTask");
            mReportManager.deleteDaleyReportWhenTimeout();
            mReportManager.startReportInterval();
        }
    }

}
