/*
 * Shows a course package's detail page: a web view renders the package page, and a bottom button
 * lets a logged-in user sign up for a free package or buy a paid one. onCreate builds presenters,
 * views and event observers, and each onStart runs initData, which on the first run with a package
 * id loads the web page and fetches the package detail. A successful fetch replaces packageInfo,
 * configures sharing and reporting, then either refreshes the bottom bar directly or fetches
 * discount and pricing data, and both of those must arrive before updatePriceButton rewrites the
 * button. Button clicks pass a chain of checks in applyClickListener before reaching
 * handleApplyClick. Payment results arrive through the PayCourses callback or the
 * "ev_pay_package_callback" event, and success shows a waiting dialog that refetches the package
 * after three seconds.
 */
package com.tencent.edu.module.course.packagedetail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;

import com.tencent.edu.R;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.CenterTitleActionBar;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.widget.LoadingPage;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.account.AccountLoginOrBindMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.kernel.mgr.GlobalDataMgr;
import com.tencent.edu.kernel.pay.PayCourses;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.campaign.CoursePageCampaignPresenter;
import com.tencent.edu.module.campaign.SVideoFloatViewPresenter;
import com.tencent.edu.module.course.detail.CourseSalesPresenter;
import com.tencent.edu.module.course.detail.floatplayer.FloatShortVideoBean;
import com.tencent.edu.module.course.detail.operate.discount.DiscountRequester;
import com.tencent.edu.module.course.detail.operate.discount.PricingInfo;
import com.tencent.edu.module.course.detail.operate.discount.PricingRequester;
import com.tencent.edu.module.course.detail.operate.pay.PayControl;
import com.tencent.edu.module.course.detail.tag.description.EduServiceCommitmentDialog;
import com.tencent.edu.module.course.detail.tag.description.model.Commitment;
import com.tencent.edu.module.course.packagedetail.data.PackageInfo;
import com.tencent.edu.module.course.packagedetail.data.PackageUtil;
import com.tencent.edu.module.course.sale.DiscountInfo;
import com.tencent.edu.module.login.LoginDialogWrapper;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.login.mgr.LoginParams;
import com.tencent.edu.module.mobileverify.MobileVerifyCenter;
import com.tencent.edu.module.redenvelope.RedEnvelopeFetcherMgr;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.report.PayMonitor;
import com.tencent.edu.module.share.ShareSelector;
import com.tencent.edu.module.shoppingfestival.WebDialogMgr;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.module.webinfopages.data.CommonShare;
import com.tencent.edu.utils.EduLog;
import com.tencent.pbcoursediscountinfo.PbCourseDiscountInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class PackageDetailActivity extends EduCompatActivity {

    private static final String TAG = PackageDetailActivity.class.getSimpleName();

    /**
     * Share link template; %s receives the numeric package id, and buildShareUrl may insert a sale
     * token just before the '#'.
     */
    private static final String packageUrlFormat = "https://m.course.example/coursePackage.html?_bid=167&_wv=5121&pkg_id=%s#from=packageDetail";

    /**
     * Same page as packageUrlFormat plus an in_app=1 flag; the web view loads it once, in
     * initData.
     */
    private static final String inAppPackageUrlFormat = "https://m.course.example/coursePackage.html?_bid=167&_wv=5121&pkg_id=%s&in_app=1#from=packageDetail";

    /**
     * Guards initData so the web page load and the first detail fetch happen once per instance,
     * even though onStart runs every time the activity becomes visible again.
     */
    private boolean dataInitialized = false;

    /**
     * True while the loading page is shown; startLoading and stopLoading check it to skip
     * redundant state changes, and loadingFail clears it.
     */
    private boolean loading = false;

    /**
     * Starts as an empty object that holds only the id parsed in initData, and is replaced
     * wholesale on every successful fetch, so local edits such as isSetPhone = 1 are overwritten
     * by the next fetch result.
     */
    private PackageInfo packageInfo = new PackageInfo();

    /**
     * Written by updateApplyButton and read by the click listener and handleApplyClick; while it
     * is still Invalid, a click that passes the network and login checks does nothing.
     */
    private ApplyBtnType applyBtnType = ApplyBtnType.Invalid;

    private Button applyButton;

    private View bottomLayout;

    private View bottomLayoutBack;

    private CourseWebView courseWebView;

    /**
     * Timestamp in milliseconds of the last accepted apply click, used for the one-second click
     * guard.
     */
    private long lastClickTime = 0L;

    /**
     * Set to true only here and in its sibling flag below; updatePriceButton returns early until
     * both are true, and after that any later discount or pricing callback updates the button
     * immediately.
     */
    private boolean discountLoaded;

    private boolean pricingLoaded;

    private LoginDialogWrapper loginDialogWrapper = new LoginDialogWrapper();

    private CourseSalesPresenter salesPresenter;

    private CommonShare commonShare;

    private CenterTitleActionBar titleActionBar;

    private DiscountInfo discountInfo;

    /**
     * Request code for the phone-verification web page opened from verifyPhone; onActivityResult
     * matches it to resume the apply flow.
     */
    private static final int verifyPhoneRequestCode = 260;

    /**
     * Non-null while a payment started by payCoursePackage is in flight, and requestPayment
     * refuses to start another one then. It is cleared by the pay callback, by the pay event
     * observer and in onDestroy.
     */
    private PayCourses payCourses;

    /**
     * Set by showLogin and cleared when any login completes, successful or not.
     */
    private boolean loginInProgress;

    private LoadingPageLayoutView loadingPageLayout;

    private LoadingPage loadingPage;

    private CoursePageCampaignPresenter campaignPresenter;

    private SVideoFloatViewPresenter floatViewPresenter;

    private PricingInfo pricingInfo;

    /**
     * Plan picked by updatePriceButton and passed to PayControl.payPackage; it stays null until
     * pricing loads with a non-null plan.
     */
    private PricingInfo.PricingPlan pricingPlan;

    /**
     * Read from the intent by reportCourseDisplay on each start and attached to the click reports
     * only when it is non-empty.
     */
    private String impressionId;

    /**
     * States of the bottom button. Invalid is the reset value, and CoursePackageTransactionLimit
     * overrides whichever state updateApplyButton picked first.
     */
    private enum ApplyBtnType {
        Invalid,
        SignCoursePackage,
        BuyCoursePackage,
        GotoStudyProject,
        CoursePackageOver,
        CoursePackageTransactionLimit;
    }

    /**
     * Runs after each successful fetch so the sales presenter sees the current package. It needs
     * commonShare from initActionBar and salesPresenter from initPresenters, which is why both are
     * created in onCreate. The presenter gets the org id and package id, with null and zeros for
     * its other arguments.
     */
    private void setupShare() {
        commonShare.setShareUIType(ShareSelector.ShareUIType.SHARE_POSTER);
        commonShare.setShareTitle(getResources().getString(R.string.share_title_course));
        commonShare.setOnShareItemSelectListener(new ShareSelector.OnShareItemSelectListener() {
            @Override
            public void onItemSelected(ShareSelector.ShareEnum item) {
                salesPresenter.handleShare(item);
            }
        });

        // The pay flag is true for non-free packages, and distribution is enabled only when
        // distributionFlag equals exactly 1.
        salesPresenter.setCourseInfo(null, packageInfo.orgId, 0L, packageInfo.packageId, 0);
        salesPresenter.setPayCourse(!packageInfo.isFree());
        salesPresenter.setTransactionSuccess(packageInfo.isPaidOrSigned());
        salesPresenter.setDistribution(packageInfo.distributionFlag == 1);
    }

    /**
     * Skips null or empty names. It calls super.setTitle because this class overrides setTitle
     * with an empty body.
     */
    private void updateTitle() {
        if (packageInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(packageInfo.name)) {
            return;
        }

        super.setTitle(packageInfo.name);
    }

    private void showPayRewardDialog() {
        WebDialogMgr.getInstance().showPayRewardDialog(PackageDetailActivity.this, String.valueOf(packageInfo.packageId));
    }

    /**
     * Here the package id goes under the "agencyid" key, whereas getCustomReportData sends an
     * empty agencyid.
     */
    private void configAutoReport(PackageInfo packageInfo) {
        Map<String, String> reportMap = new HashMap<>();
        reportMap.put("agencyid", String.valueOf(packageInfo.packageId));
        reportMap.put("activity_type", "");
        AutoReportMgr.configCustom(this, reportMap);
    }

    /**
     * Reports the click with type "2", then asks the server to sign the user up for the free
     * package. This method is also reached from applyCoursePackageObserver, which skips every
     * check in applyClickListener.
     */
    private void applyFreePackage() {
        Map<String, String> params = new HashMap<>();
        params.put("coursegroup_id", String.valueOf(packageInfo.packageId));
        params.put("type", "2");    // 1表示付费，二表示申请
        params.put("position", "packagedetail");
        if (!TextUtils.isEmpty(impressionId)) {
            params.put("impressionid", impressionId);
        }
        Report.reportCustomData("Android_coursegroup_buy_click", true, -1, params, true);

        PackageUtil.applyFreeCoursePackage(String.valueOf(packageInfo.packageId), "", new PackageUtil.OnPackageListener() {
            @Override
            public void onSuccess(PackageInfo result) {
                Tips.showShortToast(R.string.apply_course_success);
                setBottomVisibility(View.GONE);
                notifyApplySuccess();
            }

            @Override
            public void onFail(int errorCode) {
                // Error code 900010 shows the already-signed dialog; every other code shows a
                // short sign-up failure toast.
                if (errorCode == 900010) {
                    DialogUtil.createOneBtnDialog(PackageDetailActivity.this,
                            getString(R.string.dialog_prompt),
                            getString(R.string.package_already_sign),
                            getString(R.string.dialog_confirm),
                            true).show();

                } else {
                    Tips.showShortToast(R.string.sign_fail);
                }

            }
        });
    }

    /**
     * Checks run in a fixed order, and each one returns early: click guard, network, login,
     * transaction limit, Invalid or ended, go-study, term warning, then phone verification before
     * handleApplyClick.
     */
    private final View.OnClickListener applyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 点击保护 1 秒钟点一次
            if (System.currentTimeMillis() - lastClickTime < 1000) {
                LogUtils.e(TAG, "click too frequently");
                return;
            }
            lastClickTime = System.currentTimeMillis();


            // A network type of 0 is treated as no network.
            if (NetworkUtil.getNetworkType() == 0) {
                Tips.showToast(R.string.net_work_error);
                return;
            }

            if (!LoginMgr.getInstance().isLogin()) {
                // After a successful login, loginObserver reloads the package, which rebuilds the
                // button state.
                LoginRouter.login(PackageDetailActivity.this, LoginParams.getDefault().setLoginToHomePage(false));
                return;
            }

            // Checked before Invalid and CoursePackageOver because updateApplyButton sets the
            // limit type over any other type, including the ended state.
            if (applyBtnType == ApplyBtnType.CoursePackageTransactionLimit) {
                showTransactionLimitDialog();
                return;

            } else if (applyBtnType == ApplyBtnType.Invalid ||
                    applyBtnType == ApplyBtnType.CoursePackageOver) {
                return;
            }

            if (applyBtnType == ApplyBtnType.GotoStudyProject) {
                gotoHomepage();
                return;
            }
            // A term warning blocks both sign-up and purchase.
            if (packageInfo.termWarning) {
                showCourseNotAllowedDialog();
                return;
            }

            if (applyBtnType == ApplyBtnType.SignCoursePackage || applyBtnType == ApplyBtnType.BuyCoursePackage) {
                // A value of 0 means no phone is set, so verifyPhone runs first, and its callback
                // calls handleApplyClick again.
                if (packageInfo.isSetPhone == 0) {
                    verifyPhone();
                } else {
                    handleApplyClick();
                }
            }
        }
    };

    /**
     * Handles the package payment event. payEventObserver is also registered under the same key
     * and reacts to the same notification.
     */
    private EventObserver payPackageObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if (key.equals("ev_pay_package_callback")) {

                // Cleared before the type check so another payment can start even when the event
                // carries no PayResult.
                clearPayCourses();

                if (!(value instanceof PayCourses.PayResult)) {
                    return;
                }
                // Runs for every PayResult, whether the payment succeeded or failed.
                RedEnvelopeFetcherMgr.fetchRedEnvelope();

                PayCourses.PayResult result = (PayCourses.PayResult) value;

                int payResultCode = result.code;
                String orderId = result.orderId;
                if (payResultCode == 0) {
                    // On success with a festival parameter, the package id is stamped on it and a
                    // reward event is queued before the success flow runs.
                    if (result.festivalParam != null && (packageInfo != null && !TextUtils.isEmpty(String.valueOf(packageInfo.packageId)))) {
                        result.festivalParam.itemId = String.valueOf(packageInfo.packageId);
                        WebDialogMgr.getInstance().addRewardEvent(result.festivalParam);
                    }

                    onPaySuccess();
                    return;
                }
                // Message choice: the known text for the code first; otherwise the order id,
                // unless the code is 100003 or the order id is empty; otherwise the generic
                // payment-failure string.
                String tips = PayCourses.IPayResult.PayResultCode.getPayErrorNormalMsg(payResultCode);
                if (!TextUtils.isEmpty(tips)) {
                    Tips.showToast(tips);
                } else {
                    if (payResultCode != 100003 && !TextUtils.isEmpty(
                            orderId)) {
                        Tips.showToast(orderId);
                    } else {
                        Tips.showShortToast(R.string.pay_course_failed);
                    }
                }
                reportPayResult();

                // PayMonitor always receives a non-empty order id; an empty one becomes a fixed
                // label.
                if (TextUtils.isEmpty(orderId)) {
                    orderId = "package detail pay fail";
                }
                PayMonitor.payFail(payResultCode, result.errMsg, orderId, String.valueOf(packageInfo.packageId), null, null);
            }
        }
    };

    /**
     * Reloads only on successful login, but clears loginInProgress whatever the result.
     */
    private LoginObserver loginObserver = new LoginObserver(null) {
        @Override
        public void onLoginCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam param) {
            if (resultCode == LoginDef.ResultCode.SUCCESS) {
                reloadPackage();
            }
            loginInProgress = false;
            LogUtils.w(TAG, "login finished");
        }
    };

    /**
     * Reloads for every logout result so the button reflects the logged-out state.
     */
    private LogoutObserver logoutObserver = new LogoutObserver(null) {
        @Override
        public void onLogoutCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam param) {
            reloadPackage();
            LogUtils.w(TAG, "logout");
        }
    };

    /**
     * Called from the click listener, from the verifyPhone callback and from onActivityResult.
     * Types other than sign-up and buy are ignored here.
     */
    private void handleApplyClick() {
        if (packageInfo == null) {
            return;
        }

        if (applyBtnType == ApplyBtnType.SignCoursePackage) {
            applyFreePackage();

        } else if (applyBtnType == ApplyBtnType.BuyCoursePackage) {
            confirmBuyPackage();
        }
    }

    /**
     * Reports the click with type "1". When the user owns none of the package's courses it pays
     * straight away; otherwise it first asks for confirmation, listing the courses already bought.
     */
    private void confirmBuyPackage() {
        Map<String, String> params = new HashMap<>();
        params.put("coursegroup_id", String.valueOf(packageInfo.packageId));
        params.put("type", "1");    // 1表示付费，二表示申请
        params.put("position", "packagedetail");
        if (!TextUtils.isEmpty(impressionId)) {
            params.put("impressionid", impressionId);
        }
        Report.reportCustomData("Android_coursegroup_buy_click", true, -1, params, true);

        if (packageInfo.purchasedCourses == null || packageInfo.purchasedCourses.size() <= 0) {
            payPackage();
            return;
        }

        StringBuilder tips = new StringBuilder("您已购买过系列课内的");
        // Example: with 7 purchased titles the message lists the first 5, each wrapped in 《》,
        // followed by "等"; with 3 titles it lists all three and adds no suffix.
        if (packageInfo.purchasedCourses.size() > 5) {
            int len = 5;
            for (int i = 0; i < len; ++i) {
                tips.append("《")
                        .append(packageInfo.purchasedCourses.get(i)).append("》");
            }
            tips.append("等");
        } else {
            for (int i = 0; i < packageInfo.purchasedCourses.size(); ++i) {
                tips.append("《")
                        .append(packageInfo.purchasedCourses.get(i)).append("》");
            }
        }
        tips.append("课程，").append("请问您确认要购买吗？");

        // The click listener pays and then dismisses the dialog. Up to 10 message lines are
        // allowed so the longest list fits.
        DialogUtil.createDialog(this,
                getString(R.string.dialog_prompt),
                tips.toString(),
                getString(R.string.dialog_cancel),
                getString(R.string.dialog_confirmPay),
                EduCustomizedDialog.mDismissListener,
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, EduCustomizedDialog.DialogBtn which) {
                        payPackage();
                        dlg.dismiss();
                    }
                })
                .setMsgMaxLines(10)
                .show();
    }

    /**
     * Runs once from onCreate. It opens the bind-phone flow only when the account reports no bound
     * phone; errors are ignored.
     */
    private void checkPhoneBound() {
        AccountLoginOrBindMgr.isPhoneBind(new Callback<Boolean>() {
            @Override
            public void onSucc(Boolean is_bind) {
                if (!is_bind) {
                    LoginRouter.bindPhone(PackageDetailActivity.this);
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Registered for both the package and course-group payment events; it reloads the web view
     * only when the sales presenter asks for a reload.
     */
    private EventObserver payEventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            LogUtils.i(TAG, "receive pay event");
            //订单支付成功，如果需要重新加载描述
            if (salesPresenter != null && salesPresenter.isNeedReloadSaleStatus()) {
                LogUtils.i(TAG, "reload course description by sale");
                courseWebView.reload();
            }
        }
    };

    /**
     * Closes the short-video float view only when one is showing.
     */
    private EventObserver closeFloatObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            LogUtils.d(TAG, "closeFloatView");
            if (floatViewPresenter != null) {
                if (floatViewPresenter.isShowingFloatView()) {
                    floatViewPresenter.closeFloatView();
                }
            }
        }
    };

    /**
     * Signs up for the free package directly, without the login, state or phone checks that a
     * button click goes through.
     */
    private EventObserver applyCoursePackageObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            LogUtils.d(TAG, "mApplyCoursePackageObserver");
            applyFreePackage();
        }
    };

    /**
     * Runs on every onStart through initData, so impressionId is re-read from the current intent,
     * which onNewIntent may have replaced. coursegroup_id is included only for ids above 0.
     */
    private void reportCourseDisplay() {

        String sourceVal = getIntent().getStringExtra("source");
        impressionId = getIntent().getStringExtra("impressionid");
        Map<String, String> params = new HashMap<>();
        if (packageInfo != null && packageInfo.packageId > 0) {
            params.put("coursegroup_id", String.valueOf(packageInfo.packageId));
        }
        if (sourceVal != null) {
            params.put("source", sourceVal);
        }
        if (!TextUtils.isEmpty(impressionId)) {
            params.put("impressionid", impressionId);
        }
        Report.reportCustomData("course_display", true, -1, params, false);
    }

    /**
     * The flag decides whether a failure shows the retry page or just hides the loading page.
     * Results that arrive after the activity is finishing or destroyed are dropped, and
     * isDestroyed is checked only from API 17 on.
     */
    private void fetchPackageDetail(final boolean isShowLoadingFail) {
        PackageUtil.fetchPackageDetailInfo(packageInfo.packageId, new PackageUtil.OnPackageListener() {
            @Override
            public void onSuccess(PackageInfo result) {
                if (isFinishing()) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (isDestroyed()) {
                        return;
                    }
                }

                stopLoading();
                packageInfo = result;

                configAutoReport(packageInfo);

                setupShare();
                // Ended or already-owned packages need no price data, so only the bottom bar is
                // refreshed. Otherwise the discount and pricing requests run in parallel: the
                // discount callback refreshes the bar, and updatePriceButton waits for both
                // results.
                if (packageInfo.isEnd() || packageInfo.isPaidOrSigned()) {
                    refreshBottomBar();

                } else {
                    refreshDiscountInfo();

                    // 拉取新版本的定价
                    fetchPricing();
                }

                loadCampaignInfo();

                showPayRewardDialog();
            }

            @Override
            public void onFail(int errorCode) {
                if (isShowLoadingFail) {
                    loadingFail();
                } else {
                    stopLoading();
                }
            }
        });
    }

    /**
     * Shows the loading page before fetching; used on first load, after login or logout, and from
     * the retry button.
     */
    private void reloadPackage() {
        startLoading();
        fetchPackageDetail(true);
    }

    /**
     * Fetches without showing the loading page; used after the payment waiting dialog closes.
     */
    private void refetchPackage() {
        fetchPackageDetail(true);
    }

    /**
     * Amounts are in cents. The largest coupon is subtracted from the price, with a floor of 2.
     * Example: price 9900 with coupons of 1000 and 3000 gives 6900, shown as "¥69.00 领券购买"; price
     * 100 with a 500 coupon gives -400, raised to 2, shown as "¥0.02". This needs discountInfo to
     * be non-null.
     */
    private String buildCouponPriceText() {
        int price = 0;
        int maxCouponAmt = 0;
        for (DiscountInfo.CouponInfoWrapper cw : discountInfo.coupons) {
            maxCouponAmt = Math.max(maxCouponAmt, cw.info.price.get());
        }

        price = discountInfo.price - maxCouponAmt;
        price = price < 2 ? 2 : price;

        return String.format(Locale.getDefault(), "¥%.2f 领券购买", price / 100.0f);
    }

    /**
     * isSetPhone is marked only when verification succeeds, but handleApplyClick is called
     * afterwards in both cases. The web-page path returns through onActivityResult with
     * verifyPhoneRequestCode.
     */
    private void verifyPhone() {
        MobileVerifyCenter mobileVerifyCenter = new MobileVerifyCenter(this, new MobileVerifyCenter.IMobileVerifyCallback() {
            @Override
            public void onVerifyResult(boolean isOK) {
                if (isOK) {
                    packageInfo.isSetPhone = 1;
                }

                handleApplyClick();
            }

            @Override
            public void showWebPage(boolean isSetPhoneNumOK) {
                PackageActiveAccountStrategy.startWebOpenUrlActivity(PackageDetailActivity.this, isSetPhoneNumOK, true, String.valueOf(packageInfo.packageId), verifyPhoneRequestCode);
            }
        });
        mobileVerifyCenter.verify(0, "apply_telcollect_floatinglayer");
    }

    private void payPackage() {
        if (packageInfo == null) {
            return;
        }

        // pricingPlan is null when pricing has not loaded or returned no plan.
        PayControl.payPackage(this, String.valueOf(packageInfo.packageId), pricingPlan);
    }

    private void gotoHomepage() {
        LocalUri.jumpToEduUri("sampleedu://openpage/homepage?tabindex=2");
    }

    /**
     * Reads the float-video extras, but only when "svideo_url" is present. A missing or
     * non-numeric seek_position makes parseInt throw, and the catch then drops the whole float
     * video. The presenter runs only for a non-empty URL.
     */
    private void handleSVideoIntent() {
        try {
            if (!getIntent().hasExtra("svideo_url")) {
                return;
            }
            String svideo_url = getIntent().getStringExtra("svideo_url");
            String svideo_image_url = getIntent().getStringExtra("svideo_image_url");
            int seek_position = Integer.parseInt(getIntent().getStringExtra("seek_position"));
            boolean pauseStatus = Boolean.parseBoolean(getIntent().getStringExtra("svideo_paused"));
            String fileId = getIntent().getStringExtra("svideo_fileid");

            FloatShortVideoBean bean = new FloatShortVideoBean();
            bean.setVideoUrl(svideo_url);
            bean.setImageUrl(svideo_image_url);
            bean.setSeekPosition(seek_position);
            bean.setPaused(pauseStatus);
            bean.setFileId(fileId);

            ReportExtraInfo info = AutoReportMgr.getReportExtraInfo(this);
            if (info != null) {
                bean.setUrlPage(info.getUrlPage());
                bean.setUrlModule(info.getUrlModule());
                LogUtils.i(TAG, "url_page=" + bean.getUrlPage() + ",url_module=" + bean.getUrlModule());
            }
            if (!TextUtils.isEmpty(svideo_url)) {

                floatViewPresenter.setPage("coursegroup");
                floatViewPresenter.processFloatViewLogic(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initActionBar() {
        commonShare = new CommonShare(this);
        titleActionBar = new CenterTitleActionBar(this);
        // Builds the share info when the share button is tapped. A null or empty cover URL becomes
        // "", and a URL ending in "/" gets "640" appended, so ".../img/" becomes ".../img/640".
        titleActionBar.showShareBtn(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salesPresenter.requestToken(null);
                CommonShare.ShareInfo info = new CommonShare.ShareInfo();
                info.title = "示例学堂 - " + packageInfo.name;
                info.summary = "我在示例学堂学习\"" + packageInfo.name + "\"课程哟，也来看看吧~。好好学习，Day Day Up";
                info.coverImageUrl = packageInfo.coverUrl;
                info.shareMiniProgram = true;
                info.useShortcutImage = true;
                info.shortcutViews = new View[]{courseWebView};
                info.miniProgramPath =
                        "pages/course-pkg/course-pkg?pid=" + packageInfo.packageId;
                if (TextUtils.isEmpty(info.coverImageUrl)) {
                    info.coverImageUrl = "";
                }
                if (info.coverImageUrl.endsWith("/")) {
                    info.coverImageUrl = info.coverImageUrl + "640";
                }
                // buildShareUrl adds a sale token when the presenter allows it.
                info.url = buildShareUrl();
                commonShare.share(info);

            }
        });

        titleActionBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBar(titleActionBar);
        setActionBarBackground("#ffffffff");
        titleActionBar.setTitleColor("#FF000000");
        titleActionBar.setBackButtonStyle("1");
        titleActionBar.setTitle("系列课详情");
        titleActionBar.setShareBtnRes(R.drawable.icon_share);

        // The dark status-bar mode is tried only when translucency succeeds; if it fails, a
        // colored placeholder is painted behind the status bar instead.
        if (WindowCompat.setStatusBarTranslucent(this)) {
            if (!WindowCompat.setStatusBarDarkMode(this, true)) {
                setStatusBarPlaceHolerViewColor("#ff23b8ff");
            }
            setActionBarDividerVisible(true);
        }

        // 获取ActionBar的高度
        final View contentView = titleActionBar.getContentView();
        // Posted so that it runs after layout, when the bar's height is measured. The margin is
        // the bar's window y plus its height; for example, y = 60 with height 120 gives 180. The
        // presenters already exist because initPresenters runs before initViews.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                if (campaignPresenter != null) {
                    int[] location = new int[2];
                    contentView.getLocationInWindow(location);
                    campaignPresenter.setFloatViewMargin(location[1] + contentView.getHeight());
                }

                if (floatViewPresenter != null) {
                    int[] location = new int[2];
                    contentView.getLocationInWindow(location);
                    floatViewPresenter.setFloatViewMargin(location[1] + contentView.getHeight());
                }
            }
        });

    }

    /**
     * The button stays invisible until updateApplyButton has decided what it shows.
     */
    private void initBottomViews() {
        bottomLayout = findViewById(R.id.pkg_bottom_layout);
        bottomLayoutBack = findViewById(R.id.pkg_bottom_layout_back);
        applyButton = (Button) findViewById(R.id.apply_btn);
        applyButton.setOnClickListener(applyClickListener);
        applyButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Two observers listen on "ev_pay_package_callback": payPackageObserver here and
     * payEventObserver from registerPayObservers. Every registration is removed in onDestroy.
     */
    private void registerObservers() {
        EventMgr.getInstance().addEventObserver("ev_Login", loginObserver);
        EventMgr.getInstance().addEventObserver("ev_Loginout", logoutObserver);
        EventMgr.getInstance().addEventObserver("ev_pay_package_callback", payPackageObserver);
        EventMgr.getInstance().addEventObserver("ev_svideo_close_float_view",
                closeFloatObserver);
        EventMgr.getInstance().addEventObserver("ev_apply_course_package", applyCoursePackageObserver);
        registerPayObservers();
    }

    /**
     * Must run before initViews, because the action bar's posted runnable and share click use
     * these presenters. Both float presenters attach to the window's content view.
     */
    private void initPresenters() {
        salesPresenter = new CourseSalesPresenter(this);
        campaignPresenter = new CoursePageCampaignPresenter(this);
        campaignPresenter.setRootView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content));
        floatViewPresenter = new SVideoFloatViewPresenter(this);
        floatViewPresenter.setRootView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content));
    }

    private void initViews() {
        initActionBar();
        initBottomViews();
        courseWebView = (CourseWebView) findViewById(R.id.course_detail_webview);
        courseWebView.setVerticalScrollBarEnabled(false);
        courseWebView.initRequestHandler();
        loadingPageLayout = (LoadingPageLayoutView) findViewById(R.id.loading_page);
        loadingPageLayout.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                reloadPackage();
            }
        });
        loadingPage = (LoadingPage) findViewById(R.id.pkg_loading_view);
        loadingPage.setLoadingView(R.drawable.icon_loading_pkg);
    }

    /**
     * Sends "applyPkgSuccess" to the page with two empty JSON objects.
     */
    private void notifyApplySuccess() {
        JSONObject req = new JSONObject();
        JSONObject params = new JSONObject();
        courseWebView.dispatchJsEvent("applyPkgSuccess", req, params);
    }

    /**
     * A missing or empty "coursepkgid" skips the load entirely. A non-numeric id parses to 0, so
     * "123" becomes 123 while "abc" becomes 0. Once initialized, a new intent does not trigger
     * another load.
     */
    private void initData() {
        String packageId = getIntent().getStringExtra("coursepkgid");

        if (!dataInitialized && !TextUtils.isEmpty(packageId)) {
            dataInitialized = true;
            LogUtils.w(TAG, "packageId=" + packageId);

            packageInfo.packageId = StringUtil.parseInt(packageId, 0);
            courseWebView.loadUrl(String.format(inAppPackageUrlFormat, packageInfo.packageId));

            reloadPackage();
        }

        reportCourseDisplay();
    }

    /**
     * The waiting dialog refetches the package after 3 seconds, and the JS success event is also
     * delayed 3 seconds.
     */
    private void onPaySuccess() {
        showWaitingForPay();
        reportPaySuccess();
        UserActionPathReport.pushPath("signok");
        PayMonitor.paySucc(String.valueOf(packageInfo.packageId), null, null);

        setBottomVisibility(View.GONE);
        Tips.showShortToast(R.string.apply_course_success);

        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                notifyApplySuccess();
            }
        }, 3 * 1000);
    }

    /**
     * Refuses to run without a network or while another payment is in flight, reports the confirm
     * click, then pays with empty field and from strings.
     */
    private void requestPayment(PayCourses.PackagePayParam param) {
        if (!NetworkUtil.isNetworkAvailable(PackageDetailActivity.this)) {
            Tips.showShortToast(R.string.network_noconnected);
            return;
        }

        if (payCourses != null) {
            Tips.showShortToast(R.string.paying_now_tips);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("coursegroup_id", String.valueOf(packageInfo.packageId));
        params.put("type", "1");    // 1表示付费，二表示申请
        params.put("position", "packagedetail");
        Report.reportCustomData("Android_coursegroup_buy_confirm", true, -1, params, true);

        payCoursePackage(param, "", "");
    }

    /**
     * 刷新价格，券的状态
     */
    public void refreshDiscountInfo() {
        // On success the bar is refreshed before discountInfo is parsed, and the price button is
        // updated only for packages not yet owned. On error the bar is still refreshed, but
        // discountLoaded stays false, so updatePriceButton keeps returning early.
        DiscountRequester.fetchDiscountInfo(null, null, packageInfo.packageId, new Callback<PbCourseDiscountInfo.GetALlDiscountRsp>() {
            @Override
            public void onSucc(PbCourseDiscountInfo.GetALlDiscountRsp rsp) {
                refreshBottomBar();
                discountLoaded = true;
                discountInfo = DiscountInfo.parse(packageInfo.agencyName, packageInfo.price, rsp);

                if (packageInfo.isPaidOrSigned()) {
                    return;
                }

                updatePriceButton();
            }

            @Override
            public void onError(int errorCode, String msg) {
                refreshBottomBar();
            }
        });
    }

    private void refreshBottomBar() {
        updateApplyButton();
    }

    /**
     * loading is cleared only when the layout exists, matching startLoading.
     */
    private void loadingFail() {
        if (loadingPageLayout != null) {
            loadingPageLayout.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
            loading = false;
        }
    }

    /**
     * The dialog cannot be cancelled by the user; a delayed task refetches the package and
     * dismisses it after 3 seconds. The personal-center refresh event is sent immediately.
     */
    private void showWaitingForPay() {
        final EduCustomizedDialog dlg =
                DialogUtil.createFullyCustomizedDialog(PackageDetailActivity.this, R.layout.layout_waiting_for_pay_complete);

        View loadingView = dlg.findViewById(R.id.loading_img_view);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading_rotate_anim);
        if (animation != null) {
            animation.setInterpolator(new LinearInterpolator());
            loadingView.setAnimation(animation);
            animation.start();
        }

        dlg.setCustomizedBackground(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        dlg.show();


        long duration = 3 * 1000;
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refetchPackage();
                dlg.dismiss();
            }
        }, duration);

        EventMgr.getInstance().notify("ev_refresh_personal_center", null);
    }

    /**
     * Errors are ignored, which leaves pricingLoaded false, so the price text never changes on
     * this page until a later fetch succeeds.
     */
    private void fetchPricing() {
        PricingRequester.fetchPricingInfo(null,null, String.valueOf(packageInfo.packageId), String.valueOf(packageInfo.orgId), new Callback<PricingInfo>() {
            @Override
            public void onSucc(PricingInfo data) {
                pricingInfo = data;
                pricingLoaded = true;
                updatePriceButton();
            }

            @Override
            public void onError(int errorCode, String msg) {
            }
        });
    }

    private void registerPayObservers() {
        EventMgr.getInstance().addEventObserver("ev_pay_package_callback", payEventObserver);
        EventMgr.getInstance().addEventObserver("ev_pay_course_group_callback", payEventObserver);
    }

    /**
     * Sent on failure paths with type "2"; reportPaySuccess sends the same event with type "1".
     */
    private void reportPayResult() {
        Map<String, String> params = new HashMap<>();
        params.put("coursegroup_id", String.valueOf(packageInfo.packageId));
        params.put("type", "2");
        params.put("position", "packagedetail");
        Report.reportCustomData("Android_coursegroup_buy_result", true, -1, params, true);
    }

    private void reportPaySuccess() {
        Map<String, String> params = new HashMap<>();
        params.put("coursegroup_id", String.valueOf(packageInfo.packageId));
        params.put("type", "1");
        params.put("position", "packagedetail");
        Report.reportCustomData("Android_coursegroup_buy_result", true, -1, params, true);
    }

    private void setBottomVisibility(int visibility) {
        bottomLayout.setVisibility(visibility);
        bottomLayoutBack.setVisibility(visibility);
    }

    private void showLogin() {

        loginDialogWrapper.show(this);
        loginInProgress = true;
        LogUtils.w(TAG, "login started");
    }

    /**
     * Does nothing when already loading or before the layout exists.
     */
    private void startLoading() {
        if (loading) {
            return;
        }
        if (loadingPageLayout != null) {
            loadingPageLayout.setPageState(LoadingPageLayoutView.PageState.Loading);
            loading = true;
        }
    }

    /**
     * The source id is stored as a string extra, which reportCourseDisplay reads back.
     */
    public static void startPackageDetailActivity(Context context, String packageId, int source) {
        Intent intent = new Intent(context, PackageDetailActivity.class);
        intent.putExtra("coursepkgid", packageId);
        intent.putExtra("source", String.valueOf(source));
        context.startActivity(intent);
    }

    private void stopLoading() {
        if (!loading) {
            return;
        }
        if (loadingPageLayout != null) {
            loadingPageLayout.setPageState(LoadingPageLayoutView.PageState.Invisible);
            loading = false;
        }
    }

    private void showCourseNotAllowedDialog() {
        String msg = "该系列课中部分课程因质量问题不能报名";
        DialogUtil.createOneBtnDialog(this, null, msg, getString(R.string.ok), true).show();
    }

    /**
     * Shows the server-supplied transactionLimitTip as the message.
     */
    private void showTransactionLimitDialog() {
        String msg = packageInfo.transactionLimitTip;
        DialogUtil.createOneBtnDialog(this, null, msg, getString(R.string.ok), true).show();
    }

    /**
     * A non-OK result for request 259 closes the page. Every non-OK result stops here. For phone
     * verification, the phone is marked set only when the "verify" extra is true, and the apply
     * flow then resumes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 259) {
            if (resultCode != RESULT_OK) {
                finish();
            }
        }

        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == verifyPhoneRequestCode) {
            LogUtils.w(TAG, "onActivityResult.verify_phone");
            if (data != null && data.getBooleanExtra("verify", false)) {
                packageInfo.isSetPhone = 1;
            }
            handleApplyClick();
        }
    }

    /**
     * The order matters: presenters first, then views, which rely on them, then observers, then
     * the phone-binding check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packagedetail);
        initPresenters();
        initViews();
        registerObservers();
        checkPhoneBound();
    }

    /**
     * Removes every observer that registerObservers added and releases the presenters and the
     * share helper before the framework teardown.
     */
    @Override
    protected void onDestroy() {
        EventMgr.getInstance().delEventObserver("ev_Login", loginObserver);
        EventMgr.getInstance().delEventObserver("ev_Loginout", logoutObserver);
        EventMgr.getInstance().delEventObserver("ev_pay_package_callback", payPackageObserver);
        EventMgr.getInstance().delEventObserver("ev_svideo_close_float_view",
                closeFloatObserver);
        EventMgr.getInstance().delEventObserver("ev_apply_course_package", applyCoursePackageObserver);

        unregisterPayObservers();
        clearPayCourses();
        if (salesPresenter != null) {
            salesPresenter.onDestroy();
        }

        if (campaignPresenter != null) {
            campaignPresenter.onDestroy();
        }

        if (floatViewPresenter != null) {
            floatViewPresenter.onDestroy();
        }

        if (commonShare != null) {
            commonShare.doDestroy();
        }

        super.onDestroy();
    }

    /**
     * Replacing the intent lets later getIntent calls, such as the display report, see the new
     * extras; initData still does not reload the package.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (floatViewPresenter != null) {
            floatViewPresenter.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (floatViewPresenter != null) {
            floatViewPresenter.onResume();
        }
    }

    /**
     * initData runs on every start, but its load step is guarded by dataInitialized.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Empty on purpose here, so outside title requests are ignored; updateTitle uses
     * super.setTitle to get around it.
     */
    @Override
    public void setTitle(String title) {

    }

    @Override
    public boolean isReportDelay() {
        return true;
    }

    private void clearPayCourses() {
        if (payCourses != null) {
            payCourses = null;
        }
    }

    private void unregisterPayObservers() {
        EventMgr.getInstance().delEventObserver("ev_pay_package_callback", payEventObserver);
        EventMgr.getInstance().delEventObserver("ev_pay_course_group_callback", payEventObserver);
    }



    private void updateApplyButton() {
        // Owned packages hide the whole bottom bar and keep the previous applyBtnType.
        if (packageInfo.isPaidOrSigned()) {
            setBottomVisibility(View.GONE);
            return;
        }

        setBottomVisibility(View.VISIBLE);
        int applyText;
        int applyColor = getResources().getColor(R.color.white);
        int bgRes = R.drawable.btn_course_bottom_round_blue;

        // Reset before choosing so no stale state survives a refresh.
        applyBtnType = ApplyBtnType.Invalid;

        if (packageInfo.isEnd()) {
            applyText = R.string.has_over;
            applyColor = getResources().getColor(R.color.color_course_detail_bottom_text_grey);
            applyBtnType = ApplyBtnType.CoursePackageOver;
            bgRes = R.drawable.apply_course_btn_bg_disable;

        } else if (packageInfo.isFree()) {
            applyText = R.string.apply_course_btn_text;
            applyBtnType = ApplyBtnType.SignCoursePackage;

        } else {
            applyText = R.string.buy_course_btn_text;
            applyBtnType = ApplyBtnType.BuyCoursePackage;
        }

        // This overrides the type but not the text or colors. For example, a paid package with a
        // limit still reads as buy, but a click opens the limit dialog.
        if (packageInfo.isTransactionLimit()) {
            applyBtnType = ApplyBtnType.CoursePackageTransactionLimit;
        }

        applyButton.setVisibility(View.VISIBLE);
        applyButton.setText(applyText);
        applyButton.setTextColor(applyColor);
        applyButton.setBackground(getResources().getDrawable(bgRes));
    }

    private void loadCampaignInfo() {
        String from = AutoReportMgr.getReportInfoPage(this);
        campaignPresenter.setPage(from);
        campaignPresenter.requestObnInfo(packageInfo.packageId);
    }

    /**
     * Runs only after both discount and pricing have loaded. Pricing takes priority whenever plan
     * or plan2 is present; if only plan2 is present, the method returns without changing the
     * button or falling back to discountInfo.
     */
    private void updatePriceButton() {

        if (!this.discountLoaded || !this.pricingLoaded) {
            EduLog.i(TAG, "not load finish");
            return;
        }

        if (pricingInfo != null && (pricingInfo.plan != null || pricingInfo.plan2 != null)) {

            PricingInfo.PricingPlan plan = pricingInfo.plan;
            if (plan == null) {
                return;
            }

            // The price in cents has a floor of 2; finalPrice 1 shows ¥0.02 and 4990 shows ¥49.90.
            long priceWaitForPay = plan.finalPrice <= 2 ? 2 : plan.finalPrice;
            String priceText = "";
            // Limit coupon plus platform coupon gives "券后 ¥x 限时抢购"; limit coupon alone gives "¥x
            // 限时抢购". Both turn the button red.
            if (plan.hasLimitCoupon) {
                if (plan.hasPlatCoupon) {
                    priceText += "券后 ";
                    priceText += String.format(Locale.getDefault(), "¥%.2f 限时抢购", priceWaitForPay / 100.0f);
                } else {
                    priceText += String.format(Locale.getDefault(), "¥%.2f 限时抢购", priceWaitForPay / 100.0f);
                    priceText += "";
                }
                applyButton.setBackgroundResource(R.drawable.btn_course_bottom_round_red);
            } else {
                // Plan items give the red "领券购买" text; with no items the text is "立即购买" and the
                // background is left as it was.
                if (plan.items != null && plan.items.size() > 0) {
                    applyButton.setBackgroundResource(R.drawable.btn_course_bottom_round_red);
                    priceText += String.format(Locale.getDefault(), "￥%.2f 领券购买", priceWaitForPay / 100.0f);
                } else {
                    priceText += "立即购买";
                }
            }

            // Stored so payPackage charges against the plan that the button is showing.
            pricingPlan = plan;

            if (!TextUtils.isEmpty(priceText)) {
                applyButton.setText(priceText);
            }
            return;
        }

        // Fallback when there is no pricing plan: the first limit coupon's discount price wins,
        // otherwise buildCouponPriceText, which needs at least one coupon.
        if (discountInfo != null) {
            if (!discountInfo.limitCoupons.isEmpty()) {
                applyButton.setText(String.format(Locale.CHINESE, "¥%.2f 限时抢购",
                        discountInfo.limitCoupons.get(0).discount_price.get() / 100.0));
                applyButton.setBackgroundResource(R.drawable.btn_course_bottom_round_red);
            } else if (!discountInfo.coupons.isEmpty()) {
                applyButton.setBackgroundResource(R.drawable.btn_course_bottom_round_red);
                applyButton.setText(buildCouponPriceText());
            }
        }

    }

    /**
     * Inserts the token just before the '#' so it stays in the query. Example:
     * "...pkg_id=42#from=packageDetail" becomes "...pkg_id=42&saleToken=T#from=packageDetail". Any
     * exception is logged and the URL without the token is returned.
     */
    public String buildShareUrl() {
        String url = String.format(packageUrlFormat, packageInfo.packageId);
        if (salesPresenter.enablePatchSaleToken()) {
            try {
                StringBuilder urlBuilder = new StringBuilder(url);
                int sharpIndex = url.lastIndexOf("#");
                if (sharpIndex > 0) {
                    String saleToken = "&saleToken=" + salesPresenter.getSaleToken();
                    urlBuilder.insert(sharpIndex, saleToken);
                } else {
                    urlBuilder.append("&").append("saleToken=").append(salesPresenter.getSaleToken());
                }
                url = urlBuilder.toString();
            } catch (Exception exp) {
                LogUtils.i(TAG, "buildShareUrl error=" + exp.toString());
            }
        }
        return url;
    }

    public void showSalesDetailDialog(String courseId, int termId, int packageId) {
        salesPresenter.showDetailDialog(courseId, termId, packageId);
    }

    /**
     * Opens the service-commitment dialog with the given commitment.
     */
    public void showServiceCommitment(Commitment commitment) {
        EduServiceCommitmentDialog dlg = new EduServiceCommitmentDialog(this, 0);
        dlg.setCustomInfo(commitment);
        dlg.show();
    }

    /**
     * 自定义信息
     */
    @Override
    public Map<String, String> getCustomReportData() {
        // Uses the raw intent extra, which may be null, and an empty agencyid, unlike
        // configAutoReport.
        Map<String, String> reportMap = new HashMap<>();
        reportMap.put("coursepackageid", getIntent().getStringExtra("coursepkgid"));
        reportMap.put("agencyid", "");
        reportMap.put("activity_type", "");
        return reportMap;
    }

    /**
     * sceneType comes from the global pay-source string; a failed parse falls back to 0.
     * payCourses is set before paying so requestPayment can block a second payment.
     */
    public void payCoursePackage(PayCourses.PackagePayParam payParam, String field, String from) {
        try {
            int paySource = Integer.valueOf(GlobalDataMgr.getInstance().getPaySource());
            payParam.sceneType = paySource;
        } catch (Exception e) {
            e.printStackTrace();
            payParam.sceneType = 0;
        }
        payCourses = new PayCourses(this);
        payCourses.payCoursePackage(payParam, new PayCourses.IPayResult() {
            @Override
            public void onPayCompleted(int resultStatus, String result) {
                // Cleared first so another payment can start whatever the outcome.
                if (payCourses != null) {
                    payCourses = null;
                }
                // Status 5 is only logged; there is no toast and no success flow.
                if (resultStatus == 5) {
                    LogUtils.w(TAG, "PAYRESULT_GET_PAYTOKEN_SUCC");
                    return;
                }
                if (resultStatus != 0) {
                    reportPayResult();
                    UserActionPathReport.pushPath("signfaile");

                    String tips = PayCourses.IPayResult.PayResultCode.getPayErrorNormalMsg(resultStatus);
                    if (!TextUtils.isEmpty(tips)) {
                        Tips.showToast(tips);
                        RedEnvelopeFetcherMgr.fetchRedEnvelope();
                    } else {
                        // Besides the 100003 exclusion, the raw result text is shown only when it
                        // is non-empty and does not start with "0".
                        if (resultStatus != 100003 && !TextUtils.isEmpty(
                                result) && !result.startsWith("0")) {
                            Tips.showShortToast(result);
                            RedEnvelopeFetcherMgr.fetchRedEnvelope();
                        } else {
                            Tips.showShortToast(R.string.pay_course_failed);
                            RedEnvelopeFetcherMgr.fetchRedEnvelope();
                        }
                    }
                    return;
                }

                // Status 0 runs the same success flow as the payment event.
                onPaySuccess();

            }
        });
    }

}
