/*
 * Row for a part header in the video download list. It holds only a title and a part id, inflates
 * its view on the first updateView, and reports checkbox taps with the part id to a PartListener.
 */
package com.tencent.edu.module.offlinedownload.widget.details;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.edu.R;

/**
 * 视频下载列表中的part item
 */
public class DownloadNextItemPartView implements INextTaskView, View.OnClickListener {
    private final Context context;
    private final String title;
    private final int partId;
    /**
     * Null until the first updateView, so getView returns null before that.
     */
    private View view;
    private PartListener listener;

    private boolean selected; // 此part是否被选中

    private CheckBox checkBox;
    private TextView titleText;

    interface PartListener {
        void setSelect(int partId, boolean select);
    }

    public DownloadNextItemPartView(Context context, int partId, String title) {
        this.context = context;
        this.partId = partId;
        this.title = title;
    }

    @Override
    public void updateView(boolean edit) {
        // Later calls return at once, so the edit flag and selection are applied only on the first
        // call. After that, use setSelected, showCheckBox or hideCheckBox.
        if (view != null) {
            return;
        }

        view = View.inflate(context, R.layout.layout_download_next_item_part, null);
        titleText = (TextView) view.findViewById(R.id.next_item_title_txt);
        checkBox = (CheckBox) view.findViewById(R.id.next_item_checkBox);

        if (selected) {
            checkBox.setChecked(true);
            checkBox.setVisibility(View.VISIBLE);
        } else if (edit) {
            checkBox.setVisibility(View.VISIBLE);
        }

        titleText.setText(title);
        checkBox.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_item_checkBox:
                toggleSelect();
                break;
            default:
                break;
        }
    }

    private void toggleSelect() {
        // Flips the flag and reports it. Selecting a part does not touch chapter rows here; that
        // is left to the listener.
        selected = !selected;
        checkBox.setChecked(selected);
        if (listener != null) {
            listener.setSelect(partId, selected);
        }
    }

    @Override
    public int getTaskId() {
        return 0;
    }

    @Override
    public int getItemId() {
        return partId;
    }

    @Override
    public int getChapterId() {
        return 0;
    }

    @Override
    public int getPartId() {
        return partId;
    }

    /**
     * No task backs a part, so getData is null, getTaskId and getChapterId are 0, and getItemId is
     * the part id.
     */
    @Override
    public Object getData() { // part没有真正的源
        return null;
    }

    @Override
    public View getView() {
        return this.view;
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

    /**
     * Parts hold no task data, so a refresh does nothing.
     */
    @Override
    public void refreshData(Object item) {
    }

    public void setListener(PartListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSelected(boolean selected) { // checkBox view显示的状态
        // Before inflation only the flag is stored; the first updateView then checks and shows the
        // checkbox from it.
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
    public int getViewType() {
        return 0;
    }
}
