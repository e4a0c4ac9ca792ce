package com.tencent.edu.module.audiovideo.widget.skeleton;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Entry of the loading placeholders: Skeleton.bind(list).adapter(realAdapter).load(itemLayout).show().
 */
public final class Skeleton {

    private Skeleton() {
    }

    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }
}
