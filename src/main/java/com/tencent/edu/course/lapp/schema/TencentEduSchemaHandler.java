package com.tencent.edu.course.lapp.schema;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.account.AccountLoginOrBindMgr;
import com.tencent.edu.lapp.runtime.LAppRuntime;
import com.tencent.edu.web.IWebView;
import com.tencent.edu.web.handler.UrlRequestHandler;

public class TencentEduSchemaHandler implements UrlRequestHandler {

    private static final String TAG = "TencentEduSchemaHandler";

    @Override
    public boolean handleRequest(IWebView webView, LAppRuntime appRuntime, String requester, String url) {
        if (url == null) {
            return false;
        }
        // This prefix test is case-sensitive, while handleSchemeRequest compares lowercased
        // prefixes. Any URL passing here returns true, even when none of the inner branches
        // matches it.
        if (url.startsWith("tencentedu://")) {
            handleSchemeRequest(webView, appRuntime, requester, url);
            return true;
        }
        if (url.contains("third_login?")) {
            handleThirdLoginRequest(url);
            return true;
        }

        return false;
    }

    private void handleThirdLoginRequest(String url) {
        LogUtils.i(TAG, "handleThirdLoginRequest.url:" + url);
        EventMgr.getInstance().notify("ev_campus_login", url);
    }

    private void handleSchemeRequest(IWebView webView, LAppRuntime appRunTime, String requester, String url) {

        if (url.toLowerCase().startsWith("tencentedu://openpage")) {
            String pageName = Uri.parse(url).getPath();

            if (!TextUtils.isEmpty(pageName) && TextUtils.equals(pageName.substring(1).toLowerCase(), "acountsafe")) {
                AccountLoginOrBindMgr.jump2AccountAndSafePage();
            } else {
                LocalUri.jumpToEduUri(url);
            }
        } else if (url.toLowerCase().startsWith("tencentedu://dispatchjsevent")) {
            Uri uri = Uri.parse(url);
            String data = uri.getQueryParameter("data");
            // Missing data and source parameters default to "{}", so sendEvent always gets an
            // object string for both. eventName has no default and may reach sendEvent as null.
            if (data == null) {
                data = "{}";
            }
            String source = uri.getQueryParameter("source");
            if (source == null) {
                source = "{}";
            }
            String name = uri.getQueryParameter("eventName");
            webView.sendEvent(name, data, source);
        } else if (url.toLowerCase().startsWith("tencentedu://thirdlogin")) {
            // sso登录
            handleSsoLoginRequest(url);
        }
    }

    private void handleSsoLoginRequest(String url) {
        LogUtils.i(TAG, "handleSSOLoginRequest.url:" + url);
        EventMgr.getInstance().notify("ev_login_sso", url);
    }
}
