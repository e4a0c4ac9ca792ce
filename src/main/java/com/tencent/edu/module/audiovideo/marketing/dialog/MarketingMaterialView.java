/*
 * Renders one free course material card on the live marketing shelf, showing a cover, a title and
 * the remaining count. setView binds a CourseMaterialDTO and installs a click listener that runs
 * onMaterialClick and then the optional callback. onMaterialClick sends a bubble event and a
 * material click report, then asks LiveConnectUtil to request a contact for the material's course,
 * agency and term.
 */
package com.tencent.edu.module.audiovideo.marketing.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.audiovideo.connect.controller.BubbleEventReport;
import com.tencent.edu.module.audiovideo.connect.controller.LiveConnectUtil;
import com.tencent.edu.module.audiovideo.marketing.entity.LiveCartEntity;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;

public class MarketingMaterialView extends RelativeLayout {

    private static final String LOG_TAG = MarketingMaterialView.class.getName();

    private TextView titleView;
    private TextView descView;
    private ImageView coverView;
    private View cutOffRuleView;
    private int sourceFlag = -1;

    public MarketingMaterialView(Context context) {
        super(context);
        initViews(context);
    }

    public MarketingMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_live_welfare_material, this);
        // The layout is inflated with this view as root, so these lookups search its own children.
        coverView = findViewById(R.id.welfare_material_iv);
        titleView = findViewById(R.id.welfare_material_title);
        descView = findViewById(R.id.welfare_material_desc);
        cutOffRuleView = findViewById(R.id.welfare_cut_off_rule);
    }

    private void onMaterialClick(@NonNull LiveCartEntity.CourseMaterialDTO courseMaterialDTO, boolean enterVideo) {
        // Without request info there are no ids to report or contact with, so the tap does
        // nothing.
        if (null == courseMaterialDTO.requestInfo) {
            return;
        }
        // An empty termId skips only the bubble event; the click report and the contact request
        // below still run.
        if (!TextUtils.isEmpty(courseMaterialDTO.requestInfo.termId)) {
            BubbleEventReport.reportEvent(MiscUtils.parseLong(courseMaterialDTO.requestInfo.termId, 0L), 2, "");
        }
        EduAVActionReport.reportCartMaterialClick(AppRunTime.getApplicationContext(), courseMaterialDTO.requestInfo);
        // enterVideo is the clickEnterEvent flag captured when setView ran.
        LiveConnectUtil.reqContactAndShow(courseMaterialDTO.requestInfo.courseId, courseMaterialDTO.requestInfo.agencyId, 2, 21, "",
                enterVideo,
                courseMaterialDTO.requestInfo.termId);
    }

    public void reportExposure(int position) {
    }

    public void setFlag(int flag) {
        this.sourceFlag = flag;
    }

    public void setView(LiveCartEntity.CourseMaterialDTO courseMaterialDTO, boolean clickEnterEvent, int pos,
                        MarketingCallback callback, boolean isCut) {
        // A null DTO returns before anything is bound, so the view keeps its previous content and
        // click listener.
        if (null == courseMaterialDTO) {
            return;
        }
        ImageLoaderProxy.displayImage(courseMaterialDTO.pictureUrl, coverView,
                BitmapDisplayOptionMgr.getRoundOptions(R.drawable.default_cover, PixelUtil.dp2px(6.0f)));
        titleView.setText(courseMaterialDTO.content);
        // INVISIBLE keeps the rule's space, so the card height does not change when it is the last
        // card.
        if (isCut) {
            cutOffRuleView.setVisibility(INVISIBLE);
        } else {
            cutOffRuleView.setVisibility(VISIBLE);
        }
        // The count is formatted with %s, so a remainingNum of 5 shows "剩余5份".
        descView.setText(String.format("剩余%s份", courseMaterialDTO.remainingNum));
        // This replaces any earlier listener, so the lambda always uses the DTO, flag and callback
        // from the latest bind.
        setOnClickListener(v -> {
            onMaterialClick(courseMaterialDTO, clickEnterEvent);
            if (callback != null) {
                callback.click();
            }
        });
    }

}
