/*
 * Shows a 16:9 video cover image with a play icon and starts playback through the attached detail
 * view. On the first pre-draw it sizes itself from its measured width and reports that height to
 * the listener. Auto-play needs two signals: a one-second delay started at construction (on Wi-Fi,
 * or on another network when the auto-play flag is on) and a call to notifyCanAutoPlay. Whichever
 * of the two comes second calls clickPlay. Cover images go through the image loader, which skips a
 * URL already requested, and the loaded bitmap is kept for getCoverBitmap.
 */
package com.tencent.edu.module.knowledge.top;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.module.knowledge.AutoPlayData;
import com.tencent.edu.module.knowledge.IKnowledgeDetailView;

import java.lang.ref.SoftReference;

public class KnowledgeVideoCoverLayout extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "KnowledgeVideoCoverLayout";

    private final float aspectRatio = 16.0f / 9.0f;
    private Bitmap coverBitmap;
    private OnCoverLayoutListener coverLayoutListener;
    private View textBgView;

    private ImageView coverImage;
    private ImageView taskIcon;
    /**
     * Held softly and rebuilt by getImageLoadListener once cleared; its callback stores the loaded
     * bitmap in coverBitmap.
     */
    private SoftReference<SimpleImageLoadingListener> imageLoadListener;
    private DisplayImageOptions displayOptions;
    private IKnowledgeDetailView detailView;
    /**
     * Width divided by 16/9, computed once on the first pre-draw.
     */
    private int coverHeight;

    /**
     * Set when the one-second delay ends before notifyCanAutoPlay arrives; notifyCanAutoPlay then
     * plays at once and clears it.
     */
    private boolean delayElapsed = false;
    /**
     * Set by notifyCanAutoPlay; if it is already true when the delay ends, the delayed runnable
     * plays and clears it.
     */
    private boolean autoPlayRequested = false;

    public KnowledgeVideoCoverLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public KnowledgeVideoCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public KnowledgeVideoCoverLayout(Context context) {
        super(context);
        initView();
    }

    private ImageLoadingListener getImageLoadListener() {
        if (imageLoadListener == null || imageLoadListener.get() == null) {
            imageLoadListener = new SoftReference<SimpleImageLoadingListener>(new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    coverBitmap = loadedImage;
                }
            });
        }
        return imageLoadListener.get();
    }

    private void ensureDisplayOptions() {
        if (displayOptions == null) {
            displayOptions = BitmapDisplayOptionMgr.getCourseDetailCoverImageOptions();
        }
    }

    // 初始化页面
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_knowledge_video_cover, this);
        textBgView = findViewById(R.id.text_bg_view);
        textBgView.setVisibility(INVISIBLE);
        coverImage = (ImageView) findViewById(R.id.knowledge_detail_cover_img);
        taskIcon = (ImageView) findViewById(R.id.task_icon);
        taskIcon.setOnClickListener(this);
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes the sizing run only once; returning false
                // cancels this draw pass.
                getViewTreeObserver().removeOnPreDrawListener(this);
                int w = getMeasuredWidth();
                // Example: a 1080 px width gives 1080 / 1.777… = 607.5, truncated to 607.
                coverHeight = (int) (w / aspectRatio);
                setCoverLayoutParams(coverHeight);
                if (coverLayoutListener != null) {
                    coverLayoutListener.onCoverHeightReady(coverHeight);
                }
                return false;
            }
        });
        // With no delayed runnable (no network, or a non-Wi-Fi network with the flag off),
        // notifyCanAutoPlay only records the request and never plays.
        if (NetworkUtil.isWifiConnected()) {
            taskIcon.setVisibility(INVISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (autoPlayRequested) {
                        clickPlay(false);
                        autoPlayRequested = false;
                    } else {
                        delayElapsed = true;
                    }
                }
            }, 1000);
        } else if (NetworkUtil.isNetworkAvailable() && AutoPlayData.isAutoPlayFlag()) {// 其他网络且自动播放打开
            taskIcon.setVisibility(INVISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (autoPlayRequested) {
                        clickPlay(false);
                        autoPlayRequested = false;
                    } else {
                        delayElapsed = true;
                    }
                }
            }, 1000);

        }
    }

    private void loadCover(String coverUrl) {
        if (TextUtils.isEmpty(coverUrl)) {
            return;
        }
        ensureDisplayOptions();
        Object object = coverImage.getTag();
        // The tag holds the last URL requested for this ImageView; a missing tag compares as an
        // empty string.
        String tag = object != null ? (String) object : "";
        // The same URL as last time skips the request, so repeated refreshCover calls do not
        // reload the image.
        if (tag.compareTo(coverUrl) != 0) {
            ImageLoaderProxy.displayImage(coverUrl, coverImage, displayOptions, getImageLoadListener());
            coverImage.setTag(coverUrl);
        }
    }

    public void refreshCover(String coverUrl) {
        setCoverBackground(true);
        loadCover(coverUrl);
    }

    private void setCoverBackground(boolean showTextBg) {
        textBgView.setVisibility(showTextBg ? VISIBLE : INVISIBLE);
    }

    private void setCoverLayoutParams(int height) {
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public void clickPlay(boolean fromUser) {
        // Drops the call when MiscUtils reports a rapid repeat click; setDetailView must have been
        // called first, since detailView is used without a null check.
        if (MiscUtils.isFastDoubleClick()) {
            return;
        }
        detailView.playVideo();
    }

    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    public void notifyCanAutoPlay() {
        LogUtils.d(TAG, "notifyCanAutoPlay");
        autoPlayRequested = true;
        // If the delay is already over, play now; otherwise the delayed runnable sees
        // autoPlayRequested and plays when it fires.
        if (delayElapsed) {
            delayElapsed = false;
            taskIcon.setVisibility(INVISIBLE);
            clickPlay(false);
        }
    }

    public void notifyShowPlayButton() {
        LogUtils.d(TAG, "notifyShowPlayButton");
        if (taskIcon != null) {
            taskIcon.setVisibility(VISIBLE);
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.task_icon) {
            clickPlay(false);
            // A manual tap turns the auto-play flag on, so later constructions on non-Wi-Fi
            // networks also take the auto-play branch.
            AutoPlayData.setAutoPlayFlag(true);
        }
    }

    public void setDetailView(IKnowledgeDetailView iKnowledgeDetailView) {
        this.detailView = iKnowledgeDetailView;
    }

    public void setOnCoverLayoutListener(OnCoverLayoutListener coverLayoutListener) {
        this.coverLayoutListener = coverLayoutListener;
    }

    /**
     * Called once with the computed height, from the first pre-draw; a listener set after that
     * pass gets no call.
     */
    public interface OnCoverLayoutListener {
        void onCoverHeightReady(int coverHeight);
    }

}
