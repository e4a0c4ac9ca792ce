/*
 * Edit bar for a list. It has a select-all (or empty-all) control and a delete control that act on
 * an IListViewController, and an outside manage button toggles the bar and the list's checkboxes.
 * The view registers itself as the controller's listener, so selection changes refresh the labels
 * and delete count, and data-set changes show or hide the manage button. Both
 * setListViewController and setManageBtn are needed: the click handlers return early without a
 * controller, and onDataSetChange uses the manage button without a check.
 */
package com.tencent.edu.module.personalcenter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.module.homepage.newhome.mine.RecentCourseViewController;

/**
 * 用于列表编辑 的界面，包含删除按钮，全选|取消按钮
 */
public class ListManageView extends LinearLayout implements IListViewController.OnSelectChangeListener {
    private TextView selectAllView;
    private TextView deleteView;
    private Button manageButton;
    @Nullable
    private IListViewController listViewController;
    /**
     * When set, the left control empties the whole list instead of toggling selection, and
     * onSelectChange leaves its label alone.
     */
    private boolean leftEmptyMode;
    // Toggle state of the manage button; cleared when an emptied list leaves manage mode.
    private boolean managing = false;

    public ListManageView(Context context) {
        super(context);
        initViews(context);
    }

    public ListManageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ListManageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_listview_manage, this);
        selectAllView = findViewById(R.id.offline_manage_select_all);
        deleteView = findViewById(R.id.offline_manage_delete);
        // Delete stays disabled until onSelectChange sees at least one selected item.
        deleteView.setEnabled(false);
        selectAllView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == listViewController) {
                    return;
                }
                if (leftEmptyMode) {
                    listViewController.empty();
                } else {
                    // If every item is selected, this deselects all; 4 items with 4 selected go to
                    // none, while 4 items with 3 selected become all selected.
                    if (listViewController.getItemCount() == listViewController.getSelectItemCount()) {
                        listViewController.deselectAll();
                        selectAllView.setText(R.string.select_all2);
                    } else {
                        listViewController.selectAll();
                        selectAllView.setText(R.string.unselect_all);
                    }
                }

            }
        });
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listViewController == null) {
                    return;
                }
                listViewController.deleteSelectedItem();
                // Labels are refreshed right after deleting, because the counts have changed.
                onSelectChange();
            }
        });
    }

    @Override
    public void onDataSetChange() {
        if (listViewController == null) {
            return;
        }
        if (listViewController.getItemCount() > 0) {
            manageButton.setAlpha(1.0f);
            manageButton.setEnabled(true);
        } else {
            // A near-zero alpha hides the button but keeps its place in the action bar, and the
            // button is also disabled. Leaving manage mode resets the toggle and its label, hides
            // this bar and clears the selection.
            manageButton.setAlpha(0.0001f);
            manageButton.setEnabled(false);
            managing = false;
            manageButton.setText(R.string.offline_manage);
            onManage(false);
        }
    }

    public void onManage(boolean manage) {
        // The flag is set before the null check, so it is marked on every call.
        RecentCourseViewController.setRecentRecordDirty(true);
        if (null == listViewController) {
            return;
        }
        if (manage) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            // Clearing on exit stops an old selection from carrying into the next manage session.
            listViewController.deselectAll();
        }
        listViewController.showSelectCheckBox(manage);
    }

    @Override
    public void onSelectChange() {
        if (listViewController == null) {
            return;
        }
        int selectItem = listViewController.getSelectItemCount();
        int itemCount = listViewController.getItemCount();
        if (!leftEmptyMode) {
            // In empty mode the label set by setLeftEmptyBtn is kept.
            selectAllView.setText(selectItem == itemCount ? R.string.unselect_all : R.string.select_all2);
        }
        deleteView.setEnabled(selectItem > 0);
        // With 0 selected the label is plain "delete" in one fixed color; with 3 selected it reads
        // "delete(3)" in another.
        if (selectItem == 0) {
            deleteView.setText(getContext().getString(R.string.delete));
            deleteView.setTextColor(Color.argb(0xFF, 0xBB, 0xBB, 0xBB));
        } else {
            deleteView.setText(getContext().getString(R.string.delete) + "(" + selectItem + ")");
            deleteView.setTextColor(Color.argb(0xFF, 0xe7, 0x54, 0x07));
        }
    }

    public void setLeftEmptyBtn(boolean leftEmpty) {
        leftEmptyMode = leftEmpty;
        selectAllView.setText(R.string.empty_all);
    }

    public void setListViewController(IListViewController listViewController) {
        this.listViewController = listViewController;
        // Registers this view so the controller's callbacks reach onSelectChange and
        // onDataSetChange.
        listViewController.setOnSelectChangeListener(this);
    }

    public void setManageBtn(Button manageBtn) {
        this.manageButton = manageBtn;
        // Starts hidden and disabled until onDataSetChange reports at least one item.
        this.manageButton.setAlpha(0.0001f);
        this.manageButton.setEnabled(false);
        this.manageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips the mode; onManage then shows the bar and checkboxes, or hides
                // them and clears the selection.
                managing = !managing;
                manageButton.setText(managing ? R.string.offline_cancel_manage : R.string.offline_manage);
                onManage(managing);
            }
        });
    }


}
