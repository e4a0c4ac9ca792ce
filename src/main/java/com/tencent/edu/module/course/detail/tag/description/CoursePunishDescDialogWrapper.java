/*
 * Wraps an EduBottomDialog that shows a given text under a fixed title and close label. The
 * constructor builds the whole dialog at once, so show can be called right away. uninit releases
 * the dialog and drops the reference, so show must not be called after it.
 */
package com.tencent.edu.module.course.detail.tag.description;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.dialog.EduBottomDialog;

public class CoursePunishDescDialogWrapper {

    private EduBottomDialog dialog;

    public CoursePunishDescDialogWrapper(Context context, String text) {
        initDialog(context, text);
    }

    private void initDialog(Context context, String text) {
        dialog = new EduBottomDialog(context);
        dialog.isShowTitleView(true);
        TextView titleView = dialog.getTitleTxt();
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Title and cancel texts are fixed here; only the body text comes from the caller.
        titleView.setText("说明");

        TextView cancelTxt = dialog.getCancelTxt();
        cancelTxt.setText("关闭");
        TextView content = new TextView(context);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams
                .WRAP_CONTENT);
        content.setLayoutParams(layoutParams);
        // Padding is uneven: 27 dp left, 12 top, 16 right, 22 bottom.
        content.setPadding(PixelUtil.dp2px(27f), PixelUtil.dp2px(12f), PixelUtil.dp2px(16f), PixelUtil.dp2px(22f));
        content.setText(text);
        // 0 extra spacing with a 1.3 multiplier spaces lines at 1.3 times the normal height.
        content.setLineSpacing(0, 1.3f);
        dialog.setContentView(content);
    }

    public void show() {
        dialog.show();
    }

    public void uninit() {
        dialog.uninit();
        dialog = null;
    }
}
