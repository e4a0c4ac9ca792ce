/*
 * Arranges children left to right in rows, starting a new row when the next child would not fit in
 * the width, much as text wraps. onMeasure walks the visible children, measures each one and sums
 * row widths and heights into this view's size. onLayout splits the rows again from the measured
 * sizes, storing each row's views, height and start x in three parallel lists, then places every
 * child. The container gravity shifts each row horizontally and the whole block vertically, and a
 * child's own layout gravity moves it inside its row. setGravity and the constructor fill in a
 * missing horizontal or vertical part, so gravity holds a value for both axes.
 */
package com.tencent.edu.module.share;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.PixelUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class FlowLayout extends ViewGroup {
    /**
     * The default is top plus START on API 14 and later, LEFT otherwise. onLayout masks with
     * HORIZONTAL_GRAVITY_MASK, which turns START into the same bits as LEFT, so both place rows at
     * the left edge.
     */
    private int gravity = Gravity.TOP | (supportsRelativeGravity() ? Gravity.START : Gravity.LEFT);
    /**
     * Parallel per-row lists rebuilt by every onLayout: entry i of lines, lineHeights and
     * lineOffsets holds row i's views, its height and the x where its first child starts.
     */
    final private List<List<View>> lines = new ArrayList<List<View>>();
    final private List<Integer> lineHeights = new ArrayList<Integer>();
    final private List<Integer> lineOffsets = new ArrayList<Integer>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    /**
     * Relative START/END gravity exists from API 14 on; callers fall back to LEFT below that.
     */
    private static boolean supportsRelativeGravity() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    @Override
    protected FlowLayout.LayoutParams generateDefaultLayoutParams() {
        // Children added without params get MATCH_PARENT for both sizes. In onMeasure that width
        // fills the available width, and in onLayout that height is stretched to the row height.
        return new FlowLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected FlowLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new FlowLayout.LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting any other params type makes the ViewGroup convert it through
        // generateLayoutParams, so the casts to FlowLayout.LayoutParams in onMeasure and onLayout
        // hold.
        return super.checkLayoutParams(p) && p instanceof FlowLayout.LayoutParams;
    }

    public int getGravity() {
        return gravity;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Clearing first keeps rows from an earlier pass out of this one; the lists only serve the
        // current call.
        lines.clear();
        lineHeights.clear();
        lineOffsets.clear();

        int width = getWidth();
        int height = getHeight();
        int linesSumHeight = getPaddingTop();
        int lineSumWidth = 0;
        List<View> lineViews = new ArrayList<View>();
        float horizontalGravityFactor;
        // Maps horizontal gravity to the share of a row's leftover width placed before the row: 0
        // for left, 1 for right, 0.5 for center. Any other value, such as FILL_HORIZONTAL, falls
        // back to left.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                horizontalGravityFactor = 0;
                break;
            case Gravity.RIGHT:
                horizontalGravityFactor = 1;
                break;
            case Gravity.CENTER_HORIZONTAL:
                horizontalGravityFactor = 0.5f;
                break;
            default:
                horizontalGravityFactor = 0;
        }
        int maxLineHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                // The row height counts the child's height and vertical margins less 8 dp.
                // onMeasure sums rows without that reduction.
                int childHeight = child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin - PixelUtil.dp2px(8);
                // The wrap test compares against getWidth(), with padding included. If the very
                // first visible child is already wider than width, an empty row of height 0 is
                // committed before it, which shifts nothing.
                if (lineSumWidth + childWidth > width) {
                    lineHeights.add(maxLineHeight);
                    lines.add(lineViews);
                    // Offset example: width 500, a row using 380 and center gravity give (500 -
                    // 380) * 0.5 = 60, plus the left padding.
                    lineOffsets.add((int) ((width - lineSumWidth) * horizontalGravityFactor) + getPaddingLeft());
                    linesSumHeight += maxLineHeight;
                    maxLineHeight = 0;
                    lineSumWidth = 0;
                    lineViews = new ArrayList<View>();
                }
                lineSumWidth += childWidth;
                maxLineHeight = Math.max(maxLineHeight, childHeight);
                lineViews.add(child);
            }
        }
        // Commits the last open row. With no visible children, this leaves one empty row of height
        // 0.
        lineHeights.add(maxLineHeight);
        lines.add(lineViews);
        lineOffsets.add((int)((width - lineSumWidth) * horizontalGravityFactor) + getPaddingLeft());
        linesSumHeight += maxLineHeight;

        int verticalGravityMove = 0;
        // Vertical gravity moves every row by the same amount. With height 300, top padding 10 and
        // two 40 px rows, linesSumHeight is 90, so BOTTOM shifts by 210 and CENTER_VERTICAL by
        // 105. TOP or no vertical value keeps 0.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM:
                verticalGravityMove = height - linesSumHeight;
                break;
            case Gravity.CENTER_VERTICAL:
                verticalGravityMove = (height - linesSumHeight) / 2;
                break;
            case Gravity.TOP:
                break;
        }

        int lineCount = lines.size();
        int lineY = getPaddingTop();
        for (int lineNum = 0; lineNum < lineCount; lineNum++) {
            int lineHeight = lineHeights.get(lineNum);
            List<View> lineViews2 = lines.get(lineNum);
            int lineX = lineOffsets.get(lineNum);
            int viewCountInLine = lineViews2.size();
            // Sum of the measured widths plus horizontal margins of this row's views.
            int rowWidth = 0;
            for (View rowView : lineViews2) {
                FlowLayout.LayoutParams rowLp = (FlowLayout.LayoutParams) rowView.getLayoutParams();
                rowWidth += rowView.getMeasuredWidth() + rowLp.leftMargin + rowLp.rightMargin;
            }
            for (int j = 0; j < viewCountInLine; j++) {
                View view = lineViews2.get(j);
                if (view.getVisibility() == GONE) {
                    continue;
                }
                FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) view.getLayoutParams();
                // A MATCH_PARENT-height child is re-measured to fill its row height less its
                // vertical margins. Its width limit comes from rowWidth, the width of its own
                // row.
                if (lp.height == LayoutParams.MATCH_PARENT) {
                    int widthSpec;
                    int sampleSpecMode;
                    if (lp.width == LayoutParams.MATCH_PARENT) {
                        widthSpec = rowWidth;
                        sampleSpecMode = MeasureSpec.EXACTLY;
                    } else if (lp.width < 0) {
                        widthSpec = rowWidth;
                        sampleSpecMode = MeasureSpec.AT_MOST;
                    } else {
                        widthSpec = lp.width;
                        sampleSpecMode = MeasureSpec.EXACTLY;
                    }
                    view.measure(MeasureSpec.makeMeasureSpec(widthSpec, sampleSpecMode),
                            MeasureSpec.makeMeasureSpec(lineHeight - lp.topMargin - lp.bottomMargin,
                                    MeasureSpec.EXACTLY));
                }
                int w = view.getMeasuredWidth();
                int h = view.getMeasuredHeight();
                int verticalGravity = 0;
                // Per-child gravity works only for the exact values TOP, BOTTOM, CENTER_VERTICAL
                // and CENTER. The default -1 fails isVertical, and a combined value such as
                // BOTTOM|LEFT matches no case, so both keep the child at the row top.
                if (Gravity.isVertical(lp.gravity)) {
                    switch (lp.gravity) {
                        case Gravity.TOP:
                            break;
                        case Gravity.BOTTOM:
                            verticalGravity = lineHeight - h - lp.topMargin - lp.bottomMargin;
                            break;
                        case Gravity.CENTER_VERTICAL:
                        case Gravity.CENTER:
                            verticalGravity = (lineHeight - h - lp.topMargin - lp.bottomMargin) / 2;
                            break;
                    }
                }
                // The position adds the margins, the in-row offset and the shared vertical shift.
                // lineX then advances by the child's full width with margins, so the next child
                // starts right after it.
                view.layout(lineX + lp.leftMargin, lineY + lp.topMargin + verticalGravity + verticalGravityMove,
                        lineX + w + lp.leftMargin, lineY + h + lp.topMargin + verticalGravity + verticalGravityMove);
                lineX += w + lp.leftMargin + lp.rightMargin;
            }
            // The next row starts below this one by its stored height, beginning from the top
            // padding.
            lineY += lineHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure only sets a provisional size; setMeasuredDimension at the end replaces
        // it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int horizontalPaddings = getPaddingLeft() + getPaddingRight();
        // The width available to rows excludes horizontal padding. The height is the raw spec
        // size, with no padding removed.
        int selfAvailableWidth = MeasureSpec.getSize(widthMeasureSpec) - horizontalPaddings;
        int selfAvailableHeight = MeasureSpec.getSize(heightMeasureSpec);

        int selfWidthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int selfHeightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // Starts at vertical padding and grows by the height of each finished row.
        int prefHeight = getPaddingTop() + getPaddingBottom();

        // width used by the current line, passed to measureChildWithMargins
        int childLineMinWidth = 0;
        // current line width and height
        int linePrefWidth = 0;
        int linePrefHeight = 0;
        int childCount = getChildCount();

        // Widest finished row so far, without padding.
        int maxLinePrefWidth = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            boolean lastChild = i == childCount - 1;

            // A GONE child takes no space. If it is the last child, it must still commit the open
            // row, because the commit at the end of the loop is skipped by continue.
            if (child.getVisibility() == View.GONE) {
                if (lastChild) {
                    maxLinePrefWidth = Math.max(maxLinePrefWidth, linePrefWidth);
                    prefHeight += linePrefHeight;
                }
                continue;
            }

            // The standard helper measures with the space already used on this line and in height.
            // The explicit measure below replaces its result.
            measureChildWithMargins(child, widthMeasureSpec, childLineMinWidth, heightMeasureSpec, prefHeight);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            // re-measure the child against the full available width
            int childWidthSize;
            int childWidthMode;
            // MATCH_PARENT fills the whole available width less its own margins. WRAP_CONTENT, or
            // any other negative value, may take up to the full available width. A fixed size is
            // used exactly.
            if (lp.width == LayoutParams.MATCH_PARENT) {
                childWidthSize = selfAvailableWidth - (lp.leftMargin + lp.rightMargin);
                childWidthMode = MeasureSpec.EXACTLY;
            } else if (lp.width < 0) {
                childWidthSize = selfAvailableWidth;
                childWidthMode = MeasureSpec.AT_MOST;
            } else {
                childWidthSize = lp.width;
                childWidthMode = MeasureSpec.EXACTLY;
            }

            // A fixed height is used exactly. Otherwise the height is unbounded when this view is
            // unbounded, else at most this view's height. MATCH_PARENT height is therefore
            // measured as AT_MOST here and is stretched to its row only in onLayout.
            int childHeightSize = lp.height;
            int childHeightMode = MeasureSpec.AT_MOST;
            if (childHeightSize >= 0) {
                childHeightMode = MeasureSpec.EXACTLY;
            } else if (selfHeightSpecMode == MeasureSpec.UNSPECIFIED) {
                childHeightMode = MeasureSpec.UNSPECIFIED;
                childHeightSize = 0;
            } else {
                childHeightSize = selfAvailableHeight;
            }

            child.measure(MeasureSpec.makeMeasureSpec(childWidthSize, childWidthMode),
                    MeasureSpec.makeMeasureSpec(childHeightSize, childHeightMode));

            int childMeasuredWidth = child.getMeasuredWidth();
            int childMeasuredHeight = child.getMeasuredHeight();

            int childLineDescWidth = childMeasuredWidth + lp.leftMargin + lp.rightMargin;

            int childLineDescHeight = childMeasuredHeight + lp.topMargin + lp.bottomMargin;

            childLineMinWidth = linePrefWidth + childLineDescWidth;

            // Wrap case: the finished row updates the widest width and the total height, and the
            // child opens a new row. Example with 300 available and three children 120 wide and 40
            // high: 120, then 240, then 360 > 300 wraps, giving rows of 240 and 120 and a height
            // of padding plus 80.
            if (childLineMinWidth > selfAvailableWidth) {
                maxLinePrefWidth = Math.max(maxLinePrefWidth, linePrefWidth);
                prefHeight += linePrefHeight;
                childLineMinWidth = childLineDescWidth;

                linePrefWidth = childLineDescWidth;
                linePrefHeight = childLineDescHeight;

            } else {
                linePrefWidth = childLineMinWidth;
                linePrefHeight = Math.max(linePrefHeight, childLineDescHeight);

            }

            // The last child commits whatever row is open. With no children at all, the size is
            // only the padding.
            if (lastChild) {
                maxLinePrefWidth = Math.max(maxLinePrefWidth, linePrefWidth);
                prefHeight += linePrefHeight;
            }
        }

        maxLinePrefWidth += horizontalPaddings;
        int prefWidth = maxLinePrefWidth;
        // Exact specs win. Otherwise the widest row plus horizontal padding and the summed row
        // heights are reported as computed.
        if (selfWidthSpecMode == MeasureSpec.EXACTLY) {
            prefWidth = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (selfHeightSpecMode == MeasureSpec.EXACTLY) {
            prefHeight = selfAvailableHeight;
        }

        setMeasuredDimension(prefWidth, prefHeight);
    }

    @TargetApi(14)
    public void setGravity(int gravity) {
        // An unchanged value returns early, so no relayout is requested.
        if (this.gravity != gravity) {
            // A missing horizontal part defaults to START (LEFT before API 14), and a missing
            // vertical part defaults to TOP. For example, CENTER_HORIZONTAL becomes
            // CENTER_HORIZONTAL|TOP.
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= supportsRelativeGravity() ? Gravity.START : Gravity.LEFT;
            }
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }
            this.gravity = gravity;

            requestLayout();
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /**
         * The child's vertical placement inside its row; -1 means unset and keeps the child at the
         * row top.
         */
        public int gravity = -1;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.FlowLayout_Layout);
            try {
                // Index 0 of the FlowLayout_Layout styleable is the only attribute read; when it
                // is absent, gravity stays -1.
                gravity = a.getInt(0, -1);
            } finally {
                a.recycle();
            }
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyle, 0);

        try {
            // Only a positive value is applied, so an absent attribute (-1) or 0 keeps the default
            // top-start gravity.
            int gravity = a.getInt(0, -1);
            if (gravity > 0) {
                setGravity(gravity);
            }
        } finally {
            a.recycle();
        }

    }

    @Override
    public FlowLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get FlowLayout params, so their margins and their per-child
        // gravity attribute are read.
        return new FlowLayout.LayoutParams(getContext(), attrs);
    }
}
