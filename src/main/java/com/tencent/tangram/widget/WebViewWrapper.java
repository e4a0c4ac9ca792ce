/*
 * Adapts an inner web view obtained from the WebViewApi module to the ITGWebView interface.
 * bindAdData stores a position id and ad JSON that create later parses, reports as a trace event
 * and passes to the builder, so it must be called before create to have any effect. Until create
 * succeeds, the delegating methods do nothing, and getView and canGoBack return null and false.
 * The context and the caller's listener are both held weakly. create gives up if the context is
 * gone, and each inner callback looks up the listener when it fires, so the listener may be set
 * before or after create but must be kept alive by the caller.
 */
package com.tencent.tangram.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.qq.e.comm.pi.ITGWebView;
import com.qq.e.comm.pi.TGWebViewListener;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.WeakReferenceUtil;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.webview.inner.IInnerWebView;
import com.qq.e.comm.plugin.webview.inner.InnerWebViewListener;
import com.qq.e.comm.util.GDTLogger;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewWrapper implements ITGWebView {
    /**
     * Null until create builds it, and it stays null if building fails or throws; every delegating
     * method checks it first.
     */
    private IInnerWebView innerWebView;
    /**
     * Weak so the wrapper does not keep the context alive.
     */
    private WeakReference<Context> contextRef;
    /**
     * Null until setInnerWebViewListener is called; each forwarded callback resolves it afresh.
     */
    private WeakReference<TGWebViewListener> listenerRef;

    /**
     * Both are set by bindAdData. adData is expected to be a JSON object string, which create
     * parses.
     */
    private String posId;
    private String adData;

    public WebViewWrapper(Context context) {
        this.contextRef = new WeakReference<Context>(context);
    }

    @Override
    public void bindAdData(String posId, String data) {
        this.posId = posId;
        this.adData = data;
    }

    private void reportTraceEvent(JSONObject jsonObject) {
        // Nothing is reported for an object that JsonUtil rejects.
        if (!JsonUtil.isValid(jsonObject)) {
            return;
        }
        StatParams statEvent = new StatParams();
        // optString returns an empty string for a missing key, so an ad object without traceid or
        // cl still produces an event with empty fields.
        statEvent.setTraceId(jsonObject.optString("traceid"));
        statEvent.setCl(jsonObject.optString("cl"));
        statEvent.setPosId(posId);
        // The position id comes from bindAdData, not from the JSON.
        StatTracer.trackEvent(4003051, 0, statEvent, null);
    }

    @Override
    public boolean canGoBack() {
        // False before create, and also when create failed to build a view.
        return this.innerWebView != null && this.innerWebView.canGoBack();
    }
    @Override
    public void create(){
        // If the context has been collected, nothing is built and innerWebView keeps its prior
        // value.
        if (!WeakReferenceUtil.isAlive(contextRef)) return;
        try {
            JSONObject adObject = null;
            // An empty adData leaves adObject null, and that null goes to both reportTraceEvent
            // and the builder.
            if (!TextUtils.isEmpty(this.adData)) {
                adObject = new JSONObject(adData);
            }
            // Reported before building, so the trace event is sent even when the builder returns
            // null.
            reportTraceEvent(adObject);
            this.innerWebView = PublicApiHelper.getModuleApi(PublicApi.WebViewApi.class).buildInnerWebView(contextRef.get(), adObject);
            // A null result only logs. The listener is not attached, and every later call on the
            // wrapper does nothing.
            if (this.innerWebView == null) {
                GDTLogger.e("create sdk webView failed！");
                return;
            }
            // Each callback looks up the weak listener when the event arrives. A listener replaced
            // later takes effect at once, and a collected listener silently drops the event.
            this.innerWebView.setInnerWebViewListener(new InnerWebViewListener() {
                @Override
                public void onLeftApplication() {
                    TGWebViewListener listener = WeakReferenceUtil.get(listenerRef);
                    if (listener != null) {
                        listener.onThirdAppLaunched();
                    }
                }

                @Override
                public void onLoadError(String url, int errorCode, String description) {
                    TGWebViewListener listener = WeakReferenceUtil.get(listenerRef);
                    if (listener != null) {
                        listener.onLoadError(url, errorCode, description);
                    }
                }

                @Override
                public void onLoadSuccess(String url) {
                    TGWebViewListener listener = WeakReferenceUtil.get(listenerRef);
                    if (listener != null) {
                        listener.onLoadSuccess(url);
                    }
                }

                @Override
                public void onOverrideUrlLoading(String url) {
                    TGWebViewListener listener = WeakReferenceUtil.get(listenerRef);
                    if (listener != null) {
                        listener.onOverrideUrlLoading(url);
                    }
                }

                @Override
                public void onPageFinished(String url) {
                    TGWebViewListener listener = WeakReferenceUtil.get(listenerRef);
                    if (listener != null) {
                        listener.onPageFinished(url);
                    }
                }

                @Override
                public void onPageStarted(String url, Bitmap icon) {
                    TGWebViewListener listener = WeakReferenceUtil.get(listenerRef);
                    if (listener != null) {
                        listener.onPageStarted(url, icon);
                    }
                }

                @Override
                public void onProgressChanged(int newProgress) {
                    TGWebViewListener listener = WeakReferenceUtil.get(listenerRef);
                    if (listener != null) {
                        listener.onProgressChanged(newProgress);
                    }
                }

                @Override
                public void onReceivedError(int errorCode, String description, String failingUrl) {
                    TGWebViewListener listener = WeakReferenceUtil.get(listenerRef);
                    if (listener != null) {
                        listener.onReceivedError(errorCode, description, failingUrl);
                    }
                }

                @Override
                public void onReceivedHttpError(int statusCode, String url) {
                    TGWebViewListener listener = WeakReferenceUtil.get(listenerRef);
                    if (listener != null) {
                        listener.onReceivedHttpError(statusCode, url);
                    }
                }

                @Override
                public void onReceivedTitle(String title) {
                    TGWebViewListener listener = WeakReferenceUtil.get(listenerRef);
                    if (listener != null) {
                        listener.onReceivedTitle(title);
                    }
                }

                @Override
                public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, Intent param) {
                    TGWebViewListener listener = WeakReferenceUtil.get(listenerRef);
                    // Returns false when no listener is alive, so the file chooser request is
                    // reported as not handled.
                    boolean result = false;
                    if (listener != null) {
                        result = listener.onShowFileChooser(filePathCallback, param);
                    }
                    return result;
                }

                @Override
                public void openFileChooser(ValueCallback<Uri> uploadFile, Intent param) {
                    TGWebViewListener listener = WeakReferenceUtil.get(listenerRef);
                    if (listener != null) {
                        listener.openFileChooser(uploadFile, param);
                    }
                }

            });

        } catch (JSONException e) {
            // Malformed adData fails before the builder is called, so no view is created and
            // innerWebView stays as it was.
            GDTLogger.e(e.getMessage());
        } catch (Throwable e) {
            // Any other failure inside the try, such as in the module lookup or while building, is
            // logged instead of propagating to the caller.
            GDTLogger.e(e.getMessage());
        }
    }

    @Override
    public void destroySafely() {
        if (this.innerWebView != null) {
            // Delegates only when a view was built; the field is not cleared afterwards.
            this.innerWebView.destroySafely();
        }
    }

    @Override
    public View getView() {
        // Null until create succeeds, so create must run before the view is added to a layout.
        return this.innerWebView != null ? this.innerWebView.getView() : null;
    }

    @Override
    public void goBack() {
        if (this.innerWebView != null) {
            this.innerWebView.goBack();
        }
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        if (this.innerWebView != null) {
            this.innerWebView.loadData(data, mimeType, encoding);
        }
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (this.innerWebView != null) {
            this.innerWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    @Override
    public void loadUrl(String url) {
        if (this.innerWebView != null) {
            this.innerWebView.loadUrl(url);
        }
    }

    @Override
    public void pauseTimers() {
        if (this.innerWebView != null) {
            this.innerWebView.pauseTimers();
        }
    }

    @Override
    public void reload() {
        if (this.innerWebView != null) {
            this.innerWebView.reload();
        }
    }

    @Override
    public void resumeTimers() {
        if (this.innerWebView != null) {
            this.innerWebView.resumeTimers();
        }
    }

    @Override
    public void setInnerWebViewListener(final TGWebViewListener listener) {
        // Only a weak reference is kept. If the caller drops its own reference, the listener can
        // be collected and events stop arriving.
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        if (this.innerWebView != null) {
            this.innerWebView.evaluateJavascript(script, callback);
        }
    }
}
