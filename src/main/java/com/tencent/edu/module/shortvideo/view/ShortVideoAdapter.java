/*
 * Binds each VideoBean to a page sized to the list's height. bindItem loads and scales the cover,
 * wires the controller view with the video's state, the share action and the comment controller,
 * and sets the page height. switchOrientation stores the target position and fires an item change
 * with payload 0. bindItemPayload then switches only that page between fullscreen and list height,
 * hiding or showing the controller. Attach and detach callbacks forward positions to
 * OnVideoPlayListener for preload and stop. Setters supply the list height, comment controller and
 * report fields, which bindItem and the share handler read.
 */
package com.tencent.edu.module.shortvideo.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.edu.R;
import com.tencent.edu.common.base.recycler.BaseRecyclerAdapter;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.shortvideo.bean.VideoBean;
import com.tencent.edu.module.shortvideo.comment.CommentController;
import com.tencent.edu.module.shortvideo.report.ShortVideoResOperateReport;
import com.tencent.edu.module.shortvideo.util.ShortVideoShareUtil;
import com.tencent.edu.module.webinfopages.data.CommonShare;

import java.util.List;

/**
 * 短视频视图适配器
 */
public class ShortVideoAdapter extends BaseRecyclerAdapter<VideoBean, VideoViewHolder> {
    public static final int VIEW_TYPE_VIDEO = 0;
    public static final int VIEW_TYPE_LOADING = 1;
    /**
     * Used as the payload in switchOrientation. bindItemPayload reacts only when the first payload
     * equals 0.
     */
    public static final int VIEW_TYPE_DEFAULT = 0;
    private static final String TAG = "ShortVideoAdapter";
    /**
     * Starts true. bindItem shows the cover only in portrait, and bindItemPayload uses this to
     * choose fullscreen or list height.
     */
    private boolean isPortrait = true;
    private boolean hasSwitchedOrientation;
    // 记录切换布局的位置
    private int switchPosition;
    private CommentController commentController;
    /**
     * 0 means not yet known. bindItem then defers sizing by 500 ms, and setItemHeight falls back
     * to the screen height.
     */
    private int recyclerViewHeight;
    private Activity activity;
    /**
     * Captured once in the constructor and used as the display width when scaling cover height.
     */
    private int screenWidth;

    private CommonShare commonShare;
    private OnVideoPlayListener onVideoPlayListener;
    /**
     * Sent with urlPage, urlModule and urlImpressionId in the share-click report, so these must be
     * set before the user can share.
     */
    private int homeFeedIndexPosition = 0;
    private String urlModule;
    private String urlPage; //上报的page
    private String urlImpressionId;//曝光id
    /**
     * Only stored and returned here for callers.
     */
    private boolean noMore;

    public ShortVideoAdapter(RecyclerView recyclerView, Activity activity) {
        super(recyclerView);
        this.activity = activity;
        screenWidth = DeviceInfo.getScreenWidth(this.activity);
    }

    /**
     * Sets MATCH_PARENT on the item's existing layout params object without calling
     * setLayoutParams.
     */
    private void setFullscreenLayout(ViewGroup itemView) {
        ViewGroup.LayoutParams viewParams = itemView.getLayoutParams();
        viewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Reads recyclerViewHeight when it runs, so a deferred call picks up a height set in the
     * meantime. With the height still 0 and a 1920 px screen, the item becomes 1918 px.
     */
    private void setItemHeight(ViewGroup itemView) {
        ViewGroup.LayoutParams viewParams = itemView.getLayoutParams();
        int recyclerHeight = recyclerViewHeight;
        if (recyclerViewHeight == 0) {
            recyclerHeight = DeviceInfo.getScreenHeight(activity);
        }
        viewParams.height = recyclerHeight - 2;
        itemView.setLayoutParams(viewParams);
        LogUtils.i(TAG, "onConvert : mRecyclerHeight = %d, recyclerViewHeight : %s, itemHeight : %d",
                recyclerViewHeight, recyclerHeight, viewParams.height);
    }

    @Override
    protected void bindItem(final VideoViewHolder holder, final VideoBean videoBean, final int position,
                            boolean mIsReported) {
        LogUtils.d("onConvert", "getAdapterPosition : %d", position);
        LogUtils.d("onConvert", videoBean.toString());
        LogUtils.d("getMarketingInfo", videoBean.getMarketingInfo().toString());

        // 加载封面图，并按图片宽高比调整封面高度
        ImageLoader.getInstance().displayImage(videoBean.getPicUrl(), holder.coverView, getOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A completed load with no bitmap hides the cover view entirely.
                if (loadedImage == null) {
                    LogUtils.d("onLoadingComplete", "bitmap = null," + videoBean.getPicUrl());
                    holder.coverView.setVisibility(View.GONE);
                } else {
                    LogUtils.d("onLoadingComplete", imageUri + "==width:" + loadedImage.getWidth() + ", height:" + loadedImage.getHeight());
                    // The cover fills the width, takes the height scaled from the bitmap's aspect
                    // ratio, and is centered in the item.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            getImageHeight(screenWidth, loadedImage));
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    holder.coverView.setLayoutParams(params);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

        // In landscape the cover's visibility is left as it was, so rebinding does not bring it
        // back over fullscreen video.
        if (isPortrait) {
            holder.coverView.setVisibility(View.VISIBLE);
        }

        // A full bind always shows the controller. Hiding it for fullscreen happens only through
        // the payload path.
        holder.controllerView.setVisibility(View.VISIBLE);
        holder.controllerView.setPosition(position);
        holder.controllerView.setBusinessDetail(videoBean);
        holder.controllerView.setCollectState(videoBean);
        holder.controllerView.setFavState(videoBean);

        // One CommonShare is created on the first share and reused for every item of this adapter.
        holder.controllerView.setOnShareClickListener(v -> {
            if (commonShare == null) {
                commonShare = new CommonShare(activity);
            }
            ShortVideoShareUtil.executeShareAction(activity, commonShare, videoBean);
            ShortVideoResOperateReport.INSTANCE.report(
                    5, "click", "share", videoBean.getFileId(), urlPage, urlModule,
                    homeFeedIndexPosition, urlImpressionId);
        });

        holder.controllerView.setCommentController(commentController);

        // 动态设置 Item 的高度，与列表高度一致；列表高度尚未设置时延时设置
        if (recyclerViewHeight == 0) {
            // Posted to the UI thread after 500 ms, giving the owner time to call
            // setRecyclerViewHeight before the item is sized.
            ThreadMgr.postToUIThread(() -> setItemHeight(holder.containerView), 500);
        } else {
            setItemHeight(holder.containerView);
        }
    }

    public boolean isNoMore() {
        return noMore;
    }

    /**
     * Only the first payload is read, and it must be an Integer. Payloads other than 0, and
     * positions other than switchPosition, leave the holder untouched.
     */
    @Override
    protected void bindItemPayload(VideoViewHolder holder, VideoBean videoBean, int position,
                                   boolean isExposureReported, List<Object> payloads) {
        LogUtils.i(TAG, "notifyItemChanged onConvert : position = %d, fullscreen = %s", position, !isPortrait);
        Integer payload = (Integer) payloads.get(0);
        if (payload == 0) {
            if (switchPosition != position) {
                return;
            }
            // Fullscreen stretches the item, hides the controller and stops and hides the course
            // card. Portrait restores the list height, shows the controller and restarts the card
            // animation.
            if (!isPortrait) {
                setFullscreenLayout(holder.containerView);
                holder.controllerView.setVisibility(View.GONE);
                holder.controllerView.stopKeCardAnimation();
                holder.controllerView.setKeCardVisibility(false);
            } else {
                setItemHeight(holder.containerView);
                holder.controllerView.setVisibility(View.VISIBLE);
                holder.controllerView.startKeCardAnimation();
            }
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // Every view type inflates the same layout.
        return R.layout.item_shortvideo;
    }

    @Override
    protected VideoViewHolder createViewHolder(ViewGroup parent, View realContentView) {
        return new VideoViewHolder(realContentView);
    }

    public void setCommentController(CommentController commentController) {
        this.commentController = commentController;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
    }

    public void setOnVideoPlayListener(OnVideoPlayListener onVideoPlayListener) {
        this.onVideoPlayListener = onVideoPlayListener;
    }

    public void setRecyclerViewHeight(int recyclerViewHeight) {
        this.recyclerViewHeight = recyclerViewHeight;
    }

    public void setUrlImpressionId(String urlImpressionId) {
        this.urlImpressionId = urlImpressionId;
    }

    public void setmHomeFeedIndexPosition(int position) {
        this.homeFeedIndexPosition = position;
    }

    public void setmUrlModule(String urlModule) {
        this.urlModule = urlModule;
    }

    public void setmUrlPage(String urlPage) {
        this.urlPage = urlPage;
    }

    /**
     * Scales the bitmap's height to the given width: width 1080 and a 720x1280 bitmap give 1080 *
     * 1280 / 720 = 1920. The multiply happens before the divide to keep integer precision.
     */
    public int getImageHeight(int screenWidth, Bitmap bitmap) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        return screenWidth * height / width;
    }

    /**
     * 封面图的加载配置，开启内存与磁盘缓存
     */
    public DisplayImageOptions getOptions() {
        // A new options object per call. The same placeholder covers loading, a null URL and
        // failure, and RGB_565 decodes at 2 bytes per pixel with no alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_svideo_placeholder) //设置图片加载中的图片
                .showImageForEmptyUri(R.drawable.image_svideo_placeholder) //设置图片地址为null的图片
                .showImageOnFail(R.drawable.image_svideo_placeholder) //设置图片加载失败的图片
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(false).delayBeforeLoading(1)
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT) //设置图片的缩放类型
                .build();

        return options;
    }

    /**
     * 转向
     *
     * @param isPortrait           是否是竖屏，全屏传入false
     * @param currentVideoPosition position 视频加载位置
     */
    public void switchOrientation(boolean isPortrait, int currentVideoPosition) {
        hasSwitchedOrientation = true;
        this.isPortrait = isPortrait;
        LogUtils.i(TAG, "showControllerView : position = %d, isPortrait = %s",
                currentVideoPosition, isPortrait);
        // 此时切换布局
        switchPosition = currentVideoPosition;
        // A change with a payload lets RecyclerView rebind just this item with that payload,
        // instead of a full bindItem that would reset the cover and controller.
        notifyItemChanged(currentVideoPosition, VIEW_TYPE_DEFAULT);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VideoViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A negative adapter position means the holder no longer maps to an item, so no preload is
        // requested for it.
        int position = holder.getAdapterPosition();
        if (position < 0) {
            return;
        }
        LogUtils.i(TAG, "onViewAttachedToWindow : position : %d, videoBean :%s", position, getData().get(position));
        if (null != onVideoPlayListener) {
            //视频预加载
            onVideoPlayListener.onPreLoad(position);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VideoViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        //暂停轮播动画
        holder.controllerView.stopKeCardAnimation();
        holder.controllerView.setKeCardVisibility(false);
        int position = holder.getAdapterPosition();
        // Playback stop is only requested when the holder still maps to an adapter position.
        if (position < 0) {
            return;
        }
        LogUtils.i(TAG, "onViewDetachedFromWindow : position : %d, videoBean :%s", position, getData().get(position));
        if (null != onVideoPlayListener) {
            //离开窗口的holder停止播放
            onVideoPlayListener.onStopPlay(holder, position);
        }
    }

    /**
     * Implemented by the page owner: onPreLoad fires as a page attaches to the window, and
     * onStopPlay fires as it detaches with its holder.
     */
    public interface OnVideoPlayListener {
        /**
         * 预加载
         */
        void onPreLoad(int position);

        /**
         * 停止播放
         */
        void onStopPlay(VideoViewHolder holder, int position);
    }
}
