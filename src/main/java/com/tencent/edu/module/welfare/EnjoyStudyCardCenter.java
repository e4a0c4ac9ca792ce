/*
 * Decides, on each show call, whether to present the enjoy-study card dialog or a floating icon on
 * the home tab. show stores the context, tab delegates and card info in fields that the later
 * steps read. A new grant records a timestamp and shows the dialog, followed by the icon. A card
 * with 4 or 1 remaining days shows the dialog at most once a day; otherwise the icon is added or
 * removed according to isShowFloat. Timestamps live in shared preferences under keys made per
 * asset account id, and an A/B lookup started in the constructor can turn the icon off.
 */
package com.tencent.edu.module.welfare;

import android.content.Context;
import android.view.View;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.EduABTestUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.common.utils.SimpleBeaconReportUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.campaign.TabCampaignDelegate;
import com.tencent.edu.module.homepage.HomePageDialogReport;
import com.tencent.edu.module.homepage.data.EnjoyStudyCardRequester;
import com.tencent.edu.module.homepage.model.EnjoyStudyCardInfo;
import com.tencent.edu.module.homepage.newhome.mine.MyHomePageDataFetcherMgr;
import com.tencent.edu.module.shoppingfestival.WebDialogMgr;

import java.util.List;

/**
 * 新版享学卡逻辑接口
 */

public class EnjoyStudyCardCenter {
    public static final String LOG_TAG = "EnjoyStudyCenter";
    public static final String SP_NAME = "EnjoyStudyCard";
    private static final String FLOAT_KEY_PREFIX = "Float";
    private static final String DIALOG_KEY_PREFIX = "RemainDaysDialog";
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
    /**
     * The icon stays eligible for this long after a new grant; it has the same value as
     * ONE_DAY_MILLIS, 86,400,000 ms.
     */
    private static final long ONE_DAY_LIMIT_MILLIS = 24 * 60 * 60 * 1000L;
    private Context context;
    private EnjoyStudyCardInfo cardInfo;
    /**
     * Replaced on every show call and read by showFloatView and removeFloat; while it is null,
     * neither method touches any view.
     */
    private List<TabCampaignDelegate> campaignDelegates;
    // 默认可以展示浮标，用于AB测试
    private boolean canShowFloat = true;

    public EnjoyStudyCardCenter() {
        LogUtils.i(LOG_TAG, "EnjoyStudyCardCenter init...");
        // The experiment result comes back through a callback, and canShowFloat changes only when
        // that callback runs.
        checkAbTest();
    }

    private void showDialogOnPermission(boolean floatIfNeed) {
        // When isPermissionForward is false, the dialog waits for the home-page permission-granted
        // event.
        if (AppRunTime.getInstance().isPermissionForward()) {
            showEnjoyStudyDialog(floatIfNeed);
        } else {
            LogUtils.i(LOG_TAG, "showDialog after permission granted");
            EventObserver ob = new EventObserver(null) {
                @Override
                public void onEvent(String key, Object value) {
                    // The observer removes itself on its first event, so a later grant event does
                    // not show the dialog again; the dialog follows 2 seconds after that event.
                    ThreadMgr.postToUIThread(() -> showEnjoyStudyDialog(floatIfNeed), 2000L);
                    EventMgr.getInstance().delEventObserver("ev_notify_home_page_permission_granted", this);
                }
            };
            EventMgr.getInstance().addEventObserver("ev_notify_home_page_permission_granted", ob);
        }
    }

    private void onFloatClick() {
        SimpleBeaconReportUtil.reportClickEvent(context, "pendantcard", "index");
        EnjoyStudyCardRequester.INSTANCE.jumpToWebPage();
    }

    private String getFloatSpKey() {
        // Keyed by asset account id, so each account keeps its own grant time.
        return FLOAT_KEY_PREFIX + KernelUtil.getAssetAccountId();
    }

    private String getRemainDaysSpKey() {
        return DIALOG_KEY_PREFIX + KernelUtil.getAssetAccountId();
    }

    private void checkAbTest() {
        EduABTestUtil.getExpById("app_index_6_vs_5", expEntity -> {
            // The default assignment means not in the experiment, so the icon stays allowed.
            if (EduABTestUtil.isDefault(expEntity)) {
                return; // 不在实验中
            }
            String assginment = expEntity.getAssignment();
            // Only the B assignment turns the icon off; any other assignment leaves the flag
            // unchanged.
            if (assginment.equals("app_index_6_vs_5_B")) {
                LogUtils.d(LOG_TAG, "app_index_6_vs_5_B");
                // 被分到 B 组
                canShowFloat = false;
            }
        });
    }

    /**
     * A stored 0 means no record, and then the dialog is due. Otherwise it is due once a
     * full day has passed since the saved time.
     */
    private boolean isRemainDaysDialogDue() {
        // For example, with a time saved at T, a check at T + 23 h gives a difference under
        // ONE_DAY_MILLIS and returns false, while a check at T + 24 h returns true.
        long lastGrant = SharedPrefsUtil.getLong(SP_NAME, getRemainDaysSpKey(), 0L);
        if (lastGrant == 0) {
            return true;
        }
        long now = KernelUtil.currentTimeMillis();
        long remain = now - lastGrant;
        return remain >= ONE_DAY_MILLIS;
    }

    private void showEnjoyStudyDialog(boolean floatIfNeed) {
        LogUtils.i(LOG_TAG, "showDialog");
        ThreadMgr.postToUIThread(() ->
                WebDialogMgr.getInstance().showEnjoyStudyCardDialog(context, dialog -> {
                    // 弹窗消失如果要显示浮标
                    if (floatIfNeed) {
                        // Only the new-grant path passes true, so the icon follows the dialog only
                        // in that case.
                        showFloatView(context);
                    }
                }, () -> {
                    // This second callback reports the dialog as complete and marks it shown in
                    // MyHomePageDataFetcherMgr.
                    HomePageDialogReport.instance.showDialogComplete(context);
                    MyHomePageDataFetcherMgr.setHadShownEnjoyCardDialog(true);
                }));
    }

    private boolean showDialogOrFloat() {
        // 只在首页TAB出发
        if (AppRunTime.getInstance().getCurrentTabPosition() != 0) {
            LogUtils.d(LOG_TAG,"currentTabPosition != 0");
            return false;
        }
        if (cardInfo == null) {
            LogUtils.e(LOG_TAG, "showDialogAndFloatIfNeed info is null !!");
            return false;
        }
        LogUtils.d(LOG_TAG, "showDialogAndFloatIfNeed : " + cardInfo);
        // A new grant takes priority over the remaining-days check, and saving the time here
        // starts the one-day icon window that isShowFloat measures.
        if (cardInfo.isNewGrant()) {
            saveNewGrantTime();
            showDialogOnPermission(true);
            return true;
        }
        // 剩余 4 天或者剩余 1 天
        int remain = cardInfo.getRemain_days();
        // For example, remain 4 with no saved dialog time shows the dialog and stores the current
        // time; a second call with remain 4 within the next day finds less than a day passed and
        // falls through to the icon logic.
        if ((remain == 4 || remain == 1) && isRemainDaysDialogDue()) {
            saveRemainDaysDialogTime();
            showDialogOnPermission(false);
            LogUtils.d(LOG_TAG,"showDialog 4 or 1");
            return true;
        }
        boolean showFloat = isShowFloat();
        LogUtils.d(LOG_TAG, "not show dialog while isNewGrant = " + cardInfo.isNewGrant() + " " +
                "showFloat: " + showFloat);
        // 不是新版享学卡，检测是否有浮动图标展示
        if (showFloat) {
            showFloatView(context);
        } else {
            removeFloat();
        }
        // Returns false even when the icon was added, so only the two dialog paths return true.
        return false;
    }

    private void showFloatView(Context context) {
        if (campaignDelegates == null) {
            LogUtils.d(LOG_TAG, "no TabCampaignDelegate for float");
            return;
        }
        LogUtils.i(LOG_TAG, "showFloat");
        // 跟tab有关，所以动态添加
        boolean needReport = true;
        // An icon already last among a delegate's children ends the whole loop, so delegates after
        // it get no icon and no exposure is reported.
        for (final TabCampaignDelegate campaignDelegate : campaignDelegates) {
            if (campaignDelegate.getChildrenCount() != 0) {
                int count = campaignDelegate.getChildrenCount();
                View view = campaignDelegate.getChildAt(count - 1);
                if (view instanceof EnjoyStudyCardFloatView) {
                    needReport = false;
                    break;
                }
            }
            // Each delegate gets a fresh icon, with 16 dp of right padding and a click that opens
            // the card web page, added on the UI thread.
            ThreadMgr.postToUIThread(() -> {
                campaignDelegate.attachToWindow();
                EnjoyStudyCardFloatView floatView = new EnjoyStudyCardFloatView(context);
                floatView.setPadding(0, 0, PixelUtil.dp2px(16.0F), 0);
                floatView.setOnClickListener(v -> onFloatClick());
                campaignDelegate.addFloatView(99, floatView);
            });
        }
        // 如果气泡重复显示不要上报曝光
        if (needReport) {
            // Exposure is reported at most once per call, however many delegates received an icon.
            SimpleBeaconReportUtil.reportExposureEvent(this.context, "pendantcard", "index");
        }
    }

    private void saveNewGrantTime() {
        SharedPrefsUtil.putLong(SP_NAME, getFloatSpKey(), KernelUtil.currentTimeMillis());
    }

    private void saveRemainDaysDialogTime() {
        SharedPrefsUtil.putLong(SP_NAME, getRemainDaysSpKey(), KernelUtil.currentTimeMillis());
    }

    public boolean isShowFloat() {
        // For example, with a grant saved at T, a check at T + 12 h is within the limit and
        // returns canShowFloat, while T + 25 h returns false; with nothing saved, cache is 0 and
        // the result is false.
        long cache = SharedPrefsUtil.getLong(SP_NAME, getFloatSpKey(), 0L);
        long time = KernelUtil.currentTimeMillis() - cache;
        boolean timeLimit = time <= ONE_DAY_LIMIT_MILLIS;
        LogUtils.d(LOG_TAG, "isShowFloat cache: " + cache + " timeLimit: " + timeLimit + " isCanShow: " +
                canShowFloat);
        return !(cache == 0 || !timeLimit || !canShowFloat);
    }

    public void removeFloat() {
        if (campaignDelegates == null) {
            return;
        }
        for (final TabCampaignDelegate campaignDelegate : campaignDelegates) {
            for (int it = 0; it < campaignDelegate.getChildrenCount(); it++) {
                View view = campaignDelegate.getChildAt(it);
                if (view instanceof EnjoyStudyCardFloatView) {
                    // Only the removal is posted to the UI thread; the scan itself runs on the
                    // calling thread.
                    ThreadMgr.postToUIThread(() -> campaignDelegate.removeView(view));
                }
            }
        }
    }

    // true 表示已展示Dialog或者管理浮标（气泡），false 表示当前弹窗为不显示状态
    public boolean show(Context context,
                        List<TabCampaignDelegate> campaignDelegates, EnjoyStudyCardInfo info) {
        // All three fields are overwritten on every call, so the latest caller's context and
        // delegates are the ones later steps use.
        this.context = context;
        cardInfo = info;
        this.campaignDelegates = campaignDelegates;
        return showDialogOrFloat();
    }
}
