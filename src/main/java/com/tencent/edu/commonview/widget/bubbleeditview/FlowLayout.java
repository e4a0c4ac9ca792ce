/*
 * ViewGroup that places children left to right and wraps them into new rows when the width runs
 * out, with configurable gaps and a line limit. onMeasure decides the rows and sets children past
 * the limit to GONE, recording them in mLineHiddenViews so the next measure can bring them back
 * when there is room. onLayout then positions the children that are not GONE using the same
 * wrapping rule. Children get MarginLayoutParams from the generateLayoutParams overrides, which
 * the casts in measure and layout expect.
 */
package com.tencent.edu.commonview.widget.bubbleeditview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 流式布局，多个view自动换行显示
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        this(context, null, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.FlowLayout);

        // 水平间距、垂直间距、最大行数的属性索引
        mHorizontalSpace = mTypedArray.getDimension(5, 0);
        mVerticalSpace = mTypedArray.getDimension(1, 0);
        // Without the attributes there is no gap and no line limit, since the limit defaults to
        // Integer.MAX_VALUE.
        mMaxLines = mTypedArray.getInteger(4, Integer.MAX_VALUE);

        mTypedArray.recycle();
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    protected float mHorizontalSpace = 0; // item水平间距
    protected float mVerticalSpace = 0; // item垂直间距
    protected int mMaxLines = Integer.MAX_VALUE; // item最大行数
    /**
     * Replaced at the end of each measure with the set hidden in that pass.
     */
    private Set<View> mLineHiddenViews = new HashSet<View>(); // 因超过最大行数而被隐藏的item

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int width = r - l;
        int xPadding = getPaddingLeft();
        int yPadding = getPaddingTop();

        int childLeft = xPadding;
        int childTop = yPadding;
        int rowMaxHeight = 0;

        int childCount = getChildCount();
        int nLineCount = 0;
        for (int i = 0; i < childCount; i++) {
            View mSubView = getChildAt(i);
            // Children set GONE by onMeasure, including those over the line limit, take no place
            // here.
            if (mSubView.getVisibility() == GONE) {
                continue;
            }

            MarginLayoutParams lp = (MarginLayoutParams) mSubView
                    .getLayoutParams();
            int mSubViewWith = mSubView.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            // The first child on a row never wraps, so a child wider than the row overflows
            // instead of leaving an empty row.
            if (nLineCount > 0 && childLeft + mSubViewWith + getPaddingRight() > width) {// 换行
                childTop = (int) (childTop + rowMaxHeight + mVerticalSpace);
                childLeft = xPadding;
                rowMaxHeight = 0;
                nLineCount = 0;
            }

            int childRight = childLeft + lp.leftMargin
                    + mSubView.getMeasuredWidth();
            int childBottom = childTop + lp.topMargin
                    + mSubView.getMeasuredHeight();
            mSubView.layout(childLeft + lp.leftMargin,
                    childTop + lp.topMargin,
                    childRight,
                    childBottom);

            // childLeft advances by the child's width plus both margins before the gap is added.
            childLeft += mSubViewWith;
            int mSubViewHeight = lp.topMargin + mSubView.getMeasuredHeight()
                    + lp.bottomMargin;

            if (nLineCount != childCount - 1) {
                childLeft += mHorizontalSpace;
            }
            // A row is as tall as its tallest child including vertical margins; the next row
            // starts that far plus mVerticalSpace below.
            rowMaxHeight = Math.max(rowMaxHeight, mSubViewHeight);
            nLineCount++;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int childWidth = 0;
        int childHeight = 0;
        int rowMaxHeight = 0;
        int rowTotalWidth = 0;
        int rowLineCount = 0;
        int rowNum = 1;
        Set<View> lineHiddenViews = new HashSet<View>();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Children that an earlier measure hid for the line limit are measured again.
            if (childView.getVisibility() == GONE && !mLineHiddenViews.contains(childView)) {
                if (i == childCount - 1) {
                    childHeight += rowMaxHeight;
                    childWidth = Math.max(childWidth, rowTotalWidth);
                }
                continue;
            }

            // With zero used sizes, each child is measured against the full spec less padding and
            // its own margins.
            measureChildWithMargins(childView, widthMeasureSpec, 0,
                    heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) childView
                    .getLayoutParams();
            int mSubViewWidth = childView.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            int mSubViewHeight = childView.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;
            rowTotalWidth += mSubViewWidth;
            // The gap counts only when the row already has a child.
            float allRowSpace = rowLineCount > 0 ? mHorizontalSpace : 0;
            // Worked case: content width 100, gaps 0, mMaxLines 2 and three 60-wide children. The
            // second child gives 120 and opens row 2. The third gives 120 again, makes row 3 and
            // is hidden, so the row width drops back to 60.
            if (rowLineCount > 0 && rowTotalWidth + allRowSpace > width - getPaddingLeft()
                    - getPaddingRight()) {// 换行
                rowNum++;
                if (rowNum > mMaxLines) {
                    // 超过最大行数的item隐藏
                    childView.setVisibility(GONE);
                    lineHiddenViews.add(childView);
                    // Children beyond mMaxLines are GONE until a later measure finds room for them.
                    // Removing the width reverts the last row, so a later narrower child that
                    // still fits is kept visible.
                    rowTotalWidth -= mSubViewWidth;
                    if (i == childCount - 1) {
                        childHeight += rowMaxHeight;
                        childWidth = Math.max(childWidth, rowTotalWidth);
                    }
                    continue;
                }
                // The finished row's width excludes the wrapping child, which starts the new row
                // alone.
                childWidth = Math.max(childWidth, rowTotalWidth - mSubViewWidth);
                childHeight = (int) (childHeight + rowMaxHeight + mVerticalSpace);
                rowTotalWidth = mSubViewWidth;
                rowMaxHeight = 0;
                rowLineCount = 0;

            } else {// 不换行
                if (rowLineCount > 0) {
                    rowTotalWidth += mHorizontalSpace;
                }
            }
            // A child hidden in an earlier pass that now fits is shown again.
            if (mLineHiddenViews.contains(childView)) {
                childView.setVisibility(VISIBLE);
            }
            rowMaxHeight = Math.max(rowMaxHeight, mSubViewHeight);
            // The last child closes the open row into the totals; with no children both totals
            // stay 0.
            if (i == childCount - 1) {
                childHeight += rowMaxHeight;
                childWidth = Math.max(childWidth, rowTotalWidth);
            }
            rowLineCount++;
        }
        mLineHiddenViews = lineHiddenViews;

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int paddingHoriz = paddingLeft + paddingRight;
        int paddingVert = paddingTop + paddingBottom;

        // Under AT_MOST or UNSPECIFIED the size is the content plus padding, not clamped to the
        // spec size.
        if (widthMode != MeasureSpec.EXACTLY) {
            width = childWidth + paddingHoriz;
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            height = childHeight + paddingVert;
        }

        setMeasuredDimension(width, height);
    }

}
