/*
 * Shows a course's coupons in a bottom-sheet list and keeps each row's claimed state current.
 * updateCoupons hands a DiscountInfo to the inner adapter, which copies its coupons and the course
 * id used as row text. Rows report taps through IGetCouponCallback. The adapter registers for the
 * ev_GetCoupon event when it is constructed and marks the matching coupon received when one is
 * posted; dismiss removes that registration.
 */
package com.tencent.edu.module.course.sale.coupon;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.course.sale.DiscountInfo;

import java.util.ArrayList;
import java.util.List;

public class CouponDialog extends Dialog {

    private CouponAdapter adapter;
    private View contentView;
    private ListView listView;
    private IGetCouponCallback callback;

    public CouponDialog(Context context, IGetCouponCallback callback) {
        super(context, R.style.BottomDialog);
        this.callback = callback;
        initView();
    }

    /**
     * The sheet is stretched to the full screen width and anchored to the bottom of the window,
     * and a tap outside cancels it.
     */
    private void initView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_course_coupon, null);
        setContentView(contentView);
        // Layout params are read only after setContentView, because the view inflated with a null
        // root has none of its own before it is attached.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        int deviceWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        params.width = deviceWidth;
        contentView.setLayoutParams(params);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);

        listView = (ListView) findViewById(R.id.coupon_listview);
        adapter = new CouponAdapter(getContext(), callback);
        listView.setAdapter(adapter);

        findViewById(R.id.coupon_dlg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Unregistering here stops the adapter from receiving claim events once the dialog is
        // closed.
        super.dismiss();
        if (adapter != null) {
            adapter.unregister();
        }
    }

    public void updateCoupons(DiscountInfo discountInfo) {
        // Three or more coupons fix the sheet at 340dp tall so the list scrolls inside it; with
        // fewer, the height from the layout is kept.
        if (discountInfo.coupons.size() >= 3) {
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            if (params != null) {
                params.height = PixelUtil.dp2px(340.0f);
                contentView.setLayoutParams(params);
            }
        }
        adapter.updateCoupons(discountInfo);
    }

    private static class CouponAdapter extends BaseAdapter {

        /**
         * Filled from the DiscountInfo on each update. The wrapper objects are shared, so flipping
         * received here also changes them in that DiscountInfo.
         */
        private final List<DiscountInfo.CouponInfoWrapper> coupons;
        private final Context context;
        private IGetCouponCallback callback;
        /**
         * Holds the course id from the last update, which is shown as text on every row.
         */
        private String agency;

        CouponAdapter(Context context, IGetCouponCallback callback) {
            coupons = new ArrayList<>();
            this.context = context;
            this.callback = callback;
            EventMgr.getInstance().addEventObserver("ev_GetCoupon", eventObserver);
        }

        void unregister() {
            EventMgr.getInstance().delEventObserver("ev_GetCoupon", eventObserver);
        }

        @Override
        public int getCount() {
            return coupons.size();
        }

        @Override
        public Object getItem(int position) {
            if (position < coupons.size()) {
                return coupons.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new row on every call rather than reusing convertView. The callback is set
            // after binding, and the row reads it only when tapped.
            CouponListItemView itemView = new CouponListItemView(context);
            if (position < coupons.size()) {
                itemView.bindData(agency, coupons.get(position));
                itemView.setCallback(callback);
            }
            return itemView;
        }

        /**
         * Replaces the list contents rather than appending to them, then redraws.
         */
        public void updateCoupons(DiscountInfo discountInfo) {
            coupons.clear();
            agency = discountInfo.courseId;
            coupons.addAll(discountInfo.coupons);
            notifyDataSetChanged();
        }

        private EventObserver eventObserver = new EventObserver(null) {
            @Override
            public void onEvent(String key, Object data) {
                // Matching is by coupon id, so a different wrapper instance for the same coupon
                // still marks the row received. The list is redrawn even when nothing matched.
                if ("ev_GetCoupon".equals(key) && data instanceof DiscountInfo.CouponInfoWrapper) {
                    DiscountInfo.CouponInfoWrapper wrapper = (DiscountInfo.CouponInfoWrapper) data;
                    for (DiscountInfo.CouponInfoWrapper item : coupons) {
                        if (wrapper.equals(item)) {
                            item.received = true;
                            break;
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        };
    }

    public interface IGetCouponCallback {
        void clickCoupon(DiscountInfo.CouponInfoWrapper wrapper);
    }
}
