/*
 * Backs a RecyclerView with one list of Comment items of mixed kinds and maps each item's type to
 * a view holder. Each mutator edits the list and then sends the matching fine-grained RecyclerView
 * notification, so the indexes callers pass must match the current list. A bottom loading item is
 * expected as the last element, and next pages go in above it. Removals also report a count change
 * to uiEvent when one is set.
 */
package com.tencent.edu.module.series.discuss.ui;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.series.discuss.controller.BaseCommentUIEvent;
import com.tencent.edu.module.shortvideo.bean.VideoBean;
import com.tencent.edu.module.shortvideo.comment.Comment;
import com.tencent.edu.module.shortvideo.comment.viewholder.CommentViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BaseCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "BaseCommentAdapter";

    /**
     * getCommentList returns this list as is, so changes made through that reference send no
     * notifications.
     */
    private List<Comment> comments = new ArrayList<>();
    private VideoBean videoBean;
    private BaseCommentUIEvent uiEvent;

    /**
     * Expects a non-empty list whose last element is the bottom item. Example: with 5 items and
     * the bottom at 4, a page of 3 goes to 4..6 and the bottom moves to 7. The notification
     * reports 3 items inserted at 4.
     */
    public void addNextPageComment(List<Comment> list) {
        Comment holder = getBottom();
        if (holder instanceof Comment.BottomLoadComment) {
            ((Comment.BottomLoadComment) holder).setLoadState(0);
            notifyItemChanged(comments.size() - 1);
        }
        int index = comments.size() - 1;
        comments.addAll(comments.size() - 1, list);     //把新数据添加到最底部加载提示的上面
        notifyItemRangeInserted(index, list.size());
        LogUtils.i(TAG, "addNextPageComment index %s sieze %s", index, list.size());
    }

    public Comment getBottom() {
        if (comments.isEmpty()) return null;
        return comments.get(comments.size() - 1);
    }

    /**
     * Sets the unfold row to state 2. The row is dropped if it has no further page and rebound
     * otherwise. index is then applied to the list as it stands after that possible removal.
     */
    public void addReplies(int index, List<Comment.ReplyComment> replies, Comment.UnFoldComment unFoldComment) {
        unFoldComment.setLoadState(2);
        int unFoldIndex = comments.indexOf(unFoldComment);
        if (!unFoldComment.hasNext()) {
            comments.remove(unFoldComment);
            notifyItemRemoved(unFoldIndex);
        } else {
            notifyItemChanged(unFoldIndex);
        }
        LogUtils.i(TAG, " unfold comment index %s unfold size %s", unFoldIndex, unFoldComment.getUnfoldCount());

        comments.addAll(index, replies);
        notifyItemRangeInserted(index, replies.size());
    }

    /**
     * Appends rather than replaces, so call clearData first to load a fresh set.
     */
    public void initCommentsData(List<Comment> copy) {
        comments.addAll(copy);
        notifyDataSetChanged();
        LogUtils.i(TAG, "initCommentsData %s", copy.size());
    }

    public void addComment(int index, Comment comment) {
        comments.add(index, comment);
        notifyItemInserted(index);
        if (comments.size() > 1) {
            notifyItemRangeChanged(0, 2);   //原因是第2次以上添加数据，第1条数据的Content会重新生成,TextView重绘后造成闪动， 因此需要刷下第1个Item，去掉这个效果
        }
        LogUtils.i(TAG, "addComment index %s id %s", index, comment.getCommentId());
    }

    /**
     * Removes, by equality, every item in remove. It then reports one contiguous range of
     * remove.size() items starting at formIndex, so the removed items must sit together from
     * there. toIndex is only logged.
     */
    public void removeComment(List<Comment> remove, int formIndex, int toIndex) {
        LogUtils.i(TAG, "removeComment %s from %s to %s", remove.size(), formIndex, toIndex);
        comments.removeAll(remove);
        if (uiEvent != null) {
            uiEvent.onCountChange();
        }
        notifyItemRangeRemoved(formIndex, remove.size());
    }

    public void addReply(int index, Comment.ReplyComment replyComment) {
        comments.add(index, replyComment);
        notifyItemInserted(index);
        LogUtils.i(TAG, "addComment index %s index %s", index, replyComment.getCommentId());
    }

    public void removeReply(Comment.ReplyComment replyComment) {
        // The index is read before removal so the notification names the item's old position.
        int index = comments.indexOf(replyComment);
        comments.remove(replyComment);
        notifyItemRemoved(index);
        if (uiEvent != null) {
            uiEvent.onCountChange();
        }
        LogUtils.i(TAG, "removeReply %s", index);
    }

    public List<Comment> getCommentList() {
        return comments;
    }

    /**
     * Clears the list without notifying the RecyclerView.
     */
    public void clearData() {
        comments.clear();
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < comments.size()) {
            return comments.get(position).getType();
        }
        // Positions past the end of the list fall back to type 3, which onCreateViewHolder maps to
        // the bottom holder.
        return 3;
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
        // Types 0, 1 and 2 create comment, reply and unfold holders, and every other type gets the
        // bottom holder. Each new holder receives the current videoBean and uiEvent, so the
        // setters must run before any holders are created.
        switch (viewType) {
            case 0:
                return BaseCommentItemVH.create(parent, videoBean, uiEvent);
            case 1:
                return BaseReplyItemVH.create(parent, videoBean, uiEvent);
            case 2:
                return BaseUnFoldCommentVH.create(parent, uiEvent, videoBean);
            default:
                return BaseCommentBottomVH.create(parent);
        }
    }

    public void setUIEvent(BaseCommentUIEvent uiEvent) {
        this.uiEvent = uiEvent;
    }

    public void setVideoBean(VideoBean videoBean) {
        this.videoBean = videoBean;
    }
}
