/*
 * Base class for anything drawn by the animator view. It holds position, size, alpha and transform
 * values, a shared Paint and a lazily created Matrix. Position can be given as left and top or as
 * a center; Float.MIN_VALUE marks an unset field, and the getters fall back from one form to the
 * other, adding the current offset. A layer bound to an Animator registers itself as that
 * animator's finish listener and passes onFinish on to its own listener. The prepare helpers run
 * bitmaps, drawables and colors through the global color conversion when it is enabled.
 */
package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.tencent.ams.fusion.widget.animatorview.AnimatorConfig;
import com.tencent.ams.fusion.widget.animatorview.AnimatorLog;
import com.tencent.ams.fusion.widget.animatorview.ColorUtils2;
import com.tencent.ams.fusion.widget.animatorview.animator.Animator;
import com.tencent.ams.fusion.widget.animatorview.animator.Animator.FinishListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class AnimatorLayer implements Animator.FinishListener, ProgressListener {

    /**
     * 对齐方式，缺省为顶部对齐
     * 设置为底部对齐且绑定了View时，按View的高度和底部边距计算layer.top的值
     */
    @AlignType
    protected int alignType = AlignType.ALIGN_TOP;

    /** 对齐方式：底部对齐时的底部边距 */
    protected int bottomMargin;

    /**
     * Float.MIN_VALUE means not set. It is the smallest positive float, not a negative one, so a
     * real coordinate of exactly that value would also read as unset.
     */
    protected float left = Float.MIN_VALUE;
    protected float top = Float.MIN_VALUE;
    protected float centerX = Float.MIN_VALUE;
    protected float centerY = Float.MIN_VALUE;
    /**
     * Base size in pixels; subclasses may override getWidth and getHeight to return a scaled size
     * instead.
     */
    protected int width;
    protected int height;
    /**
     * Ranges from 0 to 255; reset restores full opacity.
     */
    protected int alpha = 255;

    /** x 轴缩放值 */
    protected float scaleX = 1.0f;
    /** y 轴缩放值 */
    protected float scaleY = 1.0f;
    /** 旋转角度 */
    protected float rotation;
    protected float rotationX;
    protected float rotationY;
    /** x轴平移 */
    protected float translationX;
    /** y轴平移 */
    protected float translationY;
    /** z轴平移 */
    protected float translationZ;
    /** x轴倾斜 */
    protected float skewX;
    /** y轴倾斜 */
    protected float skewY;
    /** z轴倾斜 */
    protected float skewZ;
    /** 旋转中心的 x 轴坐标值 */
    protected float pivotX;
    /** 旋转中心的 y 轴坐标值 */
    protected float pivotY;

    /**
     * Added on top of left, top and center by the getters; setOffset replaces it and reset clears
     * it to 0.
     */
    protected float offsetX;
    protected float offsetY;

    /** 动画完成监听 */
    protected FinishListener listener;

    /**
     * Created only on the first getMatrix call; reset sets it to null so the next call gives a new
     * identity matrix.
     */
    protected Matrix matrix;

    protected Animator animator;

    protected final Paint paint = new Paint();

    /**
     * In this class it is read only by getTop for bottom alignment; detach clears it.
     */
    protected View view;

    /**
     * Set by GroupLayer when this layer is added to it.
     */
    protected AnimatorLayer parent;

    protected Object tag;

    /**
     * Used as the log tag, so warnings name the concrete subclass.
     */
    private String getLayerName() {
        return getClass().getSimpleName();
    }

    public AnimatorLayer() {
        // These flags smooth edges, colors and scaled bitmaps for everything drawn with the shared
        // paint.
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    /**
     * Returns the input unchanged unless color conversion is switched on in AnimatorConfig.
     */
    protected Bitmap prepareBitmap(Bitmap bitmap) {
        if (AnimatorConfig.isColorConvertEnabled()) {
            return ColorUtils2.convertBitmap(bitmap);
        }

        return bitmap;
    }

    protected Drawable prepareDrawable(Drawable drawable) {
        if (AnimatorConfig.isColorConvertEnabled()) {
            return ColorUtils2.convertDrawable(drawable);
        }

        return drawable;
    }

    protected int prepareColor(int color) {
        if (AnimatorConfig.isColorConvertEnabled()) {
            return ColorUtils2.convertColor(color);
        }

        return color;
    }

    /**
     * Source-only annotation, so it is not checked at run time; setAlignType stores any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AlignType {
        /** 对齐方式：底部对齐 */
        int ALIGN_BOTTOM = 2;

        /** 对齐方式：顶部对齐 */
        int ALIGN_TOP = 1;
    }

    /**
     * 设置父图层
     */
    void setParent(AnimatorLayer layer) {
        parent = layer;
    }

    /**
     * 获取X点
     */
    public float getCenterX() {
        // A set centerX wins over left. Example: left 10, width 40, offset 5 gives 35. With
        // neither set, it logs a warning and returns 0.
        if (centerX != Float.MIN_VALUE) {
            return centerX + offsetX;
        }

        if (left != Float.MIN_VALUE) {
            return left + getWidth() / 2f + offsetX;
        }

        AnimatorLog.warn(getLayerName(), "getCenterX failed: not set 'centerX' and 'x'");
        return 0;
    }

    /**
     * 获取X轴
     */
    public float getLeft() {
        // Falls back from the center form. Example: centerX 50, width 40, no offset gives 30. With
        // neither set it returns 0 without a warning.
        if (left != Float.MIN_VALUE) {
            return left + offsetX;
        } else if (centerX != Float.MIN_VALUE) {
            return centerX - getWidth() / 2f + offsetX;
        }

        return 0;
    }

    /**
     * 设置X轴
     */
    public AnimatorLayer setLeft(float x) {
        left = x;
        return this;
    }

    /**
     * 获取Y轴
     */
    public float getTop() {
        // Bottom alignment takes effect only when a view is bound, and it ignores top, centerY and
        // offsetY. Example: view height 800, margin 20, layer height 100 gives 680.
        if (alignType == AlignType.ALIGN_BOTTOM && view != null) {
            return view.getHeight() - bottomMargin - getHeight();
        } else if (top != Float.MIN_VALUE) {
            return top + offsetY;
        } else if (centerY != Float.MIN_VALUE) {
            return centerY - getHeight() / 2f + offsetY;
        }

        return 0;
    }

    public int getAlignType() {
        return alignType;
    }

    /**
     * 设置Y轴
     */
    public AnimatorLayer setTop(float top) {
        this.top = top;
        return this;
    }

    /**
     * 获取Y点
     */
    public float getCenterY() {
        // Reads the top field directly rather than getTop, so bottom alignment does not apply
        // here.
        if (centerY != Float.MIN_VALUE) {
            return centerY + offsetY;
        } else if (top != Float.MIN_VALUE) {
            return top + getHeight() / 2f + offsetY;
        }

        return 0;
    }

    /**
     * 设置X点
     */
    public AnimatorLayer setCenterX(float x) {
        this.centerX = x;
        return this;
    }

    /**
     * 设置Y点
     */
    public AnimatorLayer setCenterY(float y) {
        this.centerY = y;
        return this;
    }

    /**
     * 获取缩放宽度
     */
    public float getScaleX() {
        return scaleX;
    }

    /**
     * 获取缩放高度
     */
    public float getScaleY() {
        return scaleY;
    }

    /**
     * 设置宽度
     */
    public AnimatorLayer setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * 获取宽度
     */
    public int getWidth() {
        return width;
    }

    /**
     * 设置高度
     */
    public AnimatorLayer setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * 获取高度
     */
    public int getHeight() {
        return height;
    }

    /**
     * 设置透明度
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * 获取透明度
     */
    public int getAlpha() {
        return alpha;
    }

    /**
     * 获取动画对像
     */
    public Animator getAnimator() {
        return animator;
    }

    /**
     * 获取矩阵
     */
    public Matrix getMatrix() {
        // Lazy creation means callers always get a non-null matrix, and that same instance is then
        // shared until reset or setMatrix replaces it.
        if (matrix == null) {
            matrix = new Matrix();
        }

        return matrix;
    }

    /**
     * 获取画笔
     */
    public Paint getPaint() {
        return paint;
    }

    /**
     * 获取Tag
     */
    public Object getTag() {
        return tag;
    }

    /**
     * 重置
     */
    public void reset() {
        // Only alpha, offset and matrix are restored; position, size, scale, rotation and skew
        // keep their values.
        alpha = 255;
        offsetX = 0;
        offsetY = 0;
        //重置Matrix
        matrix = null;
    }

    /**
     * 解除绑定的View
     */
    public void detach() {
        // Unregisters this layer from its animator so its finish is no longer passed on, and drops
        // the view, so bottom alignment stops applying.
        if (animator != null) {
            animator.removeFinishListener(this);
        }

        view = null;
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    public abstract void draw(Canvas canvas);

    /**
     * @param offsetX 在原生x轴的基础上偏移
     * @param offsetY 在原生y轴的基础上偏移
     */
    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * 设置缩放
     */
    public void setScale(float scaleX, float scaleY, float pivotX, float pivotY, float alpha) {
        // The base stores only the two factors; pivot and alpha are ignored here, and subclasses
        // override this to use them.
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * 旋转和中心点
     */
    public void setRotationAndPivot(float rotation, float pivotX, float pivotY) {
        this.rotation = rotation;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    /**
     * 绕x轴旋转的角度和中心点
     */
    public void setRotationXAndPivot(float rotationX, float pivotX, float pivotY) {
        this.rotationX = rotationX;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    /**
     * 绕y轴旋转的角度和中心点
     */
    public void setRotationYAndPivot(float rotationY, float pivotX, float pivotY) {
        this.rotationY = rotationY;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    /**
     * 获取中心点横坐标
     */
    public float getPivotX() {
        return pivotX;
    }

    /**
     * 获取中心点纵坐标
     */
    public float getPivotY() {
        return pivotY;
    }

    /**
     * 获取旋转角度
     */
    public float getRotation() {
        return rotation;
    }

    /**
     * 设置平移
     */
    public void setTranslation(float translationX, float translationY, float translationZ) {
        this.translationX = translationX;
        this.translationY = translationY;
        this.translationZ = translationZ;
    }

    /**
     * 设置倾斜
     */
    public void setSkew(float skewX, float skewY, float skewZ) {
        this.skewX = skewX;
        this.skewY = skewY;
        this.skewZ = skewZ;
    }

    /**
     * 设置对齐方式
     */
    public void setAlignType(int alignType) {
        this.alignType = alignType;
    }

    /**
     * 设置底部边距
     */
    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    /**
     * 设置Tag
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * 设置动画对像
     */
    public void setAnimator(Animator animator) {
        // Registers this layer as the new animator's finish listener, so the animator's completion
        // reaches onFinish.
        if (animator != null) {
            animator.addFinishListener(this);
        }

        this.animator = animator;
    }

    /**
     * 设置矩阵
     */
    public void setMatrix(Matrix matrix) {
        // Passing null makes the next getMatrix call create a new matrix.
        this.matrix = matrix;
    }

    /**
     * 设置监听
     */
    public void setListener(FinishListener listener) {
        this.listener = listener;
    }

    /**
     * 设置View
     */
    public void setView(View view) {
        this.view = view;
    }
}
