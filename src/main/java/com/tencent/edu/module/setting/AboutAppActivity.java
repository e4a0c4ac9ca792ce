package com.tencent.edu.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.BuildDef;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.app.AbstractCompatActivity;
import com.tencent.edu.framework.app.CommonActionBar;
import com.tencent.edu.framework.app.WindowStyle;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edu.monitor.T2PServer;
import com.tencent.edulivesdk.EduLiveManager;

import java.lang.reflect.Field;
import java.util.Calendar;

public class AboutAppActivity extends AbstractCompatActivity {
    private int clickCount = 0;
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept ahead of the layout and ahead of the version, clock and login calls made later in
        // this activity.
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureSplashInitKernelsDone();

        setContentView(R.layout.activity_about_app);

        // 通过反射为 ActionBar 的返回按钮设置无障碍描述
        CommonActionBar commonActionBar = new CommonActionBar(this);
        try {
            // Reads the private field named c of CommonActionBar by reflection and treats it as
            // the back ImageButton. If the field is not found or not accessible, the stack trace
            // is printed and the bar is still installed without the label.
            Field buttonField = CommonActionBar.class.getDeclaredField("c");
            buttonField.setAccessible(true);
            ImageButton mBtn = (ImageButton)buttonField.get(commonActionBar);
            mBtn.setContentDescription("返回");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        setActionBar(commonActionBar);

        WindowStyle windowStyle = new WindowStyle();
        windowStyle.style = "light";
        windowStyle.title = getString(R.string.about_app);
        setWindowStyle(windowStyle);

        // 设置版本
        String appVersion = "V" + SettingUtil.getAppVersion(this);
        // Debug builds get the suffix appended: if getAppVersion returns 1.2.3, the text reads
        // V1.2.3(测试版).
        if (EduFramework.isBuildDebug())
        {
            appVersion += "(测试版)";
        }
        TextView appVersionTextView = findViewById(R.id.app_version_text);
        appVersionTextView.setText(appVersion);

        //版权
        TextView copyrightInfoTextView = findViewById(R.id.copyright_info);
        if (copyrightInfoTextView != null) {
            String defCopyrightInfo = getResources().getString(R.string.copyright_info);
            // Takes the year from KernelUtil.currentTimeMillis rather than the device clock, and
            // puts it in place of every XXXX in the resource string.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(KernelUtil.currentTimeMillis());
            String copyright = defCopyrightInfo.replace("XXXX", String.valueOf(calendar.get(Calendar.YEAR)));
            copyrightInfoTextView.setText(copyright);
        }

        // 服务协议
        View serviceProtocolView = findViewById(R.id.view_edu_service_protocol);
        serviceProtocolView.setOnClickListener(v -> openServiceProtocol());
        // 隐私政策
        View privacyProtocolView = findViewById(R.id.view_edu_privacy_protocol);
        privacyProtocolView.setOnClickListener(v -> openPrivacyProtocol());

        // 注销协议
        View cancellationProtocolView = findViewById(R.id.view_edu_account_cancellation);
        cancellationProtocolView.setOnClickListener(v -> openAccountCancellation());

        // 设置应用图标点击事件，连续快速点击可激活隐藏的调试功能
        View appIconView = findViewById(R.id.app_icon_view);
        appIconView.setOnClickListener(v -> handleAppIconClick());
    }

    /**
     * Counts consecutive quick taps: a tap within 400 ms of the previous one adds one, and any
     * slower tap resets the count to 0. The first tap of a run therefore leaves the count at 0, so
     * seven taps each under 400 ms apart, e.g. at 0, 300, 600 … 1800 ms, reach 6.
     */
    private void handleAppIconClick() {
        // 只有间隔小于 400ms 的点击才会累计次数
        long currTime = System.currentTimeMillis();
        if ((currTime - lastClickTime) < 400) {
            clickCount ++;
        } else {
            clickCount = 0;
        }
        lastClickTime = currTime;

        // On the sixth counted tap the debug switches are turned on and the count goes back to 0,
        // so later quick taps start a new run.
        if (clickCount == 6) {
            BuildDef.debugMode = true;
            KernelConfig.environment = 1002;
            EduFramework.setDeveloperDebugging(true);
            T2PServer.getInstance();
            clickCount = 0;
            KernelConfig.checkDebugStatus(this);
            EduLiveManager.getInstance().setDebug(true);
            SettingUtil.saveAVQualityReportFlag(false); //开启测试版本后，默认关闭音视频数据上报
        }
    }

    /**
     * 服务协议
     */
    private void openServiceProtocol() {
        // Opens the service agreement page in WebOpenUrlActivity; the privacy page below passes
        // true as the third argument where this one passes false.
        WebOpenUrlActivity.start(AboutAppActivity.this, "https://courses.example/article/645", false);
    }

    /**
     * 隐私权保护声明
     */
    private void openPrivacyProtocol() {
        WebOpenUrlActivity.start(AboutAppActivity.this, "https://courses.example/article/669", true);
    }

    /**
     * 进入用户注销协议页面
     */
    private void openAccountCancellation() {
          // The cancellation page receives whether the user is logged in and uses it as its
          // isShowButton extra, which decides whether the tip button appears.
          boolean isLogin = LoginMgr.getInstance().isLogin();
          AccountCancellationActivity.startActivity(this, isLogin);
    }
}
