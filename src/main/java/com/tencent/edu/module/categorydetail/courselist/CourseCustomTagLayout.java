/*
 * Lays out its children in a single left-to-right row, honouring each child's margins, and stops
 * at the first child that would run past the right edge; later children are not placed. When the
 * spec is not EXACTLY, onMeasure sizes the row with the same first-overflow rule: width is the sum
 * of the fitting children plus padding, and height is the tallest child plus padding. The
 * layout-params overrides give every child MarginLayoutParams, which both passes read.
 */
package com.tencent.edu.module.categorydetail.courselist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CourseCustomTagLayout extends ViewGroup {
    public CourseCustomTagLayout(Context context) {
        super(context);
    }

    public CourseCustomTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseCustomTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false for other params makes ViewGroup convert them through
        // generateLayoutParams(LayoutParams) when a child is added.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();

        int top = 0;
        int left = 0;

        // Fit is tested against the full view width, with padding not subtracted.
        int layoutWidth = getWidth();
        int layoutLeft = getPaddingLeft();
        int layoutTop = getPaddingTop();
        top = layoutTop;
        left = layoutLeft;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Children always carry MarginLayoutParams: the overrides above give them to every child.
            MarginLayoutParams params = (MarginLayoutParams)child.getLayoutParams();
            // For example, in a 300px row with 120px children and no margins, the first two end at
            // 240; the third would end at 360, so the loop breaks.
            if ((left + width + params.leftMargin + params.rightMargin) > layoutWidth) {
                // 太多了不要显示
                break;
            } else {
                child.layout(left + params.leftMargin, top + params.topMargin,
                             left + width + params.leftMargin, top + params.topMargin + childHeight);
                // Advances by the child width plus both margins. top never changes, so all
                // children share one row.
                left += child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets a provisional size, which setMeasuredDimension below replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int minWidth = MeasureSpec.getSize(widthMeasureSpec);
        int minHeight = MeasureSpec.getSize(heightMeasureSpec);

        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int count = getChildCount();

        int width = 0, height = 0;

        int childWidth = 0;
        int childHeight = 0;

        int gridWidth = minWidth;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Children are measured with this view's own specs; measureChild subtracts padding but
            // not margins.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams params = (MarginLayoutParams)child.getLayoutParams();
            childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;

            // Height is taken before the fit test, so the first child that overflows still counts
            // toward the row height.
            height = Math.max(height, childHeight);
            // Padding counts against the spec size here. With a 300px spec, no padding and 120px
            // children, width stops at 240.
            if (width + childWidth + getPaddingLeft() + getPaddingRight() > gridWidth) {
                break; // 只计算能显示出来的.
            }
            width += childWidth;
        }

        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // EXACTLY keeps the spec size. AT_MOST and UNSPECIFIED both use the computed size, with no
        // cap under AT_MOST.
        setMeasuredDimension((specModeWidth == MeasureSpec.EXACTLY) ? minWidth : width,
                             (specModeHeight == MeasureSpec.EXACTLY) ? minHeight : height);

    }
}
