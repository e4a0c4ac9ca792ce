/*
 * Runs the purchase side of a course detail page: plain or group-buy payment, group creation, and
 * what follows a payment. The constructor registers two EventMgr observers, and unInit removes
 * them. updateData supplies the course and term that every action reads, and buyCourse,
 * createGroup and both observers do nothing until it has been given non-null values. A successful
 * group payment event reaches handlePaySuccess and then refreshGroupStatus. That method shows a
 * blocking waiting dialog and, three seconds later, broadcasts a refresh. It then either opens the
 * group result page or starts the course task screen.
 */
package com.tencent.edu.module.course.detail.operate.group;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.pay.PayCourses;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.bottom.ICourseDetailBottomView;
import com.tencent.edu.module.course.detail.operate.discount.PricingInfo;
import com.tencent.edu.module.course.detail.operate.pay.PayControl;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.rate.RateHelper;
import com.tencent.edu.module.report.PayMonitor;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import java.util.HashMap;

public class GroupBuyPresenter {

    private boolean hasGroupBuy;
    /**
     * Term being bought. While it is null, buyCourse and createGroup return at once and pay
     * failures are not reported to PayMonitor.
     */
    private CourseInfo.TermInfo termInfo;
    private long endTime;

    private static final String logTag = "GroupBuyPresenter";

    private ICourseDetailBottomView bottomView;

    private Context context;

    private CourseInfo courseInfo;

    /**
     * This is static and shared by all instances. It is only written in the delayed step of
     * refreshGroupStatus.
     */
    public static String lastPaidTermId;

    /**
     * Takes exactly one %s, filled with the group id by inviteJoinGroup.
     */
    private static final String groupResultUrlFormat = "https://m.ke.qq.com/groupResult.html?group_id=%s";

    public GroupBuyPresenter(Context context, ICourseDetailBottomView bottomView) {
        this.context = context;
        this.bottomView = bottomView;
        registerObservers();
    }

    private void registerObservers() {
        EventMgr.getInstance().addEventObserver("ev_pay_course_group_callback", payGroupEventObserver);
        EventMgr.getInstance().addEventObserver("ev_course_discount_callback", discountEventObserver);
    }

    /**
     * Asks the bottom view to refresh on a discount event, but only once updateData has supplied
     * both a course and a term.
     */
    private EventObserver discountEventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if (!key.equals("ev_course_discount_callback")) {
                return;
            }

            if (courseInfo != null && termInfo != null) {
                bottomView.onRefreshRequest();
            }
        }
    };

    /**
     * Handles pay results. Code 0 counts as success and routes to handlePaySuccess; any other code
     * shows a toast and is reported as a failure.
     */
    private EventObserver payGroupEventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if (!key.equals("ev_pay_course_group_callback")) {
                return;
            }
            if (!(value instanceof PayCourses.PayResult)) {
                return;
            }
            boolean isGroup = key.equals("ev_pay_course_group_callback");
            PayCourses.PayResult payResult = (PayCourses.PayResult) value;
            int resultCode = payResult.code;
            String content = payResult.orderId;
            if (resultCode == 0) {
                if (isGroup) {
                    // The cast relies on the pay flow attaching a GroupPayParam as payParam for
                    // group payments.
                    PayCourses.GroupPayParam groupPayInfo = (PayCourses.GroupPayParam) payResult.payParam;
                    handlePaySuccess(isGroup, groupPayInfo.groupId);
                } else {
                    handlePaySuccess(isGroup, "");
                }
            } else {
                // Shows the standard message for the code if one exists. Otherwise it shows the
                // orderId text, unless the code is 100003 or that text is empty.
                String errorMsg = PayCourses.IPayResult.PayResultCode.getPayErrorNormalMsg(resultCode);
                if (!TextUtils.isEmpty(errorMsg)) {
                    Tips.showShortToast(errorMsg);
                } else if (resultCode != 100003 && !TextUtils.isEmpty(content)) {
                    Tips.showShortToast(content);
                }

                // Falls back to a fixed text so the monitor always gets a non-empty message.
                String msg = TextUtils.isEmpty(content) ? "course pay fail" : content;
                if (courseInfo != null && termInfo != null) {
                    PayMonitor.payFail(resultCode, payResult.errMsg, msg, null, courseInfo.mCourseId, termInfo.mTermId);
                }
            }
        }
    };

    /**
     * Does nothing without course info. With a null term, the reports carry a null term id, but
     * the success flow still runs.
     */
    private void handlePaySuccess(boolean isGroup, String groupId) {
        if (courseInfo == null) {
            return;
        }
        String paidTermId = termInfo != null ? termInfo.mTermId : null;
        CourseDetailReport.reportCoursePaySuccess(courseInfo.mCourseId, paidTermId);
        RateHelper.rateShownFlag = true;
        // Starts the waiting dialog and delayed refresh before the path and monitor reports are
        // pushed.
        refreshGroupStatus(isGroup, groupId);
        UserActionPathReport.pushPath("signok");
        PayMonitor.paySucc(null, courseInfo.mCourseId, paidTermId);
    }

    /**
     * An empty or null groupId means a plain purchase at the given pricing plan; otherwise it
     * joins that group with groupNum. The outcome arrives later through payGroupEventObserver.
     */
    public void buyCourse(String groupId, int groupNum, PricingInfo.PricingPlan curPricingPlan) {
        if (courseInfo == null || termInfo == null) {
            return;
        }
        // The bottom view's pay presenter is set up before either PayControl call starts the
        // payment.
        bottomView.initPayPresenter();
        if (TextUtils.isEmpty(groupId)) {
            PayControl.payCourseSourceBuy(context, courseInfo.mCourseId, termInfo.mTermId, curPricingPlan);
        } else {
            PayControl.payGroupBuyCourse(context, courseInfo.mCourseId, termInfo.mTermId, groupId, groupNum, curPricingPlan);
        }

    }

    public void createGroup(final int groupNum, final PricingInfo.PricingPlan curPricingPlan) {
        if (courseInfo == null || termInfo == null) {
            return;
        }
        // An empty packageId means the request carries no package id. On failure the requester
        // passes group id 0, so the bottom view receives "0" with a false success flag.
        GroupBuyRequester.createGroup(courseInfo.mCourseId, termInfo.mTermId, "", groupNum,
                new GroupBuyRequester.OnCreateGroupListener() {
                    @Override
                    public void onCreateGroupResult(int errorCode, String errorMsg, long groupId, int groupNum) {
                        if (bottomView != null) {
                            bottomView.onCreateGroupResult(errorCode == 0, String.valueOf(groupId), groupNum, curPricingPlan);
                        }
                    }
                });
    }

    /**
     * String.format turns a null groupId into the text "null" in the URL.
     */
    public void inviteJoinGroup(String groupId) {
        String groupUrl = String.format(groupResultUrlFormat, groupId);
        WebOpenUrlActivity.startActivity(context, groupUrl);
    }

    /**
     * Shows the waiting dialog at once and defers the rest to the UI thread by 3000 ms. The
     * personal-center refresh event is sent immediately, before the delayed step runs.
     */
    public void refreshGroupStatus(final boolean isGroup, final String groupId) {
        final EduCustomizedDialog dialog = DialogUtil.createFullyCustomizedDialog(context, R.layout.layout_waiting_for_pay_complete);
        View loadingIcon = dialog.findViewById(R.id.loading_img_view);
        Animation loadingRotateAnim = AnimationUtils.loadAnimation(context, R.anim.loading_rotate_anim);
        // The rotation is started only if the animation resource loaded.
        if (loadingRotateAnim != null) {
            loadingRotateAnim.setInterpolator(new LinearInterpolator());
            loadingIcon.setAnimation(loadingRotateAnim);
            loadingRotateAnim.start();
        }
        dialog.setCustomizedBackground(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        dialog.setCanceledOnTouchOutside(false);
        // Neither outside touches nor back can close the dialog, so only the delayed runnable
        // dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed before the null check, so it closes even if the data was
                // cleared during the delay.
                dialog.dismiss();
                if (courseInfo == null || termInfo == null) {
                    return;
                }

                // Reads termInfo as it is when the runnable runs, three seconds after the payment,
                // not as it was at payment time.
                lastPaidTermId = termInfo.mTermId;

                EventMgr.getInstance().notify("ev_refresh_course_detail", null);
                if (isGroup) {
                    Tips.showShortToast("拼团支付成功!");
                    if (!TextUtils.isEmpty(groupId)) {
                        inviteJoinGroup(groupId);
                    }
                    // The group payment success event carries courseId, termId and groupId as
                    // string entries.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("courseId", courseInfo.mCourseId);
                    params.put("termId", lastPaidTermId);
                    params.put("groupId", groupId);
                    EventMgr.getInstance().notify("ev_goup_pay_succ", params);
                } else {
                    Tips.showShortToast(R.string.apply_course_success);
                    // Opens the course task screen, passing whether authorization should be shown
                    // for this course.
                    CourseDetailUtil.startCourseTaskActivity(courseInfo, termInfo, CourseDetailUtil.isShowAuthorize(courseInfo));
                }
            }
        }, 3000);

        EventMgr.getInstance().notify("ev_refresh_personal_center", null);
    }

    /**
     * After this, pay and discount events no longer reach this presenter.
     */
    public void unInit() {
        EventMgr.getInstance().delEventObserver("ev_pay_course_group_callback", payGroupEventObserver);
        EventMgr.getInstance().delEventObserver("ev_course_discount_callback", discountEventObserver);
    }

    /**
     * Replaces all four values. Null course or term values are accepted and turn the purchase
     * actions into no-ops.
     */
    public void updateData(CourseInfo mCourseInfo, CourseInfo.TermInfo mTermInfo, boolean hasGroupBuy, long endTime) {
        this.courseInfo = mCourseInfo;
        this.termInfo = mTermInfo;
        this.hasGroupBuy = hasGroupBuy;
        this.endTime = endTime;
    }
}
