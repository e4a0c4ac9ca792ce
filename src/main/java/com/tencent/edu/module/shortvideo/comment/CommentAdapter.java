/*
 * Feeds a RecyclerView from one flat list that mixes root comments, replies, expand rows and a
 * footer, using each item's type as the view type. Callers change the list through the add and
 * remove methods, each of which edits the list and then sends the matching notify call. The footer
 * is expected to be the last element, which addNextPageComment relies on when inserting a page
 * before it. Removals also call the ItemChangeListener, which must be set first.
 */
package com.tencent.edu.module.shortvideo.comment;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.shortvideo.comment.viewholder.CommentBottomViewHolder;
import com.tencent.edu.module.shortvideo.comment.viewholder.CommentClickListener;
import com.tencent.edu.module.shortvideo.comment.viewholder.CommentItemViewHolder;
import com.tencent.edu.module.shortvideo.comment.viewholder.CommentViewHolder;
import com.tencent.edu.module.shortvideo.comment.viewholder.ReplyCommentItemViewHolder;
import com.tencent.edu.module.shortvideo.comment.viewholder.UnFoldCommentViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "CommentAdapter";
    private CommentClickListener clickListener;
    private ItemChangeListener   itemChangeListener;
    /**
     * getCommentList hands out this same list, so edits made through it send no change
     * notifications.
     */
    private List<Comment> comments = new ArrayList<>();

    public CommentAdapter(@NonNull CommentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void addComment(int position, Comment comment) {
        comments.add(position, comment);
        notifyItemInserted(position);
        LogUtils.i(TAG, "addComment index %s id %s", position, comment.getCommentId());
    }

    /**
     * The footer must be the last item, since the page goes in just before it. With five items and
     * the footer at index 4, three new comments land at 4 to 6 and the footer moves to 7. On an
     * empty list the index -1 makes addAll throw.
     */
    public void addNextPageComment(List<Comment> nextPageComment) {
        Comment bottom = getBottom();
        // The footer is reset and redrawn while it still sits at size() - 1, before the insert
        // moves it.
        if (bottom instanceof Comment.BottomLoadComment) {
            ((Comment.BottomLoadComment) bottom).setLoadState(Comment.LoadState.UNLOAD);
            notifyItemChanged(comments.size() - 1);
        }

        int currentBottomPosition = this.comments.size() - 1;
        comments.addAll(comments.size() - 1, nextPageComment);
        notifyItemRangeInserted(currentBottomPosition, nextPageComment.size());
        LogUtils.i(TAG, "addNextPageComment index %s sieze %s", currentBottomPosition, nextPageComment.size());
    }

    /**
     * The expand row is updated first and removed when its hasNext is false, so position indexes
     * the list after that removal, and the replies go in there.
     */
    public void addReplies(int position, List<Comment.ReplyComment> replies, Comment.UnFoldComment unFoldComment) {
        boolean hasNext = unFoldComment.hasNext();
        // UnFoldComment 要不要显示，如果没有更多 Replies
        unFoldComment.setLoadState(Comment.LoadState.LOADED);
        // indexOf and remove match through UnFoldComment.equals, so an equal row with the same ids
        // and owner counts even if it is another instance; with no match the index is -1.
        int unFoldPosition = comments.indexOf(unFoldComment);
        if (!hasNext) {
            comments.remove(unFoldComment);
            notifyItemRemoved(unFoldPosition);
        } else {
            notifyItemChanged(unFoldPosition);
        }
        LogUtils.i(TAG, " unfold comment index %s unfold size %s", unFoldPosition, unFoldComment.getUnfoldCount());

        comments.addAll(position, replies);
        notifyItemRangeInserted(position, replies.size());
    }

    public void addReply(int position, Comment.ReplyComment replyComment) {
        comments.add(position, replyComment);
        notifyItemInserted(position);
        LogUtils.i(TAG, "addComment index %s index %s", position, replyComment.getCommentId());
    }

    /**
     * Sends no notification; initCommentsData, which calls notifyDataSetChanged, or another notify
     * must follow.
     */
    public void clearData() {
        comments.clear();
    }

    /**
     * Returns the last item, or null on an empty list, without checking that it is a footer.
     */
    public Comment getBottom() {
        if (comments.isEmpty()) {
            return null;
        }
        return comments.get(comments.size() - 1);
    }

    public List<Comment> getCommentList() {
        return comments;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end falls back to the footer type.
        if (position < comments.size()) {
            return comments.get(position).getType();
        }
        return Comment.Type.BOTTOM;
    }

    /**
     * Appends to whatever is already held; call clearData first to replace the list.
     */
    public void initCommentsData(List<Comment> comments) {
        this.comments.addAll(comments);
        notifyDataSetChanged();
        LogUtils.i(TAG, "initCommentsData %s", comments.size());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position >= comments.size()) return;

        Comment comment = comments.get(position);
        ((CommentViewHolder) holder).bindView(comment, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any unknown type also gets the footer holder, which is built without the click listener.
        switch (viewType) {
            case Comment.Type.ROOT:
                return CommentItemViewHolder.create(parent, clickListener);
            case Comment.Type.REPLY:
                return ReplyCommentItemViewHolder.create(parent, clickListener);
            case Comment.Type.UNFOLD:
                return UnFoldCommentViewHolder.create(parent, clickListener);
            case Comment.Type.BOTTOM:
            default:
                return CommentBottomViewHolder.create(parent);
        }
    }

    /**
     * removeAll drops every element equal to one in removeList. The notify assumes those elements
     * formed one block starting at from: a root at 3 with replies at 4 and 5 gives from 3 and a
     * range of three. The to argument is only logged.
     */
    public void removeComment(List<Comment> removeList, int from, int to) {
        LogUtils.i(TAG, "removeComment %s from %s to %s", removeList.size(), from, to);
        comments.removeAll(removeList);
        // The listener is called before the notify and must already be set.
        itemChangeListener.onCountChange();
        notifyItemRangeRemoved(from, removeList.size());
    }

    public void removeReply(Comment.ReplyComment replyComment) {
        // The index is taken before removal so the notify reports where the row was.
        int index = comments.indexOf(replyComment);
        comments.remove(replyComment);
        notifyItemRemoved(index);
        itemChangeListener.onCountChange();
        LogUtils.i(TAG, "removeReply %s", index);
    }

    public void setClickListener(CommentClickListener commentClickListener) {
        this.clickListener = commentClickListener;
    }

    public void setItemChangeListener(ItemChangeListener itemChangeListener) {
        this.itemChangeListener = itemChangeListener;
    }

    public interface ItemChangeListener {
        void onCountChange();
    }
}
