// Stand-in for the ad SDK (GDT/Tangram; not served; it never delivers an ad): only the members the app calls.
package com.qq.e.comm.plugin.router;

import android.content.Context;
import android.os.Build;

import com.qq.e.comm.plugin.webview.inner.IInnerWebView;

import org.json.JSONObject;

/**
 * Finds the ad plugin's module implementations. The plugin is not here: device info is read from
 * the platform, and no ad web view can be made.
 */
public class PublicApiHelper {
    @SuppressWarnings("unchecked")
    public static <T> T getModuleApi(Class<T> api) {
        if (api == PublicApi.DeviceInfoApi.class) {
            return (T) new PublicApi.DeviceInfoApi() {
                @Override
                public String getBuildModel() {
                    return Build.MODEL;
                }
            };
        }
        if (api == PublicApi.WebViewApi.class) {
            return (T) new PublicApi.WebViewApi() {
                @Override
                public IInnerWebView buildInnerWebView(Context context, JSONObject adData) {
                    return null;
                }
            };
        }
        return null;
    }
}
