/*
 * Header strip above the regular catalog that summarises how many live, video, material and exam
 * items a course has. initViews inflates four text views and sets a white background with 15dp
 * vertical padding. setInfo then shows each count above zero as an icon plus a label and hides the
 * rest. When there is nothing to count, it hides the whole strip.
 */
package com.tencent.edu.module.course.detail.tag.catelog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.PixelUtil;

import java.util.Locale;

/**
 * 课程目录head部分展示课程资源统计信息继承自RelativeLayout
 */

public class CourseCatalogSummaryLayout extends RelativeLayout{

    private TextView liveText;
    private TextView vodText;
    private TextView materialText;
    private TextView examText;

    public CourseCatalogSummaryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CourseCatalogSummaryLayout(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_course_catalog_head,this);
        liveText = (TextView)findViewById(R.id.mode_1);
        vodText = (TextView)findViewById(R.id.mode_2);
        materialText = (TextView)findViewById(R.id.mode_3);
        examText = (TextView)findViewById(R.id.mode_4);
        setBackgroundColor(Color.WHITE);

        setPadding(0, PixelUtil.dp2px(15), 0, PixelUtil.dp2px(15));
    }

    public void setInfo(CourseDetailContentsLayoutView.TaskSummaryInfo info) {
        // A null summary, or one with no positive count, hides the whole layout; this is the only
        // place the layout's own visibility changes.
        if (null == info || info.examCount <= 0 && info.liveCount <= 0 && info.vodCount <= 0 && info.materialCount <= 0) {
            setVisibility(GONE);
            return;
        }

        if (info.liveCount > 0) {
            // The trailing spaces separate this label from the next, and the exam label has none
            // because it comes last. A live count of 3 gives "直播(3)" followed by the spaces.
            String liveStr = String.format(Locale.getDefault(), "直播(%d)     ", info.liveCount);
            setModeText(liveText, liveStr, R.drawable.cataloglist_live_normal);
        } else {
            liveText.setVisibility(GONE);
        }

        if (info.vodCount > 0) {
            String vodStr = String.format(Locale.getDefault(), "视频(%d)     ", info.vodCount);
            setModeText(vodText, vodStr, R.drawable.cataloglist_vod_normal);
        } else {
            vodText.setVisibility(GONE);
        }

        if (info.materialCount > 0) {
            String materialStr = String.format(Locale.getDefault(), "资料(%d)     ", info.materialCount);
            setModeText(materialText, materialStr, R.drawable.cataloglist_material_normal);
        } else {
            materialText.setVisibility(GONE);
        }

        if (info.examCount > 0) {
            String examStr = String.format(Locale.getDefault(), "习题(%d)", info.examCount);
            setModeText(examText, examStr, R.drawable.cataloglist_exam_normal);
        } else {
            examText.setVisibility(GONE);
        }
    }

    private void setModeText(TextView view, String text, int res)  {
        Drawable drawable = getResources().getDrawable(res);
        // setCompoundDrawables draws with the drawable's own bounds, and an unbounded drawable has
        // zero size, so the bounds are fixed to a 16dp square here.
        drawable.setBounds(0, 0, PixelUtil.dp2px(16), PixelUtil.dp2px(16));
        view.setCompoundDrawables(drawable, null, null, null);
        view.setText(text);
        view.setVisibility(VISIBLE);
    }
}
