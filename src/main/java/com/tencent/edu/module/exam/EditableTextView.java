/*
 * Shows a one-line label that can switch in place to a one-line editor holding the same text. Both
 * children fill this frame and sit on top of each other, and only one is visible at a time; the
 * label shows first. showEditText swaps them: it focuses the editor with the cursor at the end and
 * forces the soft keyboard, and it copies the edited text back into the label when switching off.
 * The styling setters apply each value to both children, so the swap does not change how the text
 * looks.
 */
package com.tencent.edu.module.exam;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

public class EditableTextView extends FrameLayout {

    /**
     * Created in initViews. Each public method checks these (or only the editor) for null, so a
     * call that arrives before the children exist is ignored.
     */
    private EditText editText = null;
    private TextView textView = null;
    private Context context = null;

    public EditableTextView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Both children get the same match-parent params, so they overlap completely. The editor
        // gets 10 px of bottom padding.
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setGravity(Gravity.CENTER);
        editText.setFocusableInTouchMode(true);
        editText.setFocusable(true);
        editText.setPadding(0, 0, 0, 10);
        addView(editText, params);

        textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        addView(textView, params);

        // The frame is focusable as well as the editor. The three listeners each receive this
        // view.
        setFocusable(true);
        setFocusableInTouchMode(true);

        editText.setOnFocusChangeListener(new EditFocusChangeListener(this));
        setOnClickListener(new ViewClickListener(this));
        textView.setOnClickListener(new TextClickListener(this));

        // The view starts in display mode: the label is visible and the editor is gone.
        textView.setVisibility(View.VISIBLE);
        editText.setVisibility(View.GONE);
    }

    public void showEditText(boolean isShow) {
        if (editText != null && textView != null) {
            editText.setVisibility(isShow ? View.VISIBLE : View.GONE);
            textView.setVisibility(isShow ? View.GONE : View.VISIBLE);
            if (isShow) {
                // Puts the cursor after the last character before focusing, for example at
                // position 5 for "hello".
                editText.setSelection(editText.getText().length());
                editText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED); //显示键盘
            } else {
                // Leaving edit mode copies the typed text into the label. Nothing copies label
                // text into the editor, which is why setText writes both.
                textView.setText(editText.getText());
            }
        }
    }

    public void setTextSize(float size) {
        if (editText != null && textView != null) {
            editText.setTextSize(size);
            textView.setTextSize(size);
        }
    }

    public void setTextColor(int color) {
        if (editText != null && textView != null) {
            editText.setTextColor(color);
            textView.setTextColor(color);
        }
    }

    /**
     * Only the editor gets the watcher, because the label's text changes only through setText and
     * showEditText.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        if (editText != null) {
            editText.addTextChangedListener(watcher);
        }
    }

    /**
     * Does not call the superclass, so the frame's own padding is left as it is. The values go to
     * both children instead, and they replace the editor's initial 10 px bottom padding.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (editText != null && textView != null) {
            editText.setPadding(left, top, right, bottom);
            textView.setPadding(left, top, right, bottom);
        }
    }

    public void setHeight(int height) {
        if (editText != null && textView != null) {
            editText.setHeight(height);
            textView.setHeight(height);
        }
    }

    public void setText(String str) {
        if (editText != null && textView != null) {
            editText.setText(str);
            textView.setText(str);
        }
    }

    public void setCustomBackground(Drawable drawable) {
        if (editText != null && textView != null) {
            // Both children get the same Drawable instance.
            editText.setBackgroundDrawable(drawable);
            textView.setBackgroundDrawable(drawable);
        }
    }

    public void setCustomEnabled(boolean isEnabled) {
        if (editText != null && textView != null) {
            editText.setEnabled(isEnabled);
            textView.setEnabled(isEnabled);
        }
    }

    /**
     * Sets the keyboard action only on the editor, since the label takes no input.
     */
    public void setImeOption(int imeOption){
        if(editText != null){
            editText.setImeOptions(imeOption);
        }

    }
}
