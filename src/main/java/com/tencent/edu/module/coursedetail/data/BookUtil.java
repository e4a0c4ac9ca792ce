/*
 * Books a course task or cancels its booking. bookCourseTask wraps the caller's listener in a
 * BookTaskCallback. When booking, it sends the request at once; when cancelling, it first shows a
 * confirmation dialog whose listener carries that same callback. The dialog is built lazily from
 * the constructor's context and then reused, and clear() releases both the dialog and the context.
 */
package com.tencent.edu.module.coursedetail.data;

import android.content.Context;

import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.module.coursedetail.widget.CourseTaskUnbookDialogWrapper;

public class BookUtil {
    private Context context;
    private CourseTaskUnbookDialogWrapper unbookDialog;

    public BookUtil(Context context) {
        this.context = context;
    }

    /**
     * isBooked is the requested new state: true books right away, while false goes through the
     * confirmation dialog first.
     */
    public void bookCourseTask(Context context, String courseId, String kpId, String termId, boolean isBooked, BookUtil.OnBookCouserTaskListener onBookCourseTaskListener) {
        BookTaskCallback callback = new BookTaskCallback(this, onBookCourseTaskListener, isBooked, context);
        if (isBooked) {
            CourseTaskBookApi.bookTask(courseId, kpId, termId, callback);
        } else {
            showUnbookDialog(courseId, kpId, termId, callback);
        }
    }

    private void showUnbookDialog(String courseId, String kpId, String termId, BookResultCallback callback) {

        if (null == unbookDialog) {
            unbookDialog = new CourseTaskUnbookDialogWrapper(context);
        }
        // The click listener is replaced on every call, so a reused dialog acts on the latest ids
        // and callback.
        unbookDialog.setDialogClickListener(new UnbookConfirmListener(this, courseId, kpId, termId, callback));
        unbookDialog.show();
    }

    public void clear() {
        if (null != unbookDialog) {
            unbookDialog.uninit();
        }

        unbookDialog = null;
        context = null;
    }

    final void showBookSuccessDialog(Context context) {
        try {
            DialogUtil.createOneBtnDialog(context, "预约成功", "你已预约当前可试学任务，直播开始时将会收到上课提醒。", "我知道了", new BookSuccessDialogListener(this)).show();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public static interface OnBookCouserTaskListener {
        void onSucc(boolean newState);
    }
}
