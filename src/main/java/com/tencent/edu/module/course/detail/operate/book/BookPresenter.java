/*
 * Books or cancels a course task and turns the outcome into on-screen feedback. bookCourseTask
 * builds one callback. For a booking it sends the request right away. For a cancellation it first
 * opens a bottom confirmation dialog, and a tap on that dialog's text view sends the request. On
 * success the callback notifies the listener, then shows a one-button dialog for a booking or a
 * short toast for a cancellation. On failure it shows a toast with the server's message, or a
 * default message chosen by direction.
 */
package com.tencent.edu.module.course.detail.operate.book;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.module.course.detail.widget.EduOneBtnBottomDialogWrapper;

/**
 * 预约 Presenter，预约成功，提醒弹框由本类实现展示。
 */
public class BookPresenter {
    static void showBookSuccess(Context context){
        showBookSuccessDialog(context);
    }

    private static void showBookSuccessDialog(Context context) {
        // Any exception from building or showing the dialog is printed and swallowed, so the
        // success callback still completes.
        try {
            DialogUtil.createOneBtnDialog(context, "预约成功", "你已预约当前可试学任务，直播开始时将会收到上课提醒。", "我知道了", EduCustomizedDialog.mDismissListener).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 预约或取消预约，预约成功后弹框提醒，取消预约弹窗询问是否取消。
     * 各种状态回调。
     *
     * @param context      上下文
     * @param courseId     课程id
     * @param termId       期的id
     * @param taskId       任务id
     * @param book         预约还是取消通知
     * @param listener     (取消)预约成功的回调
     */
    public static void bookCourseTask(final Context context, String courseId, String termId, String taskId, final boolean book, final OnBookCouserTaskListener listener) {
        // One callback serves both directions; the captured book flag picks the success feedback
        // and the fallback failure text.
        BookTaskRequester.BookTaskCallback callback = new BookTaskRequester.BookTaskCallback() {
            @Override
            public void onBookSucc() {
                // The listener hears about success before any dialog or toast appears, and it
                // receives the same flag that was requested.
                listener.onSucc(book);
                if (book) {
                    showBookSuccess(context);
                } else {
                    Tips.showShortToast("已取消预约");
                }
            }

            @Override
            public void onBookFail(int error, String errorMsg) {
                // A null or empty server message is replaced by a default that matches the
                // direction, so the failure toast is never blank.
                if (TextUtils.isEmpty(errorMsg)) {
                    if (book) {
                        errorMsg = "预约失败，请重试！";
                    } else {
                        errorMsg = "取消预约失败，请重试";
                    }
                }
                Tips.showShortToast(errorMsg);
            }
        };
        // Only cancelling waits for confirmation; if the user never taps the dialog, no request is
        // sent and the callback is never called.
        if (book) {
            BookTaskRequester.sendBookOperate(courseId, termId, taskId, callback);
        } else {
            showCancelBookConfirm(context, courseId, termId, taskId, callback);
        }
    }

    /**
     * 取消预约需要确认
     */
    private static void showCancelBookConfirm(Context context, final String courseId, final String termId, final String taskId, final BookTaskRequester.BookTaskCallback callback) {
        final EduOneBtnBottomDialogWrapper wrapper = new EduOneBtnBottomDialogWrapper(context);
        wrapper.getTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first; the cancel result then flows through the same
                // callback a booking uses.
                wrapper.close();
                BookTaskRequester.sendCancelOperate(courseId, termId, taskId, callback);
            }
        });
        wrapper.show();
    }

    public interface OnBookCouserTaskListener {
        void onSucc(boolean book);
    }
}
