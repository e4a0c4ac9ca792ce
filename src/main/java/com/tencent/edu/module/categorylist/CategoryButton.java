/*
 * A clickable RelativeLayout that shows a name in a centered TextView, keeps a link string next to
 * it and paints itself white. The two- and three-argument constructors build the text view from
 * the same attributes and style, then call initView. initView adds that view and sets a
 * CategoryButtonClickListener that is given this button. The one-argument constructor creates no
 * text view and sets no click listener.
 */
package com.tencent.edu.module.categorylist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CategoryButton extends RelativeLayout {

    private String mName = "";
    private String mLink = "";

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
        // The null check matters because the one-argument constructor leaves mTextView unset; the
        // name is stored either way.
        if (null != mTextView) {
            mTextView.setText(mName);
        }
    }

    public String getmLink() {
        return mLink;
    }

    public void setmLink(String mLink) {
        this.mLink = mLink;
    }

    private TextView mTextView;

    public CategoryButton(Context context) {
        super(context);
    }


    public CategoryButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextView = new TextView(context, attrs);
        initView();
    }

    public CategoryButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTextView = new TextView(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Centers the text inside the text view's own bounds. Where the text view sits in the
        // layout is left to the attributes it was built from.
        mTextView.setGravity(Gravity.CENTER);
        this.addView(mTextView);
        this.setOnClickListener(new CategoryButtonClickListener(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The fill comes after the superclass draw but in onDraw, which runs before the children
        // are drawn, so the white sits behind the text view.
        canvas.drawColor(Color.WHITE);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

}
