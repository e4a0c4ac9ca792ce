/*
 * Shows the file names passed in the launching Intent as a list, and shares a file through a
 * system chooser when its row is tapped. onCreate attaches an initially empty adapter, then posts
 * a 30 ms delayed task on the main looper. That task reads the extras "FILE_PARENT_PATH" and
 * "FILE_NAME" and passes them to updateFiles, which fills the adapter. On a tap, the full path is
 * rebuilt from the shared parent path plus the row's text and exposed as a FileProvider URI.
 */
package com.tencent.qcloud.logutils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogActivity extends AppCompatActivity {
    private static String TAG = LogActivity.class.getSimpleName();
    private ListView listView;
    private LogAdapter2 adapter;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Appends to whatever the adapter already holds rather than replacing it. If either argument
     * is null, the list stays as it is.
     */
    private void updateFiles(String path, List<String> files) {
        if (files == null || path == null) return;
        adapter.parentPath = path;
        adapter.files.addAll(files);
        adapter.notifyDataSetChanged();
    }

    /**
     * parentPath is one directory shared by every row, and files holds only bare names. A row's
     * file is therefore always resolved against the last path given to updateFiles.
     */
    private class LogAdapter2 extends BaseAdapter {
        private String parentPath;
        private List<String> files = new ArrayList<>(20);

        public LogAdapter2() {
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView;
            ViewHolder2 holder;
            // A recycled row already carries its ViewHolder2 in its tag, so only new rows are
            // inflated and looked up.
            if (convertView == null) {
                holder = new ViewHolder2();
                itemView = LayoutInflater.from(LogActivity.this).inflate(R.layout.item_log, null, false);
                holder.textView = itemView.findViewById(R.id.pathId);
                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (ViewHolder2) itemView.getTag();
            }
            String fileName = files.get(position);
            holder.textView.setText(fileName);
            // A fresh listener is set on every bind. It reads the tapped TextView's trimmed text
            // instead of the position. For example, parent "/logs" with row "a.log" shares
            // "/logs/a.log".
            holder.setViewOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView filePath = (TextView) v;
                    String storePath = parentPath + File.separator + filePath.getText().toString().trim();
                    shareFile(storePath);
                }
            });

            return itemView;
        }

        private void shareFile(String path) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("*/*");//多种格式时 的MIMEType类型
            // The authority is the app's package name plus ".fileprovider", so the host app must
            // declare a matching provider covering this path. Otherwise getUriForFile throws and
            // the share fails.
            Uri uri = FileProvider.getUriForFile(LogActivity.this, getPackageName() + ".fileprovider", new File(path));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);//传输图片或者文件 采用流的方式
            startActivity(Intent.createChooser(shareIntent, "分享"));  //分享对话框标题
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this runs before
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        findViewById(R.id.backId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = findViewById(R.id.item_list);
        adapter = new LogAdapter2();

        // The task runs on the same main thread only after onCreate returns, so the adapter is
        // always attached below before the data arrives.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = getIntent().getExtras();
                if (null != bundle) {
                    String path = bundle.getString("FILE_PARENT_PATH", null);
                    ArrayList<String> list = bundle.getStringArrayList("FILE_NAME");
                    updateFiles(path, list);
                }
            }
        }, 30);

        listView.setAdapter(adapter);
    }

    /**
     * Caches the row's TextView so getView avoids repeating findViewById on recycled rows.
     */
    private static class ViewHolder2 {
        private TextView textView;

        public void setViewOnClick(View.OnClickListener listener) {
            textView.setOnClickListener(listener);
        }
    }
}
