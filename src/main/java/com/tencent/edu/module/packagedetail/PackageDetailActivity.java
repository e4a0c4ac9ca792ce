/*
 * Shows a course package's detail page. A web view renders the package page while a separate fetch
 * fills packageInfo, and refreshAll pushes that data into the consult dialog, the pay dialog and
 * the bottom apply button. The button's state, kept in applyBtnType, decides what onApplyClick
 * does: free packages are signed up directly, and paid ones go through an optional
 * already-purchased confirmation and then the pay dialog, whose confirm ends in payCoursePackage.
 * Helper listener and callback objects each hold this activity and call its package-private
 * methods. Login, logout and package-payment observers are registered in onCreate and removed in
 * onDestroy, where the dialogs and any pending payment are also released.
 */
package com.tencent.edu.module.packagedetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.activity.OnlyBackActionBar;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.commonview.widget.ShareButton;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.kernel.pay.PayCourses;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.coursedetail.widget.ConsultDialogWrapper;
import com.tencent.edu.module.login.LoginDialogWrapper;
import com.tencent.edu.module.packagedetail.data.PackageInfo;
import com.tencent.edu.module.packagedetail.data.PackageUtil;
import com.tencent.edu.module.packagedetail.widget.PackagePayDialogWrapper;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.module.webinfopages.data.CommonShare;

import java.util.HashMap;
import java.util.Map;

public class PackageDetailActivity extends CommonActionBarActivity {
    static final String TAG = PackageDetailActivity.class.getSimpleName();
    /**
     * %s takes the numeric package id; for example id 123 gives pkg_id=123.
     */
    private static final String PACKAGE_DETAIL_URL =
            "http://m.classroom.example/coursePackage.html?_bid=167&_wv=5121&pkg_id=%s#from=packageDetail";
    /**
     * Passed to the activation page and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_VERIFY_PHONE = 258;
    private LoadingPageLayoutView loadingView;//页面状态
    PackageInfo packageInfo = new PackageInfo();
    private CourseWebView webView;
    CommonShare share;
    ConsultDialogWrapper consultDialog;                         // 咨询老师dialog
    /**
     * Tracks whether the loading state is currently shown, so showLoading and hideLoading only
     * switch the view once each.
     */
    private boolean isLoading = false;
    /**
     * Starts as Invalid, so an apply click before updateApplyButton has run does nothing.
     */
    ApplyBtnType applyBtnType = ApplyBtnType.Invalid;
    long lastTime = 0;
    /**
     * Non-null while a payment request is in progress; confirmPayPackage refuses a second payment
     * until releasePayCourses clears it.
     */
    PayCourses payCourses;                                      // 支付课程
    /**
     * Set to true by startLogin.
     */
    boolean loginStarted = false;                               // 用来记录是否需要进入登录状态
    Button applyButton;                                         // 底部报名按钮
    PackagePayDialogWrapper payDialog;                          // 支付dialog
    private LoginDialogWrapper loginDialog = new LoginDialogWrapper();
    private LinearLayout bottomLayout;
    private View.OnClickListener layoutClickListener = new LayoutClickListener(this);
    private View.OnClickListener applyClickListener = new ApplyClickListener(this);
    private EventObserver payResultObserver = new PayCallbackObserver(this, null);
    private LoginObserver loginObserver = new LoginEventObserver(this, null);
    private LogoutObserver logoutObserver = new LogoutEventObserver(this, null);

    /**
     * The id is later read back with Integer.parseInt, so it must be a decimal integer string.
     */
    public static void startPackageDetailActivity(Context context, String packageId, int sourceId) {
        Intent intent = new Intent(context, PackageDetailActivity.class);
        intent.putExtra("coursepkgid", packageId);
        intent.putExtra("source", String.valueOf(sourceId));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.package_layout);
        initViews();
        registerEventObservers();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen reloads both the web page and the
        // package data.
        loadPackageFromIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets the following onStart load the package named by the new
        // intent.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Removes the three observers added in registerEventObservers, under the same event names.
        EventMgr.getInstance().delEventObserver("ev_Login", loginObserver);
        EventMgr.getInstance().delEventObserver("ev_Loginout", logoutObserver);
        EventMgr.getInstance().delEventObserver("ev_pay_package_callback", payResultObserver);
        if (consultDialog != null) {
            consultDialog.uninit();
            consultDialog = null;
        }
        // Drops any in-progress payment before the dialogs are torn down.
        releasePayCourses();
        if (payDialog != null) {
            payDialog.uninit();
            payDialog = null;
        }
        if (share!=null){
            share.doDestroy();
        }
        super.onDestroy();
    }

    private void initViews() {
        initActionBar();
        initBottomButton();
        webView = (CourseWebView) findViewById(R.id.package_det_webview);
        webView.setVerticalScrollBarEnabled(false);
        loadingView = (LoadingPageLayoutView) findViewById(R.id.loading_container);
        loadingView.setOnReloadClickListener(new ReloadClickListener(this));
        consultDialog = new ConsultDialogWrapper(this);
        payDialog = new PackagePayDialogWrapper(this);
        payDialog.setPayCallBack(new PayCallback(this));
    }

    /**
     * Builds a back-only action bar with the package title and a share button on the right; the
     * share helper made here is destroyed in onDestroy.
     */
    private void initActionBar() {
        OnlyBackActionBar o = new OnlyBackActionBar(this);
        TextView titleView = o.getCenterTitleView();
        titleView.setText(getString(R.string.package_detail_title));
        o.setActionBarView(titleView, true);
        o.setBackBtnEvent(new BackClickListener(this));
        share = new CommonShare(this);
        o.setActionBarView(titleView, true);
        ShareButton shareButton = new ShareButton(this);
        shareButton.setOnClickListener(new ShareClickListener(this));
        o.addActionBarRightView(shareButton);
        setActionBar(o);
    }

    private void initBottomButton() {
        bottomLayout = (LinearLayout) findViewById(R.id.botton);
        bottomLayout.setOnClickListener(layoutClickListener);
        applyButton = (Button) findViewById(R.id.apply_btn);
        applyButton.setOnClickListener(applyClickListener);
        // INVISIBLE keeps the button's space in the layout until updateApplyButton makes it
        // visible with a label.
        applyButton.setVisibility(View.INVISIBLE);
    }

    private void registerEventObservers() {
        EventMgr.getInstance().addEventObserver("ev_Login", loginObserver);
        EventMgr.getInstance().addEventObserver("ev_Loginout", logoutObserver);
        EventMgr.getInstance().addEventObserver("ev_pay_package_callback", payResultObserver);
    }

    private void loadPackageFromIntent() {
        String packageIdStr = getIntent().getStringExtra("coursepkgid");
        // With a missing or empty id nothing is loaded; a non-numeric id makes parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(packageIdStr)) {
            LogUtils.d(TAG, "packageId=" + packageIdStr);
            packageInfo.packageId = Integer.parseInt(packageIdStr);
            this.webView.loadUrl(String.format(PACKAGE_DETAIL_URL, packageInfo.packageId));
            loadPackageDetail();
        }
    }

    /**
     * Each of the three steps reads the current packageInfo, so callers refresh it before calling
     * this.
     */
    final void refreshAll() {
        refreshConsultInfo();
        refreshPayInfo();
        updateApplyButton();
    }

    private void updateTitle() {
        if (packageInfo != null && !TextUtils.isEmpty(packageInfo.name)) {
            super.setTitle(packageInfo.name);
        }
    }

    /**
     * Title changes through this overload are swallowed; updateTitle calls super.setTitle directly
     * to get past it.
     */
    @Override
    public void setTitle(String s) {
    }

    private void refreshConsultInfo() {
        if (consultDialog != null) {
            consultDialog.updateConsultInfo(consultDialog.parseConsultInfoFromPackage(this.packageInfo));
        }
    }

    private void refreshPayInfo() {
        if (payDialog != null) {
            payDialog.refreshPackageInfo(packageInfo);
        }
    }

    private void updateApplyButton() {
        // The checks run in priority order: paid or signed wins over ended, and ended wins over
        // free. For example, an ended package the user already paid for still shows the see-detail
        // label.
        applyBtnType = ApplyBtnType.Invalid;
        String label;
        if (packageInfo.isPaidOrSigned()) {
            label = getString(R.string.course_package_apply_status_see_detail);
            applyBtnType = ApplyBtnType.GotoStudyProject;
        } else if (packageInfo.isEnd()) {
            label = getString(R.string.course_package_apply_status_over);
            applyBtnType = ApplyBtnType.CoursePackageOver;
            // Only the ended state swaps in the gray button background.
            applyButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.uikit_btn_course_detail_gray_selector));
        } else if (packageInfo.isFree()) {
            label = getString(R.string.course_package_apply_status_sign);
            applyBtnType = ApplyBtnType.SignCoursePackage;
        } else {
            label = getString(R.string.course_package_apply_status_buy);
            applyBtnType = ApplyBtnType.BuyCoursePackage;
        }
        applyButton.setVisibility(View.VISIBLE);
        applyButton.setText(label);
    }

    final void showQualityWarningDialog() {
        EduCustomizedDialog d = DialogUtil.createOneBtnDialog(this, null, "该课程包中部分课程因质量问题不能报名", getString(R.string.watch_i_know), true);
        d.show();
    }

    final void onApplyClick() {
        // Only the sign and buy states act; GotoStudyProject, CoursePackageOver and Invalid clicks
        // are ignored here.
        if (applyBtnType == ApplyBtnType.SignCoursePackage) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("coursegroup_id", String.valueOf(packageInfo.packageId));
            // Reports use type "2" for a free sign-up and "1" for a purchase.
            map.put("type", "2");
            map.put("position", "packagedetail");
            Report.reportCustomData("Android_coursegroup_buy_click", true, -1, map, true);

            // SignCallback handles the outcome, which leads to onSignSuccess or
            // showSignFailedDialog.
            PackageUtil.applyFreeCoursePackage(String.valueOf(packageInfo.packageId), "", new SignCallback(this));
        } else if (applyBtnType == ApplyBtnType.BuyCoursePackage) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("coursegroup_id", String.valueOf(packageInfo.packageId));
            map.put("type", "1");
            map.put("position", "packagedetail");
            Report.reportCustomData("Android_coursegroup_buy_click", true, -1, map, true);
            // When the user already owns courses from the package, a confirmation dialog is shown
            // before the pay dialog opens.
            if (packageInfo != null && packageInfo.purchasedCourses != null && packageInfo.purchasedCourses.size() > 0) {
                StringBuilder b = new StringBuilder();
                b.append("您已购买过系列课内的");
                // At most five names are listed. With 7 purchased courses the first 5 appear, each
                // wrapped in 《》, followed by "等"; with exactly 5, all appear and "等" is left out.
                if (packageInfo.purchasedCourses.size() > 5) {
                    for (int i = 0; i < 5; i++) {
                        b.append("《").append(packageInfo.purchasedCourses.get(i)).append("》");
                    }
                    b.append("等");
                } else {
                    for (int i=0;i<packageInfo.purchasedCourses.size();i++){
                        b.append("《").append(packageInfo.purchasedCourses.get(i)).append("》");
                    }
                }
                b.append("课程，").append("请问您确认要购买吗？");
                EduCustomizedDialog d = DialogUtil.createDialog(this, getString(R.string.hint_about_to_boy), b.toString(),
                        getString(R.string.cancel), getString(R.string.buy), EduCustomizedDialog.mDismissListener, new BuyConfirmListener(this));
                // Allows up to ten lines so the list of course names fits in the dialog.
                d.setMsgMaxLines(10);
                d.show();
            } else {
                // With no earlier purchases the pay dialog opens straight away.
                payDialog.show();
            }
        }
    }

    final void openActiveAccountPage() {
        // On RESULT_OK from that page, onActivityResult runs onApplyClick again.
        PackageActiveAccountStrategy.startWebOpenUrlActivity(this, String.valueOf(packageInfo.packageId), REQUEST_CODE_VERIFY_PHONE);
    }

    final void openHomepage() {
        LocalUri.jumpToEduUri("tencentedu://openpage/homepage?tabindex=2");
    }

    /**
     * Checks in order: network first, then a repeated click while a payment is pending. Only then
     * does it report the confirm event and start the payment.
     */
    final void confirmPayPackage(String agencyId, String couponId, String couponState, long requestPrice, long couponPrice, long price) {
        if (!MiscUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.course_detail_sign_offstage_titile), Toast.LENGTH_SHORT).show();
            return;
        }
        if (payCourses != null) {   // 重复点击
            Toast.makeText(this, getString(R.string.confirm_order_not_repeat_hint), Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("coursegroup_id", String.valueOf(packageInfo.packageId));
        map.put("type", "1");
        map.put("position", "packagedetail");
        Report.reportCustomData("Android_coursegroup_buy_confirm", true, -1, map, true);

        // Empty strings are passed for both commission arguments.
        payCoursePackage(agencyId, couponId, couponState, requestPrice, couponPrice, price, "", "");
    }

    public void payCoursePackage(String agencyId, String couponId, String couponState, long requestPrice, long couponPrice, long price, String agencyCommission, String couponCommission) {
        // Assigned before the request starts, so confirmPayPackage's repeat guard applies at once
        // and stays in place until releasePayCourses.
        payCourses = new PayCourses(this);
        payCourses.payCoursePackage(agencyId, couponId, couponState, requestPrice, couponPrice, price, agencyCommission, couponCommission, new PayCoursesCallback(this));
    }

    /**
     * Shows a blocking success dialog with a spinning icon, closes it after a delay and tells the
     * personal center to refresh.
     */
    private void showSignSuccessDialog() {
        EduCustomizedDialog loadingDialog = DialogUtil.createFullyCustomizedDialog(this, R.layout.sign_success_layout);
        View v = loadingDialog.findViewById(R.id.waiting_iocn);
        Animation circleAnima = AnimationUtils.loadAnimation(this, R.anim.rotate_cw);
        if (circleAnima != null) {
            circleAnima.setInterpolator(new LinearInterpolator());
            v.setAnimation(circleAnima);
            circleAnima.start();
        }
        loadingDialog.setCustomizedBackground(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // DismissDialogTask runs on the UI thread 3000 ms later, which is 3 seconds, since the
        // dialog cannot be cancelled by the user.
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new DismissDialogTask(this, loadingDialog), 3000);
        // Sent with a null payload, so only the event name carries meaning for listeners.
        EventMgr.getInstance().notify("ev_refresh_personal_center", null);
    }

    /**
     * Safe to call more than once: after the first call payCourses is null and the second call
     * does nothing.
     */
    final void releasePayCourses() {
        if (payCourses != null) {
            payCourses.unInit();
            payCourses = null;
        }
    }

    final void showSignFailedDialog() {
        EduCustomizedDialog d = DialogUtil.createDialog(this, null, getString(R.string.course_package_sign_free_failed), getString(R.string.common_cancel),
                getString(R.string.retry), EduCustomizedDialog.mDismissListener, new SignFailedListener(this));
        d.show();
        reportSignResult();
        UserActionPathReport.pushPath("signfaile");
    }

    final void onSignSuccess() {
        showSignSuccessDialog();
        reportBuyResultSuccess();
        UserActionPathReport.pushPath("signok");
    }

    final void reportSignResult() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("coursegroup_id", String.valueOf(packageInfo.packageId));
        map.put("type", "2");
        map.put("position", "packagedetail");
        Report.reportCustomData("Android_coursegroup_buy_result", true, -1, map, true);
    }

    private void reportBuyResultSuccess() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("coursegroup_id", String.valueOf(packageInfo.packageId));
        map.put("type", "1");
        map.put("position", "packagedetail");
        Report.reportCustomData("Android_coursegroup_buy_result", true, -1, map, true);
    }

    private void showLoading() {
        // Does nothing while already loading or before loadingView exists.
        if (!isLoading && loadingView != null) {
            loadingView.setPageState(LoadingPageLayoutView.PageState.Loading);
            isLoading = true;
        }
    }

    final void hideLoading() {
        // Only switches to Invisible when the loading state is showing, so repeated calls are
        // harmless.
        if (isLoading && loadingView != null) {
            loadingView.setPageState(LoadingPageLayoutView.PageState.Invisible);
            isLoading = false;
        }
    }

    final void showLoadingFailed() {
        if (loadingView != null) {
            // Sets the failed state whatever the flag holds and clears isLoading, so a later
            // showLoading can show the spinner again.
            loadingView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
            isLoading = false;
        }
    }

    final void startLogin() {
        loginDialog.show(this);
        loginStarted = true;
        LogUtils.i(TAG, "login started");
    }

    /**
     * 获取课程的详细信息
     */
    final void loadPackageDetail() {
        // Puts the page into the loading state first, then starts the fetch.
        showLoading();
        requestPackageDetail(true);
    }

    final void reloadPackageDetail() {
        // Skips showLoading, so the page state is left as it is, but still passes true into the
        // callback.
        requestPackageDetail(true);
    }

    private void requestPackageDetail(boolean showLoading) {
        // PackageDetailCallback receives the flag along with this activity.
        PackageUtil.fetchPackageDetailInfo(packageInfo.packageId, new PackageDetailCallback(this, showLoading));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled page, is ignored, so no retry follows.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_VERIFY_PHONE:
                    LogUtils.d(TAG, "onActivityResult.verify_phone");
                    if (data != null) {
                        // A true "verify" extra marks the phone as set; with or without it,
                        // onApplyClick is rerun using the current applyBtnType.
                        if (data.getBooleanExtra("verify", false)) {
                            packageInfo.isSetPhone = 1;
                        }
                    }
                    // 重新处理报名按钮
                    onApplyClick();
                    break;
            }
        }
    }

    /**
     * Set by updateApplyButton and read by onApplyClick.
     */
    enum ApplyBtnType {
        Invalid,
        SignCoursePackage,              //报名
        BuyCoursePackage,               //立即购买
        GotoStudyProject,               //查看详情
        CoursePackageOver               //课程已结束
    }
}
