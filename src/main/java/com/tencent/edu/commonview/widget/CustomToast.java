/*
 * Shows a built or caller-supplied view as an overlay window through WindowManager for a set time,
 * much like a platform toast. A makeText factory sets the view, duration and gravity. show() posts
 * a show runnable and a delayed hide runnable on a Handler, so window changes run on that
 * Handler's thread in posting order. mNextView is the view asked for and mView the one currently
 * added; handleShow only swaps windows when they differ. The window parameters are set up once in
 * init and reused for every show.
 */
package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;

public class CustomToast {
    /**
     * Show the view or text notification for a short period of time.
     *
     * @see #setDuration
     */
    public static final int LENGTH_SHORT = 2000;

    /**
     * Show the view or text notification for a long period of time.
     *
     * @see #setDuration
     */
    public static final int LENGTH_LONG = 3500;

    /**
     * Milliseconds like the other lengths, unlike the platform Toast constants; it applies until a
     * factory or setDuration replaces it.
     */
    public static final int LENGTH_DEFAULT = 3000;

    /**
     * Bound to the looper of the thread that constructs the toast, which is where show and hide
     * take effect.
     */
    private final Handler mHandler = new Handler();
    private Context mContext;

    private View mNextView;
    private View mView;

    private int mDuration = LENGTH_DEFAULT;
    private int mGravity = Gravity.CENTER;
    private int mX, mY;
    private float mHorizontalMargin;
    private float mVerticalMargin;

    /**
     * One params object is reused; handleShow copies gravity, offsets and margins into it before
     * each add.
     */
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private WindowManager mWM;
    public CustomToast(Context context) {
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The window spans the screen width and is 49dp high.
        WindowManager.LayoutParams params = mParams;
        Resources screenSize = context.getResources();
        DisplayMetrics metrics = screenSize.getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int navBarHeight = PixelUtil.dp2px(49);
        params.width = screenWidth;
        params.height = navBarHeight;
        params.flags = 2008;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = android.R.style.Animation_Toast;
        // From Android O, apps can no longer add TYPE_TOAST windows, so the overlay type is used
        // there, which needs the draw-over-other-apps permission.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        params.setTitle("Toast");
        // The application context's WindowManager is used for adding and removing the overlay.
        mWM = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Builds a full-width, 49dp-high bar with centred white text, placed at the top of the screen.
     */
    public static CustomToast makeText(Context context, CharSequence text, int duration) {
        CustomToast result = new CustomToast(context);
        LinearLayout ll = new LinearLayout(context);
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        ll.setBackgroundColor(Color.parseColor("#B0000000"));
        Resources screenSize = context.getResources();
        DisplayMetrics metrics = screenSize.getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int navBarHeight = PixelUtil.dp2px(49);
        ll.addView(tv, screenWidth, navBarHeight);
        result.setView(ll);
        // A duration of 0 or less leaves the toast up until hide() is called.
        result.mDuration = duration;
        result.setGravity(Gravity.TOP,0,0);
        return result;
    }

    /**
     * Uses the given view as is, anchored at the top-left corner.
     */
    public static CustomToast makeText(Context context, View view, int duration) {
        CustomToast result = new CustomToast(context);
        result.setView(view);
        result.mDuration = duration;
        result.setGravity(Gravity.TOP | Gravity.LEFT,0,0);
        return result;
    }

    public static CustomToast makeText(Context context, int resource, int duration) {
        CustomToast result = new CustomToast(context);
        View root = View.inflate(context,resource,null);
        result.setView(root);
        result.mDuration = duration;
        result.setGravity(Gravity.TOP | Gravity.LEFT,0,0);
        return result;
    }

    public void show() {
        // The missing permission is only logged; the show is posted either way.
        if (!hasFloatWindowPermission(mContext)) {
            LogUtils.d("CustomToast", "user has no float window permission");
        }
        // Cancelling the pending hide restarts the timer, e.g. show at 0 ms and again at 2000 ms
        // with 3000 ms duration hides at 5000 ms.
        mHandler.removeCallbacks(mHide);
        mHandler.post(mShow);
        if (mDuration > 0) {
            mHandler.postDelayed(mHide, mDuration);
        }
    }

    public void hide() {
        // Posted rather than run directly, so it takes effect after any show still queued.
        mHandler.post(mHide);
    }

    public void setView(View view) {
        // Only takes effect at the next handleShow; a view already on screen stays until then.
        mNextView = view;
    }

    public View getView() {
        return mNextView;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        mGravity = gravity;
        mX = xOffset;
        mY = yOffset;
    }

    public int getGravity() {
        return mGravity;
    }

    public void setMargin(float horizontalMargin, float verticalMargin) {
        mHorizontalMargin = horizontalMargin;
        mVerticalMargin = verticalMargin;
    }

    public float getHorizontalMargin() {
        return mHorizontalMargin;
    }

    public float getVerticalMargin() {
        return mVerticalMargin;
    }

    public int getXOffset() {
        return mX;
    }

    public int getYOffset() {
        return mY;
    }

    private final Runnable mShow = new Runnable() {
        @Override
        public void run() {
            handleShow();
        }
    };

    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            handleHide();
        }
    };

    private void handleShow() {
        // Showing the same view again does nothing here, so a repeated show() only resets the hide
        // timer.
        if (mView != mNextView) {
            // remove the old view if necessary
            handleHide();
            mView = mNextView;
            // Overwrites any background the supplied view had with the toast's fixed colour.
            mView.setBackgroundColor(Color.parseColor("#B0000000"));

            final int gravity = mGravity;
            mParams.gravity = gravity;
            // A fill gravity also needs a weight of 1 for the window to stretch along that axis.
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
                mParams.horizontalWeight = 1.0f;
            }
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
                mParams.verticalWeight = 1.0f;
            }
            mParams.x = mX;
            mParams.y = mY;
            mParams.verticalMargin = mVerticalMargin;
            mParams.horizontalMargin = mHorizontalMargin;

            // A view can only have one parent, so it is taken off any window it is still in before
            // being added.
            if (mView.getParent() != null) {
                mWM.removeView(mView);
            }

            mWM.addView(mView, mParams);

        }
    }

    private void handleHide() {
        if (mView != null) {
            // only remove the view if it has been added
            if (mView.getParent() != null) {
                mWM.removeView(mView);
            }
            // Clearing mView lets the next show add the same mNextView again.
            mView = null;
        }
    }

    /**
     * Below M the overlay permission needs no grant; from M on it is the "draw over other apps"
     * setting.
     */
    private static boolean hasFloatWindowPermission(Context context) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return true;
        }
        // A null context counts as having no permission.
        return context != null && android.provider.Settings.canDrawOverlays(context);
    }
}
