/*
 * Static factories for the app's dialogs, each built with the SimpleDialog style and returned
 * unshown. The EduCommonDialog factory sets the caller's layout directly as content. The
 * EduCustomizedDialog factories start from the shared dialog_simple_layout and then set title,
 * message, buttons, custom view and outside-touch behaviour through chained setters. Overloads
 * without a title or a listener delegate to fuller ones, passing null.
 */
package com.tencent.edu.commonview.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.tencent.edu.R;

public class DialogUtil {
    /**
     * The caller's layout becomes the whole content view.
     */
    private static EduCommonDialog createCommonDialogInternal(Context context, int layoutResId) {
        EduCommonDialog eduDialog = new EduCommonDialog(context, R.style.SimpleDialog);
        eduDialog.setContentView(layoutResId);
        return eduDialog;
    }

    public static EduCommonDialog createFullyCommonDialog(Context context, int layoutResId) {
        return createCommonDialogInternal(context, layoutResId);
    }

    /**
     * Every customized dialog starts here, so all of them share one base layout and callers change
     * only the parts the setters touch.
     */
    private static EduCustomizedDialog createDialogInternal(Context context) {
        EduCustomizedDialog dialog = new EduCustomizedDialog(context, R.style.SimpleDialog);
        dialog.setContentView(R.layout.dialog_simple_layout);
        return dialog;
    }

    public static EduCustomizedDialog createFullyCustomizedDialog(Context context, int layoutResId) {
        EduCustomizedDialog dialog = createDialogInternal(context);
        // The caller's layout goes to setFullyCustomized after the base layout is set, unlike
        // createFullyCommonDialog, which makes it the content view.
        dialog.setFullyCustomized(layoutResId);
        return dialog;
    }

    public static EduCustomizedDialog createOneBtnDialog(Context context, String title, String msg, String btnText,
                                                         EduCustomizedDialog.OnDialogBtnClickListener listener) {
        EduCustomizedDialog dialog = createDialogInternal(context);
        dialog.setTitle(title)
            .setMsg(msg)
            .setOnlyOneBtn(btnText, listener)
            .setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static EduCustomizedDialog createCustomizedOneBtnDialog(Context context, int customizedViewResId, String btnText,
                                                                   EduCustomizedDialog.OnDialogBtnClickListener listener) {
        // Delegates with a null title; how a null title is handled is up to EduCustomizedDialog.
        return createCustomizedOneBtnDialog(context, customizedViewResId, null, btnText, listener);
    }

    public static EduCustomizedDialog createCustomizedOneBtnDialog(Context context,
                                                                   int customizedViewResId,
                                                                   String title,
                                                                   String btnText,
                                                                   EduCustomizedDialog.OnDialogBtnClickListener listener) {
        EduCustomizedDialog dialog = createDialogInternal(context);
        // No message and no setCanceledOnTouchOutside call here, so outside-touch behaviour stays
        // at the dialog's default.
        dialog.setCustomizedViewResId(customizedViewResId)
            .setTitle(title)
            .setOnlyOneBtn(btnText, listener);
        return dialog;
    }

    public static EduCustomizedDialog createOneBtnDialog(Context context, String title, String msg, String btnText, boolean dismiss) {
        EduCustomizedDialog.OnDialogBtnClickListener listener = null;
        // With dismiss false the listener stays null and the button gets no handler from here;
        // with true, a click dismisses the dialog.
        if (dismiss) {
            listener = new EduCustomizedDialog.OnDialogBtnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                    dialog.dismiss();
                }
            };
        }
        return createOneBtnDialog(context, title, msg, btnText, listener);
    }

    public static EduCustomizedDialog createDialog(Context context, String title, String msg, String leftBtnText,
                                                   String rightBtnText, EduCustomizedDialog.OnDialogBtnClickListener leftListener, EduCustomizedDialog.OnDialogBtnClickListener rightListener,
                                                   DialogInterface.OnCancelListener cancelListener) {
        EduCustomizedDialog dialog = createDialogInternal(context);
        // The message is capped at five lines; this is the only two-button factory that takes a
        // cancel listener and lets an outside touch cancel.
        dialog.setTitle(title)
            .setMsg(msg)
            .setMsgMaxLines(5)
            .setLeftBtn(leftBtnText, leftListener)
            .setRightBtn(rightBtnText, rightListener)
            .setCancelListener(cancelListener)
            .setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Like the overload above, but msg may be a styled CharSequence, there is no cancel listener,
     * and outside touches do not cancel.
     */
    public static EduCustomizedDialog createDialog(Context context, String title, CharSequence msg, String leftBtnText,
                                                   String rightBtnText, EduCustomizedDialog.OnDialogBtnClickListener leftListener, EduCustomizedDialog.OnDialogBtnClickListener rightListener) {
        EduCustomizedDialog dialog = createDialogInternal(context);
        dialog.setTitle(title)
            .setMsg(msg)
            .setMsgMaxLines(5)
            .setLeftBtn(leftBtnText, leftListener)
            .setRightBtn(rightBtnText, rightListener)
            .setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static EduCustomizedDialog createCustomizedDialog(Context context,
                                                             int customizedViewResId,
                                                             String leftBtnText,
                                                             String rightBtnText,
                                                             EduCustomizedDialog.OnDialogBtnClickListener leftListener,
                                                             EduCustomizedDialog.OnDialogBtnClickListener rightListener) {
        // Delegates with a null title.
        return createCustomizedDialog(context, customizedViewResId, null, leftBtnText, rightBtnText, leftListener, rightListener);
    }

    public static EduCustomizedDialog createCustomizedDialog(Context context,
                                                             int customizedViewResId,
                                                             String title,
                                                             String leftBtnText,
                                                             String rightBtnText,
                                                             EduCustomizedDialog.OnDialogBtnClickListener leftListener,
                                                             EduCustomizedDialog.OnDialogBtnClickListener rightListener) {
        EduCustomizedDialog dialog = createDialogInternal(context);
        // Takes a custom view resource instead of a message, so no message or line limit is set
        // here.
        dialog.setCustomizedViewResId(customizedViewResId)
            .setTitle(title)
            .setLeftBtn(leftBtnText, leftListener)
            .setRightBtn(rightBtnText, rightListener)
            .setCanceledOnTouchOutside(false);
        return dialog;
    }
}
