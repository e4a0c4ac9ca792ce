package com.tencent.edu.module.knowledge.report;

import android.util.SparseIntArray;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Counts how often each item of a list comes into view: an item counts once each time it enters
 * the visible range, whether through scrolling or a layout pass.
 */
public class ViewShowCountUtils {
    private final SparseIntArray showCounts = new SparseIntArray();
    private int firstVisible = -1;
    private int lastVisible = -1;

    public void recordViewShowCount(final RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                update(rv);
            }
        });
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                update(recyclerView);
            }
        });
    }

    /** Times the item at this adapter position has come into view. */
    public int getShowCount(int position) {
        return showCounts.get(position, 0);
    }

    void update(RecyclerView rv) {
        if (!(rv.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        int first = lm.findFirstVisibleItemPosition();
        int last = lm.findLastVisibleItemPosition();
        if (first < 0 || last < 0) {
            return;
        }
        for (int i = first; i <= last; i++) {
            if (i < firstVisible || i > lastVisible) {
                showCounts.put(i, showCounts.get(i, 0) + 1);
            }
        }
        firstVisible = first;
        lastVisible = last;
    }
}
