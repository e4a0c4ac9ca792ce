/*
 * Serves the Flutter user center page with native data and side effects: A/B test bucket ids, red
 * point flags, recent-browse refresh state, install status, coupon counters, visitor account
 * parameters, click and path reports, and log upload. Every reply is a map, with booleans sent as
 * 1 or 0. Some handlers pair up through shared storage: updateCertificateRedPoint writes the flag
 * that showCertificateRedPoint reads, and updateIsNeedRefreshLatelyBrowseArgument sets the dirty
 * flag that isNeedRefreshLatelyBrowse reports.
 */
package com.tencent.edu.flutter.plugin;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.EduABTestUtil;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.flutter.core.FE;
import com.tencent.edu.flutter.core.FENativePlugin;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.homepage.newhome.mine.MineNumDataMgr;
import com.tencent.edu.module.homepage.newhome.mine.MineReport;
import com.tencent.edu.module.homepage.newhome.mine.RecentCourseViewController;
import com.tencent.edu.module.homepage.newhome.mine.feeds.MineFeedsExp;
import com.tencent.edu.module.log.CosMgr;
import com.tencent.edu.module.log.LogMgr;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class FEUserCenterPlugin extends FENativePlugin {
    public FEUserCenterPlugin() {

    }

    @Override
    public String moduleName() {
        return "UserCenter";
    }


    @FE("selectInterestABTest")
    public void selectInterestABTest(MethodChannel.Result result) {
        // The training test bucket id is returned under the key selectInterestABTest.
        Map<String, String> resultMap = new HashMap<>();
        String bucketId = EduABTestUtil.getTrainingTestId();
        resultMap.put("selectInterestABTest", bucketId);
        result.success(resultMap);
    }

    @FE("isShowMineTabRedPoint")
    public void isShowMineTabRedPoint(Object obj) {
        if (!(obj instanceof Map<?, ?>)) {
            return;
        }

        Map<String, Integer> argMap = (Map<String, Integer>) obj;
        // The value must be an Integer, since unboxing throws if the key is missing. Only 1 turns
        // the red point on; any other number sends false.
        int isShow = argMap.get("isShowMineTabRedPoint");
        EventMgr.getInstance().notify("ev_refresh_personal_center_red_point", isShow == 1 ? true : false);
    }

    @FE("updateCertificateRedPoint")
    public void updateCertificateRedPoint(Object obj) {
        if (!(obj instanceof Map<?, ?>)) {
            return;
        }

        Map<String, Integer> argMap = (Map<String, Integer>) obj;
        // A click (1) stores false, so the new certificate red point stops showing; any other
        // value stores true.
        int isClicked = argMap.get("isClick");
        SharedPrefsUtil.putBoolean("table_show_new_cert", "key_show_new_cert", isClicked == 1 ? false : true);
    }

    /**
     * 上报事件
     */
    @FE("reportEventUserCenter")
    public void reportEventUserCenter(Object obj) {
        if (!(obj instanceof Map<?, ?>)) {
            return;
        }

        Map<String, Object> argMap = (Map<String, Object>) obj;
        // The event name goes to MineReport.reportClick with the application context; a missing
        // key passes null.
        String event = (String) argMap.get("event");
        MineReport.reportClick(AppRunTime.getApplicationContext(), event);
    }

    /**
     * 上报Path
     */
    @FE("reportPathUserCenter")
    public void reportPathUserCenter(Object obj) {
        if (!(obj instanceof Map<?, ?>)) {
            return;
        }
        Map<String, Object> argMap = (Map<String, Object>) obj;
        // pathAction is passed to UserActionPathReport.pushPath unchanged; a missing key passes
        // null.
        String pathAction = (String) argMap.get("pathAction");
        UserActionPathReport.pushPath(pathAction);
    }

    @FE("getABTestGrayId")
    public void getABTestGrayId(MethodChannel.Result result) {
        // The mine feeds experiment id is returned under the key getABTestGrayId.
        String bucketId = MineFeedsExp.getMineFeedsExpId();
        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("getABTestGrayId", bucketId);
        result.success(resultMap);
    }


    @FE("showMineFeeds")
    public void showMineFeeds(MethodChannel.Result result) {
        boolean isShow = MineFeedsExp.needShowMineFeeds();
        Map<String, Integer> resultMap = new HashMap<>();
        // Whether to show the mine feeds comes from MineFeedsExp and is sent as 1 or 0 under
        // isShowMineFeeds.
        resultMap.put("isShowMineFeeds", isShow == true ? 1 : 0);
        result.success(resultMap);
    }

    @FE("isNeedRefreshLatelyBrowse")
    public void isNeedRefreshLatelyBrowse(MethodChannel.Result result) {
        // Reports the recent-record dirty flag, which updateIsNeedRefreshLatelyBrowseArgument
        // sets, as 1 or 0.
        boolean recentDirty = RecentCourseViewController.isRecentRecordDirty();
        Map<String, Integer> resultMap = new HashMap<>();
        resultMap.put("isNeedRefreshLatelyBrowse", recentDirty == true ? 1 : 0);
        result.success(resultMap);

    }

    @FE("updateIsNeedRefreshLatelyBrowseArgument")
    public void updateIsNeedRefreshLatelyBrowseArgument(Object obj) {

        if (!(obj instanceof Map<?, ?>)) {
            return;
        }

        Map<String, Integer> argMap = (Map<String, Integer>) obj;
        int isNeedRefreshLatelyBrowse = argMap.get("isNeedRefreshLatelyBrowse");
        // Only 1 marks the recent record dirty; 0 or any other number clears it. The key must be
        // present, because unboxing a missing value throws.
        boolean recentRecordDirty = (isNeedRefreshLatelyBrowse == 1) ? true: false;
        RecentCourseViewController.setRecentRecordDirty(recentRecordDirty);

    }

    @FE("isNewInstall")
    public void isNewInstall(MethodChannel.Result result) {
        Map<String, Integer> resultMap = new HashMap<>();
        // The reply key is isNewInstallMap, with 1 for a first install and 0 otherwise.
        if (VersionUtils.isFirstInstall(AppRunTime.getApplicationContext())) {
            resultMap.put("isNewInstallMap", 1);

        } else {
            resultMap.put("isNewInstallMap", 0);

        }
        result.success(resultMap);
    }


    @FE("updateCouponArgument")
    public void updateCouponArgument(Object obj) {

        if (!(obj instanceof Map<?, ?>)) {
            return;
        }

        Map<String, Integer> argMap = (Map<String, Integer>) obj;
        // All three keys must hold Integers. A missing one throws on unboxing, and because every
        // read comes before the saves, no count is saved in that case.
        int couponMsgNum = argMap.get("couponNum");
        int cashBack = argMap.get("redPacketAmount");
        int certificateUnReadMsgNum = argMap.get("setLocalCertDot");

        MineNumDataMgr.saveCouponMsgNum(couponMsgNum);
        MineNumDataMgr.saveCashBack(cashBack);
        MineNumDataMgr.saveCertificateUnReadMsgNum(certificateUnReadMsgNum);
    }

    @FE("showCertificateRedPoint")
    public void showCertificateRedPoint(MethodChannel.Result result) {
        Map<String, Integer> resultMap = new HashMap<>();
        // Reads the flag that updateCertificateRedPoint writes, defaulting to false when it was
        // never written, and sends it as 1 or 0 under isShowRedPoint.
        boolean isShowNewCert = SharedPrefsUtil.getBoolean("table_show_new_cert", "key_show_new_cert", false);
        resultMap.put("isShowRedPoint", isShowNewCert == true ? 1 : 0);
        result.success(resultMap);
    }

    @FE("autoUploadLog")
    private void autoUploadLog() {
        // Starts the log manager's automatic upload with a null first argument and a callback that
        // does nothing on success, progress or failure, so the caller gets no result.
        LogMgr.getInstance().autoUploadLog(null, new CosMgr.ICosCallback(){

            @Override
            public void onSuccess() {

            }

            @Override
            public void onProgress(long currentTime, long totalTime) {

            }

            @Override
            public void onFailed(int errCode, String errInfo) {

            }


        });
    }

    @FE("reportVisitorParam")
    public void reportVisitorParam(MethodChannel.Result result) {
        Map<String, String> resultMap = new HashMap<>();
        // The account id and the login type, converted to a string, are returned under uid and
        // uin_type.
        String uid = KernelUtil.getAssetAccountId();
        String uin_type = String.valueOf(EduFramework.getAccountManager().getLoginType());
        resultMap.put("uid", uid);
        resultMap.put("uin_type", uin_type);
        result.success(resultMap);

    }
}
