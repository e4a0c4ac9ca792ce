/*
 * Wraps a DialogPlus anchored at the bottom, whose layout holds a title with a divider, a
 * container for caller content and a cancel text. A click on the cancel text first asks the
 * optional DialogClickListener. If it returns true the dialog stays open; otherwise close
 * dismisses it and then runs the optional onClosed callback. show ignores calls while the dialog
 * is already showing. uninit closes the dialog and drops the DialogPlus, so no method that uses it
 * may be called afterwards.
 */
package com.tencent.edu.commonview.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.dialogplus.DialogPlus;
import com.tencent.edu.commonview.dialogplus.ViewHolder;

import java.util.concurrent.Callable;

/**
 * 封装dialogplus实现的bottom dialog
 */
public class EduBottomDialog {

    private static final String TAG = "EduBottomDialog";

    private DialogPlus mDialog;
    private TextView mTitleTxt;
    private View mDividerView;
    private RelativeLayout mContentLayout;
    private TextView mCancelTxt;
    private DialogClickListener mDialogClickListener;
    /**
     * Run only by close(), after dismissal, and only if the dialog was showing.
     */
    private Callable onClosed;
    /**
     * Read by init, which is why the second constructor assigns it before calling init.
     */
    private String mCancelTextDescription;

    public EduBottomDialog(Context context) {
        init(context);
    }

    public EduBottomDialog(Context context, String cancelTextDescription) {
        mCancelTextDescription = cancelTextDescription;
        init(context);
    }

    private void init(Context context) {
        View contentView = View.inflate(context, R.layout.layout_bottom_dialog, null);
        ClickListener viewClick = new ClickListener();
        mTitleTxt = (TextView) contentView.findViewById(R.id.dialog_bottom_title_txt);
        mDividerView = contentView.findViewById(R.id.dialog_bottom_divider);
        mContentLayout = (RelativeLayout) contentView.findViewById(R.id.dialog_bottom_content_layout);
        mCancelTxt = (TextView) contentView.findViewById(R.id.dialog_bottom_cancel_txt);
        mCancelTxt.setOnClickListener(viewClick);
        if (mCancelTextDescription != null) {
            mCancelTxt.setContentDescription(mCancelTextDescription);
        }
        // setCancelable(true) lets DialogPlus dismiss the dialog on its own; such dismissals
        // bypass close(), so onClosed does not run.
        mDialog = new DialogPlus.Builder(context).setContentHolder(new ViewHolder(contentView))
            .setGravity(DialogPlus.Gravity.BOTTOM)
            .setCancelable(true)
            .create();
    }

    /**
     * 关闭弹出层
     */
    public void close() {
        // When the dialog is not showing, nothing happens, including the callback.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
            if (onClosed != null) {
                try {
                    onClosed.call();
                } catch (Exception e) {
                    Log.e(TAG, "Exception caught when calling onClosed: " + e.toString());
                    e.printStackTrace();
                }
            }
        }
    }

    public TextView getCancelTxt() {
        return mCancelTxt;
    }

    public TextView getTitleTxt() {
        return mTitleTxt;
    }

    /**
     * Title and divider are shown or hidden together.
     */
    public void isShowTitleView(boolean show) {
        if (show) {
            mTitleTxt.setVisibility(View.VISIBLE);
            mDividerView.setVisibility(View.VISIBLE);
        } else {
            mTitleTxt.setVisibility(View.GONE);
            mDividerView.setVisibility(View.GONE);
        }
    }

    public void setContentView(View view) {
        if (view != null) {
            // Views are added, not replaced, so two calls leave both views stacked in the content
            // layout.
            mContentLayout.addView(view);
        }
    }

    public void setDialogClickListener(DialogClickListener listener) {
        mDialogClickListener = listener;
    }

    public void setOnClosed(Callable onClosed) {
        this.onClosed = onClosed;
    }

    /**
     * 打开弹出层
     */
    public void show() {
        if (mDialog.isShowing()) {
            LogUtils.w(TAG, "dialog is showing");
            return;
        }

        mDialog.show();
    }

    public void uninit() {
        close();
        // After this the DialogPlus is gone and the object cannot be shown again.
        mDialog = null;
    }

    public interface DialogClickListener {
        boolean onClick();
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.dialog_bottom_cancel_txt) {
                // A listener returning true has handled the click itself, and the dialog stays
                // open.
                if (null != mDialogClickListener && mDialogClickListener.onClick()) {
                    return;
                }

                close();
            }
        }
    }
}
