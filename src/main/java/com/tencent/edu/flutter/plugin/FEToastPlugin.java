/*
 * Shows native toasts for text sent from Flutter, with show using the short toast and showLong the
 * long one.
 */
package com.tencent.edu.flutter.plugin;

import android.text.TextUtils;

import com.tencent.edu.flutter.core.FE;
import com.tencent.edu.flutter.core.FENativePlugin;
import com.tencent.edu.framework.utils.ToastUtil;

public class FEToastPlugin extends FENativePlugin {
    public FEToastPlugin() {

    }

    @Override
    public String moduleName() {
        return "Toast";
    }

    @FE("show")
    public void show(Object obj) {
        // Only a non-empty String argument produces a toast; anything else, null included, returns
        // silently.
        if (!(obj instanceof String)) {
            return;
        }
        String msg = (String)obj;
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }
    }
    @FE("showLong")
    public void showLong(Object obj) {
        if (!(obj instanceof String)) {
            return;
        }
        String msg = (String)obj;
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showLongToast(msg);
        }
    }
}
