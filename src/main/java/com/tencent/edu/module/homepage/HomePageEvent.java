/*
 * Holds the home page pop-up item and decides whether and when to show the home web dialog.
 * handlePopResource stores the item and tells the listener through onHomePageComplete.
 * checkIfShowDialog then either reports that nothing is shown, defers the dialog until a
 * permission-granted event, or posts it to the UI thread. Meanwhile ev_get_pop_resource_data
 * events are answered with the stored item's hook string as JSON. Enjoy-study card info passed to
 * handleEnjoyStudyDlg goes straight on to the listener.
 */
package com.tencent.edu.module.homepage;

import android.content.Context;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.dialogplus.DialogPlus;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.module.campaign.bean.HookItemBean;
import com.tencent.edu.module.homepage.model.EnjoyStudyCardInfo;
import com.tencent.edu.module.shoppingfestival.WebDialogMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageEvent {
    public static final String TAG = "HomePageEvent";
    private OnEventListener listener;

    /**
     * Set only by handlePopResource; while it is null, checkIfShowDialog returns false and pop
     * resource events go unanswered.
     */
    private HookItemBean hookItem;

    // 获取弹窗事件
    EventObserver eventObserver = new EventObserver(null) {
        // The reply uses the current item's hook string; if parsing fails, obj stays null and the
        // callback receives null.
        @Override
        public void onEvent(String key, Object defValue) {
            if ("ev_get_pop_resource_data".equals(key)) {
                if (defValue instanceof IFunction) {
                    IFunction ifunc = (IFunction) defValue;

                    if (hookItem != null) {
                        LogUtils.d(TAG, "mGetTopPopDialogEvent:" + hookItem.getHookString());

                        String jsonstr = hookItem.getHookString();
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(jsonstr);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ifunc.invoke(obj);
                    }
                }
            }
        }
    };

    public HomePageEvent(OnEventListener listener) {
        this.listener = listener;
        // The observer is registered from construction on, so pop resource events can be answered
        // as soon as an item arrives.
        EventMgr.getInstance().addEventObserver("ev_get_pop_resource_data", eventObserver);
    }

    private void showHomePageWebDialog(final Context context) {
        if (hookItem != null) {
            // Touchpoint 1115 reports the activity dialog as shown and the coupon dialog as not
            // shown; any other id reports the reverse. With a null item neither report is made,
            // but the dialog below still opens.
            if (hookItem.getTouchpoint_id() == 1115) {
                HomePageDialogReport.instance.showActDialog(context, true);
                HomePageDialogReport.instance.showCouponDialog(context, false);
            } else {
                HomePageDialogReport.instance.showActDialog(context, false);
                HomePageDialogReport.instance.showCouponDialog(context, true);
            }
        }
        LogUtils.d("HomePageEvent", "showHomePageWebDialog");
        WebDialogMgr.getInstance().showHomePageDialog(context, "https://m.ke.qq.com/m-core/popup.html?type=14",
                new DialogPlus.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {

                    }
                }, () -> HomePageDialogReport.instance.showDialogComplete(context));
    }

    public boolean checkIfShowDialog(final Context context) {
        if (hookItem == null) {
            LogUtils.d(TAG, "checkIfShowDialog mHookItem is null");
            HomePageDialogReport.instance.notShowAll(context);
            return false;
        }
        // When permission is not yet forwarded, a one-shot observer waits for the grant event and
        // shows the dialog 2000 ms later on the UI thread. True is returned because the dialog is
        // still pending.
        if (!AppRunTime.getInstance().isPermissionForward()) {
            LogUtils.i(TAG, "showDialog after permission granted");
            EventMgr.getInstance().addEventObserver("ev_notify_home_page_permission_granted", new EventObserver(null) {
                @Override
                public void onEvent(String key, Object defValue) {
                    ThreadMgr.postToUIThread(() -> {
                        showHomePageWebDialog(context);
                    }, 2000);
                    // Removing the observer inside its own callback keeps later grant events from
                    // showing the dialog again.
                    EventMgr.getInstance().delEventObserver("ev_notify_home_page_permission_granted", this);
                }
            });
            return true;
        }
        return showHomePageDialogOnUIThread(context);
    }

    public void handleEnjoyStudyDlg(EnjoyStudyCardInfo enjoyStudyCardInfo) {
        if (listener != null) {
            listener.onEnjoyStudyComplete(enjoyStudyCardInfo);
        }
    }

    public void handlePopResource(HookItemBean hookItem) {
        LogUtils.i(TAG, "handlePopResource");
        // The new item replaces any earlier one, and the listener is notified even when the item
        // is null.
        this.hookItem = hookItem;
        notifyEvent();
    }

    public void notifyEvent() {
        if (listener != null) {
            listener.onHomePageComplete(this);
        }
    }

    /**
     * 在主线程弹出首页弹窗
     */
    public boolean showHomePageDialogOnUIThread(final Context context) {
        // Always returns true, because the dialog is shown later on the UI thread and the return
        // value says nothing about whether it opened.
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                showHomePageWebDialog(context);
            }
        });
        return true;
    }


    public interface OnEventListener {

        /**
         * Receives this instance, which gives the listener access to checkIfShowDialog and the
         * stored item.
         */
        void onHomePageComplete(HomePageEvent event);
        void onEnjoyStudyComplete(EnjoyStudyCardInfo enjoyStudyCardInfo);
    }

}
