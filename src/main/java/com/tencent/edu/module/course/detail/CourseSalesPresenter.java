/*
 * Drives the "share to earn" features of the course detail page: it requests a sale token, builds
 * poster and share URLs, and shows the sales dialog with poster and copy-link actions. Course data
 * and flags are pushed in through setters. requestToken stores the token and permission type
 * returned by GenerateUrlRequester. enablePatchSaleToken combines those values with purchase state
 * to decide whether generated URLs carry the token. The constructor registers one pay observer
 * under four event keys, and it sets transactionSuccess when it sees a zero result code. onDestroy
 * unregisters that observer and clears the activity.
 */
package com.tencent.edu.module.course.detail;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.kernel.pay.PayCourses;
import com.tencent.edu.module.course.GenerateUrlRequester;
import com.tencent.edu.module.login.LoginDialogWrapper;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.sales.view.CourseSalesDialog;
import com.tencent.edu.module.share.ShareSelector;
import com.tencent.qmethod.pandoraex.monitor.ClipboardMonitor;

/**
 * 课程详情页“分享赚”功能相关逻辑
 *  ----- 课程详情页，请求分享token
 *  ----- 支持生成和分享海报
 *  ----- 支持复制带token的课程链接
 */
public class CourseSalesPresenter {
    private static final String TAG = "CourseSalesPresenter";
    /**
     * buildPosterUrl appends query parameters directly after the trailing "?".
     */
    private static final String POSTER_URL = "https://m.course.example/m-core/distributionPoster.html?";
    private Activity activity;
    private long productId;
    private long courseId;
    private long packageId;
    /**
     * Comes from the last successful requestToken and stays 0 until then.
     */
    private long saleToken;

    private String courseName;
    private int goodRatio;

    private boolean payCourse;  //是否购买该课程/套餐
    /**
     * Derived from packageId > 0 in setCourseInfo. It chooses between the package id and the
     * course id, and between the package and course share URL.
     */
    private boolean isPackage;
    /**
     * Gates requestToken and is what isNeedReloadSaleStatus reports.
     */
    private boolean distributionEnabled;
    private boolean transactionSuccess;

    private GenerateUrlRequester urlRequester;
    /**
     * Starts as Unknown, so enablePatchSaleToken is false until a token response sets a type.
     */
    private int permissionType = GenerateUrlRequester.PermissionType.Unknown.code;
    private CourseSalesDialog salesDialog;


    /**
     * Shared by all four pay and apply events. Non-PayResult data is ignored, and only code 0
     * changes state: it sets the flag to true and never back to false.
     */
    private EventObserver payEventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object data) {
            LogUtils.i(TAG, "receive pay event");
            if (!(data instanceof PayCourses.PayResult)) {
                return;
            }
            PayCourses.PayResult result = (PayCourses.PayResult) data;
            if (result.code == 0) { //成功
                LogUtils.i(TAG, "set mIsTransactionSuccess is true");
                transactionSuccess = true;
            }
        }
    };

    // 海报出处
    public enum PosterFrom {
        // 浮层入口
        Dialog("8"),
        // 分享Dialog
        Share("9"),
        // H5自定义分享链接
        Link("applink");
        /**
         * Sent as the "from" parameter of poster and share URLs.
         */
        String code;

        PosterFrom(String code) { this.code = code; }
    }

    /**
     * Called only on a successful token response, never on error.
     */
    public interface RequestTokenCallback {
        void onCallback(long token);
    }

    /**
     * @param activity Activity实例
     */
    public CourseSalesPresenter(Activity activity) {
        this.activity = activity;
        registerEventObservers();
    }

    /**
     * Public permission always allows the token. Specific permission needs both payCourse and
     * transactionSuccess. Any other type, including Unknown, gives false. Example: Specific with
     * payCourse true and transactionSuccess false returns false.
     */
    public boolean enablePatchSaleToken() {
        return permissionType == GenerateUrlRequester.PermissionType.Public.code
                || (permissionType == GenerateUrlRequester.PermissionType.Specific.code
                && (payCourse && transactionSuccess));
    }

    public long getSaleToken() {
        return saleToken;
    }

    /**
     * Only Poster is handled. If the token would be appended but the user is logged out, the user
     * is sent to login and no poster opens. Otherwise the poster opens regardless of login.
     */
    public void handleShare(ShareSelector.ShareEnum shareType) {
        switch (shareType) {
            case Poster:
                // 自定义海报参数
                if (enablePatchSaleToken() && !LoginMgr.getInstance().isLogin()) {
                    LoginRouter.login(activity);
                    return;
                }
                LocalUri.jumpToEduUri(buildPosterUrl(PosterFrom.Share));
                break;
            default:
                break;
        }
    }

    public void onDestroy() {
        unregisterEventObservers();
        activity = null;
    }

    /**
     * Returns without a callback when distribution is off, when the user is logged out, or when
     * the asset account id is empty. The requester is created once and reused. On success the
     * callback runs before saleToken and permissionType are updated, so getSaleToken inside the
     * callback still returns the previous token.
     */
    public void requestToken(final RequestTokenCallback tokenCallback) {
        if (!distributionEnabled) {
            return;
        }
        if (urlRequester == null) {
            urlRequester = new GenerateUrlRequester();
        }
        if (!LoginMgr.getInstance().isLogin() || TextUtils.isEmpty(KernelUtil.getAssetAccountId())) {
            return;
        }
        // The guard above already excludes an empty id, so the 0 branch is not taken here; a
        // non-numeric id makes Long.parseLong throw NumberFormatException.
        long assetAccountId = TextUtils.isEmpty(KernelUtil.getAssetAccountId())
                ? 0 : Long.parseLong(KernelUtil.getAssetAccountId());
        urlRequester.request(courseName, productId, courseId, packageId,
                assetAccountId, LoginStatus.getAssetLoginType(),
                1, false, new GenerateUrlRequester.OnResponseListener() {
                    @Override
                    public void onSuccess(String msg, long token, int permissionType) {
                        if (tokenCallback != null) {
                            tokenCallback.onCallback(token);
                        }
                        saleToken = token;
                        CourseSalesPresenter.this.permissionType = permissionType;
                    }

                    // Errors are dropped, so the previous token and permission type stay in
                    // effect.
                    @Override
                    public void onError(int errCode, String msg) {
                    }
                });
    }

    /**
     * Example: packageId 0 makes isPackage false, so URLs use courseId.
     */
    public void setCourseInfo(String courseName, long productId, long courseId, long packageId, int goodRatio) {
        this.courseName = courseName;
        this.productId = productId;
        this.courseId = courseId;
        this.packageId = packageId;
        this.isPackage = packageId > 0;
        this.goodRatio = goodRatio;
    }

    public void setDistribution(boolean hasDistribution) {
        this.distributionEnabled = hasDistribution;
    }

    public void setPayCourse(boolean isPayCourse) {
        this.payCourse = isPayCourse;
    }

    public void setTransactionSuccess(boolean transactionSuccess) {
        this.transactionSuccess = transactionSuccess;
    }

    // 是否需要重新查询分销状态
    public boolean isNeedReloadSaleStatus() {
        return distributionEnabled;
    }

    /**
     * A logged-out user gets a login dialog on the current activity instead. Otherwise a token
     * request is started without waiting for it, so the dialog may appear before the token
     * arrives. The dialog is created once, and its content is refreshed on every call.
     */
    public void showDetailDialog(String address, int notify1, int notify2) {
        if (!LoginMgr.getInstance().isLogin()) {
            new LoginDialogWrapper().show(AppRunTime.getInstance().getCurrentActivity());
            return;
        }
        requestToken(null);
        if (salesDialog == null) {
            salesDialog = new CourseSalesDialog(activity);
            salesDialog.setOnClickListener(new CourseSalesDialog.OnClickListener() {
                @Override
                public void onPosterClicked() {
                    LocalUri.jumpToEduUri(buildPosterUrl(PosterFrom.Dialog));
                }

                @Override
                public void onCopyClicked() {
                    // Copied links always use the Link source code.
                    copyToClipboard(buildShareUrl(PosterFrom.Link));
                }
            });
        }
        salesDialog.setContentParams(address, notify1, notify2);
        if (!salesDialog.isShowing()) {
            salesDialog.show();
        }
    }

    private void copyToClipboard(String url) {
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipboardMonitor.setText(clipboardManager, url);
        Tips.showShortToast("已复制到剪贴板");
    }

    /**
     * Example: course 123, not a package, goodRatio 10, from Dialog gives POSTER_URL plus
     * "id=123&isPackage=0&goodRatio=10&from=8", followed by "&token=" and the sale token when
     * enablePatchSaleToken allows it.
     */
    private String buildPosterUrl(PosterFrom from) {
        StringBuilder posterUrl = new StringBuilder();
        posterUrl.append(POSTER_URL);
        posterUrl.append("id=").append(isPackage ? packageId : courseId).append("&");
        posterUrl.append("isPackage=").append(isPackage ? 1 : 0).append("&");
        posterUrl.append("goodRatio=").append(goodRatio).append("&");
        posterUrl.append("from=").append(from.code);
        if (enablePatchSaleToken()) {
            posterUrl.append("&").append("token=").append(getSaleToken());
        }
        return posterUrl.toString();
    }

    /**
     * The token is inserted before the last "#" so it lands in the query rather than the fragment.
     * For example, "...&from=applink#from=androidapp" becomes
     * "...&from=applink&saleToken=5#from=androidapp". With no "#", or one at position 0,
     * "&saleToken=" is appended at the end. Any exception is logged, and the URL built so far is
     * returned, possibly "".
     */
    private String buildShareUrl(PosterFrom from) {
        String shareUrl = "";
        try {
            if (isPackage) {
                shareUrl = String.format("https://m.course.example/coursePackage.html?_bid=167&_wv=5121&pkg_id=%1$s&from=%2$s#from=androidapp",
                        String.valueOf(packageId), from.code);
            } else {
                shareUrl = String.format(activity.getString(R.string.course_detail_simple_url), String.valueOf(courseId), from.code);
            }
            if (enablePatchSaleToken()) {
                StringBuilder sStringBuilder = new StringBuilder(shareUrl);
                int index = shareUrl.lastIndexOf("#");
                if (index > 0) {
                    sStringBuilder.insert(index, "&saleToken=" + getSaleToken());
                } else {
                    sStringBuilder.append("&");
                    sStringBuilder.append("saleToken=");
                    sStringBuilder.append(getSaleToken());
                }
                shareUrl = sStringBuilder.toString();
            }
        } catch (Exception e) {
            LogUtils.i(TAG, "buildShareUrl error=" + e.toString());
        }
        return shareUrl;
    }

    /**
     * The same observer is added under four keys; unregisterEventObservers removes exactly these.
     */
    private void registerEventObservers() {
        EventMgr.getInstance().addEventObserver("ev_apply_success", payEventObserver);
        EventMgr.getInstance().addEventObserver("ev_pay_course_callback", payEventObserver);
        EventMgr.getInstance().addEventObserver("ev_pay_package_callback", payEventObserver);
        EventMgr.getInstance().addEventObserver("ev_pay_course_group_callback", payEventObserver);
    }

    private void unregisterEventObservers() {
        EventMgr.getInstance().delEventObserver("ev_apply_success", payEventObserver);
        EventMgr.getInstance().delEventObserver("ev_pay_course_callback", payEventObserver);
        EventMgr.getInstance().delEventObserver("ev_pay_package_callback", payEventObserver);
        EventMgr.getInstance().delEventObserver("ev_pay_course_group_callback", payEventObserver);
    }
}
