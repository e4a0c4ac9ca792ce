/*
 * Builds and controls a bottom-anchored, cancelable DialogPlus whose content has a title, a
 * divider, a confirm text and a cancel text. A single UnbookDialogClickListener handles both the
 * confirm and cancel clicks. setView fills in the texts, show ignores a second call while the
 * dialog is visible, and uninit dismisses the dialog and drops it. After uninit, the wrapper
 * cannot be shown or dismissed again.
 */
package com.tencent.edu.module.coursedetail.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.dialogplus.DialogPlus;
import com.tencent.edu.commonview.dialogplus.ViewHolder;

public class CourseTaskUnbookDialogWrapper
{
    private final static String TAG = "CourseTaskUnbookDialogW";
    private DialogPlus dialog;

    private TextView titleView;
    private View divider;
    private TextView confirmView;
    /**
     * Package-visible and set only through setDialogClickListener; nothing in this class invokes
     * it.
     */
    CourseTaskUnbookDialogWrapper.DialogClickListener clickListener;


    public CourseTaskUnbookDialogWrapper(Context context)
    {
        initView(context);
    }

    private void initView(Context context)
    {
        View courseTaskView = View.inflate(context, R.layout.course_task_unbook_dialog_layout, null);
        // One listener instance is attached to both the confirm and cancel views.
        View.OnClickListener dialogItemClickListener = new UnbookDialogClickListener(this);

        confirmView = (TextView) courseTaskView.findViewById(R.id.course_task_unbook_tv);
        confirmView.setOnClickListener(dialogItemClickListener);
        titleView = (TextView) courseTaskView.findViewById(R.id.course_task_unbook_title_tv);
        divider = courseTaskView.findViewById(R.id.course_task_dialog_divider);

        View cancelView = courseTaskView.findViewById(R.id.course_task_unbook_cancel_tv);
        cancelView.setOnClickListener(dialogItemClickListener);

        // The dialog is built once per wrapper; setView changes the existing views instead of
        // rebuilding it.
        dialog = new DialogPlus.Builder(context)
                .setContentHolder(new ViewHolder(courseTaskView))
                .setGravity(DialogPlus.Gravity.BOTTOM)
                .setCancelable(true)
                .create();
    }

    public void show()
    {
        // A repeated show while the dialog is visible is logged and ignored rather than stacking
        // another dialog.
        if(dialog.isShowing())
        {
            LogUtils.w(TAG, "dialog is showing");
            return;
        }
        dialog.show();
    }

    public void setView(String titleStr, String confirmStr)
    {
        // A null or empty title hides the title and its divider together, so no stray separator
        // remains; the confirm text is always applied as given.
        if(TextUtils.isEmpty(titleStr))
        {
            titleView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        else
        {
            titleView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            titleView.setText(titleStr);
        }

        confirmView.setText(confirmStr);
    }


    public void uninit()
    {
        dismissDialog();
        // The dialog is null from here on, so show and dismissDialog would throw
        // NullPointerException if called after uninit.
        dialog = null;
    }

    final void dismissDialog()
    {
        // Dismisses only if the dialog is visible, so calling this when it is already hidden does
        // nothing.
        if (dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

    public void setDialogClickListener(CourseTaskUnbookDialogWrapper.DialogClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    public static interface DialogClickListener
        {
            void onClick();
        }
}
