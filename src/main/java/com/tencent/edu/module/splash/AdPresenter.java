/*
 * Drives the startup ad: it asks the shared AdInfoManager for ad info, shows it in the attached
 * view, and reports each stage as a tracking event. The caller attaches a view and a listener,
 * calls load() (which only proceeds for a logged-in or guest user with an asset account id), then
 * calls displayIfNeedWithDuration to get the time to keep the ad up. After that it calls onDismiss
 * to report how long the ad was shown, and onDestroy. Clicks and skips come from the view and go
 * to the listener after their own reports. Exposure and click events are also acknowledged to
 * ResourceRequester, and the shared fields displayed, reportId and displayStartTime tie these
 * steps together.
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
import com.tencent.edu.module.splash.helper.AdInfoManager;
import com.tencent.edu.module.splash.model.AdInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdPresenter implements IAdContract.IAdPresenter {

    private static final String TAG = "splash_ad";
    /**
     * Page names used by the reports: the request and ad-back events use the slogan page, the
     * others use the start-ad page.
     */
    private static final String PAGE_SLOGAN = "sloganpage";
    private static final String PAGE_START_AD = "startadpage";
    private static final String MODULE_AD_PICTURE = "ad_picture";
    /**
     * KEY_VER6 carries the shown duration in the duration report; KEY_VER3 carries the report id
     * in the ad-back report.
     */
    private static final String KEY_VER6 = "ver6";
    private static final String KEY_VER3 = "ver3";

    /**
     * 6000 ms cap, applied both to the duration handed back to the caller and to the duration that
     * is reported.
     */
    private final static long MAX_DISPLAY_DURATION = 6 * 1000L;
    private Context context;
    /**
     * True from a load() that passes its login check until the manager reports empty, error or
     * verified; receiving info alone does not clear it.
     */
    private boolean loading;
    /**
     * Set only from showAdIfAllowed; once it is true that method returns early, so the view's
     * showData runs at most once per presenter.
     */
    private boolean displayed;

    private IAdContract.OnAdListener listener;
    private IAdContract.IAdView adView;
    private AdInfo adInfo;

    /**
     * Stays 0 until displayIfNeedWithDuration shows the ad, so onDismiss reports nothing for an ad
     * that was never shown.
     */
    private long displayStartTime;
    /**
     * Filled from the received ad info; until then every report sends 0.
     */
    private int reportId;
    /**
     * Built once by ensureReportInfo; each report sets its event fields on getBuilder().build()
     * rather than on this base object.
     */
    private ReportExtraInfo reportInfo;

    public AdPresenter(Context context) {
        this.context = context;
    }

    // action: 1 曝光, 2 点击
    private void reportAdAck(int action) {
        // Falls back to the manager's current info when nothing has been shown yet; with no info
        // at all no acknowledgement is sent.
        if (this.adInfo == null) {
            this.adInfo = AdInfoManager.getInstance().getAdInfo();
        }
        if (this.adInfo != null) {
            String touchpointId = String.valueOf(this.adInfo.getTouchPointId());
            String hookId = String.valueOf(this.adInfo.getHookId());
            String materialId = String.valueOf(this.adInfo.getMaterialId());
            String posId = "ad_picture";
            switch (action) {
            case 1:
                ResourceRequester.ackShowResource(touchpointId, hookId, materialId, posId, new ResourceRequester.OnAckResponseListener() {
                    @Override
                    public void onSuccess() {
                        // A successful exposure acknowledgement makes the manager check its ad
                        // resources again.
                        AdInfoManager.getInstance().checkAdInfoResource();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                    }
                });
                break;
            case 2:
                ResourceRequester.ackClick(touchpointId, hookId, materialId, posId);
                break;
            default:
                break;
            }
        }
    }

    private void fillReportParams(Map<String, String> map) {
        if (this.adInfo == null) {
            this.adInfo = AdInfoManager.getInstance().getAdInfo();
        }
        Map<String, String> jsonParams = new HashMap<>();
        // The ids are added only when all three are non-zero. For example, hook 12, material 34
        // and touch point 56 give hookid "12", materialid "34" and json {"cd_position":"56"}. If
        // any id is 0, only json is put, as "{}".
        if (this.adInfo != null && this.adInfo.getHookId() != 0
                && this.adInfo.getMaterialId() != 0 && this.adInfo.getTouchPointId() != 0) {
            map.put("hookid", String.valueOf(this.adInfo.getHookId()));
            map.put("materialid", String.valueOf(this.adInfo.getMaterialId()));
            jsonParams.put("cd_position", String.valueOf(this.adInfo.getTouchPointId()));
        }
        JSONObject json = new JSONObject(jsonParams);
        map.put("json", json.toString());
    }

    private void ensureReportInfo() {
        if (this.reportInfo == null) {
            // The device QIMEI is put in the A3 field once, when the first report builds this
            // object.
            this.reportInfo = new ReportExtraInfo.Builder(this.context)
                    .setA3(DevicePrivacyInfo.getInstance().getQIMEI())
                    .build();
        }
    }

    private void notifyLoadCompleted() {
        if (this.listener != null) {
            this.listener.onLoadCompleted();
        }
    }

    private void showAdIfAllowed() {
        if (displayed) {
            return;
        }
        // When the manager refuses display or no view is attached, displayed is set back to false
        // rather than left as it was.
        if (AdInfoManager.getInstance().shouldDisplay() && this.adView != null) {
            this.adInfo = AdInfoManager.getInstance().getAdInfo();
            // displayed follows what the view reports, so an ad the view could not render counts
            // as not shown.
            this.displayed = this.adView.showData(this.adInfo);
        } else {
            this.displayed = false;
        }
    }

    private void reportClick(int reportId) {
        // Acknowledges the click to ResourceRequester first, then sends the tracking event.
        reportAdAck(2);
        ensureReportInfo();
        ReportExtraInfo clone = this.reportInfo.getBuilder().build();
        clone.setEventCode("click");
        clone.setPage(PAGE_START_AD);
        clone.setModule(MODULE_AD_PICTURE);
        Map<String, String> params = new HashMap<>();
        fillReportParams(params);
        clone.setCustomDatas(params);
        params.put("contentid", String.valueOf(reportId));
        Report.autoReportData(clone);
    }

    private void reportDuration(int reportId, long duration) {
        ensureReportInfo();
        ReportExtraInfo clone = this.reportInfo.getBuilder().build();
        clone.setEventCode("duration");
        clone.setPage(PAGE_START_AD);
        clone.setModule("");
        Map<String, String> params = new HashMap<>();
        fillReportParams(params);
        clone.setCustomDatas(params);
        params.put("contentid", String.valueOf(reportId));
        params.put(KEY_VER6, String.valueOf(duration));
        Report.autoReportData(clone);
    }

    private void reportExposure(int reportId) {
        reportAdAck(1);
        ensureReportInfo();
        ReportExtraInfo clone = this.reportInfo.getBuilder().build();

        clone.setEventCode("exposure");
        clone.setPage(PAGE_START_AD);
        clone.setModule(MODULE_AD_PICTURE);
        Map<String, String> params = new HashMap<>();
        fillReportParams(params);
        clone.setCustomDatas(params);
        params.put("contentid", String.valueOf(reportId));

        Report.autoReportData(clone);
    }

    private void reportSloganBack(int reportId) {
        ensureReportInfo();

        ReportExtraInfo clone = this.reportInfo.getBuilder().build();
        clone.setEventCode("ad_back");
        clone.setPage(PAGE_SLOGAN);
        clone.setModule("");
        Map<String, String> params = new HashMap<>();
        fillReportParams(params);
        clone.setCustomDatas(params);
        params.put(KEY_VER3, String.valueOf(reportId));
        Report.autoReportData(clone);
    }

    private void reportAdRequest() {
        ensureReportInfo();
        ReportExtraInfo clone = this.reportInfo.getBuilder().build();
        clone.setEventCode("ad_request");
        clone.setPage(PAGE_SLOGAN);
        clone.setModule("");
        HashMap<String, String> params = new HashMap<>();
        fillReportParams(params);
        clone.setCustomDatas(params);
        Report.autoReportData(clone);
    }

    private void reportSkip(int reportId) {
        ensureReportInfo();
        ReportExtraInfo clone = this.reportInfo.getBuilder().build();
        clone.setEventCode("skip");
        clone.setPage(PAGE_START_AD);
        clone.setModule(MODULE_AD_PICTURE);
        Map<String, String> params = new HashMap<>();
        fillReportParams(params);
        clone.setCustomDatas(params);
        params.put("contentid", String.valueOf(reportId));
        Report.autoReportData(clone);
    }

    @Override
    public long displayIfNeedWithDuration() {
        // Needs a prior successful showAdIfAllowed in addition to the manager's current approval
        // and an attached view; otherwise it returns 0 and nothing is recorded.
        if (this.displayed && AdInfoManager.getInstance().shouldDisplay() && this.adView != null) {
            AdInfo adInfo = AdInfoManager.getInstance().getAdInfo();
            if (adInfo == null) {
                return 0L;
            }
            // The last display time and show count are recorded before the view is shown, so the
            // manager's later display decisions already count this showing.
            AdInfoManager.getInstance().setLastTimeDisplay(adInfo.getId(), System.currentTimeMillis());
            AdInfoManager.getInstance().increaseShowedCount(adInfo.getId());

            // 限制最长展示时长
            long duration = Math.min(adInfo.getDuration(), MAX_DISPLAY_DURATION);
            LogUtils.i(TAG, "displayIfNeedWithDuration=" + duration);

            // Recording the start time here is what later lets onDismiss report a duration.
            this.displayStartTime = System.currentTimeMillis();
            reportExposure(this.reportId);
            this.adView.show();
            return duration;
        }
        return 0L;
    }

    @Override
    public boolean isLoading() {
        return this.loading;
    }

    @Override
    public void load() {
        boolean isLogin = LoginMgr.getInstance().isLoginWithGuest();
        String assetId = KernelUtil.getAssetAccountId();

        // Without a login (guest counts) or an asset id nothing is requested; loading stays false
        // and the listener gets no onLoadCompleted.
        if (!isLogin || TextUtils.isEmpty(assetId)) {
            LogUtils.i(TAG, "load ad info not handle by invalid isLogin: " + isLogin + " assetId: " + assetId);
            return;
        }
        LogUtils.i(TAG, "load ad info");
        this.loading = true;
        // Registered before prepare and requestInfo so that the manager's callbacks for this
        // request reach this presenter.
        AdInfoManager.getInstance().setListener(new AdInfoManager.OnAdInfoListener() {
            @Override
            public void onInfoEmpty() {
                AdPresenter.this.loading = false;
                AdPresenter.this.notifyLoadCompleted();
            }

            @Override
            public void onInfoError() {
                AdPresenter.this.loading = false;
                AdPresenter.this.notifyLoadCompleted();
            }

            @Override
            public void onInfoReceived(AdInfo adInfo) {
                AdPresenter.this.reportId = adInfo.getReport_id();
                // reportId is stored first, so the ad-back report and every later report carry it.
                AdPresenter.this.reportSloganBack(AdPresenter.this.reportId);
            }

            @Override
            public void onInfoVerified(boolean canDisplay) {
                // When the info is rejected nothing is shown, but loading still ends and the
                // listener is still told.
                if (canDisplay) {
                    AdPresenter.this.showAdIfAllowed();
                }
                AdPresenter.this.loading = false;
                AdPresenter.this.notifyLoadCompleted();
            }
        });
        AdInfoManager.getInstance().prepare();
        // Tries to show once here, before the new request is made, so an ad the manager can
        // already display is shown during load(); onInfoVerified may try again later.
        showAdIfAllowed();
        AdInfoManager.getInstance().requestInfo();
        reportAdRequest();
    }

    @Override
    public void onClickDetail() {
        if (this.listener != null) {
            // Uses the manager's current info; with no listener or no info the click is neither
            // reported nor forwarded.
            AdInfo adInfo = AdInfoManager.getInstance().getAdInfo();
            if (adInfo != null) {
                reportClick(this.reportId);
                this.listener.onEnterPage(adInfo.getAd_url());
            }
        }
    }

    @Override
    public void onDestroy() {
        this.context = null;
        // Detaching from the manager stops late info callbacks from reaching this destroyed
        // presenter.
        AdInfoManager.getInstance().setListener(null);
        this.adView.onDestroy();
        setView(null);
        setListener(null);
    }

    @Override
    public void onDismiss() {
        if (this.displayStartTime > 0) {
            // For example, an ad dismissed 7200 ms after it was shown reports 6000, and one
            // dismissed after 2500 ms reports 2500.
            long duration = System.currentTimeMillis() - this.displayStartTime;
            reportDuration(this.reportId, Math.min(duration, MAX_DISPLAY_DURATION));
        }
    }

    @Override
    public void setListener(IAdContract.OnAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void setView(IAdContract.IAdView adView) {
        this.adView = adView;
    }

    @Override
    public void skip() {
        // With no listener attached a skip is neither reported nor forwarded.
        if (this.listener != null) {
            reportSkip(this.reportId);
            listener.onSkip();
        }
    }
}
