/*
 * Shows a bottom sheet asking the user to bind a phone number, prefilled from a phone-info JSON
 * string. The constructor parses that string and builds the view, so the phone number, verify type
 * and carrier type are fixed before showDialog runs. If there is no number, showDialog skips the
 * sheet and goes straight to the change-number path. Button clicks go through onClick to verify,
 * changeNumber or skip, and each hands off to the caller's ICallback; verify, skip, cancel and
 * showing the sheet also send an auto report. After a change-number request the dialog listens for
 * the bind-result event until close unregisters it.
 */
package com.tencent.edu.module.mobileverify;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.PixelUtil;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileVerifyDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "MobileVerifyDialog";

    private TextView agreementView;
    private TextView phoneNumberView;

    /**
     * When true the ignore button is hidden and gets no click listener, so skip can only run when
     * this is false.
     */
    private boolean hideIgnore;

    /**
     * Raw JSON from the caller; parsePhoneInfo reads phone_number, v_type and carrier_type from
     * it.
     */
    private String phoneInfo;
    private String phoneNumber;
    private Context context;

    /**
     * verifyType and carrierType both come from phoneInfo; the agreement clause and link are added
     * only when they are equal, with carrierType compared as an int.
     */
    private int verifyType;
    /**
     * One of the TYPE_ constants; any other value gets the default wording in updateAgreementText.
     */
    private int mobileType;
    private String carrierType;

    private String courseId;
    private String agencyId;
    private String module;    //模块参数

    private ICallback callback;

    public static final int TYPE_DEFAULT = 0;          // 默认验证框
    public static final int TYPE_ACCOUNT_SECURITY = 1; // 账号安全验证框
    public static final int TYPE_NETWORK_LAW = 2;      // 网络安全法验证框

    /**
     * All four methods are called from the dialog's click or cancel paths; onCancel fires only for
     * a cancel (back key or outside touch), not when close() dismisses the dialog.
     */
    public interface ICallback {
        void onChangeNumber(); // 更换手机号
        void onVerify(); // 免密验证
        void onIgnore(); // 忽略，暂不验证
        void onCancel(); // 取消验证（非正常关闭）
    }

    /**
     * 构造方法
     * phoneInfo手机号信息
     * courseId 课程id
     * agencyId 机构Id
     * mobileType 计划弹出验证窗口的类型：默认、账号安全框、网安法验证框
     * module 上报用的模块参数
     * hideIgnore： 是否隐藏忽略按钮
     * callback 通过回调消息ICallback控制点击事件进行相应的处理
     */
    public MobileVerifyDialog(@NotNull Context context, @NotNull String phoneInfo, String courseId, String agencyId,
                              int mobileType, String module, boolean hideIgnore, @NotNull ICallback callback) {
        // The BottomDialog style works together with the BOTTOM gravity and the width and height
        // that initView sets.
        super(context, R.style.BottomDialog);
        this.context = context;
        this.phoneInfo = phoneInfo;
        this.courseId = courseId;
        this.agencyId = agencyId;
        this.mobileType = mobileType;
        this.module = module;
        this.hideIgnore = hideIgnore;
        this.callback = callback;
        // initView parses phoneInfo first, so phoneNumber is already set when showDialog checks
        // it.
        initView();
    }

    private void changeNumber() {
        // close() runs first because it unregisters verifyResultObserver; registering it
        // afterwards keeps the observer alive while the dialog is gone, so a later bind-result
        // event can close it and unregister again.
        close();
        if (callback == null) {
            return;
        }
        callback.onChangeNumber();
        EventMgr.getInstance().addEventObserver("ev_bind_telephone_ret", verifyResultObserver);
    }

    private void skip() {
        close();
        if (callback != null) {
            callback.onIgnore();
        }
        // The skip report is sent even when no callback is set.
        reportEvent("click", "skip", null);
    }

    private void initView() {
        // Must run before showPhoneAndAgreement at the end of this method, which reads the parsed
        // fields.
        parsePhoneInfo();
        View contentView = View.inflate(context, R.layout.dialog_mobile_verify, null);
        setContentView(contentView);
        agreementView = contentView.findViewById(R.id.mobile_verify_agreement);
        phoneNumberView = contentView.findViewById(R.id.mobile_verify_number);
        if (hideIgnore) {
            contentView.findViewById(R.id.mobile_verify_ignore).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.mobile_verify_ignore).setOnClickListener(this);
        }
        contentView.findViewById(R.id.mobile_verify_change).setOnClickListener(this);
        contentView.findViewById(R.id.mobile_verify_btn).setOnClickListener(this);
        // The layout params are read after setContentView has attached the view. Width is forced
        // to the full screen width, and height is 406dp converted to pixels.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = PixelUtil.dp2px(406.0F, context);
        contentView.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        // An outside touch cancels the dialog and reaches the OnCancelListener below; close() uses
        // dismiss(), which does not.
        setCanceledOnTouchOutside(true);

        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel();
                }
                reportEvent("click", "close", null);
            }
        });
        showPhoneAndAgreement();
    }

    /**
     * 解析PhoneInfo
     */
    private void parsePhoneInfo() {
        // With no phone info, phoneNumber stays null and showDialog takes the change-number path.
        if (TextUtils.isEmpty(phoneInfo)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(phoneInfo);
            phoneNumber = object.optString("phone_number");
            verifyType = object.optInt("v_type");
            // getString throws when carrier_type is absent. phoneNumber and verifyType are already
            // set by then, so only carrierType stays null.
            carrierType = object.getString("carrier_type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void reportEvent(String action, String elementModule, String position) {
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (reportExtraInfo != null) {
            // Works on a built copy so the activity's report info keeps its own page and test id;
            // the current page and test id move into the url fields of the copy.
            ReportExtraInfo copyExtraInfo = reportExtraInfo.getBuilder().build(); //copy state for restore
            copyExtraInfo.setPage("telcollect_floatinglayer");
            copyExtraInfo.setUrlPage(reportExtraInfo.getPage());
            copyExtraInfo.setUrlTestId(reportExtraInfo.getTestId());
            copyExtraInfo.setUrlModule(this.module);
            copyExtraInfo.setEventCode(action);
            if (!TextUtils.isEmpty(elementModule)) {
                copyExtraInfo.setModule(elementModule);
            }
            if (!TextUtils.isEmpty(position)) {
                copyExtraInfo.setPosition(position);
            }
            Map<String, String> param = new HashMap<>();
            copyExtraInfo.setCustomDatas(param);
            param.put("courseid", courseId);
            param.put("agencyid", agencyId);
            Report.autoReportData(copyExtraInfo);
            copyExtraInfo.setPage(reportExtraInfo.getPage());
            copyExtraInfo.setUrlTestId(reportExtraInfo.getUrlTestId());
        }
    }

    private void updateAgreementText() {
        StringBuilder stringBuilder = new StringBuilder();
        if (mobileType == TYPE_ACCOUNT_SECURITY) {
            stringBuilder.append("绑定手机号以保证账户安全");
        } else if (mobileType == TYPE_NETWORK_LAW) {
            stringBuilder.append("应网络安全法要求需绑定手机号");
        } else {
            stringBuilder.append("绑定手机号以便接受机构相关教学服务");
        }

        String linkUrl = null;
        // carrierType is parsed with a fallback of 0. Example: v_type 2 with carrier_type "2"
        // selects the second clause and link, while v_type 2 with carrier_type "3" gives only the
        // base sentence. A matching pair outside 1..3 also sets no link.
        int carrierInt = StringUtil.parseInt(carrierType, 0);
        if (verifyType == carrierInt) {  // 显示文案和协议
            if (verifyType == 1) {
                stringBuilder.append("，绑定即代表阅读并同意中国移动认证服务协议");
                linkUrl =  "https://wap.cmpassport.com/resources/html/contract.html";
            } else if (verifyType == 2) {
                stringBuilder.append("，绑定即代表阅读并同意联通统一认证服务条款");
                linkUrl =  "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
            } else if (verifyType == 3) {
                stringBuilder.append("，绑定即代表阅读并同意天翼帐号提供认证服务与隐私协议");
                linkUrl =  "https://e.189.cn/sdk/agreement/show.do?order=2&type=main&appKey=&hidetop=true&returnUrl=";
            }
        }

        // With no link the text stays plain and no movement method is set.
        if (TextUtils.isEmpty(linkUrl)) {
            agreementView.setText(stringBuilder.toString());
            return;
        }
        String text = stringBuilder.toString();
        // None of the three base sentences contains this character, so the first match falls in
        // the appended clause. The clickable span runs from just after it to the end of the text,
        // covering the agreement name.
        int start = text.indexOf("意");
        ClickableUrlSpan span = new ClickableUrlSpan(linkUrl);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(span, start+1, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for taps to reach the ClickableSpan.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setText(spannableString);
    }

    private void showPhoneAndAgreement() {
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Without a number the view keeps whatever text the layout gave it.
            phoneNumberView.setText("+86 " + phoneNumber);
        }
        updateAgreementText();
    }

    private void verify() {
        if (callback != null) {
            callback.onVerify();
        }
        // The confirm report is sent even when no callback is set.
        reportEvent("click", "save", "confirm");
    }

    /**
     * Opens its url in WebOpenUrlActivity and draws the link in a fixed color without an
     * underline.
     */
    private class ClickableUrlSpan extends ClickableSpan {
        private String url;

        public ClickableUrlSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            WebOpenUrlActivity.start(widget.getContext(), url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#009EEF"));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Only changeNumber registers this observer. Keys other than the bind-result event are
     * ignored, and that event just closes the dialog.
     */
    private EventObserver verifyResultObserver = new EventObserver(null) {

        @Override
        public void onEvent(String key, Object value) {
            if (!"ev_bind_telephone_ret".equals(key)) {
                return;
            }
            EduLog.i(TAG, "mobile verify succ");
            close();
        }
    };

    /**
     * Can be called when the dialog is not showing: it still unregisters the observer and skips
     * dismiss.
     */
    public void close() {
        EventMgr.getInstance().delEventObserver("ev_bind_telephone_ret", verifyResultObserver);
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mobile_verify_btn :
                verify();
                break;
            case R.id.mobile_verify_change:
                changeNumber();
                break;
            case R.id.mobile_verify_ignore:
                skip();
                break;
            default:
                break;
        }
    }

    public void showDialog() {
        // Returns without showing when the owning activity is finishing or, for a BaseActivity,
        // destroyed, so no window is attached to a page that is going away.
        if (context == null) {
            return;
        }
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            if (baseActivity.isFinishing() || baseActivity.isActivityDestroyed()) {
                return;
            }
        } else if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        if (TextUtils.isEmpty(phoneNumber)) {
            changeNumber(); // 没有手机号码就直接打开更换手机号
            return;
        }

        // Repeated calls are ignored while the dialog is visible, so the exposure report is sent
        // once per showing.
        if (isShowing()) {
            EduLog.i(TAG, "dialog is showing");
            return;
        }

        show();
        EduLog.i(TAG, "show " + TAG);
        reportEvent("exposure", null, null);
    }

    /**
     * Holds the same values as the dialog's TYPE_ constants and adds TYPE_INSTITUTION.
     * updateAgreementText treats 3 like any unknown type and uses the default wording.
     */
    public static class MobileType {
        public static final int TYPE_DEFAULT = 0;
        public static final int TYPE_ACCOUNT_SECURITY = 1;
        public static final int TYPE_NETWORK_LAW = 2;
        public static final int TYPE_INSTITUTION = 3;
    }
}
