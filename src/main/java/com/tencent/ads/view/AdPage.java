/*
 * Builds a full-screen ad landing page as a RelativeLayout. It has a white title bar with close,
 * title, back and refresh controls, a WebView placed below that bar, a spinning loading image and
 * an error panel. A caller creates the page, may call needStatQuality and setOid, then calls
 * attachToCurrentActivity, which adds the page to the Activity's content and slides it up unless
 * it is inline. loadWebView then either shows the intercept error for a blocked URL or builds and
 * loads a WebView. closeLandingView notifies the listener and slides the page out or removes it at
 * once; removeLandingView tears everything down only once. Helper listener and client classes
 * receive this page, and the package-private fields are reachable by them.
 */
package com.tencent.ads.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ads.service.AdConfigManager;
import com.tencent.ads.service.AdQuality;
import com.tencent.ads.service.AdRequest2;
import com.tencent.ads.service.AdRequestManager;
import com.tencent.ads.service.ErrorReporter;
import com.tencent.ads.utility.AdUtils;
import com.tencent.ads.utility.SLog;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class AdPage extends RelativeLayout {
	/**
	 * Log tag used by the SLog.d and SLog.e calls in this class.
	 */
	private static final String TAG = "AdPage";
	
	public static final int FLAG_DEFAULT = 1;

	/**
	 * Also used as the Activity for attachToCurrentActivity, so it must be an Activity context for
	 * attaching to succeed.
	 */
	Context context;
	private AdPageListener listener;
	
	WebView webView;
	private ImageView loadingImage;
	
	private RelativeLayout.LayoutParams layoutParams;
	/**
	 * Set only by closeLandingView. removeLandingView calls onLandingViewClosed only when this
	 * flag is true.
	 */
	private boolean closed;
	/**
	 * Guards removeLandingView so its teardown runs at most once per attach.
	 * attachToCurrentActivity resets it, and hasLandingView reports its negation.
	 */
	private boolean removed;

	/**
	 * Null unless needStatQuality was called; every use below checks for null first.
	 */
	AdQuality adQuality;

	private String oid;

	/**
	 * When true, the page skips the slide-in and slide-out animations and closeWithAnimation
	 * removes it immediately.
	 */
	boolean inlineMode;
	/**
	 * When true, removeLandingView stops CookieSyncManager syncing.
	 */
	private boolean cookieSyncEnabled;

	private static final String LOADING_TEXT = "正在载入...";
	private static final String ERROR_TEXT = "该页面无法正常访问";
	private static final String PROMOTION_TITLE = "推广页面";
	private static final int MSG_RELOAD = 1000;
	private static final int MSG_LOAD_TIMEOUT = 1003;
    private static final int ANIMATION_DURATION_MS = 200;
	private static final int STATE_LOADED = 1;
	private static final int STATE_ERROR = 2;
	/**
	 * Starts as STATE_LOADED and is set to STATE_ERROR by interceptIfBlocked. showErrorView reads
	 * it to pick the network-error look or the intercept look.
	 */
	int loadState = STATE_LOADED;

	/**
	 * The title bar carries this id so that the WebView and the error panel can be placed BELOW
	 * it.
	 */
	private static final int TITLE_BAR_ID = 99;
	private static final int WEB_VIEW_ID = 101;
	/**
	 * The refresh button carries this id so that the back button can be positioned LEFT_OF it.
	 */
	private static final int REFRESH_BUTTON_ID = 105;//toolbar.refresh.btn.id

	LinearLayout errorLayout;
    private ImageView errorImage;

	TextView titleText;
	ImageButton refreshButton;
	ImageButton backButton;
	
	private ValueCallback<Uri> uploadMessage;
	private String cameraFilePath;
	String url;
	
	/**
	 * reloadWebView sends MSG_RELOAD here, so reloading happens later in LoadHandler instead of
	 * inside the caller.
	 */
	Handler handler = new LoadHandler(this);

	private AdServiceHandler serviceHandler;

	public AdPage(Context context, AdPageListener listener, boolean isInlineMode, boolean enableCookieSync, AdServiceHandler adServiceHandler) {
		super(context);
		this.context = context;
		this.listener = listener;
		this.inlineMode = isInlineMode;
		this.cookieSyncEnabled = enableCookieSync;
		this.serviceHandler = adServiceHandler;
		init();
	}

	private ImageButton createImageButton(String resName) {
		ImageButton button = new ImageButton(context);
		button.setBackgroundColor(Color.TRANSPARENT);
		// The image set by setBackgroundDrawable replaces the transparent color set just above.
		button.setBackgroundDrawable(AdUtils.loadDrawable(resName, 1f));

		return button;
	}

	private void init() {
		// Must run before setupLayout because the title bar sizes are multiplied by
		// AdUtils.density.
		AdUtils.initDisplay(context);

		setupLayout();
	}

	private RotateAnimation createLoadingAnimation() {
		// Turns a full circle around the view's own center every 2 seconds and repeats forever.
		// The linear interpolator keeps the rotation speed constant.
		RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(2 * 1000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setInterpolator(new LinearInterpolator());

		return animation;
	}

	final boolean isTadmindClickEnabled(String url) {
		// Returns true only when AdUtils.getExtra yields exactly "true" for the "tadmindclick"
		// key; null or any other value gives false.
		String value = AdUtils.getExtra(url, "tadmindclick");
		return "true".equals(value);
	}
	
	private void setupLayout() {
		setBackgroundColor(Color.WHITE);

		// Touches on the page background go to TouchListener, which is given this page.
		OnTouchListener touchListener = new TouchListener(this);
		setOnTouchListener(touchListener);

		createTitleBar();

		// These shared parameters fill the area under the title bar; showErrorView later uses them
		// for the error panel.
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
	}

	private boolean interceptIfBlocked(String url) {
		// For a blocked URL, the state is switched before showErrorView is called, so the panel
		// shows the intercept image and title instead of the network-error one.
		if (AdUtils.isBlocked(url)) {
			loadState = STATE_ERROR;
			showErrorView();
			return true;
		}
		return false;
	}
	
	final void showLoadingImage() {
		// Created and added only once; later calls reuse the same view.
		if(loadingImage == null) {
			Drawable drawable = AdUtils.loadDrawable("images/ad_img_load.png", 1f);

			loadingImage = new ImageView(context);
			loadingImage.setImageDrawable(drawable);
			
			RelativeLayout.LayoutParams loadingImageLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			loadingImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			addView(loadingImage, loadingImageLayoutParams);
		}

		// isShown is also false while the page itself is not on screen, so in that case the image
		// is made visible again and the spin restarts.
		if (!loadingImage.isShown()) {
			loadingImage.setVisibility(View.VISIBLE);
			loadingImage.bringToFront();
			
			RotateAnimation loadingImageAnimation = createLoadingAnimation();
			loadingImage.startAnimation(loadingImageAnimation);
		}
		
	}
	
	final void hideLoadingImage() {
	    // Does nothing before the first showLoadingImage, because loadingImage is still null then.
	    if(loadingImage != null) {
    		if (loadingImage.isShown()) {
    			loadingImage.clearAnimation();
    			loadingImage.setVisibility(View.GONE);
    		}
		}
	}

	private void createTitleBar() {
		// 顶部Bar
		RelativeLayout topBar = new RelativeLayout(context);
		topBar.setId(TITLE_BAR_ID);
		topBar.setBackgroundColor(Color.WHITE);

		// Example: with a density of 2.0, the bar is 90 px tall and its bottom line is 4 px.
		RelativeLayout.LayoutParams topBarLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (45 * AdUtils.density));
		topBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		addView(topBar, topBarLayoutParams);

		// 顶部横线
		TextView topLine = new TextView(context);

		RelativeLayout.LayoutParams topLineLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (2 * AdUtils.density));
		topLineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		topLine.setBackgroundDrawable(AdUtils.loadDrawable("images/ad_title_line.png", 1f));

		topBar.addView(topLine, topLineLayoutParams);

		ImageButton closeButton = createImageButton("images/ad_close.png");
		// The icon does not consume taps, so touches on it reach closeRelativeLayout, whose 24 dp
		// square is the actual click target.
		closeButton.setClickable(false);
		RelativeLayout.LayoutParams layoutParamsClose = 
			new RelativeLayout.LayoutParams((int)(18 * AdUtils.density),(int)(18 * AdUtils.density));
		layoutParamsClose.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		RelativeLayout closeRelativeLayout = new RelativeLayout(context);
		closeRelativeLayout.addView(closeButton, layoutParamsClose);
		closeRelativeLayout.setOnClickListener(new CloseClickListener(this));

		int edge = (int)(24 * AdUtils.density);
		RelativeLayout.LayoutParams layoutParamsCloseRelative = 
			new RelativeLayout.LayoutParams(edge,edge);
		layoutParamsCloseRelative.leftMargin = edge;
		layoutParamsCloseRelative.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParamsCloseRelative.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		topBar.addView(closeRelativeLayout, layoutParamsCloseRelative);
	
		// 标题
		FrameLayout titleContainer = new FrameLayout(context);

		titleText = new TextView(context);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		titleText.setSingleLine();
		titleText.setEllipsize(TruncateAt.END);
		titleText.setGravity(Gravity.CENTER);
		titleText.setText(LOADING_TEXT);
		titleText.setTextColor(Color.rgb(26, 26, 26));

		FrameLayout.LayoutParams titleTextParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleTextParams.gravity = Gravity.CENTER;
		titleContainer.addView(titleText, titleTextParams);

		RelativeLayout.LayoutParams titleContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// The 88 dp margins on both sides leave room for the close button on the left and the back
		// and refresh buttons on the right, while the title stays centered.
		titleContainerParams.leftMargin = (int) (88 * AdUtils.density);
		titleContainerParams.rightMargin = (int) (88 * AdUtils.density);
		titleContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		topBar.addView(titleContainer, titleContainerParams);

		// 刷新按钮
		refreshButton = createImageButton("images/ad_refresh.png");
		refreshButton.setId(REFRESH_BUTTON_ID);
		// Hidden until other code makes it visible.
		refreshButton.setVisibility(View.GONE);
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		refreshButton.setTag(false);
		
		RelativeLayout.LayoutParams refreshButtonLayoutParams = 
			new RelativeLayout.LayoutParams((int) (24 * AdUtils.density), 
			(int) (22 * AdUtils.density));
		refreshButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		refreshButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		refreshButtonLayoutParams.setMargins(0, 0, edge, 0);

		topBar.addView(refreshButton, refreshButtonLayoutParams);
		

		// 返回按钮
		backButton = createImageButton("images/ad_back.png");
		
		RelativeLayout.LayoutParams backRelativeLayoutParams = 
			new RelativeLayout.LayoutParams((int)(22 * AdUtils.density), (int) (22 * AdUtils.density));
		backRelativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backRelativeLayoutParams.addRule(RelativeLayout.LEFT_OF, REFRESH_BUTTON_ID);
		backRelativeLayoutParams.setMargins(0, 0, (int)(20 * AdUtils.density), 0);
		topBar.addView(backButton, backRelativeLayoutParams);
		
		backButton.setOnClickListener(new BackClickListener(this));
		backButton.setVisibility(View.GONE);
	}

	/**
	 * 发送统计请求
	 * 
	 */
	final void sendStatRequest() {
		// Nothing is sent unless setOid supplied a non-empty id. The same id fills both the mid
		// and oid parameters, and the request is posted to the configured URL through the
		// AdRequestManager queue.
		if (!TextUtils.isEmpty(oid)) {
			String id = oid;

			AdRequest2 postRequest = new AdRequest2();
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("actid", "16001");
			params.put("mid", id);
			params.put("oid", id);
			postRequest.setParams(params);
			postRequest.setUrl(AdConfigManager.getInstance().getUrl());
			postRequest.setPost(true);

			AdRequestManager.getInstance().addRequest(postRequest);
		}
	}

	private void setupWebViewClient() {
		webView.setWebViewClient(new PageWebViewClient(this));
	}

	final void showErrorView() {
		hideLoadingImage();

		// The panel is built once and then reused; it uses the shared layoutParams so it sits
		// below the title bar.
		if (errorLayout == null) {
			errorLayout = new LinearLayout(context);
			errorLayout.setGravity(Gravity.CENTER);
			errorLayout.setOrientation(LinearLayout.VERTICAL);
			
			errorImage = new ImageView(context);

			TextView errorText = new TextView(context);

			errorText.setGravity(Gravity.CENTER);
			errorText.setText(ERROR_TEXT);
			errorText.setTextColor(Color.rgb(103, 110, 117));
			// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is 36 raw pixels, not scaled by
			// density; the 75 top margin below is also in pixels.
			errorText.setTextSize(0, 36);

			LinearLayout.LayoutParams errorImageLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			errorLayout.addView(errorImage, errorImageLayoutParams);

			LinearLayout.LayoutParams errorTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			errorTextLayoutParams.topMargin = 75;

			errorLayout.addView(errorText, errorTextLayoutParams);

			addView(errorLayout, layoutParams);
		}

		// Example: if loading was never blocked, the title is cleared and the network-error image
		// is shown. After a blocked URL, the title becomes PROMOTION_TITLE, the intercept image is
		// used, and an existing WebView is hidden with the back button shown.
		if (loadState == STATE_LOADED) {
			titleText.setText(null);
			
			errorImage.setBackgroundDrawable(AdUtils.loadDrawable("images/ad_network_error.png", 1f));
		} else {
			titleText.setText(PROMOTION_TITLE);
			
			if(webView != null) {
				webView.setVisibility(View.GONE);
				
				backButton.setVisibility(View.VISIBLE);
			}
			
			errorImage.setBackgroundDrawable(AdUtils.loadDrawable("images/ad_intercept_error.png", 1f));
		}

		errorLayout.setVisibility(View.VISIBLE);
	}

	private void slideUpIn() {
        // Moves the page from one full own-height below its position up to its resting place.
        // setFillAfter keeps the final position when the animation ends.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, 
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, 
				Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(ANIMATION_DURATION_MS);
        animation.setFillAfter(true);
        
        startAnimation(animation);
	}

    private void closeWithAnimation() {
        if(listener != null) {
        	// The listener is told before the exit animation starts, so it hears about the close
        	// even while the page is still visible.
        	listener.onLandingViewWillClose();
        }
        
		if (!inlineMode) {
		    // Slides the page down by its own height, and the fill-after keeps it off-screen.
		    // AnimationEndListener receives this page and is used in place of an immediate
		    // removal, which only the inline branch does.
		    Animation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		    animation.setDuration(ANIMATION_DURATION_MS);
		    animation.setFillAfter(true);
		    
		    startAnimation(animation);

            animation.setAnimationListener(new AnimationEndListener(this));
		} else {
			removeLandingView();
		}
	}

	final void removeLandingView() {
		// A second call returns right away, so the AdQuality exit, WebView destroy and closed
		// callback never run twice for one attach.
		if (removed) {
			return;
		}
		
		SLog.d(TAG, "doRemove");
		
		removed = true;
		if(adQuality != null) {
			adQuality.exit();
		}
		
		if(getParent() != null) {
			((ViewGroup)getParent()).removeView(this);
		}
		
		// The WebView is taken out of the layout before destroy is called on it.
		removeView(webView);
		removeView(errorLayout);
		
	    if (webView != null) {
	    	webView.destroy();
		}
		
		if(cookieSyncEnabled) {
			// Every Throwable from stopping the cookie sync is swallowed, so the closed callback
			// below still runs.
			try {
				CookieSyncManager.getInstance().stopSync();
			} catch(Throwable ex) {
				
			}
		}

		// Pages removed without a prior closeLandingView call do not report onLandingViewClosed.
		if(listener != null && closed) {
			listener.onLandingViewClosed();
		}
	}
	
	public void attachToCurrentActivity() {
		
		RelativeLayout.LayoutParams basicParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		basicParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		// Re-enables removeLandingView for this new attach.
		removed = false;
		try {
			// A context that is not an Activity throws ClassCastException here. It is caught and
			// passed to ErrorReporter, and the listener is not told the page was presented.
			Activity currentActivity = (Activity) context;
			
			// A View can have only one parent, so the page is detached from any earlier one before
			// addContentView.
			if(getParent() != null ) {
				((ViewGroup) getParent()).removeView(this);
			}
			
			currentActivity.addContentView(this, basicParams);
			
			if(listener != null) {
				listener.onLandingViewPresented();
			}
		} catch (Exception e) {
			ErrorReporter.report(e, "attachToCurrentActivity");
		}
		
		// Runs whether or not attaching succeeded.
		if (!inlineMode) {
			slideUpIn();	
		}
	}

	public void closeLandingView() {
		// Must be set before closeWithAnimation so that the eventual removeLandingView fires
		// onLandingViewClosed.
		closed = true;
		closeWithAnimation();
	}

	public AdQuality getAdQuality() {
		return adQuality;
	}

	public String getCameraFilePath() {
		return cameraFilePath;
	}

	public ValueCallback<Uri> getUploadMessage() {
		return uploadMessage;
	}
	
	public boolean hasLandingView() {
		SLog.d(TAG, "hasLandingView " + (!removed));
		return !removed;
	}

	public void loadWebView(String url) {
		SLog.d(TAG, "loadWebView url: " + url);

		// A blocked URL shows the error panel, and no WebView is created or loaded.
		if (interceptIfBlocked(url)) {
			return;
		}

		showLoadingImage();

		// Timing starts only when needStatQuality was called before this method.
		if (adQuality != null) {
			adQuality.recordStart();
		}
		
		// A fresh WebView is created and added on every call.
		webView = new WebView(context);	

		SLog.d(TAG, "loadWebView url:" + backButton.isShown());

		RelativeLayout.LayoutParams webViewLayoutParams = 
			new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		webViewLayoutParams.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
		addView(webView, webViewLayoutParams);

		webView.setId(WEB_VIEW_ID);

		WebSettings webSettings = webView.getSettings();
		
		try {
			// A failure to enable JavaScript is only logged, and loading continues.
			webSettings.setJavaScriptEnabled(true);
		} catch (Exception e) {
			SLog.e(TAG, e.getMessage());
		}
		webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // 4.4以下的系统需要手动设置数据库路径
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Below API 19 the database path is set by hand to the app's data directory, built
            // from its package name.
            webSettings.setDatabasePath("/data/data/" + this.getContext().getPackageName() + "/databases/");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
		    // 设置支持视频自动播放
            webSettings.setMediaPlaybackRequiresUserGesture(false);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Removes the JavaScript interface registered under this name so page scripts cannot
			// reach it; the call is made only on API 11 and above, where the method is available.
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}

		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setGeolocationEnabled(true);

		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		setupWebViewClient();

		webView.setDownloadListener(new PageDownloadListener(this));


		// Only on API 19 is a blank page loaded before the real URL.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
			webView.loadUrl("about:blank");
		}
		
		
		webView.loadUrl(url);
	}
    
    public void needStatQuality(long adShownTime, int refreshTime) {
		// Replaces any earlier AdQuality. The value passed as refreshTime is stored in its level
		// field.
		adQuality = new AdQuality();
		adQuality.setAdShownTime(adShownTime);
		adQuality.level = refreshTime;
	}

	public void releaseUploadMsg() {
		// Clears the file-upload callback and the camera file path together.
		uploadMessage = null;
		cameraFilePath = null;
	}

	public void reloadWebView() {
		this.handler.sendEmptyMessage(MSG_RELOAD);
	}
	
	public void setOid(String oid) {
		this.oid = oid;
	}
}
