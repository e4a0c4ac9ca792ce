/*
 * Turns the platform light-status-bar flag on or off, so status bar icons show dark or light, on
 * Android 6.0 and later only. The Activity overload takes the activity's window and delegates to
 * the Window overload. Both return false for null input or an older system, and true once the
 * flags are applied.
 */
package com.tencent.edu.common.compat;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class AndroidWindow {

	public static boolean setStatusBarDarkMode(Activity activity, boolean dark)
	{
		if (activity == null) {
			return false;
		}
		return setStatusBarDarkMode(activity.getWindow(), dark);
	}
	
	public static boolean setStatusBarDarkMode(Window window, boolean dark)
	{
		if (window == null) {
			return false;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // android 6.0
			View decor = window.getDecorView();
			int lightStatusFlag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			int uiOptions = decor.getSystemUiVisibility();
			if (!dark) { // 清除light status bar flag
				uiOptions &= ~lightStatusFlag;
			} else { // 设置light status bar flag
				uiOptions |= lightStatusFlag;
			}
			decor.setSystemUiVisibility(uiOptions);

			WindowManager.LayoutParams lp = window.getAttributes();
			// The light-icon flag only takes effect while the window draws its own system bar
			// backgrounds, so that flag is added as well.
			lp.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
			window.setAttributes(lp);
			return true;
		}
		return false;
	}
}
