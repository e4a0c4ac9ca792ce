/*
 * Lets a RelativeLayout pinch-zoom and pan itself through setScaleX/Y and setTranslationX/Y, and
 * sends every touch it does not keep to a replacement touch listener or to a GestureDetector. That
 * detector turns taps, double taps, long presses and scrolls into IPlayerGestureListener
 * callbacks. onTouchEvent keeps per-gesture state in moveType, handled and locked, and uses it to
 * decide whether an event stays here or is passed on. ACTION_UP and ACTION_CANCEL reset that
 * state, and snap the view back to scale 1 when a pinch left it below 1.
 */
package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.vodplayer.widget.IPlayerGestureListener;
import com.tencent.edu.utils.EduLog;

public class ZoomView extends RelativeLayout {

    // 最大缩放倍数
    private static float MAX_SCALE = 9.0f;
    // 最小缩放倍数
    private static float MIN_SCALE = 0.5f;

    private static final String TAG = "edu_ZoomView";

    private View.OnTouchListener mOnTouchListener;

    // 多点触控时，两指中心点坐标，图像缩放中心点
    private float centerX, centerY, spacing;

    // 缩放倍数
    private float scale = 1.0f;

    // 滑动水平偏移、垂直偏移
    private float translationX, translationY;

    // 滑动时，拇指位置
    private float actionX, actionY;

    // 当前触屏动作：滑动，多点触控
    private int moveType;

    // 滑动事件
    private GestureDetector mGestureDetector;

    private float maxScale = MAX_SCALE, minScale = MIN_SCALE;
    /**
     * The size seen at the last limitTranslation call, used to rescale translations proportionally
     * when the view is resized. Zero means no size has been recorded yet.
     */
    private int lastWidth, lastHeight;
    private boolean enable = true;

    /**
     * At scale 1 or less, one-finger moves within this many milliseconds of the first move leave
     * locked clear. Later moves set it.
     */
    private long timeForWaitPointerEvent = 200L;
    /**
     * Passed to requestDisallowInterceptTouchEvent on every intercept pass, so true stops the
     * parent from taking the touch stream.
     */
    private boolean isInterceptParentTouchEvent = true;
    private boolean scaleEnable = true;
    private IPlayerGestureListener mPlayerGestureListener;

    /**
     * Zero means no move has been seen yet in the current one-finger gesture.
     */
    private long mFirstMoveEventTriggerTime;

    // 事件已处理标志，若不处理，则交由上级View处理
    private boolean handled = false;

    /**
     * While true, setHandled ignores its argument, so the current handled decision stays fixed
     * until locked is cleared.
     */
    private boolean locked = false;

    /**
     * Set by onLongPress. It makes later moves return early from onTouchEvent, so they neither pan
     * nor reach the listeners.
     */
    private boolean isLongPressing = false;

    /**
     * 将触屏事件分发给手势检测器，手势结束时通知上层
     */
    private VideoControlGestureListener mVideoGestureListener = new VideoControlGestureListener() {
        @Override
        public void onTouchEvent(MotionEvent event) {
            // ACTION_MASK strips the pointer-index bits so that multi-touch actions compare
            // correctly.
            int action = (event.getAction() & MotionEvent.ACTION_MASK);
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                    && mPlayerGestureListener != null) {
                // Sent before the event reaches the detector, so the listener learns the gesture
                // ended even when the detector reports nothing for it.
                mPlayerGestureListener.onGestureEnd();
            }

            // Every event this ZoomView does not handle goes through here, so the detector sees
            // the full unhandled stream, including CANCEL events converted from UP.
            mGestureDetector.onTouchEvent(event);
        }
    };


    // 处理双击、左右划屏、长按等操作
    private final GestureDetector.SimpleOnGestureListener mOnGestureListener =
            new GestureDetector.SimpleOnGestureListener() {

                // 双击
                @Override
                public boolean onDoubleTap(MotionEvent event) {
                    if (mPlayerGestureListener != null) {
                        mPlayerGestureListener.onDoubleTap(event);
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return super.onDoubleTapEvent(e);
                }

                @Override
                public boolean onDown(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Fast-seek by long press only works when scale is within 0.01 of 1. At scale
                    // 1.5, for example, a long press does nothing.
                    if (Math.abs(scale - 1) > 0.01) {

                        return;
                    }
                    // Clearing locked before setHandled(false) makes sure the flag is actually
                    // reset even if an earlier move had locked it.
                    locked = false;
                    setHandled(false);
                    isLongPressing = true;

                    float x = e.getX();
                    int width = getWidth();

                    // 根据长按点的位置，对屏幕进行平分
                    if (x >= width * 1.0 / 2 && mPlayerGestureListener != null) {
                        mPlayerGestureListener.onLongPressFF();
                    } else if (x < width * 1.0 / 2 && mPlayerGestureListener != null) {
                        mPlayerGestureListener.onLongPressFR();
                    }
                }


                // 左右滑动进度条，上下滑动改变亮度和声音
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    // Scrolls involving two or more pointers belong to a pinch and trigger no
                    // player callbacks.
                    if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
                        return super.onScroll(e1, e2, distanceX, distanceY);
                    }
                    float x = e1.getX();
                    float y = e1.getY();
                    int nY = (int) e2.getY();

                    int width = getWidth();
                    int heigth = getHeight();
                    // A horizontally dominant scroll goes to progress. distanceX follows the
                    // GestureDetector convention of previous minus current position, so dragging
                    // left gives positive values.
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                        EduLog.d(TAG, "progress distanceX:%f, distanceY:%f", distanceX, distanceY);
                        if (mPlayerGestureListener != null) {
                            mPlayerGestureListener.onProgressSlide(distanceX);
                        }
                    } else {
                        // 根据滑动起点位置划分亮度调节区与音量调节区
                        if (x >= width * 2.5 / 5) {// 音量调节区
                            // The percent is cumulative from the scroll's start, not per event,
                            // and is positive for upward drags. With height 1000, start y 800 and
                            // current y 600, it is 0.2.
                            float percent = (y - nY) / heigth;
                            LogUtils.d(TAG, "percent:" + percent);
                            if (mPlayerGestureListener != null) {
                                mPlayerGestureListener.onVolumeSlide(percent);
                            }
                        } else if (x < width * 2.5 / 5) {// 亮度调节区
                            float percent = (y - nY) / heigth;
                            LogUtils.d(TAG, "percent:" + percent);
                            if (mPlayerGestureListener != null) {
                                mPlayerGestureListener.onBrightnessSlide(percent);
                            }
                        }
                    }
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }

                @Override
                public void onShowPress(MotionEvent e) {
                    LogUtils.d(TAG, "onShowPress, ");
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // The detector calls this only once no double tap can follow, so it fires
                    // later than onSingleTapUp.
                    if (mPlayerGestureListener != null) {
                        mPlayerGestureListener.onSingleTapConfirmed(e);
                    }
                    return super.onSingleTapConfirmed(e);
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // A tap-up while several pointers are down is treated as part of a pinch and
                    // not reported.
                    if (e.getPointerCount() > 1) {
                        return true;
                    }
                    if (mPlayerGestureListener != null) {
                        mPlayerGestureListener.onSingleTapUp(e);
                    }
                    return true;
                }
            };

    public ZoomView(Context context) {
        this(context, null);
    }

    public ZoomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // The detector is built from mOnGestureListener. Field initializers run before this
        // constructor body, so that listener already exists here.
        mGestureDetector = new GestureDetector(context, mOnGestureListener);
    }

    /**
     * 在缩放倍数改变之后，需要同时调整translate
     */
    private void culTranslationAfterScaleChanged() {
        // Must run before setScaleX/Y, because getScaleX() still returns the old scale here. The
        // shift keeps the pinch centre fixed. With width 1000, centerX 0.75 and scale going from 1
        // to 2 at translation 0, translationX becomes -1000 * 0.25 * 1 = -250.
        translationX = (float) (getTranslationX() - getWidth() * (centerX - 0.5) * (scale - getScaleX()));
        translationY = (float) (getTranslationY() - getHeight() * (centerY - 0.5) * (scale - getScaleY()));
    }

    /**
     * * 两点的中心点
     *
     * @param event 波动事件
     */
    private void getCenterPoint(MotionEvent event) {
        // Computed only at ACTION_POINTER_DOWN, so the zoom centre stays fixed for the whole pinch
        // even if the fingers drift.
        centerX = (event.getX(0) + event.getX(1)) / 2;
        centerY = (event.getY(0) + event.getY(1)) / 2;
        centerX /= getWidth();
        centerY /= getHeight();
    }

    /**
     * * 得到两触点的距离
     *
     * @param event 波动事件
     * @return 两个波动点的距离
     */
    private float getSpacing(MotionEvent event) {
        // When the event has fewer than two pointers, getX(1) throws. In that case the previous
        // spacing is returned, which makes the pinch ratio 1.
        try {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        } catch (IllegalArgumentException exp) {
            LogUtils.d(TAG, "get spacing failed. " + exp.getMessage());
            return spacing;
        }
    }

    /**
     * 对缩放倍速进行上下限限制
     *
     * @param event 波动事件
     */
    private void limitScale(MotionEvent event) {
        // Each time scale is clamped, spacing is re-based on the current finger distance, so the
        // pinch continues from the clamped value.
        if (scale < minScale) {
            scale = minScale;
            spacing = getSpacing(event);
        }
        if (scale > Math.sqrt(maxScale)) {
            scale = (float) Math.sqrt(maxScale);
            spacing = getSpacing(event);
        }

        // A zero spacing can make the ratio 0/0. The resulting NaN is replaced with scale 1.
        if (Float.isNaN(scale)) {
            EduLog.d(TAG, "scale :" + scale + "; spacing :" + spacing);
            scale = 1;
            spacing = getSpacing(event);
        }
    }

    /**
     * 对滑动位移进行限制
     * 超过限制的值，吸附到合法取值范围
     */
    private void limitTranslation() {

        if (lastWidth != 0 && lastHeight != 0) {
            // Keeps the pan proportional after a resize. If the width goes from 1000 to 2000, a
            // translationX of -100 becomes -200.
            translationX *= ((double) getWidth() / (double) lastWidth);
            translationY *= ((double) getHeight() / (double) lastHeight);
        }

        // At scale s the scaled content overflows the view by width*(s-1), split evenly on both
        // sides. So translationX must stay within plus or minus (width*s - width)/2. At width 1000
        // and scale 2, that is plus or minus 500.
        if (translationX > (getWidth() * scale - getWidth()) / 2) {
            translationX = (getWidth() * scale - getWidth()) / 2;
        }
        if (translationX < (getWidth() - getWidth() * scale) / 2) {
            translationX = (getWidth() - getWidth() * scale) / 2;
        }
        if (translationY > (getHeight() * scale - getHeight()) / 2) {
            translationY = (getHeight() * scale - getHeight()) / 2;
        }
        if (translationY < (getHeight() - getHeight() * scale) / 2) {
            translationY = (getHeight() - getHeight() * scale) / 2;
        }
        lastWidth = getWidth();
        lastHeight = getHeight();
    }

    /**
     * 缩放View为原始状态
     */
    private void resetActionByScale() {
        // 宽高不变，缩放图像
        scale = 1;
        // 缩放和滑动中心坐标置为中心
        centerX = centerY = 0.5f;
        // Restores the view to scale 1 with no offset, then clears the gesture state the same way
        // a normal release does.
        setScaleX(1.0f);
        setScaleY(scale);
        // 滑动偏移置0
        translationX = translationY = 0;
        setTranslationX(0);
        setTranslationY(translationY);
        resetActionUpEvent();
    }

    /**
     * ActionUp值处理
     */
    private void resetActionUpEvent() {
        // 触屏动作置空
        moveType = 0;
        // 滑动事件的触发时间置空
        mFirstMoveEventTriggerTime = 0;
        // 事件标志，越过上层手势操作
        locked = false;
        // 事件是否被处理，不处理则交由上层手势操作处理
        setHandled(false);
        // 长按操作
        isLongPressing = false;
    }

    /**
     * if event is Handled by ZoomView don't pass to them.
     *
     * @param h 事件是否处理
     */
    private void setHandled(boolean h) {
        // locked 为true时，即移动，放大等操作，设置handled为false不起作用，依旧由ZoomView处理
        if (!locked) {
            // This is the only place handled changes other than through its direct checks, so
            // locked fully controls whether a decision sticks.
            handled = h;
        }
    }

    public boolean isInScaleMode() {
        // Strictly above 1, so a shrunken view in the middle of a pinch does not count as scale
        // mode.
        return scale > 1;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the view's transform and scale are reset here. The translation fields keep their
        // values.
        resetScale();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(isInterceptParentTouchEvent);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rescales the pan offset to the new size and clamps it, then applies it, so a zoomed view
        // stays within bounds after a resize.
        limitTranslation();
        setTranslationX(translationX);
        setTranslationY(translationY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, neither zoom nor gesture forwarding happens, and the default
        // RelativeLayout handling applies.
        if (!enable) {
            return super.onTouchEvent(event);
        }

        // ACTION_POINTER_DOWN和ACTION_POINT_UP为多点触屏动作
        // 使用ACTION_MASK,避免多点触屏动作的干扰，并重新获取触屏动作
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            // 移动事件
            case MotionEvent.ACTION_MOVE:
                // 点击长按后，屏幕拖动不生效
                if (isLongPressing) {
                    return super.onTouchEvent(event);
                }
                // 是否允许缩放
                if (scaleEnable) {
                    // 单指滑动
                    if (moveType == 1) {
                        // 太过于灵敏，小幅度滑动不生效
                        if (Math.abs(event.getRawX() - actionX) < 5 && Math.abs(event.getRawY() - actionY) < 5) {
                            break;
                        }
                        // 已经放大
                        if (scale > 1) {
                            // The pan adds the raw pointer delta since the last applied point,
                            // then clamps it so no blank edge shows.
                            translationX = translationX + event.getRawX() - actionX;
                            translationY = translationY + event.getRawY() - actionY;
                            limitTranslation();
                            // 平移
                            setTranslationX(translationX);
                            setTranslationY(translationY);

                            actionX = event.getRawX();
                            actionY = event.getRawY();
                            // Handled is set first, then locked, so the pan keeps the rest of the
                            // gesture. Its ACTION_UP is later turned into a CANCEL.
                            setHandled(true);
                            locked = true;
                        } else {
                            // 第一次Move事件进入
                            if (mFirstMoveEventTriggerTime == 0) {
                                mFirstMoveEventTriggerTime = System.currentTimeMillis();
                            }

                            // 触发等待MOVE事件
                            // 超出等待时间，认为是触发了MOVE事件
                            if (System.currentTimeMillis() - mFirstMoveEventTriggerTime > timeForWaitPointerEvent) {
                                // 事件交由上层处理
                                setHandled(false);
                                locked = true;
                            } else {// 未超出等待时间，认为是触发了DOWN事件
                                setHandled(false);
                            }
                        }
                    } else if (moveType == 2) {
                        scale = scale * getSpacing(event) / spacing;
                        // 限制缩放取值范围
                        limitScale(event);
                        // 确定移动距离
                        culTranslationAfterScaleChanged();
                        // 缩放
                        setScaleX(scale);
                        setScaleY(scale);
                        // 缩放倍数大于等于1时，进行限幅
                        if (scale >= 1) {
                            limitTranslation();
                        }
                        // 平移
                        setTranslationX(translationX);
                        setTranslationY(translationY);
                        // 事件已处理，不交由上层View处理
                        setHandled(true);
                        locked = true;
                    } else {
                        setHandled(false);
                        locked = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // 手势已由ZoomView处理时，以CANCEL结束后续手势检测，避免被识别为单击
                if (handled) {
                    // A copy is changed instead of the incoming event. resetActionUpEvent below
                    // clears handled, so the block at the end forwards this CANCEL copy. The
                    // detector then ends the gesture without reporting a tap.
                    event = MotionEvent.obtain(event);
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                // 缩放倍数不小于1时，保留缩放效果，恢复默认处理
                if (scale >= 1) {
                    // At scale 1 or more the zoom and pan stay in place, and only the per-gesture
                    // state is cleared.
                    resetActionUpEvent();
                } else {
                    resetActionByScale();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                locked = false;
                // Every gesture starts as a one-finger gesture, with its reference point taken in
                // raw screen coordinates.
                moveType = 1;
                isLongPressing = false;
                actionX = event.getRawX();
                actionY = event.getRawY();
                setHandled(false);
                break;
            // 触屏动作被取消
            case MotionEvent.ACTION_CANCEL:
                if (scale >= 1) {
                    resetActionUpEvent();
                } else {
                    resetActionByScale();
                }
                break;
            // 多点按下
            case MotionEvent.ACTION_POINTER_DOWN:
                moveType = 2;
                spacing = getSpacing(event);
                getCenterPoint(event);
                // 多点事件由ZoomView处理，如双指捏合
                locked = false;
                setHandled(true);
                break;
            // 多点抬起
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger then neither pans nor zooms. Because locked is still set
                // from the pinch, handled stays true until the gesture ends.
                moveType = 0;
                // 第一次Move事件进入时间置空
                mFirstMoveEventTriggerTime = 0;
                break;
        }

        if (!handled) {
            // 单击或滑动进度条等事件，由上层View处理
            if (mOnTouchListener != null) {
                // The replacement listener receives a null view. When it is set, the gesture
                // detector and mVideoGestureListener never see events.
                mOnTouchListener.onTouch(null, event);
                return true;
            }

            // 交由手势操作处理
            if (mVideoGestureListener != null) {
                mVideoGestureListener.onTouchEvent(event);
            }
        }
        // Every event is consumed, so the view keeps receiving the whole stream even when it only
        // forwards it.
        return true;
    }

    // 缩放还原
    public void resetScale() {
        // Only the view transform and scale are restored. Gesture state such as moveType and
        // locked is left as it is.
        scale = 1;
        setTranslationX(0);
        setTranslationY(0);
        setScaleX(1f);
        setScaleY(1f);
    }

    public void setEnable(boolean e) {
        enable = e;
    }

    public void setGestureListener(IPlayerGestureListener gestureListener) {
        mPlayerGestureListener = gestureListener;
    }

    public void setInterceptParentTouchEvent(boolean intercept) {
        this.isInterceptParentTouchEvent = intercept;
    }

    public void setMaxScale(float max) {
        // The stored value is used as a square, so setMaxScale(4) allows at most 2x zoom.
        maxScale = max;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        mOnTouchListener = l;
    }

    public void setScaleEnable(boolean scaleEnable) {
        this.scaleEnable = scaleEnable;
    }

    /**
     * 管理触屏事件接口，对触屏事件进行分发
     */
    interface VideoControlGestureListener {
        void onTouchEvent(MotionEvent event);
    }
}
