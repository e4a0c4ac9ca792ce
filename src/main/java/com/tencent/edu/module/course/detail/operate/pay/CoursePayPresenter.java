/*
 * Drives course payment from the detail page and reacts to its result. updateData supplies the
 * course and term. gotoPayPage then opens the web purchase page through PayControl, while
 * checkAndPay starts an in-app payment through PayCourses. mPayCourses doubles as an in-progress
 * guard: it is set in startPay and cleared by the completion callback or the global pay-result
 * event. Both success routes end in onPaySuccess, which reports, shows a three-second waiting
 * dialog, then refreshes the detail page and may open the apply dialog. unInit removes the event
 * observer and clears the static last-paid term id.
 */
package com.tencent.edu.module.course.detail.operate.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.flutter.channel.FEBroadcastChannel;
import com.tencent.edu.kernel.mgr.GlobalDataMgr;
import com.tencent.edu.kernel.pay.PayCourses;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.discount.PricingInfo;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.detail.util.CourseHelperUtil;
import com.tencent.edu.module.rate.RateHelper;
import com.tencent.edu.module.redenvelope.RedEnvelopeFetcherMgr;
import com.tencent.edu.module.report.PayMonitor;
import com.tencent.edu.module.shoppingfestival.WebDialogMgr;

import java.util.HashMap;

/**
 * 课程详情页-购买逻辑
 */
public class CoursePayPresenter {
    private static final String TAG = "CoursePayPresenter";
    private Context mContext;
    private PayCourses mPayCourses;
    private CourseInfo mCourseInfo;
    /**
     * Set to the paid term id when the delayed post-payment refresh runs and cleared by unInit.
     * Being static, it is shared by every presenter instance.
     */
    public static String sLastPidTermId = null; // 记录最后一次支付的物理期id

    /**
     * Registers the pay-result observer at once, so each presenter needs a matching unInit to
     * remove it.
     */
    public CoursePayPresenter(Context context) {
        mContext = context;
        registerObserver();
    }

    /**
     * Handles the global pay-callback event. The payment is released before the subject type
     * check, so a new payment becomes possible even when the subject is not a PayResult.
     */
    private EventObserver mPayCallbackObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object subject) {
            if (!key.equals("ev_pay_course_callback")) {
                return;
            }
            // 释放PayCourses
            releasePayCourses();

            if (!(subject instanceof PayCourses.PayResult)) {
                return;
            }

            // Red envelopes are fetched for every PayResult, success or failure.
            RedEnvelopeFetcherMgr.fetchRedEnvelope();

            PayCourses.PayResult payResult = (PayCourses.PayResult) subject;
            int code = payResult.code;
            // The order id field serves as the failure message text in this handler.
            String resultMsg = payResult.orderId;
            if (code == 0) {
                // The festival reward is added only when the result carries festival parameters
                // and both course and term ids are non-empty. Those ids are copied onto the
                // parameters first.
                if (payResult.festivalParam != null && mCourseInfo != null && !TextUtils.isEmpty(mCourseInfo.mCourseId) &&
                        mTermInfo != null && !TextUtils.isEmpty(mTermInfo.mTermId)) {
                    payResult.festivalParam.courseId = mCourseInfo.mCourseId;
                    payResult.festivalParam.termId = mTermInfo.mTermId;
                    WebDialogMgr.getInstance().addRewardEvent(payResult.festivalParam);
                }

                onPaySuccess();
            }
            else {
                // Toast choice: a known normal message for the code wins. Otherwise code 100003 or
                // an empty message gets the generic failure text. Otherwise the message itself is
                // shown, with the literal string "null" replaced by the generic text.
                String errorNormalMsg = PayCourses.IPayResult.PayResultCode.getPayErrorNormalMsg(code);
                if (!TextUtils.isEmpty(errorNormalMsg)) {
                    Tips.showShortToast(errorNormalMsg);
                }
                else if (code == 100003 || TextUtils.isEmpty(resultMsg)) {
                    Tips.showShortToast(R.string.pay_course_failed);
                }
                else {
                    if ("null".equals(resultMsg)) {
                        resultMsg = MiscUtils.getString(R.string.pay_course_failed);
                    }
                    Tips.showShortToast(resultMsg);
                }

                // Gives the failure report a non-empty message even when the toast used other
                // text.
                if (TextUtils.isEmpty(resultMsg)) {
                    resultMsg = "course pay fail";
                }
                PayMonitor.payFail(code, payResult.errMsg, resultMsg, null,
                        mCourseInfo != null ? mCourseInfo.mCourseId : null,
                        mTermInfo != null ? mTermInfo.mTermId : null);
            }
        }
    };
    /**
     * The term being paid. It is set by updateData and checkAndPay, and read by the result
     * handlers and the delayed refresh.
     */
    private CourseInfo.TermInfo mTermInfo;

    /**
     * 注册监听数据更新
     */
    private void registerObserver() {
        EventMgr.getInstance().addEventObserver("ev_pay_course_callback", mPayCallbackObserver);
    }

    /**
     * Broadcasts the applied course id over the Flutter event channel. Nothing is sent without
     * course info.
     */
    private void notifyApplySuccess() {
        if (mCourseInfo == null) {
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("courseId", mCourseInfo.mCourseId);

        FEBroadcastChannel.broadcastEventWithInfo("EduCourseNotificationApplySuc", data);
    }

    /**
     * 支付课程，普通课，点播课，大班课
     *
     * @param coursePayParam 支付参数
     */
    private void startPay(PayCourses.CoursePayParam coursePayParam) {
        // Checks run in order: no network, then a payment already in progress. Either one ends
        // with a toast and no payment.
        if (!NetworkUtil.isNetworkAvailable()) {
            Tips.showShortToast(R.string.network_noconnected);
            return;
        }

        if (mPayCourses != null) {
            Tips.showShortToast(R.string.paying_now_tips);
            return;
        }

        // Dereferences mCourseInfo, which checkAndPay has already read.
        UserActionPathReport.pushPath("pay", mCourseInfo.mCourseId);

        // Creating PayCourses here marks a payment as in progress until a result releases it.
        mPayCourses = new PayCourses(mContext);
        // The context is cast to Activity to read the adtag extra, so the presenter must be built
        // with an Activity.
        coursePayParam.sourceId = ((Activity) mContext).getIntent().getStringExtra("adtag");
        coursePayParam.sourceTag = UserActionPathReport.getCurrentPathAndAction();

        try {
            // The pay source text is parsed as an integer. Any exception, for example from
            // non-numeric text, falls back to scene type 0.
            coursePayParam.sceneType = Integer.valueOf(GlobalDataMgr.getInstance().getPaySource());
        } catch (Exception e) {
            e.printStackTrace();
            coursePayParam.sceneType = 0;
        }

        mPayCourses.payCourse(coursePayParam, new PayCourses.IPayResult() {
            /**
             * 支付完成通知支付结果
             * @param resultCode 结果码，0 为支付成功，5 为获取支付token成功
             * @param msg 结果描述信息，可以用于显示进行提示
             */
            @Override
            public void onPayCompleted(int resultCode, String msg) {
                // 释放PayCourses
                releasePayCourses();
                // The pending-count event goes out before the destroyed-activity check, so it is
                // sent even when the page is gone.
                EventMgr.getInstance().notify("ev_updatePendingCount", null);

                if (mContext instanceof BaseActivity) {
                    if (((BaseActivity) mContext).isActivityDestroyed()) {
                        return;
                    }
                }

                // Code 5 only means the pay token was obtained, so it is logged and nothing else
                // happens.
                if (resultCode == 5) {
                    LogUtils.w(TAG, "PAYRESULT_GET_PAYTOKEN_SUCC");
                    return;
                }

                // A known normal message is checked first, then 0 means success. Any other code
                // toasts the message or the generic failure text and records the signfaile path.
                String errorNormalMsg = PayCourses.IPayResult.PayResultCode.getPayErrorNormalMsg(resultCode);
                if (!TextUtils.isEmpty(errorNormalMsg)) {
                    Tips.showToast(errorNormalMsg);
                    RedEnvelopeFetcherMgr.fetchRedEnvelope();
                }
                else if (resultCode == 0) {
                    onPaySuccess();
                }
                else {
                    if (resultCode == 100003 || TextUtils.isEmpty(msg)) {
                        Tips.showShortToast(R.string.pay_course_failed);
                    }
                    else {
                        Tips.showShortToast(msg);
                    }

                    UserActionPathReport.pushPath("signfaile");

                    RedEnvelopeFetcherMgr.fetchRedEnvelope();
                }
            }
        });
    }

    /**
     * Shared success path of both result routes. It dereferences mCourseInfo, so course info must
     * still be set.
     */
    private void onPaySuccess() {
        String termId = mTermInfo != null ? mTermInfo.mTermId : null;
        CourseDetailReport.reportCoursePaySuccess(mCourseInfo.mCourseId, termId);
        RateHelper.rateShownFlag = true;

        // Starts the waiting dialog and delayed refresh before the sign-ok path and success
        // monitor are recorded.
        refreshPayOrderStatus();

        UserActionPathReport.pushPath("signok");
        PayMonitor.paySucc(null, mCourseInfo.mCourseId, termId);

        notifyApplySuccess();
    }

    /**
     * 检测期id是否在退款或禁止购买，如果没有才可以购买
     */
    private void checkAndPay(PayCourses.CoursePayParam coursePayParam) {
        // An unknown term id aborts without any message.
        CourseInfo.TermInfo termInfo = mCourseInfo.getTermInfoById(coursePayParam.termId);
        if (termInfo == null) {
            return;
        }

        int payStatus = termInfo.mPayStatus;
        // Status values 8, 9 and 11 block payment with the refunding toast. Any other status makes
        // the found term current before paying.
        if (payStatus == 8 || payStatus == 9 || payStatus == 11) {// 正在退款
            Tips.showShortToast(R.string.cannot_buy_refunding_course);
        }
        else {
            mTermInfo = termInfo;
            startPay(coursePayParam);
        }
    }

    /**
     * Clearing the field is what lets startPay accept the next payment. No method is called on the
     * object.
     */
    private void releasePayCourses() {
        if (mPayCourses != null) {
            mPayCourses = null;
        }
    }

    /**
     * 跳转支付
     */
    public void gotoPayPage(PricingInfo.PricingPlan selectedPricingPlan) {
        // Without course info nothing opens. A missing term is sent as term id "0".
        if (mCourseInfo == null) {
            LogUtils.e(TAG, "courseInfo=null||termInfo=null");
            return;
        }

        String termId = "0";
        if (null != mTermInfo) {
            termId = mTermInfo.mTermId;
        }
        // Opens the web page with the course-detail flag on. Mobile binding is requested only when
        // both the test switch and the course's force-bind flag are set.
        PayControl.payCourse(mContext, mCourseInfo.mCourseId, termId, selectedPricingPlan, true,
                mCourseInfo.mTestInfo.isHitTestForceBindPhone() && mCourseInfo.mIsForceBindPhone);
        CourseDetailReport.reportCoursePayLayerDisplay(mCourseInfo.mCourseId, termId, mCourseInfo.mPrice);
    }

    /**
     * 支付完成后刷新订单状态
     */
    public void refreshPayOrderStatus() {
        // 显示进度框
        final EduCustomizedDialog progressDlg =
                DialogUtil.createFullyCustomizedDialog(mContext, R.layout.layout_waiting_for_pay_complete);
        // The spin is set up only when the animation is non-null, and the linear interpolator
        // keeps its speed constant.
        View loadingImgView = progressDlg.findViewById(R.id.loading_img_view);
        Animation rotateAnim = AnimationUtils.loadAnimation(mContext, R.anim.loading_rotate_anim);
        if (null != rotateAnim) {
            Interpolator interpolator = new LinearInterpolator(); // 匀速
            rotateAnim.setInterpolator(interpolator);
            loadingImgView.setAnimation(rotateAnim);
            rotateAnim.start();
        }
        progressDlg.setCustomizedBackground(new ColorDrawable(mContext.getResources().getColor(android.R.color
                .transparent)));
        // Neither touch outside nor back cancels the dialog, so only the delayed runnable
        // dismisses it.
        progressDlg.setCanceledOnTouchOutside(false);
        progressDlg.setCancelable(false);

        progressDlg.show();

        // 延迟3秒，刷新UI，隐藏进度框
        Handler dataTimeoutHandler = ThreadMgr.getInstance().getUIThreadHandler();
        // The dialog is always dismissed. The refresh, toast and apply check run only if course
        // and term are both set when the runnable executes.
        final Runnable dataTimeoutRunnable = () -> {
            progressDlg.dismiss();
            if (mCourseInfo != null && mTermInfo != null) {
                sLastPidTermId = mTermInfo.mTermId;
                EventMgr.getInstance().notify("ev_refresh_course_detail", null); // UI切换成报名后的样式

                // After the toast the apply-info check runs, and its callback opens the course
                // task activity for this course and term.
                Tips.showShortToast(R.string.apply_course_success);
                // 检查是否需要填写信息弹框
                CourseHelperUtil.checkNeedShowApplyDialog((Activity) mContext, mCourseInfo.mCourseId,
                        mCourseInfo.mAgencyId, false, mTermInfo.mTermId,
                        () -> CourseDetailUtil.startCourseTaskActivity(mCourseInfo, mTermInfo,
                                CourseDetailUtil.isShowAuthorize(mCourseInfo)));
            }

        };
        // 3000 ms delay. Nothing here removes the posted runnable.
        dataTimeoutHandler.postDelayed(dataTimeoutRunnable, 3000);

        // The personal-center refresh is sent at once, not after the delay.
        EventMgr.getInstance().notify("ev_refresh_personal_center", null);
    }

    public void unInit() {
        EventMgr.getInstance().delEventObserver("ev_pay_course_callback", mPayCallbackObserver);
        sLastPidTermId = null;
        releasePayCourses();
    }

    /**
     * Both values may be replaced at any time. The result handlers and delayed refresh read
     * whatever is current when they run.
     */
    public void updateData(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        mCourseInfo = courseInfo;
        mTermInfo = termInfo;
    }
}
