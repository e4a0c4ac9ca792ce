/*
 * Debug screen with two toggle rows. One row stores a test-environment flag in shared preferences,
 * which isTestEnv reads back for other code. The other flips the in-memory full-link log switch in
 * KernelConfig.DebugConfig. Both rows come from createToggleItem, which inflates a list-item
 * layout, sets the toggle from the current value and passes each click to an OnChangeListener.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.kernel.KernelConfig;

public class DebugDcLogActivity extends EduCompatActivity {
    private static final String FULL_LINK_KEY = "FullLink";
    private static final String TEST_ENV_KEY = "TestEnv";

    public static void start(Context context) {
        context.startActivity(new Intent(context, DebugDcLogActivity.class));
    }

    /**
     * The click listener reads isChecked after the toggle has already flipped itself, so the
     * listener receives the new state. curFlag only sets the starting position.
     */
    private View createToggleItem(final String msg, final boolean curFlag, final OnChangeListener l) {
        View view = createItemView();
        TextView txt = (TextView) view.findViewById(R.id.slipText);
        final ToggleButton slipbtn = (ToggleButton) view.findViewById(R.id.slipbutton);
        slipbtn.setFocusable(true);
        slipbtn.setClickable(true);

        slipbtn.setChecked(curFlag);
        slipbtn.setOnClickListener(v -> {
            boolean isChecked = slipbtn.isChecked();
            l.onChange(isChecked);
        });
        txt.setText(msg);
        return view;
    }

    private View createTestEnvItem() {
        // The flag is written under the same FullLink/TestEnv pair that isTestEnv reads, so the
        // choice outlasts restarts. The toast only reports the new choice.
        return createToggleItem("使用测试环境", isTestEnv(), flag -> {
            SharedPrefsUtil.putBoolean(FULL_LINK_KEY, TEST_ENV_KEY, flag);
            if (flag) {
                Tips.showToast("使用测试环境");
            } else {
                Tips.showToast("使用现网环境");
            }
        });
    }

    private View createFullLinkItem() {
        // The switch is an int where 1 means on, and any other value shows the toggle as off.
        // Unlike the test-env flag, this value is not persisted here.
        return createToggleItem("是否显示全链路请求日志", KernelConfig.DebugConfig.fullLinkLogSwitch == 1, flag -> {
            if (flag) {
                KernelConfig.DebugConfig.fullLinkLogSwitch = 1;
                Tips.showToast("显示全链路请求日志");
            } else {
                KernelConfig.DebugConfig.fullLinkLogSwitch = 0;
                Tips.showToast("隐藏全链路请求日志");
            }
        });
    }

    private View createItemView() {
        return LayoutInflater.from(this).inflate(R.layout.layout_debuglistitemview, null);
    }

    private void setupActionBar() {
        setCommonActionBar();
        setActionBarTitle("测试全链路日志");
    }

    private void init() {
        setupActionBar();
        getContent().addView(createTestEnvItem());
        getContent().addView(createFullLinkItem());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_dc_log);
        init();
    }

    /**
     * Returns false when nothing has been stored yet, so the live environment applies until the
     * toggle is first turned on.
     */
    public static boolean isTestEnv() {
        return SharedPrefsUtil.getBoolean(FULL_LINK_KEY, TEST_ENV_KEY, false);
    }

    interface OnChangeListener {
        void onChange(boolean flag);
    }
}
