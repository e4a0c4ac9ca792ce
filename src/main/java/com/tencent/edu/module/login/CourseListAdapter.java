/*
 * RecyclerView adapter over the presenter's course list, read by reference, so it always shows
 * that list's current contents. It has one view type, and each holder wraps a CourseItemView.
 * Tapping a card opens the course task page for its cid and tid and reports a click. In the spaced
 * style, the first and last cards also get edge margins.
 */
package com.tencent.edu.module.login;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.course.task.CourseTaskActivity;
import com.tencent.edu.module.course.task.CourseTaskExtraInfo;
import com.tencent.edu.utils.EduLog;

import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "CourseListAdapter";
    private Context context;
    private List<CourseEntity> courses;
    /**
     * Edge margins are applied only when this equals STYLE_SPACED; the presenter passes 1.
     */
    private int style;
    private static final int STYLE_SPACED = 2;
    private static final int EDGE_MARGIN_DP = 9;

    public CourseListAdapter(Context context, List<CourseEntity> listData, int style) {
        this.context = context;
        this.courses = listData;
        this.style = style;
    }

    private void openCourseTask(CourseEntity item) {
        CourseTaskExtraInfo courseTaskExtraInfo = new CourseTaskExtraInfo();
        // The course and term ids are passed to the task page as strings.
        courseTaskExtraInfo.courseId = String.valueOf(item.cid);
        courseTaskExtraInfo.termId = String.valueOf(item.tid);
        CourseTaskActivity.jumpToCourseTaskActivity(courseTaskExtraInfo);
        Report.reportClick("personalcenter_coursecard_clk");
    }

    private View createSpacerView(Context context) {
        View view = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PixelUtil.dp2px(13.0f), ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Margins are reset first because holders are recycled. With 5 items, position 0 gets a 9dp
     * left margin, position 4 a 9dp right margin, and the rest none. A single item gets only the
     * left margin, because the first branch wins.
     */
    private void applyEdgeMargins(RecyclerView.ViewHolder holder, int position) {
        // 首尾item和两边保持一定的边距
        if (style != STYLE_SPACED) {
            return;
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        params.leftMargin = 0;
        params.rightMargin = 0;
        if (position == 0) {
            // 第一个Item和左侧距离9dp
            params.leftMargin = PixelUtil.dp2px(EDGE_MARGIN_DP);
        } else if (position == getItemCount() - 1) {
            // 最后一个Item和右侧距离9dp
            params.rightMargin = PixelUtil.dp2px(EDGE_MARGIN_DP);
        }
        holder.itemView.setLayoutParams(params);
    }

    void onCourseClicked(int position) {
        // Guards against a position that no longer exists because the list shrank after the card
        // was bound, for example after clear.
        if (position >= courses.size()) {
            EduLog.i(TAG, "position > size");
            return;
        }
        CourseEntity item = courses.get(position);
        openCourseTask(item);
    }

    /**
     * Returns null instead of throwing for a position out of range.
     */
    public CourseEntity getItem(int position) {
        return position >= 0 && position < courses.size() ? courses.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates CourseViewHolder.
        CourseViewHolder courseViewHolder = (CourseViewHolder) holder;
        CourseEntity courseEntity = getItem(position);
        if (courseEntity != null) {
            courseViewHolder.courseView.setView(courseEntity);
            courseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCourseClicked(position);
                }
            });
        }
        // Margins are applied even when no entity exists at this position.
        applyEdgeMargins(holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CourseItemView itemView = new CourseItemView(parent);
        return new CourseViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Keeps the CourseItemView so onBindViewHolder can refill the same card.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {
        CourseItemView courseView;

        public CourseViewHolder(CourseItemView view) {
            super(view.getView());
            courseView = view;
        }
    }
}
