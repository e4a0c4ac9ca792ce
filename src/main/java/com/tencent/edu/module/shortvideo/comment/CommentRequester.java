/*
 * Sends comment actions for one video resource to the server and turns the replies into Comment
 * and Comment.ReplyComment models: liking, unliking, listing pages, unfolding replies, counting,
 * deleting and creating. Most actions serialize an inner protobuf request into the body of a
 * WnsProxyReq and run it through ProtocolManager under a named command. Creation instead sends a
 * CreateCommentV2Req directly. List, reply, delete and like results go to the ICommentOperator
 * given to the constructor, and the operator's handler carries the callbacks. createComment and
 * the static getCommentCount report through their own callback interfaces on the UI handler. Every
 * request derives its resource id from the video file id with MiscUtils.parseLong and 0 as the
 * fallback, uses resource_type 1, and sets resource_id_type to 1 only when isShortVideo is true.
 */
package com.tencent.edu.module.shortvideo.comment;

import android.os.Handler;
import android.text.TextUtils;

import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.series.discuss.model.ICommentOperator;
import com.tencent.edu.module.shortvideo.bean.VideoBean;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.shortvideocomment.PbShortVideoComment;

import java.util.ArrayList;
import java.util.List;

public class CommentRequester {

    private static final String TAG = "CommentRequester";

    /**
     * Receives list pages, reply pages and removals, and supplies the Handler on which those
     * request callbacks run. Only the one-argument constructor sets it. Every instance request
     * except createComment calls commentOperator.getHandler() when it sends, so those methods need
     * a non-null operator.
     */
    private ICommentOperator commentOperator;

    /**
     * Leaves commentOperator null. An instance built this way can use createComment, which runs on
     * the UI handler, but not the other request methods, because they read
     * commentOperator.getHandler().
     */
    public CommentRequester() {
    }

    /**
     * Sends a like for the given comment and does not wait for the result. Both outcomes are only
     * logged, so nothing on the Comment or the operator changes here, whatever the server answers.
     */
    public void favoriteComment(final Comment comment, boolean isShortVideo) {
        PbShortVideoComment.LikeCommentReq likeCommentReq = new PbShortVideoComment.LikeCommentReq();
        likeCommentReq.comment_id.set(comment.getCommentId());
        // The file id string becomes the numeric resource id, with 0 passed as the fallback for
        // MiscUtils.parseLong. The same conversion appears in every request in this class, so all
        // of them address a video the same way.
        likeCommentReq.resource_id.set(MiscUtils.parseLong(comment.getVideoBean().getFileId(), 0));
        likeCommentReq.resource_type.set(1);

        if (isShortVideo) {
            likeCommentReq.resource_id_type.set(1);
        }

        LogUtils.i(TAG, "favoriteComment comment id %s res id %s", comment.getCommentId(), likeCommentReq.resource_id.get());

        PbShortVideoComment.WnsProxyReq wnsProxyReq = new PbShortVideoComment.WnsProxyReq();
        // The inner LikeCommentReq is serialized and copied into the proxy's req_body. The command
        // name "LikeComment" given to the WnsRequest tells the server how to read that body.
        wnsProxyReq.req_body.set(ByteStringMicro.copyFrom(likeCommentReq.toByteArray()));

        // This call uses WithAuth. The response type is declared as WnsProxyReq, and its body is
        // never read: only bizCode and bizMessage reach the log.
        WnsRequest<PbShortVideoComment.WnsProxyReq, PbShortVideoComment.WnsProxyReq> request = new WnsRequest<>(AuthType.WithAuth, "LikeComment", wnsProxyReq, PbShortVideoComment.WnsProxyReq.class);
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<PbShortVideoComment.WnsProxyReq>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                LogUtils.i(TAG, "favoriteComment error %s", errorMessage);
            }

            @Override
            public void onReceived(int bizCode, String bizMessage, PbShortVideoComment.WnsProxyReq rsp) {
                LogUtils.i(TAG, "favoriteComment id biz code %s bizMessage %s",
                        comment.getCommentId(), bizCode, bizMessage);
            }

        }, commentOperator.getHandler());
    }


    /**
     * Mirrors favoriteComment with a CancelLikeCommentReq and the "CancelLikeComment" command. It
     * carries the same comment id, resource id and resource type, and only logs the outcome.
     */
    public void cancelFavoriteComment(final Comment comment, boolean isShortVideo) {
        PbShortVideoComment.CancelLikeCommentReq cancelLikeCommentReq = new PbShortVideoComment.CancelLikeCommentReq();
        cancelLikeCommentReq.comment_id.set(comment.getCommentId());
        cancelLikeCommentReq.resource_id.set(MiscUtils.parseLong(comment.getVideoBean().getFileId(), 0));
        cancelLikeCommentReq.resource_type.set(1);

        if (isShortVideo) {
            cancelLikeCommentReq.resource_id_type.set(1);
        }

        LogUtils.i(TAG, "cancelFavoriteComment getCommentId %s resource_id %s ",
                comment.getCommentId(), cancelLikeCommentReq.resource_id.get());

        PbShortVideoComment.WnsProxyReq wnsProxyReq = new PbShortVideoComment.WnsProxyReq();
        wnsProxyReq.req_body.set(ByteStringMicro.copyFrom(cancelLikeCommentReq.toByteArray()));

        WnsRequest<PbShortVideoComment.WnsProxyReq, PbShortVideoComment.WnsProxyReq> request = new WnsRequest<>(AuthType.WithAuth, "CancelLikeComment", wnsProxyReq, PbShortVideoComment.WnsProxyReq.class);
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<PbShortVideoComment.WnsProxyReq>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                LogUtils.i(TAG, "cancelFavoriteComment comment error code %s msg %s ", errorCode, errorMessage);
            }

            @Override
            public void onReceived(int bizCode, String bizMessage, PbShortVideoComment.WnsProxyReq rsp) {
                LogUtils.i(TAG, "cancelFavoriteComment comment id %s bizCode %s bizMessage %s", comment.getCommentId(), bizCode, bizMessage);
            }

        }, commentOperator.getHandler());
    }

    /**
     * 获取第一页评论列表
     */
    public void getCommentList(VideoBean videoBean, boolean isShortVideo) {
        // The first-page overload. Passing a null bottomLoadComment makes the general method start
        // from cursor 0 and deliver the result through initCommentsData instead of
        // addNextPageComment.
        getCommentList(videoBean, null, isShortVideo);
    }

    /**
     * 获取评论列表
     */
    public void getCommentList(final VideoBean videoBean, final Comment.BottomLoadComment bottomLoadComment, boolean isShortVideo) {

        PbShortVideoComment.GetCommentListReq commentListReq = new PbShortVideoComment.GetCommentListReq();
        // Pages hold up to 20 top-level comments per request.
        commentListReq.count.set(20);
        // The first page starts at cursor 0. Later pages resume from the cursor stored in the
        // bottom-load item, which addNextPageComment and initCommentsData receive from each
        // response.
        commentListReq.cursor.set(bottomLoadComment == null ? 0 : bottomLoadComment.getRequestCursor());
        commentListReq.resource_id.set(MiscUtils.parseLong(videoBean.getFileId(), 0));
        commentListReq.resource_type.set(1);

        if (isShortVideo) {
            commentListReq.resource_id_type.set(1);
        }

        LogUtils.i(TAG, "getCommentList res id %s", commentListReq.resource_id.get());

        PbShortVideoComment.WnsProxyReq wnsProxyReq = new PbShortVideoComment.WnsProxyReq();
        wnsProxyReq.req_body.set(ByteStringMicro.copyFrom(commentListReq.toByteArray()));

        // Listing is sent WithoutAuth, unlike likes, deletes and creation, which use WithAuth. The
        // reply arrives as a WnsProxyRsp whose rsp_body holds a GetCommentListRsp.
        WnsRequest<PbShortVideoComment.WnsProxyReq, PbShortVideoComment.WnsProxyRsp> request = new WnsRequest<>(AuthType.WithoutAuth, "GetCommentList", wnsProxyReq, PbShortVideoComment.WnsProxyRsp.class);
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<PbShortVideoComment.WnsProxyRsp>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                // A transport error shows a toast and returns without calling the operator, so the
                // list and its cursor stay as they were.
                Tips.showShortToast("哎呀，网络出现了点小问题，请稍后再试吧！");
                LogUtils.e(TAG, "getCommentList errorCode %s errorMessage %s", errorCode, errorMessage);
            }

            @Override
            public void onReceived(int bizCode, String bizMessage, PbShortVideoComment.WnsProxyRsp rsp) {
                // A non-zero bizCode is handled like a transport error: a toast, an error log and
                // no operator call.
                if (bizCode != 0) {
                    Tips.showShortToast("哎呀，网络出现了点小问题，请稍后再试吧！");
                    LogUtils.e(TAG, "bizCode %s bizMessage %s", bizCode, bizMessage);
                    return;
                }

                PbShortVideoComment.GetCommentListRsp commentListRsp = new PbShortVideoComment.GetCommentListRsp();
                // A parse failure is only logged, and processing continues with whatever
                // commentListRsp holds afterwards. If that yields no details, the empty-list
                // branch below runs.
                try {
                    commentListRsp.mergeFrom(rsp.rsp_body.get().toByteArray());
                } catch (Exception e) {
                    LogUtils.e(TAG, "getCommentList %s", e);
                }

                LogUtils.i(TAG, "getCommentList cursor  %s has_more %s  comment_detail count %s",
                        commentListRsp.cursor.get(), commentListRsp.has_more.get(), commentListRsp.comment_detail.size());

                List<PbShortVideoComment.CommentDetail> detailList = commentListRsp.comment_detail.get();
                // An empty or missing page is always reported through initCommentsData with cursor
                // 0 and hasMore false. This happens even when bottomLoadComment is non-null, so an
                // empty later page never reaches addNextPageComment.
                if (detailList == null || detailList.isEmpty()) {
                    commentOperator.initCommentsData(new ArrayList<Comment>(), 0, false);
                    return;
                }

                List<Comment> comments = new ArrayList<>();
                // Each CommentDetail becomes one Comment. The replies embedded in that detail are
                // converted with the new Comment as their belongToComment, so later reply pages
                // and deletions can find the parent.
                for (PbShortVideoComment.CommentDetail commentDetail : detailList) {
                    Comment comment = toComment(videoBean, commentDetail);

                    List<Comment.ReplyComment> replies = new ArrayList<>();
                    List<PbShortVideoComment.ReplyCommentDetail> replyCommentDetailList = commentDetail.reply_comment_detail.get();
                    for (PbShortVideoComment.ReplyCommentDetail replyDetail : replyCommentDetailList) {
                        Comment.ReplyComment replyComment = toReplyComment(comment, videoBean, replyDetail);
                        replies.add(replyComment);
                    }
                    comment.setReplies(replies);

                    comments.add(comment);
                }

                // The null check on bottomLoadComment decides whether this page replaces the list
                // or extends it. Both paths pass the server's cursor and has_more so the next
                // request can continue from there.
                if (null == bottomLoadComment) { //拉取到第一页的评论数据
                    commentOperator.initCommentsData(comments, commentListRsp.cursor.get(), commentListRsp.has_more.get());
                } else { //拉取到下一页的评论数据
                    commentOperator.addNextPageComment(comments, commentListRsp.cursor.get(), commentListRsp.has_more.get());
                }
            }

        }, commentOperator.getHandler());
    }

    /**
     * 获取文件资源的评论数
     *
     * @param videoBean
     * @param getCommentCountCallback
     */
    public static void getCommentCount(final VideoBean videoBean,
                                       final GetCommentCountCallback getCommentCountCallback,
                                       boolean isShortVideo) {
        // Static, so it needs no operator and no instance. The callback always runs on
        // EduFramework's UI handler and receives either the server's total or -1.
        PbShortVideoComment.GetCommentCountReq commentCountReq = new PbShortVideoComment.GetCommentCountReq();
        commentCountReq.resource_id.set(MiscUtils.parseLong(videoBean.getFileId(), 0));
        commentCountReq.resource_type.set(1);
        if (isShortVideo) {
            commentCountReq.resource_id_type.set(1);
        }

        PbShortVideoComment.WnsProxyReq wnsProxyReq = new PbShortVideoComment.WnsProxyReq();
        wnsProxyReq.req_body.set(ByteStringMicro.copyFrom(commentCountReq.toByteArray()));

        LogUtils.i(TAG, "getCommentCount resource_id %s ", commentCountReq.resource_id.get());

        WnsRequest<PbShortVideoComment.WnsProxyReq, PbShortVideoComment.WnsProxyRsp> wnsRequest
                = new WnsRequest<>(AuthType.WithoutAuth, "GetCommentCount", wnsProxyReq, PbShortVideoComment.WnsProxyRsp.class);
        // The request goes out WithoutAuth under "GetCommentCount". Its reply body holds a
        // GetCommentCountRsp inside the WnsProxyRsp.
        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<PbShortVideoComment.WnsProxyRsp>() {
            @Override
            public void onReceived(int bizCode, String bizMessage, PbShortVideoComment.WnsProxyRsp rsp) {
                LogUtils.i(TAG, "biz code %s bizMessage %s", bizCode, bizMessage);

                PbShortVideoComment.GetCommentCountRsp countRsp = new PbShortVideoComment.GetCommentCountRsp();
                // Parsing happens before bizCode is checked, and a parse failure is only logged.
                // When bizCode is 0, the callback then receives whatever countRsp.total holds.
                try {
                    countRsp.mergeFrom(rsp.rsp_body.get().toByteArray());
                    LogUtils.i(TAG, "getCommentCount file id %s count %s", videoBean.getFileId(), countRsp.total.get());
                } catch (Exception e) {
                    LogUtils.e(TAG, "getCommentCount Error %s", e);
                }

                // For example, bizCode 0 with total 37 gives onResult(37), while bizCode 5 gives
                // onResult(-1) whatever the body contained.
                if (bizCode == 0) {
                    getCommentCountCallback.onResult(countRsp.total.get());
                } else {
                    getCommentCountCallback.onResult(-1);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                LogUtils.i(TAG, "errorCode %s msg %s", errorCode, errorMessage);
                // A transport error also maps to -1, so callers see one failure value for every
                // kind of error.
                getCommentCountCallback.onResult(-1);
            }

        }, EduFramework.getUiHandler());
    }

    /**
     * 删除评论
     *
     * @param comment
     */
    public void deleteComment(final Comment comment, boolean isShortVideo) {
        // Asks the server to delete a comment or reply. The local list changes only after a zero
        // bizCode, so a failed delete leaves the item shown.
        LogUtils.i(TAG, "deleteComment %s", comment.getCommentId());

        PbShortVideoComment.DeleteCommentReq deleteRequest = new PbShortVideoComment.DeleteCommentReq();
        deleteRequest.comment_id.set(comment.getCommentId());
        // The resource id comes from the comment's own VideoBean, not from a separate argument.
        deleteRequest.resource_id.set(MiscUtils.parseLong(comment.getVideoBean().getFileId(), 0));
        deleteRequest.resource_type.set(1);

        if (isShortVideo) {
            deleteRequest.resource_id_type.set(1);
        }

        PbShortVideoComment.WnsProxyReq wnsProxyReq = new PbShortVideoComment.WnsProxyReq();
        wnsProxyReq.req_body.set(ByteStringMicro.copyFrom(deleteRequest.toByteArray()));

        WnsRequest<PbShortVideoComment.WnsProxyReq, PbShortVideoComment.WnsProxyRsp> wnsRequest = new WnsRequest<>(AuthType.WithAuth, "DeleteComment", wnsProxyReq, PbShortVideoComment.WnsProxyRsp.class);
        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<PbShortVideoComment.WnsProxyRsp>() {

            @Override
            public void onError(int errorCode, String errorMessage) {
                // A transport error shows a toast and leaves the operator untouched.
                Tips.showShortToast("哎呀，网络出现了点小问题，请稍后再试吧！");
                LogUtils.e(TAG, "onError %s errorMessage %s", errorCode, errorMessage);
            }

            @Override
            public void onReceived(int bizCode, String bizMessage, PbShortVideoComment.WnsProxyRsp rsp) {
                if (bizCode != 0) {
                    Tips.showShortToast("哎呀，网络出现了点小问题，请稍后再试吧！");
                    LogUtils.e(TAG, "bizCode %s bizMessage %s", bizCode, bizMessage);
                    return;
                }

                PbShortVideoComment.DeleteCommentRsp deleteRsp = new PbShortVideoComment.DeleteCommentRsp();
                try {
                    // The parsed DeleteCommentRsp is not read afterwards. A parse failure is
                    // logged, and the removal below still runs.
                    deleteRsp.mergeFrom(rsp.rsp_body.get().toByteArray());
                } catch (Exception e) {

                    LogUtils.e(TAG, "deleteComment %s", e);
                }

                LogUtils.i(TAG, "deleteComment  success");
                // The comment's type picks the operator call: ROOT goes to removeComment and REPLY
                // to removeReplyComment. A comment of any other type is deleted on the server
                // without any local change.
                if (comment.getType() == Comment.Type.ROOT) { //评论
                    commentOperator.removeComment(comment);
                } else if (comment.getType() == Comment.Type.REPLY) { //回复
                    commentOperator.removeReplyComment(comment);
                }
            }

        }, commentOperator.getHandler());
    }

    /**
     * 获取回复列表
     */
    public void getCommentReply(final VideoBean videoBean, final Comment.UnFoldComment unFoldComment, boolean isShortVideo) {
        // Fetches the next page of replies under the root comment that the unfold item belongs to.
        // It uses the unfold item's cursor, so each call continues where the last page of replies
        // ended.
        PbShortVideoComment.GetCommentReplyListReq replyListReq = new PbShortVideoComment.GetCommentReplyListReq();
        replyListReq.comment_id.set(unFoldComment.getBelongToComment().getCommentId());
        replyListReq.cursor.set(unFoldComment.getRequestCursor());
        replyListReq.count.set(5); // 展开回复，固定写 5
        // The resource id comes from the videoBean argument, not from the unfold item's comment.
        replyListReq.resource_id.set(MiscUtils.parseLong(videoBean.getFileId(), 0));
        replyListReq.resource_type.set(1);
        if (isShortVideo) {
            replyListReq.resource_id_type.set(1);
        }

        LogUtils.i(TAG, "getCommentReply comment id %s res id ", replyListReq.comment_id.get(), replyListReq.resource_id.get());

        PbShortVideoComment.WnsProxyReq wnsProxyReq = new PbShortVideoComment.WnsProxyReq();
        wnsProxyReq.req_body.set(ByteStringMicro.copyFrom(replyListReq.toByteArray()));

        // Sent WithAuth under "GetCommentReplyList". The response is typed as WnsProxyReq, so its
        // payload is read from req_body below.
        WnsRequest<PbShortVideoComment.WnsProxyReq, PbShortVideoComment.WnsProxyReq> request = new WnsRequest<>(AuthType.WithAuth, "GetCommentReplyList", wnsProxyReq, PbShortVideoComment.WnsProxyReq.class);
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<PbShortVideoComment.WnsProxyReq>() {

            @Override
            public void onError(int errorCode, String errorMsg) {
                Tips.showShortToast("哎呀，网络出现了点小问题，请稍后再试吧！");
                LogUtils.e(TAG, "getCommentReply onError %s msg %s", errorCode, errorMsg);
            }

            @Override
            public void onReceived(int bizCode, String bizErrorMsg, PbShortVideoComment.WnsProxyReq rsp) {
                // A non-zero bizCode shows a toast and returns without logging and without calling
                // the operator.
                if (bizCode != 0) {
                    Tips.showShortToast("哎呀，网络出现了点小问题，请稍后再试吧！");
                    return;
                }
                PbShortVideoComment.GetCommentReplyListRsp getReplyListRsp = new PbShortVideoComment.GetCommentReplyListRsp();
                try {
                    // Only InvalidProtocolBufferMicroException is caught here. After a logged
                    // failure, the loop works on whatever getReplyListRsp holds.
                    getReplyListRsp.mergeFrom(rsp.req_body.get().toByteArray());
                } catch (InvalidProtocolBufferMicroException e) {
                    LogUtils.e(TAG, "getCommentReply %s", e);
                }

                LogUtils.i(TAG, "getCommentReply cursor %s has_more %s", getReplyListRsp.cursor.get(), getReplyListRsp.has_more.get());

                List<Comment.ReplyComment> replies = new ArrayList<>();
                List<PbShortVideoComment.ReplyCommentDetail> replyCommentDetailList = getReplyListRsp.reply_comment_detail.get();
                // Each converted reply gets the unfold item's parent comment as belongToComment
                // and the passed videoBean as its video.
                for (PbShortVideoComment.ReplyCommentDetail replyCommentDetail : replyCommentDetailList) {
                    Comment.ReplyComment replyComment = toReplyComment(unFoldComment.getBelongToComment(), videoBean, replyCommentDetail);
                    replies.add(replyComment);
                }

                // Called on every successful bizCode, even with an empty list. The operator gets
                // the server cursor and has_more for the next unfold request.
                commentOperator.addReplyComments(replies, getReplyListRsp.cursor.get(), getReplyListRsp.has_more.get());
            }

        }, commentOperator.getHandler());
    }

    /**
     * 创建一个真实的评论
     *
     * @param target     VideoBean : 创建对视频的评论，Comment : 回复这个评论的评论，Comment.ReplyComment：创建对评论回复的评论
     * @param content
     * @param callback
     */
    public void createComment(final Object target,
                              final String content,
                              final String multiContent,
                              boolean isShortVideo,
                              final CreateCommentCallback callback) {

        // Delegates request building to sendCreateComment, with callbacks on the UI handler. This
        // path never touches commentOperator, so it also works for an instance made with the
        // no-argument constructor. The callback fires once per request, with either (comment, 0)
        // or (null, -1).
        sendCreateComment(target, content, multiContent, isShortVideo, new ICSRequestListener<PbShortVideoComment.CreateCommentV2Rsp>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.e(TAG, "onError errorCode %s errorMessage %s", errorCode, errorMsg);
                callback.onResult(null, -1);
            }

            @Override
            public void onReceived(int bizCode, String bizMessage, PbShortVideoComment.CreateCommentV2Rsp rsp) {
                LogUtils.i(TAG, "bizCode %s", bizCode);
                // A non-zero bizCode reports (null, -1) before any local model is built.
                if (bizCode != 0) {
                    callback.onResult(null, -1);
                    LogUtils.e(TAG, "createComment  bizCode %s bizMessage %s", bizCode, bizMessage);
                    return;
                }

                // The framework has already parsed rsp. It is serialized again here and parsed
                // into a fresh CreateCommentV2Rsp inside parseCreateCommentResponse.
                Comment comment = parseCreateCommentResponse(target, content, rsp.toByteArray());

                // A null model, from a parse failure or an unrecognized target, counts as failure.
                // A returned comment id of 0 also counts as failure, even when bizCode was 0.
                if (comment == null || comment.getCommentId() == 0) {
                    LogUtils.e(TAG, "createComment comment == null");
                    callback.onResult(null, -1);
                } else {
                    LogUtils.i(TAG, "createComment %s", comment.getCommentId());
                    // The local model is built from the plain content only, so the composite
                    // content that was sent is attached here before the caller sees it.
                    comment.setMultiContent(multiContent);
                    callback.onResult(comment, 0);
                }
            }

        }, EduFramework.getUiHandler());
    }

    /**
     * Builds the local model for a newly created comment from the server id and the text that was
     * typed, without refetching anything. Comment.ReplyComment is tested before Comment because a
     * ReplyComment is also a Comment and would otherwise take the root-reply branch.
     */
    private Comment parseCreateCommentResponse(final Object target,
                                               final String content,
                                               byte[] rsp) {
        PbShortVideoComment.CreateCommentV2Rsp commentRsp = new PbShortVideoComment.CreateCommentV2Rsp();
        try {
            // An unparsable response returns null, which createComment reports as (null, -1).
            commentRsp.mergeFrom(rsp);
        } catch (InvalidProtocolBufferMicroException e) {
            LogUtils.e(TAG, "createComment %s", e);
            return null;
        }

        if (target instanceof VideoBean) {  //评论作品
            VideoBean currentVideoBean = (VideoBean) target;
            //创建一个本地评论
            Comment comment = createLocalComment(commentRsp.comment_id.get(), content, currentVideoBean);
            // When the server omits is_author_himself, the flag is forced to false. toComment and
            // toReplyComment instead leave the model's default when the field is absent.
            if (commentRsp.is_author_himself.has()) {
                comment.setAuthorHimself(commentRsp.is_author_himself.get());
            } else {
                comment.setAuthorHimself(false);
            }
            return comment;
        } else if (target instanceof Comment.ReplyComment) { //对评论的回复的回复
            //创建一个本地回复
            Comment.ReplyComment replyComment = createLocalReply(
                    (Comment.ReplyComment) target,
                    commentRsp.comment_id.get(),
                    content);

            // Same rule for a reply to a reply: the server value if present, otherwise false.
            if (commentRsp.is_author_himself.has()) {
                replyComment.setAuthorHimself(commentRsp.is_author_himself.get());
            } else {
                replyComment.setAuthorHimself((false));
            }
            return replyComment;
        } else if (target instanceof Comment) { //视频的评论的回复
            //创建一个本地回复
            Comment.ReplyComment replyComment = createLocalReplyToComment(
                    (Comment) target,
                    commentRsp.comment_id.get(),
                    content);
            if (commentRsp.is_author_himself.has()) {
                replyComment.setAuthorHimself(commentRsp.is_author_himself.get());
            } else {
                replyComment.setAuthorHimself((false));
            }
            return replyComment;
        }

        // Any target that is not a VideoBean, ReplyComment or Comment yields null and therefore a
        // failed creation.
        return null;
    }

    /**
     * Fills a CreateCommentV2Req according to the kind of target and sends it directly, without
     * the WnsProxyReq wrapper. The caller-supplied listener and handler receive the result.
     */
    private void sendCreateComment(final Object target,
                                   final String content,
                                   final String multiContent,
                                   boolean isShortVideo,
                                   ICSRequestListener<PbShortVideoComment.CreateCommentV2Rsp> listener,
                                   Handler handler) {
        PbShortVideoComment.CreateCommentV2Req commentReq = new PbShortVideoComment.CreateCommentV2Req();

        //device info
        PbShortVideoComment.DevicesInfo devicesInfo = new PbShortVideoComment.DevicesInfo();
        // The device block combines the brand from DevicePrivacyInfo, the fixed terminal
        // "Android", the JVM system properties os.name, os.version and http.agent, and the app
        // version name.
        devicesInfo.device_brand.set(DevicePrivacyInfo.getInstance().getBrand());
        devicesInfo.terminal.set("Android");
        devicesInfo.os_name.set(System.getProperty("os.name"));
        devicesInfo.os_ver.set(System.getProperty("os.version"));
        devicesInfo.user_agent.set(System.getProperty("http.agent"));
        devicesInfo.app_version.set(VersionUtils.getVersionName());

        //创建多元评论 复合评论
        if (!TextUtils.isEmpty(multiContent)) {
            // Composite content is sent only when multiContent is non-empty. Otherwise the field
            // stays unset and only plain content goes out.
            commentReq.comment_composite_content.set(multiContent);
        }

        if (isShortVideo) {
            commentReq.resource_id_type.set(1);
        }

        // The target's type picks the reply fields. A VideoBean gives a top-level comment with
        // reply_to_uid, reply_to_comment_id and root_comment_id all 0. A ReplyComment gives a
        // reply to that reply, whose root is its parent comment. A Comment gives a direct reply,
        // whose root is that comment and whose reply_to fields are 0. Any other target matches no
        // branch and is sent without content, resource or device fields.
        if (target instanceof VideoBean) {
            VideoBean currentVideoBean = (VideoBean) target;

            commentReq.resource_type.set(1);
            commentReq.resource_id.set(MiscUtils.parseLong(currentVideoBean.getFileId(), 0));
            commentReq.reply_to_uid.set(0L);
            commentReq.reply_to_comment_id.set(0L);
            commentReq.root_comment_id.set(0L);
            commentReq.content.set(content);
            // The author's uin and short id come from the VideoBean and are sent as
            // resource_creator_id and resource_creator_short_id.
            commentReq.resource_creator_id.set(currentVideoBean.getAuthorUin()); //作者的UIN
            commentReq.resource_creator_short_id.set(currentVideoBean.getAuthorId()); //作者的短id

            commentReq.devices_info.set(devicesInfo);
            LogUtils.i(TAG, "resource_creator_d %s resource_creator_short_id %s resource_id %s",
                    currentVideoBean.getAuthorUin(),
                    currentVideoBean.getAuthorId(),
                    currentVideoBean.getFileId());

        } else if (target instanceof Comment.ReplyComment) {
            Comment.ReplyComment replyComment = (Comment.ReplyComment) target;

            commentReq.resource_type.set(1);
            commentReq.resource_id.set(MiscUtils.parseLong(replyComment.getVideoBean().getFileId(), 0));
            // For example, replying to reply 88 by user 501 under root comment 12 sends
            // reply_to_uid 501, reply_to_comment_id 88 and root_comment_id 12.
            commentReq.reply_to_uid.set(replyComment.getSubmitterId());
            commentReq.reply_to_comment_id.set(replyComment.getCommentId());
            commentReq.root_comment_id.set(replyComment.getBelongToComment().getCommentId());
            commentReq.content.set(content);
            commentReq.resource_creator_id.set(replyComment.getVideoBean().getAuthorUin());
            commentReq.resource_creator_short_id.set(replyComment.getVideoBean().getAuthorId());

            commentReq.devices_info.set(devicesInfo);
            LogUtils.i(TAG, "resource_creator_id %s resource_creator_short_id %s resource_id %s",
                    commentReq.resource_creator_id.get(),
                    commentReq.resource_creator_short_id.get(),
                    commentReq.resource_id.get());
        } else if (target instanceof Comment) {
            Comment comment = (Comment) target;

            commentReq.resource_type.set(1);
            commentReq.resource_id.set(MiscUtils.parseLong(comment.getVideoBean().getFileId(), 0));
            commentReq.reply_to_uid.set(0L);
            commentReq.reply_to_comment_id.set(0L);
            // For a direct reply to comment 12, root_comment_id is 12 and both reply_to fields
            // stay 0.
            commentReq.root_comment_id.set(comment.getCommentId());
            commentReq.content.set(content);
            commentReq.resource_creator_id.set(comment.getVideoBean().getAuthorUin());
            commentReq.resource_creator_short_id.set(comment.getVideoBean().getAuthorId());
            commentReq.devices_info.set(devicesInfo);

            LogUtils.i(TAG, "resource_creator_id %s resource_creator_short_id %s resource_id %s",
                    commentReq.resource_creator_id.get(),
                    commentReq.resource_creator_short_id.get(),
                    commentReq.resource_id.get());
        }

        // Creation uses WithAuth under "CreateCommentV2". The framework decodes the reply straight
        // into a CreateCommentV2Rsp for the listener.
        WnsRequest<PbShortVideoComment.CreateCommentV2Req, PbShortVideoComment.CreateCommentV2Rsp> request = new WnsRequest<>(AuthType.WithAuth, "CreateCommentV2", commentReq, PbShortVideoComment.CreateCommentV2Rsp.class);
        ProtocolManager.getInstance().execute(request, listener, handler);
    }

    //创建一个回复的回复
    private Comment.ReplyComment createLocalReply(Comment.ReplyComment currentReply, long commentId, String content) {
        // Builds the reply-to-reply model shown right after creation, filled from the signed-in
        // account rather than from server data.
        Comment.ReplyComment newReply = new Comment.ReplyComment();
        newReply.setCommentId(commentId);

        // The account uin string is parsed to a long with 0 as the fallback, matching how ids are
        // parsed elsewhere in this class.
        newReply.setSubmitterId(MiscUtils.parseLong(EduFramework.getAccountManager().getUin(), 0));
        newReply.setSubmitterName(AccountMgr.getInstance().getCurrentAccountData().getKeNickName());
        newReply.setSubmitterHeadUrl(AccountMgr.getInstance().getCurrentAccountData().getFaceUrl());

        newReply.setContent(content);
        // The local time is in milliseconds, the same unit toComment produces by multiplying
        // server seconds by 1000.
        newReply.setCommentTime(System.currentTimeMillis());
        newReply.setFavoriteCount(0);
        newReply.setMyFavorite(false);

        // The new reply shares the replied reply's root comment and video, so it groups under the
        // same thread as the reply it answers.
        newReply.setBelongToComment(currentReply.getBelongToComment());
        newReply.setVideoBean(currentReply.getVideoBean());
        // The replied-to user's id and name are copied so the new reply can show whom it answers.
        newReply.setReplyCommentSubmitterId(currentReply.getSubmitterId());
        newReply.setReplyCommentSubmitterName(currentReply.getSubmitterName());

        VideoBean destVideoBean = currentReply.getVideoBean();
        // The author check compares strings: the account uin against the video author uin turned
        // into text. For example, "10001" and 10001 match. The server-data converters compare
        // numbers instead.
        newReply.setAuthorSubmitter(EduFramework.getAccountManager().getUin()
                .equals(String.valueOf(destVideoBean.getAuthorUin())));
        return newReply;
    }

    //创建一个评论
    private Comment createLocalComment(long commentId, String content, VideoBean currentVideoBean) {
        // A new top-level comment starts with zero likes, zero replies and an empty, non-null
        // reply list, so later replies can be added to it directly.
        Comment localComment = new Comment();
        localComment.setCommentId(commentId);
        localComment.setSubmitterId(MiscUtils.parseLong(EduFramework.getAccountManager().getUin(), 0));
        localComment.setSubmitterName(AccountMgr.getInstance().getCurrentAccountData().getKeNickName());
        localComment.setSubmitterHeadUrl(AccountMgr.getInstance().getCurrentAccountData().getFaceUrl());
        localComment.setContent(content);
        localComment.setCommentTime(System.currentTimeMillis());
        localComment.setFavoriteCount(0);
        localComment.setMyFavorite(false);
        localComment.setReplyTotalCount(0);
        localComment.setVideoBean(currentVideoBean);
        localComment.setReplies(new ArrayList<Comment.ReplyComment>());

        VideoBean destVideoBean = currentVideoBean;
        // Same string-based author check as createLocalReply, against the passed video.
        localComment.setAuthorSubmitter(EduFramework.getAccountManager().getUin().equals(String.valueOf(destVideoBean.getAuthorUin())));
        return localComment;
    }

    //创建一个回复评论
    private Comment.ReplyComment createLocalReplyToComment(Comment comment, long commentId, String content) {
        // Builds the local model for a direct reply to a root comment. Unlike createLocalReply, it
        // sets no replied-to submitter fields, because it answers the root comment itself.
        Comment.ReplyComment localReply = new Comment.ReplyComment();
        localReply.setCommentId(commentId);
        localReply.setSubmitterId(MiscUtils.parseLong(EduFramework.getAccountManager().getUin(), 0));
        localReply.setSubmitterName(AccountMgr.getInstance().getCurrentAccountData().getKeNickName());
        localReply.setSubmitterHeadUrl(AccountMgr.getInstance().getCurrentAccountData().getFaceUrl());

        localReply.setContent(content);
        localReply.setCommentTime(System.currentTimeMillis());
        localReply.setFavoriteCount(0);
        localReply.setMyFavorite(false);
        localReply.setBelongToComment(comment);
        localReply.setVideoBean(comment.getVideoBean());

        VideoBean destVideoBean = comment.getVideoBean();
        // The author flag compares the account uin with the author uin of the parent comment's
        // video.
        localReply.setAuthorSubmitter(EduFramework.getAccountManager().getUin().equals(String.valueOf(destVideoBean.getAuthorUin())));
        return localReply;
    }

    /**
     * Maps one server CommentDetail to a Comment bound to the given video. Its replies are added
     * by the caller, not here.
     */
    private Comment toComment(VideoBean videoBean, PbShortVideoComment.CommentDetail commentDetail) {
        Comment comment = new Comment();
        comment.setCommentId(commentDetail.comment_id.get());
        comment.setSubmitterHeadUrl(commentDetail.comment_user_head_url.get());
        comment.setSubmitterName(commentDetail.comment_user_name.get());
        comment.setSubmitterId(commentDetail.comment_user_id.get());
        comment.setContent(commentDetail.content.get());
        // Server time is in seconds and is multiplied into milliseconds, so 120 becomes 120000.
        // The long literal keeps the product in long arithmetic.
        comment.setCommentTime(commentDetail.create_time.get() * 1000L);
        comment.setMyFavorite(commentDetail.liked.get());
        comment.setFavoriteCount(commentDetail.liked_count.get());
        comment.setVideoBean(videoBean);
        comment.setReplyTotalCount(commentDetail.reply_comment_total.get());
        // This marks whether the comment's writer is the video's author, by numeric comparison of
        // the user id with the video's author uin.
        comment.setAuthorSubmitter(commentDetail.comment_user_id.get() == videoBean.getAuthorUin());
        // Composite content and is_author_himself are copied only when the server sent them.
        // Otherwise the Comment keeps its own default values.
        if (commentDetail.comment_composite_content.has()) {
            comment.setMultiContent(commentDetail.comment_composite_content.get());
        }
        if (commentDetail.is_author_himself.has()) {
            comment.setAuthorHimself(commentDetail.is_author_himself.get());
        }
        return comment;
    }

    /**
     * Maps one server reply to a ReplyComment. The caller supplies the parent comment and the
     * video, so the same converter serves both embedded replies and unfolded reply pages.
     */
    private Comment.ReplyComment toReplyComment(Comment belongToComment, VideoBean vid, PbShortVideoComment.ReplyCommentDetail replyCommentDetail) {
        Comment.ReplyComment replyComment = new Comment.ReplyComment();
        replyComment.setBelongToComment(belongToComment);
        replyComment.setCommentId(replyCommentDetail.comment_id.get());
        replyComment.setSubmitterId(replyCommentDetail.comment_user_id.get());
        replyComment.setSubmitterName(replyCommentDetail.comment_user_name.get());
        replyComment.setSubmitterHeadUrl(replyCommentDetail.comment_user_head_url.get());
        replyComment.setContent(replyCommentDetail.content.get());
        // Seconds become milliseconds here as well, matching toComment and the local creation
        // paths.
        replyComment.setCommentTime(replyCommentDetail.create_time.get() * 1000L);
        replyComment.setMyFavorite(replyCommentDetail.liked.get());
        replyComment.setFavoriteCount(replyCommentDetail.liked_count.get());
        // The replied-to user's name and id come from the server and mirror what createLocalReply
        // copies from the reply being answered.
        replyComment.setReplyCommentSubmitterName(replyCommentDetail.reply_comment_user_name.get());
        replyComment.setReplyCommentSubmitterId(replyCommentDetail.reply_comment_user_id.get());
        replyComment.setVideoBean(vid);
        replyComment.setAuthorSubmitter(replyCommentDetail.comment_user_id.get() == vid.getAuthorUin());
        if (replyCommentDetail.comment_composite_content.has()) {
            replyComment.setMultiContent(replyCommentDetail.comment_composite_content.get());
        }
        if (replyCommentDetail.is_author_himself.has()) {
            replyComment.setAuthorHimself(replyCommentDetail.is_author_himself.get());
        }
        return replyComment;
    }

    /**
     * The constructor needed by every instance request except createComment, because those
     * requests use this operator's handler and report results to it.
     */
    public CommentRequester(ICommentOperator commentOperator) {
        this.commentOperator = commentOperator;
    }

    /**
     * createComment calls this exactly once per request, on the UI handler. Every failure path in
     * this class passes -1 with a null comment.
     */
    public interface CreateCommentCallback {

        /**
         * 创建一个评论/回复结果
         *
         * @param resultComment 结果评论，如果请求失败则返回null
         * @param errorCode     当前操作的错误码，0代表操作成功
         */
        void onResult(Comment resultComment, int errorCode);
    }

    /**
     * getCommentCount calls this on the UI handler. Transport errors and non-zero biz codes both
     * produce the -1 value.
     */
    public interface GetCommentCountCallback {
        //返回-1表示异常，否则为视频对应的评论数
        void onResult(int commentCount);
    }
}
