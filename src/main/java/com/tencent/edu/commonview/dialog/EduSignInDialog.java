/*
 * Builds a full-window, bottom-gravity dialog with a title, a message and two buttons, filled in
 * through chained setters before show() is called. The constructor creates the ContentView, whose
 * init inflates the layout and stores the title, message and button views into this class's
 * fields. Every setter therefore depends on construction having finished. Button clicks are routed
 * to whatever listeners are held at click time, and callers can append extra views to the content
 * frame through addViewToContent.
 */
package com.tencent.edu.commonview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;

public class EduSignInDialog implements EduDialogAddView {

    private static final String TAG = "EduWebCommonDialog";

    private ContentView mContentView;
    private TextView mTitleTextView;
    private TextView mMsgTextView;
    private Button mLeftBtn;
    private Button mRightBtn;

    /**
     * Read on each click rather than captured when the buttons are wired, so they can be replaced
     * at any time; a null listener makes the click do nothing, and a click never dismisses the
     * dialog by itself.
     */
    private OnDialogBtnClickListener mLeftClickListener;
    private OnDialogBtnClickListener mRightClickListener;

    private Dialog mDialog;
    private Context mContext;

    public EduSignInDialog(Context context) {
        initView(context);
    }

    /**
     * Order matters: mContext is set before ContentView is built, and ContentView must exist
     * before it is installed as the dialog's content.
     */
    private void initView(Context context) {
        this.mContext = context;
        mContentView = new ContentView(mContext);
        mDialog = new Dialog(mContext, R.style.FullDialog);
        mDialog.setContentView(mContentView);

        // When getWindow returns null, the dialog keeps the theme's default size and position.
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Clearing the decor padding together with MATCH_PARENT width and height lets the
            // content frame cover the whole window.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }

        // Both a back press and a tap outside the content cancel the dialog.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void addViewToContent(View view, ViewGroup.LayoutParams params) {
        mContentView.addView(view, params);
    }

    /**
     * Dismisses only when showing, so calling it twice or before show() does nothing but log
     * nothing and return.
     */
    public void close() {
        if (isShowing()) {
            LogUtils.i(TAG, "dialog is closing");
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public EduSignInDialog setLeftBtn(String content, OnDialogBtnClickListener clickListener) {
        setLeftBtnText(content);
        setLeftBtnClickListener(clickListener);
        return this;
    }

    public EduSignInDialog setLeftBtnClickListener(OnDialogBtnClickListener clickListener) {
        mLeftClickListener = clickListener;
        return this;
    }

    public EduSignInDialog setLeftBtnColor(int color) {
        mLeftBtn.setTextColor(color);
        return this;
    }

    public EduSignInDialog setLeftBtnColorStateList(ColorStateList colorStateList) {
        mLeftBtn.setTextColor(colorStateList);
        return this;
    }

    public EduSignInDialog setLeftBtnText(String text) {
        mLeftBtn.setText(text);
        return this;
    }

    /**
     * A null or empty message hides the text view; any other text is shown left-aligned in a fixed
     * grey, with 4 extra pixels added between lines.
     */
    public EduSignInDialog setMsg(String msg) {
        mMsgTextView.setText(msg);
        // 文本显示加上行间距
        mMsgTextView.setTextColor(Color.parseColor("#6D767F"));
        mMsgTextView.setLineSpacing(4, 1);
        mMsgTextView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        mMsgTextView.setGravity(Gravity.LEFT);
        return this;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (mDialog != null) {
            mDialog.setOnDismissListener(listener);
        }
    }

    /**
     * Turns the dialog into a single-button one by reusing the left button with the single-button
     * background and hiding the right one. The right listener stays as set, but a GONE button
     * receives no clicks.
     */
    public EduSignInDialog setOnlyOneBtn(String content, OnDialogBtnClickListener clickListener) {

        mLeftBtn.setText(content);
        mLeftBtn.setBackgroundResource(R.drawable.dialog_alert_btn_bg);
        mLeftClickListener = clickListener;

        mRightBtn.setVisibility(View.GONE);
        return this;
    }

    public EduSignInDialog setRightBtn(String content, OnDialogBtnClickListener clickListener) {
        setRightBtnText(content);
        setRightBtnClickListener(clickListener);
        return this;
    }

    public EduSignInDialog setRightBtnClickListener(OnDialogBtnClickListener clickListener) {
        mRightClickListener = clickListener;
        return this;
    }

    public EduSignInDialog setRightBtnColor(int color) {
        mRightBtn.setTextColor(color);
        return this;
    }

    public EduSignInDialog setRightBtnColorStateList(ColorStateList colorStateList) {
        mRightBtn.setTextColor(colorStateList);
        return this;
    }

    public EduSignInDialog setRightBtnText(String text) {
        mRightBtn.setText(text);
        return this;
    }

    /**
     * A null or empty title hides the title view and leaves its old text in place; otherwise the
     * text is set and the view shown.
     */
    public EduSignInDialog setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            mTitleTextView.setVisibility(View.GONE);
        } else {
            mTitleTextView.setText(title);
            mTitleTextView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * Resolves the string resource through the stored context and delegates to the String
     * overload.
     */
    public void setLeftBtnText(int resId) {
        setLeftBtnText(mContext.getString(resId));
    }

    public void setRightBtnText(int resId) {
        setRightBtnText(mContext.getString(resId));
    }

    public void setLeftBtn(int resId, OnDialogBtnClickListener clickListener) {
        setLeftBtnText(resId);
        setLeftBtnClickListener(clickListener);
    }

    public void setRightBtn(int resId, OnDialogBtnClickListener clickListener) {
        setRightBtnText(resId);
        setRightBtnClickListener(clickListener);
    }

    public void setTitle(int resId) {

        setTitle(mContext.getString(resId));
    }

    public EduSignInDialog setMsg(int resId) {
        setMsg(mContext.getString(resId));
        return this;
    }

    /**
     * Inner class with no fields of its own; its init writes the outer dialog's mContext, title,
     * message and button fields.
     */
    private class ContentView extends FrameLayout {

        public ContentView(@NonNull Context context) {
            super(context);
            init(context);
        }

        public ContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        private void init(Context context) {
            mContext = context;
            // Inflated with no parent, then attached to this frame at the end of init.
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_sign_simple_layout, null);
            mTitleTextView = (TextView) rootView.findViewById(R.id.dialog_title);
            mMsgTextView = (TextView) rootView.findViewById(R.id.dialog_msg_text);
            mLeftBtn = (Button) rootView.findViewById(R.id.dialog_left_btn);
            mRightBtn = (Button) rootView.findViewById(R.id.dialog_right_btn);

            // Each click passes the underlying Dialog and the pressed button to the current
            // listener.
            mLeftBtn.setOnClickListener(v -> {
                if (mLeftClickListener != null) {
                    mLeftClickListener.onClick(mDialog, DialogBtn.LEFT);
                }
            });

            mRightBtn.setOnClickListener(v -> {
                if (mRightClickListener != null) {
                    mRightClickListener.onClick(mDialog, DialogBtn.RIGHT);
                }
            });

            // Title and message start hidden and appear only once setTitle or setMsg receives
            // non-empty text.
            mTitleTextView.setVisibility(View.GONE);
            mMsgTextView.setVisibility(View.GONE);
            addView(rootView);
        }
    }

    public enum DialogBtn {
        LEFT, RIGHT
    }

    /**
     * Receives the Dialog itself as DialogInterface, so the listener is where a dismiss would be
     * done.
     */
    public interface OnDialogBtnClickListener {
        void onClick(DialogInterface dialog, DialogBtn whichbtn);
    }

    public interface OnDialogBackPressedListener {
        void onBackPress(DialogInterface dialog);
    }
}
