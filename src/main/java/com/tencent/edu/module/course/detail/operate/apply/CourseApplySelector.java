/*
 * Builds a dialog listing a course's applicable terms, lets the user tap one, and hands the chosen
 * term id to a listener on confirm. Terms come from CourseInfo via buildTermItems or from a
 * ready-made list. setDefaultSelectedTermId may preselect one; then showSelector creates the
 * dialog, binds the adapter and enables the confirm button only when a term is selected. A row tap
 * sets selectedTerm and redraws the markers of every row bound so far through the three view sets.
 * Confirm dismisses the dialog before calling the listener, and showSelector must run before any
 * row click or confirm.
 */
package com.tencent.edu.module.course.detail.operate.apply;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.apply.CourseApplyPresenter.ApplyBtnType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 点击报名时显示课程term信息，用户选择
 */
public class CourseApplySelector {
    
    /**
     * Either the caller's list or the one from buildTermItems; the adapter treats null as empty.
     */
    private List<CourseApplyTermItem> termItems;
    
    private Context context;
    
    private String courseId;
    
    private LayoutInflater inflater;
    
    /**
     * Compared by reference with the items in termItems, so it must be one of those objects to be
     * marked in the list.
     */
    private CourseApplyTermItem selectedTerm = null;
    
    private EduCustomizedDialog termDialog;
    
    private OnCourseTermSelectedListener termListener;
    
    /**
     * These three sets collect, in order, every selectFlag, topLine and bottomLine view the
     * adapter has bound, so updateSelection can reach rows that are off screen. The HashSet keeps
     * recycled views from being added twice.
     */
    private Set<View> topLineViews = new HashSet<>();
    
    private Set<View> nameViews = new HashSet<>();
    
    private Set<View> descViews = new HashSet<>();
    
    /**
     * Enables confirm on the first tap, then reads the tapped row's item from the holder that
     * getView stored as its tag.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            termDialog.enableRightBtn(true);
            
            ItemHolder holder = (ItemHolder) v.getTag();
            selectedTerm = holder.termItem;
            updateSelection(holder);
        }
    };
    
    private BaseAdapter termAdapter = new BaseAdapter() {
        
        @Override public int getCount() {
            return termItems != null ? termItems.size() : 0;
        }
        
        @Override public Object getItem(int pos) {
            return termItems != null ? termItems.get(pos) : null;
        }
        
        @Override public long getItemId(int pos) {
            return pos;
        }
        
        @Override public View getView(int pos, View convView, ViewGroup parent) {
            ItemHolder holder;
            // A new row gets a holder and the shared click listener once; a recycled row reuses
            // the holder stored in its tag and is rebound below.
            if (convView == null) {
                convView = inflater.inflate(R.layout.listitem_select_course, parent, false);
                holder = new ItemHolder(context, convView);
                convView.setTag(holder);
                convView.setOnClickListener(itemClickListener);
            } else {
                holder = (ItemHolder) convView.getTag();
            }
            
            topLineViews.add(holder.selectFlag);
            nameViews.add(holder.topLine);
            descViews.add(holder.bottomLine);
            
            CourseApplyTermItem term = (CourseApplyTermItem) getItem(pos);
            holder.bind(term);

            // Visibility is set on every bind because a recycled row may still show the marker of
            // a previous item.
            if (selectedTerm == term) {
                holder.selectFlag.setVisibility(View.VISIBLE);
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.topLine.setVisibility(View.VISIBLE);
            } else {
                holder.selectFlag.setVisibility(View.INVISIBLE);
                holder.bottomLine.setVisibility(View.INVISIBLE);
                holder.topLine.setVisibility(View.INVISIBLE);
            }

            return convView;
        }
    };
    
    private EduCustomizedDialog.OnDialogBtnClickListener dialogBtnListener = new EduCustomizedDialog.OnDialogBtnClickListener() {
        // Calls onConfirm for every click this listener receives, without checking dialogBtn.
        @Override public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn dialogBtn) {
            onConfirm();
        }
    };
    
    /**
     * 构造函数
     *
     * @param context  上下文
     * @param courseId course id
     * @param items    course term item
     * @param listener term选择监听
     */
    public CourseApplySelector(Context context, String courseId, List<CourseApplyTermItem> items,
                               OnCourseTermSelectedListener listener) {
        this.context = context;
        this.courseId = courseId;
        termListener = listener;
        termItems = items;
        this.inflater = LayoutInflater.from(context);
    }
    
    /**
     * 构造函数
     *
     * @param context    上下文
     * @param courseInfo 课程信息
     */
    public CourseApplySelector(Context context, CourseInfo courseInfo) {
        // Builds items with needAll false and no listener, so confirming only dismisses the
        // dialog.
        this(context, courseInfo, null, false);
    }
    
    public CourseApplySelector(Context context, CourseInfo courseInfo, OnCourseTermSelectedListener listener, boolean needAll) {
        this(context, courseInfo.mCourseId, buildTermItems(courseInfo, needAll), listener);
    }
    
    /**
     * 列表项过多时返回限制的高度，否则返回-1表示不修改
     */
    private int calcListHeight() {
        // Example: a 1920 px screen gives maxHeight 1280, and with 120 px rows 1280 / 120 = 10
        // rows fit. So 11 items return 1280, while 10 items return -1.
        int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.apply_course_item_height);
        int maxHeight = DeviceInfo.getScreenHeight(context) * 2 / 3;
        return (maxHeight / itemHeight < termAdapter.getCount()) ? maxHeight : -1;
    }
    
    private static List<CourseApplyTermItem> buildTermItems(CourseInfo courseInfo, boolean needAll) {
        List<CourseApplyTermItem> items = new ArrayList<>();
        
        // A course with no term list yields an empty list, so setDefaultSelectedTermId selects
        // nothing and confirm starts disabled.
        if (courseInfo.mTermInfos == null) {
            return items;
        }
        long currentTime = KernelUtil.currentTimeMillis();
        for (CourseInfo.TermInfo info : courseInfo.mTermInfos) {
            String timeDesc;
            
            long beginTime = info.mTermBeginTimeMS;
            long endTime = info.mTermEndTimeMS;
            
            // With a begin time of zero, the text is the zero-time label followed by the end time
            // and a deadline suffix; otherwise it is the begin time, a dash and the end time.
            if (beginTime == 0) {
                timeDesc = formatTermTime(beginTime) + "，" + formatTermTime(endTime) + "截止";
            } else {
                timeDesc = formatTermTime(beginTime) + "-" + formatTermTime(endTime);
            }
    
            // A term is listed while the current time is before its end, or at any time when
            // mPayStatus is TYPE_5.
            if (currentTime < info.mTermEndTimeMS || info.mPayStatus == ApplyBtnType.TYPE_5) {
                // term id为"0"的项仅在needAll时显示
                if (!"0".equals(info.mTermId) || needAll) {
                    items.add(new CourseApplyTermItem(info.mTermId, info.mTermName, timeDesc));
                }
            }
        }
        return items;
    }
    
    private static String formatTermTime(long timeStamp) {
        String result;
        // Zero gets a fixed label. Times in the current year use the resource day format, and
        // other years show year and month.
        if (timeStamp == 0) {
            result = "随到随学";
        } else if (DateUtil.isSameYear(timeStamp)) {
            result = DateUtil.formatTime(timeStamp, MiscUtils.getString(R.string.time_format_day));
        } else {
            result = DateUtil.formatTime(timeStamp, "yyyy年MM月");
        }
        
        return result;
    }
    
    private void onConfirm() {
        // The dialog closes even when no term is selected or no listener was given.
        termDialog.dismiss();
        
        if (selectedTerm != null && termListener != null) {
            termListener.onTermSelected(courseId, selectedTerm.termId);
        }
    }
    
    /**
     * The selected row's selectFlag becomes VISIBLE and every other one GONE. Its two lines become
     * VISIBLE and all others INVISIBLE.
     */
    private void updateSelection(ItemHolder selHolder) {
        for (View lineView : topLineViews) {
            lineView.setVisibility(lineView == selHolder.selectFlag ? View.VISIBLE : View.GONE);
        }
        for (View nameTopLine : nameViews) {
            nameTopLine.setVisibility(nameTopLine == selHolder.topLine ? View.VISIBLE : View.INVISIBLE);
        }
        for (View descBottomLine : descViews) {
            descBottomLine.setVisibility(descBottomLine == selHolder.bottomLine ? View.VISIBLE : View.INVISIBLE);
        }
    }
    
    /**
     * 设置选择的默认term
     *
     * @param defaultTermId 默认term id
     */
    public void setDefaultSelectedTermId(String defaultTermId) {
        // The first item is chosen whenever the list is non-empty, so an empty or unmatched id
        // still preselects it. For example, id "b" in [a, b] selects b, while id "x" selects a.
        if (termItems != null && !termItems.isEmpty()) {
            selectedTerm = termItems.get(0); // 设置一个默认项
            if (!TextUtils.isEmpty(defaultTermId)) {
                for (CourseApplyTermItem item : termItems) {
                    if (defaultTermId.equals(item.termId)) {
                        selectedTerm = item;
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * 显示term选择
     */
    @SuppressWarnings("deprecation")
    public void showSelector() {
        // Each call creates a new dialog and replaces termDialog, which the click listeners then
        // use.
        termDialog = DialogUtil.createCustomizedDialog(context, R.layout.layout_apply_course_selector,
                context.getString(R.string.cancel), context.getString(R.string.confirm),
                EduCustomizedDialog.mDismissListener, dialogBtnListener);
        
        ListView contentView = (ListView) termDialog.findViewById(R.id.course_term_list);
        int height = calcListHeight();
        // -1 keeps the layout's own height; otherwise the list is capped. The cast requires its
        // layout params to be LinearLayout.LayoutParams.
        if (height != -1) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            params.height = height;
            contentView.setLayoutParams(params);
        }
        contentView.setAdapter(termAdapter);
        termAdapter.notifyDataSetChanged();
        
        // Confirm starts enabled only when a term is already selected, for example by
        // setDefaultSelectedTermId.
        termDialog.enableRightBtn(selectedTerm != null);
        
        termDialog.show();
    }
    
    public interface OnCourseTermSelectedListener {
        /**
         * term项选择后回调
         *
         * @param course_id course ID
         * @param term_id   term ID
         */
        void onTermSelected(String course_id, String term_id);
    }
    
    /**
     * Caches a row's views and the item last bound to it, which the click listener reads back.
     */
    private static class ItemHolder {
        
        View rootView;
        
        TextView descText;
        
        TextView nameText;
        
        View topLine;
        
        View bottomLine;
        
        View selectFlag;
        
        CourseApplyTermItem termItem;
        
        public ItemHolder(Context context, View view) {
            rootView = view;
            descText = (TextView) view.findViewById(R.id.course_term_desc);
            nameText = (TextView) rootView.findViewById(R.id.course_term_name);
            
            topLine = rootView.findViewById(R.id.item_top_line);
            bottomLine = rootView.findViewById(R.id.item_bottom_line);
            selectFlag = rootView.findViewById(R.id.course_term_select_flag);
        }
        
        public void bind(CourseApplyTermItem term) {
            termItem = term;
            // A null item leaves the previous texts in place while termItem becomes null.
            if (term != null) {
                descText.setText(term.desc);
                nameText.setText(termItem.termName);
            }
        }
    }
    
    /**
     * Holds one listed term: the id passed to the listener, its name and the formatted time text
     * shown as its description.
     */
    public static class CourseApplyTermItem {
        String termId;
        
        String desc;
        
        String termName;
        
        /**
         * 构造函数
         *
         * @param id       term id
         * @param termName term 名称
         * @param desc     term 描述
         */
        public CourseApplyTermItem(String id, String termName, String desc) {
            this.termId = id;
            this.desc = desc;
            this.termName = termName;
        }
    }
}
