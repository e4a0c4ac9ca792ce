/*
 * Turns a plain message into TextView text in which chosen substrings are coloured, not underlined
 * and clickable. Each tap passes the matched substring to a CommonPrivacyCallback. Callers give
 * the full text and the substrings to mark; the method builds the spans, sets the text on the view
 * and turns on link clicks.
 */
package com.tencent.edu.module.login.protocol;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;

/**
 * 对用户协议页面（{@link ProtocolMgr.LicenseDialog}）等文本块进行重点字段上色处理
 */
public class LicenseUtils {

    private static final String TAG = "LicenseUtils";

    /**
     * 设置字体高亮
     * @param context 上下文
     * @param tvDesc 待处理的文档控件
     * @param msg 原文字符串
     * @param highLightItems 可高亮处理的字段
     * @param callback 高亮点击回调
     */
    public static void highLightLicense(Context context, TextView tvDesc, String msg, String[] highLightItems, final CommonPrivacyCallback callback) {
        // A missing context or view, or an empty message, logs an error and leaves the view
        // unchanged.
        if (context == null || tvDesc == null || TextUtils.isEmpty(msg)) {
            LogUtils.e(TAG, "highLightLicense err: invalid params");
            return;
        }
        SpannableString spannableString = new SpannableString(msg);
        final int color = ContextCompat.getColor(context, R.color.privacy_license_highlight);
        for (final String item : highLightItems) {
            // Empty items and items that do not occur in the message get no span.
            if (TextUtils.isEmpty(item) || null == item || !msg.contains(item)) {
                continue;
            }
            // Only the first occurrence of each item is marked, because its range comes from
            // indexOf. For the message "read the Terms now" and the item "Terms", start is 9 and
            // end is 14.
            int start = msg.indexOf(item);
            int end = start + item.length();
            try {
                // Each span captures its own item, so the callback receives the exact substring
                // that was tapped.
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(color);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        if (callback != null) {
                            callback.onClick(item);
                        }
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception ex) {
                LogUtils.e(TAG, "highLightLicense err : " + ex.getMessage());
            }
        }
        tvDesc.setText(spannableString);
        // LinkMovementMethod routes touches to the ClickableSpans, and taps do nothing without it;
        // the transparent highlight colour removes the pressed-state background.
        tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
        tvDesc.setHighlightColor(Color.TRANSPARENT);
    }

    public interface CommonPrivacyCallback {
        /**
         * 可点击区域回调
         * @param key 可点击区域对应字符串
         */
        void onClick(String key);
    }

}
