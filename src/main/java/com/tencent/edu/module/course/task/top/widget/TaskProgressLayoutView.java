/*
 * Task page header that shows the class name with an optional switch button, a small two-ring
 * progress circle for the user's progress and the class's progress, and an optional address tip.
 * Tapping the circle inflates a second page with fuller progress rows, the class time range and
 * logos, then schedules a CustomTimer built on this view's handler. onLayout places the two pages
 * side by side, shifted by offsetX. Setters store their values in fields before touching views, so
 * views inflated later from view stubs are filled from that stored state.
 */
package com.tencent.edu.module.course.task.top.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.misc.CustomTimer;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.widget.circleProgresser.CircleProgresser;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.module.course.task.util.CourseTaskReport;

public class TaskProgressLayoutView extends FrameLayout implements View.OnClickListener {
    private final static String tag = "TaskProgressLayoutView";
    private CircleProgresser circleProgresser;

    private RelativeLayout firstPage;
    private LinearLayout secondPage;

    ProgresserWithLogoView myProgresser;
    private ProgresserWithLogoView classProgresser;

    private TextView classStartView;
    private TextView classEndView;
    private long classStartTime;
    private long classEndTime;

    private String progressHint;

    private int classProgress;
    private int myProgress;

    private View.OnClickListener switchClickListener;

    Button switchButton;

    CustomTimer timer;

    /**
     * offsetX is the horizontal shift that onLayout applies to both pages, and a value of 0 shows
     * the first page in place.
     */
    int pendingOffset;
    int offsetX;

    int screenWidth;
    private String switchText = "";
    /**
     * Slot indices returned by circleProgresser.addProgressInfo in setupProgressInfo, used to
     * update each ring of the circle.
     */
    private int myProgressIndex;
    private int classProgressIndex;

    private Context context;

    private final static float defaultHeight = 80;

    private boolean switchVisible;
    private String className = "";

    private Handler handler = null;

    private TaskAddressView.ITaskAddressViewListener addressListener;

    /**
     * Set to true each time scheduleTimer runs.
     */
    boolean timerScheduled;

    /**
     * Re-entry guard for updateSwitchText, so any nested call made while the span is built or the
     * text is set returns at once.
     */
    private boolean updating;

    @SuppressWarnings("unused")
    public TaskProgressLayoutView(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    public TaskProgressLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }

    private void updateSwitchText() {
        if (updating || switchButton == null) {
            return;
        }
        updating = true;
        // Example: className "Math" with switchText " Term1" gives a span over characters 4 to 10,
        // which covers only the switch part.
        String fullString = className + switchText;
        SpannableString spannableString = new SpannableString(fullString);
        SwitchTextSpan whiteSpan = new SwitchTextSpan(this, fullString);
        if (switchVisible) {
            spannableString.setSpan(whiteSpan, className.length(), className.length() + switchText.length(), 0);
        } else {
            // Without a visible switch the button is hidden and the text carries no span.
            switchButton.setVisibility(GONE);
        }
        classNameView.setText(spannableString);
        updating = false;
    }

    public void setSwitchView(String text, boolean show) {
        switchVisible = show;
        switchText = text;
        if (show) {
            // Creates the button only once, so later calls only change its text.
            addSwitchButton();
            switchButton.setText(text);
            updateSwitchText();
        } else if (switchButton != null) {
            switchButton.setVisibility(GONE);
        }
    }

    public void setOnSwitchBtnClickListener(OnClickListener listener) {
        switchClickListener = listener;
    }


    public void setClassProgress(int classProgress) {
        // Stored so inflateSecondPage can replay it; the class slot of the ring is updated now,
        // and so is the class row if it has been inflated.
        this.classProgress = classProgress;
        if (circleProgresser != null) {
            circleProgresser.setProgress(classProgressIndex, classProgress);
            circleProgresser.refreshProgress();
        }
        if (classProgresser != null) {
            classProgresser.setProgress(classProgress);
        }
    }

    public void setMyProgress(int myProgress) {
        this.myProgress = myProgress;
        if (circleProgresser != null) {
            circleProgresser.setProgress(myProgressIndex, myProgress);
            circleProgresser.refreshProgress();
        }
        if (myProgresser != null) {
            myProgresser.setProgress(myProgress);
        }
    }

    /**
     * Inflates the address stub only once. The listener set at that moment is the one attached,
     * and the exposure report is sent only on this first creation.
     */
    private void ensureAddressView() {
        if (addressView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.taskprogress_address_viewstub);
            viewStub.inflate();
            addressView = (TaskAddressView) findViewById(R.id.adressview);

            addressView.setOnAdressViewListener(addressListener);
            CourseTaskReport.report(getContext(), "exposure", "address_notice");
        }
    }

    TextView classNameView;

    public void setClassName(String name) {
        className = name;
        // Writes plain text, which drops any switch span until updateSwitchText runs again.
        classNameView.setText(className);
    }

    public void setProgressHint(String hint) {
        // Stored so that the second page picks it up when it is inflated later.
        progressHint = hint;
        if (classProgresser != null) {
            classProgresser.setProgressHint(hint);
        }
    }

    public void showProgress(boolean show) {
        if (circleProgresser != null) {
            // INVISIBLE keeps the circle's space in the layout, unlike GONE.
            circleProgresser.setVisibility(show ? VISIBLE : INVISIBLE);
        }
    }

    public void setClassTime(long classStart, long classEnd) {
        classStartTime = classStart;
        classEndTime = classEnd;
        // Before the second page exists only the times are stored, and inflateSecondPage calls
        // this method again to fill the views.
        if (classEndView != null && classStartView != null) {

            Time startTime = new Time();
            Time endTime = new Time();
            startTime.set(classStart);
            endTime.set(classEnd);
            Time time = new Time();
            time.set(System.currentTimeMillis());
            String startString;
            String endString;

            // Years are compared with the current year. If the start falls in another year, both
            // ends are formatted as year and month. Otherwise the start uses the day format, and
            // the end uses year and month only if its own year differs. For example, a start this
            // year and an end next year give a day-formatted start and a year-month end.
            if (startTime.year != time.year) {
                startString = formatYearMonth(classStart);
                endString = formatYearMonth(classEnd);
            } else {
                startString = formatDay(classStart);
                if (endTime.year != time.year) {
                    endString = formatYearMonth(classEnd);
                } else {
                    endString = formatDay(classEnd);
                }
            }

            classStartView.setText(startString);
            classEndView.setText(endString);
            // A start time of 0 overrides the start label, the class row's hint and the class
            // row's label with the learn_anytime text.
            if (classStart == 0) {
                classStartView.setText(context.getString(R.string.learn_anytime));
                if (classProgresser != null) {
                    classProgresser.setProgressHint(context.getString(R.string.learn_anytime));
                    classProgresser.setProgressText(context.getString(R.string.learn_anytime));

                }
            }

        }
    }

    private String formatYearMonth(long time) {
        return DateUtil.formatTime(time, "yy年MM月");
    }

    private String formatDay(long time) {
        return DateUtil.formatTime(time, MiscUtils.getString(R.string.time_format_day));
    }

    private void initLayout() {
        // Without a context nothing is inflated and no timer is made; scheduleTimer creates the
        // timer itself later.
        if (context != null) {
            LayoutInflater.from(context).inflate(R.layout.layout_taskprogress, this);
            bindViews();
            screenWidth = DeviceInfo.getScreenWidth(context);
            initTimer();
        }
    }

    private void bindViews() {
        firstPage = (RelativeLayout) findViewById(R.id.first_page);
        classNameView = (TextView) findViewById(R.id.lesson_name_container);
        circleProgresser = (CircleProgresser) findViewById(R.id.circle_progresser);
        // The circle is the entry point to the second page, as handled in onClick.
        circleProgresser.setOnClickListener(this);
        setupProgressInfo();
    }

    private void inflateSecondPage() {
        if (secondPage == null) {
            // Runs only once: the stub is replaced by the second page, whose views are then bound
            // and filled from the stored progress, hint and class times.
            ViewStub viewStub = (ViewStub) findViewById(R.id.taskprogress_second_view_stub);
            viewStub.inflate();
            secondPage = (LinearLayout) findViewById(R.id.second_page);
            secondPage.setOnClickListener(this);
            myProgresser = (ProgresserWithLogoView) findViewById(R.id.task_myprogress);
            classProgresser = (ProgresserWithLogoView) findViewById(R.id.task_classprogress);
            classStartView = (TextView) findViewById(R.id.class_bg_time);
            classEndView = (TextView) findViewById(R.id.class_end_time);
            loadHeadImage();
            myProgresser.setProgress(myProgress);
            classProgresser.setProgress(classProgress);
            classProgresser.setProgressHint(progressHint);
            setClassTime(classStartTime, classEndTime);
        }
    }

    @TargetApi(16)
    @SuppressWarnings("deprecation")
    private void setBackgroundCompat(View view, Drawable drawable) {
        if (view != null && drawable != null) {
            // Uses the older setter on devices below Jelly Bean, and does nothing for a null view
            // or drawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackgroundDrawable(drawable);
            } else {
                view.setBackground(drawable);
            }
        }
    }

    public void setBtnRedPointShow(boolean isShow) {
        // Does nothing before addSwitchButton has made the button.
        if ((switchButton != null) && context != null) {
            if (isShow) {
                setBackgroundCompat(switchButton, context.getResources().getDrawable(R.drawable.btn_taskactivity_termselect_redpoint));
            } else {
                setBackgroundCompat(switchButton, context.getResources().getDrawable(R.drawable.btn_taskactivity_termselect));
            }

        }
    }

    @SuppressWarnings("deprecation")
    private void addSwitchButton() {
        // The button is built only once and starts GONE. Its click listener is read at this point,
        // so setOnSwitchBtnClickListener must be called before the first setSwitchView with show
        // true for the button to react.
        if (context != null && switchButton == null) {
            switchButton = new Button(context);
            setBackgroundCompat(switchButton, context.getResources().getDrawable(R.drawable.btn_taskactivity_termselect));
            switchButton.setTextColor(0xff999999);
            switchButton.setGravity(Gravity.CENTER_VERTICAL);
            switchButton.setSingleLine();
            switchButton.setTextSize(14.0F);
            Drawable drawable = context.getResources().getDrawable(R.drawable.switch_img);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            switchButton.setCompoundDrawables(null, null, drawable, null);
            switchButton.setOnClickListener(switchClickListener);

            switchButton.setPadding(PixelUtil.dp2px(8.0F), PixelUtil.dp2px(2.0F), PixelUtil.dp2px(10.0F), PixelUtil.dp2px(2.0F));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, PixelUtil.dp2px(22.0F));
            switchButton.setLayoutParams(params);
            switchButton.setVisibility(View.GONE);
            firstPage.addView(switchButton);
        }
    }


    /**
     * Registers two rings on the circle, the user's progress first and the class progress second,
     * and keeps their returned indices for later updates.
     */
    private void setupProgressInfo() {
        // add myprogress info
        myProgressIndex = circleProgresser.addProgressInfo(getResources().getColor(R.color.primary_color), 0xff000000, Color.parseColor("#ebebeb"),
                PixelUtil.dp2px(1.0F), PixelUtil.dp2px(4.0F), 0, 100, 2, PixelUtil.dp2px(1.0F), PixelUtil.dp2px(1.0F));
        // add class progress info
        classProgressIndex = circleProgresser.addProgressInfo(Color.parseColor("#d8e0e8"), 0xffffffff, 0x00000000,
                PixelUtil.dp2px(1.0F), PixelUtil.dp2px(4.0F), 0, 100, 2, PixelUtil.dp2px(1.0F), PixelUtil.dp2px(1.0F));
        circleProgresser.setRadius(PixelUtil.dp2px(13.0F));
        // Both rings start at 0 until setMyProgress or setClassProgress supplies real values.
        circleProgresser.setProgress(myProgressIndex, 0);
        circleProgresser.setProgress(classProgressIndex, 0);
        circleProgresser.setIsShowWording(true, "");
    }

    @SuppressLint("HandlerLeak")
    private void initTimer() {
        // Each object is built only once; the handler holds a reference to this view and the timer
        // is built around that handler.
        if (handler == null) {
            handler = new TimerHandler(this);
        }
        if (timer == null) {
            timer = new CustomTimer(handler);
        }
    }

    private String getHeadPicUrl() {
        String url = "";
        AccountMgr.AccountData accountData = AccountMgr.getInstance().getCurrentAccountData();
        // Returns an empty string when no user is logged in or no account data exists; a logged-in
        // user without a face URL gets a bundled drawable URI instead.
        if (LoginMgr.getInstance().isLogin() && accountData != null) {
            url = accountData.getFaceUrl();
            if (TextUtils.isEmpty(url))
            {
                url = "drawable://2130837863";
            }
        }

        return url;
    }

    @SuppressWarnings("deprecation")
    private void loadHeadImage() {
        // The user's avatar loads asynchronously and arrives through HeadImageLoadingListener,
        // while the class logo comes straight from a resource, so the cast expects a bitmap
        // drawable.
        ImageLoader.getInstance().loadImage(getHeadPicUrl(), BitmapDisplayOptionMgr.getUserHeadImgOptions(), new HeadImageLoadingListener(this));
        if (classProgresser != null) {
            BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.classheader);
            classProgresser.setLogo(drawable.getBitmap());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (firstPage != null) {
            // Places the first page at offsetX and the second page directly to its right. Example:
            // with a first page 1080 wide and offsetX -1080, the first page spans -1080 to 0 and
            // the second starts at 0, so the second page is in view.
            firstPage.layout(offsetX, 0, firstPage.getMeasuredWidth() + offsetX, firstPage.getMeasuredHeight());
        }
        if (secondPage != null && firstPage != null) {
            secondPage.layout(firstPage.getMeasuredWidth() + offsetX, 0, firstPage.getMeasuredWidth() + offsetX + secondPage.getMeasuredWidth(), secondPage.getMeasuredHeight());
        }
    }

    //显示地址提示button
    public void setAddressTipVisible(boolean show) {
        // Showing the tip creates the address view on demand, but hiding it never does.
        if (show) {
            ensureAddressView();
            addressView.showAdress(true);
        } else {
            if (addressView != null) {
                addressView.showAdress(show);
            }
        }
    }

    public void setAddressTipMode(TaskAddressView.TipMode mode) {
        // Ignored until the address view exists, so a mode set before the first show has no
        // effect.
        if (addressView != null) {
            addressView.setAddressMode(mode);
        }
    }

    public boolean hasAdressTip() {
        // True only when the address view has been created and is currently visible.
        return addressView != null && addressView.getVisibility() == VISIBLE;
    }

    public void setOnAdressViewListener(TaskAddressView.ITaskAddressViewListener listener) {
        addressListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Tapping the circle inflates the second page if needed. Both taps then schedule the timer
        // and send a click report with status 1 or 2.
        switch (v.getId()) {
            case R.id.circle_progresser:
                inflateSecondPage();
                scheduleTimer();
                CourseTaskReport.report(getContext(), "click", "status", "1", null);
                break;
            case R.id.second_page:
                scheduleTimer();
                CourseTaskReport.report(getContext(), "click", "status", "2", null);
                break;
            default:
                break;
        }
    }

    private void scheduleTimer() {
        // Covers the case where initLayout skipped initTimer because the context was null.
        if (timer == null) {
            initTimer();
        }
        timerScheduled = true;
        timer.schedule(20L);
    }

    TaskAddressView addressView;

}
