/*
 * Debug screen that lists the version entries kept by CSCStorage and lets the user share them.
 * Each row is the version key followed directly by its integer value, and tapping a row sends that
 * text through the system share chooser. The share button in the action bar instead exports the
 * csc_storage.db database to an XML file on external storage with CscExporter, and shares that
 * file when it was written.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.storage.FileProviderHelper;
import com.tencent.edu.common.storage.Storage;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.activity.OnlyBackActionBar;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.csc.data.CSCStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class DocumentCSCActivity extends CommonActionBarActivity implements AdapterView.OnItemClickListener {

    private ListView listView;

    private OnlyBackActionBar actionBar = null;
    private TextView titleView = null;
    private ArrayList<String> versionLabels = new ArrayList<>();
    private TextView shareButton = null;
    private String exportPath = "";
    private static final String DB_NAME = "csc_storage.db";

    /**
     * Joins key and value with no separator, so key v1 with value 3 becomes v13. Rows follow the
     * map's key order.
     */
    private void addVersions(Map<String, Integer> versions) {
        for (Object key : versions.keySet()) {
            String version = key.toString();
            versionLabels.add(version + String.valueOf(versions.get(version)));
        }
    }

    private void setupViews(Context context, Bundle savedInstanceState) {
        shareButton = new TextView(this);
        shareButton.setText(getString(R.string.share));
        shareButton.setPadding(0, 0, 20, 0);
        shareButton.setTextColor(Color.BLACK);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportAndShare();
            }
        });

        actionBar = new OnlyBackActionBar(this);
        titleView = actionBar.getCenterTitleView();
        if (titleView != null) {
            titleView.setText(getString(R.string.debug_get_csc_document));
        }
        actionBar.setActionBarView(titleView, true);
        actionBar.addActionBarRightView(shareButton);
        setActionBar(actionBar);

        // Versions are read only once, during creation, so the list does not refresh while the
        // screen stays open.
        CSCStorage cscStorage = new CSCStorage();
        Map<String, Integer> versions = cscStorage.getVersionList();
        addVersions(versions);

        // The content view is set after the action bar, and the list is bound to the versionLabels
        // filled just above.
        setContentView(R.layout.activity_sd_document);
        listView = (ListView) findViewById(R.id.sd_document_List);
        listView.setAdapter(new ArrayAdapter(this, R.layout.layout_document, versionLabels));
        listView.setOnItemClickListener(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews(this, savedInstanceState);
    }

    /**
     * Stops with a toast when no SD card is mounted. Any earlier csc.xml is deleted first, so the
     * existence check below only sees a file written in this call.
     */
    private void exportAndShare() {
        if (!FileUtils.isSDCardMounted()) {
            Tips.showToast("无SD卡");
            return;
        }
        exportPath = Environment.getExternalStorageDirectory().getPath() + "/csc.xml";
        new File(exportPath).delete();
        Context context = AppRunTime.getInstance().getApplication();
        Intent intent = new Intent(Intent.ACTION_SEND);

        // 导出文件
        File file = context.getDatabasePath(DB_NAME);
        if (file != null) {
            SQLiteDatabase db = Storage.openDB(file.getPath());
            if (null != db) {
                new CscExporter(db, exportPath);
            }
        }
        File files = new File(exportPath);
        // The stream is attached only when the export produced a regular file; otherwise the
        // chooser still opens with just the subject and text. Below Android N a file Uri is used,
        // and from N on a content Uri from FileProviderHelper, because file Uris cannot be handed
        // to other apps there.
        if (files.exists() && files.isFile()) {
            intent.setType("*/*");
            Uri uri = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(files)
                    : FileProviderHelper.getUriForFile("CSC_share", files);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, DocumentCSCActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shares the tapped row's label as plain text. The adapter items are the Strings from
     * versionLabels, so the cast holds.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        String file = (String) adapterView.getItemAtPosition(i);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
        intent.putExtra(Intent.EXTRA_TEXT, file);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

}
