/*
 * Hosts a feedback web page in a WebView for a logged-in user and answers the page's file-upload
 * requests with the system picker or the camera. The web chrome client stores the page's pending
 * callback in a field and starts a picker activity. onActivityResult then hands back the chosen
 * Uri, or null, and clears the field, so each request gets exactly one answer. Two request codes
 * keep the older single-Uri path apart from the Uri-array path. The feedback URL comes from the
 * launching intent and loads only when an account is logged in.
 */
package com.tencent.edu.module.setting;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.FileProviderUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;

import java.io.File;

public class CourseFeedbackActivity extends EduCompatActivity {
    /**
     * Request code for the single-Uri openFileChooser path; REQUEST_FILE_CHOOSER is used for the
     * onShowFileChooser array path.
     */
    private static final int REQUEST_FILE_CONTENT = 0x2;
    static final String EXTRA_FEED_BACK_URL = "FEED_BACK_URL";
    public static final int REQUEST_FILE_CHOOSER = 0x1;
    private LoadingPageLayoutView loadingPage;
    /**
     * Pending single-Uri callback, with filePathCallbacks as the array form; each is set to null
     * once answered.
     */
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> filePathCallbacks;
    private String cameraPhotoPath; // 拍照所得图片的路径
    private String feedbackUrl;
    private WebView webView;

    public static void startFeedbackActivity(Context context, String feedbackUrl) {
        Intent activity = new Intent(context, CourseFeedbackActivity.class);
        // NEW_TASK lets callers start this page from a non-activity context.
        activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.putExtra(EXTRA_FEED_BACK_URL, feedbackUrl);
        context.startActivity(activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE_CONTENT) {
            if (null == uploadCallback) {
                return;
            }
            // A cancelled pick or missing data still answers the callback with null, which ends
            // the page's pending request.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            uploadCallback.onReceiveValue(result);
            uploadCallback = null;
        } else if (requestCode == REQUEST_FILE_CHOOSER) {
            if (null == filePathCallbacks) {
                return;
            }
            Uri[] photoUri = null;
            // Any result other than OK leaves photoUri null, so the page gets an answer with no
            // file.
            if (resultCode == Activity.RESULT_OK) {
                if (null == data) {
                    // If there is not data, then we may have taken a photo
                    if (null != cameraPhotoPath) {
                        LogUtils.d("camera_photo_path", cameraPhotoPath);
                        photoUri = new Uri[]{Uri.parse(cameraPhotoPath)};
                    }
                } else {
                    // A picked file comes back as the data string; a null string also gives a null
                    // answer.
                    String dataString = data.getDataString();
                    LogUtils.d("camera_dataString", dataString);
                    if (dataString != null) {
                        photoUri = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            filePathCallbacks.onReceiveValue(photoUri);
            filePathCallbacks = null;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion_feedback);
        setCommonActionBar();
        setActionBarTitle(R.string.detail_menu_complain);

        loadingPage = (LoadingPageLayoutView) findViewById(R.id.loading_page);
        // Tapping the loading page reloads the web view, which is how the user recovers after
        // onReceivedError marks the page failed.
        loadingPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.reload();
            }
        });
        webView = (WebView) findViewById(R.id.suggestion_feedback_webview);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are turned on for the feedback page's scripts.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        webView.setWebChromeClient(new MyWebClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadingPage.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
            }
        });
        // On API 11 and up, interfaces with these names are removed from the web view so page
        // script cannot call into them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        AccountMgr.AccountData account = AccountMgr.getInstance().getCurrentAccountData();
        // Without a login or account data the web view gets no URL, and only a log line records
        // it.
        if (LoginMgr.getInstance().isLogin() && null != account) {
            feedbackUrl = getIntent().getStringExtra(EXTRA_FEED_BACK_URL);
            webView.loadUrl(feedbackUrl);
        } else {
            LogUtils.i("SuggestionFeedbackActivity", "can't get account info...");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the web history first and leaves the activity only when there is no
        // page to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Older WebView versions look up the openFileChooser overloads by name, and onShowFileChooser
     * serves API 21 and up; all of them store the callback and start a picker.
     */
    public class MyWebClient extends WebChromeClient {
        // openFileChooser is not part of the public WebChromeClient API, hence no @Override

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {

            uploadCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_CONTENT);

        }

        /**
         * acceptType is ignored: this overload accepts any file type, while the other two ask for
         * images.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            uploadCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    REQUEST_FILE_CONTENT);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_CONTENT);

        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // On API 24 and up, this installs a VM policy built with no checks, replacing the
            // process-wide VM policy before a file Uri goes to the camera.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }
            // An earlier request that is still pending is answered with null before it is
            // replaced, because the page waits on every callback it has passed in.
            if (null != filePathCallbacks) {
                filePathCallbacks.onReceiveValue(null);
            }
            filePathCallbacks = filePathCallback;

            // Only offer the camera when an app can handle it
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) == null) {
                takePictureIntent = null;
            } else {
                // The camera writes the photo to this file, whose Uri onActivityResult hands to the page
                File photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        "feedback_" + System.currentTimeMillis() + ".jpg");
                // The photo file's Uri comes from FileProviderUtil as a content Uri string, and
                // the read and write grant flags let the camera app use it; it is overwritten on
                // every request that has a camera app, even if the user then picks a file instead.
                cameraPhotoPath = FileProviderUtil.getUriFromFile(CourseFeedbackActivity.this, photoFile).toString();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(cameraPhotoPath));
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");
            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else {
                intentArray = new Intent[0];
            }
            // The chooser lists image pickers from contentSelectionIntent and adds the camera as
            // an extra entry when one was resolved; an empty array leaves only the pickers.
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
            startActivityForResult(chooserIntent, REQUEST_FILE_CHOOSER);
            // Returning true tells the WebView that this request is handled and that
            // filePathCallbacks will be answered later.
            return true;
        }
    }

}
