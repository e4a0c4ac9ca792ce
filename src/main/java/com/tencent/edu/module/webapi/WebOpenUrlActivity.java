/*
 * Hosts a web page inside a course web view under a configurable title bar, and connects page
 * events to native picture picking, sharing, back handling and reporting. onCreate reads the
 * target URL and styling extras from the launching intent, builds the bar, wires the web view
 * listeners and loads the page. Afterwards the page can restyle the bar, toggle the share and
 * search buttons or turn on confirm-before-leaving through the public methods. Picture requests
 * arrive as ev_get_picture events and open the album or the camera; the result is compressed to
 * base64 on a worker thread and handed to the page's listener function. Share button visibility is
 * kept per URL in a map, so returning to a page restores it.
 */
package com.tencent.edu.module.webapi;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.entity.BitmapBean;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.BitmapUtil;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.SystemProgramUtil;
import com.tencent.edu.commonview.activity.CenterTitleActionBar;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.framework.compat.WindowCompat;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.runtime.IExportedView;
import com.tencent.edu.lapp.runtime.LAppStatusListener;
import com.tencent.edu.module.course.task.zuoyebang.JsPictureParam;
import com.tencent.edu.module.homepage.newhome.mine.RecentCourseViewController;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IntentUtils;
import com.tencent.edu.web.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebOpenUrlActivity extends EduCompatActivity
{
    /**
     * 页面URL地址
     */
    public static final String URL_KEY = "url";

    /**
     * 页面的标题信息
     */
    public static final String TITLE_KEY = "title";

    /**
     * 导航标题的颜色
     */
    public static final String NAV_TITLE_COLOR_KEY = "navigationbartitlecolor";

    /**
     * 导航的背景色
     */
    public static final String NAV_BAR_COLOR_KEY = "navigationbarcolor";

    /**
     * 右上角按钮的标题信息
     */
    public static final String NAV_RIGHT_TITLE_KEY = "navigationbarrighttitle";

    /**
     * 右上角按钮的标题颜色
     */
    public static final String NAV_RIGHT_TITLE_COLOR_KEY = "navigationbarrighttitlecolor";

    /**
     * 右上角按钮的事件URL
     */
    public static final String NAV_RIGHT_EVENT_URL_KEY = "navigationbarrighteventurl";

    /**
     * 后退按钮的样式
     */
    public static final String NAV_BACK_BUTTON_STYLE_KEY = "navigationbarbackbuttonstyle";

    /**
     * 导航条底部阴影显示
     */
    public static final String NAV_SHADOW_SHOW_KEY = "navigationbarshadowshow";

    /**
     * WebView的背景色
     */
    public static final String WEBVIEW_BG_COLOR_KEY = "webviewbackgroundcolor";

    /**
     * 右上角按钮的事件ID
     */
    public static final String NAV_RIGHT_EVENT_ID_KEY = "navigationbarrighteventid";

    /**
     * 右上角按钮文字是否显示
     */
    public static final String NAV_RIGHT_TITLE_SHOW_KEY = "navigationbarrighttitleshow";

    /**
     * WebView加载的特殊策略
     */
    public static final String OPERATE_STRATEGY_KEY = "operate_strategy";

    /**
     * 点击返回后是否直接退出该页面的标志key
     */
    public static final String DIRECT_CLOSE_KEY = "direct_close";

    /**
     * 是否禁止通过H5页面的标题发出后再更新标题
     */
    public static final String FORBID_UPDATE_TITLE_KEY = "forbid_update_title";


    private static final String TAG = "WebOpenUrl";
    /**
     * Target address. onCreate may append push tracking parameters to it, and it is URL-decoded
     * before loading.
     */
    protected String url;
    protected CourseWebView webView;
    protected CenterTitleActionBar centerActionBar;
    protected TextView titleView;
    protected RelativeLayout noticerLayout;
    // 用来显示web全屏播放
    private FrameLayout fullScreenContainer;
    private LinearLayout actionBarRootLayout;

    private LoadingPageLayoutView loadingPageView;

    /**
     * WebOpenUrlActivity操作代理
     */
    private IWebViewOperateStrategy operateStrategy;

    /**
     * When true, a back action first sends the JS back event and shows a confirmation dialog built
     * from the dialog fields below. setInputMode sets all of these fields together.
     */
    private boolean inputMode;
    private String dialogTitle;
    private String dialogMessage;
    private String dialogOkText;
    private String dialogCancelText;
    /**
     * Report page name used by reportClickEvent; click reports are dropped while it is empty.
     */
    private String pageName;
    /**
     * When true, back skips the web view history and closes the page.
     */
    private boolean directClose;

    /**
     * URL of the last page that finished loading, used as the key by changeUrlShareState. It stays
     * null until the first page finishes, and a HashMap accepts null as a key.
     */
    private String currentUrl;
    private boolean forbidUpdateTitle;  // 是否禁止通过H5页面的标题发出后再更新标题
    private Map<String, ShareState> shareStateMap = new HashMap<>();       // 记录每个 URL 的分享按钮是否显示

    /**
     * Holds the normal and immersive bar styles. applyIntentNavigationStyle and
     * setNavigationBarStyle draw a style on the bar directly only when the presenter is not in
     * immersive mode.
     */
    private ImmersivePresenter immersivePresenter;

    /**
     * Shared back path for the bar's back button and the hardware back key. Outside input mode it
     * leaves at once through goBackOrFinish. In input mode it sends evtBackBtnClick to the page,
     * reports a return click and asks for confirmation, using the standard ok and cancel strings
     * when no button text was given.
     */
    private void handleBackPressed() {
        AndroidUtil.hideInput(this);
        centerActionBar.restoreViewStatusIfNeed();
        if (!inputMode) {
            goBackOrFinish();
            return;
        }
        webView.dispatchJsEvent("evtBackBtnClick", new JSONObject(), new JSONObject());
        reportClickEvent("return", null);
        final EduCustomizedDialog alertDialog = DialogUtil.createDialog(this, dialogMessage, dialogTitle,
                !TextUtils.isEmpty(dialogOkText) ? dialogOkText : getString(R.string.ok),
                !TextUtils.isEmpty(dialogCancelText) ? dialogCancelText : getString(R.string.cancel),
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                        // Confirm button: reports giveup with ver2 2 and then leaves the page.
                        dialog.dismiss();
                        reportClickEvent("giveup", "2");
                        goBackOrFinish();
                    }
                }, new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                        // Cancel button: reports giveup with ver2 1 and keeps the page open.
                        dialog.dismiss();
                        reportClickEvent("giveup", "1");
                    }
                });
        alertDialog.show();
    }

    /**
     * Copies extras carried by a local-scheme URI onto the launching intent. An empty URI is
     * skipped and a parse failure is only logged, so the activity still starts with the URL extra
     * alone.
     */
    private static void extractLocalUriExtras(Intent intent, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        try {
            LocalUri.extractExtraToIntent(intent, Uri.parse(uri));
        } catch (Exception e) {
            LogUtils.e(TAG, "parseUri error : " + e.getMessage());
        }
    }

    /**
     * Sends a click report for pageName with the given module. ver2 is added to the custom data
     * only when non-empty. Nothing is sent when there is no page name or no report info.
     */
    private void reportClickEvent(String module, String ver2) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        ReportExtraInfo info = AutoReportMgr.getReportExtraInfo(this);
        if (info != null) {
            info.setEventCode("click");
            info.setPage(pageName);
            info.setModule(module);
            if (!TextUtils.isEmpty(ver2)) {
                Map<String, String> dataMap = info.getCustomDatas();
                if (dataMap == null) {
                    dataMap = new HashMap<>();
                }
                dataMap.put("ver2", ver2);
                info.setCustomDatas(dataMap);
            }
            Report.autoReportData(info);
        }
    }

    /**
     * Page report sent on each page start (isPaint true, event pagepaint) and each page finish
     * (pageview). The push id and source are copied from the launching intent when present, and
     * sourcetype is always set to apppush.
     */
    private void reportPageEvent(boolean isPaint) {
        ReportExtraInfo info = AutoReportMgr.getReportExtraInfo(this);
        if (info != null) {
            info.setEventCode(isPaint ? "pagepaint" : "pageview");
            Map<String, String> dataMap = info.getCustomDatas();
            if (dataMap == null) {
                dataMap = new HashMap<>();
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("pushid"))) {
                dataMap.put("ver2", getIntent().getStringExtra("pushid"));
            }
            String sourceFrom = getIntent().getStringExtra("from");
            if (!TextUtils.isEmpty(sourceFrom)) {
                dataMap.put("sourcefrom", getIntent().getStringExtra("from"));
            }
            dataMap.put("sourcetype", "apppush");
            info.setCustomDatas(dataMap);
            Report.autoReportData(info);
        }
    }

    /**
     * Reports push_h5 with ver1 as a URL and ver2 as the stage: 1 on start, 2 on finish, and 3 on
     * error with the error text as ver3. Custom data is attached only when ver2 is non-empty, and
     * every caller here supplies it.
     */
    private void reportPushH5Event(String ver1, String ver2, String ver3) {
        ReportExtraInfo info = AutoReportMgr.getReportExtraInfo(this);
        if (info != null) {
            info.setEventCode("push_h5");
            if (!TextUtils.isEmpty(ver2)) {
                Map<String, String> dataMap = info.getCustomDatas();
                if (dataMap == null) {
                    dataMap = new HashMap<>();
                }
                dataMap.put("action", "pageview");
                dataMap.put("ver1", ver1);
                dataMap.put("ver2", ver2);
                dataMap.put("ver3", ver3);
                info.setCustomDatas(dataMap);
            }

            Report.autoReportData(info);
        }
    }

    /**
     * Source and size limits of the current picture request. It is created on the first request
     * and reused afterwards, and the compress methods read it on a worker thread.
     */
    private JsPictureParam pictureParam;
    /**
     * Page function that receives the image result or the no-permission result; each new picture
     * request replaces it.
     */
    private IFunction pictureCallback;

    /**
     * Album result path. A missing intent or data URI shows a toast and sends nothing back to the
     * page.
     */
    private void handlePickedImage(Intent data) {
        Uri originUri = (data == null) ? null : data.getData();
        if (originUri == null) {
            ToastUtil.showToast("选择文件失败");
            return;
        }
        compressAndSendImageUri(originUri);
    }

    /**
     * Absolute path of the file handed to the camera. It is set just before the capture intent is
     * sent and read when the result returns.
     */
    private String mTakePicturePath;

    /**
     * Camera result path. The image is read from the file prepared in onPictureSourceChosen, so an
     * empty path means no capture was set up here.
     */
    private void handleTakenPicture() {
        if (TextUtils.isEmpty(mTakePicturePath)) {
            EduLog.e(TAG, "mTakePicturePath is empty");
            return;
        }
        compressAndSendImagePath(mTakePicturePath);
    }

    /**
     * Builds the initial bar style from intent extras. Colours override the NavigationBarStyleInfo
     * defaults only when non-empty. The right title shows by default: an absent or empty show flag
     * gives true, and any other value gives true only for yes, so no gives false. The style is
     * always stored as the normal style but drawn now only when the presenter is not immersive.
     */
    private void applyIntentNavigationStyle(Intent intent) {
        if (intent == null) {
            return;
        }
        String title = intent.getStringExtra(TITLE_KEY);
        String navigationBarTitleColor = intent.getStringExtra(NAV_TITLE_COLOR_KEY);
        String navigationBarColor = intent.getStringExtra(NAV_BAR_COLOR_KEY);
        String rightTitle = intent.getStringExtra(NAV_RIGHT_TITLE_KEY);
        String rightTitleColor = intent.getStringExtra(NAV_RIGHT_TITLE_COLOR_KEY);
        String rightEventUrl = intent.getStringExtra(NAV_RIGHT_EVENT_URL_KEY);
        String backButtonStyle = intent.getStringExtra(NAV_BACK_BUTTON_STYLE_KEY);
        String shadowShow = intent.getStringExtra(NAV_SHADOW_SHOW_KEY);
        // Defaults to 0, which applyNavigationBarStyle treats as no event id because it forwards
        // only ids above zero.
        int eventId = intent.getIntExtra(NAV_RIGHT_EVENT_ID_KEY, 0);
        forbidUpdateTitle = intent.getBooleanExtra(FORBID_UPDATE_TITLE_KEY,false);
        String showRightTitle = "";
        if (intent.hasExtra(NAV_RIGHT_TITLE_SHOW_KEY)) {
            showRightTitle = intent.getStringExtra(NAV_RIGHT_TITLE_SHOW_KEY);
        }
        NavigationBarStyleInfo styleInfo = new NavigationBarStyleInfo();
        styleInfo.title = title;
        if (!TextUtils.isEmpty(navigationBarColor)) {
            styleInfo.barColor = navigationBarColor;
        }
        if (!TextUtils.isEmpty(navigationBarTitleColor)) {
            styleInfo.titleColor = navigationBarTitleColor;
        }
        if (!TextUtils.isEmpty(rightTitleColor)) {
            styleInfo.rightTitleColor = rightTitleColor;
        }
        styleInfo.rightTitle = rightTitle;
        styleInfo.rightEventUrl = rightEventUrl;
        styleInfo.backButtonStyle = backButtonStyle;
        styleInfo.shadowShow = shadowShow;
        styleInfo.rightEventId = eventId;
        if (!TextUtils.isEmpty(showRightTitle)) {
            styleInfo.rightTitleShow = showRightTitle.equals("yes");
        } else {
            styleInfo.rightTitleShow = true;
        }

        immersivePresenter.setNormalStyleInfo(styleInfo);
        if (immersivePresenter.isImmersiveMode()) {
            return;
        }

        applyNavigationBarStyle(styleInfo);
    }

    /**
     * Applies the intent style first, then installs the back button handler. The operate strategy
     * gets the first chance to consume the click; otherwise the shared back path runs.
     */
    private void setupBackClickListener(Intent intent) {

        applyIntentNavigationStyle(intent);

        centerActionBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operateStrategy != null && operateStrategy.onBackClick(WebOpenUrlActivity.this)) {
                    // ignore
                } else {
                    WebOpenUrlActivity.this.handleBackPressed();
                }
            }
        });
    }

    /**
     * Compresses the camera file on a worker thread and sends it to pictureCallback, so the
     * callback is invoked off the main thread.
     */
    private void compressAndSendImagePath(final String imagePath) {
        ThreadMgr.getInstance().executeOnSubThread(new Runnable() {
            @Override
            public void run() {

                // Default output box of 1200 by 1200, replaced by the request's limits once any
                // picture request has been seen.
                int outMaxWidth = 1200;
                int outMaxHeight = 1200;

                if (pictureParam != null) {
                    outMaxWidth = pictureParam.outMaxWidth;
                    outMaxHeight = pictureParam.outMaxHeight;
                }
                Bitmap bmp = BitmapUtil.compressSize(imagePath, outMaxWidth, outMaxHeight);
                // A decode failure is only logged, and the page gets no callback in that case.
                if (bmp == null) {
                    EduLog.e("homework", "bitmap为空");
                    return;
                }

                String mimeType = BitmapUtil.getPictureFormat(imagePath);
                // Rotation read from the file's orientation data. Only a positive angle produces a
                // rotated copy, so an upright image is left unchanged.
                int angel = BitmapUtil.parseImageDegree(imagePath);
                if (angel > 0) {
                    bmp = BitmapUtil.rotateBitmap(bmp, angel);
                    Log.i(TAG, "angel=" + angel);
                }

                Log.i(TAG, "Compress bitmap.w=" + bmp.getWidth() + ",h=" + bmp.getHeight());

                // toBase64
                String base64 = BitmapUtil.bitmapToBase64(bmp, mimeType, 70);
                // 返回图片
                // 图片格式
                // {"ret":0,"images":[{"data":base64_data,"imageID":xxx,"match":1}]}
                JSONObject backArgs = new JSONObject();
                // Encoded at quality 70 in the file's own format. imageID carries the file path.
                JSONArray imgs = new JSONArray();
                JSONObject img = new JSONObject();
                // A JSON failure is only printed; the callback still runs with whatever fields
                // were already put.
                try {
                    backArgs.put("ret", 0);
                    img.put("data", base64);
                    img.put("imageID", imagePath);
                    img.put("match", 1);
                    imgs.put(0, img);
                    backArgs.put("images", imgs);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // No callback is made when the page registered no listener.
                if (pictureCallback != null) {
                    EduLog.e("edu_H5WebView", backArgs.toString());
                    pictureCallback.invoke(backArgs);
                }
            }
        });
    }

    /**
     * Same flow as the path version, but it reads through the content resolver, so album URIs
     * without a file path work. The format comes from the decoder's reported MIME type instead of
     * the file name.
     */
    private void compressAndSendImageUri(final Uri uri) {
        ThreadMgr.getInstance().executeOnSubThread(new Runnable() {
            @Override
            public void run() {
                int outMaxWidth = 1200;
                int outMaxHeight = 1200;

                if (pictureParam != null) {
                    outMaxWidth = pictureParam.outMaxWidth;
                    outMaxHeight = pictureParam.outMaxHeight;
                }
                Bitmap bmp = null;
                InputStream is = null;
                BitmapBean bitmapBean = null;
                String mimeType = "";
                int angel = 0;
                // The stream is closed after decoding and again in finally. Any exception while
                // opening or decoding leaves bmp null and ends the task without a callback.
                try {
                    is = getContentResolver().openInputStream(uri);
                    if (is != null) {
                        bitmapBean = BitmapUtil.compressStreamSize(is, outMaxWidth, outMaxHeight);
                        if (bitmapBean != null) {
                            bmp = bitmapBean.bitmap;
                            mimeType = bitmapBean.outMimeType;
                            angel = BitmapUtil.parseImageDegree(is);
                        }
                        is.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                if (bmp == null) {
                    EduLog.e("homework", "bitmap为空");
                    return;
                }
                if (angel > 0) {
                    bmp = BitmapUtil.rotateBitmap(bmp, angel);
                    Log.i(TAG, "angel=" + angel);
                }

                Log.i(TAG, "Compress bitmap.w=" + bmp.getWidth() + ",h=" + bmp.getHeight());

                // Normalises the decoder's MIME type through the same helper the path version
                // uses, before encoding.
                mimeType = BitmapUtil.getPictureFormat(mimeType);
                // toBase64
                String base64 = BitmapUtil.bitmapToBase64(bmp, mimeType, 70);
                // 返回图片
                // 图片格式
                // {"ret":0,"images":[{"data":base64_data,"imageID":xxx,"match":1}]}
                JSONObject backArgs = new JSONObject();
                JSONArray imgs = new JSONArray();
                JSONObject img = new JSONObject();
                try {
                    backArgs.put("ret", 0);
                    img.put("data", base64);
                    // imageID holds the content URI here instead of a path.
                    img.put("imageID", uri);
                    img.put("match", 1);
                    imgs.put(0, img);
                    backArgs.put("images", imgs);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (pictureCallback != null) {
                    EduLog.e("edu_H5WebView", backArgs.toString());
                    pictureCallback.invoke(backArgs);
                }
            }
        });
    }

    /**
     * 带格式的系统显示日期时间, 用于文件名
     */
    private static final String SDF_FMT_FULL = "yyyyMMdd_HHmmss";
    /**
     * 文件前缀
     */
    private static final String APP_STR = "JPEG_";
    /**
     * 文件后缀
     */
    private static final String JPG_STR = ".jpg";

    /**
     * Creates an empty jpg in the app's external pictures directory. Its name is JPEG_ plus the
     * current time plus an underscore, and createTempFile adds a unique part before .jpg. Returns
     * null when creation fails. If the external directory is unavailable and null, createTempFile
     * falls back to the system temp directory.
     */
    public static File createImageFile(Context context) {
        // Create an image file name
        SimpleDateFormat sdf = new SimpleDateFormat(SDF_FMT_FULL);
        String imageFileName = APP_STR + sdf.format(new Date()) + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    JPG_STR,         /* suffix */
                    storageDir      /* directory */

            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Appends push tracking parameters only when a non-empty push_id extra exists, using ? or &
     * depending on whether the URL already has a query. For example, a/b with push_id p1 and
     * sourcefrom s becomes a/b?push_id=p1&sourcefrom=s&sourcetype=apppush, and a/b?x=1 becomes
     * a/b?x=1&push_id=p1&sourcefrom=s&sourcetype=apppush. Values are appended as they are, without
     * encoding.
     */
    private void appendPushParams(Intent intent) {
        if (intent.hasExtra("push_id") && !TextUtils.isEmpty(intent.getStringExtra("push_id"))) {
            if (url.contains("?")) {
                url += "&push_id=" + intent.getStringExtra("push_id")
                        + "&sourcefrom=" + IntentUtils.safeGetStringFromIntent("sourcefrom", getIntent())
                        + "&sourcetype=apppush";
            } else {
                url += "?push_id=" + intent.getStringExtra("push_id")
                        + "&sourcefrom=" + IntentUtils.safeGetStringFromIntent("sourcefrom", getIntent())
                        + "&sourcetype=apppush";
            }
        }
    }

    /**
     * Tells the page the picture request failed, with ret -1 and message no permission. Skipped
     * when no listener is registered.
     */
    private void sendNoPermissionResult() {
        JSONObject backArgs = new JSONObject();
        try {
            if (pictureCallback != null) {
                backArgs.put("ret", -1);
                backArgs.put("msg", "no permission");
                EduLog.e("edu_H5WebView", backArgs.toString());
                pictureCallback.invoke(backArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created in onCreate right after the picture observer is registered; its grant listener
     * routes the camera result to onPictureSourceChosen.
     */
    private PermissionManager permissionManager;
    /**
     * This activity, assigned in onCreate before the picture observer is registered, since the
     * picture handlers use it as their context.
     */
    private Activity self;

    /**
     * Asks for the camera permission with an explanatory string, under request code REQ_PERM_CAM.
     */
    private void requestCameraPermission(){
        // 请求摄像头权限
        permissionManager.checkCameraPermission(self, self.getString(R
                .string.permission_detail_camera_picture), REQ_PERM_CAM);
    }

    /**
     * Starts the page from an activity context. The URL is stored under URL_KEY and any local-URI
     * extras are copied across.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebOpenUrlActivity.class);
        intent.putExtra(URL_KEY, url);
        extractLocalUriExtras(intent, url);
        context.startActivity(intent);
    }

    /**
     * Variant for non-activity contexts. Android requires FLAG_ACTIVITY_NEW_TASK to start an
     * activity from outside an activity.
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, WebOpenUrlActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        extractLocalUriExtras(intent, url);
        context.startActivity(intent);
    }

    /**
     * Leaves one step. It goes back in web history unless directClose is set or there is no
     * history. Otherwise the operate strategy may consume the action, and the activity finishes
     * only if it does not.
     */
    private void goBackOrFinish() {
        if (!directClose && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        if (operateStrategy != null && operateStrategy.onBackClick(WebOpenUrlActivity.this)) {
            return;
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the page receives no callback for them.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 2: 从相册选择图片, 1: 拍照
        if (requestCode == 2) {
            // Code 2 carries the chosen album URI in data. Code 1 returns from the camera, whose
            // image is in the file prepared earlier and not in data.
            handlePickedImage(data);
        } else if (requestCode == 1) {
            handleTakenPicture();
        }
    }

    /**
     * Request codes checked by the grant listener in initPermissionManager.
     */
    private static final int REQ_PERM_CAMERA_PICTURE = 2;

    private static final int REQ_PERM_PICK_IO = 3;
    private static final int REQ_PERM_CAM = 4001;

    /**
     * Receives picture requests from the page bridge. Requests that arrive while the activity is
     * stopped, between onStop and the next onResume, are dropped.
     */
    private final EventObserver pictureEventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object args) {
            if ("ev_get_picture".equals(key) && !stopped) {
                handlePictureRequest(args);
            }
        }
    };

    /**
     * Camera branch after the permission result. Source 0, which equals
     * PackageManager.PERMISSION_GRANTED, prepares a file and launches capture; any other value
     * sends the no-permission result. A file that cannot be created shows a toast and sends
     * nothing back.
     */
    private void onPictureSourceChosen(int source) {
        if (source == 0) {
            File image = createImageFile(self);
            if (image == null) {
                ToastUtil.showToast("创建图片失败");
                return;
            }
            mTakePicturePath = image.getAbsolutePath();
            SystemProgramUtil.dispatchTakePictureIntent(self, image);
        } else {
            sendNoPermissionResult();
        }
    }

    /**
     * Stores the listener, then launches the album for source 0 (also the default) and requests
     * camera permission for any other source. The size limits are read after the launch but within
     * the same call, so they are set before the activity result can arrive on the main thread.
     * Without a data map the listener is stored and nothing is launched. Arguments that are not an
     * exported map are ignored.
     */
    private void handlePictureRequest(Object args) {
        if (args instanceof IExportedMap) {
            IExportedMap argsMap = (IExportedMap) args;
            IExportedMap dataMap = argsMap.getExportedMap("data");
            pictureCallback = argsMap.getFunction("listener");
            if (pictureParam == null) {
                pictureParam = new JsPictureParam();
            }
            if (dataMap == null) {
                return;
            }
            pictureParam.source = dataMap.getInt("source", 0);
            if (pictureParam.source == 0) {
                SystemProgramUtil.pickPicture(self);
            } else {
                requestCameraPermission();
            }

            pictureParam.max = dataMap.getInt("max", 0);
            pictureParam.inMinWidth = dataMap.getInt("inMinWidth", 0);
            pictureParam.inMinHeight = dataMap.getInt("inMinHeight", 0);
            // Missing limits are stored as 0, and the compress methods pass these values on
            // instead of their 1200 defaults.
            pictureParam.outMaxWidth = dataMap.getInt("outMaxWidth", 0);
            pictureParam.outMaxHeight = dataMap.getInt("outMaxHeight", 0);
            pictureParam.urlOnly = dataMap.getBoolean("urlOnly", false);
            EduLog.d("edu_H5WebView", pictureParam.toString());
        }
    }

    /**
     * Paired with unInit, which removes the same observer in onDestroy.
     */
    private void registerPictureObserver() {
        EventMgr.getInstance().addEventObserver("ev_get_picture", pictureEventObserver);
    }

    /**
     * Only REQ_PERM_CAMERA_PICTURE results reach onPictureSourceChosen, which receives the first
     * entry of grantResults.
     */
    private void initPermissionManager() {
        permissionManager = new PermissionManager();
        permissionManager.registerGrantObserver(new PermissionManager.GrantListener() {
            @Override
            public void onGrant(int requestCode, String permissions[], int[] grantResults) {
                if (requestCode == REQ_PERM_PICK_IO) {
                } else if (requestCode == REQ_PERM_CAMERA_PICTURE) {
                    onPictureSourceChosen(grantResults[0]);
                }
            }
        });
    }

    private void initImmersivePresenter() {
        immersivePresenter = new ImmersivePresenter(this);
    }

    /**
     * Finds the views and wires the web view listeners. Here url is the decoded start address; the
     * reload button and the error report both use it, not the page that failed.
     */
    private void initViews(final String url) {
        actionBarRootLayout = (LinearLayout) findViewById(R.id.webview_actionbar_root_layout);
        webView = (CourseWebView) findViewById(R.id.webview_actionbar_coursewebview);
        fullScreenContainer = (FrameLayout) findViewById(R.id.id_web_full);

        loadingPageView = (LoadingPageLayoutView) findViewById(R.id.webview_actionbar_loading_page);
        loadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
        loadingPageView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                // Reload proceeds only when the network is available. Otherwise the failed state
                // stays and the web view is kept hidden.
                if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    loadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
                    // 失败的时候需要让webView 是隐藏的
                    webView.setVisibility(View.GONE);
                } else {
                    if (webView != null) {
                        loadingPageView.setPageState(LoadingPageLayoutView.PageState.Invisible);
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    }
                }
            }
        });
        loadingPageView.setVisibility(View.INVISIBLE);

        webView.initRequestHandler();
        webView.setPageStatusListener(new LAppStatusListener() {
            @Override
            public void onPageFinished(IExportedView view, String url) {
                // Records the finished page as currentUrl, then restores or captures its share
                // state.
                reportPushH5Event (url,"2","");
                reportPageEvent(false);
                currentUrl = url;
                recordPageShareState(view,url);
            }

            @Override
            public void onPageStarted(IExportedView view, String url, Bitmap favicon) {
                reportPushH5Event (url,"1","");
                reportPageEvent(true);
                // A URL seen for the first time starts with the share button hidden. Known URLs
                // get their saved state back when they finish loading.
                ShareState shareState = shareStateMap.get(url);
                if (shareState == null) {
                    showShareButton(false);
                }
            }

            @Override
            public void onReceivedError(IExportedView view, int errorCode, String description, String failingUrl) {
                // Reports the start URL from initViews, not failingUrl, with the error description
                // as ver3.
                reportPushH5Event (url,"3",description);
                loadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
                // 失败的时候需要让webView 是隐藏的
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onProgressChanged(IExportedView view, long newProgress, long duration) {
            }

            @Override
            public void onReceivedTitle(IExportedView view, final String title) {
                // Ignores titles that look like addresses, come from payment pages or are the 404
                // text. Any title is also ignored when the intent forbade title updates. An empty
                // title passes through to setTitle.
                if (!TextUtils.isEmpty(title) && (title.contains("http") ||
                        title.contains("sandbox.pay.qq.com") || title.contains("pay.qq.com") || "404 Not Found".equals(title))) {
                    return;
                }
                if (forbidUpdateTitle) {
                    return;
                }
                setTitle(title);
            }
        });

        // Every scroll change is forwarded to the immersive presenter.
        webView.setScrollChangeListener((scrollX, scrollY, oldScrollX, oldScrollY) ->
                immersivePresenter.onWebViewScrollChange(scrollX, scrollY, oldScrollX, oldScrollY));

        // Full-screen video: the web view is hidden and the player view is moved into
        // fullScreenContainer. Hiding reverses this and empties the container.
        webView.setOnWebFullScreenListener(new X5WebView.WebFullScreenListener() {
            @Override
            public void onHideCustomView() {
                LogUtils.d(TAG, "web request portrait screen");

                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }

                if (fullScreenContainer != null) {
                    fullScreenContainer.setVisibility(View.GONE);
                    fullScreenContainer.removeAllViews();
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                LogUtils.d(TAG, "web request full screen");
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
                if (fullScreenContainer != null) {
                    fullScreenContainer.setVisibility(View.VISIBLE);
                    fullScreenContainer.addView(view);
                }
            }
        });
    }

    /**
     * 记录当前页面的分享按钮的状态
     */
    protected void recordPageShareState(IExportedView view, final String url) {
        // The first finish of a URL records whether the bar currently shows the share button.
        // Later finishes of the same URL re-apply the saved value, which changeUrlShareState may
        // have updated.
        ShareState shareState = shareStateMap.get(url);
        if (shareState == null) {
            shareState = new ShareState();
            shareState.shareBtnShow = centerActionBar.isShareBtnShow();
            shareStateMap.put(url, shareState);
        } else {
            showShareButton(shareStateMap.get(url).shareBtnShow);
        }
    }

    /**
     * Bar style values shared by the intent path, the page path and the immersive presenter.
     * Defaults are an opaque black title on an opaque white bar, style 1 for the back and share
     * buttons, and a visible centre title; rightTitleShow defaults to false.
     */
    public static class NavigationBarStyleInfo {
        String title;
        String titleColor = "#FF000000";
        String barColor = "#ffffffff";

        String rightTitle;
        String rightTitleColor;
        String rightEventUrl;
        String backButtonStyle = "1";
        String shareButtonStyle = "1";
        String shadowShow; // 导航条底部阴影显示
        int rightEventId; // 右上角按钮的事件ID
        boolean rightTitleShow; // 右上角按钮文字是否显示
        boolean titleShow = true; // 中间Title文字是否显示
    }

    /**
     * Hook for subclasses. When it returns false, the share and search icons are not restyled
     * before showing, though their visibility still changes.
     */
    protected boolean shouldShowShareButton() {
        return true;
    }

    /**
     * Draws a style on the bar. Text and colour fields are applied only when non-empty, so a blank
     * value keeps what the bar already shows. Bar colour and title visibility are always applied.
     */
    void applyNavigationBarStyle(final NavigationBarStyleInfo styleInfo) {
        if (styleInfo == null) {
            return;
        }

        if (!TextUtils.isEmpty(styleInfo.title)) {
            centerActionBar.setTitle(styleInfo.title);
        }
        if (!TextUtils.isEmpty(styleInfo.titleColor)) {
            centerActionBar.setTitleColor(styleInfo.titleColor);
        }

        if (!TextUtils.isEmpty(styleInfo.rightTitle)) {
            centerActionBar.setRightTitle(styleInfo.rightTitle, styleInfo.rightTitleShow);
        }
        if (!TextUtils.isEmpty(styleInfo.rightTitleColor)) {
            centerActionBar.setRightTitleColor(styleInfo.rightTitleColor);
        }

        if (!TextUtils.isEmpty(styleInfo.backButtonStyle)) {
            centerActionBar.setBackButtonStyle(styleInfo.backButtonStyle);
        }

        if (!TextUtils.isEmpty(styleInfo.shareButtonStyle)) {
            centerActionBar.setShareButtonStyle(styleInfo.shareButtonStyle);
        }

        centerActionBar.setTitleVisible(styleInfo.titleShow ? View.VISIBLE : View.INVISIBLE);
        setActionBarBackground(styleInfo.barColor);
        setHomeTitleBarBackground(styleInfo.barColor);

        // Only a white bar written in lowercase hex, such as #ffffffff, on a translucent status
        // bar gets dark status icons and a divider. If dark icons are unsupported, the status bar
        // placeholder gets a fixed colour instead. #FFFFFFFF in upper case does not match.
        if (WindowCompat.setStatusBarTranslucent(this) && !TextUtils.isEmpty(styleInfo.barColor) &&
                styleInfo.barColor.contains("ffffffff")) {
            if (!WindowCompat.setStatusBarDarkMode(WebOpenUrlActivity.this, true)) {
                setStatusBarPlaceHolerViewColor("#ff23b8ff");
            }

            setActionBarDividerVisible(true);
        }

        // A shadow flag of no hides the divider, even after the white-bar branch showed it.
        if (!TextUtils.isEmpty(styleInfo.shadowShow) && "no".equals(styleInfo.shadowShow)) {
            setActionBarDividerVisible(false);
        }

        // The right button gets a click handler when it has text or is flagged to show. A click
        // always sends RigthTopBtnTouchedEvent with the event id to the page. The operate strategy
        // may then consume it; otherwise the click jumps to rightEventUrl if one is set.
        if (!TextUtils.isEmpty(styleInfo.rightTitle) || styleInfo.rightTitleShow) {
            centerActionBar.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("eventid", styleInfo.rightEventId);
                        webView.dispatchJsEvent("RigthTopBtnTouchedEvent", jsonObject, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (operateStrategy != null && operateStrategy.onRightClick(WebOpenUrlActivity.this)) {
                        // ignore
                    } else {
                        if (TextUtils.isEmpty(styleInfo.rightEventUrl)) {
                            return;
                        }
                        LocalUri.jumpToEduUri(styleInfo.rightEventUrl);
                    }
                }
            });
        }
        // Ids of zero or below are not forwarded; this covers the intent default 0 and the page
        // default -1.
        if (styleInfo.rightEventId > 0) {
            centerActionBar.setRightEventId(styleInfo.rightEventId);
        }
    }

    /**
     * 记录当前页面的分享按钮是否显示
     */
    public void changeUrlShareState(boolean show) {
        // Called when the page changes share visibility, so the choice survives navigating away
        // from currentUrl and back.
        ShareState shareState = shareStateMap.get(currentUrl);
        if (shareState == null) {
            shareState = new ShareState();
            shareState.shareBtnShow = show;
            shareStateMap.put(currentUrl, shareState);
        } else {
            shareState.shareBtnShow = show;
        }
    }

    public CenterTitleActionBar getCenterTitleActionBar() {
        return centerActionBar;
    }

    public CourseWebView getWebView() {
        return webView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /**
         * 安全校验
         */
        Intent intent = getIntent();
        // Intents whose extras fail the unparcel check close the activity at once. super.onCreate
        // still runs first, because Android requires it before the activity can finish.
        if (!IntentUtil.isSafeUnparcelBundle(intent)) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // Overlay mode is set before super.onCreate, and only when the is_immersive extra is the
        // exact string true.
        if ("true".equals(intent.getStringExtra("is_immersive"))) {
            setOverLay(true);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_actionbar);

        // The presenter is created before the bar is styled and before initViews wires scroll
        // events to it.
        initImmersivePresenter();

        url = intent.getStringExtra(URL_KEY);
        setDirectClose(intent.getBooleanExtra(DIRECT_CLOSE_KEY, false));
        // Without a url extra, the address is built from a fixed base plus the param extra. A
        // missing param appends the text null.
        if (TextUtils.isEmpty(url)) {
            url = "https://edu.example/" + intent.getStringExtra("param");
        }
        appendPushParams(intent);

        EduLog.w(TAG, "URL:" + url);

        // 该地址不启用 AndroidBug5497Workaround
        if (!"https://m.edu.example/m-core/personal.html?_bid=167&_wv=1027".equals(url)) {
            AndroidBug5497Workaround.assistActivity(this);
        }

        // A serializable extra is used as the operate strategy only if it implements
        // IWebViewOperateStrategy. It then gets first say on back and right button clicks.
        if (intent.hasExtra(OPERATE_STRATEGY_KEY)) {
            Serializable serializable = intent.getSerializableExtra(OPERATE_STRATEGY_KEY);
            if (serializable instanceof IWebViewOperateStrategy) {
                operateStrategy = (IWebViewOperateStrategy) serializable;
            }
        }

        // The bar must exist before setupBackClickListener and the style calls below use it.
        centerActionBar = new CenterTitleActionBar(this);
        centerActionBar.setTitleGradientEnable(true);
        setActionBar(centerActionBar);

        // The decoded URL is what loads and reloads, while the history list records the raw form.
        initViews(URLDecoder.decode(url));
        setupBackClickListener(intent);

        // Runs after the intent style has been stored in the presenter as its normal style.
        immersivePresenter.applyStyleInfo();

        webView.getLoadHistoryUrls().add(url);
        webView.loadUrl(URLDecoder.decode(url));

        titleView = (TextView) getCenterTitleActionBar().findViewById(R.id.noticer);
        noticerLayout = (RelativeLayout) getCenterTitleActionBar().findViewById(R.id.rl_noticer);
        LogUtils.i(TAG, this.getClass().getName() + ":当前使用URL:" + url);
        // self is assigned before the observer is registered, since the picture handlers use it.
        self = this;
        registerPictureObserver();
        initPermissionManager();

        RecentCourseViewController.setRecentRecordDirty(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the web view from its layout and drops the reference. unInit then removes the
        // picture observer so no later event reaches this activity.
        if (actionBarRootLayout != null && webView != null) {
            actionBarRootLayout.removeView(webView);
        }
        if (null != webView) {
            webView = null;
        }
        unInit();
        setResult(Activity.RESULT_OK);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: the operate strategy may handle it, and otherwise the
        // shared back path runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 拦截返回事件
            if (operateStrategy != null && operateStrategy.onBackClick(WebOpenUrlActivity.this)) {
                return true;
            }
            handleBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True between onStop and the next onResume; picture events are ignored while it is set.
     */
    private boolean stopped;
    @Override
    public void onResume() {
        super.onResume();
        stopped = false;
    }

    /**
     * Sent to the page as evtShareBtnClick with empty argument objects.
     */
    public void onShareBtnClicked() {
        webView.dispatchJsEvent("evtShareBtnClick", new JSONObject(), new JSONObject());
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    public void setDirectClose(boolean directClose) {
        this.directClose = directClose;
    }

    /**
     * Turns confirm-before-leaving on or off and sets the dialog texts and report page name. Empty
     * button texts fall back to the standard strings when the dialog is shown.
     */
    public void setInputMode(boolean inputMode, String message, String title, String okText, String cancelText, String fromPage) {
        this.inputMode = inputMode;
        this.dialogMessage = message;
        this.dialogTitle = title;
        this.dialogOkText = okText;
        this.dialogCancelText = cancelText;
        pageName = fromPage;
    }

    /**
     * Page-driven restyle. Unlike the intent path, every field is reset: a missing right-title
     * show flag means hidden, a missing event id is -1, and an empty title leaves the current
     * title in place. As with the intent path, the style is stored as normal and drawn only
     * outside immersive mode.
     */
    public void setNavigationBarStyle(IExportedMap map) {
        if (map == null) {
            return;
        }

        NavigationBarStyleInfo styleInfo = new NavigationBarStyleInfo();
        styleInfo.title = map.getString(WebOpenUrlActivity.TITLE_KEY, "");
        styleInfo.barColor = map.getString(WebOpenUrlActivity.NAV_BAR_COLOR_KEY, "#ffffffff");

        styleInfo.titleColor = map.getString(WebOpenUrlActivity.NAV_TITLE_COLOR_KEY, "#FF000000");
        styleInfo.rightTitle = map.getString(WebOpenUrlActivity.NAV_RIGHT_TITLE_KEY, "");
        styleInfo.rightTitleColor = map.getString(WebOpenUrlActivity.NAV_RIGHT_TITLE_COLOR_KEY, "");
        styleInfo.rightEventUrl = map.getString(WebOpenUrlActivity.NAV_RIGHT_EVENT_URL_KEY, "");
        styleInfo.backButtonStyle = map.getString(WebOpenUrlActivity.NAV_BACK_BUTTON_STYLE_KEY, "1");

        styleInfo.rightEventId = map.getInt(WebOpenUrlActivity.NAV_RIGHT_EVENT_ID_KEY, -1);
        styleInfo.shadowShow = map.getString(WebOpenUrlActivity.NAV_SHADOW_SHOW_KEY, "");

        styleInfo.rightTitleShow = "yes".equals(map.getString(WebOpenUrlActivity.NAV_RIGHT_TITLE_SHOW_KEY, ""));

        immersivePresenter.setNormalStyleInfo(styleInfo);
        if (immersivePresenter.isImmersiveMode()) {
            return;
        }

        applyNavigationBarStyle(styleInfo);
    }

    /**
     * Title changes from the page go to the centre bar instead of the window title.
     */
    @Override
    public void setTitle(String title) {
        centerActionBar.setTitle(title);
    }

    /**
     * The search icon is set only when showing and when the share hook allows it; visibility is
     * passed on either way.
     */
    public void showSearchBtn(boolean show) {
        if (centerActionBar != null) {
            EduLog.w(TAG, "showSearch.show:" + show);
            if (show && shouldShowShareButton()) {
                centerActionBar.setSearchBtn(R.drawable.icon_search_gray);
            }
            centerActionBar.showSearchBtn(show);
        }
    }

    /**
     * When showing, the share icon takes the share style of whichever mode is active. The click
     * handler is passed on every call and forwards to onShareBtnClicked.
     */
    public void showShareButton(boolean isShow) {
        if (centerActionBar != null) {
            EduLog.w(TAG, "showShare.isShow:" + isShow);
            if (isShow && shouldShowShareButton()) {
                // 按当前模式（沉浸式或普通）设置分享按钮样式
                centerActionBar.setShareButtonStyle(immersivePresenter.isImmersiveMode()
                        ? immersivePresenter.getImmersiveStyleInfo().shareButtonStyle : immersivePresenter.
                        getNormalStyleInfo().shareButtonStyle);
            }
            centerActionBar.showShareBtn(isShow, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShareBtnClicked();
                }
            });
        }
    }

    /**
     * Removes the picture observer; called from onDestroy.
     */
    public void unInit() {
        EventMgr.getInstance().delEventObserver("ev_get_picture", pictureEventObserver);
    }

    /**
     * Variant that also sets DIRECT_CLOSE_KEY, so back closes the page instead of walking web
     * history.
     */
    public static void start(Context context, String url, boolean directClose) {
        Intent intent = new Intent(context, WebOpenUrlActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(DIRECT_CLOSE_KEY, directClose);
        extractLocalUriExtras(intent, url);
        context.startActivity(intent);
    }

    /**
     * Per-URL share visibility record kept in shareStateMap.
     */
    private class ShareState {
        public boolean shareBtnShow = false;    // 分享按钮是否显示
    }
}
