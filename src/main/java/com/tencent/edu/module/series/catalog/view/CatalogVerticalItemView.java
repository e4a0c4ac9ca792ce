/*
 * Renders one catalog entry as a full row: play icon, numbered title, watch time, progress and an
 * optional last-watched tag. On tap, it asks listeners to jump to that entry. setView must bind a
 * bean before any click. The host context must be a SeriesVideoActivity for the click report's
 * cast.
 */
package com.tencent.edu.module.series.catalog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.module.series.SeriesVideoActivity;
import com.tencent.edu.module.series.catalog.entity.CatalogBean;
import com.tencent.edu.module.series.catalog.entity.CatalogPosBean;
import com.tencent.edu.module.series.report.SeriesVideoReport;
import com.tencent.edu.module.shortvideo.bean.VideoBean;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

public class CatalogVerticalItemView extends RelativeLayout implements View.OnClickListener {
    private final String TAG = CatalogVerticalItemView.class.getName();
    private RelativeLayout itemView;
    private GifImageViewExt playIcon;
    private TextView titleView;
    private TextView timeView;
    private TextView progressView;
    private TextView lastTimeView;
    private CatalogBean bean;

    public CatalogVerticalItemView(Context context) {
        this(context, null);
    }

    public CatalogVerticalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_catalog_vertical_item, this);
        itemView = findViewById(R.id.item_view);
        playIcon = findViewById(R.id.play_icon);
        titleView = findViewById(R.id.title);
        timeView = findViewById(R.id.time);
        progressView = findViewById(R.id.progress);
        lastTimeView = findViewById(R.id.last_time);
        itemView.setOnClickListener(this);
    }

    private SeriesVideoActivity getActivityHost() {
        return (SeriesVideoActivity) getContext();
    }

    private VideoBean getVideoBean() {
        return getActivityHost().getWorkInfo().convert2Video();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_view:
                // Same event and payload as the compact item (position type 5 plus seqId); only
                // the report call differs.
                CatalogPosBean catalogPosBean = new CatalogPosBean();
                catalogPosBean.posType = 5;
                catalogPosBean.seqId = bean.seqId;
                EventMgr.getInstance().notify("ev_catalog_change_pos", catalogPosBean);
                // false is passed as the last report argument for every tap from this row.
                SeriesVideoReport.reportEpisodesFullClick(getContext(), getVideoBean().isSingle(),
                        getVideoBean().getFileId(), false);
                break;
        }
    }

    public void setView(CatalogBean catalogBean) {
        bean = catalogBean;
        // clear() is called before setting either the animated resource for a live entry or the
        // static play icon.
        playIcon.clear();
        if (bean.isLiving) {
            playIcon.initGif(R.raw.cataloglist_living);
        } else {
            playIcon.setImageResource(R.drawable.icon_catalog_play);
        }
        // E.g. seqId 3 shows "03", a space, then the title.
        titleView.setText(String.format("%02d", bean.seqId) + " " + bean.title);
        // Labels come from CatalogBean, e.g. 150 s watched shows 2 minutes and 100 percent shows
        // the finished label.
        timeView.setText(bean.getTimeStr());
        progressView.setText(bean.getProgress());
        // Both branches set visibility, so a reused row never keeps the tag from an earlier entry.
        if (bean.hasLastWatched) {
            lastTimeView.setText("上次学到");
            lastTimeView.setVisibility(VISIBLE);
        } else {
            lastTimeView.setVisibility(GONE);
        }
    }
}
