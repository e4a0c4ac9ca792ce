package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$Login {
    public static final String FROM = "from";
    /**
     * The value has no separator: "ssologin", not "sso_login".
     */
    public static final String SSO_LOGIN = "ssologin";
}
