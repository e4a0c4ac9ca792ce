/*
 * Binds a StudyPlanCourseEntity into a free or paid course row. setView fixes up and loads the
 * cover, resets the name color, and picks exactly one status presenter for the tips line, play
 * icon and living GIF, based on the live and study fields. It then fills the progress label. Every
 * presenter sets the visibility of each status widget, so a reused row never keeps a stale state.
 * The constructors cache the layout's default text colors so that later recoloring can be undone
 * on the next bind.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.fragment;

import android.content.res.ColorStateList;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.widget.VerticalImageSpan;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;
import com.tencent.edu.utils.EduLog;

public class StudyPlanCourseItemView implements StudyPlanBaseItemView {

    private static final int VIEW_TYPE_FREE = 1;
    private static final int VIEW_TYPE_PAY = 2;
    private int viewType;
    private View rootView;
    private ImageView coverImage;
    private TextView nameText;
    private ImageView playIcon;
    private GifImageViewExt livingGif;
    private TextView tipsText;
    private TextView completeDegreeText;
    private DisplayImageOptions displayOptions;
    private ColorStateList nameTextColors;
    private ColorStateList completeDegreeTextColors;

    /**
     * viewType 1 inflates the free layout and 2 the paid one. Any other value leaves rootView
     * null, and the lookups below throw.
     */
    public StudyPlanCourseItemView(ViewGroup parent, int viewType) {
        this.viewType = viewType;
        if (viewType == VIEW_TYPE_FREE) {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_studyplan_free_course_view, parent, false);
        } else if (viewType == VIEW_TYPE_PAY) {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_studyplan_pay_course_view, parent, false);
        }
        coverImage = rootView.findViewById(R.id.item_study_plan_course_imgv);
        nameText = rootView.findViewById(R.id.item_study_plan_course_name_txt);
        completeDegreeText = rootView.findViewById(R.id.item_study_plan_course_complement_degree);
        playIcon = rootView.findViewById(R.id.item_study_plan_course_play_imgv);
        livingGif = rootView.findViewById(R.id.item_study_plan_course_living);
        tipsText = rootView.findViewById(R.id.item_study_plan_course_tips_txt);
        displayOptions = BitmapDisplayOptionMgr.getRoundOptions(R.drawable.default_cover, PixelUtil.dp2px(4));
        // These default colors are restored at bind time after showFinishedState or updateProgress
        // has recolored the texts.
        nameTextColors = nameText.getTextColors();
        completeDegreeTextColors = completeDegreeText.getTextColors();
    }

    /**
     * Always inflates the free layout, and leaves viewType unset.
     */
    public StudyPlanCourseItemView(ViewGroup parent) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_studyplan_free_course_view, parent, false);
        coverImage = rootView.findViewById(R.id.item_study_plan_course_imgv);
        nameText = rootView.findViewById(R.id.item_study_plan_course_name_txt);
        completeDegreeText = rootView.findViewById(R.id.item_study_plan_course_complement_degree);
        playIcon = rootView.findViewById(R.id.item_study_plan_course_play_imgv);
        livingGif = rootView.findViewById(R.id.item_study_plan_course_living);
        tipsText = rootView.findViewById(R.id.item_study_plan_course_tips_txt);
        displayOptions = BitmapDisplayOptionMgr.getRoundOptions(R.drawable.default_cover, PixelUtil.dp2px(4));
        nameTextColors = nameText.getTextColors();
        completeDegreeTextColors = completeDegreeText.getTextColors();
    }

    /**
     * Fallback when there is nothing to show. It hides the icon, tips and GIF but leaves the
     * progress label untouched.
     */
    private void clearStatus() {
        playIcon.setVisibility(View.GONE);
        tipsText.setVisibility(View.GONE);
        setLivingGifVisible(false);
    }

    /**
     * Greys both the name and the tips; setView restores the name color on the next bind.
     */
    private void showFinishedState() {
        nameText.setTextColor(rootView.getContext().getResources().getColor(R.color.brand_text_tips_color));

        playIcon.setVisibility(View.GONE);
        setLivingGifVisible(false);

        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText(MiscUtils.getString(R.string.detail_finish_class));
        tipsText.setTextColor(rootView.getContext().getResources().getColor(R.color.brand_text_tips_color));
    }

    /**
     * For bit courses, the first three characters ("bit") are covered by the school icon span, so
     * "Math" displays as the icon followed by " Math".
     */
    private void setCourseName(boolean isBit, String courseName) {
        if (isBit) {
            setTextWithVerticalIcon(nameText, "bit " + courseName, R.drawable.icon_txt_school, 0, 3);
        } else {
            nameText.setText(courseName);
        }
    }

    private void showLastStudied(int state, String subTitle) {
        playIcon.setVisibility(View.GONE);
        tipsText.setTextColor(rootView.getContext().getResources().getColor(R.color.brand_text_tips_color));
        tipsText.setVisibility(View.VISIBLE);
        setLivingGifVisible(false);
        tipsText.setText("上次学到：" + subTitle);
    }

    private void updateProgress(StudyPlanBaseEntity baseEntity) {
        // Worked examples: 4501 gives ceil(45.01) = 46% and 1 gives 1%, while 0 or below shows 0%.
        // The 10000 branch leaves the label's visibility as it was.
        if (baseEntity.progress == 10000) {
            completeDegreeText.setText(rootView.getResources().getString(R.string.has_finished));
            completeDegreeText.setTextColor(rootView.getResources().getColor(R.color.brand_text_tips_color));
        } else {
            completeDegreeText.setVisibility(View.VISIBLE);
            completeDegreeText.setTextColor(completeDegreeTextColors);
            String progressDesc;
            if (baseEntity.progress <= 0) {
                progressDesc = "已学 0%";
            } else {
                //进度以万分比表示，向上取整为百分比
                progressDesc = "已学 " + (int) Math.ceil(baseEntity.progress / 100.0) + "%";
            }
            SpannableString spannableString = new SpannableString(progressDesc);
            // Span 0 to 2 covers the two-character prefix and tints it with the tips color, while
            // the number keeps the default color.
            spannableString.setSpan(new ForegroundColorSpan(rootView.getResources().getColor(R.color.brand_text_tips_color)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            completeDegreeText.setText(spannableString);
        }
    }

    private void showLiveInProgress(String subTitle) {
        playIcon.setVisibility(View.GONE);
        setLivingGifVisible(true);
        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText("直播中：" + subTitle);
        tipsText.setTextColor(rootView.getContext().getResources().getColor(R.color.brand_color));
    }

    /**
     * When DateUtil.isDayForOne(nextLiveTime, 1) holds, the text names tomorrow with only HH:mm.
     * Otherwise it shows MM-dd HH:mm.
     */
    private void showNextLive(long nextLiveTime) {
        playIcon.setVisibility(View.VISIBLE);
        playIcon.setImageResource(R.drawable.icon_studyplan_live_gray);
        String timeStr = DateUtil.isDayForOne(nextLiveTime,
                1) ? "下次直播：明天" + DateUtil.formatTime(nextLiveTime, "HH:mm") : "下次直播：" + DateUtil.formatTime(nextLiveTime, "MM-dd HH:mm");
        tipsText.setText(timeStr);

        tipsText.setVisibility(View.VISIBLE);
        setLivingGifVisible(false);
        tipsText.setTextColor(rootView.getContext().getResources().getColor(R.color.brand_text_tips_color));
    }

    private void showLiveNow() {
        playIcon.setVisibility(View.GONE);
        setLivingGifVisible(true);
        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText("直播中");
        tipsText.setTextColor(rootView.getContext().getResources().getColor(R.color.brand_color));
    }

    private void showStartLearning(int state, String subTitle) {
        playIcon.setVisibility(View.GONE);
        tipsText.setTextColor(rootView.getContext().getResources().getColor(R.color.brand_text_tips_color));
        tipsText.setVisibility(View.VISIBLE);
        setLivingGifVisible(false);
        tipsText.setText("开始学习：" + subTitle);
    }

    /**
     * Does nothing, leaving the old text in place, when tv is null or text is empty. Otherwise the
     * icon span covers characters start through end - 1.
     */
    private void setTextWithVerticalIcon(TextView tv, String text, int iconResId, int start, int end) {
        if (tv == null || TextUtils.isEmpty(text)) {
            return;
        }
        VerticalImageSpan imageSpan = new VerticalImageSpan(tv.getContext(), iconResId);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    /**
     * Unlike showNextLive, this uses the blue icon and the brand color, with the time shown as
     * HH:mm only.
     */
    private void showTodayLive(long nextLiveTime, String subTitle) {
        playIcon.setVisibility(View.VISIBLE);
        playIcon.setImageResource(R.drawable.icon_studyplan_live_blue);
        tipsText.setText("今日" + DateUtil.formatTime(nextLiveTime, "HH:mm") + "直播：" + subTitle);

        setLivingGifVisible(false);
        tipsText.setVisibility(View.VISIBLE);
        tipsText.setTextColor(rootView.getContext().getResources().getColor(R.color.brand_color));
    }

    /**
     * Showing calls initGif every time. Hiding calls destroy before GONE, so each later show
     * starts again from initGif.
     */
    private void setLivingGifVisible(boolean visible) {
        if (visible) {
            livingGif.setVisibility(View.VISIBLE);
            livingGif.initGif(R.raw.cataloglist_living);
        } else {
            livingGif.destroy();
            livingGif.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setView(StudyPlanBaseEntity baseEntity) {
        if (!(baseEntity instanceof StudyPlanCourseEntity)) {
            return;
        }
        StudyPlanCourseEntity entity = (StudyPlanCourseEntity) baseEntity;
        if (!entity.coverUrl.startsWith("http")) {
            entity.coverUrl = "http:" + entity.coverUrl;
        }
        ImageLoaderProxy.displayImage(entity.coverUrl, coverImage, displayOptions);
        // Restores the default name color, since showFinishedState may have greyed it during an
        // earlier bind of this row.
        nameText.setTextColor(nameTextColors);
        setCourseName(entity.isBit, entity.courseName);
        // liveState and applyState are read from StudyPlanBaseEntity. The branches are tested in
        // order, so liveState 1 takes precedence over liveType 2. The next-live case applies only
        // to courseKind 1 with a positive nextLiveTime. Under liveState 1, isFinished selects the
        // plain live label instead of the one with the subtitle.
        if (entity.liveState == 1) {
            if (entity.isFinished) {
                showLiveNow();
            } else {
                showLiveInProgress(entity.subTitle);
            }
        } else if (entity.liveType == 2) {
            showTodayLive(entity.nextLiveTime, entity.subTitle);
        } else {
            if (entity.courseKind == 1 && entity.nextLiveTime > 0) {
                if (entity.isFinished) {
                    showFinishedState();
                } else {
                    showNextLive(entity.nextLiveTime);
                }
            } else {
                // Without a last study time, a non-empty subTitle shows the start prompt and an
                // empty one clears the status row.
                if (entity.lastStudyTime > 0) {
                    showLastStudied(entity.state, entity.subTitle);
                } else {
                    if (!TextUtils.isEmpty(entity.subTitle)) {
                        showStartLearning(entity.state, entity.subTitle);
                    } else {
                        clearStatus();
                    }
                }
            }
        }
        EduLog.d("applyState", "" + baseEntity.applyState);
        // applyState 2 shows the new-enrolment label instead of progress.
        if (entity.applyState == 2) {
            completeDegreeText.setText("新报名");
            completeDegreeText.setTextColor(rootView.getContext().getResources().getColor(R.color.brand_color_green));
        } else {
            updateProgress(baseEntity);
        }
    }
}
