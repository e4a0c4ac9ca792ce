/*
 * Formats price strings given in hundredths of a unit for display, and adds the ¥ sign to any
 * result other than the free label.
 */
package com.tencent.edu.module.audiovideo.connect.controller;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;

public class PriceFormatUtils {
    private static final String TAG = "PriceFormatUtils";

    /**
     * Matched as an exact string, so "0" shows the free label while "0.00" or "00" is parsed and
     * formatted as a number.
     */
    private static final String ZERO_PRICE = "0";

    /**
     * Example: "12345" becomes 123.45, which is 100 or more, so it is floored to "123". "999"
     * becomes 9.99 and is formatted with connect_price_format. A null context and empty or
     * non-numeric input give "".
     */
    public static String formatPrice(Context context, String price) {
        String ret = "";
        if(context == null || TextUtils.isEmpty(price)) {
            LogUtils.e(TAG, "formatPrice params invalid");
            return ret;
        }
        if (TextUtils.equals(price, ZERO_PRICE)) {//如果价格为0,直接显示免费
            return context.getString(R.string.connect_price_free);
        }
        try {
            double dv = Double.parseDouble(price);
            dv /= 100;
            if (dv >= 100) {
                ret = String.valueOf((long) Math.floor(dv));
            } else {
                ret = String.format(context.getString(R.string.connect_price_format), dv);
            }

        } catch (Exception e) {
            LogUtils.e(TAG, "formatPrice err: " + e.getMessage());
        }
        return ret;
    }

    // 非免费价格前加上¥符号
    public static String getPriceWrapper(Context context, String price) {
        if (context == null) {
            return price;
        }

        // Compares against the localized free label, so only formatPrice's output for "0" skips
        // the ¥ prefix.
        if (TextUtils.equals(price, context.getString(R.string.connect_price_free))) {//免费时直接返回
            return price;
        }
        return "¥" + price;
    }
}
