/*
 * Bottom-anchored sales dialog. The constructor inflates the layout and wires the copy and poster
 * buttons. setContentParams fills a cash-back line and a three-line body from string resources and
 * the current account. Each button tap dismisses the dialog, then notifies whatever listener is
 * set at that moment.
 */
package com.tencent.edu.module.sales.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.sales.widget.AutoSplitTextView;

public class CourseSalesDialog extends Dialog {

    private TextView cashBackText;
    private AutoSplitTextView contentText;
    private OnClickListener listener;

    /**
     * setupContentView must run before initViews, because the findViewById calls there only find
     * views once the content view is set.
     */
    public CourseSalesDialog(Context context) {
        super(context, R.style.BottomDialog);
        setupContentView();
        initViews();
    }

    private void initViews() {
        cashBackText = findViewById(R.id.text_cash_back);
        contentText = findViewById(R.id.text_content);
        findViewById(R.id.btn_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes the dialog even when no listener is registered.
                dismiss();
                if (listener != null) {
                    listener.onCopyClicked();
                }
            }
        });
        findViewById(R.id.btn_poster).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onPosterClicked();
                }
            }
        });
    }

    private void setupContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_course_sales, null);
        setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Stretching the root to the display width, together with bottom gravity, makes the dialog
        // span the screen along its bottom edge.
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Rebuilds both texts on each call; the body is three lines joined by newline characters, and
     * AutoSplitTextView wraps it later.
     */
    public void setContentParams(String cashBack, int number, int targetNumber) {
        // 设置弹窗内容
        StringBuilder builder = new StringBuilder();
        builder.append(getContext().getResources().getString(
                R.string.dialog_course_sales_count_tips_1, String.valueOf(targetNumber)));
        builder.append("\n");

        String inSalesNumber = "";
        // With a zero or negative count the sales-number fragment stays empty, so the second tip
        // line is formatted with an empty string.
        if (number > 0) {
            inSalesNumber = getContext().getResources().getString(R.string.dialog_course_sales_number_tips,
                    String.valueOf(number));
        }
        builder.append(getContext().getResources().getString(
                R.string.dialog_course_sales_count_tips_2, inSalesNumber));
        builder.append("\n");

        String name = "";
        // Only the first matching asset type supplies the account label; if none matches, the
        // third line is formatted with an empty name.
        if (KernelUtil.isQQAsset()) {
            name = getContext().getResources().getString(R.string.dialog_course_sales_account_qq)
                    + KernelUtil.getAssetAccountId();
        } else if (KernelUtil.isWXAsset()) {
            name = getContext().getResources().getString(R.string.dialog_course_sales_account_wechat)
                    + KernelUtil.getNickname();
        } else if (KernelUtil.isMobileAsset()) {
            name = getContext().getResources().getString(R.string.dialog_course_sales_account_mobile)
                    + KernelUtil.getPhoneNumber();
        }

        builder.append(getContext().getResources().getString(R.string.dialog_course_sales_count_tips_3,
                name));

        cashBackText.setText(getContext().getResources().getString(R.string.dialog_course_sales_cash_back,
                cashBack));
        // autoSplitText re-wraps the body after layout, so replacing it with plain setText would
        // lose the width-based line breaks.
        contentText.autoSplitText(builder.toString());


    }


    public interface OnClickListener {
        void onCopyClicked();

        void onPosterClicked();
    }


    public void setOnClickListener(OnClickListener onClickListener) {
        listener = onClickListener;
    }

}
