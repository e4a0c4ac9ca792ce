package com.tencent.edu.module.homepage.newhome.mine;

import android.content.Context;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.campaign.bean.HookItemBean;
import com.tencent.edu.module.campaign.common.ResourceRequester;
import com.tencent.edu.module.homepage.HomePageEvent;
import com.tencent.edu.module.homepage.data.EnjoyStudyCardRequester;
import com.tencent.edu.module.userinterest.data.FitInterestMgr;
import com.tencent.edu.module.userinterest.data.UserInterestConfig;
import com.tencent.edu.module.userinterest.data.UserInterestInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fetches the data of the "mine" home tab (enjoy-study card, interest count, home dialog) and
 * hands it to the registered IMyHomePageDataEvt listeners.
 */
public final class MyHomePageDataFetcherMgr {
    private static final String TAG = "MyHomePageDataFetcherMgr";

    private static final List<IMyHomePageDataEvt> listeners = new CopyOnWriteArrayList<>();
    private static volatile boolean hadShownEnjoyCardDialog = false;
    private static volatile List<UserInterestInfo.UserCategoryTag> userInterestInfo;

    private MyHomePageDataFetcherMgr() {
    }

    public static void listenUpdateEvent(IMyHomePageDataEvt evt) {
        if (evt != null && !listeners.contains(evt)) {
            listeners.add(evt);
        }
    }

    public static void unListenUpdateEvent(IMyHomePageDataEvt evt) {
        listeners.remove(evt);
    }

    public static void setHadShownEnjoyCardDialog(boolean shown) {
        hadShownEnjoyCardDialog = shown;
    }

    public static boolean isHadShownEnjoyCardDialog() {
        return hadShownEnjoyCardDialog;
    }

    public static void fetchData() {
        fetchData(AppRunTime.getApplicationContext());
    }

    /**
     * Without network every listener gets onNonNetWork. Otherwise the enjoy-study card and the
     * interest count are fetched for the listeners, and they are told that the page data is
     * updated so they can ask for the home dialog.
     */
    public static void fetchData(Context context) {
        Context ctx = context != null ? context : AppRunTime.getApplicationContext();
        if (!NetworkUtil.isNetworkAvailable(ctx)) {
            LogUtils.i(TAG, "fetchData without network");
            for (IMyHomePageDataEvt evt : listeners) {
                evt.onNonNetWork();
            }
            return;
        }
        EnjoyStudyCardRequester.INSTANCE.grantOrGetStudyCard(ctx, listeners, true);
        FitInterestMgr.fetchMyInterestCount(listeners);
        int dialogStatus = hadShownEnjoyCardDialog ? 1 : 0;
        for (IMyHomePageDataEvt evt : listeners) {
            evt.onHomePageReqUpdated(dialogStatus);
        }
    }

    /**
     * Fetches the user's interest tags; getUserInterestInfo returns them once they arrived.
     */
    public static void fetchUserInterest() {
        UserInterestConfig config = new UserInterestConfig();
        config.setDataFetchCallback(new UserInterestConfig.IUserInterestFetchCallback() {
            @Override
            public void onFetchError(int errCode, String errMsg) {
                LogUtils.e(TAG, "fetchUserInterest err: " + errCode + " msg: " + errMsg);
                for (IMyHomePageDataEvt evt : listeners) {
                    evt.onHomePageReqFailed(errCode);
                }
            }

            @Override
            public void onFetchSuccess(UserInterestInfo info) {
                if (info == null) {
                    return;
                }
                userInterestInfo = info.mCategoryList;
                for (IMyHomePageDataEvt evt : listeners) {
                    evt.onGetInterestCount(info.mSelectedNum);
                }
            }
        });
        config.fetchUserInterest();
    }

    public static List<UserInterestInfo.UserCategoryTag> getUserInterestInfo() {
        return userInterestInfo;
    }

    /**
     * Asks for the home dialog resource and hands the first hook (or none) to the event, which
     * decides whether the dialog shows.
     */
    public static void reqHomePageDialogData(Context context, final HomePageEvent event) {
        if (event == null) {
            return;
        }
        ResourceRequester.getHomePageDialogResource(context, new ResourceRequester.OnResponseListener() {
            @Override
            public void onSuccess(List<HookItemBean> hookItemBeans) {
                event.handlePopResource(hookItemBeans == null || hookItemBeans.isEmpty() ? null : hookItemBeans.get(0));
            }

            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils.e(TAG, "reqHomePageDialogData err: " + errCode + " msg: " + errMsg);
                event.handlePopResource(null);
            }
        });
    }
}
