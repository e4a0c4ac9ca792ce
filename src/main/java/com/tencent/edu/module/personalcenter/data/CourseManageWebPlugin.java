/*
 * Bridges web-page calls from the course-management screen to native course operations. When the
 * page names a term, applyCourse applies for the course, or accepts it if it is a gift, straight
 * away. Otherwise it first fetches course details through a shared static requester and lets the
 * user pick a term in a selector, and that choice feeds the same apply or accept call. Each
 * outcome goes back to the page as a JSON string through the supplied function. updatePendingCount
 * turns a page request into an app event, and close releases the shared requester.
 */
package com.tencent.edu.module.personalcenter.data;

import android.text.TextUtils;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.runtime.ILappContext;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.course.detail.operate.CourseOperateRequester;
import com.tencent.edu.module.course.detail.operate.apply.CourseApplySelector;
import com.tencent.edu.module.personalcenter.PersonalCourseManageActivity;

import java.io.Closeable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程管理Web接口
 */
public class CourseManageWebPlugin implements Closeable {
    /**
     * Static and created lazily in applyCourse, so every plugin instance shares one requester.
     * Closing any instance tears it down for all of them, and the next dialog-based applyCourse
     * builds a new one.
     */
    private static CourseDetailRequester s_detailRequester;

    /**
     * Holds what the term selector needs once the detail fetch returns: which operation to run,
     * the two result listeners and the term to preselect.
     */
    static class CourseDetailCallback implements CourseDetailRequester.OnFetchCourseDetailInfoListener {
        final CourseOperateRequester.OnCourseOperateListener acceptListener;
        final CourseOperateRequester.OnCourseOperateListener applyListener;
        final boolean isGifted;
        final String defaultTermId;

        CourseDetailCallback(boolean isGifted, CourseOperateRequester.OnCourseOperateListener acceptListener,
                             CourseOperateRequester.OnCourseOperateListener applyListener,
                             String defaultTermId) {
            this.isGifted = isGifted;
            this.acceptListener = acceptListener;
            this.applyListener = applyListener;
            this.defaultTermId = defaultTermId;
        }

        @Override
        public void onFetchCourseDetailInfoResult(int errCode, String errDesc, CourseInfo courseInfo) {
            // The selector is shown only when the fetch succeeded and the course has term data.
            // Any other outcome, including errCode 0 with a null course, ends with a toast, and
            // the page function is never invoked.
            if (errCode == 0 && courseInfo != null && courseInfo.mTermInfos != null) {
                // The selector is attached to whichever activity is current when the fetch
                // returns, which need not be the activity that made the call.
                CourseApplySelector select = new CourseApplySelector(AppRunTime.getInstance().getCurrentActivity(),
                        courseInfo, new TermSelectedListener(this), true);
                if (!TextUtils.isEmpty(defaultTermId)) {
                    select.setDefaultSelectedTermId(defaultTermId);
                }
                select.showSelector();
            } else {
                Tips.showToast("\u83b7\u53d6\u8bfe\u7a0b\u4fe1\u606f\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            }
        }

        /**
         * As an inner class, acceptListener and applyListener below resolve to the enclosing
         * callback's fields, while the delegate is read only for isGifted. Because it is
         * constructed with this, both name the same callback.
         */
        class TermSelectedListener implements CourseApplySelector.OnCourseTermSelectedListener {
            final CourseDetailCallback deletgate;

            TermSelectedListener(CourseDetailCallback delegate) {
                this.deletgate = delegate;
            }

            @Override
            public void onTermSelected(String courseId, String termId) {
                if (deletgate.isGifted) { // 赠课接收
                    CourseOperateRequester.acceptPresentCourse(courseId, termId, acceptListener);
                } else { // 正常申请
                    CourseOperateRequester.applyCourse(courseId, termId, null, UserActionPathReport.getCurrentPathAndAction(),
                            "H5", applyListener);
                }
            }
        }
    }

    @Exported(value = "applyCourse")
    public static void applyCourse(ILappContext context, final IExportedMap param, final IFunction function) {

        // A call from any other screen returns without invoking function, so the page gets no
        // reply.
        if (!(context.getActivity() instanceof PersonalCourseManageActivity)) {
            return;
        }

        // Reports the server retcode unchanged, for example {"retcode":1002,"termId":"x"}.
        CourseOperateRequester.OnCourseOperateListener applyListener = new CourseOperateRequester.OnCourseOperateListener() {
            @Override
            public void onResult(String type, String termId, int retcode, String msg) {// 申请课程
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("retcode", retcode);
                    jsonObject.put("termId", termId);
                } catch (JSONException e) {
                }
                function.invoke(jsonObject.toString());//申请课程接口
            }

        };
        CourseOperateRequester.OnCourseOperateListener acceptListener = new CourseOperateRequester.OnCourseOperateListener() {

            @Override
            public void onResult(String type, String termId, int retcode, String msg) {

                JSONObject jsonObject = new JSONObject();
                try {
                    // Unlike the apply path, any nonzero code is collapsed to 1, so a failure code
                    // of 1002 reaches the page as {"retcode":1,...}.
                    jsonObject.put("retcode", retcode == 0 ? 0 : 1);
                    jsonObject.put("termId", termId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                function.invoke(jsonObject.toString());//申请课程接口
            }
        };

        String courseId = param.getString("courseId", null);
        boolean isGifted = param.getBoolean("isGifted", false);
        // The presence of term_id alone picks the direct path: no dialog is shown and term_list is
        // not read.
        if (param.has("term_id")) { // 精确接口, 明确指定term_id
            String termId = param.getString("term_id", null);

            if (isGifted) { // 赠课接收
                CourseOperateRequester.acceptPresentCourse(courseId, termId, acceptListener);
            } else { // 正常申请
                CourseOperateRequester.applyCourse(courseId, termId, null, UserActionPathReport.getCurrentPathAndAction(),
                        "H5", applyListener);
            }
        } else { // 没有明确指定term_id, 需要通过对话框选定term_id
            IExportedArray arrayTerms = param.getExportedArray("term_list");
            String defaultTermId = null;
            int count = arrayTerms.length();
            // The loop does not stop at the first match, so when several entries are marked
            // chosen, the last one becomes the preselected term. If none is marked, defaultTermId
            // stays null and the selector keeps its own default.
            for (int i = 0; i < count; i++) {
                IExportedMap term = arrayTerms.getExportedMap(i);

                if (term.has("chosen")) {
                    boolean isChosen = term.getBoolean("chosen", false);
                    if (isChosen) { // 该期被选中
                        defaultTermId = term.getString("term_id", null);
                    }
                }
            }

            if (s_detailRequester == null) {
                s_detailRequester = new CourseDetailRequester();
            }

            // The callback carries isGifted and both listeners, so the term picked in the selector
            // reaches the same accept or apply call and the same reply format as the direct path.
            s_detailRequester.fetchCourseDetailInfoWithCache(courseId, true, "H5",
                    new CourseDetailCallback(isGifted, acceptListener, applyListener, defaultTermId));
        }
    }

    @Exported(value = "updateCourseStatus")
    public static void updateCourseStatus(ILappContext context, IExportedMap param) {
        if (!(context.getActivity() instanceof PersonalCourseManageActivity)) {
            return;
        }
    }

    /**
     * Re-emits the page's request as EVENT_UPDATE_PENDING_COUNT with a null payload. param is not
     * read, so the event carries no count.
     */
    @Exported(value = "updatePendingCount")
    public static void updatePendingCount(ILappContext context, IExportedMap param) {
        if (!(context.getActivity() instanceof PersonalCourseManageActivity)) {
            return;
        }

        // 通知更新待完善数目
        EventMgr.getInstance().notify(CourseManageEvent.EVENT_UPDATE_PENDING_COUNT, null);
    }

    @Override
    public void close() {
        // After the first call the field is null, so further close calls do nothing. Clearing it
        // lets a later applyCourse create a fresh requester.
        if (s_detailRequester != null) {
            s_detailRequester.unInit();
            s_detailRequester = null;
        }
    }
}
