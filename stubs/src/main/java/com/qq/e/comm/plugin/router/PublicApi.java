// Stand-in for the ad SDK (GDT/Tangram; not served; it never delivers an ad): only the members the app calls.
package com.qq.e.comm.plugin.router;

import android.content.Context;

import com.qq.e.comm.plugin.webview.inner.IInnerWebView;

import org.json.JSONObject;

/** The module interfaces the ad plugin offers. */
public interface PublicApi {
    interface DeviceInfoApi {
        String getBuildModel();
    }

    interface WebViewApi {
        /** The ad plugin's web view for an ad, or null when none can be made. */
        IInnerWebView buildInnerWebView(Context context, JSONObject adData);
    }
}
