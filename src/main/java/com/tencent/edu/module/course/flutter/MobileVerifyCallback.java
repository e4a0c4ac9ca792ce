/*
 * Carries the outcome of a mobile-number verification back to Flutter, or sends the user to a
 * login or web screen. onVerifyResult answers the pending method-channel call with the
 * needBindPhone flag. showWebPage answers it with null and then opens exactly one screen, chosen
 * first by needLogin, then by bindPhoneWeb, else a plain web page. Every route uses request code
 * 258.
 */
package com.tencent.edu.module.course.flutter;

import com.tencent.edu.module.course.detail.operate.apply.CourseActiveAccountStrategy;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.login.mgr.LoginParams;
import com.tencent.edu.module.mobileverify.MobileVerifyCenter;

import io.flutter.plugin.common.MethodChannel;

/**
 * 自动登录和客户端手机号校验逻辑封装
 */
class MobileVerifyCallback implements MobileVerifyCenter.IMobileVerifyCallback {
    final FCourseDetailPresenter presenter;
    final MethodChannel.Result result;
    /**
     * A boxed Boolean that is unboxed in showWebPage, so it must be non-null by then.
     */
    final Boolean needLogin;
    final boolean bindPhoneWeb;
    final boolean fullScreen;
    final String url;
    final String areaCode;
    final String title;

    MobileVerifyCallback(FCourseDetailPresenter presenter, MethodChannel.Result result,
                         Boolean needLogin, boolean bindPhoneWeb, boolean fullScreen,
                         String url, String areaCode, String title) {
        this.presenter = presenter;
        this.result = result;
        this.needLogin = needLogin;
        this.bindPhoneWeb = bindPhoneWeb;
        this.fullScreen = fullScreen;
        this.url = url;
        this.areaCode = areaCode;
        this.title = title;
    }

    @Override
    public void onVerifyResult(boolean needBindPhone) {
        result.success(needBindPhone);
    }

    @Override
    public void showWebPage(boolean isRefreshLoginState) {
        // The reply is sent before navigating, so the Dart side gets its answer whatever the
        // opened screen later does.
        result.success(null);
        if (needLogin) {
            LoginRouter.login(presenter.activity,
                    LoginParams.getDefault().setLoginViewType(4).setBindPhoneForSMS(true).setRequestCode(258));
        } else if (bindPhoneWeb) {
            // fullScreen is passed negated into this argument position, as it is in the plain web
            // route below.
            CourseActiveAccountStrategy.startBindPhoneWebActivity(
                    presenter.activity, isRefreshLoginState, !fullScreen, url,
                    areaCode, title, null, true, 258);
        } else {
            CourseActiveAccountStrategy.startWebOpenUrlActivity(
                    presenter.activity, isRefreshLoginState, !fullScreen, url, title, 258);
        }
    }
}
