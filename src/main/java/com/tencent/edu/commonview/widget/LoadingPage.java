/*
 * Full-page loading cover made of a background image, a strip that slides down on repeat, and a
 * "tap to retry" text for failures. loading() shows the cover and starts the animation. It also
 * registers for the "ev_close_loading" event and schedules a close 10 seconds later on the UI
 * thread handler. close() can be reached from onLoadingSuccess(), that event or the timer. It
 * undoes all of this, calls ICallback.onClose() and then posts the
 * "ev_course_detail_loading_page_close" event. The constructors run init(), so a new page already
 * starts in the loading state.
 */
package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.utils.EduLog;

public class LoadingPage extends RelativeLayout {

    private ImageView                 mLoadingView;
    private ImageView                 mLoadingAnimaView;
    private TranslateAnimation        mAnimation;
    /**
     * Milliseconds, as passed to postDelayed in loading(). After this time the cover closes itself
     * even if no success has been reported.
     */
    private static final int          DELAY_TIME_CLOSE = 10000;
    private LoadingPage.ICallback           mCallback;
    private LoadingPage.LoadingCallback     mLoadingCallback;
    /**
     * Shown by showErrorView(); a tap hides it, starts loading() again and asks
     * LoadingCallback.onRequest() to reload.
     */
    private TextView                  mErrorView;

    /**
     * Auto-close timer body. loading() posts it, and close(), showErrorView() and hideAllView()
     * remove it. removeCallbacks only finds it because this same instance is posted each time.
     */
    private Runnable mCloseRunnable = (new Runnable() {
        public void run() {
            close();
            setVisibility(GONE);
        }
    });

    public LoadingPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LoadingPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingPage(Context context) {
        super(context);
        init();
    }

    /**
     * 生成一个位图
     *
     * @param id 原图的资源ID
     */
    private Bitmap createBitmap(int id) {
        Bitmap bitmap = null;

        // Decodes the resource unscaled in RGB_565, two bytes per pixel with no alpha. On
        // OutOfMemoryError it asks for a GC and returns null, so callers must handle a null
        // bitmap.
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = false;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), id, opt);
        } catch (OutOfMemoryError err) {
            System.gc();
            err.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void setLoadingView(int id) {
        Bitmap bitmap;
        // The copy stretched to screen width is tried first, and the plain decode only if that
        // gives null. If both fail, the image view keeps whatever it showed before.
        bitmap = getScaleBitmap(id);
        if (bitmap == null) {
            bitmap = createBitmap(id);
        }
        if (bitmap != null) {
            mLoadingView.setImageBitmap(bitmap);
        } else {
            EduLog.i("LoadingPage", "bitmap null");
        }
    }

    /**
     * Stretches horizontally only. For example, a 540-px-wide image on a 1080-px screen gives sx =
     * 2.0 and a 1080-px-wide result with the original height. If decoding yields null, getWidth
     * throws, the catch takes it and null is returned. If the scaled copy runs out of memory, the
     * unscaled decode is returned instead.
     */
    private Bitmap getScaleBitmap(int id) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = false;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), id, opt);
            int vWidthOri = bitmap.getWidth();
            int vScreenWidth = DeviceInfo.getScreenWidth(getContext());
            float sx = (float) vScreenWidth * 1.0f / vWidthOri;
            Matrix matrix = new Matrix();
            matrix.postScale(sx, 1.0f);
            Bitmap bmap1 = Bitmap.createBitmap(bitmap, 0, 0, vWidthOri, bitmap.getHeight(), matrix, true);
            // Bitmap.createBitmap can hand back the source itself, so the source is recycled only
            // when a distinct copy was made.
            if (bitmap != null && !bitmap.equals(bmap1) && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = bmap1;
        } catch (OutOfMemoryError err) {
            System.gc();
            err.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_loading_view, this);
        mLoadingView = (ImageView) findViewById(R.id.loading_background_icon);
        mLoadingAnimaView = (ImageView) findViewById(R.id.loading_animation);
        // The error text is built in code and added after inflation, so it sits above the layout's
        // children. At MATCH_PARENT it covers the whole page as one tap target.
        mErrorView = new TextView(getContext());
        mErrorView.setText("加载失败，点击重试");
        mErrorView.setGravity(Gravity.CENTER);
        mErrorView.setTextColor(0xff999999);
        mErrorView.setVisibility(View.GONE);
        mErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorView.setVisibility(View.GONE);
                loading();
                if (mLoadingCallback != null) {
                    mLoadingCallback.onRequest();
                }
            }
        });
        addView(mErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A new page therefore starts visible and animating, with the 10-second auto-close already
        // scheduled.
        loading();
    }

    /**
     * The content has loaded: the cover closes as on close().
     */
    public void onLoadingSuccess() {
        close();
    }

    /**
     * Replaces the loading images with a "tap to retry" text and stops the auto-close.
     */
    public void showErrorView() {
        // Removing the timer keeps the error text from being closed 10 seconds after the failed
        // load began.
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mCloseRunnable);
        if (mAnimation != null) {
            mAnimation.cancel();
        }
        mLoadingView.setVisibility(View.GONE);
        mLoadingAnimaView.clearAnimation();
        mLoadingAnimaView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    /**
     * Hides the cover and its error text without the close callback and event of close().
     */
    public void hideAllView() {
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mCloseRunnable);
        if (mAnimation != null) {
            mAnimation.cancel();
        }
        mErrorView.setVisibility(View.GONE);
        setVisibility(View.GONE);
        // After this, a later ev_close_loading no longer reaches this page until loading()
        // registers it again.
        EventMgr.getInstance().delEventObserver("ev_close_loading", mCloseObserver);
    }

    public void close() {
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mCloseRunnable);
        setVisibility(View.GONE);
        if (mAnimation != null) {
            mAnimation.cancel();
        }

        if (mCallback != null) {
            mCallback.onClose();
        }

        EventMgr.getInstance().delEventObserver("ev_close_loading", mCloseObserver);
        // The notify is posted to run after the current message, so observers see the page already
        // hidden and onClose() already called.
        post(new Runnable() {
            @Override
            public void run() {
                EventMgr.getInstance().notify("ev_course_detail_loading_page_close", null);
            }
        });
    }

    public void loading() {
        // Registration repeats on every call because close() and hideAllView() remove it.
        EventMgr.getInstance().addEventObserver("ev_close_loading", mCloseObserver);
        if (mAnimation == null) {
            // Built once and reused. It moves the strip down from its own top by 100% of its own
            // height over 1800 ms, restarting forever until cancelled.
            mAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
            mAnimation.setDuration(1800);
            mAnimation.setRepeatMode(Animation.RESTART);
            mAnimation.setRepeatCount(Animation.INFINITE);
        }

        setVisibility(View.VISIBLE);
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingAnimaView.setVisibility(View.VISIBLE);
        mLoadingAnimaView.startAnimation(mAnimation);
        // Each call schedules a close 10 seconds from that moment.
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mCloseRunnable, DELAY_TIME_CLOSE);
    }

    /**
     * Field initializers run before the constructor body, so this observer already exists when
     * init() calls loading() to register it.
     */
    private EventObserver mCloseObserver = new EventObserver(null) {

        @Override
        public void onEvent(String key, Object pInfo) {
            if ("ev_close_loading".equals(key)) {
                close();
            }
        }
    };

    public void setCallback(LoadingPage.ICallback callback) {
        mCallback = callback;
    }

    /**
     * This overloads the ICallback setter, so a bare null argument matches both and needs a cast
     * to compile.
     */
    public void setCallback(LoadingPage.LoadingCallback callback) {
        mLoadingCallback = callback;
    }

    public interface ICallback {
        void onClose();
    }

    /**
     * Asked to load the content again after a tap on the error view.
     */
    public interface LoadingCallback {
        void onRequest();
    }
}
