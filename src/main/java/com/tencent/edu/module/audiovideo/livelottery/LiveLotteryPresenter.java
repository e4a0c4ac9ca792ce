/*
 * Drives the live-room lottery UI. Before a draw it shows a countdown float view, and for the
 * start, hit, apply and end states it shows an H5 web dialog. Lottery data comes either from
 * showLotteryIfNeed, which fetches through LiveLotteryRequester and then picks a display, or from
 * the push observer, where the pushed status picks the float, the dialog or closing. The dialog
 * reference and both visibility flags are static, so every presenter shares them and static
 * queries read them. Eligibility combines the lottery condition, requestInfo.liveType and a
 * phone-auth state. unInit must be called to stop the handler, close the dialog and unregister the
 * observers.
 */
package com.tencent.edu.module.audiovideo.livelottery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.qq.jce.wup.UniAttribute;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.dialog.EduWebCommonDialog;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.bindtelephone.CheckUserSetPhoneRequester;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.pblivelottery.PbLiveLottery;

import java.lang.ref.SoftReference;

public class LiveLotteryPresenter extends EventObserverHost {
    private static final String tag = "LiveLotteryPresenter";
    private Context context;
    private LiveLotteryFloatView floatView;
    /**
     * Whole seconds left, taken from startTime minus serverTime, both in seconds; each handler
     * tick lowers it by one.
     */
    private long countdown;  // 用于浮标的倒计时

    private ILotteryCallback callback;

    private final RequestInfo requestInfo;
    /**
     * Static, so it is shared by every presenter. releaseDialog, the dialog close listener, a
     * status-3 push, showLotteryApplyDialog and unInit all clear it.
     */
    private static boolean lotteryShowing;  // H5抽奖dialog是否可见
    private static boolean floatShowing;  // 拉起抽奖的浮标是否可见
    private CheckUserSetPhoneRequester phoneRequester;
    private boolean phoneAuthToAgency;  // 用户是否绑定手机
    private boolean landscape;

    /**
     * Points to the single shared dialog. While the referent is alive, showLotteryDialog reuses it
     * and only loads a new URL.
     */
    private static SoftReference<EduWebCommonDialog> dialogRef;

    /**
     * Only ever sets the flag to true; nothing here sets it back to false.
     */
    private EventObserver authEventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object param) {
            if ("ev_set_phone_auth_to_agency".equals(key)) {
                phoneAuthToAgency = true;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                tickCountdown();
            }
        }
    };

    private LotteryData lotteryData;
    private CSPush.CSPushObserver pushObserver;

    public LiveLotteryPresenter(Context context, RequestInfo requestInfo, ILotteryCallback callback) {
        this.context = context;
        this.requestInfo = requestInfo;
        this.callback = callback;
        // Starts the async phone-auth query and subscribes to push and events, so each presenter
        // must later be paired with unInit.
        fetchPhoneAuthState();
        registerListeners();

    }

    private void showLotteryHit() {
        lotteryShowing = true;
        showLotteryDialog("hit", lotteryData);
    }

    private void showLotteryStart() {
        lotteryShowing = true;
        LogUtils.i(tag, "showLotteryStart");
        showLotteryDialog("start", lotteryData);
    }

    /**
     * Example: startTime 100 and serverTime 95 give diff 5, so the float shows with a 5 s
     * countdown. A diff of 3 opens the start dialog, and a diff of 2 or below opens the hit
     * dialog. A dialog opens only while serverTime < endTime and the user is eligible; every other
     * case falls through to showFloatView.
     */
    private void decideLotteryDisplay() {
        LotteryData lottery = lotteryData;
        if (lottery == null) {
            return;
        }
        if (lottery.serverTime < lottery.endTime && isLotteryEligible()) {
            long diff = lottery.startTime - lottery.serverTime;
            LogUtils.i(tag, "showLotteryView.diff:" + diff);
            // Also catches a negative diff, meaning the start time has already passed.
            if (diff < 3) {
                showLotteryHit();
                return;
            } else if (diff == 3) {
                showLotteryStart();
                return;
            }
        }
        showFloatView();
    }

    //浮标
    private void startCountdown() {
        // A countdown of zero or less posts no tick, so the float keeps its current time text.
        // Otherwise the first tick runs at once.
        LotteryData lottery = lotteryData;
        countdown = lottery.startTime - lottery.serverTime;
        if (countdown <= 0) {
            return;
        }
        handler.sendEmptyMessage(1);
    }

    /**
     * Example: with countdown 5, the float shows 5 and then 4 one second later. On the next tick
     * countdown is 3, so showTransition hides the float and opens the start dialog.
     */
    private void tickCountdown() {
        LogUtils.i(tag, "delay:" + (countdown));
        if (countdown <= 3) {
            LogUtils.i(tag, "剩下3秒，展示转场动画");
            showTransition();
        } else {
            floatView.updateTimeView(DateUtil.StringOfTimeEx(countdown));
            countdown--;
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    static void closeDialog() {
        releaseDialog();
    }

    /**
     * True when either the dialog or the float is flagged visible; it is static so callers need no
     * instance.
     */
    public static boolean isShowingLottery() {
        return lotteryShowing || floatShowing;
    }

    public static boolean isShowingLotteryDialog() {
        return lotteryShowing;
    }

    /**
     * The flag is always reset; the reference is reset only while the dialog object is still
     * alive. A collected referent leaves an empty reference behind, and showLotteryDialog then
     * builds a new dialog.
     */
    private static void releaseDialog() {
        lotteryShowing = false;
        if (dialogRef != null && dialogRef.get() != null) {
            dialogRef.get().close();
            dialogRef.clear();
            dialogRef = null;
        }
    }

    /**
     * Pending ticks are removed even if no float exists, but floatShowing is reset only when one
     * does.
     */
    private void hideFloatView() {
        handler.removeMessages(1);
        if (floatView != null) {
            floatView.close();
            floatShowing = false;
        }
    }

    /**
     * The event code and module are set only when extra info exists; whatever came back, null
     * included, is passed to Report.autoReportData.
     */
    public static void report(Context context, String eventCode, String module) {
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (reportExtraInfo != null) {
            reportExtraInfo.setEventCode(eventCode);
            reportExtraInfo.setModule(module);
        }
        Report.autoReportData(reportExtraInfo);
    }

    /**
     * The float is hidden before the eligibility check. If another dialog (for example apply) is
     * visible, it is released and the start dialog opens 500 ms later; showLotteryDialog then
     * builds a fresh dialog because the reference was dropped.
     */
    private void showTransition() {
        hideFloatView();
        if (!isLotteryEligible()) {
            return;
        }
        if (lotteryShowing) {
            return;
        }
        if (dialogRef != null && dialogRef.get() != null && dialogRef.get().isShowing()) {
            releaseDialog();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLotteryStart();
                }
            }, 500);
            return;
        }
        showLotteryStart();
    }

    /**
     * Static entry points for the apply and end pages; unlike showLotteryHit or showLotteryStart,
     * they leave lotteryShowing unchanged.
     */
    public static void showLotteryApply(LotteryData lotteryData) {
        showLotteryDialog("apply", lotteryData);
    }

    public static void showLotteryEnd(LotteryData lotteryData) {
        showLotteryDialog("end", lotteryData);

    }

    /**
     * The query runs only for liveType 5, and its result lands asynchronously. Eligibility checked
     * before onSucc arrives sees false, and onError leaves it false.
     */
    private void fetchPhoneAuthState() {
        // 如果是非报名，不需要拉取手机信息
        if (requestInfo.liveType != 5) {
            LogUtils.i(tag, "not apply do not fetch check_user_set_phone");
            return;
        }
        phoneRequester = new CheckUserSetPhoneRequester();
        if (requestInfo == null) {
            return;
        }
        phoneRequester.fetch(requestInfo.courseId, requestInfo.termId, new CheckUserSetPhoneRequester.ICallback() {
            @Override
            public void onSucc(boolean isAuth) {
                LogUtils.i(tag, "mIsPhoneAuthToAgency:" + isAuth);
                phoneAuthToAgency = isAuth;
            }

            @Override public void onError() {

            }
        });

    }

    /**
     * 判断抽奖资格
     *
     * @return 有抽奖资格返回true
     */

    private boolean isLotteryEligible() {
        // Condition 1 needs only liveType 5, and condition 2 also needs phoneAuthToAgency; any
        // other combination is ineligible. lotteryData must already be set, because it is
        // dereferenced directly.
        if (lotteryData.condition == 1 && requestInfo.liveType == 5) {
            LogUtils.i(tag, "has apply");
            return true;
        } else if (lotteryData.condition == 2 && requestInfo.liveType == 5 && phoneAuthToAgency) {
            LogUtils.i(tag, "has apply and bind");
            return true;
        } else {
            LogUtils.i(tag, "not in condition");
            return false;
        }
    }

    private void registerListeners() {
        // 注册抽奖推送
        registerPushObserver();
        // 添加绑定手机监听
        EventMgr.getInstance().addEventObserver("ev_set_phone_auth_to_agency", authEventObserver);
    }

    /**
     * 注册抽奖推送
     */

    private void registerPushObserver() {
        // Decodes the push as a UTF-8 UniAttribute, reads "msg", Base64-decodes it into a protobuf
        // MsgBody and converts it with parseLotteryData. Any exception during parsing or display
        // is printed and swallowed.
        pushObserver = new CSPush.CSPushObserver(this) {
            @Override public void onPushCome(String strCmdType, CSPush.PushInfo pushInfo) {
                LogUtils.e(tag, "lottery push come");
                if (pushInfo == null) {
                    return;
                }
                UniAttribute uniAttribute = new UniAttribute();
                uniAttribute.setEncodeName("UTF-8");
                uniAttribute.decode(pushInfo.getData());
                String msg = (String) uniAttribute.get("msg");

                if (!TextUtils.isEmpty(msg)) {
                    byte[] bytes = Base64.decode(msg, Base64.DEFAULT);
                    PbLiveLottery.MsgBody msgBody = new PbLiveLottery.MsgBody();
                    try {
                        msgBody.mergeFrom(bytes);
                        LotteryData lotteryData = LiveLotteryRequester.parseLotteryData(msgBody.lottery_data.get());
                        if (lotteryData == null) {
                            return;
                        }
                        LiveLotteryPresenter.this.lotteryData = lotteryData;
                        // The callback runs for every parsed push before status dispatch. Status 1
                        // shows the float, 2 opens the hit dialog, 3 only clears the flag and 4
                        // hides everything; other values do nothing more.
                        callback.onLotteryPushCome(lotteryData);
                        // 抽奖未开始push
                        if (lotteryData.status == 1) {
                            LogUtils.i(tag, "抽奖未开始push");
                            showFloatView();
                        } else {
                            // 抽奖开始push
                            if (lotteryData.status == 2) {
                                LogUtils.i(tag, "抽奖开始push.isShowingLottery:" + lotteryShowing);
                                hideFloatView();
                                if (isLotteryEligible()) {
                                    // 已经在show了，就不弹
                                    if (lotteryShowing) {
                                        return;
                                    }
                                    // 主动关闭
                                    closeDialog();
                                    // Reached only when eligible and no dialog is flagged showing;
                                    // closeDialog first drops any other page, such as apply, so a
                                    // fresh dialog shows the hit page.
                                    showLotteryHit();
                                }

                            } else {
                                if (lotteryData.status == 3) {
                                    // Only resets the flag; the dialog and float stay as they are.
                                    lotteryShowing = false;
                                } else if (lotteryData.status == 4) {
                                    // 结束直接关闭弹框
                                    LogUtils.i(tag, "抽奖结束push");
                                    hideFloatView();
                                    closeDialog();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // unInit unregisters the same observer under the same command string.
        CSPush.register("259", pushObserver);
    }

    /**
     * Called from a float click. Clearing the flag means the apply dialog does not count as the
     * lottery dialog, so a later showTransition can still replace it with the start dialog.
     */
    private void showLotteryApplyDialog() {
        lotteryShowing = false;
        showLotteryDialog("apply", lotteryData);
    }

    private static void showLotteryDialog(String type, LotteryData lotteryData) {
        // The prize name is URI-encoded, and diff_time is the millisecond server-minus-local
        // offset from the last fetch.
        String url = "https://m.classroom.example/m-core/liveLotteryPopup.html?type=" + type + "&id=" + lotteryData.lotteryId
                + "&cid=" + lotteryData.courseId + "&tid=" + lotteryData.termId + "&condition=" + lotteryData.condition
                + "&end_time=" + lotteryData.endTime + "&prize_name=" + Uri.encode(lotteryData.prizeName) + "&start_time="
                + lotteryData.startTime + "&status=" + lotteryData.status + "&winner_limit=" + lotteryData.winnerLimit
                + "&lottery_type=" + lotteryData.lotteryType + "&diff_time=" + LiveLotteryRequester.getDiffTime();

        LogUtils.i(tag, "lottery url:" + url);

        // If no live dialog exists, one is built on the current activity; with no activity, or one
        // finishing, nothing is shown, even though callers may already have set lotteryShowing.
        if (dialogRef == null || dialogRef.get() == null) {
            Activity currentActivity = AppRunTime.getInstance().getCurrentActivity();
            if (currentActivity == null || currentActivity.isFinishing()) {
                LogUtils.i(tag, "showLotteryDialog: current activity is null or finish");
                return;
            }
            final EduWebCommonDialog dialog = new EduWebCommonDialog(currentActivity);
            // Clears the shared flag and reference so the next show builds a new dialog.
            dialog.setListener(new EduWebCommonDialog.IListener() {
                @Override
                public void onClose() {
                    lotteryShowing = false;
                    dialog.close();
                    if (dialogRef != null) {
                        dialogRef.clear();
                        dialogRef = null;
                    }
                }
            });

            dialogRef = new SoftReference<>(dialog);
        }
        dialogRef.get().show(url);
        // Sent after every show so other dialogs can close; the float path sends the same event.
        EventMgr.getInstance().notify("ev_live_close_other_dialog", false);
    }

    /**
     * 展示中间浮标
     */
    private void showFloatView() {
        // 时间差对应文案：已开始
        if (lotteryData.serverTime > lotteryData.startTime || lotteryData.status != 1) {
            LogUtils.i(tag, "lottery has start");
            return;
        }
        // Reached only for status 1 with serverTime not past startTime. The float is built once,
        // with the landscape value current at that moment, and its click opens the apply dialog.
        if (floatView == null) {
            floatView = new LiveLotteryFloatView(context, new LiveLotteryFloatView.LotteryCallback() {
                @Override
                public void clickLottery() {
                    showLotteryApplyDialog();
                }
            }, landscape);
        }
        // Returning here keeps a repeated status-1 push from starting a second tick chain, which
        // would lower countdown twice per second.
        if (floatView.isShowing()) {
            LogUtils.i(tag, "lottery float showing,do nothing");
            return;
        }
        startCountdown();
        floatView.show();
        floatShowing = true;
        EventMgr.getInstance().notify("ev_live_close_other_dialog", false);
    }

    /**
     * 报名后通知H5页面刷新
     */
    public void notifyH5AfterApply() {
        if (dialogRef != null && dialogRef.get() != null) {
            dialogRef.get().refresh();
        }
    }

    /**
     * 根据房间请求抽奖
     *
     * @param roomId
     */
    public void showLotteryIfNeed(int roomId) {
        // Fetch errors are ignored, and a null result means the room has no lottery.
        LiveLotteryRequester.fetch(roomId, new Callback<LotteryData>() {
            @Override
            public void onSucc(LotteryData data) {
                if (data == null) {
                    LogUtils.i(tag, "lotteryData==null");
                    return;
                }
                lotteryData = data;
                decideLotteryDisplay();
            }

            @Override
            public void onError(int errCode, String msg) {
            }
        });
    }

    /**
     * 横竖屏切换时调用的接口
     *
     * @param landscape true表示横屏状态
     */
    public void switchScreenOrientation(boolean landscape) {
        // Stored so a float built later starts in this orientation; the dialog is passed the
        // inverse flag.
        this.landscape = landscape;
        if (floatView != null) {
            floatView.switchScreenOrientation(landscape);
        }

        if (dialogRef != null && dialogRef.get() != null) {
            dialogRef.get().switchOrientation(!landscape);
        }
    }

    public void unInit() {
        // Also drops a delayed showLotteryStart posted by showTransition, so no dialog opens after
        // teardown.
        handler.removeCallbacksAndMessages(null);
        releaseDialog();
        lotteryShowing = false;
        CSPush.unregister("259", pushObserver);
        // 取消绑定手机监听
        EventMgr.getInstance().delEventObserver("ev_set_phone_auth_to_agency", authEventObserver);
        if (phoneRequester != null) {
            phoneRequester.unInit();
        }
    }

    /**
     * Gets each successfully parsed push before the presenter acts on its status.
     */
    public interface ILotteryCallback {
        void onLotteryPushCome(LotteryData lotteryData);
    }

    /**
     * 竖屏时调整悬浮抽奖 ICON 的底部距离
     * @param bottomDp 需要调整成的底部距离
     */
    public void updateBottomMarginPortrait(int bottomDp) {
        if (floatView != null) {
            floatView.updateBottomMarginPortrait(bottomDp);
        }
    }

}
