/*
 * Holds the comment model behind the discussion list and keeps it in step with the adapter. Each
 * change first updates the pair list and the flat display list on the calling thread. It then
 * posts the matching adapter or view call to the UI thread, passing a list built for that call.
 * init must run before any other method, and attachView before any data arrives, because the
 * posted calls use the adapter and view.
 */
package com.tencent.edu.module.series.discuss.model;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.series.discuss.ui.BaseCommentAdapter;
import com.tencent.edu.module.series.discuss.ui.BaseCommentView;
import com.tencent.edu.module.shortvideo.comment.Comment;
import com.tencent.edu.module.shortvideo.comment.Comment.BottomLoadComment;
import com.tencent.edu.module.shortvideo.comment.Comment.ReplyComment;
import com.tencent.edu.module.shortvideo.comment.Comment.UnFoldComment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * 每个顶层comment对应一个CommentPair，其中保存它自己的reply集合；
 * UI上显示的是一个扁平列表：comment后面跟着它已显示的reply和展开项，末尾是加载更多项。
 */
public class CommentsDataUtils implements ICommentOperator {

    private static final String TAG             = "CommentsDataHelper";
    /**
     * Caps how many hidden replies one reply page reveals, and the count shown on the unfold row.
     */
    private static final int    MAX_SHOW_REPLIES = 5;

    /**
     * Started by init and exposed through getHandler; no method in this class posts work to it.
     */
    private HandlerThread handlerThread;
    private Handler handler;

    private BaseCommentView view;
    private BaseCommentAdapter adapter;
    /**
     * Flat rows in display order; the positions passed to the adapter are indexes into this list
     * at the time of the change.
     */
    private List<Comment> displayList;
    /**
     * One pair per root comment, in the same order as the roots in the display list: addComment
     * adds at the front and pages append at the end.
     */
    private LinkedList<CommentPair<Comment, ReplyCollection>> commentPairs;

    /**
     * Each call starts a new background thread and replaces both lists, so it belongs once, before
     * any data arrives.
     */
    public void init() {
        handlerThread = new HandlerThread("CommentThread-SERIES");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        commentPairs = new LinkedList<>();
        displayList = new ArrayList<>();
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public void attachView(BaseCommentView view) {
        this.adapter = view.getCommentAdapter();
        this.view = view;
    }

    @Override
    public void addNextPageComment(final List<Comment> comments, long baseCookie, boolean hasNext) {
        final ArrayList<Comment> newComments = new ArrayList<>(addOnePageComment(comments));
        int footerIndex = displayList.size() - 1;
        displayList.addAll(footerIndex, newComments);
        BottomLoadComment loadComment = (BottomLoadComment) displayList.get(displayList.size() - 1);
        loadComment.setRequestCursor(baseCookie);
        loadComment.setHasMore(hasNext);
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                adapter.addNextPageComment(newComments);
            }
        });
    }

    @Override
    public void addReplyComments(final List<ReplyComment> replies, long baseCookie, boolean hasNext) {
        if (replies == null || replies.isEmpty()) {
            return;
        }
        LogUtils.i(TAG, "addReplyComments %s", replies.size());
        // The owning root is taken from the first reply only, so a page must hold replies of a
        // single comment.
        Comment belongToComment = replies.get(0).getBelongToComment();
        final int pairIndex = indexOfPair(belongToComment);

        final CommentPair<Comment, ReplyCollection> pair = commentPairs.get(pairIndex);
        if (pair.second == null) {
            return;
        }
        // New replies queue behind earlier hidden ones, and up to five leave the queue in
        // insertion order. Example: two hidden replies plus a page of eight makes ten, and the
        // first five move to showList.
        pair.second.hideList.addAll(replies);
        final int unfoldIndex = displayList.indexOf(pair.second.unfoldComment);
        int showMax = Math.min(pair.second.hideList.size(), MAX_SHOW_REPLIES);
        final List<ReplyComment> toShow = new ArrayList<>();
        Iterator<ReplyComment> iterator = pair.second.hideList.iterator();
        int move = 0;
        while (iterator.hasNext() && move != showMax) {
            ReplyComment reply = iterator.next();
            toShow.add(reply);
            iterator.remove();
            ++move;
        }
        pair.second.showList.addAll(toShow);
        pair.second.unfoldComment.setRequestCursor(baseCookie);
        // allReplies holds replies added locally: they are in showList but not in the server's
        // total. Example: total 12, 6 shown, 1 of them local gives 7 left and a badge of 5.
        int nextUnfoldCount = pair.first.getReplyTotalCount()
                - pair.second.showList.size() + pair.second.allReplies.size();
        nextUnfoldCount = Math.max(nextUnfoldCount, 0);
        pair.second.unfoldComment.setUnfoldCount(Math.min(MAX_SHOW_REPLIES, nextUnfoldCount));
        pair.second.unfoldComment.setShowAllTips(false);
        pair.second.unfoldComment.setHasNext(true);

        // With no further page or nothing left, the unfold row leaves the display but stays in the
        // collection with hasNext false.
        if (!hasNext || nextUnfoldCount <= 0) {
            displayList.remove(pair.second.unfoldComment);
            pair.second.unfoldComment.setHasNext(false);
        }

        // unfoldIndex was read before the removal, so the revealed replies take the unfold row's
        // place, ahead of it when it remains.
        displayList.addAll(unfoldIndex, toShow);
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG, "replyComments %s", toShow.size());
                adapter.addReplies(unfoldIndex, toShow, pair.second.unfoldComment);
            }
        });
    }

    /**
     * Shows a locally posted reply directly under its root's visible replies; null or non-reply
     * input is logged and ignored.
     */
    public void addReplyComment(final Comment comment) {
        if (comment == null) {
            LogUtils.e(TAG, "addReplyComment null");
            return;
        }
        if (comment.getType() != Comment.Type.REPLY) {
            LogUtils.e(TAG, "type != Comment.Type.REPLY");
            return;
        }
        final Comment.ReplyComment reply = (Comment.ReplyComment) comment;
        Comment parentComment = reply.getBelongToComment();
        int pairIndex = indexOfPair(parentComment);
        LogUtils.i(TAG, "addReplyComment pair index %s", pairIndex);
        CommentPair<Comment, ReplyCollection> pair = commentPairs.get(pairIndex);
        if (pair.second == null) {
            LogUtils.e(TAG, "pair.second == null");
            return;
        }
        //插入到父评论及其已显示的reply之后
        int insertIndex = displayList.indexOf(parentComment) + pair.second.showList.size() + 1;

        // The index is taken before showList grows: a root at row 4 with two shown replies puts
        // the new one at row 7. Recording it in allReplies lets addReplyComments offset it against
        // the server total.
        pair.second.showList.add(reply);
        pair.second.allReplies.add(reply);
        displayList.add(insertIndex, comment);

        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                adapter.addReply(insertIndex, reply);
            }
        });
    }

    /**
     * Matches by commentId in list order, and returns the pair count when no pair matches.
     */
    private int indexOfPair(Comment comment) {
        int index = 0;
        for (CommentPair<Comment, ReplyCollection> pair : commentPairs) {
            if (pair.first != null && pair.first.getCommentId() == comment.getCommentId()) {
                return index;
            }
            ++index;
        }
        return index;
    }

    /**
     * 只处理顶层comment（type为ROOT），其他类型直接忽略
     */
    public void addComment(final Comment comment) {
        if (comment == null) {
            LogUtils.e(TAG, "comment == null");
            return;
        }

        if (comment.getType() != Comment.Type.ROOT) {
            LogUtils.e(TAG, "type != Comment.Type.ROOT");
            return;
        }
        // A new root starts with an empty reply collection and goes first in both lists, which
        // keeps their orders aligned; the view then scrolls to the top to show it.
        CommentPair<Comment, ReplyCollection> pair = new CommentPair<>(comment, new ReplyCollection());
        commentPairs.addFirst(pair);
        displayList.add(0, comment);
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                adapter.addComment(0, comment);
                view.scrollTo(0);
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
        final int pairIndex = indexOfPair(comment);
        LogUtils.i(TAG, "removeComment pair index %s", pairIndex);
        CommentPair<Comment, ReplyCollection> pair = commentPairs.get(pairIndex);
        if (pair.second == null) {
            LogUtils.e(TAG, "pair.second == null");
            return;
        }
        final List<Comment> toRemove = new ArrayList<>();
        toRemove.add(comment);
        toRemove.addAll(pair.second.showList);

        if (displayList.contains(pair.second.unfoldComment)) {
            toRemove.add(pair.second.unfoldComment);
        }

        // Positions come from the list before removal. Example: a root at row 3 with two shown
        // replies and its unfold row at 6 gives the range 3 to 6; without the unfold row, the
        // range ends at 5.
        final int commentIndex = displayList.indexOf(comment);
        int unfoldIndex = displayList.indexOf(pair.second.unfoldComment);
        final int endIndex;
        if (unfoldIndex == -1 || unfoldIndex <= commentIndex) {
            endIndex = commentIndex + pair.second.showList.size();
        } else {
            endIndex = unfoldIndex;
        }
        displayList.removeAll(toRemove);
        // Pairs are equal by root commentId, so this drops the first pair with that id.
        commentPairs.remove(pair);
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                adapter.removeComment(toRemove, commentIndex, endIndex);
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
        Comment.ReplyComment reply = (Comment.ReplyComment) comment;
        int pairIndex = indexOfPair(reply.getBelongToComment());
        LogUtils.i(TAG, "removeReplyComment %s", pairIndex);
        CommentPair<Comment, ReplyCollection> pair = commentPairs.get(pairIndex);
        if (pair.second == null) {
            return;
        }
        pair.second.showList.remove(comment);
        displayList.remove(comment);
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                adapter.removeReply(reply);
            }
        });
    }

    @Override
    public void initCommentsData(final List<Comment> comments, long baseCookie, boolean hasNext) {
        commentPairs.clear();
        displayList.clear();
        if (comments == null || comments.isEmpty()) {
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    view.showEmptyView();
                }
            });
            return;
        }

        // The page is flattened, and the bottom load row goes last, carrying the cursor and more
        // flag for the next page.
        ArrayList<Comment> tmp = new ArrayList<>(addOnePageComment(comments));
        tmp.add(createBottomLoadComment(hasNext, baseCookie));
        displayList.addAll(tmp);
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                view.hideEmptyView();
                adapter.initCommentsData(tmp);
            }
        });
    }

    /**
     * Appends one pair per root to the end of the pair list and returns the rows in display order:
     * each root, then its first reply, then its unfold row when more replies exist.
     */
    private ArrayList<Comment> addOnePageComment(List<Comment> comments) {
        LogUtils.i(TAG, "addOnePageComment %s", comments.size());
        ArrayList<Comment> tmp = new ArrayList<>();
        for (Comment item : comments) {
            tmp.add(item);
            ReplyCollection pair = new ReplyCollection();
            commentPairs.add(new CommentPair<>(item, pair));
            addOnePageReply(item, pair, tmp);
        }
        return tmp;
    }

    /**
     * The third parameter is the caller's row list, which shadows the field of the same name; the
     * field is not touched here. A root without replies leaves its collection's unfold row unset
     * and adds no rows.
     */
    private void addOnePageReply(Comment siblingComment,
                                 ReplyCollection result, List<Comment> displayList) {
        List<ReplyComment> replies = siblingComment.getReplies();
        if (replies == null || replies.isEmpty()) {
            return;
        }
        LogUtils.i(TAG, "addOnePageReply %s", replies.size());
        for (int i = 0; i < replies.size(); ++i) {
            ReplyComment reply = replies.get(i);
            if (i == 0) {
                result.showList.add(reply);
            } else {
                result.hideList.add(reply);
            }
        }

        result.unfoldComment.setBelongToComment(siblingComment);
        result.unfoldComment.setShowAllTips(true);
        // Example: a total of 7 with three replies sent shows one, hides two, and sets the unfold
        // count to 6 with hasNext true. A total of 1 with one reply gives hasNext false and no
        // unfold row.
        result.unfoldComment.setUnfoldCount(siblingComment.getReplyTotalCount() - result.showList.size());
        result.unfoldComment.setHasNext(siblingComment.getReplyTotalCount() != result.showList.size());
        result.unfoldComment.setRequestCursor(1);
        LogUtils.i(TAG, "addOnePageReply %s", result);
        displayList.addAll(result.showList);
        if (result.unfoldComment.hasNext()) {
            displayList.add(result.unfoldComment);
        }
    }

    private BottomLoadComment createBottomLoadComment(boolean hasNext, long baseCookie) {
        BottomLoadComment bottomLoadComment = new BottomLoadComment();
        bottomLoadComment.setHasMore(hasNext);
        bottomLoadComment.setRequestCursor(baseCookie);
        return bottomLoadComment;
    }

    /**
     * Empties the model only; the adapter is not told, and the background thread keeps running.
     */
    public void clearData() {
        commentPairs.clear();
        displayList.clear();
    }

    /**
     * Reply state of one root: showList holds displayed replies, hideList holds replies fetched
     * but not yet shown, allReplies holds those added locally, and unfoldComment is the expand
     * row. All three sets keep insertion order.
     */
    public static class ReplyCollection {
        LinkedHashSet<ReplyComment> showList;
        UnFoldComment               unfoldComment;
        LinkedHashSet<ReplyComment> hideList;
        LinkedHashSet<ReplyComment> allReplies;

        public ReplyCollection() {
            allReplies = new LinkedHashSet<>();
            showList = new LinkedHashSet<>();
            unfoldComment = new UnFoldComment();
            hideList = new LinkedHashSet<>();
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("ReplyCollection{")
                    .append("showList size =").append(showList.size())
                    .append(", hasNext =").append(unfoldComment.hasNext())
                    .append(", hideList size =").append(hideList.size())
                    .append("}");
            return builder.toString();
        }
    }

    /**
     * Pairs are equal when their roots share a commentId. A pair with a null root equals only
     * itself and hashes to 0, which keeps hashing consistent with equality.
     */
    public static class CommentPair<F extends Comment, S extends ReplyCollection> extends Pair<F, S> {

        public CommentPair(@Nullable F first, @Nullable S second) {
            super(first, second);
        }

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
            Comment otherFirst = ((CommentPair<?, ?>) o).first;
            if (otherFirst == null) {
                return false;
            }

            return this.first.commentId == otherFirst.commentId;
        }

        @Override
        public int hashCode() {
            if (this.first == null) {
                return 0;
            }
            return Arrays.hashCode(new Object[]{this.first.getCommentId()});
        }
    }
}
