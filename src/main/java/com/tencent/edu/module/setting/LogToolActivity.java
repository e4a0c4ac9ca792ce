/*
 * Debug tool for retrieving logs by uin. The find button calls LogFetcher.needLog with the uin and
 * a time window built from two day offsets. The lookup button fetches the list of uploaded logs
 * into logInfos and a new LogAdapter. Tapping a row downloads that log, or opens the downloaded
 * file in a viewer app once the row reads as finished. logInfos and the adapter are replaced
 * together, so a row position indexes both, and the row's status text doubles as its download
 * state.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.storage.FileProviderHelper;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.activity.OnlyBackActionBar;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.log.CosMgr;
import com.tencent.edu.module.log.LogAdapter;
import com.tencent.edu.module.log.LogFetcher;
import com.tencent.edu.module.log.LogMgr;
import com.tencent.pblogmanager.PbLogManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogToolActivity extends CommonActionBarActivity {
    private static final String TAG = "LogToolActivity";

    private OnlyBackActionBar actionBar = null;
    private TextView centerTitle = null;
    private EditText uinEdit;
    private EditText beginTimeEdit;
    private EditText endTimeEdit;
    private Button findButton;
    private Button lookupButton;
    private TextView logTips;
    private ListView logListView;
    private LogAdapter logAdapter;

    private List<PbLogManager.LogInfo> logInfos = new ArrayList<>();

    private void init() {
        initActionBar();
        initViews();
    }

    private void fetchLogs() {
        String uin = uinEdit.getText().toString();
        if (TextUtils.isEmpty(uin)) {
            Tips.showToast("uin不能为空");
            return;
        }
        LogFetcher.getLogList(uin, new LogFetcher.IFetchLogListListener() {
            @Override
            public void onFetchFailed(int errorCode) {
                Tips.showToast(String.format("查询日志失败, code:%d", errorCode));
            }

            @Override
            public void onFetchSuccess(List<PbLogManager.LogInfo> result) {
                // A null or empty result keeps the previous list and adapter on screen.
                if (result == null || result.isEmpty()) {
                    Tips.showToast("没有查到相关日志");
                } else {
                    // logInfos must be the same list the adapter gets, because onItemClick uses
                    // the row position to index it.
                    logInfos = result;

                    logAdapter = new LogAdapter(LogToolActivity.this, result);
                    logListView.setAdapter(logAdapter);
                    logListView.setVisibility(View.VISIBLE);
                    logTips.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initActionBar() {
        actionBar = new OnlyBackActionBar(this);
        centerTitle = actionBar.getCenterTitleView();
        if (centerTitle != null) {
            centerTitle.setText(getString(R.string.debug_log_tool));
        }
        actionBar.setActionBarView(centerTitle, true);
        setActionBar(actionBar);
    }

    private void initViews() {
        uinEdit = (EditText) findViewById(R.id.uin_edt);
        findButton = (Button) findViewById(R.id.find_btn);
        lookupButton = (Button) findViewById(R.id.lookup_btn);
        logTips = (TextView) findViewById(R.id.log_tips);
        logListView = (ListView) findViewById(R.id.lv_log);
        beginTimeEdit = (EditText) findViewById(R.id.begin_time_edt);
        endTimeEdit = (EditText) findViewById(R.id.end_time_edt);

        findButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestLogs();
            }
        });

        lookupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchLogs();
            }
        });

        logListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getView is asked for the clicked row again, with the clicked view passed for
                // reuse, to read the ViewHolder from its tag.
                View item = logListView.getAdapter().getView(i, view, adapterView);
                final LogAdapter.ViewHolder holder = (LogAdapter.ViewHolder) item.getTag();
                if (holder == null || logInfos == null || logInfos.isEmpty()) {
                    return;
                }
                final PbLogManager.LogInfo logInfo = logInfos.get(i);
                if (logInfo == null) {
                    return;
                }
                // The finished status text is the only record that the file is on disk. The file
                // then opens from the other-user log directory by the same file name that
                // downloadLog is given.
                if (holder.status.getText().toString().equals("下载完成")) {
                    openLocalFile(FileUtils.getOtherUserLogPath() + "/" + logInfo.file_name.get());
                    return;
                }

                // A tap on a row showing any status other than the finished text, this one
                // included, starts a new download.
                holder.status.setText("下载中");

                String remotePath = logInfo.file_url.get();
                if (!TextUtils.isEmpty(remotePath) && remotePath.startsWith("http")) {
                    remotePath = remotePath.substring(remotePath.indexOf("/edu/android"));
                }

                LogMgr.getInstance().downloadLog(remotePath, logInfo.file_name.get(), new CosMgr.ICosCallback() {
                    @Override
                    public void onFailed(final int errorCode, final String message) {
                        // Results are posted to the UI-thread handler before the status view
                        // changes, so the callback thread doesn't matter.
                        ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                holder.status.setText("下载失败");

                            }
                        });
                    }

                    @Override
                    public void onSuccess() {
                        ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                holder.status.setText("下载完成");

                            }
                        });
                    }

                    @Override
                    public void onProgress(long current, long total) {
                    }
                });
            }
        });
    }

    private void openLocalFile(String path) {
        if (TextUtils.isEmpty(path)) {
            LogUtils.i(TAG, "openLocalFile, path is empty");
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            LogUtils.d(TAG, "openLocalFile, file is not exist");
            return;
        }

        // The intent starts from the application context, which requires NEW_TASK. The read-grant
        // flag lets the viewer open a content URI.
        final Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_VIEW);
        Uri u;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            u = FileProviderHelper.getUriForFile("Log_share", file);
        } else {
            u = Uri.fromFile(file);
        }
        intent.setDataAndType(u, "*/*");
        try {
            AppRunTime.getInstance().getApplication().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestLogs() {
        String uin = uinEdit.getText().toString();
        if (TextUtils.isEmpty(uin)) {
            Tips.showToast("uin不能为空");
            return;
        }
        String beginStr = beginTimeEdit.getText().toString();
        String endStr = endTimeEdit.getText().toString();
        // Both texts go through parseInt with 0 as the fallback argument. The window starts at
        // getDateBefore(now, begin) and ends at getDateAfter of that start by end minus one, or by
        // 0 when end is 0 or less. For example, begin 3 and end 2 give offsets 3 and 1.
        int begin = StringUtil.parseInt(beginStr, 0);
        int end = StringUtil.parseInt(endStr, 0);
        Date d = DateUtil.getDateBefore(new Date(), begin);
        long beginTime = d.getTime();
        long endTime = DateUtil.getDateAfter(d, end > 0 ? end - 1 : 0).getTime();
        LogFetcher.needLog(uin, beginTime, endTime);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LogToolActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_tool);

        init();
    }
}
