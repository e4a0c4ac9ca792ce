/*
 * Inflates one course card and fills it from a CourseEntity; it is not a View itself, and getView
 * hands its root to the ViewHolder. setView normalizes the cover URL, loads the cover with
 * rounded-corner options, sets the name, then shows either the live state or the lesson count.
 * Each of the two states sets the play icon, the GIF and the tips text, so a recycled card keeps
 * nothing from its previous course.
 */
package com.tencent.edu.module.login;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.widget.VerticalImageSpan;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

public class CourseItemView {

    private static final String TAG = "CourseItemView";
    private ImageView coverView;
    private ImageView playIconView;
    private GifImageViewExt livingView;
    private ImageView badgeView;
    private TextView nameView;
    private TextView subtitleView;
    private TextView tipsView;
    private View rootView;
    private DisplayImageOptions coverOptions;
    private ColorStateList tipsDefaultColors;

    public CourseItemView(ViewGroup parent) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_view, parent, false);
        coverView = rootView.findViewById(R.id.item_study_plan_course_imgv);
        nameView = rootView.findViewById(R.id.item_study_plan_course_name_txt);
        playIconView = rootView.findViewById(R.id.item_study_plan_course_play_imgv);
        livingView = rootView.findViewById(R.id.item_study_plan_course_living);
        tipsView = rootView.findViewById(R.id.item_study_plan_course_tips_txt);
        // The default colors are saved so showLessonCount can restore them after showLivingState
        // has recolored the text.
        tipsDefaultColors = tipsView.getTextColors();
        // Cover images get corners rounded to 4dp, with default_cover as the placeholder.
        coverOptions = BitmapDisplayOptionMgr.getRoundOptions(R.drawable.default_cover, PixelUtil.dp2px(4.0f));
    }

    /**
     * When abroad is true the name is prefixed and an icon span is drawn over characters 0 to 3,
     * which are the three letters of the prefix, with the space left visible.
     */
    private void setCourseName(boolean abroad, String name) {
        if (abroad) {
            name = "bit " + name;
            setSpanText(nameView, name, R.drawable.icon_txt_school, 0, 3);
        } else {
            nameView.setText(name);
        }
    }

    /**
     * Shows the play icon and a count text; for example, 12 gives the text built from 12 below, in
     * the default color.
     */
    private void showLessonCount(int count) {
        playIconView.setVisibility(View.VISIBLE);
        setLivingVisible(false);
        tipsView.setVisibility(View.VISIBLE);
        tipsView.setTextColor(tipsDefaultColors);
        String text = "共" + count + "节";
        tipsView.setText(text);
    }

    /**
     * Hides the play icon, starts the live GIF and colors the tips text with a fixed color.
     */
    private void showLivingState() {
        playIconView.setVisibility(View.GONE);
        setLivingVisible(true);
        tipsView.setVisibility(View.VISIBLE);
        tipsView.setText("直播中");
        tipsView.setTextColor(Color.parseColor("#009EEF"));
    }

    /**
     * Does nothing when the view is null or the text is empty.
     */
    private void setSpanText(TextView targetTxt, String str, int resId, int start, int end) {
        if (targetTxt != null && !TextUtils.isEmpty(str)) {
            VerticalImageSpan imgSpan = new VerticalImageSpan(targetTxt.getContext(), resId);
            SpannableString spanText = new SpannableString(str);
            spanText.setSpan(imgSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            targetTxt.setText(spanText);
        }
    }

    /**
     * The GIF is loaded only when shown and destroyed when hidden.
     */
    private void setLivingVisible(boolean isLiving) {
        if (isLiving) {
            livingView.setVisibility(View.VISIBLE);
            livingView.initGif(R.raw.cataloglist_living);
        } else {
            livingView.destroy();
            livingView.setVisibility(View.GONE);
        }
    }

    public View getView() {
        return rootView;
    }

    public void setView(CourseEntity course) {
        LogUtils.i(TAG, course.toString());
        if (course == null) {
            return;
        }
        if (course.cover_url != null && !course.cover_url.startsWith("http")) {
            course.cover_url = "http:" + course.cover_url;
        }
        ImageLoaderProxy.displayImage(course.cover_url, coverView, coverOptions);
        setCourseName(false, course.name);
        // A transcode_flag of 1 selects the live state; every other value shows the lesson count.
        if (course.transcode_flag == 1) {
            showLivingState();
        } else {
            showLessonCount(course.subcourse_count);
        }
    }
}
