/*
 * Base for a live-room marketing dialog with two pages in a view pager: the cart list at page 0
 * and the coupon list at page 1. The constructor creates both adapters and then calls the
 * subclass's initView, which builds the dialog and the views the other methods read. setMultiData
 * loads both adapters and gives them close and openCoupons as row actions, so a row can dismiss
 * the dialog or switch to the coupon page. updateCoupon later writes a coupon's new status into
 * both lists in place and refreshes only the affected row.
 */
package com.tencent.edu.module.audiovideo.marketing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.widget.CustomViewPager;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.audiovideo.marketing.MarketingAdapter;
import com.tencent.edu.module.audiovideo.marketing.MarketingCouponAdapter;
import com.tencent.edu.module.audiovideo.marketing.MarketingSmallAdapter;
import com.tencent.edu.module.audiovideo.marketing.entity.BaseCartEntity;
import com.tencent.edu.module.audiovideo.marketing.entity.LiveCartEntity;
import com.tencent.edu.module.audiovideo.marketing.entity.MarketingCoupon;
import com.tencent.edu.module.audiovideo.session.RequestInfo;

import java.util.List;

public abstract class BaseCartDialog {

    protected static final String TAG = "BaseCartDialog";
    protected Context context;
    protected RecyclerView recyclerView;
    protected MarketingAdapter cartAdapter;
    protected MarketingCouponAdapter couponAdapter;
    protected Dialog dialog;
    protected TextView titleView;
    protected CustomViewPager viewPager;
    protected View footerView;

    /**
     * The adapters are created before initView so the subclass can attach them to its views; as
     * with any constructor that calls an overridable method, subclass field initializers have not
     * run yet when initView executes.
     */
    public BaseCartDialog(Context context) {
        this.context = context;
        cartAdapter = new MarketingAdapter();
        couponAdapter = new MarketingCouponAdapter();
        initView();
    }

    /**
     * Must assign dialog, titleView, viewPager and footerView, which the tab, height and show
     * methods use without null checks; recyclerView may stay null, and then nested coupon rows are
     * not refreshed in place by updateCoupon.
     */
    public abstract void initView();

    /**
     * Page 0 is the cart, and the footer is hidden there; showCouponTab shows the footer and
     * selects page 1.
     */
    protected void showCartTab() {
        titleView.setText("购物袋");
        footerView.setVisibility(View.GONE);
        viewPager.setCurrentItem(0);
    }

    protected boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Handed to the cart adapter as the row action that switches the dialog to the coupon page.
     */
    protected void openCoupons() {
        showCouponTab();
    }

    /**
     * Dismissing keeps the Dialog object, so a later show() reopens the same instance.
     */
    public void close() {
        if (isDialogShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Sets the window height to a share of the full screen height: 50% for up to three items and
     * 80% for more. For example, a 2000 px screen with 4 items gives 1600 px, and with 3 items it
     * gives 1000 px. dialog must already be set; a dialog without a window is left unchanged.
     */
    protected void adjustWindowHeight(int size) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        double percentage = 0.5;
        int height = AppRunTime.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        WindowManager.LayoutParams p = window.getAttributes();
        if (size > 3) {
            percentage = 0.8;
        }
        p.height = (int) (height * percentage);
        window.setAttributes(p);
    }

    protected void showCouponTab() {
        titleView.setText("更多优惠券");
        footerView.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(1);
    }

    /**
     * Only the model-2 layout resizes the window to the item count. If adaptList returns null, the
     * coupon adapter keeps the data it already had.
     */
    public void setMultiData(boolean isModel2, RequestInfo requestInfo, @NonNull List<LiveCartEntity.CouponsDTO> couponsDTOs, @NonNull List<BaseCartEntity> list) {
        if (isModel2) {
            adjustWindowHeight(list.size());
        }
        cartAdapter.setData(requestInfo, list, isModel2, this::close, this::openCoupons);
        List<MarketingCoupon> coupons = MarketingCoupon.adaptList(couponsDTOs, requestInfo);
        if (coupons != null) {
            couponAdapter.setData(coupons, isModel2, this::close);
        }
    }

    /**
     * Does nothing when the dialog is already showing (this case is logged) or when initView left
     * dialog null.
     */
    public void show() {
        if (isDialogShowing()) {
            LogUtils.i(TAG, "dialog is showing");
            return;
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Writes couponState into the first entity with a matching couponId, once in the cart list and
     * once in the coupon-page list, then refreshes just that row. Cart rows of ui type 2 hold one
     * coupon, and rows of type 3 hold a nested list. A match inside a nested list is refreshed
     * through the nested list's own adapter instead of rebinding the outer row.
     */
    public void updateCoupon(String couponId, int couponState) {
        //update cart dialog
        if (cartAdapter != null) {
            List<BaseCartEntity> list = cartAdapter.getMDataList();
            if (list != null && !list.isEmpty()) {
                int itemCount = list.size();
                // outerIndex is the cart row and innerIndex the position inside a type-3 row, with
                // -1 meaning not found. Example: rows [type 2 'A', type 3 ['B','C']] with couponId
                // 'C' give outer 1 and inner 1.
                int outerIndex = -1;
                int innerIndex = -1;
                for (int index = 0; index < list.size(); index++) {
                    BaseCartEntity entity = list.get(index);
                    if (entity == null) {
                        continue;
                    }
                    if (entity.getUiType() == 2) {
                        LiveCartEntity.CouponsDTO couponsDTO = (LiveCartEntity.CouponsDTO) entity;
                        if (TextUtils.equals(couponId, couponsDTO.couponId)) {
                            couponsDTO.status = couponState;
                            outerIndex = index;
                            // The scan stops at the first match, so a later entry with the same id
                            // keeps its old status.
                            break;
                        }
                    }
                    if (entity.getUiType() == 3) {
                        LiveCartEntity.MultiCouponDTO multiCouponDTO = (LiveCartEntity.MultiCouponDTO) entity;
                        List<LiveCartEntity.CouponsDTO> couponsDTOS = multiCouponDTO.coupons;
                        if (couponsDTOS == null || couponsDTOS.isEmpty()) {
                            continue;
                        }
                        for (int i = 0; i < multiCouponDTO.coupons.size(); i++) {
                            LiveCartEntity.CouponsDTO couponsDTO = multiCouponDTO.coupons.get(i);
                            if (couponsDTO == null) {
                                continue;
                            }
                            if (TextUtils.equals(couponId, couponsDTO.couponId)) {
                                couponsDTO.status = couponState;
                                outerIndex = index;
                                innerIndex = i;
                                break;
                            }
                        }
                        // The inner break only leaves the nested loop, so this check also ends the
                        // outer scan once an inner match is found.
                        if (innerIndex >= 0) {
                            break;
                        }
                    }
                }
                LogUtils.d(TAG, "updateCoupon outer position: " + outerIndex + " inner position: " + innerIndex);
                // innerIndex -1 covers both a type-2 match and no match at all; the range check
                // skips the refresh when outerIndex is still -1.
                if (innerIndex == -1) {
                    if (outerIndex >= 0 && outerIndex < itemCount) {
                        cartAdapter.notifyItemChanged(outerIndex);
                    }
                } else {
                    if (recyclerView != null) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            // findViewByPosition returns null for rows that are not laid out. An
                            // off-screen type-3 row therefore gets only the data change, which
                            // appears the next time the row is bound.
                            View view = layoutManager.findViewByPosition(outerIndex);
                            if (view instanceof RecyclerView) {
                                RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
                                // The nested adapter updates its own item, so the outer row is not
                                // rebound.
                                if (adapter != null && innerIndex < adapter.getItemCount()) {
                                    if (adapter instanceof MarketingSmallAdapter) {
                                        LogUtils.d(TAG, "updateCoupon update inner position: " + innerIndex);
                                        ((MarketingSmallAdapter) adapter).updateCoupon(innerIndex, couponState);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        //update coupon dialog
        if (couponAdapter != null) {
            List<MarketingCoupon> list = couponAdapter.getMCoupons();
            if (list == null || list.isEmpty()) {
                // The cart list has already been handled, so returning here only skips the
                // coupon-page refresh.
                return;
            }
            int extPosition = -1;
            for (int i = 0; i < list.size(); i++) {
                MarketingCoupon coupon = list.get(i);
                if (coupon == null) {
                    continue;
                }
                // Same first-match rule as the cart scan; the position is checked against the list
                // size before notifying.
                if (TextUtils.equals(couponId, coupon.couponId)) {
                    coupon.status = couponState;
                    extPosition = i;
                    break;
                }
            }
            LogUtils.d(TAG, "updateCoupon ext position: " + extPosition);
            if (extPosition >= 0 && extPosition < list.size()) {
                couponAdapter.notifyItemChanged(extPosition);
            }
        }
    }
}
