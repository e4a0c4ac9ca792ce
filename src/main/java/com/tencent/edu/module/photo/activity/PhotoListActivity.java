/*
 * Shows one album's photos as a three-column grid of square cells and lets the user pick up to
 * three of them. initData reads the album, the caller class name (bizType) and earlier picks from
 * the Intent. onStart runs LoadPhotosTask once; it loads the album's media, drops picks whose
 * files are gone, and marks each item before filling PhotoAdapter. The shared selectedPaths list
 * is changed by item taps and passed on through the reused Intent by send, preview and the album
 * list. Send returns the paths to the bizType class; back and cancel return without them.
 */
package com.tencent.edu.module.photo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.activity.CustomActionBar;
import com.tencent.edu.module.photo.misc.AlbumUtil;
import com.tencent.edu.module.photo.misc.LocalMediaInfo;
import com.tencent.edu.module.photo.misc.MediaFileFilter;
import com.tencent.edu.module.photo.misc.MimeHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoListActivity extends CommonActionBarActivity {

    /**
     * Checked in selectPhoto; once 3 paths are selected, a further tap on an unselected item only
     * shows a toast.
     */
    private static final int    MAX_SELECTED_COUNT = 3;
    // UI元素
    private CustomActionBar     actionBar;
    private RelativeLayout      actionBarLayout;
    private TextView            leftTextView, centerTextView, rightTextView;
    private GridView            photoGrid;
    private Button              previewButton, sendButton;

    private static final String TAG                = "PhotoListActivity";
    /**
     * Used both by setNumColumns and by the cell-width sum in initSizes, so the two always agree.
     */
    private static final int    COLUMN_COUNT       = 3;

    // 适配相关
    private static final HashMap<String, Integer> TYPE_MAP           = new HashMap<String, Integer>();

    private PhotoAdapter        photoAdapter       = null;
    private static final int    TYPE_COUNT;
    /**
     * Cell size in pixels, computed in initSizes. Height equals width so cells are square, and
     * both values are reused when thumbnails are cropped.
     */
    int                         itemWidth, itemHeight;

    // 相关参数
    private int                 horizontalSpacing, verticalSpacing, edgePadding, dividerSize;
    private String              albumName, albumId, bizType;
    private ArrayList<String>   selectedPaths;                                 // 已选中的图片路径

    private AsyncTask<Object, Object, List<LocalMediaInfo>> loadTask;                              // 用于加载图片
    private Dialog              loadingDialog;                                 // 用于显示加载状态
    static {
        TYPE_MAP.put("image", 0);

        // The map's single entry makes TYPE_COUNT 1, which matches getItemViewType returning 0 for
        // every item.
        TYPE_COUNT = TYPE_MAP.size();
    }

    private int                 filterType         = 1; // 目前只支持图片过滤

    private void initData() {

        Intent intent = getIntent();
        albumName = intent.getStringExtra("ALBUM_NAME");
        albumId = intent.getStringExtra("ALBUM_ID");
        bizType = intent.getStringExtra("bizType");
        selectedPaths = intent.getStringArrayListExtra("PhotoConst.PHOTO_PATHS");
        // A missing extra becomes an empty list, so later code can call size, add and remove
        // without null checks.
        if (selectedPaths == null) {
            selectedPaths = new ArrayList<String>();
        }
    }

    /**
     * onPreExecute shows the loading dialog. doInBackground runs the query and the selection
     * marking on a worker thread. onPostExecute closes the dialog and fills the adapter on the
     * main thread.
     */
    private class LoadPhotosTask extends AsyncTask<Object, Object, List<LocalMediaInfo>> {

        @Override
        protected List<LocalMediaInfo> doInBackground(Object... params) {
            // Media for the album given by albumId and albumName, filtered by the ordinal in
            // filterType. A null result ends the task early, and onPostExecute then shows an empty
            // grid.
            List<LocalMediaInfo> photoList = AlbumUtil.getAlbumMedias(PhotoListActivity.this,
                    albumId, albumName, MediaFileFilter.filterOfOrdinal(filterType));
            if (photoList == null) {
                LogUtils.d(TAG, "photoList is null");
                return null;
            }

            // Drops selected paths whose file no longer exists. After remove(i) the next path
            // shifts into index i, and i-- makes the loop check it. With [a, b, c] and a missing,
            // a is removed, i goes back to -1, and the next pass checks b at index 0.
            if (selectedPaths != null && selectedPaths.size() != 0) {
                for (int i = 0; i < selectedPaths.size(); i++) {
                    String path = selectedPaths.get(i);
                    File file = new File(path);
                    if (!file.exists()) {
                        selectedPaths.remove(i);
                        i--;
                    }
                }
            }
            // selectStatus becomes 1 when path is among the kept paths and 2 otherwise. Items with a null path keep
            // their selectStatus. The click listener selects only when selectStatus == 2.
            for (int i = 0; i < photoList.size(); i++) {
                LocalMediaInfo info = photoList.get(i);
                if (info.path != null) {
                    if (selectedPaths.contains(info.path)) {
                        info.selectStatus = 1;
                    } else {
                        info.selectStatus = 2;
                    }
                }
            }
            return photoList;
        }

        @Override
        protected void onPostExecute(List<LocalMediaInfo> result) {
            // The dialog is closed on both outcomes. The send button is refreshed because pruning
            // may have shrunk selectedPaths.
            dismissDialog();
            if (result == null) {
                // Even a null list resets the adapter to empty, so no stale items remain on
                // screen.
                photoAdapter.setPhotoList(new ArrayList<LocalMediaInfo>());
                updateSendButton();
                photoAdapter.notifyDataSetChanged();
                Tips.showShortToast("暂无媒体文件");
                return;
            }

            photoAdapter.setPhotoList(result);
            if (result.isEmpty()) {
                Tips.showShortToast("暂无媒体文件");
            }
            photoAdapter.notifyDataSetChanged();
            updateSendButton();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }
    }

    /**
     * 选中图片
     */
    private void selectPhoto(int position, LocalMediaInfo data) {
        // The cap is checked before anything changes, so a rejected tap leaves the item's
        // selectStatus at 2 and the list unchanged.
        if (selectedPaths.size() >= MAX_SELECTED_COUNT) {
            Tips.showShortToast("最多只能选择3张图片");
            return;
        }
        // Status 1 marks the item selected; getPhotoItemView shows the tint and icon for it on the
        // next redraw.
        data.selectStatus = 1;
        photoAdapter.updateItem(position, data);
        selectedPaths.add(data.path);
    }

    /**
     * 取消已选中图片
     */
    private void deselectPhoto(int position, LocalMediaInfo data) {
        // Sets status 2 and removes the first list entry equal to the item's path; a path not in
        // the list leaves the list unchanged.
        data.selectStatus = 2;
        photoAdapter.updateItem(position, data);
        selectedPaths.remove(data.path);
    }

    /**
     * Hands the reused Intent back to the class named in bizType. When isBack is true, the
     * selection and album extras are removed. Otherwise the current paths, album name and id are
     * attached. An empty bizType or an unknown class name only finishes this activity.
     */
    private void navigateToBiz(boolean isBack) {
        Intent intent = getIntent();
        if (TextUtils.isEmpty(bizType)) {
            finish();
            return;
        }
        if (isBack) { // cancel
            intent.removeExtra("PhotoConst.PHOTO_PATHS");
            intent.removeExtra("ALBUM_NAME");
            intent.removeExtra("ALBUM_ID");
        } else {
            intent.putStringArrayListExtra("PhotoConst.PHOTO_PATHS", selectedPaths);
            intent.putExtra("ALBUM_NAME", albumName);
            intent.putExtra("ALBUM_ID", albumId);
        }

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

    /**
     * Cancels the loading dialog if one was made. An IllegalArgumentException from cancel is
     * swallowed, so closing the dialog cannot crash the task callback.
     */
    private void dismissDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog.cancel();
            } catch (IllegalArgumentException e) {
            }
        }
    }

    /**
     * Uses resId as the image while loading, for an empty URI and on failure. Bitmaps are cached
     * in memory only, EXIF orientation is ignored, loading starts after a 1 ms delay, and images
     * fade in over 300 ms.
     */
    private DisplayImageOptions buildDisplayOptions(int resId) {
        DisplayImageOptions option = new DisplayImageOptions.Builder().showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .considerExifParams(false)
                .delayBeforeLoading(1)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        return option;
    }

    private void initActionBar() {
        // 初始化actionbar
        actionBar = new CustomActionBar(this);
        actionBarLayout = (RelativeLayout) actionBar.setContentViewById(R.layout.actionbar_photo);
        actionBarLayout.findViewById(R.id.action_bar_right_customview)
                .setVisibility(View.GONE);
        leftTextView = (TextView) actionBarLayout
                .findViewById(R.id.action_bar_left_textview);
        centerTextView = (TextView) actionBarLayout.findViewById(R.id.action_bar_center);

        rightTextView = (TextView) actionBarLayout.findViewById(R.id.action_bar_right_textview);
        leftTextView.setText(getResources().getString(R.string.photo_album));
        centerTextView.setText(albumName);
        rightTextView.setText(getResources().getString(R.string.photo_cancel));
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // 切换相册
        LinearLayout leftLayout = (LinearLayout) actionBarLayout.findViewById(R.id.action_bar_left);
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to AlbumListActivity and carries the current selection with it.
                openAlbumList();
            }
        });

        setActionBar(actionBar);
    }

    private void initSizes() {
        Resources resources = getResources();
        int width = DeviceInfo.getScreenWidth(this);

        edgePadding = resources.getDimensionPixelSize(R.dimen.new_photo_list_cell_edge_padding);
        horizontalSpacing = resources
                .getDimensionPixelSize(R.dimen.new_photo_list_cell_horizontal_spacing);
        verticalSpacing = resources.getDimensionPixelSize(R.dimen.new_photo_list_cell_vertical_spacing);
        dividerSize = PixelUtil.dp2px(1.0F);

        // Three columns share the width left after both edge paddings and the two gaps between
        // columns; integer division drops any remainder. With width 1080, edgePadding 12 and
        // horizontalSpacing 6: (1080 - 12 - 12 - 12) / 3 = 348.
        itemWidth = (width - edgePadding - edgePadding - horizontalSpacing * 2) / COLUMN_COUNT;
        itemHeight = itemWidth;
    }

    /**
     * Must run after initSizes because it reads itemWidth and the spacings. It also creates
     * photoAdapter, which LoadPhotosTask fills after onStart.
     */
    private void initGrid() {
        photoGrid = (GridView) findViewById(R.id.photo_list_gv);
        photoGrid.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        photoGrid.setNumColumns(COLUMN_COUNT);
        photoGrid.setColumnWidth(itemWidth);
        photoGrid.setHorizontalSpacing(horizontalSpacing);
        photoGrid.setVerticalSpacing(verticalSpacing);
        // Only the left and right padding are replaced; the layout's top and bottom padding are
        // kept.
        photoGrid.setPadding(edgePadding, photoGrid.getPaddingTop(), edgePadding, photoGrid.getPaddingBottom());
        photoGrid.setOnItemClickListener(itemClickListener);

        photoAdapter = new PhotoAdapter();
        photoGrid.setAdapter(photoAdapter);

        previewButton = (Button) findViewById(R.id.preview_btn);
        sendButton = (Button) findViewById(R.id.send_btn);

        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview gets the same Intent with the selection, the album info and bizType,
                // plus a from_where_activity extra naming this screen.
                Intent intent = getIntent();
                intent.putExtra("ALBUM_NAME", albumName);
                intent.putExtra("ALBUM_ID", albumId);
                intent.putExtra("bizType", bizType);
                intent.putStringArrayListExtra("PhotoConst.PHOTO_PATHS", selectedPaths); // 当前已选择的照片
                intent.putExtra("from_where_activity", "PhotoListActivity");
                intent.setClass(PhotoListActivity.this, PhotoPreviewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                PhotoListActivity.this.startActivity(intent);

                PhotoListActivity.this.finish();
                AlbumUtil.anim(PhotoListActivity.this, true, true);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回上级activity
                navigateToBiz(false);
            }
        });

    }

    /**
     * If a dialog already exists, it is cancelled and then shown again by the isShowing check
     * below. Otherwise a cancelable dialog is created and shown, and its layout is set after show.
     * Any exception is logged and the field cleared, so the next call builds a fresh dialog.
     */
    private void showLoadingDialog() {
        try {
            if (loadingDialog != null) {
                dismissDialog();
            } else {
                loadingDialog = new Dialog(PhotoListActivity.this, R.style.LoadingWaitDialog);
                loadingDialog.setCancelable(true);
                loadingDialog.show();
                loadingDialog.setContentView(R.layout.layout_photo_preview_dialog);
            }
            if (loadingDialog.isShowing() == false) {
                loadingDialog.show();
            }

        } catch (Exception e) {
            LogUtils.e(TAG, "dialog error");
            loadingDialog = null;
        }
    }

    private void openAlbumList() {
        LogUtils.d(TAG, "click album!");
        // The selection is stored on the Intent. AlbumListActivity reuses its Intent when an album
        // is tapped, so the selection comes back to the next PhotoListActivity.
        Intent intent = getIntent();
        intent.putExtra("ALBUM_NAME", albumName);
        intent.putExtra("ALBUM_ID", albumId);
        intent.putStringArrayListExtra("PhotoConst.PHOTO_PATHS", selectedPaths);
        intent.setClass(PhotoListActivity.this, AlbumListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PhotoListActivity.this.startActivity(intent);

        PhotoListActivity.this.finish();
        AlbumUtil.anim(PhotoListActivity.this, true, false);
    }
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            // Status 2 selects the item; every other status, including 1, deselects it. The button
            // and grid are then refreshed so the count and overlays match selectedPaths.
            LocalMediaInfo data = photoAdapter.getItem(position);

            if (data.selectStatus == 2) {
                selectPhoto(position, data);
            } else {
                deselectPhoto(position, data);
            }
            updateSendButton();
            photoAdapter.notifyDataSetChanged();
        }
    };

    /**
     * The label is the ok string, plus the count in parentheses when anything is selected; two
     * selections give ok followed by "(2)". Send and preview are enabled only when at least one
     * path is selected.
     */
    private void updateSendButton() {
        String send = getString(R.string.ok);
        boolean hasSelect = false;
        if (selectedPaths.size() > 0) {
            hasSelect = true;
            send += "(" + selectedPaths.size() + ")";
        }
        sendButton.setText(send);
        sendButton.setEnabled(hasSelect);
        previewButton.setEnabled(hasSelect);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_photolist_view);

        // Order matters: initData sets albumName before initActionBar shows it, and initSizes must
        // run before initGrid.
        initData();
        initActionBar();
        initSizes();
        initGrid();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // loadTask stays set after the first start, so starting the activity again does not reload
        // the album or re-mark the selections.
        if (loadTask == null) {
            loadTask = new LoadPhotosTask();
            loadTask.execute();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The caller is started without the selection before the default back handling runs.
        navigateToBiz(true);
        super.onBackPressed();
    }

    /**
     * Keeps its own view per position in two parallel lists, cachedPositions and cachedViews,
     * where the same index in each belongs to one cell; the grid's convertView is ignored. A
     * cached view is reused for its position, and only its selection overlay is refreshed.
     */
    private class PhotoAdapter extends BaseAdapter {
        private static final int MAX_CACHED_VIEWS = 75;
        private ArrayList<LocalMediaInfo> photos = new ArrayList<LocalMediaInfo>();
        private ColorDrawable placeholderColor = new ColorDrawable(0x22000000);

        private List<Integer> cachedPositions = new ArrayList<Integer>();
        private List<View> cachedViews = new ArrayList<View>();

        private LayoutInflater inflater;
        private Resources resources;

        private Drawable placeholderDrawable;

        public PhotoAdapter() {
            inflater = getLayoutInflater();
            resources = getResources();

            placeholderDrawable = resources.getDrawable(R.drawable.photolist_defaultphoto);
        }

        private class ViewHolder2 {
            String path;
            TextView durationView;
            ImageView thumbnailView;
            ImageView selectedColorView;
            ImageView selectedIconView;
        }

        /**
         * Turns milliseconds into MM:SS with two-digit fields. Minutes are not wrapped into hours,
         * so 125000 gives 02:05 and 3725000 gives 62:05.
         */
        String formatDuration(long duration) {
            int totalSeconds = (int) (duration / 1000);

            int seconds = totalSeconds % 60;
            int minutes = totalSeconds / 60;

            String secondsString;
            String minutesString;

            if (seconds > 9) {
                secondsString = String.valueOf(seconds);
            } else {
                secondsString = "0" + String.valueOf(seconds);
            }
            if (minutes > 9) {
                minutesString = String.valueOf(minutes);
            } else {
                minutesString = "0" + String.valueOf(minutes);
            }

            return minutesString + ":" + secondsString;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public LocalMediaInfo getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0.
            return 0L;
        }

        @Override
        public int getItemViewType(int position) {
            // The MIME lookup's result is discarded, so every position is view type 0.
            LocalMediaInfo data = photos.get(position);

            // 目前只有图片一种类型
            MimeHelper.getMimeType(data.mimeType);
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            // getItemViewType only returns 0, so every position goes through getPhotoItemView.
            return type == 0 ? getPhotoItemView(position, convertView) : null;
        }

        @Override
        public int getViewTypeCount() {
            // TYPE_COUNT is 1, from the single entry put in TYPE_MAP.
            return TYPE_COUNT;
        }

        /**
         * Copies the entries into the adapter's own list; null or an empty list leaves the adapter
         * empty.
         */
        public void setPhotoList(List<LocalMediaInfo> photoList) {
            photos.clear();
            if (photoList == null || photoList.size() == 0) {
                return;
            }
            photos.addAll(photoList);
        }

        private View getPhotoItemView(int position, View convertView) {
            View view = null;
            if (!cachedPositions.contains(Integer.valueOf(position))) {
                // Eviction starts once more than 75 views are held and drops the oldest from both
                // lists together. With 76 cached, a new position removes index 0 and adds one, so
                // the cache stays at 76.
                if (cachedPositions.size() > MAX_CACHED_VIEWS) {
                    cachedPositions.remove(0);
                    cachedViews.remove(0);
                }

                view = inflater.inflate(R.layout.layout_photo_select_item, null);

                // Forces the cell to the square size computed in initSizes.
                view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
                final ImageView thumbnail = (ImageView) view.findViewById(R.id.photo_select_item_photo_iv);
                thumbnail.setAdjustViewBounds(false);

                LocalMediaInfo data = getItem(position);

                // Turns the media path into a file URI for the image loader.
                String photoPath = "file://" + data.path;
                ImageLoaderProxy.loadImage(photoPath, buildDisplayOptions(R.drawable.photolist_defaultphoto),
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View imageView) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View imageView,
                                    FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View imageView,
                                    Bitmap oldBitmap) {
                                try {
                                    if ((oldBitmap != null && !oldBitmap.isRecycled())) {
                                        // The loaded bitmap is scaled and centre-cropped to the
                                        // cell size. An OutOfMemoryError here is only printed and
                                        // leaves the ImageView as it was.
                                        thumbnail.setImageBitmap(ThumbnailUtils.extractThumbnail(
                                                oldBitmap, itemWidth, itemHeight,
                                                ThumbnailUtils.OPTIONS_RECYCLE_INPUT));
                                    }
                                } catch (OutOfMemoryError e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View imageView) {
                            }
                        });

                cachedPositions.add(Integer.valueOf(position));
                cachedViews.add(view);
            } else {
                // Cached views are returned as they are, so their image is not loaded again.
                view = cachedViews.get(cachedPositions.indexOf(Integer.valueOf(position)));
            }
            ImageView selectedColorView = (ImageView) view.findViewById(R.id.photo_select_item_selected_color_iv);
            ImageView selectedIconView = (ImageView) view.findViewById(R.id.photo_select_item_selected_icon_iv);
            LocalMediaInfo data = getItem(position);
            // The overlay is recomputed on every call, so cached views also show the latest
            // selectStatus. Status 1 shows the tint and icon, and any other status hides them; the
            // background is cleared in both cases.
            if (data.selectStatus == 1) {
                selectedColorView.setVisibility(View.VISIBLE);
                selectedIconView.setVisibility(View.VISIBLE);
                if (view.getBackground() != null) {
                    view.setBackgroundDrawable(null);
                }
            } else {
                selectedColorView.setVisibility(View.INVISIBLE);
                selectedIconView.setVisibility(View.INVISIBLE);
                if (view.getBackground() != null) {
                    view.setBackgroundDrawable(null);
                }
            }
            return view;
        }

        public void updateItem(int position, LocalMediaInfo data) {
            // Stores data at position. selectPhoto and deselectPhoto pass the same object that
            // getItem returned, which they have already changed.
            photos.set(position, data);
        }
    }
}
