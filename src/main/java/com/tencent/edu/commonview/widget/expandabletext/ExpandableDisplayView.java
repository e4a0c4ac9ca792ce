/*
 * Shows a one-line text beside a tappable open/close label, both ExpandableTextView children of
 * this LinearLayout. The text view is set up in a posted task so it can be given the laid-out
 * width. Its callback moves the label onto a new line when opening wraps. updateFunctionStatus
 * alone sets the label's visibility, wording, color and listener, and each click flips the label
 * before toggling the text view.
 */
package com.tencent.edu.commonview.widget.expandabletext;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.R;

public class ExpandableDisplayView extends LinearLayout {

    private ExpandableTextView mTextView;
    private ExpandableTextView mFunctionBtn;

    private String  mOpenText;
    private String  mCloseText;
    private int     mOpenTextColor;
    private int     mCloseTextColor;
    private int     mTextColor;

    public ExpandableDisplayView(@NonNull Context context) {
        this(context, null);
    }

    public ExpandableDisplayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableDisplayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDatas();
        initViews();
    }

    private void initDatas() {
        mOpenText = "open";
        mCloseText = "close";
        mOpenTextColor = mCloseTextColor = Color.parseColor("#FFFFFF");
    }

    private void initViews() {
        // 文字展示 view
        mTextView = new ExpandableTextView(getContext());
        // Captured now so the posted setup reapplies this default, or whatever setTextColor stored
        // in the meantime.
        mTextColor = mTextView.getCurrentTextColor();
        // Zero width with weight 1 gives the text all the width the label leaves over.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        addView(mTextView, params);
        // Deferred until after layout, because getWidth is 0 before the view is laid out and the
        // text view needs a real width.
        post(() -> {
            refreshWidth();
            mTextView.setMaxLines(1);
            mTextView.setHasAnimation(false);
            mTextView.setCloseInNewLine(false);
            mTextView.setTextColor(mTextColor);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mTextView.setEnableSwitch(false);
            mTextView.setOpenSuffix("");
            mTextView.setOpenSuffixColor(getResources().getColor(R.color.transparent));
            mTextView.setCloseSuffix("");
            mTextView.setCloseSuffixColor(getResources().getColor(R.color.transparent));
            mTextView.setOpenAndCloseCallback(new ExpandableTextView.OpenAndCloseCallback() {
                @Override
                public void onOpen(boolean isNewLine) {
                    // Only a wrap onto a new line pushes the label down with two leading newlines,
                    // in the close state.
                    if (isNewLine) {
                        updateFunctionStatus(true, true, true);
                    }
                }

                @Override
                public void onClose() { }
            });
        });

        // 功能按钮
        mFunctionBtn = new ExpandableTextView(getContext());
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        addView(mFunctionBtn, params1);
        // Runs before the posted setup and before any text is set, so the first label state comes
        // from the text view's defaults.
        updateFunctionStatus(mTextView.isExpandable(), false, false);
    }

    /**
     * For example, (true, true, true) with the defaults shows two newlines then "close" in white,
     * wired to the close listener. A false show uses GONE, so the label takes no space.
     */
    final void updateFunctionStatus(boolean show, boolean close, boolean onNewLine) {
        mFunctionBtn.setVisibility(show ? VISIBLE : GONE);
        mFunctionBtn.setText((onNewLine ? "\n\n" : "") + (close ? mCloseText : mOpenText));
        mFunctionBtn.setTextColor(close ? mCloseTextColor : mOpenTextColor);
        mFunctionBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mFunctionBtn.setClickable(true);
        mFunctionBtn.setOnClickListener(close ? mCLoseClickListener : mOpenClickListener);
    }

    /**
     * Field initializers run before the constructor body, so both listeners exist when initViews
     * first calls updateFunctionStatus.
     */
    private OnClickListener mOpenClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            updateFunctionStatus(true, true, false);
            mTextView.switchOpenClose();
        }
    };

    private OnClickListener mCLoseClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            updateFunctionStatus(true, false, false);
            mTextView.switchOpenClose();
        }
    };

    public void initWidth(int w) {
        mTextView.initWidth(w);
    }

    public void refreshWidth() {
        // The container's width minus its own horizontal padding, e.g. width 500 with 16 on each
        // side passes 468.
        initWidth(getWidth() - getPaddingLeft() - getPaddingRight());
    }

    public void setCloseText(String mCloseText) {
        // The label text and color setters only store values, which appear at the next
        // updateFunctionStatus call, such as from setText or a click.
        this.mCloseText = mCloseText;
    }

    public void setCloseTextColor(int mCloseTextColor) {
        this.mCloseTextColor = mCloseTextColor;
    }

    public void setOpenText(String mOpenText) {
        this.mOpenText = mOpenText;
    }

    public void setOpenTextColor(int mOpenTextColor) {
        this.mOpenTextColor = mOpenTextColor;
    }

    public void setText(CharSequence str) {
        mTextView.setOriginalText(str);
        // The label shows only if the new text is expandable, and it starts in the close state
        // when the text view reports it is not closed.
        updateFunctionStatus(mTextView.isExpandable(), !mTextView.isClosed(), false);
    }

    public void setTextColor(int color) {
        mTextColor = color;
        mTextView.setTextColor(mTextColor);
    }
}
