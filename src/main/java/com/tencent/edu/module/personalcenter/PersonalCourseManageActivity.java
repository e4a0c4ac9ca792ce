/*
 * Shows the order page in a web view and closes itself when the close-pay-page event is broadcast
 * through EventMgr. The observer is added in onCreate and removed in onDestroy with the same key
 * and instance. Each time the screen stops, it sends a refresh event for the personal center. Back
 * steps through web history before finishing.
 */
package com.tencent.edu.module.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.webapi.CourseWebView;

/**
 * 查看订单list的页面
 */
public class PersonalCourseManageActivity extends EduCompatActivity {
    private static final String orderUrl = "https://courses.example/core/order/index.html";
    private CourseWebView webView;
    private EventObserver closePayObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            // The observer checks the key again, so any other event delivered to it is ignored.
            if (!"ev_close_pay_page".equals(key)) {
                return;
            }
            finish();
        }
    };

    private void initWebView() {
        webView = findViewById(R.id.course_manage_webview);
        webView.initRequestHandler();
    }

    public static void startPersonalCourseManageActivity(Context context) {
        Intent intent = new Intent(context, PersonalCourseManageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_manage);
        setCommonActionBar();
        setActionBarTitle(R.string.personal_course_manage_title);
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes when the web view is absent or has no history; otherwise it goes back
                // one page.
                if (webView == null || !webView.canGoBack()) {
                    finish();
                } else {
                    webView.goBack();
                }
            }
        });
        initWebView();
        webView.loadUrl(orderUrl);
        Report.reportExposed("coursemanage_display", null, true);
        EventMgr.getInstance().addEventObserver("ev_close_pay_page", closePayObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same key and observer instance as the registration, so EventMgr stops holding this
        // activity.
        EventMgr.getInstance().delEventObserver("ev_close_pay_page", closePayObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop runs every time the screen leaves the foreground, not only when it closes, so the
        // refresh can be requested several times.
        EventMgr.getInstance().notify("ev_refresh_personal_center", null);
    }
}
