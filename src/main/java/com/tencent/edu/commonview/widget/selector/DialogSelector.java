/*
 * Shows a dialog holding a vertical list of SelectorItemView rows with single selection, and hands
 * the chosen row to a listener when a dialog button is pressed. Callers add rows with addItem,
 * optionally set a title, then call showSelector with a default row. Row clicks move the selection
 * marker. mLastSelect is the state shared between the row click handlers, showSelector and the
 * button callback.
 */
package com.tencent.edu.commonview.widget.selector;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.tencent.edu.R;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;

/**
 * 对话框样式的选择器
 */
public class DialogSelector {
    private final EduCustomizedDialog mDialog;
    /**
     * Current pick. showSelector sets it to the default row, row clicks replace it, and the button
     * callback reports it.
     */
    private SelectorItemView mLastSelect;
    private final ViewGroup mSelectorContent;
    private final TextView mTitle;
    /**
     * Replaced on every showSelector call, so only the most recent caller is notified.
     */
    private SelectorListener mSelectorListener;

    public DialogSelector(Context context) {
        mDialog = DialogUtil.createCustomizedDialog(context, R.layout.layout_course_selector,
                context.getString(R.string.cancel),
                context.getString(R.string.confirm),
                EduCustomizedDialog.mDismissListener,
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    // The passed btn is not inspected, so this runs the same way for either dialog
                    // button: it dismisses first, then reports whatever row mLastSelect holds at
                    // that moment.
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                        if (null != mDialog) {
                            mDialog.dismiss();
                        }
                        if (null != mSelectorListener) {
                            mSelectorListener.onSelectorChange(mLastSelect);
                        }
                    }
                });
        // Both views come from the inflated selector layout, so R.layout.layout_course_selector
        // must contain these ids.
        mSelectorContent = (ViewGroup) mDialog.findViewById(R.id.selector_content);
        mTitle = (TextView) mDialog.findViewById(R.id.selector_title);
    }

    public void addItem(final SelectorItemView selectorItemView) {
        // Rows fill the container width and wrap their own height; they stack in the order addItem
        // is called.
        mSelectorContent.addView(selectorItemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        selectorItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the row that is already selected changes nothing. Otherwise the old row
                // is cleared before the new one is marked, so at most one row shows the marker.
                if (mLastSelect != selectorItemView) {
                    mLastSelect.setSelect(false);
                    mLastSelect = selectorItemView;
                    selectorItemView.setSelect(true);
                }
            }
        });
    }

    public void clearItems() {
        // Only the views are removed; mLastSelect keeps its reference until the next showSelector
        // replaces it.
        mSelectorContent.removeAllViews();
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * defaultItem is dereferenced without a check, so it must be non-null. It should be one of the
     * rows added with addItem, so later clicks can move the selection away from it.
     */
    public void showSelector(SelectorItemView defaultItem, SelectorListener listener) {
        mSelectorListener = listener;
        // Clears the marker left over from a previous showing before marking the new default.
        if (null != mLastSelect) {
            mLastSelect.setSelect(false);
        }
        defaultItem.setSelect(true);
        mLastSelect = defaultItem;
        mDialog.show();
    }

    public void setTitle(@StringRes int titleId) {
        mTitle.setText(titleId);
    }

    /**
     * Receives the selected row. Its getData payload lets the caller map the row back to its own
     * model.
     */
    public interface SelectorListener {
        void onSelectorChange(SelectorItemView defaultItem);
    }
}
