/*
 * Shows a text bubble with an arrow pointing at an anchor rectangle, inside a transparent
 * full-screen dialog. The layout is inflated once in the constructor, and the dialog is built on
 * the first updateContentAndPosition and reused. Positioning is posted to the text view so it runs
 * after layout, when the bubble, text and arrow have their real sizes. Tapping the root view, or
 * outside the dialog, dismisses it.
 */
package com.tencent.edu.module.shortvideo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.PixelUtil;

public class ShortVideoSupportTips {
    private Context context;
    private TextView contentText;
    private View rootView;
    private View bubbleView;
    private View arrowView;
    private Dialog dialog;

    public ShortVideoSupportTips(Context context) {
        this.context = context;
        initView(context);
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void createDialog() {
        // Builds the dialog only once; later calls return early. The window is pinned to the
        // top-left and sized to the screen, so the bubble's margins place it relative to that
        // corner.
        if (dialog != null) {
            return;
        }
        dialog = new Dialog(context, R.style.TransparentDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(rootView);

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.width = DeviceInfo.getScreenWidth(context);
        lp.height = DeviceInfo.getScreenHeight(context);
        window.setAttributes(lp);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_short_video_support_tips, null);
        bubbleView = rootView.findViewById(R.id.layout_content);
        contentText = rootView.findViewById(R.id.txt_content);
        arrowView = rootView.findViewById(R.id.img_arrow);
        rootView.setOnClickListener(v -> {
            dismissDialog();
        });
    }

    /**
     * Clears the text and hides the dialog, but keeps the dialog object for the next update.
     */
    public void reset() {
        contentText.setText("");
        dismissDialog();
    }

    /**
     * width is the right boundary used for clamping. Example: anchorX=1000, anchorWidth=60, text
     * 200 px wide gives left = 1000 + (60-200)/2 = 930, which overruns 1080 and becomes 880. A
     * 20-px arrow starts at 1000 + 20 = 1020, so its margin inside the bubble is 1020 - 880 = 140.
     */
    public void updateContentAndPosition(String content, int width, int anchorX, int anchorY, int anchorWidth) {
        createDialog();
        if (!dialog.isShowing()) {
            dialog.show();
        }
        contentText.setText(content);

        // Sizes are read in a posted runnable so they reflect the new text after layout, not the
        // previous one.
        contentText.post(() -> {
            int contentWidth = contentText.getWidth();
            int offsetXLeft = anchorX + (anchorWidth - contentWidth) / 2;
            if (offsetXLeft + contentWidth > width) {
                offsetXLeft = width - contentWidth;
            }
            // The bubble sits above the anchor: its top is anchorY minus its own height minus a 40
            // dp gap.
            int offsetYTop = anchorY - bubbleView.getHeight() - PixelUtil.dp2px(40.0F);
            int arrowOffsetLeft = anchorX + (anchorWidth - arrowView.getWidth()) / 2;

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bubbleView.getLayoutParams();
            lp.leftMargin = offsetXLeft;
            lp.topMargin = offsetYTop;
            bubbleView.setLayoutParams(lp);

            ViewGroup.MarginLayoutParams imageLp = (ViewGroup.MarginLayoutParams) arrowView.getLayoutParams();
            // The arrow margin is relative to the bubble, so the bubble's left is subtracted to
            // keep the arrow centred on the anchor even after clamping.
            imageLp.leftMargin = arrowOffsetLeft - offsetXLeft;
            arrowView.setLayoutParams(imageLp);
        });
    }
}
