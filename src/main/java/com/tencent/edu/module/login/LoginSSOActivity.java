/*
 * Lets the user enter an enterprise or school SSO domain or, after a mode toggle, an email
 * address, checks the input, and asks the server for an SSO authentication address. onSubmit
 * validates the text and builds the request URL, startSsoAuth sends it and passes the returned
 * redirect_url to LoginSSOAuthActivity, and showTips reports each failure in a banner that hides
 * itself. The isDomainMode flag, flipped only by toggleInputMode, decides which query parameter
 * and which checks onSubmit uses. The page stays open during authentication and closes itself when
 * a third-party-login success event or a successful ev_Login result arrives, which is why both
 * observers are added in onCreate and removed in onDestroy.
 */
package com.tencent.edu.module.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.kernel.http.util.GsonUtil;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * SSO登录页面
 */
public class LoginSSOActivity extends EduCompatActivity implements View.OnClickListener {

    private static final String TAG = "LoginSSOActivity";

    /**
     * The base address already carries a query string, so onSubmit appends its parameter with "&".
     */
    private static final String SSO_AUTH_URL = "https://learn.example/cgi-proxy/sso/auth?action=app";

    private TextView titleTips;
    private EditText domainInput;
    private TextView suffixText;
    private TextView submitButton;
    private TextView domainTips;
    private RelativeLayout tipsLayout;
    private TextView tipsText;

    /**
     * True means the user types a domain (suffix and domain tips visible), false means an email
     * address; the page starts in domain mode.
     */
    private boolean isDomainMode = true;
    /**
     * Read from the "from_login" extra set by start and forwarded to LoginSSOAuthActivity, which
     * uses it to choose how the credentials are handed back.
     */
    private boolean fromLogin;

    /**
     * Fires when LoginSSOAuthActivity, started with fromLogin true, broadcasts the SSO
     * credentials; this page then closes as well.
     */
    private EventObserver thirdLoginObserver = new EventObserver(null){
        @Override
        public void onEvent(String type, Object param) {
            if ("ev_third_login_succ".equals(type)) {
                finish();
            }
        }
    };

    /**
     * Closes the page only on a successful login result; a failure leaves it open so the user can
     * try again.
     */
    private LoginObserver loginObserver = new LoginObserver(null) {
        @Override
        public void onLoginCompleted(LoginDef.ResultCode resultState, LoginDef.LoginParam param) {
            if (resultState == LoginDef.ResultCode.SUCCESS) {
                finish();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sso);
        setCommonActionBar();
        setActionBarDividerVisible(false);
        initViews();
        Intent intent = getIntent();
        fromLogin = intent.getBooleanExtra("from_login", false);
        // Keep the event names and observer instances identical to those in onDestroy so each
        // removal matches its registration.
        EventMgr.getInstance().addEventObserver("ev_third_login_succ", thirdLoginObserver);
        EventMgr.getInstance().addEventObserver("ev_Login",loginObserver);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventMgr.getInstance().delEventObserver("ev_third_login_succ", thirdLoginObserver);
        EventMgr.getInstance().delEventObserver("ev_Login",loginObserver);
    }


    private void initViews() {
        titleTips = findViewById(R.id.login_sso_title_tips);
        titleTips.setOnClickListener(this);
        domainInput = findViewById(R.id.login_sso_domain);
        suffixText = findViewById(R.id.login_sso_suffix);
        submitButton = findViewById(R.id.login_sso_submit);
        submitButton.setOnClickListener(this);

        domainTips =  findViewById(R.id.login_sso_domain_tips);
        tipsLayout =  findViewById(R.id.login_sso_tips_layout);
        tipsText = findViewById(R.id.login_sso_tips);

        initProtocolText();
    }

    @Override
    public void onClick(View v) {
        // Only the title tips and the submit button are given this listener in initViews.
        switch (v.getId()) {
            case R.id.login_sso_title_tips:
                toggleInputMode();
                break;
            case R.id.login_sso_submit:
                onSubmit();
                break;
        }
    }

    /**
     * Empty input, input that is blank after trimming, and input containing Chinese characters all
     * get the same format error; email mode also requires a well-formed address, while domain mode
     * has no further check.
     */
    private void onSubmit() {
        String content = domainInput.getText().toString();
        if (TextUtils.isEmpty(content)) {
            LogUtils.i(TAG, "content null");
            showTips(getString(R.string.format_error));
            return;
        }
        // The first check runs on the untrimmed text, so whitespace-only input such as "   "
        // passes it and is caught by the second check.
        content = content.trim();
        if (TextUtils.isEmpty(content)) {
            LogUtils.i(TAG, "content empty");
            showTips(getString(R.string.format_error));
            return;
        }
        if (containsChinese(content)) {
            showTips(getString(R.string.format_error));
            return;
        }
        String url = SSO_AUTH_URL;
        if (isDomainMode) {
            url += "&app_domain=";
        } else {
            if (!isValidEmail(content)) {
                showTips(getString(R.string.format_error));
                return;
            }
            url += "&app_mail=";
        }
        // The trimmed text is URL-encoded and appended after the parameter name, e.g. domain mode
        // with "abc" gives SSO_AUTH_URL + "&app_domain=abc".
        url += Uri.encode(content);
        startSsoAuth(url);
    }

    private void startSsoAuth(String url) {
        LogUtils.i(TAG, "request sso url:" + url);
        // Only redirect_url from the response is used; if it is null or empty,
        // LoginSSOAuthActivity loads its own default address.
        HttpModel.requestSSOAuth(url, new JsonDataObserver() {
            @Override
            public void onError(int errorCode, @NotNull String errorMsg) {
                LogUtils.e(TAG, "requestSSOAuth request error,code:"+errorCode+",msg:"+errorMsg);
                String msg;
                // Falls back to the localized login-failure text when the server supplies no
                // message.
                if (TextUtils.isEmpty(errorMsg)) {
                    msg = getString(R.string.login_fail);
                } else {
                    msg = errorMsg;
                }
                showTips(msg);
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject result) {
                LogUtils.i(TAG, "result:" + result.toString());
                String redirectUrl = GsonUtil.getString(result, "redirect_url");
                // This page is not finished here; it closes later through one of its observers.
                LoginSSOAuthActivity.start(LoginSSOActivity.this, fromLogin, redirectUrl);
            }
        });
    }

    /**
     * The UI is switched according to the old mode before the flag is flipped, and the input is
     * cleared in both directions so text typed for one mode is never submitted in the other.
     */
    private void toggleInputMode() {
        if (isDomainMode) {
            titleTips.setText("我知道企业/学校域名");
            suffixText.setVisibility(View.GONE);
            domainTips.setVisibility(View.GONE);
            domainInput.setHint("你的企业/学校邮箱");
            domainInput.setText("");
        } else {
            titleTips.setText("我不知道企业/学校域名");
            suffixText.setVisibility(View.VISIBLE);
            domainTips.setVisibility(View.VISIBLE);
            domainInput.setHint("你的企业/学校域名");
            domainInput.setText("");
        }
        isDomainMode = !isDomainMode;
    }

    /**
     * Matches when any character lies in U+4E00–U+9FA5 of the CJK Unified Ideographs block, e.g.
     * "abc中" gives true and "abc" false; the pattern is compiled on every call.
     */
    private boolean containsChinese(String content) {
        String regexp = ".*[\\u4e00-\\u9fa5].*";
        Pattern pattern = Pattern.compile(regexp);
        return pattern.matcher(content).matches();
    }

    private boolean isValidEmail(String email) {
        String regexp = "^([A-Za-z0-9_\\-\\.])+\\@([A-Za-z0-9_\\-\\.])+\\.([A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(regexp);
        return pattern.matcher(email).matches();
    }

    private void initProtocolText() {
        // Characters 8–13 and 15–19 (end exclusive) each get both a colour and a click handler;
        // both ranges must lie within the string resource's length, or setSpan throws.
        SpannableString spannableString = new SpannableString(getString(R.string.login_account_protocol));
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#03B2FF")), 8, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#03B2FF")), 15, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The empty updateDrawState turns off ClickableSpan's default link colour and underline,
        // so the ForegroundColorSpan colour is what shows.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) { }
        }, 8, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openUserAgreement();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) { }
        }, 15, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = findViewById(R.id.login_sso_protocol_txt);
        textView.setText(spannableString);
        // LinkMovementMethod is what routes taps to the ClickableSpans, and the transparent
        // highlight hides the pressed-state background.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * The banner appears at once, and a hide is posted to the UI thread to run 1500 ms later.
     */
    private void showTips(String content) {
        tipsLayout.setVisibility(View.VISIBLE);
        tipsText.setText(content);
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                tipsLayout.setVisibility(View.GONE);
            }
        }, 1500);
    }

    private void openUserAgreement() {
        WebOpenUrlActivity.start(this, "https://learn.example/article/669", true);
    }

    private void openPrivacyPolicy() {
        WebOpenUrlActivity.start(this, "https://learn.example/article/645", false);
    }

    /**
     * isLogin is stored as the "from_login" extra and read back in onCreate.
     */
    public static void start(Context context, boolean isLogin) {
        Intent intent = new Intent(context, LoginSSOActivity.class);
        intent.putExtra("from_login", isLogin);
        context.startActivity(intent);
    }

}
