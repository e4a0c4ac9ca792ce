/*
 * Claims coupons from the server and opens the coupon dialogs. getCoupon sends a GetCoupon request
 * for one wrapper's id; on success it sets received and posts ev_GetCoupon so an open CouponDialog
 * redraws that row. showDetailDialog requires login and lazily builds a single CouponDialog that
 * it reuses, while showCouponDialog opens a web page for the course and term instead. Every
 * failure outcome ends in a toast.
 */
package com.tencent.edu.module.course.sale.coupon;

import android.content.Context;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.course.detail.widget.CourseWebCommonDialog;
import com.tencent.edu.module.course.sale.DiscountInfo;
import com.tencent.edu.module.login.LoginDialogWrapper;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbgetcoupon.PbGetCoupon;

public class CouponPresenter {
    private static final String TAG = "CouponPresenter";
    private final Context context;
    private CouponDialog dialog;
    public static final int commandId = 261;

    public CouponPresenter(Context context) {
        this.context = context;
    }

    /**
     * The request carries the coupon id decoded as UTF-8, and results are delivered through the UI
     * handler so toasts and event posting happen there.
     */
    public void getCoupon(final DiscountInfo.CouponInfoWrapper wrapper) {

        PbGetCoupon.GetCouponReq req = new PbGetCoupon.GetCouponReq();
        req.cou_id.set(wrapper.info.cou_id.get().toStringUtf8());
        WnsRequest request = new WnsRequest<>(
                AuthType.EitherAuth,
                "GetCoupon", req, PbGetCoupon.GetCouponRsp.class);
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<PbGetCoupon.GetCouponRsp>() {
            @Override
            public void onError(int error, String msg) {
                ToastUtil.showToast(msg + "(" + error + ")");
            }

            @Override
            public void onReceived(int errCode, String errMsg, PbGetCoupon.GetCouponRsp rsp) {
                // errCode is the transport-level result; the response head's uint32_result is
                // inspected only when errCode is 0.
                if (errCode == 0) {
                    int err = rsp.head.uint32_result.get();
                    // Results 0 and 3134 both count as a successful claim, and 3134 additionally
                    // shows a toast that the coupon was already claimed.
                    if (err == 0 || err == 3134) { // 领取成功
                        wrapper.received = true;
                        // Posted after received is set, so the dialog's observer redraws the row
                        // as claimed.
                        EventMgr.getInstance().notify("ev_GetCoupon", wrapper);
                        if (err == 3134) {
                            ToastUtil.showToast("已领取过该优惠券");
                        }
                    } else if (rsp.head.uint32_result.get() == 3135) { // 已领取完
                        ToastUtil.showToast("已领取完");
                    } else { // 其他错误
                        // Any other result shows the server's message followed by the code in
                        // parentheses.
                        ToastUtil.showToast(rsp.head.string_err_msg.get() + "(" + rsp.head.uint32_result.get() + ")");
                    }
                } else {
                    ToastUtil.showToast(errMsg + "(" + errCode + ")");
                }

            }
        }, EduFramework.getUiHandler());
    }

    public void showCouponDialog(String courseId, String termId) {

        // The course and term ids are appended to the query string without encoding.
        String url = "https://m.coupons.example/m-core/getCouponList.html?course_id=" + courseId + "&term_id=" + termId;
        new CourseWebCommonDialog(context, url).show();
    }

    public void showDetailDialog(DiscountInfo discountInfo, CouponDialog.IGetCouponCallback callback) {
        // When the user is not logged in, only the login dialog is shown and no coupon dialog is
        // built.
        if (!LoginMgr.getInstance().isLogin()) {
            new LoginDialogWrapper().show(AppRunTime.getInstance().getCurrentActivity());
            return;
        }
        // The first call's callback is kept; callbacks passed on later calls are ignored because
        // the dialog is reused.
        if (dialog == null) {
            dialog = new CouponDialog(context, callback);
        }
        // The data is refreshed before the show check, so an already visible dialog picks up the
        // new coupons without being shown again.
        dialog.updateCoupons(discountInfo);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Sends the same request for a fixed coupon id. It shares the result toasts but updates no
     * wrapper and posts no event.
     */
    public static void getCoupon() {

        PbGetCoupon.GetCouponReq req = new PbGetCoupon.GetCouponReq();
        req.cou_id.set("5aaaaa19veCnpKe0");
        WnsRequest request = new WnsRequest<>(
                AuthType.EitherAuth,
                "GetCoupon", req, PbGetCoupon.GetCouponRsp.class);
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<PbGetCoupon.GetCouponRsp>() {
            @Override
            public void onError(int error, String msg) {
                ToastUtil.showToast(msg + "(" + error + ")");
            }

            @Override
            public void onReceived(int errCode, String errMsg, PbGetCoupon.GetCouponRsp rsp) {
                if (errCode == 0) {
                    int err = rsp.head.uint32_result.get();
                    if (err == 0 || err == 3134) { // 领取成功
                        if (err == 3134) {
                            ToastUtil.showToast("已领取过该优惠券");
                        }
                    } else if (rsp.head.uint32_result.get() == 3135) { // 已领取完
                        ToastUtil.showToast("已领取完");
                    } else { // 其他错误
                        ToastUtil.showToast(rsp.head.string_err_msg.get() + "(" + rsp.head.uint32_result.get() + ")");
                    }
                } else {
                    ToastUtil.showToast(errMsg + "(" + errCode + ")");
                }

            }
        }, EduFramework.getUiHandler());
    }
}
