package com.tencent.edu.module.packagedetail.widget;

/**
 * Prices are in hundredths; agentId is agencyId as a string.
 */
public interface PackagePayContentView$IPayCallBack {
        void onPay(String packageId, String agentId, String couponCode, long couponId, long payPrice, long deductPrice);
    }
