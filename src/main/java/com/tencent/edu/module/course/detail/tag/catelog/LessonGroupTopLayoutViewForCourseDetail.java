/*
 * Header row for a lesson group in the course catalog, inflated from a fixed layout with index and
 * name text, an expand/collapse arrow, and optional "live" and "preview" tags. setLiveState and
 * setSupportPreview each store their flag, show or hide their tag, and then call updateMargins.
 * updateMargins reads both flags to place the tags with negative left margins and to reserve right
 * padding on the name. onClick flips the expanded flag through setExpanded, which only swaps the
 * arrow icon.
 */
package com.tencent.edu.module.course.detail.tag.catelog;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.PixelUtil;

/**
 * 课程目录中的课节分组顶部View
 */
public class LessonGroupTopLayoutViewForCourseDetail extends RelativeLayout {
    private TextView        lessonIndexView;
    private TextView        lessonNameView;
    private ImageView       expandFlagView;
    private View            livingView;
    private View            previewView;
    private boolean         supportPreview;
    private boolean         liveState;
    /**
     * Starts true, so the first onClick switches the arrow to the collapse icon.
     */
    private boolean         expanded = true;

    public LessonGroupTopLayoutViewForCourseDetail(Context context) {
        super(context);
        initView();
    }

    public LessonGroupTopLayoutViewForCourseDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_coursetask_lessongroup_forcoursedetail, this);
        lessonIndexView = (TextView) findViewById(R.id.title_lessonindex);
        lessonNameView = (TextView) findViewById(R.id.title_lessonname);
        expandFlagView = (ImageView) findViewById(R.id.expand_collapse_flag);
        livingView = findViewById(R.id.lesson_group_living);
        previewView = findViewById(R.id.lesson_group_preview);
        setBackgroundColor(Color.WHITE);
        // Fixed 55dp height; AbsListView.LayoutParams is the type a ListView expects for its rows.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                                                  PixelUtil.dp2px(55.0F)));
    }

    // 根据预览、直播标签的显示情况调整标签位置和课节名称的右边距
    private void updateMargins() {
        // All three values are in dp and are converted only when applied.
        int lessonNameMarginRight = 0;
        int previewMarginRight = 0;
        int livingMarginRight = 0;
        if (previewView != null && supportPreview) {
            ViewGroup.MarginLayoutParams previewParams = (ViewGroup.MarginLayoutParams) previewView.getLayoutParams();
            // Pulls the preview tag 52dp to the left and reserves 30dp for it.
            previewParams.leftMargin = -PixelUtil.dp2px(52);
            previewMarginRight = 30;
            previewView.setLayoutParams(previewParams);
        }
        if (livingView != null && liveState) {
            ViewGroup.MarginLayoutParams livingParams = (ViewGroup.MarginLayoutParams) livingView.getLayoutParams();
            // Traced: with live only, the tag margin is -(48+22)=-70dp and 48dp is reserved; with
            // preview too, it is -(48+30+6+22)=-106dp and 54dp is reserved.
            int totalRight = 48;
            if (previewMarginRight > 0) {
                totalRight += previewMarginRight + 6;
            }
            livingParams.leftMargin = -PixelUtil.dp2px(totalRight + 22);
            livingView.setLayoutParams(livingParams);
            totalRight = 48;
            if (previewMarginRight > 0) {
                totalRight += 6;
            }
            livingMarginRight = totalRight;
        }

        if (lessonNameView != null) {
            lessonNameMarginRight = previewMarginRight + livingMarginRight;
            // The 6dp gap is added only when a tag is shown, so with none visible the padding goes
            // back to 0. With both tags, the padding is 30+54+6=90dp.
            if (lessonNameMarginRight != 0) {
                lessonNameMarginRight += 6;
            }
            // Only the right padding changes; the other paddings are kept as they are.
            lessonNameView.setPadding(
                    lessonNameView.getPaddingLeft(),
                    lessonNameView.getPaddingTop(),
                    PixelUtil.dp2px(lessonNameMarginRight),
                    lessonNameView.getPaddingBottom());
        }
    }

    public void enableLessonIndexTitle(boolean enable) {
        lessonIndexView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void onClick() {
        setExpanded(!expanded);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setExpanded(boolean isExpanded) {
        expanded = isExpanded;
        if (expandFlagView != null) {
            expandFlagView.setImageResource(isExpanded ? R.drawable.cataloglist_expand : R.drawable.cataloglist_collapse);
        }
    }

    public void setLessonIndexTitle(String title) {
        lessonIndexView.setText(title);
    }

    public void setLessonNameTitle(String title) {
        lessonNameView.setText(title);
    }

    /**
     * 直播时显示直播标签
     */
    public void setLiveState(boolean live) {
        liveState = live;
        // Both setters skip a tag the layout does not provide but still recompute the margins.
        if(livingView != null) {
            livingView.setVisibility(live ? VISIBLE : GONE);
        }
        // The flag must be stored first because updateMargins reads it; each call recomputes the
        // spacing for both tags.
        updateMargins();
    }

    /**
     * 显示“预览”标签
     */
    public void setSupportPreview(boolean supportPreview) {
        this.supportPreview = supportPreview;
        if (previewView != null) {
            previewView.setVisibility(supportPreview ? VISIBLE : GONE);
        }
        updateMargins();
    }

}
