/*
 * Renders one catalog row over the video container as a zero-padded episode number and title, blue
 * for a live episode and white otherwise. Tapping the row posts an ev_catalog_change_pos event
 * carrying posType 5 and the row's seqId, then reports the click using the host activity's work
 * info. setView must run before any tap, since onClick reads catalogBean.
 */
package com.tencent.edu.module.series.catalog.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.module.series.SeriesVideoActivity;
import com.tencent.edu.module.series.catalog.entity.CatalogBean;
import com.tencent.edu.module.series.catalog.entity.CatalogPosBean;
import com.tencent.edu.module.series.report.SeriesVideoReport;
import com.tencent.edu.module.shortvideo.bean.VideoBean;

public class VideoContainerCatalogItemView extends RelativeLayout implements View.OnClickListener {
    private LinearLayout itemLayout;
    private TextView titleView;
    private final String logTag = VideoContainerCatalogItemView.class.getName();
    private CatalogBean catalogBean;

    public VideoContainerCatalogItemView(Context context) {
        this(context, null);
    }

    public VideoContainerCatalogItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_video_container_catalog_item, this);
        itemLayout = contentView.findViewById(R.id.item_view);
        titleView = contentView.findViewById(R.id.title);
        itemLayout.setOnClickListener(this);
    }

    /**
     * Needs the context to be a SeriesVideoActivity, since the click report reads its work info.
     */
    private SeriesVideoActivity getActivityHost() {
        return (SeriesVideoActivity) getContext();
    }

    private VideoBean getVideoBean() {
        return getActivityHost().getWorkInfo().convert2Video();
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the inner item layout are handled; it is the only view this listener is
        // attached to.
        if (v.getId() == R.id.item_view) {
            CatalogPosBean bean = new CatalogPosBean();
            bean.posType = 5;
            bean.seqId = catalogBean.seqId;
            EventMgr.getInstance().notify("ev_catalog_change_pos", bean);
            // The report converts the host's work info twice, once for the single flag and once
            // for the file id.
            SeriesVideoReport.reportEpisodesFullClick(getContext(), getVideoBean().isSingle(),
                    getVideoBean().getFileId(), true);

        }
    }

    public void setView(CatalogBean catalogBean) {
        this.catalogBean = catalogBean;
        // %02d pads to two digits: seqId 7 with title Intro shows 07 Intro, while seqId 123 keeps
        // all three digits.
        String index = String.format("%02d", catalogBean.seqId);
        titleView.setText(index + " " + catalogBean.title);
        if (catalogBean.isLiving) {
            titleView.setTextColor(Color.parseColor("#2080F7"));
        } else {
            titleView.setTextColor(Color.WHITE);
        }
    }
}
