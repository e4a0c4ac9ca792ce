/*
 * Turns the login license string resource into TextView text in which the agreement and privacy
 * phrases are tinted, not underlined and clickable, each opening a page through
 * WebOpenUrlActivity. highLightOneKeyLoginLicense does the same and appends a third clickable
 * carrier agreement phrase when the detected carrier equals the shown login icon.
 * setLicenseTipsMargin aligns the tips layout horizontally with that icon. The span click handlers
 * reach the pages through the package-private openAgreementPage and openPrivacyPage.
 */
package com.tencent.edu.module.login.mgr;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

/**
 * 用户协议的样式和点击事件处理工具类
 */

public class LoginLicenseUtils {

    private static final String TAG = "LoginLicenseUtils";

    /**
     * Package-private entry used by the span click handlers; it delegates to the private opener.
     */
    static void openAgreementPage(Context context) {
        openUserAgreement(context);
    }

    static void openPrivacyPage(Context context) {
        openPrivacyPolicy(context);
    }

    /**
     * 跳转到用户协议页面
     */
    private static void openUserAgreement(Context context) {
        // Passes false as the third argument, while the carrier link uses the two-argument start
        // overload.
        WebOpenUrlActivity.start(context, "https://course.example/article/645", false);
    }

    /**
     * 跳转到隐私页面
     */
    private static void openPrivacyPolicy(Context context) {
        WebOpenUrlActivity.start(context, "https://course.example/article/669", false);
    }

    /**
     * 处理用户协议样式
     */
    public static void highLightLicense(Context context, TextView textView) {
        if (context == null || textView == null) {
            LogUtils.e(TAG, "highLightLicense err: invalid params");
            return;
        }
        String license = context.getString(R.string.login_license);
        String agreementHighLight = context.getString(R.string.login_license_agreement_highlight);
        String privacyHighLight = context.getString(R.string.login_license_privacy_highlight);
        // Bails out if either phrase is missing, because indexOf would return -1 and give the
        // spans negative bounds; the TextView is then left unchanged.
        if (!license.contains(agreementHighLight) || !license.contains(privacyHighLight)) {
            LogUtils.e(TAG, "highLightLicense err: no contain strings");
            return;
        }

        SpannableString spannableString = new SpannableString(license);
        // indexOf links only the first occurrence of each phrase. Example: for license "Read A and
        // B" with agreement phrase "A", the span covers 5 to 6.
        int start = license.indexOf(agreementHighLight);
        int agreementEn = start + agreementHighLight.length();
        int privacyStart = license.indexOf(privacyHighLight);
        int privacyEnd = privacyStart + privacyHighLight.length();

        final int highlightColor = ContextCompat.getColor(context, R.color.privacy_license_highlight);

        // setSpan throws on an invalid range; the exception is caught and logged, and because
        // setText comes after both spans the TextView keeps its old text.
        try {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // super applies the default link color and underline, which the next two lines
                    // override.
                    super.updateDrawState(ds);
                    ds.setColor(highlightColor);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    openAgreementPage(context);
                }
            }, start, agreementEn, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(highlightColor);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    openPrivacyPage(context);
                }
            }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(spannableString);
            // ClickableSpan only receives taps when LinkMovementMethod is set; the transparent
            // highlight color hides the pressed background.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(Color.TRANSPARENT);
        } catch (Exception e) {
            LogUtils.e(TAG, "highLightLicense err : " + e.getMessage());
        }
    }

    /**
     * 自带运营商的样式处理
     *
     * @param carrier  当前运营商 1：移动 2：联通 3：电信
     * @param loginIcon 与 carrier 相同时才拼装运营商协议
     */
    public static void highLightOneKeyLoginLicense(Context context, TextView textView, int carrier, int loginIcon) {
        // The base license is validated before anything is appended, and because it starts the
        // combined string, the two standard phrases keep the same first-occurrence indices.
        String license = context.getString(R.string.login_license);
        String agreementHighLight = context.getString(R.string.login_license_agreement_highlight);
        String privacyHighLight = context.getString(R.string.login_license_privacy_highlight);
        if (!license.contains(agreementHighLight) || !license.contains(privacyHighLight)) {
            LogUtils.e(TAG, "highLightOneKeyLoginLicense err: no contain strings");
            return;
        }

        //运营商的协议
        StringBuilder resultBuilder = new StringBuilder(license);

        String carrierPageUrl = null;
        String carrierName = "";
        // Carrier text is appended only when carrier equals loginIcon and is 1, 2 or 3. Example:
        // carrier 2 with loginIcon 2 appends the second phrase, while carrier 2 with loginIcon 1
        // appends nothing, leaving carrierPageUrl null and the text equal to the base license.
        if (carrier == loginIcon) { //当前是该运营商则拼装上运营商的协议名称和链接
            if (carrier == 1) {
                resultBuilder.append("以及《中国移动认证服务协议》");
                carrierName = "《中国移动认证服务协议》";
                carrierPageUrl = "https://wap.cmpassport.com/resources/html/contract.html";
            } else if (carrier == 2) {
                resultBuilder.append("以及《联通统一认证服务条款》");
                carrierName = "《联通统一认证服务条款》";
                carrierPageUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
            } else if (carrier == 3) {
                resultBuilder.append("以及《天翼帐号提供认证服务与隐私协议》");
                carrierName = "《天翼帐号提供认证服务与隐私协议》";
                carrierPageUrl = "https://e.189.cn/sdk/agreement/show.do?order=2&type=main&appKey=&hidetop=true&returnUrl=";
            }
        }

        String result = resultBuilder.toString();
        SpannableString spannableString = new SpannableString(result);
        int start = result.indexOf(agreementHighLight);
        int agreementEn = start + agreementHighLight.length();
        int privacyStart = result.indexOf(privacyHighLight);
        int privacyEnd = privacyStart + privacyHighLight.length();

        final int highlightColor = ContextCompat.getColor(context, R.color.privacy_license_highlight);

        try {
            // 用户协议
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(highlightColor);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    openAgreementPage(context);
                }
            }, start, agreementEn, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 隐私协议
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(highlightColor);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    openPrivacyPage(context);
                }
            }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //运营商协议
            if (!TextUtils.isEmpty(carrierPageUrl) && !TextUtils.isEmpty(carrierName)) {
                // carrierName was appended at the end, so indexOf finds it; it resolves to an
                // earlier spot only if the base license already contains the same phrase.
                int carrierStart = result.indexOf(carrierName);
                int carrierEnd = carrierStart + carrierName.length();
                // Copied to a final local so the anonymous span can capture it.
                final String clickUrl = carrierPageUrl;
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(highlightColor);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        WebOpenUrlActivity.start(context, clickUrl);
                    }
                }, carrierStart, carrierEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            textView.setText(spannableString);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(Color.TRANSPARENT);
        } catch (Exception e) {
            LogUtils.e(TAG, "highLightOneKeyLoginLicense err : " + e.getMessage());
        }
    }

    /**
     * 设置License提示和运营商图标对应
     */
    public static void setLicenseTipsMargin(View loginIcon, View licenseTipsLayout) {
        // No change is made when the icon is null.
        if (loginIcon == null) {
            return;
        }
        int[] location = new int[2];
        // The window location is read immediately, so this is meant to run once the icon has been
        // laid out.
        loginIcon.getLocationInWindow(location);
        int x = location[0];
        // 左边距取图标的横坐标再减去 7dp
        int offset = x - PixelUtil.dp2px(7);
        LogUtils.d(TAG, "post set tips margin: " + offset);
        ViewGroup.LayoutParams params = licenseTipsLayout.getLayoutParams();
        // The margin is applied only when the tips layout carries LinearLayout.LayoutParams; other
        // parameter types leave it untouched.
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) params;
            parms.leftMargin = offset;
            // Re-setting the params makes the view pick up the new margin on its next layout.
            licenseTipsLayout.setLayoutParams(parms);
        }
    }
}
