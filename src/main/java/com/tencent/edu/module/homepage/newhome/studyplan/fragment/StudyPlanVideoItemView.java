/*
 * Binds one work entity to a list row inflated from a single layout. The constructor caches the
 * child views and the progress text's original colors. setView loads the cover, then fills the
 * name, a last-learned or start-learning line chosen by work type and progress, a percentage or
 * "已学完" label, the duration, and an episode count that is shown only for multi-resource works.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.fragment;

import android.content.res.ColorStateList;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.TimeUtil;

/**
 * 学习计划中item的view
 */
public class StudyPlanVideoItemView implements StudyPlanBaseItemView {

    private View rootView;
    private ImageView coverImage;
    private TextView durationText;
    private TextView seriesNumText;
    private TextView nameText;
    private TextView locationText; // 上次学到
    private TextView progressText; // 已学的百分比
    private LinearLayout seriesNumsLayout;
    private DisplayImageOptions displayOptions;
    /**
     * Kept so setView can restore the layout's colors after a finished work turned the label grey
     * on a reused row.
     */
    private ColorStateList progressTextColors;
    public StudyPlanVideoItemView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        rootView = inflater.inflate(R.layout.item_studyplan_free_video_view, parent, false);
        coverImage = rootView.findViewById(R.id.item_study_plan_video_image);
        durationText = rootView.findViewById(R.id.item_duration);
        seriesNumText = rootView.findViewById(R.id.item_series_num);
        nameText = rootView.findViewById(R.id.item_study_plan_video_name_txt);
        progressText = rootView.findViewById(R.id.studyplan_video_progress);
        progressTextColors = progressText.getTextColors();
        locationText = rootView.findViewById(R.id.studyplan_video_location);
        seriesNumsLayout = (LinearLayout) rootView.findViewById(R.id.ll_series_nums_part);

        displayOptions = BitmapDisplayOptionMgr.getRoundOptions(R.drawable.default_cover, PixelUtil.dp2px(4.0f));
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setView(StudyPlanBaseEntity entity) {
        // Entities of other kinds are ignored and leave the row unchanged.
        if (!(entity instanceof StudyPlanVideoEntity)) {
            return;
        }

        StudyPlanVideoEntity courseEntity = (StudyPlanVideoEntity) entity;
        // Adds "http:" to scheme-relative cover addresses and writes the result back into the
        // entity, so binding it again does not add a second prefix.
        if (!courseEntity.coverUrl.startsWith("http")) {
            courseEntity.coverUrl = "http:" + courseEntity.coverUrl;
        }
        ImageLoaderProxy.displayImage(courseEntity.coverUrl, coverImage, displayOptions);
        nameText.setText(courseEntity.workName);

        // Work type 0 repeats the work name. Other types show the latest resource with a two-digit
        // sequence number, e.g. seq 3 named "Intro" gives "上次学到：03 Intro". A progress of 0
        // switches the prefix to "开始学习".
        if (courseEntity.workType==0){
            locationText.setText("上次学到："+ courseEntity.workName);
        }else{
            if (courseEntity.studyProgress>0){
                locationText.setText(String.format("上次学到：%02d %s",courseEntity.latestResSeqId,courseEntity.latestResName));
            }else{
                locationText.setText(String.format("开始学习：%02d %s",courseEntity.latestResSeqId,courseEntity.latestResName));
            }
        }

        // 显示作品的已学百分比
        long progress = courseEntity.studyProgress;
        // 100 or more counts as finished.
        if (progress >= 100) {
            progressText.setText("已学完");
            progressText.setTextColor(rootView.getResources().getColor(R.color.brand_text_tips_color));
        } else {
            progressText.setTextColor(progressTextColors);
            // "%%" prints a literal percent sign, e.g. progress 45 gives "已学 45%". The span then
            // colors only the first two characters, "已学".
            String progressStr = String.format("已学 %d%%", progress);
            SpannableString spannableString = new SpannableString(progressStr);
            spannableString.setSpan(new ForegroundColorSpan(rootView.getResources().getColor(R.color.brand_text_tips_color)), 0, 2
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            progressText.setText(spannableString);
        }
        // 显示时间长度
        durationText.setText(TimeUtil.covertTimeFormat(courseEntity.resLength));

        // 如果章节数大于1，需要显示章节信息
        if (courseEntity.resCount > 1) {
            seriesNumsLayout.setVisibility(View.VISIBLE);
            seriesNumText.setText(String.valueOf(courseEntity.resCount));
        } else {
            seriesNumsLayout.setVisibility(View.GONE);
        }
    }
}
