/*
 * Extracts a zip or rar archive to a folder and lets a Flutter page browse the extracted contents.
 * The archive is found either from a file id, through FilePreviewUtils, or from a direct path. On
 * first Flutter display it is unpacked on a worker thread, and the result is broadcast as
 * EduZipPreviewInit. It reuses FilePreviewActionBar for sharing and for opening the file in
 * another app, and it passes the back key to Flutter instead of closing.
 */
package com.tencent.edu.module.course.task.courseware;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.StatusBarPlaceHolder;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.RarUtil;
import com.tencent.edu.flutter.channel.FEBroadcastChannel;
import com.tencent.edu.flutter.route.EduFlutterActivity;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.webview.util.ZipUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZipPreviewFlutterActivity extends EduFlutterActivity {
    private static final String ROUTE_KEY = "route";
    private static final String ARGS_KEY = "args";

    /**
     * Makes extraction run on the first Flutter display only.
     */
    private boolean isFirstDisplay = true;
    private String filePath;
    private File localFile;
    private int fileSize;
    private String fileName;
    private String fileId;
    /**
     * A category string read from KEY_TYPE and compared against zip in extractArchive.
     */
    private String fileType;

    private FileShareUtil shareUtil;

    private FilePreviewActionBar actionBar;


    private EventObserver eventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object data) {
            // Only the share event is handled; it pops up the action bar's menu.
            if ("ev_file_preview_share".equals(key)) {
                actionBar.showMoreMenu();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupActionBar runs first because its click lambdas read fileName and localFile only
        // when tapped, after readArguments has set them.
        setupActionBar();
        readArguments();
        registerEventObserver();
        initShareUtil();
    }

    private void setupActionBar() {
        actionBar = new FilePreviewActionBar(this);
        actionBar.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, StatusBarPlaceHolder.INSTANCE.getStatusBarHeight(this),0,0);
        ViewGroup contentView = findViewById(android.R.id.content);
        contentView.addView(actionBar, params);
        actionBar.setOnShareClickListener(view -> {
            // Archives are never flagged as images when shared.
            shareUtil.share(fileName, localFile, false);
        });
        actionBar.setOnOpenThirdPartyClickListener(v -> {
            openLocalFile();
        });
    }

    private void readArguments() {
        fileName = (String) argsMap.get(FilePreviewFlutterActivity.KEY_NAME);
        fileId = (String) argsMap.get(FilePreviewFlutterActivity.KEY_ID);
        // A file id takes precedence and the path is derived from it. KEY_PATH is used only when
        // no id was passed, as with startWidthPath.
        if (fileId != null) {
            filePath = FilePreviewUtils.getFilePath(fileId,fileName);
        } else {
            filePath = (String) argsMap.get(FilePreviewFlutterActivity.KEY_PATH);
        }
        // With neither source the activity finishes, and the return skips reading size and type.
        if (filePath == null) {
            finish();
            return;
        }
        localFile = new File(filePath);
        // KEY_SIZE must be present, since the value is cast to int with no default.
        fileSize = (int) argsMap.get(FilePreviewFlutterActivity.KEY_SIZE);
        fileType = (String) argsMap.get(FilePreviewFlutterActivity.KEY_TYPE);

    }

    private void registerEventObserver() {
        EventMgr.getInstance().addEventObserver("ev_file_preview_share", eventObserver);
    }

    private void initShareUtil() {
        shareUtil = new FileShareUtil(this, fileId -> {
            // Same rule as the file preview screen: sharing is blocked only when the flag is true
            // and the size is at least MAX_SHARE_SIZE.
            if (!fileId || fileSize < FilePreviewFlutterActivity.MAX_SHARE_SIZE) {
                return true;
            }
            ToastUtil.showToast("超10M文件暂不支持分享微信");
            return  false;
        });
    }

    @Override
    public void onFlutterUiDisplayed() {
        super.onFlutterUiDisplayed();
        if (isFirstDisplay) {
            isFirstDisplay = false;
            extractArchive(filePath, getExtractDir());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        unregisterEventObserver();
        super.onDestroy();
    }

    private void openLocalFile(){
        if (localFile.length() == 0) {
            return;
        }
        MiscUtils.openLocalFile(localFile);
    }

    private String getExtractDir() {
        // The extraction folder sits under the id's directory and is named after the path's hash;
        // a hash of 12345 gives the subfolder 12345.
        return FilePreviewUtils.getDirPath(fileId) +"/" + filePath.hashCode();
    }

    private void extractArchive(String filePath, String dirPath) {
        // Unpacking runs on a worker thread, and the result is broadcast from that same thread.
        ThreadMgr.postToSubThread(() -> {
            boolean isSuccess = false;
            // Any type other than zip is handled as rar.
            if (fileType.equals("zip")) {
                isSuccess = ZipUtils.unZipFolder2(filePath, dirPath);
            } else {
                isSuccess = RarUtil.unrar(filePath,dirPath);
            }
            Map<String, Object> params = new HashMap<>();
            // On failure an empty map is broadcast, so a missing path key marks a failed
            // extraction.
            if (isSuccess) {
                params.put(FilePreviewFlutterActivity.KEY_PATH, dirPath);
            }
            FEBroadcastChannel.broadcastEventWithInfo("EduZipPreviewInit", params);
        });
    }

    private void unregisterEventObserver() {
        EventMgr.getInstance().delEventObserver("ev_file_preview_share", eventObserver);
    }

    /**
     * Starts the viewer for an archive already at path, with no file id.
     */
    public static void startWidthPath(Context context, String type, String name ,String path, long fileSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(FilePreviewFlutterActivity.KEY_NAME, name);
            jsonObject.put(FilePreviewFlutterActivity.KEY_PATH, path);
            jsonObject.put(FilePreviewFlutterActivity.KEY_SIZE, fileSize);
            jsonObject.put(FilePreviewFlutterActivity.KEY_TYPE, type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(context, ZipPreviewFlutterActivity.class);
        intent.putExtra(ROUTE_KEY, "zippreview");
        intent.putExtra(ARGS_KEY, jsonObject.toString());
        context.startActivity(intent);
    }

    /**
     * Starts the viewer for an archive stored under fileId; FilePreviewFlutterActivity calls this
     * for zip files.
     */
    public static void startWithId(Context context,  String type, String name ,String fileId, long fileSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(FilePreviewFlutterActivity.KEY_NAME, name);
            jsonObject.put(FilePreviewFlutterActivity.KEY_ID, fileId);
            jsonObject.put(FilePreviewFlutterActivity.KEY_SIZE, fileSize);
            jsonObject.put(FilePreviewFlutterActivity.KEY_TYPE, type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(context, ZipPreviewFlutterActivity.class);
        intent.putExtra(ROUTE_KEY, "zippreview");
        intent.putExtra(ARGS_KEY, jsonObject.toString());
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back is handed to Flutter and super is not called, so this key alone does not close the
        // activity.
        FEBroadcastChannel.broadcastEventWithInfo("EduZipPreviewBackPress", null);
    }
}
