/*
 * Fetches the app configuration with a single AppConfigs protobuf request and hands the parsed
 * result to a callback. fetchAppConfig builds and sends the request. Its receive listener turns
 * the response into an AppConfigInfo and corrects the server time by half the round trip. It also
 * stores the new-home-page flag in UserDB, so a later response without that flag reuses the stored
 * value. Empty payloads, non-zero codes, parse failures and transport errors all reach
 * onFetchedError. fetchAppConfigEvenFailed wraps this so that each such error becomes
 * onFetchedSuccess with default values.
 */
package com.tencent.edu.kernel.config;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.dclog.ReportDcLogController;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcourseappconfig.PbCourseAppConfig;

public class AppConfig {
    /**
     * 应用配置获取回调
     */
    public interface OnAppConfigFetchCallback {
        /**
         * 获取应用配置成功
         */
        void onFetchedSuccess(AppConfigInfo info);

        /**
         * 获取应用配置失败或出现错误
         */
        void onFetchedError(int netErrorCode, String errorMsg);
    }

    /**
     * 应用配置信息
     */
    public static class AppConfigInfo {
        /**
         * These defaults are what fetchAppConfigEvenFailed delivers after an error, except
         * serverTime, which it sets from the local clock.
         */
        public boolean shouldReport = false;      // 是否应该上报
        public long planTipsInterval = 0;         // 学习提醒间隔
        public boolean showInterest = true;       // 是否显示感兴趣的课程
        /**
         * Milliseconds, taken either from the server's seconds plus half the round trip or from
         * the local clock on the fallback path.
         */
        public long serverTime;                   // 当前服务器时间(ms)
        public boolean useNewHomePage = false;    // 是否展示新首页
    }

    /**
     * 同步应用配置信息
     */
    public static void fetchAppConfig(final OnAppConfigFetchCallback callback) {
        // With a null callback, no request is built or sent.
        if (callback == null) {
            return;
        }

        PbCourseAppConfig.AppConfigsReq req = new PbCourseAppConfig.AppConfigsReq();
        PBMsgHelper<PbCourseAppConfig.AppConfigsReq> pb = new PBMsgHelper<>(PBMsgHelper.MsgType.eitherAuthType,
                "AppConfigs", req);
        // Captured before the listener is attached and the request sent, so the elapsed time below
        // covers the whole round trip.
        final long startTime = System.currentTimeMillis();
        pb.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onReceived(int netErrorCode, byte[] pbData) {
                // A null payload is reported as an error.
                if (pbData == null) {
                    callback.onFetchedError(netErrorCode, "empty response");
                    return;
                }

                PbCourseAppConfig.AppConfigsRsp rsp = new PbCourseAppConfig.AppConfigsRsp();
                try {
                    // The response is parsed before the code is checked, so the error message in
                    // the response head can be passed to onFetchedError.
                    rsp.mergeFrom(pbData);

                    // A non-zero code reports the error and stops here.
                    if (netErrorCode != 0) {
                        callback.onFetchedError(netErrorCode, rsp.head.string_err_msg.get());
                        return;
                    }

                    // 当前服务器时间
                    long serverTime = rsp.uint64_time_now.get() * 1000;
                    long delayTime = System.currentTimeMillis() - startTime;
                    // Adds half the round trip, assuming the server stamped its time midway. For
                    // example, a server value of 1000 s gives 1,000,000 ms, and a 300 ms round
                    // trip makes it 1,000,150 ms.
                    serverTime += delayTime / 2;

                    // Any non-zero value counts as true. The log level is applied to
                    // ReportDcLogController at once, before the callback runs.
                    boolean shouldReport = rsp.msg_log_config.uint32_should_report.get() != 0;
                    int logLevel = rsp.msg_log_config.uint32_log_level.get();
                    ReportDcLogController.setLogLevel(logLevel);

                    long planTipsInterval = rsp.msg_push_config.uint32_plan_tips_interval.get();

                    AppConfigInfo latestInfo = new AppConfigInfo();
                    latestInfo.serverTime = serverTime;
                    latestInfo.shouldReport = shouldReport;
                    latestInfo.planTipsInterval = planTipsInterval;
                    latestInfo.showInterest = rsp.uint32_is_show_interest.get() != 0;
                    // 是否展示新首页
                    if (rsp.uint32_is_use_new_homepage.has()) {
                        int isNewHomePage = rsp.uint32_is_use_new_homepage.get();
                        // Only exactly 1 selects the new home page. The raw value is stored so a
                        // later response that lacks the field can reuse it.
                        latestInfo.useNewHomePage = (isNewHomePage == 1);
                        // 保存到数据库中
                        UserDB.writeValue("is_use_new_homepage", isNewHomePage);
                    } else {
                        // 未下发时,读取数据库的保存值
                        int isNewHomePage = UserDB.readIntValue("is_use_new_homepage", 1);
                        // With nothing stored yet, the default of 1 turns the new home page on.
                        latestInfo.useNewHomePage = (isNewHomePage == 1);
                    }

                    callback.onFetchedSuccess(latestInfo);
                    LogUtils.d("AppConfig", "PbCourseAppConfig success, mIsUseNewHomePage:"
                            + latestInfo.useNewHomePage + ",logLevel:" + logLevel);
                } catch (InvalidProtocolBufferMicroException e) {
                    // A payload that cannot be parsed is printed and reported as an error.
                    e.printStackTrace();
                    callback.onFetchedError(netErrorCode, e.getMessage());
                }
            }

            @Override
            public void onError(int netErrorCode, String errorMsg) {
                LogUtils.e("AppConfig", "PbCourseAppConfig error, netErrorCode:" + netErrorCode + " errorMsg:" + errorMsg);
                callback.onFetchedError(netErrorCode, errorMsg);
            }
        });
        pb.send();
    }

    /**
     * 请求信息，不论网络请求结果
     */
    public static void fetchAppConfigEvenFailed(final OnAppConfigFetchCallback callback) {
        if (callback == null) {
            return;
        }

        fetchAppConfig(new OnAppConfigFetchCallback() {
            @Override
            public void onFetchedSuccess(AppConfigInfo info) {
                callback.onFetchedSuccess(info);
            }

            @Override
            public void onFetchedError(int netErrorCode, String errorMsg) {
                // Uses the AppConfigInfo defaults with the local clock as server time. The error
                // code and message are not passed on.
                AppConfigInfo info = new AppConfigInfo();
                info.serverTime = System.currentTimeMillis();
                callback.onFetchedSuccess(info);
            }
        });
    }
}
