/*
 * Horizontal quick-comment strip: inflates a layout holding a RecyclerView, attaches a horizontal
 * LinearLayoutManager and a QuickCommentAdapter, and forwards data, item decorations and click
 * listeners to them.
 */
package com.tencent.edu.module.audiovideo.connect.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.R;
import com.tencent.edu.common.base.light.OnItemClickListener;

import java.util.List;

public class QuickCommentView extends LinearLayout {
    private RecyclerView recyclerView;
    private QuickCommentAdapter adapter;

    public QuickCommentView(Context context) {
        this(context, null);
    }

    public QuickCommentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_classroom_quick_comment, this, true);
        recyclerView = findViewById(R.id.id_quick_rv);
        // HORIZONTAL with reverseLayout false lays items out in layout order, not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new QuickCommentAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        // Ignored if the RecyclerView was not found in the inflated layout.
        if (recyclerView == null) {
            return;
        }

        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * The list goes straight to the adapter, which refreshes all rows; null shows nothing.
     */
    public void setData(List<String> data) {
        if (adapter != null) {
            adapter.setData(data);
        }
    }

    /**
     * Forwarded to the adapter; since holders capture the listener when they are created, call
     * this before setData.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }
}
