/*
 * Debug browser that lists a fixed set of app and log directories, lets the user walk into
 * folders, and shares a tapped file through the system chooser. Each listing step runs a fresh
 * GetFileAsyncTask. With no argument it yields the preset list and no current directory. With a
 * File it lists that directory, and onPostExecute pushes the result into the shared
 * SdcardFileAdapter. navigateUp reads the adapter's current directory to pick the parent listing,
 * the preset list or closing, and both the action-bar back button and the back key call it.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.storage.FileProviderHelper;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.activity.OnlyBackActionBar;
import com.tencent.edu.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DocumentSDActivity extends CommonActionBarActivity implements AdapterView.OnItemClickListener {
    private OnlyBackActionBar actionBar = null;
    private TextView centerTitle = null;
    private TextView cscTextView;

    private SdcardFileAdapter adapter;

    private ListView listView;

    private File parentDir;

    /**
     * The adapter is null when no SD card was found, and its current file is null while the
     * presets show; either case closes the activity. Otherwise the parent is listed, unless some
     * preset lies strictly below it, in which case the presets return. From rootPath/Tencent/wns,
     * the parent rootPath/Tencent is a prefix of that longer preset, so the presets show. From
     * rootPath/Tencent/wns/logs, no longer preset starts with the parent wns, so wns is listed.
     */
    private void navigateUp() {
        File curFile = adapter == null ? null : adapter.getmCurrent();
        if (curFile == null) {
            finish();
            return;
        }
        parentDir = curFile.getParentFile();
        try {
            boolean needShowPredefined = false;
            for (File f : presetDirs) {
                String fPath = f.getAbsolutePath();
                // A root with no parent leaves parentDir null and makes this call throw, and the
                // catch then finishes the activity.
                if (fPath.startsWith(parentDir.getAbsolutePath())
                        && fPath.length() > parentDir.getAbsolutePath().length()) {
                    needShowPredefined = true;
                    break;
                }
            }
            if (needShowPredefined) {
                new GetFileAsyncTask().execute();
            } else {
                new GetFileAsyncTask().execute(parentDir);
            }
        } catch (Exception e) {
            finish();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DocumentSDActivity.class);
        context.startActivity(intent);
    }

    private void initFileList() {
        if (!FileUtils.isSDCardMounted()) {
            Tips.showToast("无SD卡");
            return;
        }
        // The presets are added once per onCreate. The private data directory sits beside the
        // external-storage paths, and onItemClick handles its files specially.
        rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        presetDirs.add(new File("/data/data/com.tencent.edu"));
        presetDirs.add(new File(rootPath + "/Tencent/wns"));
        presetDirs.add(new File(rootPath + "/Tencent/msflogs/com/tencent/mobileqq"));
        presetDirs.add(new File(rootPath + "/com.tencent.edu"));

        adapter = new SdcardFileAdapter(this);

        // With no argument the presets show. setAdapter can follow execute because onPostExecute
        // runs later on the UI thread.
        new GetFileAsyncTask().execute();
        listView.setAdapter(adapter);
    }

    private void initView() {
        cscTextView = new TextView(this);
        cscTextView.setText(getString(R.string.debug_csc_document));
        cscTextView.setPadding(0, 0, 20, 0);
        cscTextView.setTextColor(Color.BLACK);
        cscTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DocumentCSCActivity.start(v.getContext());
            }
        });
        actionBar = new OnlyBackActionBar(this);
        actionBar.setBackBtnEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateUp();
            }
        });
        centerTitle = actionBar.getCenterTitleView();
        if (centerTitle != null) {
            centerTitle.setText(getString(R.string.debug_sd_document));
        }
        actionBar.setActionBarView(centerTitle, true);
        actionBar.addActionBarRightView(cscTextView);
        setActionBar(actionBar);
        setContentView(R.layout.activity_sd_document);
        listView = (ListView) findViewById(R.id.sd_document_List);
        listView.setOnItemClickListener(this);
        initFileList();
    }

    private String rootPath;
    private final List<File> presetDirs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File currentFile = (File) parent.getItemAtPosition(position);
        if (currentFile.isFile()) {
            File destFile = currentFile;
            // A file under the private data path is copied to the external cache directory, and
            // that copy is shared instead. A failed copy is only printed, which can leave destFile
            // absent.
            if (currentFile.getAbsolutePath().startsWith("/data/data/com.tencent.edu")) {
                destFile = new File(getExternalCacheDir(), currentFile.getName());
                try {
                    FileUtil.copyFile(currentFile.getAbsolutePath(), destFile.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            // If no regular file exists, no stream extra is attached, but the chooser still opens
            // with the subject and text.
            if (destFile.exists() && destFile.isFile()) {
                emailIntent.setType("*/*");

                Uri u = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    u = FileProviderHelper.getUriForFile("SD_share", destFile);
                } else {
                    u = Uri.fromFile(destFile);
                }

                emailIntent.putExtra(Intent.EXTRA_STREAM, u);
            }
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share));
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share));
            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(emailIntent, getString(R.string.share)));
        } else {
            // Any entry for which isFile is false is listed in place of the current view.
            new GetFileAsyncTask().execute(currentFile);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                navigateUp();
                break;

        }
        return false;
    }

    /**
     * The directory is listed on the worker thread, and the adapter fields and list refresh are
     * set in onPostExecute on the UI thread. listFiles may return null for an unreadable directory, and
     * that result goes straight to the adapter. Exceptions are only printed, and the list is
     * refreshed regardless.
     */
    public class GetFileAsyncTask extends AsyncTask<File, Void, Void> {
        private File mCurrent;
        private File[] mFiles;
        private boolean mHasFiles;

        @Override
        protected Void doInBackground(File... params) {
            try {
                if (params == null || params.length == 0) {
                    // A null current directory marks the preset view, which navigateUp treats as
                    // the top level.
                    mCurrent = null;
                    File[] ret = new File[presetDirs.size()];
                    presetDirs.toArray(ret);
                    mFiles = ret;
                    mHasFiles = true;
                } else {
                    mCurrent = params[0];
                    // mCurrent is set before listFiles. If listing throws, onPostExecute gets the
                    // new current directory while mHasFiles stays false and the adapter keeps its
                    // previous file array.
                    mFiles = params[0].listFiles();
                    mHasFiles = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            adapter.setmCurrent(mCurrent);
            if (mHasFiles) {
                adapter.setmFiles(mFiles);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
