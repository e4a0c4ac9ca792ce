/*
 * Owns a DialogPlus showing a PackagePayContentView at the bottom of the screen, and the
 * ChooseCouponAdapter that feeds it coupons. refreshPackageInfo loads package data only while the
 * dialog is hidden. show() displays the dialog, posts a coupon reset and, 500 ms later, starts a
 * red-envelope fetch. RedEnvelopeFetchListener applies the fetch result only while the dialog is
 * showing. Cancelling resets the content, and the content's close callback dismisses the dialog.
 * uninit must be the last call, since it unregisters the fetch callback and nulls the dialog that
 * show() uses.
 */
package com.tencent.edu.module.packagedetail.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.dialogplus.DialogPlus;
import com.tencent.edu.commonview.dialogplus.ViewHolder;
import com.tencent.edu.module.coursecoupon.ChooseCouponAdapter;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.packagedetail.data.PackageInfo;
import com.tencent.edu.module.redenvelope.RedEnvelopeDefine;
import com.tencent.edu.module.redenvelope.RedEnvelopeFetcherMgr;
import com.tencent.edu.module.utils.Utils;

/**
 * 封装了课程包的对话框类
 */

public class PackagePayDialogWrapper {

    private static final String TAG = "PackagePayDialogWrapper";

    // 基类对话框
    DialogPlus dialog = null;
    // 购买对话框内容视图
    PackagePayContentView contentView = null;


    // 优惠码/优惠券的Adapter
    private ChooseCouponAdapter couponAdapter = null;
    /**
     * packageId is the id sent with the delayed red-envelope fetch.
     */
    int packageId;
    int agencyId;
    /**
     * Created by the field initializer so it exists when the constructor registers it; uninit must
     * remove this same instance.
     */
    private RedEnvelopeFetcherMgr.OnRedEnvelopeFetchCallback redEnvelopeCallback = new RedEnvelopeFetchListener();

    public PackagePayDialogWrapper(Context context) {
        contentView = new PackagePayContentView(context);
        contentView.setOnCloseCallBack(new ContentCloseListener());
        couponAdapter = new ChooseCouponAdapter(context);

        dialog = new DialogPlus.Builder(context).setContentHolder(new ViewHolder(contentView)).setGravity(
                DialogPlus.Gravity.BOTTOM).setCancelable(true).setMargins(0, Utils.dp2px(48.0F),
                        0, 0).setOnCancelListener(new DialogCancelListener()).create();
        RedEnvelopeFetcherMgr.addFetchCallback(redEnvelopeCallback);
    }

    /**
     * 设置购买回调
     *
     * @param callBack 外界监听购买事件
     */
    public void setPayCallBack(PackagePayContentView.IPayCallBack callBack) {
        contentView.setPayCallBack(callBack);
    }

    /**
     * 根据 课程包信息 来更新UI数据
     *
     * @param packageInfo 课程信息
     */
    public void refreshPackageInfo(PackageInfo packageInfo) {
        // Ignored while the dialog is showing, so the visible price and coupons stay fixed while
        // it is open.
        if (!isShowing()) {
            packageId = packageInfo.packageId;
            agencyId = packageInfo.orgId;
            contentView.setPackageId(String.valueOf(packageInfo.packageId));
            contentView.setAgencyId(packageInfo.orgId);
            contentView.setTitleTxt(packageInfo.name);
            contentView.setOriginalPrice(packageInfo.price);

            // The list is copied into an array for the adapter. If coupons were null, the adapter
            // would keep whatever coupon data it already had.
            if (packageInfo.coupons != null) {
                CourseInfo.CouponInfo[] couponInfos = new CourseInfo.CouponInfo[packageInfo.coupons.size()];
                packageInfo.coupons.toArray(couponInfos);
                couponAdapter.setCouponData(couponInfos);
            }
            couponAdapter.setCurrentPrice(packageInfo.price, null);
            // Set after setOriginalPrice; until an adapter is set, resetContent on the content
            // view does nothing.
            contentView.setChooseCouponAdapter(couponAdapter);
            couponAdapter.notifyDataSetChanged();
        }
    }

    class RedEnvelopeFetchListener implements RedEnvelopeFetcherMgr.OnRedEnvelopeFetchCallback {

        @Override
        public void onRedEnvelopeFetched(int errCode, int redEnvelope) {
            // Fetch results that arrive while the dialog is hidden are dropped; the next show()
            // fetches again after its delay.
            if (isShowing()) {
                contentView.updateRedEnvelope(redEnvelope);
                couponAdapter.notifyDataSetChanged();
                LogUtils.d(TAG, "onRedEnvelopeFetched: redEnvelopePrice=" + redEnvelope);
            }
        }
    }

    class DialogCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            contentView.resetContent();
        }
    }

    class ContentCloseListener implements PackagePayContentView.ICloseCallBack {

        @Override
        public void onClose() {
            dialog.dismiss();
        }
    }

    /**
     * 显示浮层
     */
    public void show() {
        // A second show() while the dialog is open only logs a warning, so the reset and fetch are
        // not queued twice.
        if (dialog.isShowing()) {
            LogUtils.w(TAG, "float dialog is showing");
            return;
        }
        dialog.show();
        // Both runnables go to the UI thread handler: the coupon reset is queued at once, and the
        // red-envelope fetch waits 500 ms.
        ThreadMgr.getInstance().getUIThreadHandler().post(new ShowDialogRunnable());
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new DelayedShowRunnable(), 500L);
    }

    class ShowDialogRunnable implements Runnable {
        @Override
        public void run() {
            contentView.onShowDialog();
        }
    }

    class DelayedShowRunnable implements Runnable {

        @Override
        public void run() {
            RedEnvelopeFetcherMgr.fetch(String.valueOf(RedEnvelopeDefine.BUSINESS_TYPE_PACKAGE), String.valueOf(packageId), 1);
            couponAdapter.notifyDataSetChanged();
        }
    }

    public boolean isShowing() {
        // Checks for null so it returns false after uninit instead of throwing.
        return dialog != null && dialog.isShowing();
    }

    public void uninit() {
        // Matches the addFetchCallback in the constructor, so no callback reaches this wrapper
        // after uninit.
        RedEnvelopeFetcherMgr.removeFetchCallback(redEnvelopeCallback);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
