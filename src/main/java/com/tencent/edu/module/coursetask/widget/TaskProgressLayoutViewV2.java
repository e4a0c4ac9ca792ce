/*
 * Builds a course-task progress header. A layout is inflated into this FrameLayout. It holds a
 * two-slot circular progress ring (mine and class) in a container, next to a detail card with two
 * logo progress bars and start/end date texts; a switch button is added to the container in code.
 * The constructors run initViews, and the public setters rely on the views it looks up. Progress
 * setters push one value to both the ring slot and the matching bar, while switch-button and
 * class-name setters funnel into scheduleRefresh, and onLayout places the container at offsetX
 * with the card directly to its right.
 */
package com.tencent.edu.module.coursetask.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.edu.R;
import com.tencent.edu.module.course.task.top.widget.ProgresserWithLogoView;
import com.tencent.edu.common.misc.CustomTimer;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.widget.circleProgresser.CircleProgresser;
import com.tencent.edu.module.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TaskProgressLayoutViewV2 extends FrameLayout {
    private static final String TAG = "TaskProgressLayoutViewV2";
    private Context mContext = null;
    // 进度条容器
    private FrameLayout progressContainer = null;
    // 左上角
    TextView titleText = null;
    // 进度圆环展示
    private CircleProgresser circleProgresser = null;
    // 详情卡片布局
    private LinearLayout detailLayout = null;
    // 开始时间View
    private TextView startTimeText = null;
    // 结束时间View
    private TextView endTimeText = null;
    // 我的进度条
    ProgresserWithLogoView myProgresser = null;
    // 班级进度条
    private ProgresserWithLogoView classProgresser = null;

    // 切换按钮
    String switchText = "";// 切换按钮文字
    String className = "";
    Button switchBtn = null;
    //Timer需要的参数
    CustomTimer timer = null;

    // 其他配置参数
    int paddingValue = 0;
    int offsetX = 0;
    int screenWidth = 0;
    /**
     * Slot handles returned by circleProgresser.addProgressInfo in initProgressInfo; the ring
     * setters take these instead of a fixed position, so they hold valid values only after that
     * call.
     */
    private int myProgressIndex = 0; // 当前进度索引
    private int classProgressIndex = 0;
    private static final float DEFAULT_SIZE = 80.0f;

    boolean switchBtnShown = false; // 是否显示切换按钮，默认不显示
    private OnClickListener switchClickListener = null; // 切换点击事件
    boolean initialized = false;
    /**
     * While true, scheduleRefresh posts nothing more, so several setter calls made before the
     * posted task runs share one task.
     */
    boolean refreshPending = false;

    private Handler timerHandler = null;

    public TaskProgressLayoutViewV2(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public TaskProgressLayoutViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    /**
     * Relies on switchBtn having been created by initViews; the text is applied at once and a
     * refresh is queued as well.
     */
    public void setSwitchText(String text) {
        switchText = text;
        switchBtn.setText(switchText);
        scheduleRefresh();
    }

    private void scheduleRefresh() {
        if (!refreshPending) {
            refreshPending = true;
            post(new ScheduleRefreshTask(this));
        }
    }

    /**
     * GONE removes the button from layout, so the container can shrink around the ring; a refresh
     * is queued afterwards.
     */
    public void showSwitchBtn(boolean isShow) {
        switchBtnShown = isShow;
        switchBtn.setVisibility((switchBtnShown) ? View.VISIBLE : View.GONE);
        scheduleRefresh();
    }

    /**
     * The listener is kept in a field because addSwitchButton may already have run with a null
     * listener; setting it here re-applies it to the existing button.
     */
    public void setOnSwitchBtnClickListener(OnClickListener listener) {
        switchClickListener = listener;
        if (switchBtn != null) {
            switchBtn.setOnClickListener(switchClickListener);
        }
    }

    /**
     * Same value goes to the class slot of the ring and to the class bar; the ring needs an
     * explicit refreshProgress after setProgress to redraw.
     */
    public void setClassProgress(int progress) {
        if (circleProgresser != null) {
            circleProgresser.setProgress(classProgressIndex, progress);
            circleProgresser.refreshProgress();
        }
        if (classProgresser != null) {
            classProgresser.setProgress(progress);
        }
    }

    /**
     * Mirror of setClassProgress for the user's own slot and bar.
     */
    public void setMyProgress(int progress) {
        if (circleProgresser != null) {
            circleProgresser.setProgress(myProgressIndex, progress);
            circleProgresser.refreshProgress();
        }

        if (myProgresser != null) {
            myProgresser.setProgress(progress);
        }
    }

    public void setClassName(String name) {
        className = name;
        scheduleRefresh();
    }

    public void setProgressHint(String content) {
        if (classProgresser != null) {
            classProgresser.setProgressHint(content);
        }
    }

    // 设置是否显示progress
    public void showProgress(boolean bShow) {
        // INVISIBLE keeps the ring's space in the layout, so hiding it does not shift the switch
        // button or the detail card.
        if (circleProgresser != null) {
            circleProgresser.setVisibility(bShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Android Time.set converts the millis in the local time zone, so the year comparisons below
     * use local calendar years.
     */
    public void setClassTime(long startTime, long endTime) {
        if (endTimeText == null || startTimeText == null) {
            return;
        }
        Time startTimeValue = new Time();
        Time endTimeValue = new Time();
        startTimeValue.set(startTime);
        endTimeValue.set(endTime);

        Time currentTimeValue = new Time();
        currentTimeValue.set(System.currentTimeMillis());

        String start = "";
        String end = "";
        // Example: start last year, end this year gives both texts as year+month (pattern yy年MM月);
        // the end's own year is not checked in this branch.
        if (startTimeValue.year != currentTimeValue.year) {
            start = formatYear(startTime) + formatMonth(startTime);
            end = formatYear(endTime) + formatMonth(endTime);
        } else {
            start = formatMonth(startTime) + formatDay(startTime);
            // Start in the current year but end in another gives start as month+day and end as
            // year+month.
            if (endTimeValue.year != currentTimeValue.year) {
                end = formatYear(endTime) + formatMonth(endTime);
            } else {
                end = formatMonth(endTime) + formatDay(endTime);
            }
        }
        startTimeText.setText(start);
        endTimeText.setText(end);

        // A zero start is treated as unset; it overrides only the start text and the class bar's
        // hint and text, while the end text keeps its formatted value.
        if (startTime == 0) {
            startTimeText.setText(mContext.getString(R.string.time_invalid));
            if (classProgresser != null) {
                classProgresser.setProgressHint(mContext.getString(R.string.time_invalid));
                classProgresser.setProgressText(mContext.getString(R.string.time_invalid));
            }
        }
    }

    /**
     * A new SimpleDateFormat per call uses the default locale and time zone; the literal year
     * character is appended to the two-digit year.
     */
    private String formatYear(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yy年");
        return sdf.format(new Date(time));
    }

    private String formatMonth(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月");
        return sdf.format(new Date(time));
    }

    private String formatDay(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd日");
        return sdf.format(new Date(time));
    }

    /**
     * Does nothing if the context is null, which leaves every view field null; the null checks in
     * the setters guard against that state.
     */
    private void initViews() {
        if (mContext != null) {
            LayoutInflater.from(mContext).inflate(R.layout.view_coursetask_progress_v2, this);
            progressContainer = (FrameLayout) findViewById(R.id.ll_progress_v2_container);
            titleText = (TextView) findViewById(R.id.top_myhint_text);
            circleProgresser = (CircleProgresser) findViewById(R.id.class_circle_progresser);
            detailLayout = (LinearLayout) findViewById(R.id.myprogress_detail);
            myProgresser = (ProgresserWithLogoView) findViewById(R.id.my_progresser_view);
            classProgresser = (ProgresserWithLogoView) findViewById(R.id.class_progresser_view);
            startTimeText = (TextView) findViewById(R.id.my_start_time);
            endTimeText = (TextView) findViewById(R.id.my_end_time);

            // Display width in pixels at construction time; it is not updated on rotation.
            screenWidth = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            // 添加按钮
            addSwitchButton();

            initProgressInfo();

            initTimer();

            loadHeadImage();
            // 条目整体监听
            detailLayout.setOnClickListener(new DetailClickListener(this));
        }
    }

    @TargetApi(16)
    private void setBackgroundCompat(View view, Drawable drawable) {
        if (view != null && drawable != null) {
            // setBackground exists only from API 16, so older devices go through
            // setBackgroundDrawable.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackgroundDrawable(drawable);
            } else {
                view.setBackground(drawable);
            }
        }
    }

    /**
     * Switches the button background between the red-dot and plain variants; ignored until the
     * button exists.
     */
    public void setBtnRedPointShow(boolean isShow) {
        if (switchBtn != null && mContext != null) {
            // 是否显示红点
            if (isShow) {
                //判断sdk版本，实现兼容，低于16版本使用setBackgroundDrawable方式，高于16则使用setBackground方式
                setBackgroundCompat(switchBtn, mContext.getResources().getDrawable(R.drawable.detail_next_bg_red_point));
            } else {
                setBackgroundCompat(switchBtn, mContext.getResources().getDrawable(R.drawable.detail_next_bg));
            }
        }
    }

    private void addSwitchButton() {
        // The null check keeps repeated calls from adding a second button to the container.
        if (mContext != null && switchBtn == null) {
            switchBtn = new Button(mContext);
            {
                setBackgroundCompat(switchBtn, mContext.getResources().getDrawable(R.drawable.detail_next_bg));
                // 这里根据图片的样子设置了字体的浅灰色 也可以使用 Color.parseColor("#ff999999") 其实是一样的
                switchBtn.setTextColor(0xff999999);
                // 字体垂直居中
                switchBtn.setGravity(Gravity.CENTER_VERTICAL);
                // 仅支持一行
                switchBtn.setSingleLine();
                // 字体大小
                switchBtn.setTextSize(14f);
                // 设置大于号为内部的右边的图标
                Drawable mRightDrawable = mContext.getResources().getDrawable(R.drawable.icon_detail_arrow);
                // setCompoundDrawables uses the drawable's current bounds, so they must be set to
                // its minimum size or the arrow is drawn with empty bounds.
                mRightDrawable.setBounds(0, 0, mRightDrawable.getMinimumWidth(), mRightDrawable.getMinimumHeight());
                switchBtn.setCompoundDrawables(null, null, mRightDrawable, null);
                // 加入监听
                switchBtn.setOnClickListener(switchClickListener);
                // 设置距离四周距离  左 上 右 下
                switchBtn.setPadding(Utils.dp2px(2.0f), Utils.dp2px(2.0f), Utils.dp2px(10.0f), Utils.dp2px(2.0f));
                // 设置宽高
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, Utils.dp2px(22.0f));
                // FrameLayout params with a fixed 22dp height and wrapped width; no gravity is
                // set, so the button takes the container's default placement.
                switchBtn.setLayoutParams(params);

                // Added to the container rather than to this view, so it moves with the container
                // when onLayout offsets it.
                progressContainer.addView(switchBtn);
            }
        }
    }

    /**
     * 初始化progress info
     */
    private void initProgressInfo() {
        // First slot added becomes the user's ring; the returned index is stored because the
        // setters address slots by it.
        myProgressIndex = circleProgresser.addProgressInfo(Color.parseColor("#188eee"), Color.BLACK, Color.parseColor("#ebebeb"), Utils.dp2px(1.0f), Utils.dp2px(4.0f),
                0, 100, 2, Utils.dp2px(1.0f), Utils.dp2px(1.0f));
        // Second slot is the class ring, using a lighter colour and 0 where the first slot passes
        // a colour.
        classProgressIndex = circleProgresser.addProgressInfo(Color.parseColor("#d8e0e8"), Color.WHITE, 0, Utils.dp2px(1.0f), Utils.dp2px(4.0f),
                0, 100, 2, Utils.dp2px(1.0f), Utils.dp2px(1.0f));
        // Radius is given in pixels converted from 13dp; both slots start at 0 until the setters
        // supply real values.
        circleProgresser.setRadius(Utils.dp2px(13.0f));
        circleProgresser.setProgress(myProgressIndex, 0);
        circleProgresser.setProgress(classProgressIndex, 0);
        circleProgresser.setIsShowWording(true, "");
        circleProgresser.setOnClickListener(new ProgressClickListener(this));
    }

    /**
     * Idempotent: the handler and timer are each created only once, and the timer is built with
     * that handler.
     */
    final void initTimer() {
        if (timerHandler == null) {
            timerHandler = new TimerHandlerCallback(this);
        }
        if (timer == null) {
            timer = new CustomTimer(timerHandler);
        }
    }

    /**
     * 把一个Bitmap变成圆角
     */
    private Bitmap toRoundBitmap(Bitmap bitmap, float pixels) {
        // A null source yields null, so callers must handle a missing bitmap.
        if (null == bitmap) {
            return null;
        }
        // 创建圆角
        Bitmap roundBitmap = Bitmap.createBitmap(
                bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // Output has the same size as the source and uses ARGB_8888 so the area outside the
        // rounded mask can stay transparent.
        Canvas canvas = new Canvas(roundBitmap);

        final Paint paint = new Paint();
        final Rect src = new Rect(0, 0,
                bitmap.getWidth(), bitmap.getHeight());
        final RectF dst = new RectF(src);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // Corner radii are size divided by pixels, e.g. a 120x120 bitmap with pixels 2 gives
        // radius 60 and a full circle; larger values give smaller corners.
        canvas.drawRoundRect(dst, bitmap.getWidth() / pixels, bitmap.getHeight() / pixels, paint);

        // SRC_IN keeps the source bitmap only where the rounded rectangle was painted, clipping
        // the corners away.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, src, paint);

        return roundBitmap;
    }

    /**
     * 获取图片加载参数
     */
    private DisplayImageOptions getUserHeadImgOptions() {
        // 头像loading配置
        DisplayImageOptions userImgOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_head_icon_middle)
                .showImageForEmptyUri(R.drawable.default_head_icon_middle).showImageOnFail(R.drawable.default_head_icon_middle)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        return userImgOptions;
    }

    /**
     * 获取头像的地址
     */
    private String getHeadPicUrl() {
        return MiscUtils.getHeadPicUrl();
    }

    /**
     * 加载头像图片
     */
    private void loadHeadImage() {
        // The image loads asynchronously; the default head icon stands in while loading, for an
        // empty URL and on failure, and the result is delivered to HeadImageLoadListener.
        ImageLoader.getInstance().loadImage(getHeadPicUrl(), getUserHeadImgOptions(),
                new HeadImageLoadListener(this));

        if (classProgresser != null) {
            // The cast requires icon_fudao to resolve to a bitmap drawable; another drawable type
            // would throw here.
            BitmapDrawable bd = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.icon_fudao);
            // 设置班级进度条的图标
            classProgresser.setLogo(bd.getBitmap());
        }
    }

    /**
     * 测试数据
     */
    private void showDemoData() {
        // Fills the bars and date texts with fixed sample values, each guarded against a missing
        // view.
        if (myProgresser != null) {
            myProgresser.setProgress(50);
        }
        if (classProgresser != null) {
            classProgresser.setProgress(50);
            classProgresser.setProgressHint("这个就是hint");
        }
        if (startTimeText != null) {
            startTimeText.setText("1月1日");
        }
        if (endTimeText != null) {
            endTimeText.setText("12月30日");
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super places all children first; the two layout calls below then replace the container's
        // and the card's positions.
        super.onLayout(changed, l, t, r, b);
        if (progressContainer != null) {
            // The container keeps its measured size but is shifted right by offsetX and pinned to
            // the top edge.
            progressContainer.layout(offsetX, 0, progressContainer.getMeasuredWidth() + offsetX, progressContainer.getMeasuredHeight());
        }

        if (detailLayout != null && progressContainer != null) {
            // The card starts where the container ends, so they sit side by side; its width is the
            // measured width, not clipped to screenWidth.
            detailLayout.layout(progressContainer.getMeasuredWidth() + offsetX, 0, progressContainer.getMeasuredWidth() + offsetX
                    + detailLayout.getMeasuredWidth(), detailLayout.getMeasuredHeight());
        }
    }
}
