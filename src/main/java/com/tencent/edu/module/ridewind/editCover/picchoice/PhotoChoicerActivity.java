/*
 * Lets the user pick a cover either from frames of a video or from the gallery, after the
 * read-picture permission is granted; a denial closes the activity. When the intent carries a
 * media URI, a frame tab shows ten placeholder bitmaps, and background tasks grab frames at evenly
 * spaced timestamps, each replacing its slot, marking it ready and refreshing the fragment. The
 * pager and the tab switcher are kept in step in both directions, and the frame tasks are
 * cancelled in onDestroy.
 */
package com.tencent.edu.module.ridewind.editCover.picchoice;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tencent.edu.R;
import com.tencent.edu.arm.player.ARMVideoFramePreview;
import com.tencent.edu.arm.player.ffmpeg.FFmpegApi;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.permission.PermissionsDispatcher;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.ToastUtil;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.module.ridewind.editCover.gallery.FragementGalleryChoicer;
import com.tencent.edu.module.ridewind.editCover.switcher.Switcher;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PhotoChoicerActivity extends BaseActivity {
    private ViewPager viewPager;
    private Switcher tabSwitcher;

    private FragementGalleryChoicer galleryChoicer;
    private FragementSysCut sysCutFragment = null;
    private List<Bitmap> frames = null;
    private boolean videoFailed = false;

    private Uri coverUri;

    private PermissionManager permissionManager;
    /**
     * Every frame task is kept here so onDestroy can cancel it.
     */
    private List<AsyncTask<Void, Void, Bitmap>> frameTasks = new LinkedList<>();

    /**
     * 申请读取图片权限
     */
    private void requestPicturePermission() {
        if (permissionManager == null) {
            permissionManager = new PermissionManager();
            // The observer is registered once; init runs only when the callback reports code 0
            // with the permissions granted, and anything else finishes the activity.
            permissionManager.registerGrantObserver((code, permissions, grantResults) -> {
                if (code == 0 && PermissionsDispatcher.isGrant(grantResults)) {
                    init();
                } else {
                    finish();
                }
            });
        }

        permissionManager.checkReadPicturePermission(this, getString(R.string.permission_detail_storage_cover), 2005, null);
    }

    private void init() {
        galleryChoicer = new FragementGalleryChoicer();
        // Missing size extras default to 0.
        galleryChoicer.setVideoWH(getIntent().getIntExtra("videoWidth", 0), getIntent().getIntExtra("videoHeight", 0));
        galleryChoicer.setCoverWH(getIntent().getIntExtra("coverWidth", 0), getIntent().getIntExtra("coverHeight", 0));
        coverUri = getIntent().getParcelableExtra("mediaUri");

        List<String> tabTxts = new ArrayList<>();
        // The frame tab and its fragment exist only when a media URI was passed.
        if (coverUri != null) {
            tabTxts.add("系统截取");
            sysCutFragment = new FragementSysCut();

            final String filepath = FileUtils.getFilePathByUri(PhotoChoicerActivity.this, coverUri);

            frames = new ArrayList<>(10);

            // The same placeholder bitmap fills all ten slots, so every page shows it until its
            // frame arrives.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.picture_ride_wind_choice_default);
            for (int i = 0; i < 10; ++i) {
                frames.add(bitmap);
            }

            // The fragment is not attached yet, so this call only stores the list, with no toast,
            // and onCreateView builds the pages from it later.
            sysCutFragment.setBitmaps(frames);

            long duration = 0L;
            // Metadata is read only for supported formats; otherwise duration stays 0.
            boolean isVideoSupport = FFmpegApi.isFileFormatSupport(filepath);
            if (isVideoSupport) {
                Bundle bundle = FFmpegApi.getMediaMetaData(filepath);
                duration = bundle.getLong("durationMs");
            }

            // With no usable duration the failure is flagged and the frame loop below runs no
            // iterations, since 0 < 0 is false.
            if (duration <= 0L || !isVideoSupport) {
                ToastUtil.shortToast(getApplicationContext(), "加载视频截帧失败");
                videoFailed = true;
            }


            // 在后台按等间隔时间戳截取最多 10 帧
            for (int i = 0, timeStamp = 0; timeStamp < duration && i < 10; timeStamp += duration / 10L, ++i) {
                // The step is duration / 10: a 25000 ms video gives timestamps 0, 2500, and so on
                // up to 22500. Under 10 ms the step is 0, and the i < 10 bound stops the loop
                // after ten grabs at 0.
                int finalTimeStamp = timeStamp;
                int finalI = i;
                AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {
                    // Set from onCancelled and checked both before the grab and before the result
                    // is applied.
                    private boolean cancel = false;

                    @Override
                    protected Bitmap doInBackground(Void... voids) {
                        if (cancel) {
                            return null;
                        }
                        return ARMVideoFramePreview.getFrameByTimestamp(filepath, finalTimeStamp);
                    }

                    @Override
                    protected void onPostExecute(Bitmap bitmap) {
                        if (!cancel && bitmap != null) {
                            // Runs on the main thread: the placeholder is replaced in place, the
                            // page is marked ready so the next button works, and both views are
                            // refreshed.
                            frames.set(finalI, bitmap);
                            sysCutFragment.setIsInited(finalI, true);
                            sysCutFragment.refresh();
                        }
                    }

                    @Override
                    protected void onCancelled() {
                        this.cancel = true;
                        super.onCancelled();
                    }
                };
                frameTasks.add(task);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        } else {
            // Without a video only the gallery page exists, so the tab switcher is hidden.
            tabSwitcher.setVisibility(View.GONE);
        }

        tabTxts.add("相册选取");
        List<Fragment> fragments = new ArrayList<>();

        // Fragments are added in the same order as the tab texts, with the frame tab first when it
        // exists.
        if (coverUri != null && sysCutFragment != null) {
            fragments.add(sysCutFragment);
        }
        fragments.add(galleryChoicer);


        FragAdapter fragAdapter = new FragAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragAdapter);
        tabSwitcher.setTabs(tabTxts);
        tabSwitcher.setTextSizeOnDP(14);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the frame tab when one exists; with no URI, videoFailed stays false,
                // so no toast appears.
                if (position == 0) {
                    if (videoFailed) {
                        ToastUtil.shortToast(PhotoChoicerActivity.this.getApplicationContext(), "加载视频截帧失败");
                    }
                }
                tabSwitcher.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A tab tap moves the pager, whose onPageSelected then selects the same tab.
        tabSwitcher.setSelectListener(
                (i) -> viewPager.setCurrentItem(i));
    }


    /**
     * The positive button opens the system application settings screen; nothing is shown while the
     * activity is finishing.
     */
    protected void showPermissionDialog(boolean b, String s) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this, android.R.style.Theme_Dialog)
                .setTitle("tips")
                .setMessage("camera_peemission_tip")
                .setPositiveButton("open", (dialog, which) -> {

                    Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                    startActivity(intent);
                })
                .setNegativeButton("cancel", (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choice_cover);
        viewPager = findViewById(R.id.vp_choicer_picker);
        tabSwitcher = findViewById(R.id.tab_for_choicer);
        // init runs only from the permission callback, once the permission is granted.
        requestPicturePermission();
    }


    @Override
    protected void onDestroy() {
        // cancel(true) leads to onCancelled, which sets each task's flag so any late result is
        // dropped.
        for (AsyncTask<Void, Void, Bitmap> task : frameTasks) {
            task.cancel(true);
        }
        super.onDestroy();
    }
}
