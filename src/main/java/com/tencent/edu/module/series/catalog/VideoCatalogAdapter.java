package com.tencent.edu.module.series.catalog;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.module.series.catalog.view.VideoContainerCatalogItemView;

/**
 * The episode list shown inside the player: the same paging and loading rows as CatalogAdapter,
 * with the player's own episode row.
 */
public class VideoCatalogAdapter extends CatalogAdapter {
    private static final int VIEW_TYPE_LOADING = 1;

    public VideoCatalogAdapter(boolean vertical) {
        super(vertical);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            return super.onCreateViewHolder(parent, viewType);
        }
        VideoContainerCatalogItemView view = new VideoContainerCatalogItemView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new VideoItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoItemViewHolder) {
            // A top loading row takes position 0, so items sit one position later.
            int index = getItemViewType(0) == VIEW_TYPE_LOADING ? position - 1 : position;
            ((VideoItemViewHolder) holder).contentView.setView(catalogBeans.get(index));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    static class VideoItemViewHolder extends RecyclerView.ViewHolder {
        final VideoContainerCatalogItemView contentView;

        VideoItemViewHolder(VideoContainerCatalogItemView view) {
            super(view);
            contentView = view;
        }
    }
}
