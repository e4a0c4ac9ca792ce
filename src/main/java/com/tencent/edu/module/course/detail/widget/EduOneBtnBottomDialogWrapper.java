/*
 * Builds a bottom dialog whose only content is one full-width, horizontally centered, white text
 * button. It forwards show, close, title and teardown calls to the wrapped EduBottomDialog. The
 * constructor creates the dialog and button once. Callers attach behaviour through getTextView,
 * then call show, and uninit drops the dialog reference.
 */
package com.tencent.edu.module.course.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.dialog.EduBottomDialog;

public class EduOneBtnBottomDialogWrapper {
    private EduBottomDialog dialog;
    private TextView mCancelButton;

    public EduOneBtnBottomDialogWrapper(Context ctx) {
        initView(ctx);
    }

    private void initView(Context ctx) {
        dialog = new EduBottomDialog(ctx);
        // The title bar starts hidden; isShowTitileView can turn it back on later.
        dialog.isShowTitleView(false);
        mCancelButton = new TextView(ctx);
        mCancelButton.setText(ctx.getString(R.string.cancel_book));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mCancelButton.setLayoutParams(layoutParams);
        mCancelButton.setTextColor(ctx.getResources().getColor(R.color.primary_color));
        mCancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mCancelButton.setBackgroundColor(Color.WHITE);
        // The 15dp top and bottom padding gives the button its tap height, since the layout height
        // is WRAP_CONTENT.
        mCancelButton.setPadding(0, PixelUtil.dp2px(15), 0, PixelUtil.dp2px(15));
        mCancelButton.setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setContentView(mCancelButton);
    }

    public void close() {
        dialog.close();
    }

    public TextView getTextView() {
        return mCancelButton;
    }

    public TextView getTitleView() {
        return dialog.getTitleTxt();
    }


    public void isShowTitileView(boolean isShow){
        dialog.isShowTitleView(isShow);
    }

    public void show() {
        dialog.show();
    }

    public void uninit() {
        dialog.uninit();
        // With the reference cleared, the other methods have no dialog to forward to, so uninit
        // must be the last call on this wrapper.
        dialog = null;
    }
}
