/*
 * Hosts a Flutter page as a landscape, full-screen activity built on EduFlutterActivity. onCreate
 * flags the bundle as landscape, styles the status bar, sets the fullscreen flag and registers an
 * observer on the shared EventMgr, which Flutter-side events use to switch the status bar text
 * style. The observer is added in onCreate and removed in onDestroy, so the two must stay paired.
 * On tablets the activity closes itself when stopped or when the configuration returns to
 * fullscreen windowing; it closes on any device when hw-magic-windows mode appears.
 */
package com.tencent.edu.flutter.route;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.VersionUtils;

public class EduFlutterDialog extends EduFlutterActivity {

    private static final String TAG = "EduFlutterDialog";

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        // With a null bundle a new one is made, so the isLandScape flag always reaches the
        // superclass.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("isLandScape", true);

        // Only when the version code equals 26 is an IllegalStateException from super.onCreate
        // caught, logged and turned into finish(); otherwise it propagates.
        if (VersionUtils.getVersionCode() == 26) {
            try {
                super.onCreate(bundle);
            } catch (IllegalStateException exception) {
                LogUtils.i(TAG, exception.toString());
                finish();
            }
        } else {
            super.onCreate(bundle);
        }

        // 横屏 Flutter 模块使用透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowCompat.setStatusBarTranslucent(this);
        } else {
            WindowCompat.setStatusBarColor(this, R.color.primary_color);
        }

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        registerStatusBarObserver();
    }

    /**
     * Reacts only to ev_change_status_bar_text_color, and the payload must be a Boolean because it
     * is cast directly.
     */
    private EventObserver statusBarTextColorObserver = new EventObserver(null) {

        @Override
        public void onEvent(String key, Object data) {
            if ("ev_change_status_bar_text_color".equals(key)) {
                boolean darkText = (boolean) data;
                applyStatusBarTextColor(darkText);
            }
        }
    };

    private void registerStatusBarObserver() {
        EventMgr.getInstance().addEventObserver("ev_change_status_bar_text_color", statusBarTextColorObserver);
    }

    private void applyStatusBarTextColor(boolean darkText) {
        // False does not restore a colour; it reapplies the translucent status bar.
        if (darkText) {
            WindowCompat.setStatusBarDarkMode(getActivity(), true);
        } else {
            WindowCompat.setStatusBarTranslucent(getActivity());
        }
    }

    /**
     * Undoes only the FLAG_FULLSCREEN set in onCreate; a null window is skipped.
     */
    public void cancelFullScreen() {
        Window window = getWindow();
        if (null != window) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set after super.finish, with no enter animation for the screen
        // underneath.
        overridePendingTransition(0, R.anim.alpha_out_bottom);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String logText = newConfig.toString();
        // The windowing mode is found by searching the Configuration's string form, so these
        // checks depend on that text.
        if (logText.contains("mWindowingMode=fullscreen")) {
            // on tablets the dialog is closed when it returns to fullscreen mode
            LogUtils.i(TAG, "onConfigurationChanged, in portrait fullscreen");
            if (DeviceInfo.isTabletDevice(getContext())) {
                LogUtils.i(TAG, "close EduFlutterDialog");
                // super.finish bypasses the overridden finish, so no alpha_out_bottom exit
                // animation plays.
                super.finish();
            }
        } else if (logText.contains("mWindowingMode=hw-magic-windows")) {
            LogUtils.d(TAG, "onConfigurationChanged, not in portrait but in hw-magic-windows");
            super.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (statusBarTextColorObserver != null) {
            EventMgr.getInstance().delEventObserver("ev_change_status_bar_text_color", statusBarTextColorObserver);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // On tablets the dialog never survives going to the background, and it closes without the
        // custom exit animation.
        if (DeviceInfo.isTabletDevice(getContext())) {
            LogUtils.i(TAG, "close EduFlutterDialog while in backend");
            super.finish();
        }
    }
}
