/*
 * Hosts one download list chosen by the init arguments, a manage bar with select-all, delete and
 * start/pause actions, and, for the all-courses list only, a disk space strip. The list reports
 * selection changes and edit requests through its callback, and each of them ends in
 * onSelectChange, which resyncs the manage button, the select label, the delete label and the
 * start/pause button with the list's counts. initLayoutForTask or initLayoutForCourse must be
 * called before any other method, because it inflates the layout and assigns the fields they use.
 * It also registers this view as an account listener, which UnInit removes together with the
 * list's own listener.
 */
package com.tencent.edu.module.offlinedownload.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.account.IAccountChangeListener;
import com.tencent.edu.kernel.report.Report;

public class DownloadMgrView extends FrameLayout implements IAccountChangeListener {
    /**
     * The list shown, assigned by initLayoutForTask; the other methods use it without a null check
     * except onLogin and refreshData.
     */
    public DownloadViewBase downloadViewBase;
    DiskSpaceInfoView diskSpaceInfoView;
    private View emptyLayout;
    private View manageLayout;
    private TextView selectAllView;
    private TextView deleteView;
    private TextView downloadPauseView;

    private Button manageButton;
    private View tipView;
    private TextView titleView;
    
    public DownloadMgrView(Context context) {
        super(context);
    }
    
    public DownloadMgrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadMgrView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Maps the selection's download state to the button: 1 shows the cache label enabled, 2 shows
     * pause enabled, and any other value shows the cache label disabled in grey.
     */
    private void updateDownloadButton() {
        int downloadState = downloadViewBase.getSelectItemDownloadState();
        switch (downloadState) {
            case 1:
                downloadPauseView.setText(R.string.course_cache);
                downloadPauseView.setEnabled(true);
                downloadPauseView.setTextColor(Color.BLACK);
                break;
            case 2:
                downloadPauseView.setText(R.string.edu_pause);
                downloadPauseView.setEnabled(true);
                downloadPauseView.setTextColor(Color.BLACK);
                break;
            default:
                downloadPauseView.setText(R.string.course_cache);
                downloadPauseView.setEnabled(false);
                downloadPauseView.setTextColor(Color.argb(255, 187, 187, 187));
                break;
        }
    }

    private void setSelectTextView(boolean needSelectAll) {
        // The label text decides the select-all click: the click handler compares it with the
        // select-all string.
        selectAllView.setText(needSelectAll ? R.string.select_all2 : R.string.unselect_all);
    }

    public void UnInit() {
        EduFramework.getAccountManager().removeAccountChangeListener(this);
        downloadViewBase.onDestroy();
    }

    public void cancelManage() {
        manageLayout.setVisibility(GONE);
        downloadViewBase.deselectAll();
        downloadViewBase.showSelectCheckBox(false);
    }

    public void initLayoutForCourse(Context context, Button manageBtn) {
        // An empty course id selects the all-courses list with the disk space strip.
        initLayoutForTask(null, null, null, 0, context, manageBtn);
    }

    public void initLayoutForTask(String courseId, String termId, String teacherId, int courseType, Context context, Button manageBtn) {
        EduFramework.getAccountManager().addAccountChangeListener(this);
        manageButton = manageBtn;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_offline_cache, this);

        FrameLayout contentView = (FrameLayout) findViewById(R.id.contentView);

        boolean needSpace = true;

        // Without a course id the view lists all downloaded courses; with one it lists that
        // course's tasks, using the next-degree variant when courseType is 1, and then shows no
        // disk strip.
        if (TextUtils.isEmpty(courseId)) {
            downloadViewBase = new DownloadLessionsView(context);
            updateTipViewIfNeed();
        } else {
            if (courseType == 1) {
                downloadViewBase = new DownloadNextDegreeTaskView(context);
            } else {
                downloadViewBase = new DownloadTasksView(context);
            }
            needSpace = false;
        }
        contentView.addView(downloadViewBase);

        manageLayout = findViewById(R.id.offline_cache_manage_layout);
        emptyLayout = findViewById(R.id.offline_empty_layout);
        selectAllView = (TextView) findViewById(R.id.offline_manage_select_all);
        downloadPauseView = (TextView) findViewById(R.id.offline_manage_download_pause);
        deleteView = (TextView) findViewById(R.id.offline_manage_delete);
        deleteView.setEnabled(false);

        manageLayout.setVisibility(GONE);

        // teacherId is passed as the list's last init argument.
        downloadViewBase.init(emptyLayout, courseId, termId, teacherId);
        downloadViewBase.setItemStateChangeCallBack(new DownloadViewBase.IItemStateChangeCallBack() {
            @Override
            public void updateViewState(boolean selectStateChange) {
                onSelectChange();
            }

            @Override
            public void showEditMode() {
                onEditBtnClicked();
            }
        });

        selectAllView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action follows the current label, not a stored flag, so the label must
                // always mirror what setSelectTextView last set.
                if (TextUtils.equals(MiscUtils.getString(R.string.select_all2), selectAllView.getText())) {
                    Report.reportClick("download_selectall");
                    downloadViewBase.selectAll();
                    setSelectTextView(false);
                } else {
                    downloadViewBase.deselectAll();
                    setSelectTextView(true);
                }

                onSelectChange();
            }
        });

        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadViewBase.deleteSelectedItem();
                // Deselecting after the delete keeps no selection flags on the remaining rows
                // before the counts are recomputed.
                downloadViewBase.deselectAll();
                onSelectChange();
            }
        });

        downloadPauseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadViewBase.downloadOrPauseSelectedItem();
                // Toggles manage mode through the manage button's text, which closes the bar while
                // it is open.
                onEditBtnClicked();
            }
        });
        // Syncs the buttons once with the freshly loaded rows, before any selection exists.
        onSelectChange();

        if (needSpace) {
            diskSpaceInfoView = new DiskSpaceInfoView(getContext());
            // The strip is 30 dp high and spans the holder's width.
            diskSpaceInfoView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, PixelUtil.getDpValue(30 , getResources())));
            FrameLayout spaceHolder = (FrameLayout) findViewById(R.id.space_info_holder);
            spaceHolder.addView(diskSpaceInfoView);
        }
    }

    public void manage() {
        deleteView.setText(getContext().getString(R.string.delete));
        setSelectTextView(true);
        deleteView.setEnabled(downloadViewBase.getSelectItemCount() > 0);

        manageLayout.setVisibility(View.VISIBLE);
        downloadViewBase.showSelectCheckBox(true);
    }

    /**
     * The mode is read from the manage button's current text, so that text alone decides whether
     * this opens or closes manage mode.
     */
    public void onEditBtnClicked() {
        if (TextUtils.equals(manageButton.getText(), getContext().getString(R.string.offline_manage))) {
            manageButton.setText(getContext().getString(R.string.offline_cancel_manage));
            manage();
            Report.reportClick("download_manage");
        } else {
            manageButton.setText(getContext().getString(R.string.offline_manage));
            cancelManage();
        }
    }

    @Override
    public void onLogin(String uin) {
        if (downloadViewBase != null) {
            downloadViewBase.notifyDataChange();
        }
    }

    @Override
    public void onLogout() {

    }

    /**
     * Recomputes the controls from the list's counts. For example, 3 rows with 2 selected give the
     * select-all label, an enabled delete reading the delete text plus "(2)" in orange, and a
     * button state from the two selected courses. When all rows are selected, or there are none,
     * the counts match and the unselect label shows.
     */
    public void onSelectChange() {
        int selectCount = downloadViewBase.getSelectItemCount();

        int itemCount = downloadViewBase.getItemCount();
        if (itemCount > 0) {
            manageButton.setAlpha(1);
            manageButton.setEnabled(true);
        } else {
            // A near-zero alpha hides the manage button while it keeps its place in the layout; it
            // is also disabled so it cannot be tapped.
            manageButton.setAlpha(0.0001f);
            manageButton.setEnabled(false);
        }
        setSelectTextView(selectCount != itemCount);
        deleteView.setEnabled(selectCount > 0);
        if (selectCount == 0) {
            deleteView.setText(getContext().getString(R.string.delete));
            deleteView.setTextColor(Color.argb(255, 187, 187, 187));
        } else {
            deleteView.setText(getContext().getString(R.string.delete) + "(" + selectCount + ")");
            deleteView.setTextColor(Color.argb(255, 231, 84, 7));
        }
        updateDownloadButton();
    }

    public void refreshData() {
        if (downloadViewBase != null) {
            downloadViewBase.refreshData();
        }
    }

    public void updateDataToView() {
        downloadViewBase.notifyDataChange();
    }

    /**
     * Only the all-courses list has a disk strip, so this does nothing for the per-course views.
     */
    public void updateDiskSpaceInfo() {
        if (diskSpaceInfoView != null) {
            diskSpaceInfoView.updateSpaceInfo();
        }
    }

    public void updateTipViewIfNeed() {
    }
}
