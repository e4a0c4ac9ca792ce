/*
 * Builds a two-button alert dialog on a layout supplied through setContentView. That call looks up
 * the title, message and button views and wires button taps to listeners kept in fields, so every
 * other setter depends on it having run first. Most setters return the dialog for chaining and
 * edit those views directly. Back presses go to an optional listener after the default handling,
 * and failures while showing are logged instead of thrown.
 */
package com.tencent.edu.commonview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;

public class EduCustomizedDialog extends BaseDialog {
    /**
     * Shared, stateless listener that closes whichever dialog it is given, so any instance can use
     * it for either button.
     */
    public static final OnDialogBtnClickListener mDismissListener = new OnDialogBtnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, DialogBtn whichBtn) {
            dialog.dismiss();
        }
    };
    /**
     * Optional; when null, a back press gets only the default handling.
     */
    private OnDialogBackPressedListener mBackPressedListener;
    private Button mLeftBtn;
    private OnDialogBtnClickListener mLeftClickListener;
    private TextView mMsgTextView;
    private Button mRightBtn;
    private OnDialogBtnClickListener mRightClickListener;
    private TextView mTitleTextView;

    /**
     * Passed to the click listener so that a single listener can serve both buttons and tell which
     * one fired.
     */
    public enum DialogBtn {
        LEFT, RIGHT
    }

    public interface OnDialogBackPressedListener {
        void onBackPress(DialogInterface dialog);
    }

    public interface OnDialogBtnClickListener {
        void onClick(DialogInterface dialog, DialogBtn dialogBtn);
    }

    public EduCustomizedDialog(Context context) {
        super(context);
    }

    public EduCustomizedDialog(Context context, int theme) {
        super(context, theme);
    }

    public EduCustomizedDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public EduCustomizedDialog enableLeftBtn(boolean enabled) {
        this.mLeftBtn.setEnabled(enabled);
        return this;
    }

    /**
     * Single-button mode reuses the left button, so this only toggles that one.
     */
    public EduCustomizedDialog enableOnlyOneBtn(boolean enabled) {
        return enableLeftBtn(enabled);
    }

    public EduCustomizedDialog enableRightBtn(boolean enabled) {
        this.mRightBtn.setEnabled(enabled);
        return this;
    }

    /**
     * Returns Dialog rather than this type, so a chain continuing after it loses the setters
     * declared here.
     */
    public Dialog setCancelListener(OnCancelListener cancelListener) {
        setOnCancelListener(cancelListener);
        return this;
    }

    /**
     * Must run before any other setter here, because until it does the view fields are null and
     * those setters throw NullPointerException. The layout must hold the four looked-up ids, or
     * the casts or the listener wiring fail.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.mTitleTextView = (TextView) findViewById(R.id.dialog_title);
        this.mMsgTextView = (TextView) findViewById(R.id.dialog_msg_text);
        this.mLeftBtn = (Button) findViewById(R.id.dialog_left_btn);
        this.mRightBtn = (Button) findViewById(R.id.dialog_right_btn);
        this.mLeftBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no listener set, a tap does nothing, not even dismissal; pass
                // mDismissListener to make a button close the dialog.
                if (EduCustomizedDialog.this.mLeftClickListener != null) {
                    EduCustomizedDialog.this.mLeftClickListener.onClick(EduCustomizedDialog.this, DialogBtn.LEFT);
                }
            }
        });
        this.mRightBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (EduCustomizedDialog.this.mRightClickListener != null) {
                    EduCustomizedDialog.this.mRightClickListener.onClick(EduCustomizedDialog.this, DialogBtn.RIGHT);
                }
            }
        });
        // Title and message start hidden and only appear once setTitle or setMsg is given
        // non-empty text.
        this.mTitleTextView.setVisibility(View.GONE);
        this.mMsgTextView.setVisibility(View.GONE);
    }

    public EduCustomizedDialog setCustomizedBackground(Drawable background) {
        // Changes the background of the root view in the layout, not of the dialog window.
        findViewById(R.id.dialog_root_view).setBackgroundDrawable(background);
        return this;
    }

    public EduCustomizedDialog setCustomizedBackground(int drawableId) {
        return setCustomizedBackground(getContext().getResources().getDrawable(drawableId));
    }

    /**
     * Each call appends another inflated view to the container rather than replacing earlier ones.
     * Inflating with a null parent means the layout_ attributes on the resource's root are not
     * applied.
     */
    EduCustomizedDialog setCustomizedViewResId(int resId) {
        View view = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(resId, null);
        LinearLayout layout = (LinearLayout) findViewById(R.id.customized_view_layout);
        layout.setVisibility(View.VISIBLE);
        layout.addView(view);
        return this;
    }

    /**
     * Hides the divider and the whole button row, so the custom view has to offer its own way to
     * close the dialog.
     */
    protected EduCustomizedDialog setFullyCustomized(int resId) {
        setCustomizedViewResId(resId);
        findViewById(R.id.dialog_horz_divider).setVisibility(View.GONE);
        findViewById(R.id.dialog_bottom_btn_zone).setVisibility(View.GONE);
        return this;
    }

    /**
     * Returns void, unlike the String overload, so it cannot be chained.
     */
    public void setLeftBtn(int textId, OnDialogBtnClickListener clickListener) {
        setLeftBtnText(textId);
        setLeftBtnClickListener(clickListener);
    }

    public EduCustomizedDialog setLeftBtn(String leftText, OnDialogBtnClickListener clickListener) {
        setLeftBtnText(leftText);
        setLeftBtnClickListener(clickListener);
        return this;
    }

    public EduCustomizedDialog setLeftBtnClickListener(OnDialogBtnClickListener leftClickListener) {
        this.mLeftClickListener = leftClickListener;
        return this;
    }

    public EduCustomizedDialog setLeftBtnColor(int color) {
        this.mLeftBtn.setTextColor(color);
        return this;
    }

    public EduCustomizedDialog setLeftBtnColorStateList(ColorStateList color) {
        this.mLeftBtn.setTextColor(color);
        return this;
    }

    public void setLeftBtnText(int textId) {
        setLeftBtnText(getContext().getString(textId));
    }

    public EduCustomizedDialog setLeftBtnText(String leftText) {
        this.mLeftBtn.setText(leftText);
        return this;
    }

    /**
     * Lets link spans in the message respond to taps; without it, clickable text passed to setMsg
     * stays inert.
     */
    public EduCustomizedDialog setMovementMethod() {
        this.mMsgTextView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public EduCustomizedDialog setMsg(int msgStringId) {
        setMsg(getContext().getString(msgStringId));
        return this;
    }

    /**
     * Resets the colour, adds 4 px of line spacing and forces left gravity, so setMsgColor and
     * setMsgPosition only take effect when called after this. Null or empty text hides the view.
     */
    public EduCustomizedDialog setMsg(CharSequence msgString) {
        this.mMsgTextView.setText(msgString);
        this.mMsgTextView.setTextColor(getContext().getResources().getColor(R.color.dialog_content_text));
        this.mMsgTextView.setLineSpacing(4.0f, 1.0f);
        this.mMsgTextView.setVisibility(TextUtils.isEmpty(msgString) ? View.GONE : View.VISIBLE);
        this.mMsgTextView.setGravity(Gravity.LEFT);
        return this;
    }

    public EduCustomizedDialog setMsgColor(int color) {
        this.mMsgTextView.setTextColor(color);
        return this;
    }

    public EduCustomizedDialog setMsgMaxLines(int line) {
        // Clears single-line mode first, since it would otherwise keep the text on one line
        // whatever the maximum.
        this.mMsgTextView.setSingleLine(false);
        this.mMsgTextView.setMaxLines(line);
        return this;
    }

    public EduCustomizedDialog setMsgPosition(int gravity) {
        this.mMsgTextView.setGravity(gravity);
        return this;
    }

    public EduCustomizedDialog setMsgTextIsSelectable(boolean selectable) {
        this.mMsgTextView.setTextIsSelectable(selectable);
        return this;
    }

    public EduCustomizedDialog setOnBackPressListener(OnDialogBackPressedListener backPressedListener) {
        this.mBackPressedListener = backPressedListener;
        return this;
    }

    /**
     * Turns the left button into the sole button with its own background, and hides the right
     * button and the vertical divider. Any right listener stays stored, but its button can no
     * longer be tapped.
     */
    public EduCustomizedDialog setOnlyOneBtn(String btnText, OnDialogBtnClickListener clickListener) {
        this.mLeftBtn.setText(btnText);
        this.mLeftBtn.setBackgroundResource(R.drawable.dialog_alert_btn_bg);
        this.mLeftClickListener = clickListener;
        findViewById(R.id.dialog_vert_divider).setVisibility(View.GONE);
        this.mRightBtn.setVisibility(View.GONE);
        return this;
    }

    /**
     * Same effect as setLeftBtnColor, because the sole button is the left one.
     */
    public EduCustomizedDialog setOnlyOneBtnColor(int color) {
        this.mLeftBtn.setTextColor(color);
        return this;
    }

    /**
     * Returns void like its left-button counterpart, so it cannot be chained.
     */
    public void setRightBtn(int textId, OnDialogBtnClickListener clickListener) {
        setRightBtnText(textId);
        setRightBtnClickListener(clickListener);
    }

    public EduCustomizedDialog setRightBtn(String rightText, OnDialogBtnClickListener clickListener) {
        setRightBtnText(rightText);
        setRightBtnClickListener(clickListener);
        return this;
    }

    public EduCustomizedDialog setRightBtnClickListener(OnDialogBtnClickListener rightClickListener) {
        this.mRightClickListener = rightClickListener;
        return this;
    }

    public EduCustomizedDialog setRightBtnColor(int color) {
        this.mRightBtn.setTextColor(color);
        return this;
    }

    public EduCustomizedDialog setRightBtnColorStateList(ColorStateList color) {
        this.mRightBtn.setTextColor(color);
        return this;
    }

    public void setRightBtnText(int textId) {
        setRightBtnText(getContext().getString(textId));
    }

    public EduCustomizedDialog setRightBtnText(String rightText) {
        this.mRightBtn.setText(rightText);
        return this;
    }

    public void setTitle(int textId) {
        setTitle(getContext().getString(textId));
    }

    public EduCustomizedDialog setTitle(String title) {
        // Null or empty hides the title but leaves its previous text in the view.
        if (TextUtils.isEmpty(title)) {
            this.mTitleTextView.setVisibility(View.GONE);
        } else {
            this.mTitleTextView.setText(title);
            this.mTitleTextView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public void onBackPressed() {
        // The default handling runs first and cancels the dialog when it is cancelable, so the
        // listener is called on a dialog that is already closing.
        super.onBackPressed();
        if (this.mBackPressedListener != null) {
            this.mBackPressedListener.onBackPress(this);
        }
    }

    public void show() {
        // Any exception from showing is caught and logged with its message only, leaving the
        // dialog not shown and the caller unaware.
        try {
            super.show();
        } catch (Exception e) {
            LogUtils.e("EduCustomizedDialog", "show dialog failed", e.getMessage());
        }
    }
}
