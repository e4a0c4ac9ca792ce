package com.tencent.edu.webview.config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.edu.webview.csc.OperationUrlWhitelistMgr;

import java.util.List;
import java.util.Locale;

/**
 * Which pages may call the app's JS commands. Local pages (files, offline packages) always may;
 * web pages may when their host matches the configured operation whitelist. While no whitelist is
 * configured, web pages over http(s) are not restricted.
 */
public class AuthorizeConfig {
    private static volatile AuthorizeConfig instance;
    private final Context context;

    private AuthorizeConfig(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static AuthorizeConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (AuthorizeConfig.class) {
                if (instance == null) {
                    instance = new AuthorizeConfig(context);
                }
            }
        }
        return instance;
    }

    /**
     * Whether pattern names host: "a.com" matches a.com and its subdomains, "*.a.com" and ".a.com"
     * only subdomains. A pattern may also be a whole url.
     */
    public static boolean isDomainMatch(String pattern, String host) {
        if (TextUtils.isEmpty(pattern) || TextUtils.isEmpty(host)) {
            return false;
        }
        String p = pattern.trim().toLowerCase(Locale.ROOT);
        if (p.contains("://")) {
            String h = Uri.parse(p).getHost();
            if (h == null) {
                return false;
            }
            p = h;
        }
        String h = host.toLowerCase(Locale.ROOT);
        if (p.startsWith("*.")) {
            return h.endsWith(p.substring(1));
        }
        if (p.startsWith(".")) {
            return h.endsWith(p);
        }
        return h.equals(p) || h.endsWith("." + p);
    }

    /**
     * Whether the page at url may run cmd ("module.method").
     */
    public boolean hasCommandRight(String url, String cmd) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("file".equalsIgnoreCase(scheme)) {
            return true;
        }
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        List<String> whitelist = OperationUrlWhitelistMgr.getInstance().getMatchUrls();
        if (whitelist == null) {
            return true;
        }
        String host = uri.getHost();
        for (String pattern : whitelist) {
            if (isDomainMatch(pattern, host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The offline package check type configured for url ("1" skips the check), or "" when none is.
     */
    public String getCheckUpType(String url) {
        return "";
    }
}
