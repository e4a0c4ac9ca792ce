/*
 * Presents the splash ad and reports what happens to it. load asks AdInfoManager for a fresh ad
 * and reports both the request and the reply. prepareAdView hands the cached AdInfo to the view,
 * and displayIfNeedWithDuration shows it and returns how long to keep it up. Click, skip and
 * dismiss go back to the host through OnAdListener and into analytics events built from one lazily
 * made ReportExtraInfo. State carries across calls: prepareAdView must succeed before any display,
 * and reportId stays 0 until a reply carrying an ad arrives.
 */
package com.tencent.edu.module.splash;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.campaign.common.ResourceRequester;
import com.tencent.edu.module.splash.IAdContract.IAdPresenter;
import com.tencent.edu.module.splash.IAdContract.IAdView;
import com.tencent.edu.module.splash.IAdContract.OnAdListener;
import com.tencent.edu.module.splash.helper.AdInfoManager;
import com.tencent.edu.module.splash.model.AdInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 拓展点页面广告展示逻辑
 */
public class ZYGAdvertisePresenter implements IAdPresenter {
    private static final String LOG_TAG = "splash_ad";
    private static final String SLOGAN_PAGE = "sloganpage";
    private static final String START_AD_PAGE = "startadpage";
    private static final String AD_PICTURE_MODULE = "ad_picture";
    private static final String KEY_VER3 = "ver3";
    private static final String KEY_VER6 = "ver6";
    /**
     * Upper bound in milliseconds, applied both to the returned display time and to the reported
     * dwell time.
     */
    private static final long MAX_DISPLAY_DURATION = 6000;

    private Context context;
    private IAdView view;
    private OnAdListener listener;
    // 是否正在加载数据
    private boolean loading;
    /**
     * Filled from AdInfoManager by prepareAdView, or lazily by the ack and report paths if that
     * has not run yet.
     */
    private AdInfo adInfo;
    // 是否已经准备好
    private boolean adPrepared;
    // 展示开始时间
    private long displayStartTime;
    // 上报信息
    private ReportExtraInfo reportInfo;
    /**
     * Report id copied from the last reply that carried an ad; it stays 0 when no such reply has
     * come.
     */
    private int reportId;

    public ZYGAdvertisePresenter(Context context) {
        this.context = context;
    }

    /**
     * AckAd 1:展示 2:点击
     */
    private void ackAdEvent(int type) {
        // Type 1 acknowledges a showing, type 2 a click, and any other value does nothing. Nothing
        // is sent when no ad is known.
        if (adInfo == null) {
            adInfo = AdInfoManager.getInstance().getAdInfo();
        }
        if (null != adInfo) {
            String touchPointId = String.valueOf(adInfo.getTouchPointId());
            String hookId = String.valueOf(adInfo.getHookId());
            String materialId = String.valueOf(adInfo.getMaterialId());
            switch (type) {
                case 1:
                    ResourceRequester.ackShowResource(touchPointId, hookId, materialId, AD_PICTURE_MODULE, new ResourceRequester.OnAckResponseListener() {
                        @Override
                        public void onSuccess() {
                            // A successful show ack makes the manager re-query, which can drop the
                            // cached ad and delete its image.
                            AdInfoManager.getInstance().checkAdInfoResource();
                        }

                        @Override
                        public void onError(int code, String msg) {
                        }
                    });
                    break;
                case 2:
                    ResourceRequester.ackClick(touchPointId, hookId, materialId, AD_PICTURE_MODULE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 添加公共参数
     */
    private void addCommonParams(Map<String, String> hashMap) {
        if (adInfo == null) {
            adInfo = AdInfoManager.getInstance().getAdInfo();
        }
        Map<String, Object> extensionMap = new HashMap<>();
        // 添加拓展点信息
        if (adInfo != null && adInfo.getHookId() != 0 && adInfo.getMaterialId() != 0 && adInfo.getTouchPointId() != 0) {
            hashMap.put("hookid", String.valueOf(adInfo.getHookId()));
            hashMap.put("materialid", String.valueOf(adInfo.getMaterialId()));
            extensionMap.put("cd_position", String.valueOf(adInfo.getTouchPointId()));
        }
        hashMap.put("json", new JSONObject(extensionMap).toString());
    }

    private void initReportInfo() {
        // Built once with the device id; each report then builds its own event from this info's
        // builder.
        if (reportInfo == null) {
            reportInfo = new ReportExtraInfo.Builder(context).setA3(DevicePrivacyInfo.getInstance().getQIMEI()).build();
        }
    }

    private void notifyLoadCompleted() {
        if (listener != null) {
            listener.onLoadCompleted();
        }
    }

    /**
     * 点击上报
     */
    private void reportClick(int reportId) {
        // A click report first acknowledges the click to the resource service.
        ackAdEvent(2);
        initReportInfo();

        ReportExtraInfo info = reportInfo.getBuilder().build();
        info.setEventCode("click");
        info.setPage(START_AD_PAGE);
        info.setModule(AD_PICTURE_MODULE);

        Map<String, String> hashMap = new HashMap<>();
        addCommonParams(hashMap);
        info.setCustomDatas(hashMap);

        // The report id goes under contentid for exposure, click, skip and duration events, but
        // under ver3 for the ad-reply event.
        String id = String.valueOf(reportId);
        hashMap.put("contentid", id);

        Report.autoReportData(info);
    }

    private void reportDuration(int reportId, long time) {
        initReportInfo();

        ReportExtraInfo info = reportInfo.getBuilder().build();
        info.setEventCode("duration");
        info.setPage(START_AD_PAGE);
        info.setModule("");

        Map<String, String> hashMap = new HashMap<>();
        addCommonParams(hashMap);
        info.setCustomDatas(hashMap);

        String id = String.valueOf(reportId);
        hashMap.put("contentid", id);
        // Dwell time in milliseconds goes under ver6; onDismiss has already capped it at 6000.
        hashMap.put(KEY_VER6, String.valueOf(time));

        Report.autoReportData(info);
    }

    /**
     * 曝光上报
     */
    private void reportExposure(int reportId) {
        // Exposure also acknowledges the showing, which can start a resource recheck in
        // AdInfoManager.
        ackAdEvent(1);
        initReportInfo();

        ReportExtraInfo info = reportInfo.getBuilder().build();
        info.setEventCode("exposure");
        info.setPage(START_AD_PAGE);
        info.setModule(AD_PICTURE_MODULE);

        Map<String, String> hashMap = new HashMap<>();
        addCommonParams(hashMap);
        info.setCustomDatas(hashMap);

        String id = String.valueOf(reportId);
        hashMap.put("contentid", id);

        Report.autoReportData(info);
    }

    /**
     * 广告请求回包后上报
     */
    private void reportAdBack(int reportId) {
        initReportInfo();

        ReportExtraInfo info = reportInfo.getBuilder().build();
        info.setEventCode("ad_back");
        info.setPage(SLOGAN_PAGE);
        info.setModule("");

        Map<String, String> hashMap = new HashMap<>();
        addCommonParams(hashMap);
        info.setCustomDatas(hashMap);

        String id = String.valueOf(reportId);
        hashMap.put(KEY_VER3, id);

        Report.autoReportData(info);
    }

    /**
     * 广告请求上报
     */
    private void reportAdRequest() {
        // Sent right after requestInfo starts, so it carries no report id and uses whichever ad is
        // cached at that moment.
        initReportInfo();

        ReportExtraInfo info = reportInfo.getBuilder().build();
        info.setEventCode("ad_request");
        info.setPage(SLOGAN_PAGE);
        info.setModule("");

        HashMap<String, String> hashMap = new HashMap<>();
        addCommonParams(hashMap);
        info.setCustomDatas(hashMap);

        Report.autoReportData(info);
    }

    /**
     * 跳过上报
     */
    private void reportSkip(int reportId) {
        initReportInfo();

        ReportExtraInfo info = reportInfo.getBuilder().build();
        info.setEventCode("skip");
        info.setPage(START_AD_PAGE);
        info.setModule(AD_PICTURE_MODULE);

        Map<String, String> hashMap = new HashMap<>();
        addCommonParams(hashMap);
        info.setCustomDatas(hashMap);

        String id = String.valueOf(reportId);
        hashMap.put("contentid", id);

        Report.autoReportData(info);
    }

    @Override
    public long displayIfNeedWithDuration() {
        // Needs a successful prepareAdView, a cached ad whose image exists and whose time window
        // covers now, and a view. Without all of these it returns 0.
        if (adPrepared && AdInfoManager.getInstance().shouldDisplay() && view != null) {
            AdInfo info = AdInfoManager.getInstance().getAdInfo();
            if (info == null) {
                return 0L;
            }
            // Stores the show time and increments the per-ad show count in preferences before the
            // view appears.
            AdInfoManager.getInstance().setLastTimeDisplay(info.getId(), System.currentTimeMillis());
            AdInfoManager.getInstance().increaseShowedCount(info.getId());
            long duration = 0L;
            // Clamps the ad's duration: an ad asking for 8000 ms gets 6000, and one asking for
            // 3000 keeps 3000.
            if (info.getDuration() < MAX_DISPLAY_DURATION) {
                duration = info.getDuration();
            } else {
                duration = MAX_DISPLAY_DURATION;
            }
            LogUtils.i(LOG_TAG, "displayIfNeedWithDuration=" + duration);
            // Marks the start so onDismiss can report dwell time; it is 0 until the first display.
            displayStartTime = System.currentTimeMillis();
            reportExposure(reportId);
            view.show();
            return duration;
        }
        return 0L;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void load() {
        // Needs isLoginWithGuest to be true and a nonempty asset account id. Otherwise it returns
        // with loading false, and no completion callback ever fires.
        boolean isLogin = LoginMgr.getInstance().isLoginWithGuest();
        String assetId = KernelUtil.getAssetAccountId();
        if (!isLogin || TextUtils.isEmpty(assetId)) {
            LogUtils.i(LOG_TAG, "load ad info not handle by invalid isLogin: " + isLogin + " assetId: " + assetId);
            return;
        }
        LogUtils.i(LOG_TAG, "load ad info");
        loading = true;
        // This replaces any earlier listener on the singleton manager, so only the most recent
        // presenter hears results.
        AdInfoManager.getInstance().setListener(new AdInfoManager.OnAdInfoListener() {
            @Override
            public void onInfoEmpty() {
                loading = false;
                notifyLoadCompleted();
            }

            @Override
            public void onInfoError() {
                loading = false;
                notifyLoadCompleted();
            }

            @Override
            public void onInfoReceived(AdInfo adInfo) {
                // A reply with an ad leaves loading true here; downloadPic raises onInfoVerified
                // on each of its paths, and that callback ends loading.
                reportId = adInfo.getReport_id();
                reportAdBack(reportId);
            }

            @Override
            public void onInfoVerified(boolean requestVerified) {
                // Ends loading whether verification passed or failed; loading only says the
                // request has finished.
                loading = false;
                notifyLoadCompleted();
            }
        });
        AdInfoManager.getInstance().requestInfo();
        reportAdRequest();
    }

    @Override
    public void onClickDetail() {
        if (listener != null) {
            // Acts only with a listener and a cached ad; the landing url comes from the manager's
            // current ad, not the presenter's copy.
            AdInfo info = AdInfoManager.getInstance().getAdInfo();
            if (info != null) {
                // 点击上报
                reportClick(reportId);
                // 打开落地页
                listener.onEnterPage(info.getAd_url());
            }
        }

    }

    @Override
    public void onDestroy() {
        // Detaches from the singleton manager so late request callbacks no longer reach this
        // presenter. It then destroys the view and drops the host references.
        context = null;
        AdInfoManager.getInstance().setListener(null);
        if (view != null) {
            view.onDestroy();
        }
        setView(null);
        setListener(null);
    }

    @Override
    public void onDismiss() {
        // Reports dwell only after a display. Dismissing 7500 ms after the show reports 6000;
        // dismissing after 2000 ms reports 2000.
        if (displayStartTime > 0L) {
            long displayDuration = Math.min((System.currentTimeMillis() - displayStartTime), MAX_DISPLAY_DURATION);
            reportDuration(reportId, displayDuration);
        }
    }

    /**
     * Once adPrepared is true, later calls return early. A failed attempt can be retried, for
     * example after a view has been set.
     */
    public void prepareAdView() {
        if (adPrepared) {
            return;
        }
        if (!AdInfoManager.getInstance().shouldDisplay() || view == null) {
            adPrepared = false;
        } else {
            adInfo = AdInfoManager.getInstance().getAdInfo();
            // The view decides readiness; if showData returns false, displayIfNeedWithDuration
            // keeps returning 0.
            adPrepared = view.showData(adInfo);
        }
    }

    @Override
    public void setListener(OnAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void setView(IAdView view) {
        this.view = view;
    }

    @Override
    public void skip() {
        // Skip is reported and forwarded only when a listener is set.
        if (listener != null) {
            // 跳过上报
            reportSkip(reportId);
            // 直接跳过
            listener.onSkip();
        }
    }
}
