/*
 * Shows a short toast built from the app's custom toast layout, using the application context so
 * it can be called without an Activity.
 */
package com.tencent.edu.common.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.edu.R;
import com.tencent.edu.kernel.AppRunTime;

/**
 * 自定义Toast。
 */
public class EduToast {

    /**
     * 显示Toast
     */
    public static void show(String msg) {
        Context context = AppRunTime.getInstance().getApplication();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_toast, null);

        TextView textView = (TextView) layout.findViewById(R.id.toast_txt);
        textView.setText(msg);

        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Pins the toast to the bottom centre, lifted 105 dp, with the offset converted to pixels
        // for the screen density.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, PixelUtil.dp2px(105.0F));
        toast.show();
    }
}
