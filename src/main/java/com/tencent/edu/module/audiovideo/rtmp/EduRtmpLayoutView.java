/*
 * Builds the RTMP live view from a layout and shows one of four states: course detail info, a
 * loading animation, rendered video, or a class-state image for preparing, finished or load
 * failed. Each switchTo method sets the visibility of the render view, detail view, state view and
 * loading container together. Showing or hiding the loading container also creates or releases a
 * GIF decoded from a raw resource. switchFullScreenMode resizes the state image and toggles the
 * loading wording. A lifecycle listener releases the GIF when a BaseActivity host is destroyed.
 */
package com.tencent.edu.module.audiovideo.rtmp;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.commonview.widget.ZoomView;
import com.tencent.edu.kernel.config.ShiplyServerConfig;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.audiovideo.widget.CourseDetailsInfoView;
import com.tencent.edu.module.audiovideo.widget.PlayWordingView;
import com.tencent.edu.module.vodplayer.widget.IPlayerGestureListener;

import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class EduRtmpLayoutView extends RelativeLayout {
    private static final String TAG = "EduRtmpLayoutView";

    private EduRtmpRenderView renderView;
    private ZoomView zoomView;
    private CourseDetailsInfoView detailInfoView;

    private RelativeLayout loadingContainer;
    private PlayWordingView loadingWording;
    private GifImageView loadingImage;
    /**
     * The stream and the drawable are created together by setGifLoading(true) and released
     * together by setGifLoading(false).
     */
    private InputStream loadingStream;
    private GifDrawable loadingGif;
    private TextView loadingSpeedTxt;

    private View classStateView;
    private ImageView classStatePrompt;

    public EduRtmpLayoutView(Context context) {
        super(context);
        initViews(context);
    }

    public EduRtmpLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public EduRtmpLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Every child is looked up before switchFullScreenMode and switchToDetailInfoView, because
     * both use these fields. The view starts in non-fullscreen detail-info mode with the GIF
     * released.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.layout_rtmp_live_view, this);
        zoomView = (ZoomView) findViewById(R.id.zoom_view);
        renderView = (EduRtmpRenderView) findViewById(R.id.rtmp_live_video_view);
        detailInfoView = (CourseDetailsInfoView) findViewById(R.id.rtmp_live_course_detail_info);
        loadingContainer = (RelativeLayout) findViewById(R.id.loading_container_view);
        loadingImage = (GifImageView) findViewById(R.id.loading_img_view);
        loadingSpeedTxt = (TextView) findViewById(R.id.loading_speed);
        loadingWording = (PlayWordingView) findViewById(R.id.loading_wording_view);
        classStateView = findViewById(R.id.rtmp_class_state_view);
        classStatePrompt = (ImageView) findViewById(R.id.rtmp_class_state_prompt_image);

        // Only a BaseActivity host gets the destroy hook. In any other host, the GIF is freed only
        // when the loading container is hidden.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addLifeCycleListener(lifeCycleListener);
        }
        // Pinch zoom is controlled by the remote "liveplayer_zoom_enable" key, with true as the
        // fallback value.
        boolean enable =
                ShiplyServerConfig.Companion.getInstance().getDelivery().getBoolByKey("liveplayer_zoom_enable", true);
        zoomView.setScaleEnable(enable);

        switchFullScreenMode(false);
        switchToDetailInfoView();
    }

    private void setClassStateVisible(boolean visible) {
        classStateView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setDetailInfoVisible(boolean visible) {
        detailInfoView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Showing the container refreshes the wording and loads the GIF. Hiding it releases the GIF,
     * so every switch that hides loading also frees the animation.
     */
    private void setLoadingVisible(boolean visible) {
        loadingContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            loadingWording.updateLoadingWording();
        }
        setGifLoading(visible);
    }

    private void setRenderViewVisible(boolean visible) {
        renderView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Releases the GIF when the host activity is destroyed, even if the loading container is still
     * visible.
     */
    private LifeCycleListener lifeCycleListener = new LifeCycleListener(null) {
        @Override
        public void onDestroy(Activity activity) {
            super.onDestroy(activity);
            setGifLoading(false);
        }
    };

    private void setGifLoading(boolean enabled) {
        if (enabled) {
            // The GIF is loaded lazily and only once. If decoding throws, loadingGif stays null,
            // so the next enable tries again, and the stream opened before the throw is still
            // closed by the disable branch.
            if (loadingGif == null) {
                try {
                    loadingStream = getResources().openRawResource(R.raw.loading_gif);
                    loadingGif = new GifDrawable(loadingStream);
                    loadingImage.setBackgroundDrawable(loadingGif);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            loadingImage.destroyDrawingCache();

            // The drawable is stopped before it is recycled, and it is dropped so that a later
            // enable decodes a fresh one.
            if ((loadingGif != null) && !loadingGif.isRecycled()) {
                if (loadingGif.isRunning()) {
                    loadingGif.stop();
                }
                loadingGif.recycle();
                loadingGif = null;
            }
            if (loadingStream != null) {
                try {
                    loadingStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                loadingStream = null;
            }
        }
    }

    /**
     * These getters expose inner views for callers that update the speed text or drive the video
     * rendering.
     */
    public TextView getLoadingSpeedTxt() {
        return loadingSpeedTxt;
    }

    public EduRtmpRenderView getRtmpRenderView() {
        return renderView;
    }

    /**
     * 重置放大的图片
     */
    public void resetScale() {
        if (zoomView != null) {
            zoomView.resetScale();
        }
    }

    /**
     * 仅显示与房间状态相关的图片
     */
    public void setClassStateViewVisible() {
        setRenderViewVisible(false);
        setDetailInfoVisible(false);
        setClassStateVisible(true);
        setLoadingVisible(false);
    }

    /**
     * 设置手势相关的监听器
     */
    public void setGestureListener(IPlayerGestureListener listener) {
        if (zoomView != null) {
            zoomView.setGestureListener(listener);
        }
    }

    /**
     * 切换全屏模式
     *
     * @param enabled 是否全屏
     */
    public void switchFullScreenMode(boolean enabled) {
        // The loading wording is shown only in full screen. The state prompt is kept square, sized
        // from a dimension resource converted to pixels; for example, 60dp at density 2.0 gives
        // 120px.
        loadingWording.setVisibility(enabled ? View.VISIBLE : View.GONE);
        detailInfoView.switchViewMode(enabled);
        int mode = enabled ? R.dimen.class_stat_prompt_full_screen_size : R.dimen.class_stat_prompt_normal_size;
        int size = getContext().getResources().getDimensionPixelSize(mode);
        ViewGroup.LayoutParams params = classStatePrompt.getLayoutParams();
        params.width = size;
        params.height = size;
        classStatePrompt.setLayoutParams(params);
    }

    /**
     * 加载视频失败
     */
    public void switchToClassLoadVideoFailView() {
        // Each class-state switch sets its image and then hides every other state through
        // setClassStateViewVisible.
        classStatePrompt.setImageResource(R.drawable.video_loading_fail);
        setClassStateViewVisible();
    }

    /**
     * 课程已结束
     */
    public void switchToClassOverView() {
        classStatePrompt.setImageResource(R.drawable.finish_course);
        setClassStateViewVisible();
    }

    /**
     * 准备上课
     */
    public void switchToClassPreparingView() {
        classStatePrompt.setImageResource(R.drawable.preparing_image);
        setClassStateViewVisible();
    }

    /**
     * 显示观看直播前的图片和信息控件
     */
    public void switchToDetailInfoView() {
        setRenderViewVisible(false);
        setDetailInfoVisible(true);
        setClassStateVisible(false);
        setLoadingVisible(false);
    }

    /**
     * 显示视频加载界面
     */
    public void switchToVideoLoadingView() {
        setRenderViewVisible(false);
        setDetailInfoVisible(false);
        setClassStateVisible(false);
        setLoadingVisible(true);
    }

    /**
     * 显示视频直播界面
     */
    public void switchToVideoRenderView() {
        setRenderViewVisible(true);
        setDetailInfoVisible(false);
        setClassStateVisible(false);
        setLoadingVisible(false);
    }

    /**
     * 更新课程详情信息
     *
     * @param requestInfo 课程信息
     */
    public void updateCourseDetailsInfo(RequestInfo requestInfo) {
        // Passes four fields of requestInfo to the detail view; requestInfo must not be null.
        detailInfoView.updateInfo(requestInfo.courseId, requestInfo.termId, requestInfo.classBeginTime, requestInfo.lessonId);
    }
}
