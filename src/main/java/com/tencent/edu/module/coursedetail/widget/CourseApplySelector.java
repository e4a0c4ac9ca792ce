/*
 * Builds a dialog that lists a course's terms, lets the user pick one and then reports the pick.
 * The CourseInfo constructor turns the course's term records into CourseApplyTermItem entries,
 * each with an id, a name and a time label. setDefaultSelectedTermId sets the starting selection.
 * showSelector then builds the dialog, limits the list height and binds termAdapter.
 * dismissAndNotify closes the dialog and passes courseId and the chosen term id to the listener,
 * so showSelector must run first because it creates dialog. The helper listener and adapter
 * objects are each built with this, next to the shared selection and view-set state.
 */
package com.tencent.edu.module.coursedetail.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.course.common.data.CourseInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CourseApplySelector
{
    private String courseId;
    Context context;
    EduCustomizedDialog dialog;
    LayoutInflater inflater;
    /**
     * Starts null. While it is null, showSelector disables the confirm button and dismissAndNotify
     * sends no callback.
     */
    CourseApplySelector.CourseApplyTermItem selectedTerm = null;
    List<CourseApplySelector.CourseApplyTermItem> termItems;

    /**
     * updateVisibility walks each of these sets and shows only the view that belongs to the holder
     * passed in.
     */
    Set<View> titleViews = new HashSet();
    Set<View> iconViews = new HashSet();
    Set<View> badgeViews = new HashSet();

    View.OnClickListener itemClickListener = new TermItemClickListener(this);
    BaseAdapter termAdapter = new TermListAdapter(this);
    private EduCustomizedDialog.OnDialogBtnClickListener dialogBtnListener = new TermDialogBtnListener(this);
    private CourseApplySelector.OnCourseTermSelectedListener listener;

    public CourseApplySelector(Context context, CourseInfo courseInfo)
    {
        // With no listener and includeTermZero false, terms with id "0" are dropped and
        // dismissAndNotify never calls back.
        this(context, courseInfo, null, false);
    }

    public CourseApplySelector(Context context, CourseInfo courseInfo, CourseApplySelector.OnCourseTermSelectedListener listener, boolean includeTermZero)
    {
        // buildTermItems runs before the delegated constructor because it is an argument, so
        // courseInfo and its mTermInfos must be non-null.
        this(context, courseInfo.mCourseId, buildTermItems(courseInfo, includeTermZero), listener);
    }

    public CourseApplySelector(Context context, String courseId, List<CourseApplySelector.CourseApplyTermItem> termItems, CourseApplySelector.OnCourseTermSelectedListener listener)
    {
        this.context = context;
        this.courseId = courseId;
        this.listener = listener;
        // Stored as given and may be null; setDefaultSelectedTermId checks for null and empty.
        this.termItems = termItems;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns two thirds of the screen height when the items don't fit into it, otherwise -1.
     */
    private int computeMaxListHeight()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        // The cast requires an Activity context; any other Context type throws ClassCastException
        // here.
        Activity activity = (Activity)this.context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int itemHeight = activity.getResources().getDimensionPixelSize(R.dimen.course_apply_term_height);
        int maxHeight = 2 * metrics.heightPixels / 3;
        // Uses integer division. With heightPixels 1920 the cap is 1280, and an itemHeight of 120
        // fits 10 rows, so 10 or fewer items give -1 and 11 items give 1280.
        if (maxHeight / itemHeight >= this.termAdapter.getCount()) {
            maxHeight = -1;
        }
        return maxHeight;
    }

    /**
     * Keeps terms in their mTermInfos order. A term is kept when now is before its end time or its
     * pay status is 5, and when its id is not "0" unless includeTermZero is set.
     */
    private static List<CourseApplySelector.CourseApplyTermItem> buildTermItems(CourseInfo courseInfo, boolean includeTermZero)
    {
        List<CourseApplySelector.CourseApplyTermItem> items = new ArrayList<>(courseInfo.mTermInfos.length);
        long now = KernelUtil.currentTimeMillis();
        for (CourseInfo.TermInfo termInfo : courseInfo.mTermInfos)
        {
            long beginTime = termInfo.mTermBeginTimeMS;
            long endTime = termInfo.mTermEndTimeMS;
            String timeText;
            // A zero begin time gives the begin string, a separator, the end string and a suffix;
            // any other begin time gives a "begin-end" range.
            if (beginTime == 0L) {
                timeText = MiscUtils.getTimeString(beginTime) + "，" + MiscUtils.getTimeString(endTime) + "截止";
            } else {
                timeText = MiscUtils.getTimeString(beginTime) + "-" + MiscUtils.getTimeString(endTime);
            }
            // "0".equals is null-safe, so a term with a null id passes the id check.
            if ((now < termInfo.mTermEndTimeMS || termInfo.mPayStatus == 5) && (!"0".equals(termInfo.mTermId) || includeTermZero)) {
                items.add(new CourseApplySelector.CourseApplyTermItem(termInfo.mTermId, termInfo.mTermName, timeText));
            }
        }
        return items;
    }

    final void dismissAndNotify()
    {
        this.dialog.dismiss();
        // The dialog is always dismissed, but the callback runs only when both a selection and a
        // listener exist.
        if ((this.selectedTerm != null) && (this.listener != null)) {
            this.listener.onTermSelected(this.courseId, this.selectedTerm.termId);
        }
    }

    /**
     * Falls back to the first item when termId is empty or matches no item. For items [A, B], "B"
     * selects B and "X" selects A. A null or empty list leaves selectedTerm unchanged.
     */
    public void setDefaultSelectedTermId(String termId)
    {
        if ((this.termItems != null) && (!this.termItems.isEmpty()))
        {
            this.selectedTerm = this.termItems.get(0);
            if (!TextUtils.isEmpty(termId))
            {
                Iterator<CourseApplySelector.CourseApplyTermItem> iterator = this.termItems.iterator();
                while (iterator.hasNext())
                {
                    CourseApplySelector.CourseApplyTermItem item = iterator.next();
                    if (termId.equals(item.termId))
                    {
                        this.selectedTerm = item;
                        break;
                    }
                }
            }
        }
    }

    public void showSelector()
    {
        // Each call creates a new dialog and overwrites the reference that dismissAndNotify uses.
        this.dialog = DialogUtil.createCustomizedDialog(this.context, R.layout.dialog_selector, this.context.getString(R.string.choice_time_class), this.context.getString(R.string.choose_next), EduCustomizedDialog.mDismissListener, this.dialogBtnListener);
        ListView listView = (ListView)this.dialog.findViewById(R.id.term_list);
        int maxHeight = computeMaxListHeight();
        // -1 keeps the list height from the layout; any other value pins the list to two thirds of
        // the screen. The cast assumes the list sits in a LinearLayout.
        if (maxHeight != -1)
        {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)listView.getLayoutParams();
            layoutParams.height = maxHeight;
            listView.setLayoutParams(layoutParams);
        }
        listView.setAdapter(this.termAdapter);
        this.termAdapter.notifyDataSetChanged();
        // The confirm button is enabled only when a selection already exists.
        this.dialog.enableRightBtn(this.selectedTerm != null);
        this.dialog.show();
    }

    /**
     * Views in the title set that don't match are set to GONE and collapse. Views in the icon and
     * badge sets that don't match are set to INVISIBLE and keep their space. Matching is by
     * reference against the holder's fields.
     */
    final void updateVisibility(TermViewHolder holder)
    {
        for (View view : this.titleViews)
        {
            view.setVisibility(view == holder.selectedView ? View.VISIBLE : View.GONE);
        }
        for (View view : this.iconViews)
        {
            view.setVisibility(view == holder.firstView ? View.VISIBLE : View.INVISIBLE);
        }
        for (View view : this.badgeViews)
        {
            view.setVisibility(view == holder.secondView ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public static class CourseApplyTermItem
    {
        String timeText;
        String termId;
        String termName;

        public CourseApplyTermItem(String termId, String termName, String timeText)
        {
            this.termId = termId;
            this.timeText = timeText;
            this.termName = termName;
        }
    }

    public static abstract interface OnCourseTermSelectedListener
    {
        public abstract void onTermSelected(String courseId, String termId);
    }
}
