/*
 * RecyclerView adapter that shows a list of quick-comment strings, one TextView per row, and
 * reports taps by position. Each holder stores its bound position in the view tag, and the click
 * listener reads it back.
 */
package com.tencent.edu.module.audiovideo.connect.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.R;
import com.tencent.edu.common.base.light.BaseViewHolder;
import com.tencent.edu.common.base.light.OnItemClickListener;

import java.util.List;

/**
 * 快速评论 适配器
 *
 */
public class QuickCommentAdapter extends RecyclerView.Adapter<QuickCommentAdapter.ContentHolder> {
    private List<String> items;
    private OnItemClickListener listener;

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public void setData(List<String> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ContentHolder holder, int position) {
        // Out-of-range or missing data binds an empty string, which hides the row.
        if (items == null || position >= items.size()) {
            holder.bindData(position, "");
        } else {
            holder.bindData(position, items.get(position));
        }
    }

    @Override
    public @NonNull
    ContentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_quick_comment, parent, false);
        // The listener is captured per holder at creation, so set it before rows are first
        // created, or existing holders keep the earlier one.
        return new ContentHolder(root, listener);
    }

    protected static class ContentHolder extends BaseViewHolder<String> {
        private final TextView textView;

        public ContentHolder(@NonNull View itemView, OnItemClickListener listener) {
            super(itemView);
            textView = itemView.findViewById(R.id.id_item_quick);
            // The tag holds the position from the last bindData; taps are ignored while no
            // listener is set.
            textView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onClick((Integer) textView.getTag());
                }
            });
        }

        @Override
        public void bindData(int position, @Nullable String text) {
            textView.setTag(position);
            textView.setText(text);
            // Null or empty text collapses the item to GONE.
            textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }
}
