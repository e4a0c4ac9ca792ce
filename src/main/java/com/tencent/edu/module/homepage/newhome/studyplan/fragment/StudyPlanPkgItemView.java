package com.tencent.edu.module.homepage.newhome.studyplan.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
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
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

/**
 * 学习计划中的套餐item的view
 */
public class StudyPlanPkgItemView implements StudyPlanBaseItemView {
    /**
     * Only these two values pick a layout in the two-argument constructor: free uses the free
     * package layout, pay uses the pay package layout.
     */
    public static final int TYPE_FREE = 1;
    public static final int TYPE_PAY = 2;

    private View rootView;
    private ImageView coverImage;
    private TextView nameText;
    private TextView numText;
    private GifImageViewExt livingGif;
    private TextView tipsText;
    private ImageView playIcon;
    /**
     * Captured before anything recolors the text, so setView can undo the green "新报名" color when a
     * reused view is bound to another entity.
     */
    private ColorStateList defaultNumColor;

    /**
     * 显示选项
     */
    private DisplayImageOptions displayOptions;
    /**
     * Set only by the two-argument constructor; the one-argument constructor leaves it at 0.
     */
    private int type;

    /**
     * Always inflates the free layout and rounds cover corners by 3dp, while the two-argument
     * constructor uses 4dp.
     */
    public StudyPlanPkgItemView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        rootView = inflater.inflate(R.layout.item_studyplan_free_package_view, parent, false);
        coverImage = rootView.findViewById(R.id.item_study_plan_package_img);
        nameText = rootView.findViewById(R.id.item_study_plan_package_name_txt);
        playIcon = rootView.findViewById(R.id.item_study_plan_package_play_img);
        livingGif = rootView.findViewById(R.id.item_study_plan_package_living);
        tipsText = rootView.findViewById(R.id.item_study_plan_package_tips_txt);
        numText = rootView.findViewById(R.id.item_study_plan_package_num_txt);
        // Read straight after inflation, so it holds the color defined in the layout XML.
        defaultNumColor = numText.getTextColors();

        displayOptions = BitmapDisplayOptionMgr.getRoundOptions(R.drawable.default_cover, PixelUtil.dp2px(3.0f));
    }

    public StudyPlanPkgItemView(ViewGroup parent, int type) {
        this.type = type;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (type == TYPE_FREE) {
            rootView = inflater.inflate(R.layout.item_studyplan_free_package_view, parent, false);
        } else if (type == TYPE_PAY) {
            rootView = inflater.inflate(R.layout.item_studyplan_pay_package_view, parent, false);
        }
        coverImage = rootView.findViewById(R.id.item_study_plan_package_img);
        nameText = rootView.findViewById(R.id.item_study_plan_package_name_txt);
        playIcon = rootView.findViewById(R.id.item_study_plan_package_play_img);
        livingGif = rootView.findViewById(R.id.item_study_plan_package_living);
        tipsText = rootView.findViewById(R.id.item_study_plan_package_tips_txt);
        numText = rootView.findViewById(R.id.item_study_plan_package_num_txt);
        defaultNumColor = numText.getTextColors();

        displayOptions = BitmapDisplayOptionMgr.getRoundOptions(R.drawable.default_cover, PixelUtil.dp2px(4.0f));
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setView(StudyPlanBaseEntity entity) {
        // Entities of other kinds are ignored, and the views keep whatever they showed before.
        if (!(entity instanceof StudyPlanPkgEntity)) {
            return;
        }

        StudyPlanPkgEntity pkgEntity = (StudyPlanPkgEntity) entity;
        if (!pkgEntity.coverUrl.startsWith("http")) {
            pkgEntity.coverUrl = "http:" + pkgEntity.coverUrl;
        }
        ImageLoaderProxy.displayImage(pkgEntity.coverUrl, coverImage, displayOptions);
        nameText.setText(pkgEntity.packageName);
        // 报名状态为2时显示“新报名”，否则显示课程数量
        if (entity.applyState == 2) {
            numText.setVisibility(View.VISIBLE);
            numText.setText("新报名");
            numText.setTextColor(rootView.getContext().getResources().getColor(R.color.brand_color_green));
        } else {
            numText.setVisibility(View.VISIBLE);
            numText.setText("课程数量：" + pkgEntity.courseCount);
            // Needed because this view may last have shown a "新报名" item in green.
            numText.setTextColor(defaultNumColor);
        }

        // 套餐下有正在直播的课程
        if (pkgEntity.liveState == 1 && pkgEntity.liveCount > 0) {
            showLivingCount(pkgEntity.liveCount);
            return;
        }

        // 套餐下有今日直播的课程
        if (pkgEntity.liveState == 2 && pkgEntity.liveCount > 0) {
            showTodayLiving(pkgEntity.liveCount);
            return;
        }

        // 没有直播的情况，提示上次学到或者开始学习第一节对应的课程
        if (!TextUtils.isEmpty(pkgEntity.lastLearn)) {
            showLastLearn(pkgEntity.lastLearn);
        } else if (!TextUtils.isEmpty(pkgEntity.nextLearn)) {
            showStartLearn(pkgEntity.nextLearn);
        } else {
            hideStatus();
        }
    }

    /**
     * 隐藏所有学情状态
     */
    private void hideStatus() {
        // Clears all three status indicators, so the row shows no status line.
        playIcon.setVisibility(View.GONE);
        tipsText.setVisibility(View.GONE);
        toggleLivingGif(false);
    }

    /**
     * 显示上次学到的内容
     */
    private void showLastLearn(String lastLearn) {
        playIcon.setVisibility(View.GONE);
        // Last-learn and start-learn both use the same grey, and restore it after the blue used by
        // the live states.
        tipsText.setTextColor(Color.parseColor("#ff82919E"));
        tipsText.setVisibility(View.VISIBLE);
        toggleLivingGif(false);
        tipsText.setText("上次学到：" + lastLearn);
    }

    /**
     * 显示开始学习的内容
     */
    private void showStartLearn(String nextLearn) {
        playIcon.setVisibility(View.GONE);
        tipsText.setTextColor(Color.parseColor("#ff82919E"));
        tipsText.setVisibility(View.VISIBLE);
        toggleLivingGif(false);
        tipsText.setText("开始学习：" + nextLearn);
    }

    /**
     * 显示今日直播
     */
    private void showTodayLiving(int liveCount) {
        // Live today uses the static blue icon rather than the animated GIF, e.g. liveCount 3
        // gives "3门课程今日直播".
        playIcon.setVisibility(View.VISIBLE);
        playIcon.setImageResource(R.drawable.icon_studyplan_live_blue);
        toggleLivingGif(false);
        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText(String.valueOf(liveCount) + "门课程今日直播");
        tipsText.setTextColor(Color.parseColor("#009EEF"));
    }

    /**
     * 显示直播中
     */
    private void showLivingCount(int livingCount) {
        // Living now swaps the play icon for the animated GIF, e.g. livingCount 2 gives
        // "2门课程正在直播".
        playIcon.setVisibility(View.GONE);
        toggleLivingGif(true);
        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText(String.valueOf(livingCount) + "门课程正在直播");
        tipsText.setTextColor(Color.parseColor("#009EEF"));
    }

    /**
     * 切换直播gif
     *
     * @param state true, 显示直播gif，false，关闭并清理资源
     */
    private void toggleLivingGif(boolean state) {
        // Showing calls initGif on every call, even if the GIF is already visible.
        if (state) {
            livingGif.setVisibility(View.VISIBLE);
            livingGif.initGif(R.raw.cataloglist_living);
        } else {
            // The GIF is destroyed only while it is visible, so the repeated hide calls from the
            // other status helpers release it just once. After that it stays GONE until a living
            // state shows it again.
            if (livingGif.getVisibility() == View.VISIBLE) {
                livingGif.destroy();
                livingGif.setVisibility(View.GONE);
            }
        }
    }
}
