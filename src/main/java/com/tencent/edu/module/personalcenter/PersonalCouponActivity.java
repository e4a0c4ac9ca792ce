/*
 * Shows the coupon page in a web view under a common action bar and reports an exposure event when
 * created. Both the action-bar back button and the hardware back key go through handleBack, which
 * steps back through web history before closing the screen.
 */
package com.tencent.edu.module.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.edu.R;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.webapi.CourseWebView;

/**
 * 我的优惠券的 Activity
 */
public class PersonalCouponActivity extends EduCompatActivity {
    private static final String couponUrl = "https://m.courses.example/m-core/myCoupon.html?_bid=167";
    private CourseWebView webView;

    private void handleBack() {
        // Goes back through web history first; the activity finishes only when there is no earlier
        // page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void initWebView() {
        webView = findViewById(R.id.my_coupon_webview);
        // Runs before loadUrl in onCreate, so the request handler is ready before the first page
        // loads.
        webView.initRequestHandler();
    }

    public static void startPersonalCouponActivity(Context context) {
        Intent intent = new Intent(context, PersonalCouponActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        setCommonActionBar();
        setActionBarTitle(R.string.my_coupon);
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        initWebView();
        webView.loadUrl(couponUrl);
        Report.reportExposed("coupons_display", null, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            // Returning true consumes the back key, so the default back handling does not also
            // close the screen.
            return true;
		}
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
