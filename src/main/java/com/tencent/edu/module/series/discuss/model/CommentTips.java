/*
 * Chooses user-facing text for comment input hints and for the toast shown after a comment is
 * sent.
 */
package com.tencent.edu.module.series.discuss.model;

import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.module.series.model.WorkBean;
import com.tencent.edu.module.shortvideo.bean.VideoBean;
import com.tencent.edu.module.shortvideo.comment.Comment;

public class CommentTips {

    public static final int SUCCESS = 0;

    /**
     * Video, work and unknown or null targets all get the same friendly-comment prompt; only a
     * Comment target yields a reply prompt with its submitter's shortened name.
     */
    public static String getHintFromWhatToComment(Object whatToComment) {
        if (whatToComment instanceof VideoBean) {
            return "发一条友善的评论吧～";
        } else if (whatToComment instanceof WorkBean) {
            return "发一条友善的评论吧～";
        } else if (whatToComment instanceof Comment) {
            String name = getShortName(((Comment) whatToComment).getSubmitterName());
            return String.format("回复 %s :", name);
        }
        return "发一条友善的评论吧～";
    }

    /**
     * The name must be non-null. Names of up to six characters pass through unchanged; longer ones
     * keep the first six plus an ellipsis, so an eight-character name becomes six characters and
     * "...".
     */
    public static String getShortName(String name) {
        if (name.length() <= 6) {
            return name;
        }
        return String.format("%s...", name.substring(0, 6));
    }

    public static void showCommentToast(int errorCode) {
        if (errorCode == SUCCESS) {
            Tips.showShortToast("发布成功");
            return;
        }
        // Four server codes each get their own message; any other nonzero code falls back to a
        // generic network error.
        switch (errorCode) {
            case 501105:
                Tips.showShortToast("不能发送空白内容哦！");
                break;
            case 501103:
                Tips.showShortToast("发送太频繁，请稍后再发！");
                break;
            case 501104:
                Tips.showShortToast("输入内容存在敏感词汇，请重新输入！");
                break;
            case 501099:
                Tips.showShortToast("该评论已不存在！");
                break;
            default:
                Tips.showShortToast("哎呀，网络出现了点小问题，请稍后再试吧！");
        }
    }
}
