/*
 * Hosts a homework web page in a CourseWebView and answers its picture and voice-recording
 * requests, which arrive as events from EventMgr. onCreate builds the page URL, either from a
 * "url" extra or from class, user, homework and role extras. It also registers three event
 * observers and prepares a permission manager and an MP3 audio recorder. A picture request stores
 * its JS callback and options in fields, then opens the gallery or asks for camera permission; the
 * chosen image is compressed on a worker thread and sent back to that callback as base64 JSON. A
 * start-record request stores its callback and asks for microphone permission; a stop request
 * returns the recorded file as base64 with its duration in seconds, and onDestroy removes the
 * observers and stops a running recording.
 */
package com.tencent.edu.module.course.task.zuoyebang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.entity.BitmapBean;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.utils.BitmapUtil;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.SystemProgramUtil;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.runtime.IExportedView;
import com.tencent.edu.lapp.runtime.LAppStatusListener;
import com.tencent.edu.module.course.task.util.FileBase64;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.recorder.BaseAudioRecorder;
import com.tencent.edu.recorder.IQTAudioRecorderCallback;
import com.tencent.edu.recorder.QTAudioRecorder;
import com.tencent.edu.recorder.log.Logcat;
import com.tencent.edu.recorder.model.AudioDataInfo;
import com.tencent.edu.recorder.model.AudioLevelInfo;
import com.tencent.edu.recorder.util.Constant;
import com.tencent.edu.utils.EduLog;
import com.tencent.qmethod.pandoraex.monitor.AudioMonitor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeWorkWebActivity extends EduCompatActivity
{
    /**
     * These keys name the intent extras and are also used as the query parameter names in the URL
     * that onCreate builds, so renaming one changes both.
     */
    public static final String KEY_CLASS_ID = "class_id";
    public static final String KEY_UID = "uid";
    public static final String KEY_UNAME = "uname";
    public static final String KEY_HOMEWORK_ID = "homework_id";
    public static final String KEY_TICKET = "ticket";
    public static final String KEY_ROLE = "role";
    public static final String KEY_URL = "url";

    private static final String TAG = "homework";
    /**
     * Used when a start-record request has no "maxRecordTime" or gives a value of 0 or less.
     */
    public static final int DEFAULT_MAX_RECORD_TIME        = 180;
    /**
     * Chosen when KernelConfig.DebugConfig.serverType equals 1; URL_RELEASE is used for every
     * other value.
     */
    public static final String URL_TEST = "https://homework-test.example/mobile/task";
    public static final String URL_RELEASE    = "https://homework.example/mobile/task";
    private String  mUrl;
    private CourseWebView mWebView;
    private LoadingPageLayoutView mLoadingView;
    private PermissionManager mPermissionManager;
    private String mTitle;
    private Activity mActivity;
    /**
     * Path of the MP3 file for the current recording. It is set when microphone permission is
     * granted and read by the stop observer to encode the result.
     */
    private String mRecordPath;
    /**
     * JS callback from the latest start-record request. After the grant result it receives
     * {ret:0}, or {ret:-1, msg}.
     */
    private IFunction mRecordListener;
    /**
     * Set from the return value of startRecording, and cleared by a stop request or by the
     * recorder's stop callback. onDestroy reads it to decide whether to stop the recorder.
     */
    private boolean mIsRecording;
    /**
     * JS callback from the latest picture request. It receives the permission error or the
     * compressed image JSON, and in the second case it is called from a worker thread.
     */
    private IFunction mPictureListener;
    /**
     * Created on the first picture request and then reused, so each new request overwrites the
     * earlier options.
     */
    private JsPictureParam mPictureParam;
    /**
     * Absolute path of the file handed to the camera app, read back when the capture result with
     * request code 1 arrives.
     */
    private String mTakePicturePath;
    private BaseAudioRecorder mAudioRecorder;
    /**
     * Reacts only to "ev_get_picture" and passes the payload unchanged to handlePictureEvent.
     */
    private final EventObserver mPictureObserver = new EventObserver(null)
    {
        @Override
        public void onEvent(String key, Object value)
        {
            if ("ev_get_picture".equals(key))
            {
                handlePictureEvent(value);
            }
        }
    };
    private EventObserver mStartRecordObserver = new EventObserver(null)
    {
        @Override
        public void onEvent(String key, Object value)
        {
            // The payload must be a map that holds a "data" map; otherwise the request is dropped
            // and no callback is made.
            if ("ev_start_voice_record".equals(key) && (value instanceof IExportedMap))
            {
                IExportedMap param = (IExportedMap) value;
                IExportedMap data = param.getExportedMap("data");
                if (null != data)
                {
                    EduLog.d(TAG, "startRecord params: " + data.toString());
                    // Stored before permission is asked, so that onMicPermissionResult can answer
                    // this request later.
                    mRecordListener = param.getFunction("listener");
                    // Example: an absent key or a value of 0 or -5 gives 180, while a value of 60
                    // is passed through as 60.
                    int maxRecordTime = data.getInt("maxRecordTime", DEFAULT_MAX_RECORD_TIME);
                    mAudioRecorder.setMaxDuration(maxRecordTime > 0 ? maxRecordTime : DEFAULT_MAX_RECORD_TIME);
                    EduLog.d("edu_H5WebView", "maxRecordTime:" + maxRecordTime);
                    // Recording does not start here; it starts in onMicPermissionResult once the
                    // grant result comes back.
                    requestMicPermission();

                }
            }
        }
    };
    private EventObserver mStopRecordObserver = new EventObserver(null)
    {
        @Override
        public void onEvent(String key, Object param)
        {
            // For a stop request the payload is the callback itself rather than a map.
            if ("ev_stop_voice_record".equals(key) && (param instanceof IFunction))
            {
                EduLog.e(TAG, "invoke stop record...");
                IFunction invoke = (IFunction) param;
                try
                {
                    // The recorder is stopped before the file is read, so the encoded data and the
                    // measured duration cover the whole recording.
                    mAudioRecorder.stopRecording();
                    mIsRecording = false;
                    // When no recording path was set, the method returns without calling the
                    // callback.
                    if (TextUtils.isEmpty(mRecordPath))
                    {
                        EduLog.e(TAG, "audio record path in empty");
                        return;
                    }
                    JSONObject obj = new JSONObject();
                    obj.put("base64Result", FileBase64.encodeBase64File(mRecordPath));
                    // getAudioFileVoiceTime gives milliseconds, and the integer division truncates
                    // them: 2750 ms is reported as 2.
                    obj.put("duration", (long) getAudioFileVoiceTime(mRecordPath) / 1000);
                    EduLog.d(TAG, "callback record result:" + obj.toString());
                    invoke.invoke(obj);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    try
                    {
                        JSONObject err = new JSONObject();
                        err.put("ret", -1);
                        err.put("msg", "stop record failed");
                        invoke.invoke(err);
                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }

            }
        }
    };

    /**
     * Every callback only logs, except onSendRecordStop, which clears mIsRecording when the
     * recorder ends a recording by itself, so that onDestroy does not stop it again.
     */
    private IQTAudioRecorderCallback mRecorderCallback = new IQTAudioRecorderCallback()
    {
        @Override
        public void onSendAuditData(AudioDataInfo audioDataInfo)
        {
            Logcat.i("发送语音数据给dart层：" + audioDataInfo.toString());
        }

        @Override
        public void onSendAuditLevel(AudioLevelInfo audioLevelInfo)
        {
            Logcat.i("发送音量高低数据给dart层：" + audioLevelInfo.toMap().toString());
        }

        @Override
        public void onSendRecordStart()
        {
            Logcat.i("录音开始回调");
        }

        @Override
        public void onSendRecordStop()
        {
            Logcat.i("录音结束回调");
            mIsRecording = false;
        }
    };

    /**
     * Runs when the class is first initialised; if either native library is missing, loadLibrary
     * throws UnsatisfiedLinkError and the activity cannot be created.
     */
    static
    {
        System.loadLibrary("c++_shared");
        System.loadLibrary("webrtc");
    }

    /**
     * Copies all bundle extras into the intent, where onCreate reads the KEY_* values, and starts
     * the activity for a result with request code 1.
     */
    public static void start(Activity context, Bundle bundle)
    {
        Intent intent = new Intent(context, HomeWorkWebActivity.class);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, 1);
    }

    /**
     * onCreate URL-decodes this value, so it may be passed in encoded form.
     */
    public static void start(Context context, String url)
    {
        Intent intent = new Intent(context, HomeWorkWebActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    /**
     * Reads the file's length in milliseconds by preparing a MediaPlayer on it. Returns 0 for a
     * null or empty path or on an IOException. The finally block frees the player after the return
     * value has been computed.
     */
    public long getAudioFileVoiceTime(String audioFilePath)
    {
        if (audioFilePath == null || audioFilePath.isEmpty())
        {
            return 0;
        }

        MediaPlayer mediaPlayer = new MediaPlayer();
        try
        {
            mediaPlayer.setDataSource(audioFilePath);
            mediaPlayer.prepare();
            return mediaPlayer.getDuration();
        } catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        return 0;
    }

    /**
     * Creates an empty file named JPEG_<yyyyMMdd_HHmmss>_<random digits>.jpg in the app's external
     * Pictures directory, where the digits added by createTempFile keep names unique. Returns null
     * if creation fails, and a null directory makes createTempFile use the system temp directory.
     */
    public static File createImageFile(Context context)
    {
        String timeStamp = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = null;
        try
        {
            image = File.createTempFile(timeStamp, // prefix
                    ".jpg",         // suffix
                    storageDir      // directory
            );
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * Only builds the path <external files>/voiceRecord/<current millis>.mp3 and does not create
     * the file. Returns null when the external files directory is unavailable.
     */
    public static String getVoiceRecordMp3FilePath(Context context)
    {
        File dir = context.getExternalFilesDir("voiceRecord");
        if (null == dir)
            return null;
        String timeStamp = System.currentTimeMillis() + "";
        String mp3Path = dir.getAbsolutePath() + File.separator + timeStamp + ".mp3";
        return mp3Path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeword_detail);
        setCommonActionBar();
        setActionBarTitle(R.string.homework_detail);
        showShareButton(false);

        // The observers are registered before the page is loaded, so requests the page sends as
        // soon as it runs are received.
        registerEvents();
        initPermissionManager();
        initAudioRecorder();

        // The camera, picker and permission helpers use this activity reference.
        mActivity = this;

        Intent intent = getIntent();
        // A non-empty "url" extra takes priority, and the other extras are then ignored.
        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url))
        {
            // Decodes once using the platform default charset; for example "%3F" becomes "?".
            mUrl = URLDecoder.decode(url);
            EduLog.i(TAG, "HomeWork intent url:" + url);
        }
        else
        {
            // These values are joined into the query without encoding, and a key missing from the
            // extras appears as the text "null".
            String class_id = getIntent().getExtras().getString(KEY_CLASS_ID);
            String uid = getIntent().getExtras().getString(KEY_UID);
            String homework_id = getIntent().getExtras().getString(KEY_HOMEWORK_ID);
            String uname = getIntent().getExtras().getString(KEY_UNAME);
            String ticket = getIntent().getExtras().getString(KEY_TICKET);
            String role = getIntent().getExtras().getString(KEY_ROLE);
            String domainUrl = KernelConfig.DebugConfig.serverType == 1 ? URL_TEST : URL_RELEASE;

            mUrl = domainUrl + "?" + KEY_CLASS_ID + "=" + class_id
                    + "&" + KEY_UID + "=" + uid
                    + "&" + KEY_UNAME + "=" + uname
                    + "&" + KEY_HOMEWORK_ID + "=" + homework_id
                    + "&" + KEY_TICKET + "=" + ticket
                    + "&" + KEY_ROLE + "=" + role
                    + "&channelid=ketang_android";
            EduLog.d(TAG, "homework detail url: " + mUrl);
        }
        mWebView = (CourseWebView) findViewById(R.id.webview_homework_detail);
        mWebView.setType(2);
        mWebView.loadUrl(mUrl);
        mWebView.setPageStatusListener(new LAppStatusListener()
        {
            // Once any page has finished loading, later errors no longer switch the screen to the
            // failure view.
            private boolean pageFinished;

            @Override
            public void onPageStarted(IExportedView view, String url, Bitmap icon)
            {
            }

            @Override
            public void onPageFinished(IExportedView view, String url)
            {
                pageFinished = true;
            }

            @Override
            public void onReceivedError(IExportedView view, int errorCode, String description, String failingUrl)
            {
                // An error before the first finished load shows the failure state, which offers
                // reload, and hides the web view.
                if (!pageFinished)
                {
                    mLoadingView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
                    if (mWebView != null)
                    {
                        mWebView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onReceivedTitle(IExportedView view, String title)
            {
            }

            @Override
            public void onProgressChanged(IExportedView view, long newPorgress, long oldProgress)
            {
            }
        });
        mWebView.setOnKeyListener(new View.OnKeyListener()
        {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only ACTION_DOWN is handled. Back goes back one step in the web history while
                // there is one; otherwise false lets the activity handle the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    if ((keyCode == KeyEvent.KEYCODE_BACK))
                    {
                        if (mWebView.canGoBack())
                        {
                            mWebView.goBack();// 返回前一个页面
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        mLoadingView = (LoadingPageLayoutView) findViewById(R.id.loading_page);
        mLoadingView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
        mLoadingView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener()
        {
            @Override
            public void onNeedReload()
            {
                // Without a network the view stays in the failed state instead of reloading.
                if (!NetworkUtil.isNetworkAvailable(getApplicationContext()))
                {
                    mLoadingView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
                    mWebView.setVisibility(View.GONE);
                    return;
                }

                if (mWebView != null)
                {
                    mLoadingView.setPageState(LoadingPageLayoutView.PageState.Invisible);
                    mWebView.setVisibility(View.VISIBLE);
                    // A reload always uses the mUrl that onCreate built, not the page that was
                    // last shown.
                    mWebView.loadUrl(HomeWorkWebActivity.this.mUrl);
                }

            }
        });

        // The loading view starts hidden while the first load runs.
        mLoadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removes the same three observer instances from EventMgr, so it does not keep calling
        // into the destroyed activity.
        unInit();

        try
        {
            // The recorder is stopped only while a recording runs, and an error here is only
            // logged.
            if (null != mAudioRecorder && mIsRecording)
            {
                mAudioRecorder.stopRecording();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        setResult(RESULT_OK);
    }

    /**
     * 通知H5没有拍照权限
     */
    private void notifyPictureNoPermission()
    {
        try
        {
            // Does nothing if no picture request has stored a listener yet.
            if (null != mPictureListener)
            {
                JSONObject json = new JSONObject();
                json.put("ret", -1);
                json.put("msg", "no permission");
                EduLog.e("edu_H5WebView", json.toString());
                mPictureListener.invoke(json);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void requestCameraPermission()
    {
        mPermissionManager.checkCameraPermission(mActivity, mActivity.getString(R.string.permission_detail_camera_picture), 4002);
    }

    private void requestMicPermission()
    {
        mPermissionManager.checkMicroPermission(this, getString(R.string.permission_detail_mike_record), 3002);
    }

    private void onCameraPermissionResult(int result)
    {
        // A result of 0 is Android's PERMISSION_GRANTED. The file path is saved for
        // handleTakePictureResult before the camera app is launched with the file.
        if (0 == result)
        {
            File file = createImageFile(mActivity);
            if (null == file)
            {
                // When the file cannot be created, only a toast is shown and the page's listener
                // is not called.
                ToastUtil.showToast("创建图片失败");
                return;
            }
            mTakePicturePath = file.getAbsolutePath();
            SystemProgramUtil.dispatchTakePictureIntent(mActivity, file);
        }
        else
        {
            notifyPictureNoPermission();
        }
    }

    /**
     * The listener is replaced even when "data" is missing; in that case the method returns with
     * no callback.
     */
    private void handlePictureEvent(Object param)
    {
        if (param instanceof IExportedMap)
        {
            IExportedMap picture = (IExportedMap) param;
            IExportedMap data = picture.getExportedMap("data");
            mPictureListener = picture.getFunction("listener");
            if (null == mPictureParam)
            {
                mPictureParam = new JsPictureParam();
            }
            if (data == null)
            {
                return;
            }
            // Example: when "source" is absent it reads as 0 and opens the gallery; 1 or any other
            // value asks for camera permission.
            mPictureParam.source = data.getInt("source", 0); // 默认0从相册选择1拍照
            if (mPictureParam.source == 0)
            {
                SystemProgramUtil.pickPicture(mActivity);
            }
            else
            {
                requestCameraPermission();
            }
            // The remaining options are stored after the picker or permission request starts; the
            // image result only arrives later, through onActivityResult on this thread, so the
            // compress step sees them.
            mPictureParam.max = data.getInt("max", 0);
            mPictureParam.inMinWidth = data.getInt("inMinWidth", 0);
            mPictureParam.inMinHeight = data.getInt("inMinHeight", 0);
            mPictureParam.outMaxWidth = data.getInt("outMaxWidth", 0); // 返回的最大宽度
            mPictureParam.outMaxHeight = data.getInt("outMaxHeight", 0); // 返回的最大高度
            mPictureParam.urlOnly = data.getBoolean("urlOnly", false);
            EduLog.d("edu_H5WebView", mPictureParam.toString());
        }
    }

    private void onMicPermissionResult(int result)
    {
        try
        {
            JSONObject json = new JSONObject();
            // A result of 0 means granted. Each recording gets a fresh file path, and ret 0
            // depends only on the grant, since startRecording's return value goes only into
            // mIsRecording.
            if (0 == result)
            {
                mRecordPath = getVoiceRecordMp3FilePath(HomeWorkWebActivity.this);
                EduLog.i(TAG, "start record mp3:" + mRecordPath);
                mAudioRecorder.setAudioFilePath(mRecordPath);
                mIsRecording = mAudioRecorder.startRecording();
                json.put("ret", 0);
            }
            else
            {
                json.put("ret", -1);
                json.put("msg", "no permission");
            }
            if (null != mRecordListener)
            {
                EduLog.d(TAG, json.toString());
                mRecordListener.invoke(json);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initAudioRecorder()
    {
        // The callback and MP3 encoder are set here, before any recording can start, so files are
        // written as MP3 to match the .mp3 path.
        mAudioRecorder = new QTAudioRecorder(this);
        mAudioRecorder.setRecorderCallback(mRecorderCallback);
        mAudioRecorder.setFileEncoder(Constant.RecorderAudioFormat.mp3);
    }

    private void registerEvents()
    {
        // Each observer also checks the key itself before acting.
        EventMgr.getInstance().addEventObserver("ev_get_picture", mPictureObserver);
        EventMgr.getInstance().addEventObserver("ev_start_voice_record", mStartRecordObserver);
        EventMgr.getInstance().addEventObserver("ev_stop_voice_record", mStopRecordObserver);
    }

    private void initPermissionManager()
    {
        mPermissionManager = new PermissionManager();
        mPermissionManager.registerGrantObserver(new PermissionManager.GrantListener()
        {
            @Override
            public void onGrant(int requestCode, String[] permissions, int[] grantResults)
            {
                // Request code 3 goes to the microphone handler and 2 to the camera handler, and
                // only the first grant result is read.
                if (requestCode == 3)
                {
                    onMicPermissionResult(grantResults[0]);
                }
                else if (requestCode == 2)
                {
                    onCameraPermissionResult(grantResults[0]);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result returns with no callback to the page. Request code 2 is
        // handled as a picked image Uri and 1 as the camera file.
        if (resultCode != Activity.RESULT_OK)
        {
            return;
        }
        if (requestCode == 2)
        {
            handlePickResult(data);
        }
        else if (requestCode == 1)
        {
            handleTakePictureResult();
        }
    }

    private void handlePickResult(Intent data)
    {
        // A null intent or a missing Uri shows a toast and does not call the listener.
        Uri uri = data == null ? null : data.getData();
        if (null == uri)
        {
            ToastUtil.showToast("选择文件失败");
            return;
        }
        compressPictureUri(uri);
    }

    private void handleTakePictureResult()
    {
        if (TextUtils.isEmpty(mTakePicturePath))
        {
            EduLog.e(TAG, "mTakePicturePath is empty");
            return;
        }
        compressPictureFile(mTakePicturePath);
    }

    private void compressPictureFile(final String path)
    {
        // 在子线程压缩图片并进行base64编码
        ThreadMgr.getInstance().executeOnSubThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs on a worker thread. The 1200x1200 bounds apply only when there is no
                // mPictureParam; otherwise the page's outMaxWidth and outMaxHeight replace them,
                // including 0 when the page sent none.
                Bitmap bitmap = null;
                int outMaxWidth = 1200;
                int outMaxHeight = 1200;
                if (null != mPictureParam)
                {
                    outMaxWidth = mPictureParam.outMaxWidth;
                    outMaxHeight = mPictureParam.outMaxHeight;
                }
                bitmap = BitmapUtil.compressSize(path, outMaxWidth, outMaxHeight);

                if (null == bitmap)
                {
                    EduLog.e(TAG, "bitmap为空");
                    return;
                }
                // Rotates the bitmap only for a positive orientation angle read from the file.
                int angel = BitmapUtil.parseImageDegree(path);
                if (angel > 0)
                {
                    bitmap = BitmapUtil.rotateBitmap(bitmap, angel);
                    Log.i(TAG, "angel=" + angel);
                }
                Log.i(TAG, "Compress bitmap.w=" + bitmap.getWidth() + ",h=" + bitmap.getHeight());
                String pictureFormat = BitmapUtil.getPictureFormat(path);
                // Encodes with quality 70, in a format chosen from the file path.
                String base64 = BitmapUtil.bitmapToBase64(bitmap, pictureFormat, 70);
                JSONObject json = new JSONObject();
                JSONArray dataArray = new JSONArray();
                JSONObject item = new JSONObject();
                try
                {
                    // Result shape: {ret:0, images:[{data:<base64>, imageID:<path>, match:1}]}. A
                    // JSONException is only logged, and whatever was filled in is still sent.
                    json.put("ret", 0);
                    item.put("data", base64);
                    item.put("imageID", path);
                    item.put("match", 1);
                    dataArray.put(0, item);
                    json.put("images", dataArray);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                if (null != mPictureListener)
                {
                    EduLog.e("edu_H5WebView", json.toString());
                    mPictureListener.invoke(json);
                }
            }
        });
    }

    private void compressPictureUri(final Uri path)
    {
        // 在子线程压缩图片并进行base64编码
        ThreadMgr.getInstance().executeOnSubThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Reads through the content resolver because a picked item is given as a Uri, not
                // a file path, and the stream is closed in the finally block.
                BitmapBean bitmapBean = null;
                int outMaxWidth = 1200;
                int outMaxHeight = 1200;
                if (null != mPictureParam)
                {
                    outMaxWidth = mPictureParam.outMaxWidth;
                    outMaxHeight = mPictureParam.outMaxHeight;
                }
                int angel = 0;
                InputStream is = null;
                try
                {
                    is = getContentResolver().openInputStream(path);
                    if (null != is)
                    {
                        bitmapBean = BitmapUtil.compressStreamSize(is, outMaxWidth, outMaxHeight);
                        if (null != bitmapBean)
                        {
                            angel = BitmapUtil.parseImageDegree(is);
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                } finally
                {
                    if (null != is)
                    {
                        try
                        {
                            is.close();
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }


                // If decoding failed, the method returns and the listener is not called.
                if (null == bitmapBean || null == bitmapBean.bitmap)
                {
                    EduLog.e(TAG, "bitmap为空");
                    return;
                }
                Bitmap bitmap = bitmapBean.bitmap;
                if (angel > 0)
                {
                    bitmap = BitmapUtil.rotateBitmap(bitmap, angel);
                    Log.i(TAG, "angel=" + angel);
                }
                Log.i(TAG, "Compress bitmap.w=" + bitmap.getWidth() + ",h=" + bitmap.getHeight());
                // Here the format comes from the decoded MIME type rather than from a file name.
                String pictureFormat = BitmapUtil.getPictureFormat(bitmapBean.outMimeType);
                String base64 = BitmapUtil.bitmapToBase64(bitmap, pictureFormat, 70);
                JSONObject json = new JSONObject();
                JSONArray dataArray = new JSONArray();
                JSONObject item = new JSONObject();
                try
                {
                    json.put("ret", 0);
                    item.put("data", base64);
                    // imageID holds the picked Uri itself rather than a file path.
                    item.put("imageID", path);
                    item.put("match", 1);
                    dataArray.put(0, item);
                    json.put("images", dataArray);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                if (null != mPictureListener)
                {
                    EduLog.e("edu_H5WebView", json.toString());
                    mPictureListener.invoke(json);
                }
            }
        });
    }

    public boolean isMicAvailability()
    {
        boolean isAvailability = false;
        // Opens a 16 kHz mono capture with a 16000-byte buffer. The result is true only if the
        // recorder starts in the stopped state and then enters the recording state; the finally
        // block always releases it.
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_DEFAULT, 1000 * 16);

        try
        {
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED)
            {
                isAvailability = true;
            }
            AudioMonitor.startRecording(audioRecord);
            // 未能进入录音状态说明麦克风不可用
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING)
            {
                audioRecord.stop();
                isAvailability = false;
            }
            audioRecord.stop();
        } catch (Exception e)
        {
            e.printStackTrace();
            isAvailability = false;
        } finally
        {
            audioRecord.release();
        }
        return isAvailability;
    }

    public void setNavigationBarStyle(IExportedMap param)
    {
        if (param != null)
        {
            // The divider is hidden only when "navigationbarshadowshow" is exactly "no"; any other
            // value, or an absent key, shows it. A null map changes nothing.
            String style = param.getString("navigationbarshadowshow", "");
            if (!TextUtils.isEmpty(style) && "no".equals(style))
            {
                setActionBarDividerVisible(false);
            }
            else
            {
                setActionBarDividerVisible(true);
            }
        }
    }

    public void showShareButton(boolean isShow)
    {
        // Passing false does nothing and does not remove a button already shown; onCreate passes
        // false. A click sends "evtShareBtnClick" to the page with two empty JSON objects.
        if (isShow)
        {
            setActionBarRightView(R.drawable.icon_share);
            setActionBarRightClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mWebView.dispatchJsEvent("evtShareBtnClick", new JSONObject(), new JSONObject());
                }
            });
        }
    }

    public void unInit()
    {
        // Must use the same keys and observer instances as registerEvents, or the removal does
        // nothing.
        EventMgr.getInstance().delEventObserver("ev_get_picture", mPictureObserver);
        EventMgr.getInstance().delEventObserver("ev_start_voice_record", mStartRecordObserver);
        EventMgr.getInstance().delEventObserver("ev_stop_voice_record", mStopRecordObserver);
    }
}
