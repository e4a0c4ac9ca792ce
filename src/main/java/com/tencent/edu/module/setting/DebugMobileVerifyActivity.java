/*
 * Debug screen that starts two requests as soon as it is created. The first asks for the local
 * phone number and shows the raw result in a text view. The second starts a mobile verification,
 * whose outcome appears as a toast or, when the verify center asks for it, as a web page opened
 * through BindTelephoneStrategy.
 */
package com.tencent.edu.module.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.module.bindtelephone.BindTelephoneStrategy;
import com.tencent.edu.module.mobileverify.MobileVerifyCenter;
import com.tencent.oedmobileverifyexample.OEDMobileVerifyMgr;

public class DebugMobileVerifyActivity extends EduCompatActivity {
    private TextView detailText;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DebugMobileVerifyActivity.class));
    }

    private void setupActionBar() {
        setCommonActionBar();
        setActionBarTitle("手机一键验证测试");
    }

    @SuppressLint("SetTextI18n")
    private void init() {
        setupActionBar();
        // detailText must be bound before the phone-number request, because the request's callback
        // writes to it. That write is posted to the UI thread, since Android views may only be
        // changed on that thread.
        detailText = (TextView) findViewById(R.id.debug_mobile_verify_detail_txt);
        OEDMobileVerifyMgr.getInstance().getLocalPhoneNumber(this, result -> {
            ThreadMgr.postToUIThread(() -> detailText.setText("result:" + result.toString()));
        });

        MobileVerifyCenter mobileVerifyCenter = new MobileVerifyCenter(this, new MobileVerifyCenter.IMobileVerifyCallback() {
            @Override
            public void onVerifyResult(boolean result) {
                Tips.showShortToast("verify:" + result);
            }

            @Override
            public void showWebPage(boolean result) {
                BindTelephoneStrategy.startWebOpenUrlActivity(DebugMobileVerifyActivity.this, result, "test", false);
            }
        });

        // Verification starts at once with the fixed arguments 1 and "test", so each creation of
        // this screen triggers a new attempt.
        mobileVerifyCenter.verify(1, "test");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_mobile_verify);
        init();
    }
}
