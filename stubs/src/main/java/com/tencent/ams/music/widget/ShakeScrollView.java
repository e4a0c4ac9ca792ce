// Stand-in for the ad SDK's shake-scroll view (a device sensor widget and renderer, not rebuilt): it reads no sensor,
// so the ball stays fixed left; updateUI draws the ball icon at its place when the surface is ready.
package com.tencent.ams.music.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class ShakeScrollView extends SurfaceView {
    protected final SurfaceHolder surfaceHolder;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected volatile ShakeScrollState scrollState = ShakeScrollState.FIXED_LEFT;
    protected float baseY;
    protected float currentY;
    protected float fixedLeftY;

    private Bitmap iconBitmap;
    private final SensorType sensorType;
    private ShakeScrollListener listener;
    private int degreeA;
    private int degreeB;
    private int scrollTotalTime;
    private boolean needScroll = true;
    private boolean paused;

    public ShakeScrollView(Context context) {
        this(context, null, SensorType.ORIENTATION, false, false, false);
    }

    public ShakeScrollView(Context context, Bitmap iconBitmap, SensorType sensorType, boolean initDegreeProtect,
            boolean minXProtect, boolean minYProtect) {
        super(context);
        this.iconBitmap = iconBitmap;
        this.sensorType = sensorType;
        this.surfaceHolder = getHolder();
    }

    /** The icon drawn when none is set: a base64 PNG. */
    protected String getDefaultIcon() {
        return null;
    }

    protected Bitmap getScrollIcon() {
        if (iconBitmap == null) {
            String icon = getDefaultIcon();
            if (icon != null) {
                try {
                    byte[] data = Base64.decode(icon, Base64.DEFAULT);
                    iconBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                } catch (IllegalArgumentException ignored) {
                    // not an image
                }
            }
        }
        return iconBitmap;
    }

    /** Draws one frame: the ball at its current place. */
    protected synchronized void updateUI() {
        Canvas canvas = null;
        try {
            canvas = surfaceHolder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                drawScrollIcon(canvas, paint, getScrollIcon(), 0, (int) (currentY - baseY), (int) (fixedLeftY - baseY));
            }
        } finally {
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    protected void drawScrollIcon(Canvas canvas, Paint paint, Bitmap icon, int offset, int startY, int fixedLeftStartY) {
        if (canvas != null && icon != null && !icon.isRecycled()) {
            canvas.drawBitmap(icon, offset, startY, paint);
        }
    }

    public void setShakeScrollListener(ShakeScrollListener listener) {
        this.listener = listener;
    }

    public void setDegreeA(int degreeA) {
        this.degreeA = degreeA;
    }

    public void setDegreeB(int degreeB) {
        this.degreeB = degreeB;
    }

    public void setScrollTotalTime(int scrollTotalTime) {
        this.scrollTotalTime = scrollTotalTime;
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    public double getMaxRightRelativeDegree() {
        return 0;
    }

    public int getScrollBallRadius() {
        Bitmap icon = getScrollIcon();
        return icon != null ? icon.getWidth() / 2 : 0;
    }

    public void clearIcon() {
        iconBitmap = null;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        listener = null;
    }

    /** What the view tells its host about the tilt and the ball. */
    public interface ShakeScrollListener {
        void onDegreeChanged(double maxRightDistance, double relativeDegree);

        void onInit(double initDegree);

        void onScrollComplete();

        void onScrollDistance(int distance, int maxDistance);

        void onScrollStateChanged(ShakeScrollState state);
    }
}
