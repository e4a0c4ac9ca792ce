/*
 * Models the rows of a comment list. A Comment carries a root comment's submitter, content, time,
 * like state and replies, and subclasses reuse it for other row kinds. ReplyComment links a reply
 * to its owning comment. UnFoldComment is an expand row with a paging cursor and load state, and
 * BottomLoadComment is the list footer. Each subclass constructor sets the type field, which the
 * adapter uses as the view type. Equality needs the exact same class plus equal commentId and
 * submitterId, so rows of different kinds never compare equal.
 */
package com.tencent.edu.module.shortvideo.comment;

import androidx.annotation.IntDef;

import com.tencent.edu.module.shortvideo.bean.VideoBean;

import java.util.Arrays;
import java.util.List;

public class Comment {
    /**
     * Public, and together with submitterId the only data compared by equals and hashCode.
     */
    public        long     commentId;
    protected     long     submitterId;
    protected     String   submitterName;
    protected     String   submitterHeadUrl;
    protected     String   content;
    protected     long     commentTime;
    /**
     * These three have package access, so code in this package may set them directly instead of
     * through the setters.
     */
    int     favoriteCount;
    boolean myFavorite;
    boolean authorSubmitter;
    /**
     * Set separately from replies; nothing here keeps it equal to the size of that list.
     */
    private int               replyTotalCount;
    /**
     * Held by reference: setReplies stores the given list and getReplies returns that same object.
     */
    private List<ReplyComment> replies;
    /**
     * toString reads the file id and author ids from it and prints "null" for each when it is
     * unset.
     */
    protected VideoBean videoBean;

    protected String multiContent;

    protected boolean authorHimself;

    /**
     * Starts as ROOT; each subclass constructor overwrites it, and the adapter returns it as the
     * RecyclerView view type.
     */
    @Type protected int type = Type.ROOT;

    @IntDef({Type.ROOT, Type.REPLY, Type.UNFOLD, Type.BOTTOM})
    public @interface Type {
        int ROOT = 0;
        int REPLY = 1;
        int UNFOLD = 2;
        int BOTTOM = 3;
    }

    /**
     * A row whose constructor sets type to REPLY, holding a link to its owning comment plus a
     * second submitter id and name kept through its own setters.
     */
    public static class ReplyComment extends Comment {
        private long    replyCommentSubmitterId;

        private Comment belongToComment;

        private String replyCommentSubmitterName;

        public ReplyComment() {
            type = Type.REPLY;
        }

        public Comment getBelongToComment() {
            return belongToComment;
        }

        public long getReplyCommentSubmitterId() {
            return replyCommentSubmitterId;
        }

        public String getReplyCommentSubmitterName() {
            return replyCommentSubmitterName;
        }

        public void setBelongToComment(Comment belongToComment) {
            this.belongToComment = belongToComment;
        }

        public void setReplyCommentSubmitterId(long replyCommentSubmitterId) {
            this.replyCommentSubmitterId = replyCommentSubmitterId;
        }

        public void setReplyCommentSubmitterName(String replyCommentSubmitterName) {
            this.replyCommentSubmitterName = replyCommentSubmitterName;
        }
    }

    /**
     * 展开按钮
     */
    public static class UnFoldComment extends Comment {
        /**
         * 展开按钮所属的 Comment
         */
        private Comment belongToComment;
        /**
         * 该 Comment 所属的 RootComment 是否还有剩余的子评论
         */
        private boolean hasNext;
        /**
         * 在显示【展开】按钮时， 列表中有多少条 Reply
         */
        private int unfoldCount;

        /**
         * 该按钮的数据请求 cursor
         */
        private long    requestCursor;
        /**
         * A flag with a getter and setter only; nothing in this class reads it.
         */
        private boolean showAllTips;
        /**
         * 请求状态
         *
         * @see LoadState#UNLOAD
         * @see LoadState#LOADING
         * @see LoadState#LOADED
         */
        @LoadState private int     loadState;

        public UnFoldComment() {
            type = Type.UNFOLD;
        }

        /**
         * Equal only to another UnFoldComment that matches through Comment.equals and has an equal
         * owning comment. Two expand rows under different comments therefore differ even when both
         * keep the default ids of 0.
         */
        @Override public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || UnFoldComment.class != o.getClass()) return false;
            if (!super.equals(o)) return false;

            UnFoldComment that = (UnFoldComment) o;
            // The owning comment is compared through its own equals, that is by class, commentId
            // and submitterId rather than identity; two null owners count as equal.
            return equals(belongToComment, that.belongToComment);

        }

        public Comment getBelongToComment() {
            return belongToComment;
        }

        @LoadState
        public int getLoadState() {
            return loadState;
        }

        public long getRequestCursor() {
            return requestCursor;
        }

        public int getUnfoldCount() {
            return unfoldCount;
        }

        public boolean hasNext() {
            return hasNext;
        }

        @Override public int hashCode() {
            // Mixes the id-based hash with the owning comment's hash, matching the fields equals
            // compares; a null owner contributes 0 through Arrays.hashCode.
            return Arrays.hashCode(new Object[]{super.hashCode(), belongToComment});
        }

        public boolean isShowAllTips() {
            return showAllTips;
        }

        public void setBelongToComment(Comment belongToComment) {
            this.belongToComment = belongToComment;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        public void setLoadState(@LoadState int loadState) {
            this.loadState = loadState;
        }

        public void setRequestCursor(long requestCursor) {
            this.requestCursor = requestCursor;
        }

        public void setShowAllTips(boolean showAllTips) {
            this.showAllTips = showAllTips;
        }

        public void setUnfoldCount(int unfoldCount) {
            this.unfoldCount = unfoldCount;
        }

        @Override public String toString() {
            // Printing belongToComment runs that comment's toString, which in turn prints its
            // whole replies list.
            return "UnFoldComment{" + "mType=" + type + ", mCommentId=" + commentId + ", mSubmitterId=" + submitterId + ", mSubmitterName='" + submitterName + '\'' + ", mSubmitterHeadUrl='" + submitterHeadUrl + '\'' + ", mContent='" + content + '\'' + ", mCommentTime=" + commentTime + ", mFavoriteCount=" + favoriteCount + ", mIsMyFavorite=" + myFavorite + ", mIsAuthorSubmitter=" + authorSubmitter + ", mResourceId=" + ((videoBean == null) ? "null" : videoBean.getFileId()) + ", mAuthorUin=" + ((videoBean == null) ? "null" : videoBean.getAuthorUin()) + ", mAuthorId=" + ((videoBean == null) ? "null" : videoBean.getAuthorId()) + ", mBelongToComment=" + belongToComment + ", mHasNext=" + hasNext + ", mUnfoldCount=" + unfoldCount + ", mRequestCursor=" + requestCursor + ", mLoadState=" + loadState + '}';
        }

        /**
         * True when both are the same reference or both are null, otherwise defers to o1.equals.
         */
        public static boolean equals(Object o1, Object o2) {
            return o1 == o2 || (o1 != null && o1.equals(o2));
        }
    }

    /**
     * 底部加载状态
     */
    public static class BottomLoadComment extends Comment {
        /**
         * 该按钮的数据请求 cursor
         */
        private long    requestCursor;
        /**
         * Whether more pages exist past this footer; only stored and returned here.
         */
        private boolean hasMore;
        /**
         * 请求状态
         *
         * @see LoadState#UNLOAD
         * @see LoadState#LOADING
         * @see LoadState#LOADED
         */
        @LoadState private int     loadState = 0;

        public BottomLoadComment() {
            // Comment's field initializer has already set type to ROOT during super(), so this
            // assignment is the value that sticks.
            super();
            type = Type.BOTTOM;
        }

        @LoadState
        public int getLoadState() {
            return loadState;
        }

        public long getRequestCursor() {
            return requestCursor;
        }

        public boolean hasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public void setLoadState(@LoadState int loadState) {
            this.loadState = loadState;
        }

        public void setRequestCursor(long requestCursor) {
            this.requestCursor = requestCursor;
        }
    }

    public long getCommentId() {
        return commentId;
    }

    public long getCommentTime() {
        return commentTime;
    }

    public String getContent() {
        return content;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public String getMultiContent() {
        return multiContent;
    }

    public List<ReplyComment> getReplies() {
        return replies;
    }

    public int getReplyTotalCount() {
        return replyTotalCount;
    }

    public String getSubmitterHeadUrl() {
        return submitterHeadUrl;
    }

    public long getSubmitterId() {
        return submitterId;
    }

    public String getSubmitterName() {
        return submitterName;
    }

    public int getType() {
        return type;
    }

    public VideoBean getVideoBean() {
        return videoBean;
    }

    public boolean isAuthorHimself() {
        return authorHimself;
    }

    public boolean isAuthorSubmitter() {
        return authorSubmitter;
    }

    public boolean isMyFavorite() {
        return myFavorite;
    }

    public void setAuthorHimself(boolean authorHimself) {
        this.authorHimself = authorHimself;
    }

    public void setAuthorSubmitter(boolean authorSubmitter) {
        this.authorSubmitter = authorSubmitter;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setMultiContent(String multiContent) {
        this.multiContent = multiContent;
    }

    public void setMyFavorite(boolean myFavorite) {
        this.myFavorite = myFavorite;
    }

    public void setReplies(List<ReplyComment> replies) {
        this.replies = replies;
    }

    public void setReplyTotalCount(int replyTotalCount) {
        this.replyTotalCount = replyTotalCount;
    }

    public void setSubmitterHeadUrl(String submitterHeadUrl) {
        this.submitterHeadUrl = submitterHeadUrl;
    }

    public void setSubmitterId(long submitterId) {
        this.submitterId = submitterId;
    }

    public void setSubmitterName(String submitterName) {
        this.submitterName = submitterName;
    }

    /**
     * Lets any instance's type be changed after construction, overriding the value its constructor
     * chose.
     */
    public void setType(@Type int type) {
        this.type = type;
    }

    public void setVideoBean(VideoBean videoBean) {
        this.videoBean = videoBean;
    }

    @Override public String toString() {
        return "Comment{" + "mType=" + type + ", mCommentId=" + commentId + ", mSubmitterId=" + submitterId + ", mSubmitterName='" + submitterName + '\'' + ", mSubmitterHeadUrl='" + submitterHeadUrl + '\'' + ", mContent='" + content + '\'' + ", mCommentTime=" + commentTime + ", mFavoriteCount=" + favoriteCount + ", mIsMyFavorite=" + myFavorite + ", mIsAuthorSubmitter=" + authorSubmitter + ", mReplyTotalCount=" + replyTotalCount + ", mReplies=" + replies + ", mResourceId=" + ((videoBean == null) ? "null" : videoBean.getFileId()) + ", mAuthorUin=" + ((videoBean == null) ? "null" : videoBean.getAuthorUin()) + ", mAuthorId=" + ((videoBean == null) ? "null" : videoBean.getAuthorId()) + '}';
    }

    @Override public int hashCode() {
        // Boxes both longs and hashes them in order, covering exactly the fields equals compares,
        // so equal comments share a hash code.
        return Arrays.hashCode(new Object[]{commentId, submitterId});
    }

    @Override public boolean equals(Object obj) {
        if (this == obj) return true;
        // Comparing getClass() rather than using instanceof means a ReplyComment never equals a
        // root Comment or other subclass with the same ids. This keeps the adapter's indexOf and
        // remove from matching a row of another kind.
        if (null == obj || getClass() != obj.getClass()) return false;
        Comment comment = (Comment) obj;
        // The long fields are boxed to Long, so the helper compares them by value: commentId 42
        // matches 42 even when the two boxes are different objects.
        return equals(commentId, comment.commentId) && equals(submitterId, comment.submitterId);
    }

    private static boolean equals(Object o1, Object o2) {
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    /**
     * Progress of a paging request: UNLOAD while no request runs, LOADING while one is in flight,
     * LOADED once data arrived. The adapter marks an expand row LOADED when its replies come in
     * and resets the footer to UNLOAD when a page is added.
     */
    public @interface LoadState {
        int UNLOAD = 0;
        int LOADING = 1;
        int LOADED = 2;
    }
}
