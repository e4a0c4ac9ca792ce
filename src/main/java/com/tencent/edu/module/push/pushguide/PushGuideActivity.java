/*
 * Shows a push-notification guide screen whose titles come from the launching intent's "title" and
 * "sub_title" extras, and reports an exposure event when it is created. The close button stores
 * the current time under the close key, and the go button stores it under the click key and then
 * calls NotificationsUtil.openPush; both report their event and finish. PushGuideDelegate reads
 * these two timestamps to decide how long to keep the guide hidden.
 */
package com.tencent.edu.module.push.pushguide;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.push.pushguide.util.AppPushReport;
import com.tencent.edu.module.push.pushguide.util.NotificationsUtil;
import com.tencent.mobileqq.utils.SharePreferenceUtils;

public class PushGuideActivity extends Activity {
    private Button       quitButton;
    private Button       gotoButton;
    private static final String titleKey = "title";
    private static final String subTitleKey = "sub_title";
    /**
     * These two keys must match the strings PushGuideDelegate reads; the stored values are epoch
     * milliseconds written as decimal strings.
     */
    private static final String clickKey = "KEY_HAS_USER_CLICK_APP_PUSH_GUIDE";
    private static final String closeKey = "KEY_HAS_USER_CLOSE_APP_PUSH_GUIDE";

    /**
     * Overrides layout text only for a non-empty extra, so a missing title keeps the layout's
     * default text. A non-empty subtitle also hides the bottom label layout and shows the custom
     * subtitle view in its place.
     */
    private void setupTitles() {
        String mainTitle = getIntent().getStringExtra(titleKey);
        String subTitle = getIntent().getStringExtra(subTitleKey);
        if (!TextUtils.isEmpty(mainTitle)) {
            TextView mainTitleView = ((TextView)findViewById(R.id.push_guide_main_title));
            mainTitleView.setText(mainTitle);
        }

        if (!TextUtils.isEmpty(subTitle)) {
            findViewById(R.id.dialog_bottom_label_layout).setVisibility(View.GONE);
            TextView subTitleView = (TextView) findViewById(R.id.push_custom_title);
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTitle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_guide);
        // Must run after setContentView, because it looks up views in the inflated layout.
        setupTitles();
        quitButton = (Button) findViewById(R.id.push_guide_quit_button);
        gotoButton = (Button) findViewById(R.id.push_guide_goto_button);

        // Reported on every onCreate, so a recreated activity reports exposure again.
        AppPushReport.reportAppPushEvent(this, "login", "apppush_pop",
                "exposure");
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PushGuideDelegate hides the guide for close_no_shown_days days after this time.
                SharePreferenceUtils.set(AppRunTime.getApplicationContext(), closeKey, String.valueOf(System.currentTimeMillis()));
                AppPushReport.reportAppPushEvent(view.getContext(), "login",
                        "apppush_pop", "close");
                finish();
            }
        });

        gotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharePreferenceUtils.set(AppRunTime.getApplicationContext(), clickKey, String.valueOf(System.currentTimeMillis()));
                // Receives the activity before finish() is called, so the settings request starts
                // while the activity is still alive.
                NotificationsUtil.openPush(PushGuideActivity.this);
                AppPushReport.reportAppPushEvent(view.getContext(), "login",
                        "apppush_pop", "click");
                finish();
            }
        });
    }
}
