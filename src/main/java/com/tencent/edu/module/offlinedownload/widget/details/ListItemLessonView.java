/*
 * A lesson header row in the course download list that holds a lesson id, a name and a selection
 * flag, and builds its view lazily on the first updateView call.
 */
package com.tencent.edu.module.offlinedownload.widget.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.tencent.edu.R;

/**
 * CourseDetails - 下载的 Lesson 的列表的 Lesson Item
 */
public class ListItemLessonView implements ITaskView {
    private View itemView;
    private final int lessonId;
    private final String lessonName;
    private boolean selected;
    private AppCompatCheckBox checkBox;
    private TextView titleView;
    private final Context context;

    /**
     * No view is created here: getView returns null and the checkbox methods do nothing until
     * updateView has run once.
     */
    public ListItemLessonView(final Context context, final int lessonId, final String lessonName) {
        this.context = context;
        this.lessonId = lessonId;
        this.lessonName = lessonName;
    }

    @Override
    public Object getData() {
        // Carries no data object, so getData returns null and refreshData does nothing.
        return null;
    }

    @Override
    public int getItemId() {
        return lessonId;
    }

    @Override
    public View getView() {
        return itemView;
    }

    @Override
    public int getViewType() {
        return TYPE_LESSON;
    }

    @Override
    public void hideCheckBox() {
        if (checkBox != null) {
            checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void refreshData(Object data) {

    }

    @Override
    public void setSelected(final boolean selected) {
        // The flag is stored even before inflation, so the first updateView can apply it. Once the
        // view exists, the checkbox is shown on both selecting and deselecting.
        this.selected = selected;
        if (checkBox != null) {
            checkBox.setChecked(selected);
            checkBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCheckBox() {
        if (checkBox != null) {
            checkBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateView(final boolean showCheckBox) {
        // Inflates and fills the row only on the first call; later calls change nothing, so a
        // different showCheckBox value afterwards has no effect. A selected row shows a checked
        // box even when checkbox mode is off.
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.layout_download_task_item_lession, null);
            titleView = itemView.findViewById(R.id.titleTextView);
            checkBox = itemView.findViewById(R.id.checkBox);

            if (selected) {
                checkBox.setChecked(true);
                checkBox.setVisibility(View.VISIBLE);
            } else if (showCheckBox) {
                checkBox.setVisibility(View.VISIBLE);
            }

            titleView.setText(lessonName);
        }
    }
}
