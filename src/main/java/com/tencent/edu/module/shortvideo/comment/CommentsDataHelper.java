/*
 * Keeps the flat list of rows shown in a comment list (root comments, their visible replies, one
 * expand item per root and a trailing load-more item) in step with per-root reply state, and
 * pushes each change to the CommentAdapter. Each root is paired with a ReplyCollection that splits
 * its replies into shown, hidden and locally added sets. Every method edits the flat list on the
 * calling thread first, then posts the matching adapter call to the UI thread using positions
 * computed beforehand. initCommentsData has to run before addNextPageComment, because it adds the
 * load-more item that page appends insert in front of.
 */
package com.tencent.edu.module.shortvideo.comment;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.series.discuss.model.ICommentOperator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

public class CommentsDataHelper implements ICommentOperator {
    /**
     * 评论区数据工具类
     * 1. 管理评论 回复 数据
     * 2. 计算楼中楼折叠部分
     *    最多展示 5 条回复
     *    显示 查看全部(x) 按钮 x为楼中楼未展示（未显示）回复总数
     *    第一次点击展开全部，如果回复总数 <= 5 直接显示所有回复 不再显示查看全部按钮
     *    第一次点击展开全部，如果回复总数 > 5，显示 5 条回复 并显示 点击展开后续评论,x 为楼中楼未展示（未显示）回复数
     *    后续点击 展开后续评论 直接展开所有，不再显示按钮
     */

    private static final String TAG = "CommentsDataHelper";
    /**
     * Mirrors the adapter's rows in order, with the bottom load item last once initialized. The
     * synchronizedList wrapper makes each single call lock, but a sequence of calls is not locked
     * as a whole.
     */
    private List<Comment> comments;
    /**
     * One entry per root comment, newest local roots at the front and server pages in arrival
     * order; lookups match on comment id.
     */
    private LinkedList<CommentPair<Comment, ReplyCollection>> pairs;
    private CommentAdapter adapter;
    private HandlerThread handlerThread;
    private Handler handler;
    private CommentListView listView;
    /**
     * 展开全部时，预览回复的数量
     */
    private static final int REPLY_PREVIEW_COUNT = 5;

    public CommentsDataHelper(CommentListView listView) {
        adapter = listView.getCommentAdapter();
        this.listView = listView;
        // The thread is started here and its looper backs the Handler returned by getHandler; UI
        // work still goes through ThreadMgr.postToUIThread.
        handlerThread = new HandlerThread("CommentThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        pairs = new LinkedList<>();
        comments = Collections.synchronizedList(new ArrayList<Comment>());
    }

    /**
     * Returns the rows to display for a server page, in order: each root, then its first reply,
     * then its expand item when more replies exist. A pair is registered for every root, even one
     * with no replies.
     */
    private ArrayList<Comment> addOnePageComments(List<Comment> newComments) {
        LogUtils.i(TAG, "addOnePageComment %s", newComments.size());
        ArrayList<Comment> shouldShowComments = new ArrayList<>();
        for (Comment newComment : newComments) {
            shouldShowComments.add(newComment);
            ReplyCollection emptyCollection = new ReplyCollection();
            pairs.add(new CommentPair<>(newComment, emptyCollection));
            // 对于一级评论
            addOnePageReplies(newComment, emptyCollection, shouldShowComments);
        }
        return shouldShowComments;
    }

    private void addOnePageReplies(
            @NonNull Comment comment,
            @NonNull ReplyCollection empty,
            @NonNull List<Comment> shouldShowComments) {
        // Only the first reply is shown; the rest wait in hideList until the expand item is
        // tapped.
        List<Comment.ReplyComment> newReplies = comment.getReplies();
        if (newReplies == null || newReplies.isEmpty()) {
            return;
        }
        LogUtils.i(TAG, "addOnePageReply %s", newReplies.size());
        for (int i = 0; i < newReplies.size(); i++) {
            Comment.ReplyComment replyComment = newReplies.get(i);
            if (i == 0) {
                empty.showList.add(replyComment);
            } else {
                empty.hideList.add(replyComment);
            }
        }
        empty.unfoldComment.setBelongToComment(comment);
        empty.unfoldComment.setShowAllTips(true);
        // The count is based on the server total rather than on the replies delivered, so replies
        // not yet fetched are included.
        empty.unfoldComment.setUnfoldCount(comment.getReplyTotalCount() - empty.showList.size());
        // With a reply total of 8 and one shown reply, the item reads 7 and hasNext is true. With
        // a total of 1 it is not added to the flat list.
        empty.unfoldComment.setHasNext(comment.getReplyTotalCount() != empty.showList.size());
        // Cursor 1 is the starting cursor that later reply page requests are made from.
        empty.unfoldComment.setRequestCursor(1);
        LogUtils.i(TAG, "addOnePageReply %s", empty);
        shouldShowComments.addAll(empty.showList);
        if (empty.unfoldComment.hasNext()) {
            shouldShowComments.add(empty.unfoldComment);
        }
    }

    private Comment.BottomLoadComment createBottomLoadComment(boolean hasNext, long requestCursor) {
        Comment.BottomLoadComment loadComment = new Comment.BottomLoadComment();
        loadComment.setHasMore(hasNext);
        loadComment.setRequestCursor(requestCursor);
        return loadComment;
    }

    /**
     * Linear search by comment id, not by reference. When no pair matches, the returned index
     * equals the number of pairs, so callers must pass a root that is already registered.
     */
    private int indexOfPair(Comment comment) {
        int index = 0;
        for (CommentPair<Comment, ReplyCollection> pair : pairs) {
            if (pair.first != null && pair.first.getCommentId() == comment.getCommentId()) {
                return index;
            }
            index++;
        }
        return index;
    }

    public void addComment(Comment comment) {
        if (comment == null) {
            LogUtils.e(TAG, "comment == null");
            return;
        }
        if (comment.getType() != Comment.Type.ROOT) {
            LogUtils.e(TAG, "type != Comment.Type.ROOT");
            return;
        }
        CommentPair<Comment, ReplyCollection> newComment = new CommentPair<>(
                comment, new ReplyCollection());
        // A locally posted root starts with an empty ReplyCollection and no expand item, and goes
        // at index 0 of both lists so positions stay aligned.
        pairs.addFirst(newComment);
        comments.add(0, comment);
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                adapter.addComment(0, comment);
                listView.scrollTo(0);
            }
        });
    }

    @Override
    public void addNextPageComment(List<Comment> newComments, long requestCursor, boolean hasNext) {
        final ArrayList<Comment> shouldShowComments = new ArrayList<>(addOnePageComments(newComments));
        // Inserting at size-1 keeps the bottom load item last, and the cast below relies on it
        // being there.
        comments.addAll(comments.size() - 1, shouldShowComments);
        Comment.BottomLoadComment loadComment = (Comment.BottomLoadComment) comments.get(comments.size() - 1);
        loadComment.setRequestCursor(requestCursor);
        loadComment.setHasMore(hasNext);
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                adapter.addNextPageComment(shouldShowComments);
            }
        });
    }

    public void addReplyComment(Comment comment) {
        if (comment == null) {
            LogUtils.e(TAG, "addReplyComment null");
            return;
        }
        if (comment.getType() != Comment.Type.REPLY) {
            LogUtils.e(TAG, "type != Comment.Type.REPLY");
            return;
        }
        Comment.ReplyComment rc = (Comment.ReplyComment) comment;
        Comment belongToComment = rc.getBelongToComment();
        int index = indexOfPair(belongToComment);
        LogUtils.i(TAG, "addReplyComment pair index %s", index);
        CommentPair<Comment, ReplyCollection> pair = pairs.get(index);
        if (pair.second == null) {
            LogUtils.e(TAG, "pair.second == null");
            return;
        }
        // Computed before showList grows, so the new reply lands right after the replies already
        // shown and above the expand item. Example: root at row 3 with 2 shown replies at rows 4
        // and 5 gives position 6.
        final int position = comments.indexOf(belongToComment) + pair.second.showList.size() + 1;
        pair.second.showList.add(rc);
        // allReplies records replies added locally, which the server total used in
        // addReplyComments does not yet count.
        pair.second.allReplies.add(rc);
        comments.add(position, comment);
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                adapter.addReply(position, rc);
            }
        });
    }

    @Override
    public void addReplyComments(List<Comment.ReplyComment> newComments, long requestCursor, boolean hasNext) {
        if (newComments == null || newComments.isEmpty()) {
            return;
        }
        if (pairs == null || pairs.isEmpty()) {
            return;
        }
        LogUtils.i(TAG, "addReplyComments %s", newComments.size());
        // Every reply in the page is assumed to belong to the same root as the first one.
        int index = indexOfPair(newComments.get(0).getBelongToComment());
        final CommentPair<Comment, ReplyCollection> pair = pairs.get(index);
        if (pair.second == null) {
            return;
        }
        // Fetched replies queue behind those hidden at first load, and LinkedHashSet keeps that
        // insertion order, so older hidden replies are revealed first.
        pair.second.hideList.addAll(newComments);
        // Taken before any removal. The revealed replies are inserted at this position, so they
        // end up above the expand item, or in its old slot if it is removed.
        final int index1 = comments.indexOf(pair.second.unfoldComment);

        // Reveals at most REPLY_PREVIEW_COUNT per tap. Example: 2 left from the first load plus 5
        // fetched gives 7 hidden, 5 are moved to showList, and 2 stay hidden.
        int showCount = Math.min(pair.second.hideList.size(), REPLY_PREVIEW_COUNT);
        final List<Comment.ReplyComment> replyComments = new ArrayList<>();
        Iterator<Comment.ReplyComment> iterator = pair.second.hideList.iterator();
        int count = 0;
        while (iterator.hasNext()) {
            if (count == showCount) {
                break;
            }
            replyComments.add(iterator.next());
            iterator.remove();
            count++;
        }
        pair.second.showList.addAll(replyComments);
        pair.second.unfoldComment.setRequestCursor(requestCursor);
        // Local replies are in showList but not in the server's total. Example: total 20, 6
        // shown, none added locally gives 14 remaining. The button shows min(5, 14) = 5.
        int unfoldCount = pair.first.getReplyTotalCount() - pair.second.showList.size() + pair.second.allReplies.size();
        // Example: total 8, 6 shown, no local replies gives 2, so the button reads 2. A negative
        // result is clamped to 0.
        pair.second.unfoldComment.setUnfoldCount(Math.min(REPLY_PREVIEW_COUNT, Math.max(unfoldCount, 0)));
        // Switches the item from the first-tap "view all" wording to the "expand more" wording.
        pair.second.unfoldComment.setShowAllTips(false);
        pair.second.unfoldComment.setHasNext(true);
        // The item is dropped from the rows when the server reports no further page, or when
        // nothing is left to count.
        if (!hasNext || unfoldCount <= 0) {
            comments.remove(pair.second.unfoldComment);
            pair.second.unfoldComment.setHasNext(false);
        }
        this.comments.addAll(index1, replyComments);
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG, "replyComments %s", replyComments.size());
                // The adapter receives the expand item itself so it can refresh or drop it based
                // on its hasNext flag.
                adapter.addReplies(index1, replyComments, pair.second.unfoldComment);
            }
        });
    }

    /**
     * Clears only the data; the adapter is not told, unlike initCommentsData.
     */
    public void clearData() {
        pairs.clear();
        comments.clear();
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void initCommentsData(List<Comment> newComments, long requestCursor, boolean hasNext) {

        // A reload discards all previous roots and reply state before rebuilding.
        pairs.clear();
        comments.clear();

        if (newComments == null || newComments.isEmpty()) {
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    listView.hideSkeletonView();
                    listView.showEmptyView();
                }
            });
            return;
        }
        final ArrayList<Comment> all = new ArrayList<>(addOnePageComments(newComments));

        // The bottom load item carries the server cursor and hasNext for the next page of roots.
        all.add(createBottomLoadComment(hasNext, requestCursor));
        comments.addAll(all);
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                listView.hideEmptyView();
                adapter.initCommentsData(all);
                listView.hideSkeletonView();
            }
        });
    }

    @Override
    public void removeComment(final Comment comment) {
        if (comment == null) {
            LogUtils.e(TAG, "comment == null ");
            return;
        }
        if (comment.getType() != Comment.Type.ROOT) {
            LogUtils.e(TAG, "type != Comment.Type.ROOT");
            return;
        }
        int index = indexOfPair(comment);
        LogUtils.i(TAG, "removeComment pair index %s", index);
        CommentPair<Comment, ReplyCollection> pair = pairs.get(index);
        if (pair.second == null) {
            LogUtils.e(TAG, "pair.second == null");
            return;
        }
        // Hidden replies are never in the rows, so only the root, its shown replies (local ones
        // included) and the expand item, when present, are removed.
        final List<Comment> toDelete = new ArrayList<>();
        toDelete.add(comment);
        toDelete.addAll(pair.second.showList);
        if (comments.contains(pair.second.unfoldComment)) {
            toDelete.add(pair.second.unfoldComment);
        }
        final int startPos = comments.indexOf(comment);
        final int unfoldCommentIndex = comments.indexOf(pair.second.unfoldComment);
        int ep = unfoldCommentIndex;
        // endPos is the last row of the block. Example: root at 4 with 2 shown replies gives 6
        // without an expand item, or the expand item's row, 7, when it follows them.
        if (unfoldCommentIndex == -1 || unfoldCommentIndex <= startPos) {
            ep = startPos + pair.second.showList.size();
        }
        final int endPos = ep;
        // Positions are captured before this removal, because the adapter needs the pre-removal
        // range.
        comments.removeAll(toDelete);
        pairs.remove(pair);
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                adapter.removeComment(toDelete, startPos, endPos);
            }
        });
    }

    @Override
    public void removeReplyComment(final Comment comment) {
        if (comment == null) {
            return;
        }
        if (comment.getType() != Comment.Type.REPLY) {
            return;
        }
        Comment replyOwner = ((Comment.ReplyComment) comment).getBelongToComment();
        int index = indexOfPair(replyOwner);
        LogUtils.i(TAG, "removeReplyComment %s", index);
        CommentPair<Comment, ReplyCollection> pair = pairs.get(index);
        if (pair.second == null) {
            return;
        }
        // Only showList and the rows change here; hideList and the expand item's count are left
        // unchanged.
        pair.second.showList.remove(comment);
        comments.remove(comment);
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                adapter.removeReply((Comment.ReplyComment) comment);
            }
        });
    }

    /**
     * 数据对
     */
    public static class CommentPair<F extends Comment, S extends ReplyCollection> extends Pair<F, S> {

        /**
         * Constructor for a Pair.
         *
         * @param first  the first object in the Pair
         * @param second the second object in the pair
         */
        public CommentPair(@Nullable F first, @Nullable S second) {
            super(first, second);
        }

        /**
         * Equality depends only on the root's comment id, so pairs.remove in removeComment matches
         * a pair by id. An exact class check means subclasses are never equal, and a pair with a
         * null root equals nothing but itself.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || CommentPair.class != o.getClass()) {
                return false;
            }
            if (this.first == null) {
                return false;
            }
            Comment another = ((CommentPair<?, ?>) o).first;
            if (another == null) {
                return false;
            }
            return this.first.getCommentId() == another.getCommentId();
        }

        /**
         * Hashes the same id that equals compares, so equal pairs get equal hash codes.
         */
        @Override
        public int hashCode() {
            if (first == null) {
                return 0;
            }
            return Arrays.hashCode(new Object[]{first.getCommentId(),});
        }
    }

    /**
     * 数据集合
     * 表示一个一级评论的所有数据
     */
    public static class ReplyCollection {
        /**
         * 通过 addReplyComment 新增的回复
         */
        LinkedHashSet<Comment.ReplyComment> allReplies;

        /**
         * 缓存展示的数据
         */
        LinkedHashSet<Comment.ReplyComment> showList;

        /**
         * 折叠，点击展开全部 展开后续评论按钮
         */
        Comment.UnFoldComment unfoldComment;

        /**
         * 需要隐藏的回复，点击后续评论展示
         */
        LinkedHashSet<Comment.ReplyComment> hideList;

        /**
         * The expand item is created up front, so it is never null even for a root without
         * replies. It only appears in the rows once added there.
         */
        public ReplyCollection() {
            allReplies = new LinkedHashSet<>();
            showList = new LinkedHashSet<>();
            unfoldComment = new Comment.UnFoldComment();
            hideList = new LinkedHashSet<>();
        }

        @Override
        public String toString() {
            return "ReplyCollection{" +
                    "showList size =" + showList.size() +
                    ", hasNext =" + unfoldComment.hasNext() +
                    ", hideList size =" + hideList.size() + "}";
        }
    }
}
