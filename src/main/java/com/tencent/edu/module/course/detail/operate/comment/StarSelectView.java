/*
 * A horizontal row of clickable star views with a description label. It tracks one selected index,
 * and every star at or below that index shows the selected drawable. Clicking a star selects the
 * position stored in its tag. Settings come from XML attributes at construction or from the
 * setters. The drawable and spacing setters store their value for stars added later and also apply
 * it to the stars already present. Only setStarCount creates or removes stars, and index -1 means
 * nothing is selected.
 */
package com.tencent.edu.module.course.detail.operate.comment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;

/**
 * 评星控件
 */
public class StarSelectView extends RelativeLayout {
    private TextView descText;
    private LinearLayout starsContainer;
    /**
     * Left gap in pixels between neighboring stars, applied to every star except the first.
     */
    private int starHorzMargin = 50;
    /**
     * Every star position is compared against this value in getStarDrawable.
     */
    private int currentSelIndex = -1;
    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;

    private OnClickListener starClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the star's position, so clicking the third star selects index 2 and
            // lights stars 0 to 2.
            int index = (Integer) view.getTag();
            updateSelectIndex(index);
        }
    };

    public StarSelectView(Context context) {
        super(context);
        initView(context, null);
    }

    public StarSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public StarSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * Width and height come from the same dimension resource, so each star is square.
     */
    private LinearLayout.LayoutParams createStarLayoutParams(boolean needLeftMargin) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.star_selector_star_size),
                getResources().getDimensionPixelSize(R.dimen.star_selector_star_size));
        // The first star gets no gap here; its offset comes from the container's left margin
        // instead.
        if (needLeftMargin) {
            layoutParams.leftMargin = starHorzMargin;
        }
        return layoutParams;
    }

    private View createStarView(int index) {
        View star = new View(getContext());
        star.setClickable(true);
        star.setTag(index);
        // A new star takes its look from the current selection, so stars added after a selection
        // show the right state at once.
        star.setBackgroundDrawable(getStarDrawable(index));
        star.setOnClickListener(starClickListener);
        return star;
    }

    private Drawable getStarDrawable(int index) {
        // Example: with currentSelIndex 2, indexes 0, 1 and 2 get the selected drawable and index
        // 3 onward the unselected one; with -1, every star is unselected.
        return index <= currentSelIndex ? selectedDrawable : unselectedDrawable;
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_star_selector, this);
        descText = (TextView) findViewById(R.id.star_selector_text_desc);
        starsContainer = (LinearLayout) findViewById(R.id.stars_container);
        // Without attributes, as with the code-only constructor, the row has no stars until
        // setStarCount is called.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarSelectView);

            // 按 StarSelectView 样式属性下标读取
            String desc = typedArray.getString(0);
            // Positions in the styleable array are read as follows: 0 is the description, 1 the
            // first-star margin, 2 the star count, 3 the spacing, 4 the unselected drawable and 5
            // the selected drawable.
            int starCount = typedArray.getInt(2, 0);
            int firstLeftMargin = typedArray.getDimensionPixelSize(1, 10);
            int starsMargin = typedArray.getDimensionPixelSize(3, 10);
            Drawable unselectedDrawable = typedArray.getDrawable(4);
            Drawable selectedDrawable = typedArray.getDrawable(5);
            setDescriptionText(desc);
            // Spacing, margin and drawables are applied before the count, so the stars that
            // setStarCount creates pick them up directly.
            setStarsHorzMargin(starsMargin);
            setFirstStarLeftMargin(firstLeftMargin);
            setStarDrawable(unselectedDrawable, selectedDrawable);
            setStarCount(starCount);

            typedArray.recycle();
        }
    }

    /**
     * 当前选中的评星下标
     */
    public int getCurrentSelIndex() {
        return currentSelIndex;
    }

    public void setDescriptionText(String desc) {
        descText.setText(desc);
    }

    /**
     * 第一颗评星左边的margin
     */
    public void setFirstStarLeftMargin(int marginDp) {
        // The value is used as a pixel count; the XML path passes a value already converted by
        // getDimensionPixelSize.
        LayoutParams layoutParams = (LayoutParams) starsContainer.getLayoutParams();
        layoutParams.leftMargin = marginDp;
        starsContainer.setLayoutParams(layoutParams);
    }

    /**
     * 设置评星个数
     */
    public void setStarCount(int count) {
        // A negative count is ignored, while zero removes every star.
        if (count < 0) {
            return;
        }
        int starsCount = starsContainer.getChildCount();
        if (count == starsCount) {
            return;
        } else if (count < starsCount) {
            // Stars are removed from the end, and the selection is clamped to the new last index.
            // Example: going from 5 stars at index 4 to a count of 3 removes positions 4 and 3 and
            // leaves index 2.
            for (int i = starsCount - 1; i > count - 1; i--) {
                starsContainer.removeViewAt(i);
                updateSelectIndex(Math.min(currentSelIndex, count - 1));
            }
        } else {
            // 添加评星图片
            for (int i = starsCount; i < count; i++) {
                // New stars get tags that continue from the current count, so positions stay
                // contiguous.
                View star = createStarView(i);
                starsContainer.addView(star, createStarLayoutParams(i != 0));
            }
        }
    }

    /**
     * 设置star的图片，并刷新已有的评星。
     *
     * @param unselectedDrawable 未选中哪张
     * @param selectedDrawable   选中哪张
     */
    public void setStarDrawable(Drawable unselectedDrawable, Drawable selectedDrawable) {
        this.unselectedDrawable = unselectedDrawable;
        this.selectedDrawable = selectedDrawable;
        int totalCount = starsContainer.getChildCount();
        for (int i = 0; i < totalCount; i++) {
            starsContainer.getChildAt(i).setBackgroundDrawable(getStarDrawable(i));
        }
    }

    /**
     * Star之间的水平间隔
     */
    public void setStarsHorzMargin(int marginDp) {
        // The stored value is also used for stars created later.
        starHorzMargin = marginDp;
        int totalCount = starsContainer.getChildCount();
        for (int i = 0; i < totalCount; i++) {
            if (i != 0) {
                View star = starsContainer.getChildAt(i);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) star.getLayoutParams();
                layoutParams.leftMargin = starHorzMargin;
                star.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * The index is not clamped: one at or past the last star lights every star, and one below 0
     * lights none.
     */
    public void updateSelectIndex(int index) {
        currentSelIndex = index;
        int totalCount = starsContainer.getChildCount();
        for (int i = 0; i < totalCount; i++) {
            starsContainer.getChildAt(i).setBackgroundDrawable(getStarDrawable(i));
        }
    }
}
