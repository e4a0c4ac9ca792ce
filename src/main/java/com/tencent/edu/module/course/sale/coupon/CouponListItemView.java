/*
 * Renders one coupon row: its amount, the course text, the expiry date, the spending threshold and
 * a claim control. bindData fills the views from a CouponInfoWrapper, and a tap on an unclaimed
 * row calls the callback given through setCallback.
 */
package com.tencent.edu.module.course.sale.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.module.course.sale.DiscountInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CouponListItemView extends FrameLayout {

    private TextView priceText;
    private TextView agencyText;
    private TextView limitPriceText;
    private TextView limitTimeText;
    private TextView statusText;
    private CouponDialog.IGetCouponCallback callback;


    public CouponListItemView(Context context) {
        super(context);
        initViews(context);
    }

    public CouponListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dialog_course_coupon_item, this);
        statusText = findViewById(R.id.get_coupon_icons);
        priceText = findViewById(R.id.coupon_item_price);
        limitPriceText = findViewById(R.id.coupon_item_limit_price);
        limitTimeText = findViewById(R.id.coupon_item_limit_time);
        agencyText = findViewById(R.id.coupon_item_agency);
    }

    /**
     * Amounts are divided by 100 and shown with two decimals, so a price of 1990 is shown as 19.90
     * after the currency sign.
     */
    public void bindData(String agency, final DiscountInfo.CouponInfoWrapper wrapper) {
        // 1. 优惠卷金额
        priceText.setText(String.format(Locale.CHINESE, "¥%.2f", wrapper.info.price.get() / 100f));

        // 2. 适用产品
        agencyText.setText(agency);

        // 3. 优惠卷限制条件
        SimpleDateFormat format = new SimpleDateFormat("使用期限: yyyy-MM-dd前", Locale.CHINESE);
        // end_time is in seconds, so it is scaled to milliseconds for the formatter; the date uses
        // the device's default time zone.
        limitTimeText.setText(format.format(wrapper.info.end_time.get() * 1000L));
        // A positive min_cost shows the threshold, so 5000 reads as 50.00; zero or less shows the
        // no-threshold label instead.
        if (wrapper.info.limit.min_cost.get() > 0) {
            limitPriceText.setText(String.format(Locale.CHINESE, "满¥%.2f使用", wrapper.info.limit.min_cost.get() / 100f));
        } else {
            limitPriceText.setText("现金券");
        }

        // 4. 领取按钮
        if (wrapper.received) {
            // Claimed rows are dimmed and lose their click listener, so binding a row again cannot
            // offer a second claim.
            setAlpha(0.6f);
            statusText.setText("已领取");
            statusText.setOnClickListener(null);
        } else {
            setAlpha(1.0f);
            statusText.setText("点击领取");
            // The callback field is read at click time, so setCallback may be called after
            // bindData.
            statusText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        callback.clickCoupon(wrapper);
                    }
                }
            });
        }
    }

    public void setCallback(CouponDialog.IGetCouponCallback callback) {
        this.callback = callback;
    }
}
