/*
 * Decides what the course detail page's main apply button shows and does, then runs that action
 * when the button is tapped. updateData supplies the course and term and creates the pay presenter
 * on first use. updateApplyButton turns them into a button type, text and style, and stores the
 * type in applyBtnType. applyCourse and the "ev_course_apply" event later read that type and route
 * through login, third-party rights, secret-course and phone-binding checks, several of them
 * asynchronous, before enrolling, paying, claiming or opening the task page. unInit must be called
 * to drop the event observer that the constructor registers.
 */
package com.tencent.edu.module.course.detail.operate.apply;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.DebugLog;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.account.AccountLoginOrBindMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.course.common.CourseAuthPresenter;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailPresenter;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.course.detail.operate.discount.PricingInfo;
import com.tencent.edu.module.course.detail.operate.pay.CoursePayPresenter;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.mobileverify.MobileModifyCenter;
import com.tencent.edu.module.mobileverify.MobileVerifyCenter;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.utils.EduLog;

/**
 * 处理课程详情页报名、购买等按钮操作
 */
public class ApplyController {

    private static final String TAG = "ApplyController";

    // 按钮类型：免费报名
    private static final int FREE_ABLE_COMING = 3;
    // 按钮类型：购买
    private static final int RESERVE_PAY_COMING = 4;
    // 按钮类型：订单确认中
    private static final int BUY_PAY_COMING = 5;
    // 按钮类型：去学习或不可报名
    private static final int GOTO_STUDY_COMING = 6;
    // 按钮类型：领取课程包中的课程
    private static final int ACCEPT_COURSE_COMING = 7;
    // 按钮类型：领取赠送的课程
    private static final int ACCEPT_PRESENT_COURSE_COMING = 1;
    // 按钮类型：领取福利课程
    private static final int RECEIVE_WELFARE_COMING = 8;

    private final Context context;

    /**
     * Current course and term, both set by updateData; most paths read their fields without null
     * checks, so updateData must run before updateApplyButton or any click.
     */
    private CourseInfo courseInfo;

    private CourseInfo.TermInfo termInfo;

    /**
     * Button type chosen by the last updateApplyButton call, one of the *_COMING constants, or 0
     * when nothing has been chosen yet; every click path branches on it.
     */
    private int applyBtnType = 0;

    /**
     * Pricing plan from the last updateApplyButton call, handed to the pay presenter when the pay
     * page opens.
     */
    private PricingInfo.PricingPlan pricingPlan;

    /**
     * Created lazily by initCoursePayIfNeed and released in unInit.
     */
    private CoursePayPresenter payPresenter;

    /**
     * Registers the observer for the whole life of the controller; unInit removes it again.
     */
    public ApplyController(Context context) {
        this.context = context;
        // 监听申请课程事件
        EventMgr.getInstance().addEventObserver("ev_course_apply", eventObserver);
    }

    private EventObserver eventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if (!"ev_course_apply".equals(key)) {
                return;
            }
            // A Boolean payload becomes the applyOrBuy flag; any other payload, including null,
            // counts as false, which only prompts about binding instead of applying.
            boolean isActiveMobile = false;
            if (value instanceof Boolean) {
                isActiveMobile = (boolean) value;
            }
            checkBindPhoneAndApply(isActiveMobile);
        }
    };

    /**
     * 申请课程
     */
    public void applyCourse() {
        EduLog.i("courseDetail", "mApplyBtnType:" + applyBtnType);
        // Checks run in order and each can stop the tap: repeated taps, not logged in, a pending
        // third-party rights check, then the secret-course state check.
        if (MiscUtils.isFastDoubleClick()) {
            DebugLog.d(TAG, "click more frequently");
            return;
        }
        if (CourseDetailUtil.showLoginDlgIfNotLogin()) {
            return;
        }
        // When this returns true, the rights check finishes asynchronously and calls
        // dispatchApplyAction itself if access is allowed, so this path must return here.
        boolean needCheckFirst = checkThirdCourseRight();
        if (needCheckFirst) {
            LogUtils.i(TAG, "third course need check before apply");
            return;
        }

        // Secret courses check their apply state on the server first, except when the button
        // already leads to study.
        if (courseInfo != null && termInfo != null &&
                CourseDetailUtil.isJsSecretCourse(termInfo.mTermBitFlag) &&
                applyBtnType != GOTO_STUDY_COMING) {
            checkJsApplyState();
            return;
        }
        dispatchApplyAction();
    }

    public int getApplyBtnType() {
        return applyBtnType;
    }

    /**
     * 去学习
     */
    public void goToStudy() {
        // 判断是否需要拉起绑定手机
        if (isPartnerPhoneBindRequired()) {
            // 拉起绑定手机
            startPhoneVerify();
            return;
        }
        // A partner plan term whose scan target is not met needs a phone first; otherwise the task
        // page opens as a normal user (false).
        goToCourseTask(false);
    }

    /**
     * Runs the final action for the free, pay and study types; the other types are handled in
     * dispatchApplyAction and do nothing here.
     */
    private void handleButtonClick() {
        if (applyBtnType == FREE_ABLE_COMING) {
            if (!NetworkUtil.isNetworkAvailable()) {
                Tips.showShortToast(R.string.fullscreen_nonetworkconnected);
                return;
            }

            if (courseInfo == null) {
                return;
            }
            // The term selector is shown unless a term is already chosen and the course has
            // exactly one term. For example, a course with three terms always opens the selector,
            // even when termInfo is set.
            if (termInfo == null || courseInfo.mTermInfos == null || courseInfo.mTermInfos.length != 1) {
                CourseApplyPresenter.applyCourseFromTermSelector(context, courseInfo, termInfo, true);
            } else {
                CourseApplyPresenter.applyCourseIfNotEnd(context, termInfo, courseInfo.mCourseId, null);
            }
            reportClickEvent("course_on_detail_sign_clk");
            UserActionPathReport.addAction("signbtn");
        } else if (applyBtnType == RESERVE_PAY_COMING) {
            gotoPayPage();
            reportClickEvent("course_on_detail_pay_clk");
            UserActionPathReport.addAction("signbtn");
        } else if (applyBtnType == GOTO_STUDY_COMING) {
            goToCourseTask(false);
        }
    }

    /**
     * Makes sure a phone is bound where required, then calls handleButtonClick. applyOrBuy is true
     * for a real apply or buy and false when the event only asks to check binding.
     */
    private void checkBindPhoneAndApply(final boolean applyOrBuy) {

        if (courseInfo == null) {
            return;
        }

        // The gray check answers in a callback, so everything below runs later, possibly after
        // updateData has changed the course or term.
        AccountLoginOrBindMgr.isAssGray(isAssGray -> {

            // ASS灰度通过直接处理按钮点击
            if (isAssGray) {
                handleButtonClick();
                return;
            }

            // In the forced-binding test, a non-apply call only shows a toast. A free apply with a
            // bound phone asks the user to confirm the number through startMobileModify. Any apply
            // without a phone starts a forced verify. A paid apply with a bound phone falls
            // through and reaches handleButtonClick below.
            if (courseInfo.mTestInfo.isHitTestForceBindPhone() && courseInfo.mIsForceBindPhone) {
                boolean isBindPhone = CourseDetailUtil.hadSetPhone(courseInfo);
                // 非报名或购买则提示绑定手机
                if (!applyOrBuy) {
                    if (!isBindPhone) {
                        Tips.showShortToast("需要先绑定手机号");
                    }
                    return;
                }

                // 免费报名
                if (applyBtnType == FREE_ABLE_COMING) {
                    if (isBindPhone) {
                        startMobileModify();
                    } else {
                        startMobileVerify(true);
                    }
                    return;
                } else if (!isBindPhone){
                    startMobileVerify(true);
                    return;
                }
            }

            // Outside the forced test, a missing phone starts a skippable verify, and its callback
            // still ends in handleButtonClick.
            if (applyOrBuy && !CourseDetailUtil.hadSetPhone(courseInfo)) {
                startPhoneVerify();
            } else {
                handleButtonClick();
            }

        }, true);
    }

    /**
     * Only a CourseDetailActivity context shows the dialog; confirming finishes that activity and
     * reports the receive click.
     */
    private void showReturnToGiftDialog() {
        if (context instanceof CourseDetailActivity) {
            DialogUtil.createDialog(context
                    , null
                    , "即将返回礼包页面，在礼包页面点击“0元领取”即可领取"
                    , context.getString(R.string.yes)
                    , context.getString(R.string.not)
                    , new EduCustomizedDialog.OnDialogBtnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                            dialog.dismiss();
                            ((CourseDetailActivity) context).finish();
                            reportReceiveClick();
                        }
                    }, new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * Each button type starts a different action: free and pay go through the phone check, a gift
     * opens the term selector, a pending order refreshes its status, a package course is claimed,
     * and study opens tasks.
     */
    private void dispatchApplyAction() {

        if (applyBtnType == FREE_ABLE_COMING || applyBtnType == RESERVE_PAY_COMING) {
            checkBindPhoneAndApply(true);
        } else if (applyBtnType == ACCEPT_PRESENT_COURSE_COMING) {
            CourseDetailUtil.showTermSelector(context, courseInfo, termInfo, CourseApplyPresenter::applySelectedTerm, false);
        } else if (applyBtnType == BUY_PAY_COMING) {
            // Order status refresh needs the presenter, which may not exist yet if updateData
            // never created it.
            initCoursePayIfNeed();
            payPresenter.refreshPayOrderStatus();
        } else if (applyBtnType == ACCEPT_COURSE_COMING) {
            // 领取课程包中的课程
            CourseApplyPresenter.accpetCourseInPackage(courseInfo, termInfo);
        } else if (applyBtnType == GOTO_STUDY_COMING) {
            Report.reportCustomData("coursedetail_viewtask", true, -1L, null, false);
            if (isPartnerPhoneBindRequired()) {
                // 拉起绑定手机
                startPhoneVerify();
            } else {
                goToCourseTask(false);
            }
        }

        // This check is separate from the chain above, but the welfare type matches none of those
        // branches, so only the dialog runs.
        if (applyBtnType == RECEIVE_WELFARE_COMING) {
            showReturnToGiftDialog();
        }
    }

    /**
     * Once the apply state is passed, or if the check fails, the normal dispatch runs; if the user
     * can still apply, the secret course apply page opens and dispatch is skipped.
     */
    private void checkJsApplyState() {

        CourseDetailRequester.checkJsCourseApplyState(termInfo.mTermId, new CourseDetailPresenter.ICheckJsApplyStateCallback() {
            @Override
            public void onApplyPassed() {
                dispatchApplyAction();
            }

            @Override
            public void onCanApply() {
                CourseDetailUtil.jumpToJsApplyPage(context, termInfo.mTermId, courseInfo.mCourseId);
            }

            @Override
            public void onError() {
                dispatchApplyAction();
            }
        });


    }

    private void startPhoneVerify() {
        startMobileVerify(false);
    }

    /**
     * Casts context to Activity, so this controller must be built with an Activity. force hides
     * the skip button on the web page, which is shown only when !force.
     */
    private void startMobileVerify(boolean force) {
        MobileVerifyCenter verifyCenter = new MobileVerifyCenter((Activity) context, courseInfo.mCourseId,
                courseInfo.mAgencyId,
                new MobileVerifyCenter.IMobileVerifyCallback() {

                    @Override
                    public void onVerifyResult(boolean result) {
                        // The phone is marked as set locally only on success, but the pending
                        // click action runs in both cases.
                        if (result) {
                            courseInfo.mIsSetPhone = 1;
                        }
                        handleButtonClick();
                    }

                    @Override
                    public void showWebPage(boolean isVerified) {
                        if (courseInfo.mTestInfo.isHitTestForceBindPhone()
                                && courseInfo.mIsForceBindPhone) {
                            // The forced-binding test opens the page with agency and an auth flag
                            // of true; otherwise the generic contact page opens. Both pass
                            // isVerified as isChangeNumber.
                            CourseActiveAccountStrategy.startBindPhoneWebActivity((Activity) context, isVerified, !force, courseInfo.mCourseId, courseInfo.mAgencyId, termInfo.mTermId, null, true, 258);
                        } else {
                            CourseActiveAccountStrategy.startWebOpenUrlActivity((Activity) context, isVerified, !force, courseInfo.mCourseId, termInfo.mTermId, 258);
                        }
                    }
                });
        verifyCenter.verify(0, "apply_telcollect_floatinglayer", force);
    }

    /**
     * The cover reset event is sent before the task activity starts.
     */
    private void goToCourseTask(boolean not_mobile) {
        // 跳转到课程任务页 先让封面图恢复
        EventMgr.getInstance().notify("ev_reset_course_detail_cover", null);
        CourseDetailUtil.startCourseTaskActivity(courseInfo, termInfo, not_mobile);
    }

    private void gotoPayPage() {
        initCoursePayIfNeed();
        payPresenter.gotoPayPage(pricingPlan);
    }

    /**
     * Builds the presenter once with the current data; later data changes reach it only through
     * updateData.
     */
    public void initCoursePayIfNeed() {
        if (payPresenter == null) {
            payPresenter = new CoursePayPresenter(context);
            payPresenter.updateData(courseInfo, termInfo);
        }
    }


    /**
     * 是否是第三方机构课程，如果是则需要先检查权限
     *
     * @return true：需要先检查，检查通过后再继续
     */
    private boolean checkThirdCourseRight() {
        if (termInfo == null) {
            return false;
        }
        boolean isThirdCourse = CourseAuthPresenter.isThirdCourse(termInfo.mTermBitFlag);
        if (!isThirdCourse) {
            return false;
        }
        // Returns whatever isNeedCheckRight reports; the callback dispatches only when access is
        // allowed, and a denial ends the flow silently.
        return CourseAuthPresenter.isNeedCheckRight(context, termInfo.mTermId, new CourseAuthPresenter.ICheckCallback() {
            @Override
            public void onResult(boolean isAllow) {
                if (isAllow) {
                    dispatchApplyAction();
                }
            }
        });
    }

    /**
     * 判断是否需要绑定手机
     *
     * @return true：需要绑定， false：不需要绑定
     */
    private boolean isPartnerPhoneBindRequired() {
        // A set phone or a term without partner info never needs binding. For example, plan_flag
        // true, scan_count 2 and need_count 5 means binding is required; a scan_count of 5 means
        // it is not.
        if (CourseDetailUtil.hadSetPhone(courseInfo)) {
            return false;
        }
        if (termInfo == null || termInfo.mPartnerInfo == null) {
            return false;
        }
        CourseInfo.PartnerInfo partnerInfo = termInfo.mPartnerInfo;
        return partnerInfo.plan_flag && partnerInfo.scan_count < partnerInfo.need_count;

    }


    /**
     * 上报按钮点击事件
     */
    private void reportClickEvent(String eventName) {
        // Skipped quietly when any of the three is missing, so a click never fails because of
        // reporting.
        if (context == null || courseInfo == null || termInfo == null) {
            return;
        }
        CourseDetailReport.reportClickEvent(context, eventName, courseInfo, termInfo);
    }

    /**
     * 取消事件监听并释放支付相关资源
     */
    public void unInit() {
        // Pairs with the constructor's registration.
        EventMgr.getInstance().delEventObserver("ev_course_apply", eventObserver);
        if (payPresenter != null) {
            payPresenter.unInit();
        }
    }

    /**
     * Sets text, enabled state, colors, background and applyBtnType on applyButton from the
     * current course and term, then reports that the button was shown. systemAppleBtnRsId is the
     * default background when no branch picks one.
     */
    public void updateApplyButton(Button applyButton, int systemAppleBtnRsId, String strPrice, PricingInfo.PricingPlan plan) {
        String applyBtnDesc = "";
        int applyBtnRsId = systemAppleBtnRsId;
        // Type and enabled state are reset first so a state from an earlier call cannot carry
        // over.
        applyBtnType = 0;
        pricingPlan = plan;
        // 默认显示可点击
        applyButton.setEnabled(true);
        applyButton.setTextColor(Color.WHITE);

        // 课程或学期已结束
        if (courseInfo.isAllTermEnded() || CourseDetailUtil.isTermEnd(termInfo)) {
            // Branch order sets priority: course or term ended, pay status 5, pay status 2 or 3,
            // order source 2, signup deadline passed, pay status 1, pay type 2, otherwise free. An
            // ended term with pay status 5 still leads to study; any other ended term shows a
            // disabled gray button.
            if (termInfo.mPayStatus == 5) {
                applyBtnDesc = MiscUtils.getString(R.string.goto_study_project);
                applyBtnType = GOTO_STUDY_COMING;
                applyBtnRsId = R.drawable.btn_course_bottom_round_blue;
            } else {
                if (courseInfo.mPayType == 2) {
                    applyBtnDesc = MiscUtils.getString(R.string.buy_course_btn_text);
                } else {
                    applyBtnDesc = MiscUtils.getString(R.string.apply_course_btn_text);
                }
                applyButton.setEnabled(false);
                applyButton.setTextColor(Color.parseColor("#BDBDBD"));
                applyBtnRsId = R.drawable.btn_course_bottom_round_gray;
                applyBtnType = GOTO_STUDY_COMING;
            }
        } else if (termInfo.mPayStatus == 5) {
            applyBtnType = GOTO_STUDY_COMING;
            applyBtnDesc = MiscUtils.getString(R.string.goto_study_project);
            applyBtnRsId = R.drawable.btn_course_bottom_round_blue;
        } else if (termInfo.mPayStatus == 2 ||
                termInfo.mPayStatus == 3) {
            applyBtnDesc = MiscUtils.getString(R.string.order_confirming_btn_text);
            applyBtnType = BUY_PAY_COMING;
        } else if (termInfo.mOrderSource == 2) {
            applyBtnDesc = MiscUtils.getString(R.string.accept_present_course_btn_text);
            applyBtnType = ACCEPT_PRESENT_COURSE_COMING;
        } else if (KernelUtil.currentTimeMillis() > (termInfo.mSignTimeEnd * 1000L)) {
            // 报名时间已过
            applyBtnType = GOTO_STUDY_COMING;
            // mSignTimeEnd is in seconds and is compared as milliseconds, so 100 becomes 100000.
            // The button stays disabled, and its GOTO_STUDY type means the full-class overlay
            // below does not replace it.
            if (courseInfo.mPayType == 2) {
                applyBtnDesc = MiscUtils.getString(R.string.buy_course_btn_text);
            } else {
                applyBtnDesc = MiscUtils.getString(R.string.apply_course_btn_text);
            }
            applyButton.setEnabled(false);
            applyButton.setTextColor(Color.parseColor("#BDBDBD"));
            applyBtnRsId = R.drawable.btn_course_bottom_round_gray;
        } else if (termInfo.mPayStatus == 1) {
            // A price string, when given, becomes the button text; an empty one falls back to the
            // generic buy text.
            if (!TextUtils.isEmpty(strPrice)) {
                applyBtnDesc = strPrice;
            } else {
                applyBtnDesc = MiscUtils.getString(R.string.buy_course_btn_text);
            }
            applyBtnType = RESERVE_PAY_COMING;
        } else if (courseInfo.mPayType == 2) {
            // A positive package id makes the course claimable from the package instead of
            // purchasable.
            if (termInfo.mPkgId > 0) {
                applyBtnDesc = MiscUtils.getString(R.string.accept_course_btn_text);
                applyBtnType = ACCEPT_COURSE_COMING;
            } else {
                applyBtnDesc = strPrice;
                EduLog.i(TAG, "buyDesc:" + strPrice);
                if (TextUtils.isEmpty(applyBtnDesc)) {
                    applyBtnDesc = MiscUtils.getString(R.string.buy_course_btn_text);
                }
                applyBtnType = RESERVE_PAY_COMING;
            }
        } else {
            // Only this free branch and the pay status 5 branches set the blue background; the
            // others keep the default passed in.
            applyBtnType = FREE_ABLE_COMING;
            applyBtnDesc = MiscUtils.getString(R.string.apply_course_btn_text);
            applyBtnRsId = R.drawable.btn_course_bottom_round_blue;
        }

        // A welfare course overrides the chosen text and type unless the text is the study text,
        // which also re-enables an ended term's text under the welfare label, though
        // setEnabled(false) stays.
        if (courseInfo.mWelfareTerm > 0 && !MiscUtils.getString(R.string.goto_study_project).equals(applyBtnDesc)) {
            applyBtnDesc = MiscUtils.getString(R.string.welfare_course_btn_text);
            applyBtnType = RECEIVE_WELFARE_COMING;

        }


        // An empty text hides the button and skips both the styling and the exposure report.
        if (TextUtils.isEmpty(applyBtnDesc)) {
            applyButton.setVisibility(View.GONE);
            return;
        } else {
            EduLog.i(TAG, "applyBtnDesc:" + applyBtnDesc);
            applyButton.setVisibility(View.VISIBLE);
            applyButton.setText(applyBtnDesc);
        }

        // Illegal, refunding or package courses are always shown disabled in light blue. A full
        // class does the same with its own text, except when the button leads to study.
        if (CourseDetailUtil.isCourseIllegalForApply(courseInfo, termInfo) ||
                CourseDetailUtil.isRefunding(courseInfo, termInfo) ||
                CourseDetailUtil.isPkgCourse(courseInfo, termInfo)) {
            applyButton.setEnabled(false);
            applyButton.setTextColor(Color.WHITE);
            applyButton.setBackgroundResource(R.drawable.btn_course_bottom_round_lightblue);
        } else if (termInfo.mIsClassFull && applyBtnType != GOTO_STUDY_COMING) { // 满额
            applyButton.setEnabled(false);
            applyButton.setText("名额已满");
            applyButton.setTextColor(Color.WHITE);
            applyButton.setBackgroundResource(R.drawable.btn_course_bottom_round_lightblue);
        } else {
            if (applyBtnRsId > 0) {
                applyButton.setBackgroundResource(applyBtnRsId);
            } else {
                applyButton.setBackgroundResource(R.drawable.btn_course_bottom_round_blue);
            }
        }


        // Reports the text actually on the button, so the full-class text is reported when it
        // replaced the label.
        CourseDetailReport.reportOperaBtnExposureEvent(applyButton.getContext(), applyButton.getText());

    }

    /**
     * No report is sent when the context has no auto-report info.
     */
    private void reportReceiveClick() {
        ReportExtraInfo extraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (extraInfo == null) {
            return;
        }
        extraInfo.setEventCode("click");
        extraInfo.setModule("receive");
        Report.autoReportData(extraInfo);
    }

    /**
     * onChangeNumber opens the binding page in change-number mode without a skip button; onConfirm
     * keeps the bound number and runs the pending click action.
     */
    private void startMobileModify() {
        new MobileModifyCenter((Activity) context, courseInfo.mCourseId, courseInfo.mAgencyId, new MobileModifyCenter.IMobileModifyCallback() {

            @Override
            public void onChangeNumber() {
                if (courseInfo.mTestInfo.isHitTestForceBindPhone() && courseInfo.mIsForceBindPhone) {
                    CourseActiveAccountStrategy.startBindPhoneWebActivity((Activity)context, true, false, courseInfo.mCourseId, courseInfo.mAgencyId, termInfo.mTermId, null, true, 258);
                } else {
                    CourseActiveAccountStrategy.startWebOpenUrlActivity((Activity) context, true, false, courseInfo.mCourseId, termInfo.mTermId, 258);
                }
            }

            @Override
            public void onConfirm() {
                LogUtils.i(TAG, "contact confirm onConfirm, applyOrBuy");
                handleButtonClick();
            }

        }).modify();
    }

    /**
     * The first call creates the pay presenter with this data; later calls forward the new course
     * and term to it.
     */
    public void updateData(CourseInfo courseInfo, CourseInfo.TermInfo info) {
        this.courseInfo = courseInfo;
        this.termInfo = info;
        if (payPresenter == null) {
            initCoursePayIfNeed();
        } else {
            payPresenter.updateData(courseInfo, info);
        }
    }
}
