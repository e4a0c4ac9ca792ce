/*
 * Builds two dialogs for after-class ratings: a read-only list of rating conditions, and an
 * editable form with three star rows and a text box. The condition dialog adds one row per
 * condition, colored by whether it is accomplished, under a header that shows the count. The form
 * is prefilled from a source info object, turning 1-based scores into 0-based star indexes. On
 * submit it turns them back, checks that every row has a star and that the text is at most 100
 * characters, and then hands a new info object to the listener. Cancel passes null instead.
 * Opening the form and pressing submit each record a user-action entry.
 */
package com.tencent.edu.module.course.detail.operate.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.report.UserActionPathReport;

import java.util.List;

/**
 * 课后点评的显示，由本类实现。
 */
public class CourseCommentPresenter {

    /**
     * 每1条评论提示条件
     */
    public static class CourseCommentCondition {
        public String text;
        public boolean accomplished;
    }

    /**
     * 课后点评信息
     */
    public static class CourseCommentInfo {
        // 教师类型常量
        public static final int TEACHER_TYPE_AGENCY = 1;
        /**
         * Only TEACHER_TYPE_INDIVIDUAL is tested for; any other value, including
         * TEACHER_TYPE_AGENCY, gets the agency wording on the before-class row.
         */
        public static final int TEACHER_TYPE_INDIVIDUAL = 2;
        // 描述相符分数
        public int descStarScore;
        // 讲解满意分数
        public int explainStarScore;
        // 授课前分数
        public int beforeClassStarScore;
        // 教师Id
        public String teacherId;
        // 评论文字。
        public String content;
        // 老师类型
        public int teacherType;
    }

    /**
     * 创建点评条件 View
     */
    private static View createConditionView(Context context, CourseCommentCondition conditon) {
        View rootView = View.inflate(context, R.layout.layout_comment_condition, null);
        TextView textView = (TextView) rootView.findViewById(R.id.condition_text);
        TextView accomplishedView = (TextView) rootView.findViewById(R.id.is_accomplished_view);
        Resources resources = context.getResources();
        textView.setText(conditon.text);
        // Accomplished conditions use the tip color for the text and a separate accomplished color
        // for the status; unaccomplished ones use one color for both.
        textView.setTextColor(resources.getColor(conditon.accomplished ? R.color.comment_tips_color : R.color.unaccomplished_text_color));
        accomplishedView.setText(context.getString(conditon.accomplished ? R.string.accomplished : R.string.unaccomplished));
        accomplishedView.setTextColor(resources
                .getColor(conditon.accomplished ? R.color.accomplished_text_color : R.color.unaccomplished_text_color));
        return rootView;
    }

    /**
     * 显示课堂点评提示信息
     */
    public static void showCommentsTips(Context context, List<CourseCommentCondition> criteria) {
        final EduCustomizedDialog dialog = DialogUtil.createFullyCustomizedDialog(context, R.layout.dialog_show_comments_tips);
        LinearLayout conditionContainer = (LinearLayout) dialog.findViewById(R.id.condition_container);
        TextView tips = (TextView) dialog.findViewById(R.id.conditions_tips);
        // The header's format string receives the number of conditions, so an empty list shows a
        // count of 0 and adds no rows.
        tips.setText(String.format(context.getString(R.string.conditions_tips), criteria.size()));
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Rows are added in list order, all before the dialog is shown.
        for (CourseCommentCondition conditon : criteria) {
            View conditionView = createConditionView(context, conditon);
            conditionContainer.addView(conditionView);
        }
        dialog.show();
    }

    /**
     * 写课后点评信息回调接口
     */
    public interface OnWriteCourseCommentsListener {
        /**
         * 为空则为点击取消按钮。
         */
        void onWriteComments(CourseCommentInfo courseCommentInfo);
    }

    /**
     * 写课程评价
     */
    public static void writeCourseComments(Context context, CourseCommentInfo commentInfoSrc, final OnWriteCourseCommentsListener listener) {
        // Without a listener no dialog is built at all, since its result would have nowhere to go.
        if (listener == null) {
            return;
        }
        final EduCustomizedDialog dialog = DialogUtil
                .createCustomizedDialog(context, R.layout.layout_write_course_comments, context.getString(R.string.cancel), context.getString(R.string.commit), null, null);
        final StarSelectView descStarView = (StarSelectView) dialog.findViewById(R.id.desc_star_selector);
        final StarSelectView explainStarView = (StarSelectView) dialog.findViewById(R.id.explain_star_selector);
        final StarSelectView beforeClassStarView = (StarSelectView) dialog.findViewById(R.id.before_class_star_selector);
        final EditText commentEdit = (EditText) dialog.findViewById(R.id.comment_contents);
        final String teacherId = commentInfoSrc.teacherId;
        int defDescScore = commentInfoSrc.descStarScore;
        int defExplainScore = commentInfoSrc.explainStarScore;
        int defBeforClassScore = commentInfoSrc.beforeClassStarScore;
        String editText = commentInfoSrc.content;
        // Scores are 1-based and star indexes 0-based. A stored score of 3 selects indexes 0 to 2,
        // and a score of 0 becomes index -1, which leaves every star unselected.
        descStarView.updateSelectIndex(defDescScore - 1);
        explainStarView.updateSelectIndex(defExplainScore - 1);
        beforeClassStarView.updateSelectIndex(defBeforClassScore - 1);
        commentEdit.setText(editText);
        int stringId = commentInfoSrc.teacherType == CourseCommentInfo.TEACHER_TYPE_INDIVIDUAL ?
                R.string.individual_teacher_before_class_star :
                R.string.agence_before_class_star;
        beforeClassStarView.setDescriptionText(context.getString(stringId));

        dialog.setLeftBtnClickListener(new EduCustomizedDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                // The listener is notified before the dialog is dismissed.
                listener.onWriteComments(null);
                dialog.dismiss();
            }
        });

        // 处理提交事件回调
        dialog.setRightBtnClickListener(new EduCustomizedDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                // The limit is checked against String.length(), which counts UTF-16 chars of the
                // raw text, spaces included.
                final int MAX_COMENTS_LENGTH = 100;
                CourseCommentInfo courseCommentInfo = new CourseCommentInfo();
                courseCommentInfo.teacherId = teacherId;
                // Adding one turns an untouched row at index -1 into a score of 0, which the check
                // below rejects.
                courseCommentInfo.descStarScore = descStarView.getCurrentSelIndex() + 1;
                courseCommentInfo.explainStarScore = explainStarView.getCurrentSelIndex() + 1;
                courseCommentInfo.beforeClassStarScore = beforeClassStarView.getCurrentSelIndex() + 1;
                String content = commentEdit.getText().toString();
                courseCommentInfo.content = content;
                // Missing stars are reported before overlong text, and in both cases the dialog
                // stays open for correction. Example: scores 4, 5 and 0 show the must-select toast
                // even when the text has 150 characters.
                if (courseCommentInfo.descStarScore > 0 &&
                        courseCommentInfo.explainStarScore > 0 &&
                        courseCommentInfo.beforeClassStarScore > 0) {
                    if (content != null && content.length() > MAX_COMENTS_LENGTH) {
                        Tips.showShortToast(R.string.comments_to_long);
                    } else {
                        listener.onWriteComments(courseCommentInfo);
                        dialog.dismiss();
                    }
                } else {
                    Tips.showShortToast(R.string.must_select_star_level);
                }
                // The submit action is recorded on every press, whether or not validation passed.
                UserActionPathReport.addAction("submit");
            }
        });
        // Recorded once when the form is opened, just before it is shown.
        UserActionPathReport.addAction("comment");
        dialog.show();
    }
}
