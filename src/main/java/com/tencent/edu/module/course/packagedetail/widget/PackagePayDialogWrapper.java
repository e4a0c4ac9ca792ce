/*
 * Wraps PackagePayContentView in a bottom DialogPlus sheet and drives its lifecycle. The
 * constructor wires close and cancel to dismiss and reset, registers the content's address
 * observer, and subscribes to red-envelope fetch results. Callers call refreshPackageInfo while
 * the sheet is hidden, then call show. show re-measures the content after display and fetches the
 * red envelope 500 ms later. A fetch result reaches the content only while the sheet is still
 * showing. uninit undoes the registrations and drops the dialog.
 */
package com.tencent.edu.module.course.packagedetail.widget;

import android.content.Context;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.dialogplus.DialogPlus;
import com.tencent.edu.commonview.dialogplus.OnCancelListener;
import com.tencent.edu.commonview.dialogplus.ViewHolder;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.pay.coupon.ChooseCouponAdapter;
import com.tencent.edu.module.course.packagedetail.data.PackageInfo;
import com.tencent.edu.module.redenvelope.RedEnvelopeFetcherMgr;

import java.util.List;

public class PackagePayDialogWrapper {
    private static final String TAG = "PackagePayDialogWrapper";
    private DialogPlus dialog = null;
    private PackagePayContentView contentView = null;
    private ChooseCouponAdapter couponAdapter = null;
    private int packageId;
    private int agencyId;

    public PackagePayDialogWrapper(Context context) {
        contentView = new PackagePayContentView(context);
        // The content's close button and pay action both dismiss through this callback.
        contentView.setOnCloseCallBack(new PackagePayContentView.ICloseCallBack() {
            @Override
            public void onClose() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // Pairs with contentView.onUnInit in uninit.
        contentView.onInit();
        couponAdapter = new ChooseCouponAdapter(context);
        dialog = new DialogPlus.Builder(context)
                .setContentHolder(new ViewHolder(contentView))
                .setGravity(DialogPlus.Gravity.BOTTOM)
                .setCancelable(true)
                .setMargins(0, PixelUtil.dp2px(48.0F), 0, 0)
                .setOnCancelListener(new OnCancelListener() {
                    // A cancel, such as a back press or an outside tap, resets the coupon choice
                    // the same way the close button does.
                    @Override
                    public void onCancel(DialogPlus dialog) {
                        contentView.resetContent();
                    }
                }).create();
        // Removed in uninit. Until then, this static manager keeps this wrapper reachable.
        RedEnvelopeFetcherMgr.addFetchCallback(redEnvelopeFetchCallback);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 确保在show()之前调用
     * @param packageInfo 包详情信息
     */
    public void refreshPackageInfo(PackageInfo packageInfo) {
        // Ignored while showing, so prices and coupons never change under an open sheet.
        if (isShowing()) {
            return;
        }
        packageId = packageInfo.packageId;
        agencyId = packageInfo.orgId;
        contentView.setPackageId(String.valueOf(packageId));
        contentView.setAgencyId(packageInfo.orgId);
        contentView.setTitleTxt(packageInfo.name);
        contentView.setOriginalPrice(packageInfo.price);
        contentView.setPackageInfo(packageInfo);

        List<CourseInfo.CouponInfo> coupons = packageInfo.coupons;
        // With a null list, the adapter keeps whatever coupon data it had before.
        if (coupons != null) {
            CourseInfo.CouponInfo[] couponInfos = new CourseInfo.CouponInfo[coupons.size()];
            packageInfo.coupons.toArray(couponInfos);
            couponAdapter.setCouponData(couponInfos);
        }
        couponAdapter.setCurrentPrice(packageInfo.price, null);
        // This call also re-binds the choice callback and toggles between the grid and the
        // no-coupon text.
        contentView.setChooseCouponAdapter(couponAdapter);
        couponAdapter.notifyDataSetChanged();
    }

    public void setPayCallBack(PackagePayContentView.IPayCallBack payCallBack) {
        contentView.setPayCallBack(payCallBack);
    }

    public void show() {
        if (dialog.isShowing()) {
            LogUtils.w(TAG, "float dialog is showing");
            return;
        }
        // onShowDialog is posted to run after the sheet appears, so the grid height uses the
        // laid-out list. The red-envelope fetch is delayed 500 ms.
        dialog.show();
        // 显示后刷新地址和优惠券列表高度
        ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                contentView.onShowDialog();
            }
        });
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RedEnvelopeFetcherMgr.fetchRedEnvelopeForCoursePackage(String.valueOf(packageId),
                        String.valueOf(agencyId));
            }
        }, 500);
    }

    /**
     * After this runs, isShowing() returns false, so late fetch results are dropped.
     */
    public void uninit() {
        RedEnvelopeFetcherMgr.removeFetchCallback(redEnvelopeFetchCallback);
        if (contentView != null) {
            contentView.onUnInit();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private RedEnvelopeFetcherMgr.OnRedEnvelopeFetchCallback redEnvelopeFetchCallback
            = new RedEnvelopeFetcherMgr.OnRedEnvelopeFetchCallback() {
                // Errors only log. The deduction keeps whatever the cached balance produced.
                @Override
                public void onFetchError(int retcode, String errorMsg) {
                    LogUtils.e(TAG, "fetch redenvelope error, retCode = " + retcode + ", errorMsg = " + errorMsg);
                }

                @Override
                public void onFetchSuccess(int priceFromServer, int iconFlag) {
                    // A positive server amount replaces the cached balance in the deduction and
                    // recomputes the pay button.
                    if (isShowing() && contentView != null) { // fetch回来时浮层若还显示，则更新下抵扣金额和问号ICON
                        contentView.updateRedEnvelope(priceFromServer, iconFlag);
                    }
                }
            };
}
