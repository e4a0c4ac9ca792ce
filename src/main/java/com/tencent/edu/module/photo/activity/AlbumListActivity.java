/*
 * Lets the user pick an album, then hands control either to the photo grid or back to a caller
 * activity. onCreate builds the action bar and an empty list. onStart runs LoadAlbumsTask once: it
 * queries albums on a worker thread and fills the adapter on the main thread. Tapping a non-empty
 * album writes its id and name into this activity's own Intent and forwards that same Intent to
 * PhotoListActivity, so extras already on it, such as bizType and PhotoConst.PHOTO_PATHS, travel
 * along. Back, or the right-hand cancel text, instead starts the class named by bizType with the
 * picker extras stripped.
 */
package com.tencent.edu.module.photo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.activity.CustomActionBar;
import com.tencent.edu.module.photo.misc.AlbumInfo;
import com.tencent.edu.module.photo.misc.AlbumListAdapter;
import com.tencent.edu.module.photo.misc.AlbumListHelper;
import com.tencent.edu.module.photo.misc.AlbumUtil;
import com.tencent.edu.module.photo.misc.MediaFileFilter;

import java.util.List;

public class AlbumListActivity extends CommonActionBarActivity {

    private static final String TAG = "AlbumListActivity";

    ListView                               albumListView;
    AlbumListAdapter                       albumAdapter;

    private CustomActionBar actionBar;
    private RelativeLayout                 actionBarLayout;
    private ImageButton                    rightImageButton;
    private TextView                       leftTextView, centerTextView, rightTextView;
    /**
     * Set once in onStart and never cleared, so the album query runs at most once per instance,
     * even when the activity is stopped and started again.
     */
    private AsyncTask<Object, Object, List<AlbumInfo>> loadTask;

    /**
     * Passed as an ordinal to MediaFileFilter.filterOfOrdinal when the album query is built;
     * PhotoListActivity passes the same value.
     */
    private int                            filterType = 1;

    @Override
    public void onBackPressed() {
        // The caller is started and this activity finished before the default back handling runs.
        launchBizActivity();
        super.onBackPressed();
    }

    /**
     * Returns to the caller whose class name arrives as the bizType string extra. An empty or
     * missing bizType, or a name Class.forName cannot resolve, only finishes this activity and
     * starts nothing.
     */
    private void launchBizActivity() {
        Intent intent = getIntent();
        String bizType = intent.getStringExtra("bizType");
        if (TextUtils.isEmpty(bizType)) {
            finish();
            return;
        }
        // Strips the selection and album extras so the caller gets the Intent back without the
        // paths picked so far.
        intent.removeExtra("PhotoConst.PHOTO_PATHS");
        intent.removeExtra("ALBUM_NAME");
        intent.removeExtra("ALBUM_ID");

        Class bizClass = null;
        try {
            bizClass = Class.forName(bizType);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            finish();
            return;
        }
        intent.setClass(this, bizClass);
        startActivity(intent);
        finish();
    }

    private class LoadAlbumsTask extends AsyncTask<Object, Object, List<AlbumInfo>> {
        @Override
        protected List<AlbumInfo> doInBackground(Object... params) {
            // Runs on the AsyncTask worker thread; the helper gets this activity, the filter
            // chosen by filterType, and the argument 100 for the query.
            AlbumListHelper helper = new AlbumListHelper(AlbumListActivity.this, MediaFileFilter.filterOfOrdinal(filterType));
            return helper.queryAlbumList(100);
        }

        @Override
        protected void onPostExecute(List<AlbumInfo> result) {
            // Runs on the main thread; the adapter is attached again after its data is replaced,
            // then told to redraw.
            albumAdapter.setData(result);
            albumListView.setAdapter(albumAdapter);
            albumAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    private class AlbumItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AlbumInfo albumInfo = albumAdapter.getItem(position);

            // Null entries, albums whose itemCount is zero or negative, and albums without a name
            // only show a toast and leave the screen as it is.
            if (albumInfo == null || albumInfo.itemCount <= 0 || TextUtils.isEmpty(albumInfo.albumName)) {
                Tips.showShortToast(R.string.album_is_empty);
                return; // 无效的albuminfo信息
            }

            // The received Intent is reused rather than a new one, so bizType and any earlier
            // selected paths reach PhotoListActivity, which reads them in its initData.
            Intent intent = getIntent();

            intent.putExtra("ALBUM_ID", albumInfo.albumId);
            intent.putExtra("ALBUM_NAME", albumInfo.albumName);
            intent.setClass(AlbumListActivity.this, PhotoListActivity.class);
            // These flags ask the system to reuse an existing PhotoListActivity in the task,
            // clearing whatever is above it, instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            AlbumListActivity.this.startActivity(intent);

            AlbumListActivity.this.finish();
            AlbumUtil.anim(AlbumListActivity.this, true, true);
        }

    }

    private void initActionBar() {
        // 获取并设置actionbar
        actionBar = new CustomActionBar(this);
        actionBarLayout = (RelativeLayout) actionBar.setContentViewById(R.layout.actionbar_photo);
        actionBarLayout.findViewById(R.id.action_bar_right_customview)
                .setVisibility(View.GONE);
        rightImageButton = (ImageButton) actionBarLayout
                .findViewById(R.id.imageButton_photo_actionbar_right);
        leftTextView = (TextView) actionBarLayout
                .findViewById(R.id.action_bar_left_textview);
        rightImageButton.setVisibility(View.GONE);
        leftTextView.setVisibility(View.GONE);
        centerTextView = (TextView) actionBarLayout.findViewById(R.id.action_bar_center);
        rightTextView = (TextView) actionBarLayout.findViewById(R.id.action_bar_right_textview);
        centerTextView.setText(getString(R.string.choose_album));
        rightTextView.setText(getString(R.string.photo_cancel));
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setActionBar(actionBar);
    }

    private void initAlbumList() {
        // 设置相册列表
        albumAdapter = new AlbumListAdapter(this);

        albumListView = (ListView) findViewById(R.id.album_list);
        albumListView.setAdapter(albumAdapter);
        albumListView.setOnItemClickListener(new AlbumItemClickListener());
        // setOverScrollMode exists only from API level 9, so the call is guarded to avoid a
        // missing-method error on FROYO and earlier.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            albumListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albumlist);
        LogUtils.d(TAG, "onCreate");

        initActionBar();
        initAlbumList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored Intent makes later getIntent calls, in launchBizActivity and the
        // item click, see the extras of the newest launch.
        setIntent(intent);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (loadTask == null) {
            loadTask = new LoadAlbumsTask();
            loadTask.execute();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
