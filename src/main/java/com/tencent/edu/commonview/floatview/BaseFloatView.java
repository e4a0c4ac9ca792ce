package com.tencent.edu.commonview.floatview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.common.utils.DeviceInfo;

/**
 * 悬浮视图的透明基类.
 *
 */
public abstract class BaseFloatView implements IFloatView {

    /**
     * 悬浮视图移动控制view结构.
     */
    private static class DecorView extends FrameLayout {

        /**
         * 悬浮物移动到边界时的停靠动画.
         */
        private ValueAnimator mAnimator;

        /**
         * The M float view listener.
         */
        private OnFloatViewListener mFloatViewListener;

        /**
         * 是否动画正在进行.
         */
        private boolean mIsAnimPlaying;

        /**
         * 指示当前view是否正在移动.
         */
        private boolean mIsMoving;

        /**
         * 绑定的悬浮视图窗口.
         */
        private IFloatView mWindow;

        /**
         * 可移动范围(Y方向).
         */
        private int[] screenHeightBound;

        /**
         * 可移动范围(X方向).
         */
        private int[] screenWidthBound;

        /**
         * 是否已设置自定义移动范围.
         */
        private boolean mHasMoveBounds;

        /**
         * 起始位置.
         */
        private int startLayoutX;

        /**
         * The Start layout y.
         */
        private int startLayoutY;

        /**
         * 触摸点距离屏幕左上角的位置.
         */
        private float startTouchX;

        /**
         * The Start touch y.
         */
        private float startTouchY;

        /**
         * 构造函数.
         *
         * @param context the context
         */
        public DecorView(@NonNull Context context) {
            this(context, null);
        }

        /**
         * 构造函数.
         *
         * @param context the context
         * @param attrs   the attrs
         */
        public DecorView(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        /**
         * 构造函数.
         *
         * @param context      the context
         * @param attrs        the attrs
         * @param defStyleAttr the def style attr
         */
        public DecorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // Seeds the move bounds with the full screen size, so moveBy and isLeft have bounds
            // before setMoveBounds is called.
            init();
        }

        /**
         * On release, slides the window horizontally to the nearer side bound over 300 ms and
         * keeps its vertical offset. The offsets are relative to the position at ACTION_DOWN,
         * because moveBy adds them to startLayoutX and startLayoutY. Example: bounds 0..1080,
         * width 200, start x 100, current x 300: the center 400 is left of 540, so the animation
         * runs from 200 to -100 and ends at x 0.
         */
        private void adhesionAnimation(final WindowManager.LayoutParams params, MotionEvent event) {
            // A release while a slide is running starts no second animation.
            if (mIsAnimPlaying) {
                return;
            }

            // 计算x轴方向偏移量
            int yOffset;
            int xFrom;
            int xTo;

            // 初始化参数
            init();
            yOffset = params.y - startLayoutY;

            if (isLeft(params)) {
                xFrom = params.x - startLayoutX;
                xTo = screenWidthBound[0] - startLayoutX;
            } else {
                xFrom = params.x - startLayoutX;
                xTo = screenWidthBound[1] - getWidth() - startLayoutX;
            }

            // The flag stays set for the whole slide, so touches wait until the animator ends.
            mIsAnimPlaying = true;

            mAnimator = ValueAnimator.ofInt(xFrom, xTo);
            mAnimator.setDuration(300).setRepeatCount(0);
            // Every frame writes into the same params object, so the window follows the animated
            // x.
            mAnimator.addUpdateListener(valueAnimator -> {
                int x = (int) valueAnimator.getAnimatedValue();
                moveBy(params, x, yOffset);
            });
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mIsAnimPlaying = false;
                }
            });
            mAnimator.start();
        }

        private void init() {
            if (mHasMoveBounds) {
                return;
            }
            screenWidthBound = new int[] {0, DeviceInfo.getScreenWidth(getContext())};
            screenHeightBound = new int[] {0, DeviceInfo.getScreenHeight(getContext())};
        }

        /**
         * Compares the view's center with the midpoint of the horizontal bounds. A center exactly
         * on the midpoint counts as right.
         */
        private boolean isLeft(WindowManager.LayoutParams params) {
            return (params.x + getWidth() / 2) < (screenWidthBound[1] + screenWidthBound[0]) / 2;
        }

        /**
         * Either axis must move more than 5 px from the down point. A drag along only one axis
         * also counts as a move.
         */
        private boolean isMove(MotionEvent event) {
            return (Math.abs(event.getRawX() - startTouchX) > 5.0f) || (Math.abs(
                    event.getRawY() - startTouchY) > 5.0f);
        }

        /**
         * Adds the offsets to the position captured at ACTION_DOWN, then clamps the result so the
         * whole view stays inside the bounds. The update goes through FloatWindowManager, which
         * ignores it while the window is not attached.
         */
        private void moveBy(WindowManager.LayoutParams params, float xOffset, float yOffset) {
            int x = (int) (startLayoutX + xOffset);
            int y = (int) (startLayoutY + yOffset);

            // 限制x坐标
            if (x < screenWidthBound[0]) {
                //位移小于左边界
                x = screenWidthBound[0];
            } else if ((x + getWidth()) > screenWidthBound[1]) {
                // 位移大于右边界
                x = screenWidthBound[1] - getWidth();
            }

            // 限制y坐标
            if (y < screenHeightBound[0]) {
                // 位移小于上边界
                y = screenHeightBound[0];
            } else if ((y + getHeight()) > screenHeightBound[1]) {
                // 位移大于下边界
                y = screenHeightBound[1] - getHeight();
            }

            params.x = x;
            params.y = y;
            mWindow.getWindowManager().updateViewLayout(mWindow);
        }

        private void notifyMoveEvent() {
            if (mFloatViewListener != null) {
                mFloatViewListener.onMoveEnd();
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (mWindow == null) {
                return super.dispatchTouchEvent(event);
            }
            // Unless custom bounds are set, bounds are rebuilt from the screen size on every
            // event, so each clamp uses the current screen dimensions.
            init();
            WindowManager.LayoutParams params = mWindow.getLayoutParams();

            switch (event.getAction()) {
                // While the slide runs, the start points from the previous gesture are kept,
                // because the animator still computes positions from them.
                case MotionEvent.ACTION_DOWN:
                    // 动画fix
                    if (!mIsAnimPlaying) {
                        // 初始化触摸位置
                        startTouchX = event.getRawX();
                        startTouchY = event.getRawY();

                        // 初始化自身位置
                        startLayoutX = params.x;
                        startLayoutY = params.y;

                        // 初始化标志位
                        mIsMoving = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:

                    // 移动
                    if (!mIsAnimPlaying && isMove(event)) {
                        // Moves are ignored during the slide, so touch input and the animator
                        // never both write params.
                        mIsMoving = true;
                        float xOffset = event.getRawX() - startTouchX;
                        float yOffset = event.getRawY() - startTouchY;
                        moveBy(params, xOffset, yOffset);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // 消耗掉本次UP事件的逻辑标志
                    // Read before the slide starts, so a tap's UP still reaches the children.
                    boolean consumeThisEvent = mIsMoving || mIsAnimPlaying || isMove(event);

                    adhesionAnimation(params, event);

                    // The listener hears only about real drags, not taps.
                    if (mIsMoving) {
                        notifyMoveEvent();
                    }

                    // 恢复mIsMoving为初始状态,不影响子view的正常交互
                    mIsMoving = false;
                    // A dragged release is consumed, so children do not treat it as a click.
                    if (consumeThisEvent) {
                        return true;
                    }
                    break;
            }
            return super.dispatchTouchEvent(event);
        }

        /**
         * 设置移动监听.
         *
         * @param onFloatViewListener the on float view listener
         */
        public void setFloatViewListener(OnFloatViewListener onFloatViewListener) {
            mFloatViewListener = onFloatViewListener;
        }

        /**
         * Sets move bounds.
         *
         * @param leftBound   左边界
         * @param rightBound  右边界
         * @param topBound    上边界
         * @param bottomBound 下边界
         */
        public void setMoveBounds(int leftBound, int rightBound, int topBound, int bottomBound) {
            mHasMoveBounds = true;
            screenWidthBound = new int[] {leftBound, rightBound};
            screenHeightBound = new int[] {topBound, bottomBound};
        }

        /**
         * 设置窗口.
         *
         * @param window the window
         */
        public void setWindow(IFloatView window) {
            this.mWindow = window;
        }
    }

    /**
     * 悬浮视图移动监听接口.
     */
    public interface OnFloatViewListener {
        /**
         * 移动结束回调.
         */
        void onMoveEnd();

    }

    /**
     * 悬浮视图内容View.
     */
    private DecorView mRootView;

    /**
     * Instantiates a new Float view.
     */
    public BaseFloatView(Context context) {
        // The root view is bound to this object, so touches reach the subclass's getLayoutParams
        // and getWindowManager.
        mRootView = new DecorView(context);
        mRootView.setWindow(this);
    }

    @Override
    public ViewGroup getContentView() {
        return mRootView;
    }

    /**
     * 设置移动监听.
     *
     * @param listener the listener
     */
    public void setFloatViewListener(OnFloatViewListener listener) {
        mRootView.setFloatViewListener(listener);
    }

    /**
     * 设置移动范围.
     *
     * @param leftBound   左边界
     * @param rightBound  右边界
     * @param topBound    上边界
     * @param bottomBound 下边界
     */
    public void setMoveBounds(int leftBound, int rightBound, int topBound, int bottomBound) {
        mRootView.setMoveBounds(leftBound, rightBound, topBound, bottomBound);
    }
}
