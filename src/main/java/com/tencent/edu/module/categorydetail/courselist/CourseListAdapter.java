/*
 * Turns the items held by a CourseListDataMgr into rows of a scrolling list: courses, packages,
 * institutions, teachers, famous teachers, section titles, "more" links, a search-result or coupon
 * header, and two kinds of filter bars. getView fetches the item, obtainItemView builds or reuses
 * a row and its ItemViewHolder, and bindItem sends it to a binder for that row type;
 * bindCourseItem and bindPackageItem then fill the tag, belong and price areas through the small
 * add/bind helpers. getCount also edits the shared data manager, adding or removing a
 * search-result header at index 0 before it reports the size. One click listener serves every row,
 * reading the holder's position to open the matching detail screen.
 */
package com.tencent.edu.module.categorydetail.courselist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.imageloader.displayer.RoundedFadeInBitmapDisplayer;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.EllipsizeUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.widget.RoundImageView;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.edu.module.course.packagedetail.PackageDetailActivity;
import com.tencent.edu.module.institutiondetail.InstitutionDetailActivity;
import com.tencent.edu.module.teacherdetail.TeacherDetailActivity;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;
import com.tencent.edu.module.webinfopages.TeacherAgencyPageOriginActivity;
import com.tencent.edu.utils.EduLog;
import com.tencent.pbcoursegeneral.PbCourseGeneral;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 课程类别列表适配器
 */
public class CourseListAdapter extends BaseAdapter {

    /**
     * Must be an Activity: the constructor casts it to read the launching intent, and it is used
     * to inflate layouts, read resources and start screens.
     */
    private Context context;

    // 数据管理器
    private CourseListDataMgr dataMgr;

    private CommonCourseListView.IAdapterDataListener adapterDataListener;

    /**
     * Shared by every row; bindViews attaches it, and the holder stored as the view's tag says
     * which item was tapped.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // bindViews sets the tag to the holder just before it sets this listener, so the cast
            // holds for any row built here.
            ItemViewHolder holder = (ItemViewHolder) v.getTag();
            // holder.position is written at the end of each bindItem, so it names the item most
            // recently bound into this view, not the one it was created for.
            CourseListItemInfo itemInfo = (CourseListItemInfo) getItem(holder.position);
            if (itemInfo == null) {
                return;
            }
            if (itemInfo.isCourse()) {
                CourseDetailExtraInfo extraInfo = new CourseDetailExtraInfo();
                extraInfo.courseId = itemInfo.coverUrl;
                extraInfo.termId = itemInfo.tagText;
                // A task id is applied only when the highlight data has both a task name and a
                // task id string.
                if (!TextUtils.isEmpty(itemInfo.highLightRsp.task_info.task_name.get()) && !TextUtils.isEmpty(itemInfo.highLightRsp.task_info.task_id_str.get())) {
                    try {
                        // Long.valueOf throws on a string that is not a number; the empty catch
                        // then leaves taskId and the termId from tagText as they were.
                        extraInfo.taskId = Long.valueOf(itemInfo.highLightRsp.task_info.task_id_str.get());
                        // A positive task term replaces the term taken from tagText; zero or a
                        // negative value keeps the earlier one.
                        if (itemInfo.highLightRsp.task_info.termid.get() > 0) {
                            extraInfo.termId = String.valueOf(itemInfo.highLightRsp.task_info.termid.get());
                        }
                    } catch (Exception e) {

                    }
                }
                // The extra text is copied only when hasExtra is true, so extraText on the detail
                // info stays at its default otherwise.
                extraInfo.url = itemInfo.url;
                boolean hasExtra = itemInfo.hasExtra;
                if (hasExtra) {
                    extraInfo.hasExtra = hasExtra;
                    extraInfo.extraText = itemInfo.extraText;
                }
                // Auto-play needs both setAutoPlay() and a Wi-Fi connection at the moment of the
                // click; over mobile data the detail screen opens without it.
                if (autoPlay && NetworkUtil.isWifiConnected()) {
                    extraInfo.autoPlay = true;
                    extraInfo.volume = 2;
                }
                CourseDetailActivity.startActivity(extraInfo);
                if (enterCourseListener != null) {
                    enterCourseListener.onEnter(itemInfo.getCoursePosition(), itemInfo.coverUrl, itemInfo, false);
                }
            } else if (itemInfo.isInstitution()) {
                // The item's courseType fills the single %s of the page address.
                String url = String.format("https://m.edu.example/agencyHome.html?_bid=167&aid=%s", itemInfo.courseType);
                TeacherAgencyPageOriginActivity.startTeacherAgencyPageOriginActivity(context, url);
            } else if (itemInfo.isMoreInstitution()) {
                // Both "more" rows forward the request bundle's "string_key" value, which is null
                // when no adapter listener is set.
                InstitutionDetailActivity.startInstitutionDetailActivity(context, getRequestBundle().getString("string_key"));
            } else if (itemInfo.isMoreTeacher()) {
                TeacherDetailActivity.startTeacherDetailActivity(context, getRequestBundle().getString("string_key"));
            } else if (itemInfo.isFamous() || itemInfo.isTeacher()) {
                // Teacher and famous rows open the page given by teacherDesc only when
                // canJumpTeacherPage allows it; otherwise the tap does nothing.
                if (itemInfo.canJumpTeacherPage()) {
                    TeacherAgencyPageOriginActivity.startTeacherAgencyPageOriginActivity(context, itemInfo.teacherDesc);
                }
            } else if (itemInfo.isPackage()) {
                // Packages open with a second argument of 0, and the enter listener is told
                // isPackage is true.
                PackageDetailActivity.startPackageDetailActivity(context, itemInfo.coverUrl, 0);
                if (enterCourseListener != null) {
                    enterCourseListener.onEnter(itemInfo.getCoursePosition(), itemInfo.coverUrl, itemInfo, true);
                }
            }
        }
    };
    /**
     * Used for covers, avatars and activity badges; built in initDisplayOptions.
     */
    private DisplayImageOptions displayOptions;
    /**
     * Used for the head label image, which needs no placeholder or rounded corners.
     */
    private DisplayImageOptions plainDisplayOptions;
    /**
     * Called after every getView bind, with the item just shown.
     */
    private OnLoadItemDataListener loadItemDataListener;

    private View.OnClickListener filterClearListener;

    /**
     * Supplies the request bundle; when null, getRequestBundle hands back an empty Bundle.
     */
    private ICourseListAdapterListener courseListAdapterListener = null;

    /**
     * Feeds getCount's decision on the search-result header and the text of that header.
     */
    private String categoryName;

    /**
     * A non-empty list makes getCount keep a search-result header at the top.
     */
    private List<String> filterLabelList;

    // 关键词过滤tag被选中的响应回调
    private Filter.OnTagSelectedListener filterTagSelectedListener;

    // top过滤tag被选中的响应回调
    private TopFilter.OnTagSelectedListener topFilterTagSelectedListener;

    /**
     * Told after a course or package screen is started, but not for other row types.
     */
    private OnEnterCourseListener enterCourseListener;

    /**
     * Starts as the launching intent's "coupon_desc" extra and may be replaced by
     * setCourseListDataMgr's sibling setter; when non-empty it forces the header in getCount and
     * turns it into coupon text.
     */
    private String couponDesc;

    /**
     * Set once by setAutoPlay and never cleared.
     */
    private boolean autoPlay;

    /**
     * Builds the image options first and reads the coupon text from the hosting Activity's intent;
     * a non-Activity context fails the cast with ClassCastException.
     */
    public CourseListAdapter(Context mContext) {
        context = mContext;
        initDisplayOptions();
        couponDesc = ((Activity) context).getIntent().getStringExtra("coupon_desc");
    }

    /**
     * 根据信息创建item View
     */
    private View createItemView(CourseListItemInfo itemInfo, ItemViewHolder holder) {
        // Picks a layout by the item's type and records that type in the holder for later reuse
        // checks. Returns null for a null item or a type with no branch here; getView then returns
        // that null view.
        View view = null;
        if (itemInfo == null) {
            return view;
        }

        if (itemInfo.isCourse()) {
            view = LayoutInflater.from(context).inflate(R.layout.view_courselist_item_category, null);
            holder.itemType = CourseListItemInfo.ListItemInfoType.Course;
        } else if (itemInfo.isInstitution()) {
            view = LayoutInflater.from(context).inflate(R.layout.view_courselist_institution_item, null);
            holder.itemType = CourseListItemInfo.ListItemInfoType.Institution;
        } else if (itemInfo.isMoreInstitution()) {
            view = LayoutInflater.from(context).inflate(R.layout.view_courselist_more_institution_item, null);
            holder.itemType = CourseListItemInfo.ListItemInfoType.MoreInstitution;
        } else if (itemInfo.isMoreTeacher()) {
            view = LayoutInflater.from(context).inflate(R.layout.view_courselist_more_institution_item, null);
            holder.itemType = CourseListItemInfo.ListItemInfoType.MoreTeacher;
        } else if (itemInfo.isSearchResult()) {
            view = LayoutInflater.from(context).inflate(R.layout.view_courselist_result_item, null);
            holder.itemType = CourseListItemInfo.ListItemInfoType.SearchResult;
        } else if (itemInfo.isTeacherTitle() || itemInfo.isFamousTitle() || itemInfo.isInstitutionTitle() || itemInfo.isRelatedCourse()) {
            // Teacher, famous and institution titles and the related-course title share one layout
            // and are all recorded as RelatedCourse, which is why canReuseHolder lets such a
            // holder serve any of the four.
            view = LayoutInflater.from(context).inflate(R.layout.view_courselist_items_title, null);
            holder.itemType = CourseListItemInfo.ListItemInfoType.RelatedCourse;
        } else if (itemInfo.isTeacher()) {
            view = LayoutInflater.from(context).inflate(R.layout.view_courselist_teacher_item, null);
            holder.itemType = CourseListItemInfo.ListItemInfoType.Teacher;
        } else if (itemInfo.isFamous()) {
            view = LayoutInflater.from(context).inflate(R.layout.view_courselist_famous_item, null);
            holder.itemType = CourseListItemInfo.ListItemInfoType.Famous;
        } else if (itemInfo.isPackage()) {
            view = LayoutInflater.from(context).inflate(R.layout.view_courselist_item_category, null);
            holder.itemType = CourseListItemInfo.ListItemInfoType.Package;
        } else if (itemInfo.isFilter()) {
            // Filter views are built in code, and the Filter object is parked in the view's tag so
            // bindViews can pick it up before the tag is replaced by the holder.
            Filter filterView = new Filter(context);
            view = filterView.getView();
            view.setTag(filterView);
            holder.itemType = CourseListItemInfo.ListItemInfoType.Filter;
        } else if (itemInfo.isTopFilter()) {
            TopFilter filterView = new TopFilter(context);
            view = filterView.getView();
            view.setTag(filterView);
            holder.itemType = CourseListItemInfo.ListItemInfoType.TopFilter;
        }

        // Reached only by a non-null item whose type matched no branch.
        if (view == null) {
            return view;
        }

        // Wires every known child id into the holder; ids absent from the chosen layout leave
        // their field null.
        bindViews(view, holder);
        return view;
    }

    /**
     * 绑定部分控件
     */
    private void bindViews(View view, ItemViewHolder holder) {
        // findViewById returns null for ids the layout lacks, so each binder may only touch the
        // holder fields its own layout provides.
        holder.coverImage = (ImageView) view.findViewById(R.id.cover_image);
        holder.headLabelImage = (ImageView) view.findViewById(R.id.course_head_label);
        holder.courseName = (TextView) view.findViewById(R.id.course_name);
        holder.institutionName = (TextView) view.findViewById(R.id.institution_name);
        holder.exercise = (TextView) view.findViewById(R.id.exercise);
        holder.material = (TextView) view.findViewById(R.id.material);
        holder.playback = (TextView) view.findViewById(R.id.playback);
        holder.question = (TextView) view.findViewById(R.id.question);
        holder.matchingTagArea = (CourseCustomTagLayout) view.findViewById(R.id.course_matching_area);
        holder.belongTagArea = (CourseCustomTagLayout) view.findViewById(R.id.course_belong_area);
        holder.priceTagArea = (CourseCustomTagLayout) view.findViewById(R.id.course_price_area);
        holder.livingLayout = view.findViewById(R.id.layout_play_status_living);
        holder.livingImage = (GifImageViewExt) view.findViewById(R.id.img_play_status_living);
        holder.playbackImage = (ImageView) view.findViewById(R.id.img_play_status_playback);
        holder.activityImage = (ImageView) view.findViewById(R.id.img_activity);
        holder.averageRate = (TextView) view.findViewById(R.id.average_rate);
        holder.courseNum = (TextView) view.findViewById(R.id.course_num);
        holder.resultText = (TextView) view.findViewById(R.id.result_text_view);
        holder.clearFilterImage = (ImageView) view.findViewById(R.id.btn_clear_filter);
        holder.itemsTitle = (TextView) view.findViewById(R.id.items_title);
        holder.teacherName = (TextView) view.findViewById(R.id.teacher_name);
        holder.teacherInfo = (TextView) view.findViewById(R.id.teacher_info);
        holder.teacherImage = (RoundImageView) view.findViewById(R.id.teacher_image);
        holder.famousName = (TextView) view.findViewById(R.id.famous_name);
        holder.famousImage = (RoundImageView) view.findViewById(R.id.famous_image);
        holder.moreInstitutionText = (TextView) view.findViewById(R.id.more_institution_text);
        holder.teacherDes = (TextView) view.findViewById(R.id.teacher_des_vector);
        // Must run before setTag(holder) below, which overwrites the Filter or TopFilter object
        // kept in the tag.
        if (view.getTag() instanceof Filter) {
            holder.filterView = (Filter) view.getTag();
        }
        holder.packageImageStub = (ViewStub) view.findViewById(R.id.course_pkg_image_view_stub);
        holder.imageContainer = view.findViewById(R.id.image_container);
        if (view.getTag() instanceof TopFilter) {
            holder.topFilterView = (TopFilter) view.getTag();
        }
        // The holder becomes the tag that getView reuse and the click listener both depend on.
        view.setTag(holder);
        view.setOnClickListener(clickListener);
    }

    /**
     * Builds the coupon header text; rows whose layout has no result_text_view leave here without
     * change.
     */
    private void showCouponSearchDesc(ItemViewHolder holder) {
        if (holder == null || holder.resultText == null) {
            return;
        }

        // Reads the field rather than the intent, so a later setCouponDesc value is what gets
        // shown.
        String couponDesc = this.couponDesc;
        if (TextUtils.isEmpty(couponDesc)) {
            return;
        }

        // The prefix ends in an opening quote, so its length is exactly where the highlighted
        // coupon names start.
        String coupon = "平台优惠：以下课程可使用\"";
        StringBuilder baseDescBuilder = new StringBuilder();
        baseDescBuilder.append(coupon);
        try {
            // couponDesc is expected to be a JSON array of strings joined with "、"; for ["A","B"]
            // the text becomes the prefix, then A、B, then a closing quote.
            JSONArray jsonArray = new JSONArray(couponDesc);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                baseDescBuilder.append(jsonArray.getString(i));
                if (i < length - 1) {
                    baseDescBuilder.append("、");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Text that is not a JSON array is appended unchanged, so a plain name still shows
            // inside the quotes.
            baseDescBuilder.append(couponDesc);
        }
        baseDescBuilder.append("\"");
        String desc = baseDescBuilder.toString();
        EduLog.i("CourseListAdapter", "showCouponSearchDesc:" + desc);

        // The colored span runs from just after the opening quote to just before the closing one;
        // for ["A","B"] it covers the three characters A、B.
        SpannableStringBuilder builder = new SpannableStringBuilder(desc);
        builder.setSpan(new ForegroundColorSpan(0xfffb0035),
                coupon.length(), desc.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.resultText.setText(builder);
        holder.resultText.setVisibility(View.VISIBLE);
        holder.clearFilterImage.setVisibility(View.GONE);
    }

    /**
     * Shows the head label image when the first extended display entry has flag 1 and the item has
     * extraInfo, and returns that entry's value for the tag area. Returns null when there are no
     * entries, which bindLabelArea treats as no extra label.
     */
    private String bindExtDisplayInfo(CourseListItemInfo itemInfo, ItemViewHolder holder) {
        if (itemInfo.extDisplayInfos == null || itemInfo.extDisplayInfos.isEmpty()) {
            holder.headLabelImage.setVisibility(View.GONE);
            return null;
        }

        // Only the first entry is looked at; any others are ignored.
        PbCourseGeneral.ExtDisplayInfo extLabelInfo = itemInfo.extDisplayInfos.get(0);
        // 标签
        if (extLabelInfo.flag.get() == 1 && !TextUtils.isEmpty(itemInfo.extraInfo)) {
            // Visibility is left to the load callbacks below, so the image appears only after a
            // bitmap actually arrives.
            ImageLoaderProxy.displayImage(itemInfo.extraInfo, holder.headLabelImage, plainDisplayOptions, new ImageLoadingListener() {
                // Nothing happens at load start, so the label keeps whatever visibility the
                // recycled view had until the load ends.
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap imageBitmap) {
                    // Shown only once loading finishes; failure and cancellation both hide it.
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    view.setVisibility(View.GONE);
                }
            });
        } else {
            holder.headLabelImage.setVisibility(View.GONE);
        }
        // Returned even when flag is not 1 or no image was shown, so the label text can still
        // appear in the tag area.
        return extLabelInfo.value.get();
    }

    /**
     * Inflates one icon–text–icon row and adds it to parent. A prefix or suffix of 0 or less hides
     * that icon; highlight tags add colored matches on top of the plain text.
     */
    private void addSubView(ViewGroup parent, int prefix, String mainText, List<String> highlightTags, int suffix) {
        View subView = LayoutInflater.from(context).inflate(R.layout.view_courselist_item_display_sub_view, null);
        ImageView prefixImage = (ImageView) subView.findViewById(R.id.img_prefix);
        TextView name = (TextView) subView.findViewById(R.id.text_name);
        ImageView suffixImage = (ImageView) subView.findViewById(R.id.img_suffix);
        if (prefix > 0) {
            prefixImage.setImageResource(prefix);
        } else {
            prefixImage.setVisibility(View.GONE);
        }
        if (highlightTags == null || highlightTags.isEmpty()) {
            name.setText(mainText);
        } else {
            name.setText(mainText);
            // Plain text is set first, then ellipsizing and highlighting are deferred with post to
            // a later turn of the UI loop, after layout has given the TextView a width.
            name.post(() -> EllipsizeUtils.ellipsizeAndHighlight(name, mainText, highlightTags, 0xff23b8ff, true, true));
        }

        if (suffix > 0) {
            suffixImage.setImageResource(suffix);
        } else {
            suffixImage.setVisibility(View.GONE);
        }
        // The child copies the parent's own width and height settings and then clears all four
        // margins.
        ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(layoutParams);
        params.setMargins(0, 0, 0, 0);
        parent.addView(subView, params);
    }

    /**
     * Adds one label chip to the matching tag area, using the caller's shared margin params; a
     * prefix of 0 or less hides the icon.
     */
    private void addLabelView(int prefix, String mainText, ItemViewHolder holder, ViewGroup.MarginLayoutParams params) {
        View labelView = LayoutInflater.from(context).inflate(R.layout.view_courselist_item_label_view, null);
        ImageView prefixImage = (ImageView) labelView.findViewById(R.id.img_prefix);
        TextView name = (TextView) labelView.findViewById(R.id.text_name);
        if (prefix > 0) {
            prefixImage.setImageResource(prefix);
        } else {
            prefixImage.setVisibility(View.GONE);
        }
        name.setText(mainText);
        holder.matchingTagArea.addView(labelView, params);
    }

    /**
     * Adds one orange chip with the name of the first market activity only; items without market
     * activities get nothing.
     */
    private void addActivityTag(ViewGroup parent, CourseListItemInfo itemInfo) {
        if (itemInfo.marketInfos == null || itemInfo.marketInfos.isEmpty()) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
        int paddingH = context.getResources().getDimensionPixelSize(R.dimen.course_mode_item_activities_margin_horizontal);
        int paddingV = context.getResources().getDimensionPixelSize(R.dimen.course_mode_item_activities_margin_vertical);

        TextView activityText = new TextView(context);
        activityText.setBackgroundResource(R.drawable.bg_course_activities);
        activityText.setPadding(paddingH, paddingV, paddingH, paddingV);
        activityText.setSingleLine(true);
        activityText.setTextColor(context.getResources().getColor(R.color.courselist_orange));
        activityText.setTextSize(10);
        activityText.setText(itemInfo.marketInfos.get(0).name);

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(layoutParams);
        params.setMargins(context.getResources().getDimensionPixelSize(R.dimen.course_mode_item_margin_left),
                context.getResources().getDimensionPixelSize(R.dimen.course_mode_item_margin_1dp), 0, 0);
        parent.addView(activityText, params);
    }

    /**
     * Only the first activity's picture is shown; with no activities the badge is hidden so a
     * recycled row does not keep an old one.
     */
    private void bindActivityImage(ItemViewHolder holder, CourseListItemInfo itemInfo) {
        if (itemInfo.activityInfos == null || itemInfo.activityInfos.isEmpty()) {
            holder.activityImage.setVisibility(View.GONE);
        } else {
            holder.activityImage.setVisibility(View.VISIBLE);
            ImageLoaderProxy.displayImage(itemInfo.activityInfos.get(0).picUrl, holder.activityImage, displayOptions);
        }
    }

    /**
     * Adds the enrolment or lesson-count line to the price area; if the text ends up empty nothing
     * is added.
     */
    private void addSignupTip(boolean isBeingLiving, ViewGroup parent, CourseListItemInfo itemInfo) {
        // 课程报名人数文案提示
        String signupCountText = "";
        // A live class shows reviewCount as people in class, or generic "in class" text when the
        // count is zero or less.
        if (isBeingLiving) {
            if (itemInfo.reviewCount > 0) {
                // Counts of 10000 and up use integer division by 10000 with the 万 unit, so 25000
                // shows as 2万 followed by the tip text.
                if (itemInfo.reviewCount >= 10000) {
                    signupCountText = itemInfo.reviewCount / 10000 + "万" + MiscUtils.getString(R.string.courselist_classing_tips);
                } else {
                    signupCountText = itemInfo.reviewCount + MiscUtils.getString(R.string.courselist_classing_tips);
                }
            } else {
                signupCountText = MiscUtils.getString(R.string.classing_text);
            }

        } else {
            String textFormat;
            int count;
            // A paid item shows its lesson count with the buy wording. A free item with
            // studentCount of 0 or more shows the enroll count; a negative studentCount falls back
            // to the lesson count.
            if (itemInfo.priceCent > 0) {
                textFormat = MiscUtils.getString(R.string.courselist_signup_buy_tips);
                count = itemInfo.lessonCount;
            } else if (itemInfo.studentCount >= 0) {
                textFormat = MiscUtils.getString(R.string.courselist_signup_enroll_tips);
                count = itemInfo.studentCount;
            } else {
                textFormat = MiscUtils.getString(R.string.courselist_signup_tips);
                count = itemInfo.lessonCount;
            }

            // A count of zero or less leaves the text empty, so no view is added.
            if (count > 0) {
                if (count >= 10000) {
                    // Locale.CHINESE is fixed for the number format; 12345 becomes "1万" plus the
                    // tip text, dropping the remainder.
                    signupCountText = String.format(Locale.CHINESE, "%d万%s", (count / 10000), textFormat);
                } else {
                    signupCountText = String.format(Locale.CHINESE, "%d%s", count, textFormat);
                }
            }
        }
        // The new TextView copies the price area's width and height settings and gets a left and
        // top margin.
        if (!TextUtils.isEmpty(signupCountText)) {
            ViewGroup.LayoutParams priceParams = parent.getLayoutParams();
            TextView signupDesc = new TextView(context);
            signupDesc.setSingleLine(true);
            signupDesc.setTextColor(context.getResources().getColor(R.color.courselist_indigo));
            signupDesc.setTextSize(12);
            signupDesc.setText(signupCountText);

            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(priceParams);
            params.setMargins(context.getResources().getDimensionPixelSize(R.dimen.course_mode_item_margin_left),
                    context.getResources().getDimensionPixelSize(R.dimen.course_mode_item_margin_2dp), 0, 0);
            parent.addView(signupDesc, params);
        }
    }

    /**
     * Returns the row view and its holder together. A convertView that is null or carries no
     * ItemViewHolder tag always gets a fresh view from createItemView; otherwise canReuseHolder
     * decides between taking the tagged holder and building a new row.
     */
    private Pair<View, Object> obtainItemView(View convertView, CourseListItemInfo itemInfo) {
        ItemViewHolder holder = new ItemViewHolder();
        // A view without an ItemViewHolder tag cannot be rebound, so it is replaced rather than
        // reused.
        if (convertView == null || !(convertView.getTag() instanceof ItemViewHolder)) {
            convertView = createItemView(itemInfo, holder);
        } else if (canReuseHolder(holder, itemInfo)) {
            holder = (ItemViewHolder) convertView.getTag();
        } else {
            convertView = createItemView(itemInfo, holder);
        }

        // The holder may be the brand-new one filled by createItemView or the one taken from the
        // reused view.
        return Pair.create(convertView, holder);
    }

    /**
     * Shows which agency or teacher an item belongs to, taking names from the highlight response;
     * an agency name wins over a teacher name.
     */
    private void bindBelongArea(ItemViewHolder holder, CourseListItemInfo itemInfo) {
        String teacherName = itemInfo.highLightRsp.teacher_info.teacher_name.get();
        String institutionName = itemInfo.highLightRsp.agency_info.agency_name.get();

        // 所属信息
        if (!TextUtils.isEmpty(institutionName)) {
            holder.belongTagArea.setVisibility(View.VISIBLE);
            // A non-zero is_verified adds the certification icon after the agency name.
            addSubView(holder.belongTagArea, R.drawable.icon_belong_agency, institutionName
                    , null
                    , itemInfo.highLightRsp.agency_info.is_verified.get() == 0 ? 0 : R.drawable.icon_belong_certification);
        } else if (!TextUtils.isEmpty(teacherName)) {
            holder.belongTagArea.setVisibility(View.VISIBLE);
            addSubView(holder.belongTagArea, R.drawable.icon_belong_teacher, teacherName, null, 0);
        } else {
            // With neither name, the area is hidden, which also shortens the line count worked out
            // in bindCourseItem.
            holder.belongTagArea.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定标签数据
     */
    private void bindLabelArea(ItemViewHolder holder, CourseListItemInfo itemInfo, String extLabel) {
        // 标签
        boolean hasLabelInfo = (itemInfo.labelInfos != null && !itemInfo.labelInfos.isEmpty()) || !itemInfo.highLightRsp.label_info.category_label.isEmpty();

        // True when bindExtDisplayInfo handed back non-empty text, even if the head label image
        // was hidden.
        boolean extLabelFilterd = !TextUtils.isEmpty(extLabel);
        boolean isCoursePackage = itemInfo.isPackage();
        // The area stays visible if any one of an extra label, package status or labels is
        // present.
        if (!hasLabelInfo && !extLabelFilterd && !isCoursePackage) {
            holder.matchingTagArea.setVisibility(View.GONE);
        } else {
            holder.matchingTagArea.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams params = holder.matchingTagArea.getLayoutParams();
            ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(params);
            marginParams.setMargins(0, 0, context.getResources().getDimensionPixelSize(R.dimen.course_mode_item_margin), 0);

            // Chips are added in a fixed order: the extra label, then the package lesson count,
            // then category labels.
            if (extLabelFilterd) {
                addLabelView(0, extLabel, holder, marginParams);
            }

            if (isCoursePackage) {
                addLabelView(R.drawable.icon_course_package, String.format(context.getString(R.string.course_package_num), itemInfo.joinCount), holder, marginParams);
            }

            if (hasLabelInfo) {
                // Highlighted category labels take precedence; the item's own labelInfos are used
                // only when there are none.
                if (!itemInfo.highLightRsp.label_info.category_label.isEmpty()) {
                    for (String labelInfo : itemInfo.highLightRsp.label_info.category_label.get()) {
                        addLabelView(0, labelInfo, holder, marginParams);
                    }
                } else if (itemInfo.labelInfos != null && !itemInfo.labelInfos.isEmpty()) {
                    for (int i = 0; i < itemInfo.labelInfos.size(); i++) {
                        addLabelView(0, itemInfo.labelInfos.get(i).name, holder, marginParams);
                    }
                }
            }
        }
    }

    /**
     * A highlighted task name takes the whole tag area, and in that case the extra label and
     * ordinary labels are not shown.
     */
    private void bindTagArea(ItemViewHolder holder, CourseListItemInfo itemInfo, String extLabel) {
        if (!TextUtils.isEmpty(itemInfo.highLightRsp.task_info.task_name.get())) {
            bindTaskArea(holder, itemInfo);
        } else {
            bindLabelArea(holder, itemInfo, extLabel);
        }
    }


    /**
     * Adds the struck-through original price after the current one, in grey and bottom-aligned.
     */
    private void addOriginalPrice(ViewGroup parent, CourseListItemInfo itemInfo) {
        if ((itemInfo.marketInfos != null && !itemInfo.marketInfos.isEmpty()) || itemInfo.lessonCount == 1) {
            ViewGroup.LayoutParams params = parent.getLayoutParams();
            TextView orginalPrice = new TextView(context);
            orginalPrice.setTextColor(context.getResources().getColor(R.color.courselist_grey));
            orginalPrice.setTextSize(12);
            orginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            orginalPrice.setText(itemInfo.getPriceCentString());
            orginalPrice.setGravity(Gravity.BOTTOM);

            ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(params);
            marginParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.course_mode_item_margin_left),
                    context.getResources().getDimensionPixelSize(R.dimen.course_mode_item_margin_2dp), 0, 0);
            parent.addView(orginalPrice, marginParams);
        }
    }

    /**
     * Adds the current price in red to the price area.
     */
    private void addDiscountPrice(ViewGroup parent, CourseListItemInfo itemInfo) {
        ViewGroup.LayoutParams priceParams = parent.getLayoutParams();
        TextView courseListPrice = new TextView(context);
        courseListPrice.setTextColor(context.getResources().getColor(R.color.courselist_red));
        courseListPrice.setTextSize(12);
        courseListPrice.setGravity(Gravity.BOTTOM);

        // The current price uses the first market activity's discount, or the single-lesson
        // discount price when lessonCount is 1, or otherwise the plain price. addOriginalPrice
        // adds a struck-through original under the same two conditions.
        if (itemInfo.marketInfos != null && !itemInfo.marketInfos.isEmpty()) {
            String price = itemInfo.getDiscountPrice(itemInfo.marketInfos.get(0).price);
            // The part from the first dot to the end is drawn at 80% size, so "19.90" shows ".90"
            // smaller than "19"; a price without a dot is set as is.
            if (price.contains(".")) {
                SpannableString priceSp = new SpannableString(price);
                priceSp.setSpan(new RelativeSizeSpan(0.8f), price.indexOf("."), price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                courseListPrice.setText(priceSp);
            } else {
                courseListPrice.setText(price);
            }

        } else if (itemInfo.lessonCount == 1) {
            String price = itemInfo.getDiscountPrice();
            if (price.contains(".")) {
                SpannableString priceSp = new SpannableString(price);
                priceSp.setSpan(new RelativeSizeSpan(0.8f), price.indexOf("."), price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                courseListPrice.setText(priceSp);
            } else {
                courseListPrice.setText(price);
            }

        } else {
            String price = itemInfo.getPriceCentString();
            if (price.contains(".")) {
                SpannableString priceSp = new SpannableString(price);
                priceSp.setSpan(new RelativeSizeSpan(0.8f), price.indexOf("."), price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                courseListPrice.setText(priceSp);
            } else {
                courseListPrice.setText(price);
            }
        }
        ViewGroup.MarginLayoutParams priceMarginParams = new ViewGroup.MarginLayoutParams(priceParams);
        priceMarginParams.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.course_mode_item_margin_2dp), 0, 0);
        parent.addView(courseListPrice, priceMarginParams);
    }

    /**
     * Shows the task name with a task icon and highlights any search tags in it, through
     * addSubView's deferred ellipsize.
     */
    private void bindTaskArea(ItemViewHolder holder, CourseListItemInfo itemInfo) {
        holder.matchingTagArea.setVisibility(View.VISIBLE);
        String taskName = itemInfo.highLightRsp.task_info.task_name.get();

        // Passing 0 as suffix hides the trailing icon.
        addSubView(holder.matchingTagArea, R.drawable.icon_course_task, taskName, itemInfo.highLightTags, 0);
    }

    private void bindCourseItem(ItemViewHolder holder, CourseListItemInfo itemInfo) {
        // Stays null when the shown name already equals courseId ignoring case; then the name,
        // cover and head label are not reloaded, and no extra label reaches the tag area on this
        // bind.
        String extraInfo = null;

        // 判断还需不需要更新课程信息
        if (!holder.courseName.getText().toString().equalsIgnoreCase(itemInfo.courseId)) {

            // 课程名称
            if (itemInfo.highLightTags != null && !itemInfo.highLightTags.isEmpty()) {
                // Name highlighting prefers the item's own highlight tags, then the request
                // bundle's "string_key"; with neither the name is set plainly.
                EllipsizeUtils.ellipsizeAndHighlight(holder.courseName, itemInfo.courseId, itemInfo.highLightTags, 0xff23b8ff, true, true);
            } else if (!TextUtils.isEmpty(getRequestBundle().getString("string_key"))) {
                List<String> highLightList = new ArrayList<String>();
                highLightList.add(getRequestBundle().getString("string_key"));
                EllipsizeUtils.ellipsizeAndHighlight(holder.courseName, itemInfo.courseId, highLightList, 0xff23b8ff, true, true);
            } else {
                holder.courseName.setText(itemInfo.courseId);
            }

            // 封面图片
            if(!dataMgr.isFecthingPB()){
                // The cover load is skipped while the data manager reports it is still fetching,
                // leaving whatever image the view already had.
                ImageLoaderProxy.displayImage(itemInfo.institutionName, holder.coverImage, displayOptions);
            }

            // 扩展信息
            extraInfo = bindExtDisplayInfo(itemInfo, holder);
        }

        // Undoes bindPackageItem's cover swap so a course row shows the normal cover again; the
        // container stays null until a package has been bound into this holder.
        if ((holder.packageImageContainer != null) && (holder.packageImageContainer.getVisibility() == View.VISIBLE)) {
            holder.packageImageContainer.setVisibility(View.GONE);
            holder.coverImage.setVisibility(View.VISIBLE);
        }

        // 状态
        boolean isBeingLiving = itemInfo.status == 2;
        // Status 2 means live: the animated marker is shown and the playback icon hidden.
        if (isBeingLiving) {
            holder.livingLayout.setVisibility(View.VISIBLE);
            holder.livingImage.initGif(R.raw.course_living_mark);
            holder.playbackImage.setVisibility(View.GONE);
        } else if (itemInfo.isFree() && (itemInfo.hasPlayback() || itemInfo.hasRecorded())) {
            // Free items with playback or recorded content, and paid items that allow a trial,
            // both show the playback icon.
            holder.livingLayout.setVisibility(View.GONE);
            holder.playbackImage.setVisibility(View.VISIBLE);
        } else if (!itemInfo.isFree() && itemInfo.canPreAudit()) {
            holder.livingLayout.setVisibility(View.GONE);
            holder.playbackImage.setVisibility(View.VISIBLE);
        } else {
            holder.livingLayout.setVisibility(View.GONE);
            holder.playbackImage.setVisibility(View.GONE);
        }

        // 活动角标
        bindActivityImage(holder, itemInfo);
        // 标签
        bindTagArea(holder, itemInfo, extraInfo);
        // 所属信息
        bindBelongArea(holder, itemInfo);
        // 当前价格
        addDiscountPrice(holder.priceTagArea, itemInfo);
        // 课程活动
        addActivityTag(holder.priceTagArea, itemInfo);
        // 原价
        addOriginalPrice(holder.priceTagArea, itemInfo);
        // 课程报名人数文案提示
        addSignupTip(isBeingLiving, holder.priceTagArea, itemInfo);

        // Area weights: 3 with the tag area shown or 2 without, plus 1 for the belong area. Any
        // total above 2 gives a single-line name, so the name gets two lines only when both areas
        // are hidden (2 → 2 lines, 3 or 4 → 1 line).
        int lines = 2;
        int areaCount = 0;
        areaCount = (holder.matchingTagArea.getVisibility() == View.VISIBLE) ? (areaCount + 3) : (areaCount + 2);
        areaCount = (holder.belongTagArea.getVisibility() == View.VISIBLE) ? (areaCount + 1) : areaCount;
        lines = areaCount > 2 ? 1 : 2;

        if (lines == 1) {
            holder.courseName.setSingleLine();
        } else {
            holder.courseName.setSingleLine(false);
            holder.courseName.setMaxLines(lines);
        }
    }

    /**
     * 绑定数据
     */
    private void bindItem(ItemViewHolder holder, CourseListItemInfo itemInfo, View convertView, int position) {
        // Does nothing for a null holder, item or view; otherwise picks a binder by item type, and
        // every type not listed falls through to the title and search binder.
        if (holder == null || itemInfo == null || convertView == null) {
            return;
        }
        if (itemInfo.isCourse()) {
            bindCourseItem(holder, itemInfo);
        } else if (itemInfo.isInstitution()) {
            bindInstitutionItem(holder, itemInfo);
        } else if (itemInfo.isFamous()) {
            bindFamousItem(holder, itemInfo, convertView);
        } else if (itemInfo.isPackage()) {
            bindPackageItem(holder, itemInfo);
        } else if (itemInfo.isTeacher()) {
            bindTeacherItem(holder, itemInfo);
        } else if (itemInfo.isFilter()) {
            bindFilterItem(holder, itemInfo);
        } else if (itemInfo.isTopFilter()) {
            bindTopFilterItem(holder, itemInfo);
        } else {
            bindTitleOrSearchItem(holder, itemInfo);
        }
        // Written after binding so the click listener resolves taps to this position.
        holder.position = position;
    }

    /**
     * Fills a famous-teacher row: round avatar, highlighted name, and a row of tag chips limited
     * by the screen width.
     */
    private void bindFamousItem(ItemViewHolder holder, CourseListItemInfo itemInfo, View convertView) {
        float roundPx = holder.famousImage.getLayoutParams().width / 2;
        holder.famousImage.setRoundPx(PixelUtil.dp2px(roundPx));
        ImageLoaderProxy.displayImage(itemInfo.teacherAvatar, holder.famousImage, displayOptions);
        holder.famousName.setText(itemInfo.teacherName);
        MiscUtils.setHighlightTextToTextView(holder.famousName, itemInfo.teacherName, getRequestBundle().getString("string_key"), 0xff23b8ff);
        LinearLayout desVector = (LinearLayout) convertView.findViewById(R.id.des_vector);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.setMargins(0, 0, PixelUtil.dp2px(7), 0);
        // Old chips are cleared first because this view may have been bound to another teacher
        // before.
        desVector.removeAllViews();
        // The chip budget is the screen width minus 110dp; on a 1080px screen at 3x density that
        // leaves 750px.
        int totalW = DeviceInfo.getScreenWidth(context);
        int desW = 0;
        for (String des : itemInfo.teacherTags) {
            TextView descripText = new TextView(context);
            descripText.setPadding(PixelUtil.dp2px(2), PixelUtil.dp2px(0), PixelUtil.dp2px(2), PixelUtil.dp2px(1));
            descripText.setTextColor(context.getResources().getColor(R.color.courselist_type));
            descripText.setBackgroundResource(R.drawable.courselist_type_bg);
            descripText.setTextSize(12);
            descripText.setText(des);
            descripText.setLayoutParams(layoutParam);
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            descripText.measure(w, h);
            desW += descripText.getMeasuredWidth();
            // Each chip is measured without limits and its width added to the running total; the
            // first chip that pushes the total past the budget ends the method, so it and all
            // later tags are left out.
            if (desW > (totalW - PixelUtil.dp2px(110))) {
                return;
            }
            desVector.addView(descripText);
        }
    }

    /**
     * Passes the item's filter data and the keyword tag listener to the Filter view taken from the
     * tag in bindViews.
     */
    private void bindFilterItem(ItemViewHolder holder, CourseListItemInfo itemInfo) {
        holder.filterView.setData(itemInfo.filterData);
        holder.filterView.setOnTagSelectedListener(filterTagSelectedListener);
    }

    /**
     * Fills an institution row only when the shown name differs from title ignoring case. The name
     * is highlighted with the request bundle's "string_key"; the rating line puts updateTime
     * before a percent sign, so 98 reads as the rating text followed by 98%; the course count line
     * puts orgType before the course-count text.
     */
    private void bindInstitutionItem(ItemViewHolder holder, CourseListItemInfo itemInfo) {
        // 判断还需不需要更新机构信息
        if (!holder.institutionName.getText().toString().equalsIgnoreCase(itemInfo.title)) {

            // 机构名称
            MiscUtils.setHighlightTextToTextView(holder.institutionName, itemInfo.title, getRequestBundle().getString("string_key"), 0xff23b8ff);

            // 封面图片
            ImageLoaderProxy.displayImage(itemInfo.institutionName, holder.coverImage, displayOptions);

            // 好评率
            holder.averageRate.setText(String.format("%s%d%%", MiscUtils.getString(R.string.averagerate), itemInfo.updateTime));

            // 课程数量
            holder.courseNum.setText(String.format("%d%s", itemInfo.orgType, MiscUtils.getString(R.string.coursenum)));
        }
    }

    /**
     * Binds title rows, "more" rows and the header row; coupon text, when present, takes
     * precedence over the search result text.
     */
    private void bindTitleOrSearchItem(ItemViewHolder holder, CourseListItemInfo itemInfo) {
        EduLog.i("CourseListAdapter", "isSearchResult:" + itemInfo.isSearchResult() + ",CouponDesc:" + couponDesc);
        // Rows without a result text view return early inside showCouponSearchDesc, so this branch
        // is harmless for titles.
        if (!TextUtils.isEmpty(couponDesc)) {
            showCouponSearchDesc(holder);
        } else if (itemInfo.isSearchResult()) {
            // A null or empty category name becomes "", so the header still formats.
            String key = TextUtils.isEmpty(categoryName) ? "" : categoryName;
            String searchResultText = String.format(context.getString(R.string.search_course_result), key, itemInfo.sectionIndex);
            SpannableStringBuilder builder = new SpannableStringBuilder(searchResultText);
            // The colored span starts at character 2, so it matches the key only while the
            // search_course_result format places its %s at index 2.
            builder.setSpan(new ForegroundColorSpan(0xff23b8ff), 2, 2 + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.resultText.setText(builder);
            holder.resultText.setVisibility(View.GONE);
            holder.clearFilterImage.setVisibility(View.GONE);
        }
        // The title kinds and the two "more" kinds each set their own fixed text; any other type
        // changes neither view.
        if (itemInfo.isTeacherTitle()) {
            holder.itemsTitle.setText(context.getString(R.string.teacher));
        } else if (itemInfo.isFamousTitle()) {
            holder.itemsTitle.setText(context.getString(R.string.search_famous_chosen));
        } else if (itemInfo.isInstitutionTitle()) {
            holder.itemsTitle.setText(context.getString(R.string.search_institution));
        } else if (itemInfo.isRelatedCourse()) {
            holder.itemsTitle.setText(context.getString(R.string.search_related_course));
        } else if (itemInfo.isMoreTeacher()) {
            holder.moreInstitutionText.setText(R.string.more_teacher);
        } else if (itemInfo.isMoreInstitution()) {
            holder.moreInstitutionText.setText(R.string.more_institution);
        }
    }

    /**
     * Fills a package row using the course layout, swapping the normal cover for a package cover
     * from a lazily inflated stub.
     */
    private void bindPackageItem(ItemViewHolder holder, CourseListItemInfo itemInfo) {
        LogUtils.d("CourseListAdapter", "coursepackage item=" + itemInfo.toString());
        // 判断还需不需要更新课程信息
        if (!holder.courseName.getText().toString().equalsIgnoreCase(itemInfo.courseId)) {
            // 课程名称
            if (itemInfo.highLightTags != null && !itemInfo.highLightTags.isEmpty()) {
                EllipsizeUtils.ellipsizeAndHighlight(holder.courseName, itemInfo.courseId, itemInfo.highLightTags, 0xff23b8ff, true, true);
            } else if (!TextUtils.isEmpty(getRequestBundle().getString("string_key"))) {
                List<String> highLightList = new ArrayList<>();
                highLightList.add(getRequestBundle().getString("string_key"));
                EllipsizeUtils.ellipsizeAndHighlight(holder.courseName, itemInfo.courseId, highLightList, 0xff23b8ff, true, true);
            } else {
                holder.courseName.setText(itemInfo.courseId);
            }
        }
        // A ViewStub can only be inflated once, so packageCoverImage doubles as the flag that it
        // already was for this holder.
        if (holder.packageCoverImage == null) {
            holder.packageImageStub.inflate();
            holder.packageCoverImage = (ImageView) holder.imageContainer.findViewById(R.id.course_pkg_cover_image);
            holder.packageImageContainer = (View) holder.imageContainer.findViewById(R.id.course_pkg_image_view_container);
        }
        // bindCourseItem checks this container and reverses the swap when the same view later
        // shows a course.
        holder.packageImageContainer.setVisibility(View.VISIBLE);
        holder.coverImage.setVisibility(View.GONE);
        ImageLoaderProxy.displayImage(itemInfo.institutionName, holder.packageCoverImage, displayOptions);

        // 状态
        holder.livingLayout.setVisibility(View.GONE);
        // Packages never show the live or playback marker.
        holder.playbackImage.setVisibility(View.GONE);

        // 活动角标
        bindActivityImage(holder, itemInfo);

        // 标签
        bindTagArea(holder, itemInfo, null);
        // 所属信息
        bindBelongArea(holder, itemInfo);

        // 当前价格
        addDiscountPrice(holder.priceTagArea, itemInfo);
        // 原价
        addOriginalPrice(holder.priceTagArea, itemInfo);
        // 课程活动
        addActivityTag(holder.priceTagArea, itemInfo);
        // 课程报名人数文案提示
        addSignupTip(false, holder.priceTagArea, itemInfo);

        // Only the tag area counts here: shown gives 3, so one line for the name; hidden gives 2,
        // so up to two lines.
        int lines = 2;
        int areaCount = 0;
        areaCount = (holder.matchingTagArea.getVisibility() == View.VISIBLE) ? (areaCount + 3) : (areaCount + 2);
        lines = areaCount > 2 ? 1 : 2;

        if (lines == 1) {
            holder.courseName.setSingleLine();
        } else {
            holder.courseName.setSingleLine(false);
            holder.courseName.setMaxLines(lines);
        }
    }

    /**
     * Fills a teacher row: round avatar, name with the request keyword highlighted, title, and a
     * description built from organizationId and titleLevel.
     */
    private void bindTeacherItem(ItemViewHolder holder, CourseListItemInfo itemInfo) {
        float roundPx = holder.teacherImage.getLayoutParams().width / 2;
        holder.teacherImage.setRoundPx(PixelUtil.dp2px(roundPx));
        ImageLoaderProxy.displayImage(itemInfo.teacherAvatar, holder.teacherImage, displayOptions);
        holder.teacherName.setText(itemInfo.teacherName);
        holder.teacherInfo.setText(itemInfo.teacherTitle);
        // The teacher_des_format string takes organizationId and titleLevel in that order.
        String des = String.format(context.getString(R.string.teacher_des_format), itemInfo.organizationId, itemInfo.titleLevel);
        holder.teacherDes.setText(des);
        MiscUtils.setHighlightTextToTextView(holder.teacherName, itemInfo.teacherName, getRequestBundle().getString("string_key"), 0xff23b8ff);
    }

    /**
     * The TopFilter gets the data manager as well as the item, plus the top tag listener.
     */
    private void bindTopFilterItem(ItemViewHolder holder, CourseListItemInfo itemInfo) {
        holder.topFilterView.setData(itemInfo, dataMgr);
        holder.topFilterView.setOnTagSelectedListener(topFilterTagSelectedListener);
    }

    /**
     * displayOptions shows the default cover while loading, for an empty URI and on failure,
     * caches in memory and on disk, uses RGB_565 and fades images in with 2dp rounded corners over
     * 300ms.
     */
    private void initDisplayOptions() {
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.auto_fit_default_cover)
                .showImageForEmptyUri(R.drawable.auto_fit_default_cover)
                .showImageOnFail(R.drawable.auto_fit_default_cover)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(false)
                .displayer(new RoundedFadeInBitmapDisplayer(PixelUtil.dp2px(2), 300, true, true, false))
                .build();
        // Same caching and bitmap format, but no placeholder and the default displayer.
        plainDisplayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Reuse is allowed when the types match exactly, or when a RelatedCourse holder meets any of
     * the four title kinds that share its layout; null inputs never match.
     */
    private boolean canReuseHolder(ItemViewHolder holder, CourseListItemInfo itemInfo) {
        if (holder == null || itemInfo == null) {
            return false;
        }

        if (holder.itemType == itemInfo.itemType) {
            return true;
        }

        // Needed because createItemView stores RelatedCourse for all four title kinds, so an exact
        // match would fail for the other three.
        return (holder.itemType == CourseListItemInfo.ListItemInfoType.RelatedCourse
                && (itemInfo.isTeacherTitle() || itemInfo.isFamousTitle() || itemInfo.isInstitutionTitle() || itemInfo.isRelatedCourse()));
    }

    /**
     * Reports the row count after making sure the list starts with a search-result header exactly
     * when one is wanted; it changes the data manager's list as a side effect.
     */
    @Override
    public int getCount() {
        if (dataMgr == null || dataMgr.getItemCount() == 0) {
            return 0;
        }

        // Any non-empty coupon text forces the header.
        boolean filteredByKeyword = true;
        if (TextUtils.isEmpty(couponDesc)) {
            // Without coupon text, the header is wanted when filter labels are set, or when there
            // is no keyword and the category name is non-empty and is neither the "all types" nor
            // the "all courses" string.
            filteredByKeyword = (filterLabelList != null && !filterLabelList.isEmpty())
                    || !(!TextUtils.isEmpty(dataMgr.getKeyWord()) || TextUtils.isEmpty(categoryName)
                    || MiscUtils.getString(R.string.alltype).equals(categoryName) || MiscUtils.getString(R.string.allcourse).equals(categoryName));
        }


        // The list has at least one item here, so index 0 exists.
        CourseListItemInfo itemInfo = dataMgr.getItemInfo(0);
        if (!filteredByKeyword && itemInfo.isSearchResult()) {
            // A leading header is dropped when no longer wanted; getItemCount below already
            // reflects the removal.
            dataMgr.removeItemInfo(0);
        } else if (filteredByKeyword && !itemInfo.isSearchResult()) {
            // Adds a header carrying the search course count in front of the current items and
            // replaces the manager's list; a header already at index 0 is not added twice.
            ArrayList<CourseListItemInfo> itemInfoList = new ArrayList<CourseListItemInfo>();
            CourseListItemInfo searchResultInfo = new CourseListItemInfo(CourseListItemInfo.ListItemInfoType.SearchResult, dataMgr.getSearchCourseCount());
            itemInfoList.add(searchResultInfo);
            itemInfoList.addAll(dataMgr.getItemList());
            dataMgr.setItemList(itemInfoList);
        }
        // Counted after the edit, so the header is included.
        return dataMgr.getItemCount();
    }

    /**
     * The search course count from the data manager, or 0 when there is no manager or no items.
     */
    public int getCourseCount() {
        if (dataMgr == null || dataMgr.getItemCount() == 0) {
            return 0;
        }
        return dataMgr.getSearchCourseCount();
    }

    /**
     * Null when no data manager has been set.
     */
    @Override
    public Object getItem(int position) {
        Object object = null;
        if (dataMgr != null) {
            object = dataMgr.getItemInfo(position);
        }
        return object;
    }

    /**
     * The position itself, so ids shift when getCount adds or removes the header.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Supplies the request arguments; an empty Bundle stands in when no listener is set, so
     * getString("string_key") yields null.
     */
    public Bundle getRequestBundle() {
        if (courseListAdapterListener != null) {
            return courseListAdapterListener.getRequetBundle();
        }
        return new Bundle();
    }

    /**
     * Expects setCourseListDataMgr to have been called; dataMgr is used without a null check.
     * Returns null for a position with no item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Items come from the same manager that getCount may have just edited.
        CourseListItemInfo itemInfo = dataMgr.getItemInfo(position);
        if (itemInfo == null) {
            return null;
        }

        // The returned view may be new even when convertView was given.
        Pair<View, Object> temp = obtainItemView(convertView, itemInfo);
        convertView = temp.first;

        ItemViewHolder holder = (ItemViewHolder) temp.second;

        bindItem(holder, itemInfo, convertView, position);
        // Called after binding, for every row shown, including reused ones.
        if (loadItemDataListener != null) {
            loadItemDataListener.onLoaded(itemInfo);
        }
        return convertView;
    }

    public void setAdapterDataListener(CommonCourseListView.IAdapterDataListener adapterDataListener) {
        this.adapterDataListener = adapterDataListener;
    }

    /**
     * Enables auto-play for course clicks; there is no setter to turn it off again.
     */
    public void setAutoPlay() {
        autoPlay = true;
    }

    public void setCategoryName(String name) {
        categoryName = name;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public void setCourseListAdapterListener(ICourseListAdapterListener courseListAdapterListener) {
        this.courseListAdapterListener = courseListAdapterListener;
    }

    /**
     * The manager is shared: getCount edits its list and getView reads it directly.
     */
    public void setCourseListDataMgr(CourseListDataMgr dataMgr) {
        this.dataMgr = dataMgr;
    }

    public void setFilterClearListener(View.OnClickListener listener) {
        filterClearListener = listener;
    }

    /**
     * The list is kept by reference, so later changes by the caller affect getCount.
     */
    public void setFilterLabelStringList(List<String> filterlabelList) {
        filterLabelList = filterlabelList;
    }

    public void setFilterTagSelectedListener(Filter.OnTagSelectedListener listener) {
        filterTagSelectedListener = listener;
    }

    public void setLoadItemDataListener(OnLoadItemDataListener listener) {
        loadItemDataListener = listener;
    }

    public void setOnEnterCourseListener(OnEnterCourseListener listener) {
        enterCourseListener = listener;
    }

    public void setTopTagSelectedListener(TopFilter.OnTagSelectedListener listener) {
        topFilterTagSelectedListener = listener;
    }

    /**
     * Forwards to the data manager when one is set.
     */
    public void unInit() {
        if (dataMgr != null) {
            dataMgr.unInit();
        }
    }

    /**
     * The spelling getRequetBundle is what getRequestBundle calls.
     */
    public interface ICourseListAdapterListener {
        Bundle getRequetBundle();
    }

    /**
     * Notified after each row is bound in getView.
     */
    public interface OnLoadItemDataListener {
        void onLoaded(CourseListItemInfo courseListItemInfo);
    }

    /**
     * Receives the item's course position, its coverUrl as id, the item and whether it is a
     * package.
     */
    public interface OnEnterCourseListener {
        void onEnter(int pos, String id, CourseListItemInfo itemInfo, boolean isPackage);
    }

    /**
     * 数据显示Holder
     */
    class ItemViewHolder {
        // 活动图标
        ImageView activityImage;

        // 课程封面
        ImageView coverImage;
        /**
         * The stub is inflated at most once, by bindPackageItem, which then fills
         * packageImageContainer and packageCoverImage.
         */
        ViewStub packageImageStub;
        View packageImageContainer;
        ImageView packageCoverImage;
        View imageContainer;

        // 课程直播状态
        View livingLayout;
        GifImageViewExt livingImage;
        ImageView playbackImage;

        ImageView headLabelImage;
        // 标题
        TextView courseName;
        TextView question;
        TextView exercise; // 练习
        TextView material; // 讲义
        TextView playback; // 回放
        // 所属
        CourseCustomTagLayout belongTagArea;
        // 标签区
        CourseCustomTagLayout matchingTagArea;
        // 价格区
        CourseCustomTagLayout priceTagArea;
        // 机构名字
        TextView institutionName;
        TextView averageRate;
        TextView courseNum;
        TextView resultText;
        ImageView clearFilterImage;
        TextView itemsTitle;
        TextView teacherName;
        TextView teacherInfo;
        RoundImageView teacherImage;
        TextView famousName;
        RoundImageView famousImage;
        /**
         * Written at the end of bindItem and read by the click listener.
         */
        int position;
        Filter filterView;
        TopFilter topFilterView;
        TextView moreInstitutionText;
        TextView teacherDes;
        /**
         * Set in createItemView; every title kind is stored as RelatedCourse.
         */
        CourseListItemInfo.ListItemInfoType itemType;

    }

}
