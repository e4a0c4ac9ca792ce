/*
 * Shows the overlay that appears when a course video's preview ends: cover image, course name,
 * price, a buy button and a replay or play-next control, plus the top bar's back, share and
 * favorite buttons. The overlay lives in a ViewStub that is inflated on the first showPreviewView
 * call. Before that call, hidePreviewView does nothing and isPreviewViewShow reports false. Every
 * click, on the overlay or the top bar, is passed to the ICallback given to the constructor, which
 * decides what buying, playing, sharing, favoriting or going back means.
 */
package com.tencent.edu.module.course.flutter;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.kernel.report.Report;

public class FCourseDetailVodPreviewView implements View.OnClickListener {
    // 试看结束视图的根布局
    private RelativeLayout previewLayout;
    // 试看视图中的背景图片
    private ImageView coverImage;
    // 顶部操作条的收藏按钮
    private ImageButton favButton;
    // 试看结束视图中课程提示文案控件
    private TextView courseTipsText;
    // 试看结束视图中的课程名称控件
    private TextView courseNameText;
    // 试看结束视图中的课程价格控件
    private TextView coursePriceText;
    // 试看结束视图中的购买按钮
    private Button buyButton;
    // 试看结束视图中的播放控制按钮包括播放，重播，播放下一个视频
    private ImageView playNextImage;
    // 试看结束视图中的文字控件（重复播放|播放下一个视频），根据当前视与未学视频的关系进行切换
    private TextView playNextText;

    /**
     * Host activity; every view here is looked up from its window by ID rather than from a parent
     * view.
     */
    private Activity activity;
    private ICallback mCallback;
    /**
     * Passed by initActionBar to updateFav to pick the favorite icon.
     */
    private boolean landscape;

    public FCourseDetailVodPreviewView(boolean orientation, Activity activity, ICallback callback) {
        this.activity = activity;
        mCallback = callback;
        this.landscape = orientation;
    }

    private void initViews() {
        // previewLayout is set only after inflation, so this guard makes the ViewStub inflate
        // once; a stub that has already been inflated is removed from its parent and cannot be
        // inflated again.
        if (previewLayout != null) {
            return;
        }
        ViewStub previewVs = (ViewStub) activity.findViewById(R.id.course_detail_cover_preview_viewstub);
        previewVs.inflate();

        previewLayout = (RelativeLayout) activity.findViewById(R.id.detail_cover_preview_layout);
        courseTipsText = (TextView) activity.findViewById(R.id.detail_cover_preview_course_tips_txt);
        courseNameText = (TextView) activity.findViewById(R.id.detail_cover_preview_course_name_txt);
        coursePriceText = (TextView) activity.findViewById(R.id.detail_cover_preview_course_price_txt);
        buyButton = (Button) activity.findViewById(R.id.detail_cover_preview_buy_btn);
        // Only the buy button and the play-next text get this listener, and onClick dispatches on
        // their IDs; the play-next image itself has no click handling.
        buyButton.setOnClickListener(this);
        playNextImage = (ImageView) activity.findViewById(R.id.detail_cover_preview_play_next_imgv);
        playNextText = (TextView) activity.findViewById(R.id.detail_cover_preview_play_next_txt);

        // 初始化顶部操作条的返回、收藏、分享按钮
        initActionBar();

        playNextText.setOnClickListener(this);
        coverImage = (ImageView) activity.findViewById(R.id.detail_cover_image);
    }

    public void hidePreviewView() {
        LogUtils.i("CourseDetail", "hidePreviewView");
        // Does nothing before the first showPreviewView, since previewLayout is still null.
        if (isPreviewViewShow()) {
            previewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化action bar
     */
    public void initActionBar() {
        ImageButton back = (ImageButton) activity.findViewById(R.id.detail_cover_back);
        favButton = (ImageButton) activity.findViewById(R.id.detail_cover_btn_fav);
        // updateFav returns early while favButton is null, so the icon is set only once the button
        // has been found on the line above.
        updateFav(landscape);
        ImageButton shareImageButton = (ImageButton) activity.findViewById(R.id.detail_cover_btn_share);
        back.setOnClickListener(view -> {
            if (mCallback != null) {
                mCallback.onBackClick();
            }
        });
        shareImageButton.setOnClickListener(view -> {
            if (mCallback != null) {
                mCallback.onShareClick();
            }
        });
        favButton.setOnClickListener(view -> {
            if (mCallback != null) {
                mCallback.onFavClick();
            }
        });
    }

    public boolean isPreviewViewShow() {
        return previewLayout != null && previewLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        // Each case calls the callback directly; the top bar buttons use their own lambdas instead
        // of this switch.
        int viewId = v.getId();
        switch (viewId) {
            case R.id.detail_cover_preview_buy_btn:
                mCallback.buy();
                break;
            case R.id.detail_cover_preview_play_next_txt:
                mCallback.play();
                break;
        }
    }

    public void showPreviewView(boolean hasNext, String name, int price, String coverUrl) {
        LogUtils.i("CourseDetail", "showPreview name:" + name + ",price:" + price + ",cover:" + coverUrl);
        // Inflates and binds the views on the first call only; later calls reuse them.
        initViews();
        previewLayout.setVisibility(View.VISIBLE);
        ImageLoaderProxy.displayImage(coverUrl, coverImage);
        MiscUtils.setActionBarVisible(activity, true);
        // hasNext picks between the play-next label and icon and the replay label and icon, and
        // reports a matching exposure event for whichever is shown.
        if (hasNext) {
            playNextText.setText(R.string.study_next_task);
            playNextImage.setImageResource(R.drawable.icon_preview_video_again);
            Report.reportClick("watch_next_exposure");
        } else {
            playNextImage.setImageResource(R.drawable.icon_preview_playback_again);
            playNextText.setText(R.string.study_again);
            Report.reportClick("watch_again_exposure");
        }
        courseNameText.setText(name);
        // price is divided by 100 as a float before formatting, so 1990 is passed to the
        // course_price_formatter pattern as 19.9.
        coursePriceText.setText(String.format(MiscUtils.getString(R.string.course_price_formatter), price / 100f));
        courseTipsText.setTextSize(20.f);
    }

    public void updateFav(boolean isFav) {
        // favButton is found in initActionBar, so calls made before the first showPreviewView
        // change nothing.
        if (favButton == null) {
            return;
        }
        if (isFav) {
            favButton.setImageResource(R.drawable.ic_knowledge_fav_landscape);
        } else {
            favButton.setImageResource(R.drawable.ic_knowledge_fav_normal);
        }
    }

    public interface ICallback {
        void play();

        void buy();

        void onShareClick();

        void onFavClick();

        void onBackClick();
    }
}
