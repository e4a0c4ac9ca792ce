/*
 * A black-background panel that shows a short video's catalog as a vertical list. Every
 * constructor inflates the list layout into this view and wires a CatalogRecyclerView with a
 * CatalogAdapter, a vertical CatalogLinearLayoutManager and padding decoration. Instances created
 * in code and those inflated from XML are therefore set up the same way.
 */
package com.tencent.edu.module.series.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.edu.R;
import com.tencent.edu.module.series.catalog.CatalogAdapter;
import com.tencent.edu.module.series.catalog.entity.CatalogBean;
import com.tencent.edu.module.series.catalog.view.CatalogLinearLayoutManager;
import com.tencent.edu.module.series.catalog.view.CatalogPaddingDecoration;
import com.tencent.edu.module.series.catalog.view.CatalogRecyclerView;

import java.util.List;

/**
 * 短视频播放目录
 */
public class VideoContainerCatalogView extends FrameLayout {
    private int currentPosition;
    private List<CatalogBean> catalogBeans;
    private CatalogRecyclerView recyclerView;
    private CatalogAdapter adapter;

    public VideoContainerCatalogView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout as a child, and the returned view
        // is this view, so the recycler view is found among its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_catalog_video_containerl_list, this);
        adapter = new CatalogAdapter(true);
        recyclerView = (CatalogRecyclerView) view.findViewById(R.id.recyclerView_video_container_catalog);
        CatalogLinearLayoutManager catalogLinearLayoutManager =
                new CatalogLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(catalogLinearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new CatalogPaddingDecoration());
        // With no item animator, item updates replace rows at once instead of cross-fading.
        recyclerView.setItemAnimator(null);
        recyclerView.setOrientation(LinearLayoutManager.VERTICAL);
        setBackgroundColor(Color.parseColor("#ff000000"));
    }

    public void notifyItemChanged(List<CatalogBean> catalogBeans, int currentPosition) {
        this.catalogBeans = catalogBeans;
        this.currentPosition = currentPosition;
    }

    public VideoContainerCatalogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoContainerCatalogView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
