/*
 * A frame overlay on the video player that switches among three states: buffering, load failure
 * with a retry hint, and pause. The buffering view fades through a VodLoadingAnimation, while the
 * failure and pause views are toggled directly. Every state change also tells the shared
 * TcpSpeedUtil whether buffering has started or finished. When the context is a BaseActivity, a
 * lifecycle listener releases the loading GIF and the speed helper when that activity is
 * destroyed.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.module.vodplayer.util.TcpSpeedUtil;

public class VodLoadingView extends FrameLayout {

    private static final String TAG = VodLoadingView.class.getSimpleName();
    private View loadingFailView;
    private GifImageViewExt bufferGifView;
    private TextView tcpSpeedView;
    private View bufferingView;
    private TextView failedHintView;
    private View pauseView;

    /**
     * Receives onBuffering and onBufferComplete on each state change, is destroyed with the
     * activity, and is given this view at construction.
     */
    private TcpSpeedUtil tcpSpeedUtil;
    private VodLoadingAnimation loadingAnimation;

    public VodLoadingView(Context context) {
        super(context);
        init(context);
    }

    public VodLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VodLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        initViews(context);
        registerLifeCycleListener(context);
        // The animation wraps bufferingView, so it must be created after initViews has looked that
        // view up.
        initAnimation();
    }

    private void initAnimation() {
        loadingAnimation = new VodLoadingAnimation(bufferingView);
    }

    private SpannableStringBuilder getFailedHint() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("无法播放,请 点击重试");

        // The white span covers the first seven characters, up to and including the space. The
        // blue span covers the last four characters, the retry prompt that ends the
        // eleven-character text.
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0,
                7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#009ad6")), 7,
                11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return sb;
    }

    private void registerLifeCycleListener(Context context) {
        // Other contexts get no listener, so the GIF and the speed helper are not released
        // automatically.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addLifeCycleListener(lifeCycleListener);
        }
    }

    private void initViews(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_vodloadingview, this);
        bufferingView = v.findViewById(R.id.buffering_view);
        loadingFailView = v.findViewById(R.id.loading_fail_view);
        pauseView = v.findViewById(R.id.pause_view);
        bufferGifView = (GifImageViewExt) v.findViewById(R.id.buffering);
        bufferGifView.initGif(R.raw.loading_gif);
        tcpSpeedView = (TextView) v.findViewById(R.id.tv_play_tcp_speed);
        failedHintView = (TextView) v.findViewById(R.id.tv_failed_hint);
        super.setVisibility(View.VISIBLE);
        tcpSpeedUtil = new TcpSpeedUtil(this);
    }

    /**
     * 判断是否是第一次调用画面buffering
     *
     * @param isBuffering 画面是否buffering
     * @return 是否是第一次调用画面buffering
     */
    boolean initialShow = true;

    /**
     * Returns true only on the first call made with isBuffering true. Later calls, and any call
     * with false, return false and leave the flag unchanged.
     */
    private boolean consumeFirstShow(boolean isBuffering) {
        if (isBuffering) {
            if (initialShow) {
                initialShow = false;
                return true;
            }
        }
        return false;
    }

    /**
     * 完成初始化加载画面动画
     */
    private void playBufferingAnimation() {
        // Fades the buffering background from dark grey to black over 2.5 seconds, keeping the GIF
        // and speed text hidden until the end. ArgbEvaluator is set because ofInt alone would
        // interpolate the packed colour as a plain integer.
        ObjectAnimator anim = ObjectAnimator.ofInt(bufferingView, "backgroundColor", 0xFF3F3F3F, 0xFF000000);
        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                setBufferGifViewVisible(true);
                setTcpSpeedViewVisible(true);
                bufferingView.setBackgroundResource(R.color.black_overlay_99);
            }

            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                setBufferingViewVisible(true);
                setBufferGifViewVisible(false);
                setTcpSpeedViewVisible(false);
            }
        });
        anim.setDuration(2500);
        anim.setEvaluator(new ArgbEvaluator());
        anim.start();

    }

    /**
     * 手势事件结束
     */
    public void gestureEnd() {
        loadingAnimation.gestureEnd();
    }

    /**
     * 开始手势事件，要先检测隐藏当前的显示动画
     */
    public void gestureSlide() {
        // Call this when a slide gesture starts, so the delayed buffering fade-in is held off
        // until gestureEnd.
        loadingAnimation.gestureSlide();
    }

    public void hideLoadingFailView() {
        loadingFailView.setVisibility(View.GONE);
        pauseView.setVisibility(View.GONE);
        // The buffering view is hidden at once without a fade, and the speed helper is told that
        // buffering finished.
        setBufferingViewVisible(false);

        tcpSpeedUtil.onBufferComplete();
    }

    public void setBufferGifViewVisible(boolean visible) {
        bufferGifView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setBufferingViewVisible(boolean visible) {
        bufferingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setFailedViewOnClickListener(OnClickListener listener) {
        loadingFailView.setOnClickListener(listener);
    }

    private void setLoadFailMessage(String msg) {
        // A null or empty message leaves only the fixed prefix and the prompt. index marks where
        // the blue prompt begins: message "404" makes a white span from 0 to 8 and a blue span
        // over the five-character prompt from 8 to 13.
        String text = "";
        if (!TextUtils.isEmpty(msg)) {
            text = msg;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("播放失败:");
        sb.append(text);
        int index = sb.length();
        sb.append(" 点击重试");

        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0,
                index, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#009ad6")), index,
                sb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        failedHintView.setText(sb);
    }

    public void setPauseViewOnClickListener(OnClickListener listener) {
        pauseView.setOnClickListener(listener);
    }

    public void setTcpSpeed(String tcpSpeed) {
        tcpSpeedView.setText(tcpSpeed);
    }

    public void setTcpSpeedViewVisible(boolean visible) {
        tcpSpeedView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showBufferingView(boolean isBuffering) {
        // Passes delay as true, so buffering shown through this overload appears only after the
        // one-second wait.
        showBufferingView(isBuffering, true);
    }

    public void showLoadingFailView(String msg) {
        setLoadFailMessage(msg);
        loadingFailView.setVisibility(View.VISIBLE);
        pauseView.setVisibility(View.GONE);
        // Starting the fade-out also cancels any pending delayed fade-in, and the buffering view
        // is then hidden at once.
        loadingAnimation.startHiddenAnimation();
        setBufferingViewVisible(false);

        tcpSpeedUtil.onBufferComplete();
    }

    public void showPauseView(boolean isShow) {
        loadingFailView.setVisibility(View.GONE);
        pauseView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        loadingAnimation.startHiddenAnimation();
        setBufferingViewVisible(false);

        tcpSpeedUtil.onBufferComplete();
    }

    public void switchScreenOrientation(boolean isOrientationLandscape) {
        if (isOrientationLandscape) {
            // The GIF is 36 dp square in landscape and 32 dp in portrait, converted to pixels for
            // the current density.
            ViewGroup.LayoutParams lp = bufferGifView.getLayoutParams();
            lp.width = PixelUtil.dp2px(36);
            lp.height = PixelUtil.dp2px(36);
            bufferGifView.setLayoutParams(lp);
        } else {
            ViewGroup.LayoutParams lp = bufferGifView.getLayoutParams();
            lp.width = PixelUtil.dp2px(32);
            lp.height = PixelUtil.dp2px(32);
            bufferGifView.setLayoutParams(lp);
        }
    }

    private LifeCycleListener lifeCycleListener = new LifeCycleListener(null) {
        @Override
        public void onDestroy(Activity activity) {
            super.onDestroy(activity);
            bufferGifView.destroy();
            tcpSpeedUtil.destroy();
        }
    };

    public void showBufferingView(boolean isBuffering, boolean delay) {
        if (isBuffering) {
            // The speed helper is updated before any view changes. The failure and pause views are
            // always hidden here, so entering or leaving buffering clears them.
            tcpSpeedUtil.onBuffering();
        } else {
            tcpSpeedUtil.onBufferComplete();
        }
        loadingFailView.setVisibility(View.GONE);
        pauseView.setVisibility(View.GONE);
        // 即将到来的BufferView动画
        if (isBuffering) {
            // With a delay, the fade-in waits one second and is refused during a gesture. Without
            // one, it cancels any fade-out and starts at once, even mid-gesture.
            if (delay) {
                loadingAnimation.showAnimationDelay();
            } else {
                loadingAnimation.startShowAnimation();
            }
        } else {
            loadingAnimation.startHiddenAnimation();
        }
    }
}
