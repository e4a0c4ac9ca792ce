/*
 * Shows one lesson as a card with a cover image, a lesson name, a download badge, a study tip and
 * a two-track circular progress indicator, all inflated from one layout and looked up once in
 * initView. Callers push state in through setters, and setInSideProgress must come before
 * setLessonTip because the tip's wording is picked from the stored inside progress. Progress
 * refresh goes through a handler and a NetworkSample task, both created on first use with this
 * view and reused on later calls. The cover is requested as a blurred bitmap for the URL
 * setCoverImageUrl stored last, and that URL is handed to the callback along with the view.
 */
package com.tencent.edu.module.homepage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.blur.BlurProxy;
import com.tencent.edu.commonview.widget.circleProgresser.CircleProgresser;
import com.tencent.edu.module.homepage.data.PersonalCenterBitmapMgr;
import com.tencent.edu.module.utils.Utils;

/**
 * 课程章节卡片：封面、学习进度、下载状态
 */
public class CourseLessonCardView extends RelativeLayout {

    /**
     * Download states handled by setDownloadState; any other value only updates the download text.
     */
    public static final int STATE_IDLE = 0;

    public static final int STATE_DOWNLOADING = 1;

    public static final int STATE_DOWNLOADED = 2;

    /**
     * Kept from the constructor. When it is null, initView inflates nothing and every view field
     * stays null, which is why each setter checks its view first.
     */
    private Context context = null;

    // 封面图
    ImageView coverImage = null;

    // 左上角提示文字
    private TextView leftTopTip = null;

    // 课程名字（章节）
    private TextView courseName = null;

    // 下载 icon
    private ImageView downloadIcon = null;

    // 下载文字
    private TextView downloadText = null;

    private ImageView lessonIcon = null;

    private TextView lessonTip = null;

    // 课程进度
    CircleProgresser progresser = null;

    // 进度刷新任务
    NetworkSample progressTask = null;

    private Handler handler = null;

    // 封面模糊处理
    private BlurProxy blurProxy = null;

    /**
     * Handles returned by addProgressInfo, one per track, which are passed back to the progresser
     * to set that track's value.
     */
    int insideProgressId = 0;

    int outsideProgressId = 0;

    /**
     * Targets stored by the progress setters. Negative input never reaches them, and
     * insideProgress also picks the lesson tip wording.
     */
    int insideProgress = 0;

    int outsideProgress = 0;

    /**
     * Per-tick increments derived from the targets by the progress setters; each is at least 1.
     */
    int insideStep = 0;

    int outsideStep = 0;

    // 封面图URL
    String coverImageUrl = "";

    private DisplayImageOptions displayOptions;

    private String pendingTip = "";

    public CourseLessonCardView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CourseLessonCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {

        LogUtils.i("CourseLessonCardView", " alloc new");
        if (context != null) {

            // Passing this as the root attaches the layout's children directly to this
            // RelativeLayout.
            LayoutInflater.from(context).inflate(R.layout.common_course_lesson_card, this);
            // ViewGroups skip onDraw by default; clearing this flag lets the onDraw override run.
            setWillNotDraw(false);

            // 封面图
            coverImage = (ImageView) this.findViewById(R.id.cover_image);

            // 左上角提示
            leftTopTip = (TextView) this.findViewById(R.id.left_top_tip);

            // 课程名字
            courseName = (TextView) this.findViewById(R.id.lesson_name);

            downloadIcon = (ImageView) this.findViewById(R.id.download_icon);

            // 下载文字
            downloadText = (TextView) this.findViewById(R.id.download_text);

            lessonIcon = (ImageView) this.findViewById(R.id.lesson_study_icon);

            lessonTip = (TextView) this.findViewById(R.id.lesson_study_tip);

            // 课程进度
            progresser = (CircleProgresser) this.findViewById(R.id.progress);

            // Registers the inner track, then the outer one. Both are zeroed below, and wording is
            // switched on with empty text.
            insideProgressId = progresser.addProgressInfo(0xFFFFFFFF, 0xFFFFFFFF, 0x33FFFFFF,
                    Utils.dp2px(1), Utils.dp2px(4) , 0, 100,
                    2,  Utils.dp2px(1), Utils.dp2px(1));

            outsideProgressId = progresser.addProgressInfo(0x33FFFFFF, 0xFFFFFFFF, 0x00000000,
                    Utils.dp2px(1), Utils.dp2px(4) , 0, 100,
                    2,  Utils.dp2px(1), Utils.dp2px(1));

            progresser.setRadius( Utils.dp2px(15));
            progresser.setProgress(insideProgressId, 0);
            progresser.setProgress(outsideProgressId, 0);
            progresser.setIsShowWording(true, "");

            initHelpers();

            setPadding(0 , 0 , 0 , Utils.dp2px(10));
            setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Builds the blur helper that refreshCoverImageUrl passes on, and the image options. Loading,
     * an empty URI and failure all show the same default lesson drawable, and RGB_565 uses 2 bytes
     * per pixel instead of the 4 of ARGB_8888.
     */
    private void initHelpers() {

        blurProxy = new BlurProxy(context);
        blurProxy.setScaleFactor(4.0f); // 降低分辨率

        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.lesson_list_item_defalut)
                .showImageForEmptyUri(R.drawable.lesson_list_item_defalut)
                .showImageOnFail(R.drawable.lesson_list_item_defalut)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(false)
                .build();
    }

    /**
     * INVISIBLE rather than GONE keeps the ring's space in the layout, so hiding it does not shift
     * neighbouring views.
     */
    public void showProgress(boolean show) {

        if (progresser != null) {
            progresser.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Stores the inner target and its step, where step = progress / 20 (1000 / 50, matching the 50
     * ms interval of refreshProgress). For 60 the step is 3; for 10 the division gives 0, which is
     * raised to 1. Reaching 100 also hides the lesson icon, and negative values change nothing.
     * The progresser itself is not touched here.
     */
    public void setInSideProgress(int progress) {

        if (progress >= 0) {

            this.insideProgress = progress;
            this.insideStep = insideProgress / (1000 / 50);
            if (this.insideStep <= 0) {
                insideStep = 1;
            }

            if (progress == 100) {
                if (lessonIcon != null) {
                    lessonIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same rule as the inner track but without the icon: step = progress / 20, at least 1, so 45
     * gives 2.
     */
    public void setOutSideProgress(int progress) {

        if (progress >= 0) {

            this.outsideProgress = progress;
            this.outsideStep = outsideProgress / (1000 / 50);
            if (this.outsideStep <= 0) {
                outsideStep = 1;
            }
        }
    }

    /**
     * 刷新进度条动画，间隔 50 毫秒
     */
    public void refreshProgress() {
        // The handler and the task are created on the first call and reused afterwards, so
        // repeated calls reschedule the same task instead of building new ones.
        if (handler == null) {
            handler = new ProgressHandler(this);
        }
        if (progressTask == null) {
            progressTask = new NetworkSample(this, handler);
        }

        progressTask.schedule(50);
    }

    /**
     * Requires setCoverImageUrl first. The URL is read into transRequest when the request starts,
     * so the callback gets the URL this request was for even if the field changes before the
     * bitmap arrives.
     */
    public void refreshCoverImageUrl() {

        // 请求时的封面 URL，交给回调
        final String transRequest = coverImageUrl;

        PersonalCenterBitmapMgr.getInstance().getBlurBitmap(coverImageUrl, blurProxy, 8,
                new CoverBlurCallback(this, transRequest));
    }

    /**
     * Only stores the URL; nothing loads until refreshCoverImageUrl is called.
     */
    public void setCoverImageUrl(String url) {
        this.coverImageUrl = url;
    }


    public void setCoverImage(int res) {
        if (coverImage != null) {
            coverImage.setImageResource(res);
        }
    }

    public void setLessonIcon(int res) {

        if (lessonIcon != null) {
            lessonIcon.setImageResource(res);
        }
    }

    public void showLessonIcon(boolean show) {

        if (lessonIcon != null) {
            lessonIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The prefix depends on insideProgress at call time. A value of 0 gives "开始学习：" + tip, 100
     * replaces the tip with "已完成100%", and anything in between, such as 40, gives "继续学习：" + tip.
     * If setInSideProgress has not run yet, the default 0 picks the start wording.
     */
    public void setLessonTip(String tip) {

        if (insideProgress == 0) {
            tip = "开始学习：" + tip;
        } else if (insideProgress == 100) {
            tip = "已完成100%";
        } else {
            tip = "继续学习：" + tip;
        }
        if (lessonTip != null) {
            lessonTip.setText(tip);
        }
    }

    public void setCourseName(String name) {

        if (courseName != null) {
            courseName.setText(name);
        }

    }

    /**
     * @param state  STATE_IDLE / STATE_DOWNLOADING / STATE_DOWNLOADED
     * @param text 下载状态文字
     */
    public void setDownloadState(int state, String text) {

        // Both active states show the icon and the text and force the name onto one line. Idle
        // hides both and lets the name wrap to two lines. An unknown state leaves visibility and
        // the icon alone and sets the text only when it is non-empty.
        switch (state) {

            case STATE_DOWNLOADED:
                if (courseName != null) {
                    courseName.setMaxLines(1);
                    courseName.setSingleLine(true);
                }
                if (downloadIcon != null) {
                    downloadIcon.setVisibility(View.VISIBLE);
                }
                if (downloadText != null) {
                    downloadText.setVisibility(View.VISIBLE);
                }

                if (downloadIcon != null) {
                    downloadIcon.setImageResource(R.drawable.downloaded_icon);
                }

                if (downloadText != null) {
                    downloadText.setText(text);
                }
                break;

            case STATE_DOWNLOADING:
                if (courseName != null) {
                    courseName.setMaxLines(1);
                    courseName.setSingleLine(true);
                }
                if (downloadIcon != null) {
                    downloadIcon.setVisibility(View.VISIBLE);
                }
                if (downloadText != null) {
                    downloadText.setVisibility(View.VISIBLE);
                }

                if (downloadIcon != null) {
                    downloadIcon.setImageResource(R.drawable.downloading_icon);
                }

                if (downloadText != null) {
                    downloadText.setText(text);
                }
                break;

            // The text argument is not used in this state; the hidden view keeps its previous
            // text.
            case STATE_IDLE:
                if (courseName != null) {
                    courseName.setSingleLine(false);
                    courseName.setMaxLines(2);
                }
                if (downloadIcon != null) {
                    downloadIcon.setVisibility(View.GONE);
                }
                if (downloadText != null) {
                    downloadText.setVisibility(View.GONE);
                }
                break;

            default:

                if (!TextUtils.isEmpty(text) && downloadText != null)  {
                    downloadText.setText(text);
                }
                break;
        }
    }

    public void showLeftTopTip(String tip) {
        if (leftTopTip != null) {
            leftTopTip.setText(tip);
            leftTopTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the tip's space, so the card's arrangement is the same whether the tip is
     * shown or hidden.
     */
    public void hideLeftTopTip() {
        if (leftTopTip != null) {
            leftTopTip.setVisibility(View.INVISIBLE);
        }
    }
}
