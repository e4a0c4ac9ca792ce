/*
 * Holds one course's display data and renders it into a list item that is inflated only once. The
 * data comes from either protobuf course message through AssignValue, or is written straight into
 * the public fields. GetView inflates on first use. updateViewBaseOnValue inflates if needed and
 * then always pushes the current fields into the name, progress, cover, price and tips views, so
 * changed fields only show after another updateViewBaseOnValue call. Price and tips text are
 * children 0 and 1 of the same tag layout; they are created on the first refresh and reused
 * afterwards. Clicking the item opens the course detail page and then notifies the optional
 * listener.
 */
package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.imageloader.displayer.RoundedFadeInBitmapDisplayer;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.categorydetail.courselist.CourseCustomTagLayout;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.pbcoursegeneral.PbCourseGeneral;

import java.util.List;
import java.util.Locale;

public class CourseItemView {
    /**
     * 所有的view
     */
    public class SubViews {
        /**
         * Stays null until updateViewBaseOnValue inflates the layout; GetView and
         * updateViewBaseOnValue test this null to decide whether to inflate and bind the other
         * views.
         */
        public View ItemRootView;//子view父亲节点，用户绘制成view
        public CheckBox checkBox;
        public ImageView coverImageView; // 封面
        public TextView courseName;//课程名字
        public ProgressBar courseProgress;
        public View courseProgressContainer;
        public TextView courseTips;
        public TextView courseChapterInfo;
        public View courseType;//直播，点播，
        public TextView courseQuestion;//提问直播,问答课程
        public TextView courseMaterial;//有讲义，有资料，无资料
        public TextView courseExercise;
        public TextView courseExpr;
        public TextView coursePrice;//课程价格
        public TextView courseBelowTips;
        public ImageView authView;
        public ImageView promotionView;
        /**
         * Container whose child 0 is the price text and child 1 the enrolment or live tips text,
         * both added on the first refresh.
         */
        CourseCustomTagLayout mCoursePriceLayout;
    }

    public String strCoursePicUrl;//课程封面图url
    public String strCourseID; //课程id
    public String strCourseName; //课程名称
    public String strTermID;
    public String strInstitutionName;//机构名称
    public String strScore;//课程得分
    /**
     * 1 means live now; updateViewBaseOnValue passes nLiveState == 1 to pick the live-audience
     * tips, and any other value gives enrolment tips.
     */
    public int nLiveState;
    public int nApplyNum;//报名人数

    /**
     * Built once by initLayoutImageOptions and reused for every cover load.
     */
    private DisplayImageOptions mOptions;

    public CourseInfo.CourseActivityInfo mCourseActInfo;
    /**
     * Mirrors mCourseActInfo.mAcMobilePic, or null when the message carries no activity info.
     */
    public String mActivityImageUrl;

    private Context mContext;
    public long mClassTimeMS;//开课时间
    /**
     * Milliseconds; progress is only shown while this lies in the future.
     */
    public long mClassEndTime;//结课时间
    public SubViews Views;
    /**
     * Extra click callback, read at click time so it may be set before or after inflation; it runs
     * after the detail page is opened.
     */
    private View.OnClickListener mListener;
    public boolean bIsExpr = false;

    public CourseItemView(Context context) {
        mContext = context;
        Views = new SubViews();
    }


    /**
     * Copies the mixed-course message into the fields; a null message returns early and leaves
     * every field as it was.
     */
    public void AssignValue(PbCourseGeneral.MixCourseSimpleInfo courseSimpleInfo) {
        if (courseSimpleInfo == null) {
            return;
        }
        strCourseID = courseSimpleInfo.string_course_id.get();
        strCourseName = courseSimpleInfo.string_name.get();
        nApplyNum = courseSimpleInfo.uint32_apply_number.get();
        // -1 marks an absent recent-study count, which makes buildBelowTipsView fall back to the
        // apply number.
        mRecentStudyNum = courseSimpleInfo.uint32_recent_study_num.has()?courseSimpleInfo.uint32_recent_study_num.get():-1;
        strCoursePicUrl = courseSimpleInfo.string_picurl.get();
        strInstitutionName = courseSimpleInfo.string_agency_name.get();
        mPriceCent = courseSimpleInfo.uint32_price.get();
        mClassTimeMS = courseSimpleInfo.uint64_time_begin.get();
        bIsExpr = courseSimpleInfo.uint32_is_expr.get() != 0 ? true : false;
        // The score arrives scaled by 100, e.g. 456 gives 4.56 and formats to "4.6" with one
        // decimal in the default locale.
        strScore = String.format("%.1f", (float) (courseSimpleInfo.uint32_course_score.get() / 100.0));
        // Reset first so a course without live terms never keeps a live state from an earlier
        // call.
        nLiveState = 0;
        List<PbCourseGeneral.MixCourseTermInfo> rpt_msg_terms = courseSimpleInfo.rpt_msg_terms.get();
        // Ends with strTermID set to the first live term, or to the last term if none is live;
        // with no terms strTermID keeps its earlier value.
        for (PbCourseGeneral.MixCourseTermInfo termInfo : rpt_msg_terms) {
            strTermID = termInfo.string_term_id.get();
            if (termInfo.uint32_stream_state.get() == 1) {
                nLiveState = 1;
                break;
            }
        }
        mShowProgress = courseSimpleInfo.uint32_show_progress.get();
        mCurrTaskNo = courseSimpleInfo.uint32_curr_task_no.get();
        mTotalTaskNum = courseSimpleInfo.uint32_total_task_num.get();
        mServerType = courseSimpleInfo.uint32_server_type.get();
        // 直播人数
        mLiveUserNum = courseSimpleInfo.uint32_live_user_num.get();
        // 是否有圈子
        mHasGraph = courseSimpleInfo.uint32_has_graph.get();


        // mIsAcOn and mCourseActInfo are set together, so mCourseActInfo is null exactly when
        // mIsAcOn is false.
        if (courseSimpleInfo.course_act_info.has()) {
            mIsAcOn = true;

            PbCourseGeneral.CourseActivityInfo mCourseActInfoPb = courseSimpleInfo.course_act_info.get();

            mCourseActInfo = new CourseInfo.CourseActivityInfo();
            mCourseActInfo.mAcBgRgb = mCourseActInfoPb.string_ac_bg_rgb.get();
            mCourseActInfo.mAcFontRgb = mCourseActInfoPb.string_ac_font_rgb.get();
            mCourseActInfo.mAcMobilePic = mCourseActInfoPb.string_ac_mobile_pic.get();
            mCourseActInfo.mAcName = mCourseActInfoPb.string_ac_name.get();

        } else {
            mIsAcOn = false;
            mCourseActInfo = null;
        }

        if (mCourseActInfo != null) {
            mActivityImageUrl = mCourseActInfo.mAcMobilePic;
        } else {
            mActivityImageUrl = null;
        }

        mTermNum = courseSimpleInfo.uint32_term_num.get();

        // Times arrive in seconds; the 1000L factor widens to long before multiplying, since
        // present-day epoch seconds times 1000 exceed the int range.
        mClassBgTime = courseSimpleInfo.uint32_bg_class_time.get() * 1000L;
        // mIsInTake becomes true once the class begin time has passed by KernelUtil's clock.
        if (mClassBgTime < KernelUtil.currentTimeMillis()) {
            mIsInTake = true;
        } else {
            mIsInTake = false;
        }
        mClassEndTime = courseSimpleInfo.uint32_end_class_time.get() * 1000L;

    }

    /**
     * The price is kept in cents: 0 gives the free label, otherwise e.g. 1990 becomes 19.9 and is
     * passed to the course_price_formatter resource.
     */
    private String getPriceCentString() {
        String price;
        if (mPriceCent == 0) {
            price = "免费";
        } else {
            price = String.format(MiscUtils.getString(R.string.course_price_formatter), (double) (mPriceCent / 100.0));
        }
        return price;
    }

    /**
     * Built only once; one placeholder covers loading, an empty URL and a failed load, and RGB_565
     * drops alpha to halve bitmap memory compared with ARGB_8888.
     */
    private void initLayoutImageOptions() {
        if (null == mOptions) {
            mOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.auto_fit_default_cover)//加载中显示的图片
                    .showImageForEmptyUri(R.drawable.auto_fit_default_cover)//设置图片为空的时候显示的图片
                    .showImageOnFail(R.drawable.auto_fit_default_cover)//加载失败的时候，显示的图片
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(false)
                    .delayBeforeLoading(1)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .displayer(new RoundedFadeInBitmapDisplayer(PixelUtil.dp2px(2), 300, true, true, false))
                    .build();
        }

    }

    private void setCover() {
        // Relies on mOptions already being built, which updateViewBaseOnValue ensures on first
        // inflation.
        ImageLoaderProxy.displayImage(strCoursePicUrl, Views.coverImageView, mOptions);
    }

    private int mRecentStudyNum = -1;

    /**
     * Reuses child 0 if the container already has one, so repeated refreshes update the text
     * instead of adding more views.
     */
    private void buildCoursePriceView(ViewGroup parent) {
        TextView itemPrice;
        if (parent.getChildCount() > 0) {
            itemPrice = (TextView) parent.getChildAt(0);
        } else {
            // The new view's layout params are copied from the container's own and then given zero
            // margins.
            ViewGroup.LayoutParams liveTagLayoutParams = parent.getLayoutParams();
            itemPrice = new TextView(mContext);
            itemPrice.setTextColor(mContext.getResources().getColor(R.color.courselist_orange));
            itemPrice.setTextSize(14);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(liveTagLayoutParams);
            layoutParams.setMargins(0, 0, 0, 0);
            parent.addView(itemPrice, layoutParams);
        }
        itemPrice.setText(getPriceCentString());
    }

    /**
     * 直播中显示上课人数；否则付费课显示报名人数，免费课优先显示近期在学人数，没有时显示报名人数
     */
    private void buildBelowTipsView(boolean isLiveing, ViewGroup parent) {
        // Live wording depends only on mLiveUserNum; counts of 10000 or more are shown in whole 万
        // units, e.g. 15000 gives "1万" followed by the classing tips text.
        CharSequence tips = "";
        if (isLiveing) {
            if (mLiveUserNum > 0) {
                if (mLiveUserNum >= 10000) {
                    tips = mLiveUserNum / 10000 + "万" + MiscUtils.getString(R.string.courselist_classing_tips);
                } else {
                    tips = mLiveUserNum + MiscUtils.getString(R.string.courselist_classing_tips);
                }
            } else {
                tips = MiscUtils.getString(R.string.classing_text);
            }
        } else {
            CharSequence tip;
            // Paid courses always count nApplyNum; free courses use mRecentStudyNum unless it is
            // negative, and then switch to the generic signup wording with nApplyNum.
            int value = nApplyNum;
            if (mPriceCent > 0) {
                tip = MiscUtils.getString(R.string.courselist_signup_buy_tips);
                value = nApplyNum;
            } else {
                value = mRecentStudyNum;
                if (value >= 0) {
                    tip = MiscUtils.getString(R.string.courselist_signup_study_tips);
                } else {
                    tip = MiscUtils.getString(R.string.courselist_signup_tips);
                    value = nApplyNum;
                }
            }
            // A zero or negative count clears the tips instead of showing "0"; e.g. 23456 gives
            // "2万" followed by the tip text.
            if (value > 0) {
                if (value >= 10000) {
                    int wanCount = value / 10000;
                    tips = String.format(Locale.CHINESE, "%d万%s", wanCount, tip);
                } else {
                    tips = String.format(Locale.CHINESE, "%d%s", value, tip);
                }
            } else {
                tips = "";
            }
        }
        TextView itemTips;
        // Index 1 assumes the price text is already child 0, which holds because
        // updateViewBaseOnValue builds the price first; on an empty container the tips would
        // become child 0.
        if (parent.getChildCount() > 1) {
            itemTips = (TextView) parent.getChildAt(1);
        } else {
            ViewGroup.LayoutParams tipsTagLayoutParams = parent.getLayoutParams();
            itemTips = new TextView(mContext);
            itemTips.setSingleLine(true);
            itemTips.setTextColor(mContext.getResources().getColor(R.color.courselist_grey));
            itemTips.setTextSize(12);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(tipsTagLayoutParams);
            layoutParams.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.course_mode_item_margin_left), mContext.getResources().getDimensionPixelSize(R.dimen.course_mode_item_margin_2dp), 0, 0);
            parent.addView(itemTips, layoutParams);
        }
        itemTips.setText(tips);
    }

    /**
     * Fills only the basic fields from the simpler message, with no null check; progress,
     * activity, term and end-time fields keep whatever an earlier call set, and mRecentStudyNum =
     * -1 makes the tips use the apply number.
     */
    public void AssignValue(PbCourseGeneral.CourseSimpleInfo courseSimpleInfo) {
        strCourseID = courseSimpleInfo.string_course_id.get();
        strCourseName = courseSimpleInfo.string_name.get();
        nApplyNum = courseSimpleInfo.uint32_apply_number.get();
        mRecentStudyNum = -1;
        nLiveState = courseSimpleInfo.uint32_stream_state.get();
        strCoursePicUrl = courseSimpleInfo.string_picurl.get();
        strInstitutionName = courseSimpleInfo.string_agency_name.get();
        mPriceCent = courseSimpleInfo.uint32_price.get();
        mClassTimeMS = courseSimpleInfo.uint64_time_begin.get();
    }

    public int mLiveUserNum;

    public boolean mIsAcOn = false;
    public int mHasGraph;
    /**
     * Progress is only shown when the course has exactly one term.
     */
    public int mTermNum = 0;
    public boolean mIsInTake = false;
    public long mClassBgTime = 0;

    /**
     * Nonzero means progress may be shown for this course.
     */
    public int mShowProgress;
    public int mCurrTaskNo;
    public int mTotalTaskNum;

    public int mServerType;
    /**
     * Price in cents; 0 means free for both the price text and the choice of tips wording.
     */
    public int mPriceCent;


    private void setCourseNameArea() {
        Views.courseName.setText(strCourseName);
        // The progress row takes space, so the name is limited to one line when progress is shown
        // and two otherwise.
        Views.courseName.setLines(needShowProgress() ? 1 : 2);
    }

    private void setProgress() {
        if (needShowProgress()) {
            if (mClassEndTime > KernelUtil.currentTimeMillis()) {
                Views.courseProgressContainer.setVisibility(View.VISIBLE);
                Views.courseTips.setVisibility(View.GONE);
                int progress = 0;
                // Progress stays 0 unless both counts are positive; reaching or passing the total
                // gives 100.
                if (mTotalTaskNum > 0 && mCurrTaskNo > 0) {
                    if (mCurrTaskNo < mTotalTaskNum) {
                        progress = (int) ((float) mCurrTaskNo / (float) mTotalTaskNum * 100);
                        // Rounds a tiny nonzero share up, e.g. task 1 of 150 gives 0.66, truncated
                        // to 0, shown as 1.
                        if (progress == 0 && mCurrTaskNo != 0) {
                            progress = 1;
                        }
                    } else {
                        progress = 100;
                    }
                }
                Views.courseProgress.setProgress(progress);
                // Every "%" in the resource text becomes the number followed by "%", e.g. with
                // progress 45 a "%" turns into "45%".
                String progressTips = MiscUtils.getString(R.string.courselist_progress).replace("%", String.valueOf(progress) + "%");
                Views.courseChapterInfo.setText(progressTips);
            }
        } else {
            Views.courseProgressContainer.setVisibility(View.GONE);
            Views.courseTips.setVisibility(View.GONE);
        }
    }

    private boolean needShowProgress() {
        // All four must hold: end time in the future, the progress flag set, a single term, and
        // the class already begun.
        return mClassEndTime > KernelUtil.currentTimeMillis() && mShowProgress != 0 && mTermNum == 1 && mIsInTake;
    }


    /**
     * Inflates and fills the item on the first call only; later calls return the same view without
     * refreshing it.
     */
    public View GetView() {
        if (null == Views.ItemRootView) {
            updateViewBaseOnValue();
        }

        return Views.ItemRootView;
    }

    public void setChecked(boolean checked) {
        // Views.checkBox is only bound after inflation, so this, showCheckBox and
        // setOnCheckedChangeListener must come after GetView or updateViewBaseOnValue.
        Views.checkBox.setChecked(checked);
    }

    public void setItemClickListener(View.OnClickListener listener) {
        mListener = listener;
    }


    /**
     * 通知子view更新
     */
    public void updateViewBaseOnValue() {
        // 如果view还没有，初始化，如果已经有，那就实时更新就可以
        if (null == Views.ItemRootView) {
            initLayoutImageOptions();

            // Inflating with a null parent means the root's layout params from the XML are not
            // applied here.
            Views.ItemRootView = LayoutInflater.from(mContext).inflate(R.layout.item_course_recent, null);
            Views.checkBox = (CheckBox) Views.ItemRootView.findViewById(R.id.checkbox);
            Views.coverImageView = (ImageView) Views.ItemRootView.findViewById(R.id.cover_image);
            Views.courseName = (TextView) Views.ItemRootView.findViewById(R.id.course_name);
            Views.courseProgress = (ProgressBar) Views.ItemRootView.findViewById(R.id.course_progress);
            Views.courseProgressContainer = Views.ItemRootView.findViewById(R.id.ll_course_progress);
            Views.courseTips = (TextView) Views.ItemRootView.findViewById(R.id.course_tips);
            Views.courseChapterInfo = (TextView) Views.ItemRootView.findViewById(R.id.course_chapter_info);
            Views.mCoursePriceLayout = (CourseCustomTagLayout) Views.ItemRootView.findViewById(R.id.course_price_area);

            // A click opens the detail page by course id first, then forwards the click to
            // mListener if one is set.
            Views.ItemRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CourseDetailExtraInfo courseInfo = new CourseDetailExtraInfo();
                    // strCourseID is read at click time, so a later AssignValue changes which
                    // course opens.
                    courseInfo.courseId = strCourseID;
                    CourseDetailActivity.startActivity(courseInfo);
                    if (null != mListener) {
                        mListener.onClick(view);
                    }
                }
            });
        }
        setCourseNameArea();
        setProgress();
        setCover();
        // Price must be built before tips, because tips look for their view at child index 1.
        buildCoursePriceView(Views.mCoursePriceLayout);
        buildBelowTipsView(nLiveState == 1, Views.mCoursePriceLayout);
    }

    public void showCheckBox(boolean isShow) {
        Views.checkBox.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        Views.checkBox.setOnCheckedChangeListener(listener);
    }
}
