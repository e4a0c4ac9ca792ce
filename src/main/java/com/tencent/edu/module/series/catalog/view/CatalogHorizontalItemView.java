/*
 * Renders one compact catalog entry as a numbered title chip. When tapped, it asks listeners to
 * jump to that entry's sequence number and logs the tap. setView must run before any click, since
 * onClick reads the bound bean. The host context must be a SeriesVideoActivity, because the report
 * path casts it.
 */
package com.tencent.edu.module.series.catalog.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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

public class CatalogHorizontalItemView extends RelativeLayout implements View.OnClickListener {
    private final String TAG = CatalogHorizontalItemView.class.getName();
    private RelativeLayout itemView;
    private TextView titleView;
    private CatalogBean bean;

    public CatalogHorizontalItemView(Context context) {
        this(context, null);
    }

    public CatalogHorizontalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_catalog_horizontal_item, this);
        itemView = findViewById(R.id.item_view);
        titleView = findViewById(R.id.text);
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
                // The event payload carries only the fixed position type 5 and the tapped seqId.
                CatalogPosBean catalogPosBean = new CatalogPosBean();
                catalogPosBean.posType = 5;
                catalogPosBean.seqId = bean.seqId;
                EventMgr.getInstance().notify("ev_catalog_change_pos", catalogPosBean);
                // getVideoBean converts the work info on each call, so this line builds the video
                // bean twice: once for the single flag and once for the file id.
                SeriesVideoReport.reportClick(getContext(), getVideoBean().isSingle(),
                        getVideoBean().getFileId(), "episodes_simple");
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    public void setView(CatalogBean catalogBean) {
        bean = catalogBean;
        // Live entries get the blue background and text colour, others the gray pair. Both
        // branches set both values, so a reused view never keeps the previous style.
        if (bean.isLiving) {
            itemView.setBackgroundResource(R.drawable.bg_blue_catalog_item);
            titleView.setTextColor(Color.parseColor("#2080F7"));
        } else {
            itemView.setBackgroundResource(R.drawable.bg_gray_catalog_item);
            titleView.setTextColor(Color.parseColor("#666C80"));
        }
        // Zero-pads the number to two digits, e.g. seqId 7 with title "Intro" gives "07 Intro";
        // seqId 100 stays "100 Intro".
        titleView.setText(String.format("%02d", catalogBean.seqId) + " " +
                catalogBean.title);
    }
}
