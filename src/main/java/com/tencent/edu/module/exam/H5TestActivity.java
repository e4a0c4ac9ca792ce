/*
 * Generic activity that shows a web page in a CourseWebView with the common plugins, usually
 * started through startH5TestActivity with a "url" extra. onCreate picks the URL, records it in
 * webView.urlHistory, loads it decoded, and installs a decor-view layout observer that sends the
 * page keyBoardDidHide when the soft keyboard closes. The back key goes to handleBackPress, which
 * uses the web view's own history. In one case it instead walks urlHistory by hand in
 * navigateBackInHistory.
 */
package com.tencent.edu.module.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.edu.R;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.module.utils.Utils;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.module.webinfopages.data.CommonShare;
import com.tencent.edu.webview.plugin.WebViewPluginEngine;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;

import org.json.JSONObject;

import java.net.URLDecoder;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
/**
 * 通用H5页面Activity
 */
public class H5TestActivity extends BaseActivity {

    private LinearLayout container = null;

    /**
     * Package-private; taken from the layout in initViews and nulled in onDestroy, so every later
     * use checks for null.
     */
    CourseWebView webView;

    private CommonShare share = null;
    private EditText input = null;
    public static final String MAILBOX_URL = "http://mobileapp.course-site.example/mobileapp/mailbox.html?_bid=283";

    /**
     * Stores the URL under the "url" key that onCreate reads.
     */
    public static void startH5TestActivity(Context context, String url) {
        Intent intent = new Intent(context, H5TestActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the web view from its container before the reference is dropped.
        if (null != container && null != webView) {
            container.removeView(webView);
        }
        if (null != webView) {
            webView = null;
        }
        if (null != share) {
            share.doDestroy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_h5_test);

        // 从intent中取参数，进入后显示不同的页面
        Intent intent = getIntent();

        // Returning here leaves initViews uncalled and webView null; onResume and handleBackPress
        // check for that, and back then simply finishes.
        if (!Utils.isSafeUnparcelBundle(intent)) {
            return;
        }

        String url = intent.getStringExtra("url");
        // Fallback when no "url" extra is given: the "param" extra is appended to a fixed host.
        if (TextUtils.isEmpty(url)) {
            String param = intent.getStringExtra("param");
            String host = "http://course-site.example/";
            url = host + param;
        }
        intent.getStringExtra("title");

        initViews();
        // The raw, still-encoded URL becomes the first urlHistory entry, which
        // navigateBackInHistory later walks.
        webView.urlHistory.add(url);
        if (null != url) {
            try {
                // Any exception from decoding or loading is swallowed, so the activity stays open
                // with an empty page.
                webView.loadUrlForLocal(URLDecoder.decode(url));
            } catch (Exception e) {
            }
        }

        H5TestActivity.SoftKeyboardUtil observerUtil = new H5TestActivity.SoftKeyboardUtil(this);

        observerUtil.observeSoftKeyboard(this, new H5TestActivity.OnSoftKeyboardChangeListener() {
            @Override
            public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
                // Only transitions to hidden are forwarded; keyboard-shown changes are ignored.
                if (!visible) {
                    // 发送键盘收起事件
                    JSONObject jsonObject = new JSONObject();
                    JSONObject callback = new JSONObject();
                    try {
                        webView.dispatchJsEvent("keyBoardDidHide", jsonObject, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != webView) {
            webView.noticeActivityResume();
        }
    }

    private void initViews() {
        container = (LinearLayout) findViewById(R.id.one_buy_container);
        webView = (CourseWebView) findViewById(R.id.course_web);

        // The engine is bound to this web view and activity, and the common plugin list is
        // registered before the engine is installed.
        WebViewPluginEngine webViewPlugins = new WebViewPluginEngine(webView, this, getApplicationContext());
        webViewPlugins.RegistPlugins(Utils.getWebCommonWebPluginList());
        webView.setPluginEngine(webViewPlugins);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }
        });
    }

    private void handleBackPress() {
        if (null == webView) {
            finish();
            return;
        }
        if (webView.canGoBack()) {
            // goBack is used unless the mailbox page is in urlHistory and the device runs exactly
            // API 19 (KITKAT); then the manual history walk runs, and any exception from it
            // finishes the activity.
            if(!webView.urlHistory.contains(MAILBOX_URL) || Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
                webView.goBack();
            } else {
                try {
                    navigateBackInHistory();
                } catch (Exception e){
                    finish();
                }
            }
        }
        else {
            finish();
        }
    }

    /**
     * Trace: [A,B,B] drops the duplicate to [A,B], drops B and loads A; [A,B,C] drops C, then B,
     * and loads A; [A,B] drops B and loads A; a single entry or an empty list finishes the
     * activity.
     */
    private void navigateBackInHistory() {
        if (webView.urlHistory.size() > 0) {
            if (webView.urlHistory.size() > 1) {
                // 有一页以上的history记录
                boolean isRepeatBackUrl = false;
                if (webView.urlHistory.get(webView.urlHistory.size() - 1).equals(webView.urlHistory.get(webView.urlHistory.size() - 2))) {
                    isRepeatBackUrl = true;
                    webView.urlHistory.remove(webView.urlHistory.size() - 1);
                }
                if (!isRepeatBackUrl && webView.urlHistory.size() > 2) {
                    // 先移除当前页，再移除上一页
                    webView.urlHistory.remove(webView.urlHistory.size() - 1);
                }
                webView.urlHistory.remove(webView.urlHistory.size() - 1);
                webView.loadUrl(webView.urlHistory.get(webView.urlHistory.size() - 1));
            }
            else        // 只有当前一页
            {
                finish();
            }
        }
        else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and returns true; other keys fall through to the default
        // handling.
        boolean isHandled = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBackPress();
                isHandled = true;
                break;
            default:
                break;
        }

        if (!isHandled) {
            return super.onKeyDown(keyCode, event);
        }

        return isHandled;
    }

    public static class SoftKeyboardUtil {
    	final H5TestActivity activity;

    	public SoftKeyboardUtil(H5TestActivity activity) {
    		this.activity = activity;
    	}

    	public void observeSoftKeyboard(Activity activity
    			, final OnSoftKeyboardChangeListener listener) {
    		final View decorView = activity.getWindow().getDecorView();
    		decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
    			// Starts at -1, so the first layout pass with a non-negative height always
    			// reports.
    			int previousKeyboardHeight = -1;

    			@Override
    			public void onGlobalLayout() {

    				Rect rect = new Rect();
    				decorView.getWindowVisibleDisplayFrame(rect);
    				// Keyboard height is the part of the decor view outside the visible frame:
    				// decor 2000 with visible 1200 gives 800 and ratio 0.6, so visible; a visible
    				// height of 2000 gives 0 and ratio 1.0, so hidden.
    				int displayHeight = rect.bottom - rect.top;
    				int height = decorView.getHeight() - displayHeight;
    				// Reports only on a height change, so repeated layouts with the keyboard
    				// unchanged do not fire again.
    				if (previousKeyboardHeight != height) {
    					boolean hide = (double) displayHeight / decorView.getHeight() > 0.8;
    					listener.onSoftKeyBoardChange(height, !hide);
    				}
    				previousKeyboardHeight = height;
    			}
    		});
    	}
    }

    public interface OnSoftKeyboardChangeListener {
    	void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
    }
}
