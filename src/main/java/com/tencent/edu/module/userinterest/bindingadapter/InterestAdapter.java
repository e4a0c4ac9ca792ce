/*
 * Backs a RecyclerView of interest tags with two row kinds: an item whose mCategoryList is
 * non-empty is drawn as a section title, and any other item is drawn as a selectable content label
 * whose cover shows while selected. setData keeps the caller's list and refreshes every row, and
 * setItemSelected flips mIsSelected on that same item object and refreshes one row. getLookSizeUp
 * turns the row kind into a grid span size. A click on a content label reports the position that
 * bindData stored in the label's tag to the listener the holder received when it was built.
 */
package com.tencent.edu.module.userinterest.bindingadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.R;
import com.tencent.edu.module.userinterest.data.UserInterestInfo;

import java.util.List;

public class InterestAdapter extends RecyclerView.Adapter<InterestAdapter.BaseViewHolder<UserInterestInfo.UserCategoryTag>> {

    private static final int TYPE_SECTION = 0;
    private static final int TYPE_CONTENT = 1;

    private OnItemClickListener itemClickListener;

    private List<UserInterestInfo.UserCategoryTag> dataList;

    public List<UserInterestInfo.UserCategoryTag> getData() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a position past the list end counts as a section, and so does any item
        // with child categories. A null item falls through to content.
        if (dataList != null && position < dataList.size()) {
            UserInterestInfo.UserCategoryTag data = dataList.get(position);
            if (data != null && data.mCategoryList != null && !data.mCategoryList.isEmpty()) {
                return TYPE_SECTION;
            }
            return TYPE_CONTENT;
        }
        return TYPE_SECTION;
    }

    /**
     * Gives the span size for a grid: a section reports 3 and content reports 1, so in a
     * three-column grid a section fills a row while three labels share one. Example: a tag with
     * two child categories is TYPE_SECTION and returns 3.
     */
    public int getLookSizeUp(int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_SECTION) {
            return 3;
        } else {
            return 1;
        }
    }

    /**
     * Returns null rather than throwing when the list is missing or the position is at or past its
     * end, so bindData and setItemSelected treat an absent item as a no-op.
     */
    @Nullable
    public UserInterestInfo.UserCategoryTag safeGetItem(int position) {
        if (dataList == null || position >= dataList.size()) {
            return null;
        }
        return dataList.get(position);
    }

    /**
     * Stores the given list itself, not a copy, so getData and the in-place edits made by
     * setItemSelected act on the caller's list.
     */
    public void setData(List<UserInterestInfo.UserCategoryTag> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setItemSelected(int position, boolean isSelect) {
        UserInterestInfo.UserCategoryTag data = safeGetItem(position);
        if (data == null) {
            return;
        }
        // bindData reads this field during the rebind, so the flag must be set before
        // notifyItemChanged.
        data.mIsSelected = isSelect;
        notifyItemChanged(position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<UserInterestInfo.UserCategoryTag> holder, int position) {
        holder.bindData(position, safeGetItem(position));
    }

    @NonNull
    @Override
    public BaseViewHolder<UserInterestInfo.UserCategoryTag> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = getLayoutResId(viewType);
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        if (viewType == TYPE_SECTION) {
            return new SectionViewHolder(itemView);
        } else {
            // The listener is captured at creation, so a listener set later through
            // setOnItemClickListener does not reach holders that already exist.
            return new ContentViewHolder(itemView, itemClickListener);
        }
    }

    private int getLayoutResId(int viewType) {
        return viewType == TYPE_SECTION ? R.layout.item_interest_section : R.layout.item_interest_content;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public abstract static class BaseViewHolder<T> extends RecyclerView.ViewHolder {

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bindData(int position, @Nullable T data);
    }

    private static class SectionViewHolder extends BaseViewHolder<UserInterestInfo.UserCategoryTag> {

        private final TextView titleView;

        public SectionViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.id_item_section);
        }

        @Override
        public void bindData(int position, @Nullable UserInterestInfo.UserCategoryTag data) {
            if (data == null) {
                return;
            }
            titleView.setText(data.mCategoryName);
        }
    }

    private static class ContentViewHolder extends BaseViewHolder<UserInterestInfo.UserCategoryTag> {

        private final TextView labelView;
        private final ImageView coverView;
        private final OnItemClickListener listener;

        public ContentViewHolder(@NonNull View itemView, @Nullable OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            labelView = itemView.findViewById(R.id.id_content_label);
            coverView = itemView.findViewById(R.id.id_content_cover);
            // The position comes from the tag written in bindData rather than from the holder, so
            // the click reports the position of the most recent bind.
            labelView.setOnClickListener(view -> {
                if (this.listener != null) {
                    this.listener.onClick((Integer) view.getTag());
                }
            });
        }

        @Override
        public void bindData(int position, @Nullable UserInterestInfo.UserCategoryTag data) {
            if (data == null) {
                return;
            }
            // The tag has to be an Integer because the click handler casts it back.
            labelView.setTag(position);
            labelView.setText(data.mCategoryName);
            labelView.setSelected(data.mIsSelected);
            coverView.setVisibility(data.mIsSelected ? View.VISIBLE : View.GONE);
        }
    }
}
