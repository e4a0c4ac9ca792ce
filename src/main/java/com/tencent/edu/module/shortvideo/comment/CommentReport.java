/*
 * Sends analytics events for the short-video comment panel by filling a string map and passing it
 * to Report.reportCustomData. Every event carries page svedio and the video's file id as
 * contentid, along with an eventcode of click, exposure or pageview and a module of comment_btn,
 * comment or comment_list. The contenttype, position and ver1 to ver3 fields narrow an event to a
 * popup, a comment's content and its submitter. Exposure of list items is incremental: the range
 * form of reportCommentItemExp compares the visible window with the static bounds kept from its
 * last call and reports, one event per comment, only the positions newly entering the window.
 */
package com.tencent.edu.module.shortvideo.comment;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.shortvideo.bean.VideoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论面板上报类
 */
public class CommentReport {


    /**
     * 列表上次上报位置
     */
    private static int firstExpPos;
    /**
     * These are the bounds of the last reported visible window, with end exclusive. They are
     * static and are reset when the reported video changes. Both being 0
     * means nothing has been reported yet.
     */
    private static int lastExpPos;
    /**
     * File id of the video whose window the bounds above belong to.
     */
    private static String lastExpFileId;


    /**
     * The file id is read without a check, so videoData must be non-null here and in the other
     * public methods, except reportReportClick, which returns early on null.
     */
    public static void reportCommentBtnClick(VideoBean videoData) {
        Log.i("CommentReport", "reportCommentBtnClick");
        Map<String, String> reportData = new HashMap<>();
        reportData.put("eventcode", "click");
        reportData.put("page", "svedio");
        reportData.put("module", "comment_btn");
        reportData.put("contentid", videoData.getFileId());
        Report.reportCustomData("click", true, -1, reportData, false);
    }

    public static void reportCommentEditClick(VideoBean videoData) {
        Log.i("CommentReport", "reportCommentEditClick");
        Map<String, String> reportData = new HashMap<>();
        reportData.put("eventcode", "click");
        reportData.put("page", "svedio");
        reportData.put("module", "comment");
        reportData.put("contentid", videoData.getFileId());
        Report.reportCustomData("click", true, -1, reportData, false);
    }

    /**
     * comment is optional; when it is null, only position is sent and ver2 and ver3 are left out.
     */
    public static void reportCommentItemClick(VideoBean videoData, int position, Comment comment) {
        Log.i("CommentReport", "reportCommentItemClick");
        Map<String, String> reportData = new HashMap<>();
        reportData.put("eventcode", "click");
        reportData.put("page", "svedio");
        reportData.put("module", "comment_list");
        reportData.put("contentid", videoData.getFileId());
        reportData.put("position", String.valueOf(position));
        if (comment!= null) {
            reportData.put("ver2", comment.getContent());
            reportData.put("ver3", String.valueOf(comment.getSubmitterId()));
        }

        Report.reportCustomData("click", true, -1, reportData, false);
    }

    /**
     * 上报单条评论曝光
     *
     * @param videoData
     */
    public static void reportCommentItemExp(VideoBean videoData, int position) {
        Log.i("CommentReport", "reportCommentItemExp");
        Map<String, String> reportData = new HashMap<>();
        reportData.put("eventcode", "exposure");
        reportData.put("page", "svedio");
        reportData.put("module", "comment_list");
        reportData.put("contentid", videoData.getFileId());
        reportData.put("position", String.valueOf(position));
        Report.reportCustomData("exposure", true, -1, reportData, false);
    }

    public static void reportCommentPanelExp(VideoBean videoData) {
        Log.i("CommentReport", "reportCommentPanelExp");
        Map<String, String> reportData = new HashMap<>();
        reportData.put("eventcode", "pageview");
        reportData.put("page", "svedio");
        reportData.put("module", "comment_list");
        reportData.put("contentid", videoData.getFileId());

        Report.reportCustomData("pageview", true, -1, reportData, false);
    }
    public static void reportInputPanelClick(VideoBean videoData, String content) {
        Log.i("CommentReport", "reportInputPanelClick");
        Map<String, String> reportData = new HashMap<>();
        reportData.put("eventcode", "click");
        reportData.put("page", "svedio");
        reportData.put("module", "comment_list");
        reportData.put("contentid", videoData.getFileId());
        reportData.put("contenttype", "comment_send");
        reportData.put("ver2", content);
        Report.reportCustomData("click", true, -1, reportData, false);
    }
    public static void reportInputPanelExp(VideoBean videoData) {
        Log.i("CommentReport", "reportInputPanelExp");
        Map<String, String> reportData = new HashMap<>();
        reportData.put("eventcode", "exposure");
        reportData.put("page", "svedio");
        reportData.put("module", "comment_list");
        reportData.put("contentid", videoData.getFileId());
        reportData.put("contenttype", "comment_input");
        Report.reportCustomData("exposure", true, -1, reportData, false);
    }


    /**
     * position and type are passed straight through; CommentOperateDialog supplies 4 or 5 for root
     * or other comments and 1 to 4 for the tapped item. comment must be non-null.
     */
    public static void reportOperatePanelClick(VideoBean videoData, int position, Comment comment,int type) {
        Log.i("CommentReport", "reportOperatePanelClick");
        Map<String, String> reportData = new HashMap<>();
        reportData.put("eventcode", "click");
        reportData.put("page", "svedio");
        reportData.put("module", "comment_list");
        reportData.put("contentid", videoData.getFileId());
        reportData.put("position", String.valueOf(position));
        reportData.put("contenttype", "comment_pop");
        reportData.put("ver1", String.valueOf(type));
        reportData.put("ver2", comment.getContent());
        reportData.put("ver3", String.valueOf(comment.getSubmitterId()));
        Report.reportCustomData("click", true, -1, reportData, false);
    }
    public static void reportOperatePanelExp(VideoBean videoData, Comment comment) {
        Log.i("CommentReport", "reportOperatePanelExp");
        Map<String, String> reportData = new HashMap<>();
        reportData.put("eventcode", "exposure");
        reportData.put("page", "svedio");
        reportData.put("module", "comment_list");
        reportData.put("contentid", videoData.getFileId());
        reportData.put("contenttype", "comment_pop");
        reportData.put("ver2", comment.getContent());
        reportData.put("ver3", String.valueOf(comment.getSubmitterId()));

        Report.reportCustomData("exposure", true, -1, reportData, false);
    }


    /**
     * Returns without reporting when either argument is null. position becomes 1 for a root
     * comment and 2 for any other type, and the branch below always overwrites the initial value.
     */
    public static void reportReportClick(VideoBean videoData, Comment comment, int reportType) {
        if (videoData == null || comment == null) {
            return;
        }
        String position = "1";
        if(comment.getType() == Comment.Type.ROOT){
            position = "1";
        }else {
            position = "2";
        }
        Log.i("CommentReport", "reportOperatePanelClick");
        Map<String, String> reportData = new HashMap<>();
        reportData.put("eventcode", "click");
        reportData.put("page", "svedio");
        reportData.put("module", "comment_list");
        reportData.put("contentid", videoData.getFileId());
        reportData.put("position", position);
        reportData.put("contenttype", "report_pop");
        reportData.put("ver1", String.valueOf(reportType));
        reportData.put("ver2", comment.getContent());
        reportData.put("ver3", String.valueOf(comment.getSubmitterId()));
        Report.reportCustomData("click", true, -1, reportData, false);
    }


    public static void reportReportPanelExp(VideoBean videoData, Comment comment) {
        Log.i("CommentReport", "reportReportPanelExp");
        Map<String, String> reportData = new HashMap<>();
        reportData.put("eventcode", "exposure");
        reportData.put("page", "svedio");
        reportData.put("module", "comment_list");
        reportData.put("contentid", videoData.getFileId());
        reportData.put("contenttype", "report_pop");
        reportData.put("ver2", comment.getContent());
        reportData.put("ver3", String.valueOf(comment.getSubmitterId()));

        Report.reportCustomData("exposure", true, -1, reportData, false);
    }


    /**
     * 上报评论列表评论曝光，多去少补
     */
    public static void reportCommentItemExp(VideoBean videoBean, int start, int end, List<Comment> list) {
        Log.i("CommentReport", "reportCommentItemExp first" + start + "last:" + end);
        String fileId = videoBean.getFileId();
        if (!TextUtils.equals(fileId, lastExpFileId)) {
            firstExpPos = 0;
            lastExpPos = 0;
            lastExpFileId = fileId;
        }
        if (firstExpPos == 0 && lastExpPos == 0 && start < end) {
            reportCommentItemRange(videoBean, start, end, list);
            firstExpPos = start;
            lastExpPos = end;
        } else {
            // Items from the new start up to the old start are newly visible above the previous
            // window.
            if (start < firstExpPos) {
                reportCommentItemRange(videoBean, start, firstExpPos, list);
            }
            // Items from the old end up to the new end are newly visible below the previous
            // window.
            if (end > lastExpPos) {
                reportCommentItemRange(videoBean, lastExpPos, end, list);
            }
            // The bounds always follow the latest window, even when nothing was reported, so a
            // shrinking window sends nothing and later regrowth reports the regained items.
            firstExpPos = start;
            lastExpPos = end;
        }
    }

    /**
     * 上报每个item的曝光
     *
     * @param videoBean
     * @param start
     * @param end
     * @param list
     */
    private static void reportCommentItemRange(VideoBean videoBean, int start, int end, List<Comment> list) {
        // A -1 on either bound is only logged, and no events are sent.
        if (start == -1 || end == -1) {
            LogUtils.i("CommentReport", "reportCommentItem start:" + start + ",end:" + end);
            return;
        }
        // end is clamped to the list size, so a window reaching past the loaded comments reports
        // only the ones that exist; e.g. end 10 with 7 comments stops after index 6.
        int size = Math.min(end, list.size());
        while (start < size) {
            Comment comment = list.get(start);
            // Comments of types other than ROOT and REPLY produce no event.
            if (comment.getType() == Comment.Type.ROOT) {
                reportCommentItemExp(videoBean, 2);
            }
            if (comment.getType() == Comment.Type.REPLY) {
                reportCommentItemExp(videoBean, 3);
            }
            start++;
        }
    }
}
