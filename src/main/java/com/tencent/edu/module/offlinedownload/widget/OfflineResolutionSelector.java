/*
 * Shows a reusable dialog with three mutually exclusive definition rows, HD, SHD and FHD, and
 * reports a choice through a listener. showSelector builds the dialog on first use, marks the row
 * for the passed definition and records it as both current and initial. Row clicks move only the
 * current value. The dialog button handler dismisses the dialog and calls back only when current
 * differs from initial.
 */
package com.tencent.edu.module.offlinedownload.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.module.vodplayer.player.DefinitionType;

public class OfflineResolutionSelector {
    /**
     * Created lazily by the first showSelector and then kept, so later calls reuse views inflated
     * with the first context.
     */
    private EduCustomizedDialog dialog = null;
    private OfflineResolutionSelectorListener listener = null;

    private OfflineDevSelectorItemView extItemView;
    private OfflineDevSelectorItemView shdItemView;
    private OfflineDevSelectorItemView fhdItemView;

    /**
     * Current pick, changed by row clicks; it is compared with initialDefinition when the dialog
     * button handler runs.
     */
    private DefinitionType definition = DefinitionType.FHD;
    private DefinitionType initialDefinition = DefinitionType.FHD;

    public interface OfflineResolutionSelectorListener {
        void onResolutionChange(int definition);
    }

    private void initDialog(Context context) {
        dialog = DialogUtil.createCustomizedDialog(context, R.layout.layout_offline_dev_selector,
                context.getString(R.string.cancel),
                context.getString(R.string.confirm), EduCustomizedDialog.mDismissListener,
                mDialogClickListener);

        TextView title = (TextView) dialog.findViewById(R.id.selector_title);
        title.setText(MiscUtils.getString(R.string.offline_download_resolution_select));

        extItemView = (OfflineDevSelectorItemView) dialog.findViewById(R.id.item_dev_ext);
        shdItemView = (OfflineDevSelectorItemView) dialog.findViewById(R.id.item_dev_shd);
        fhdItemView = (OfflineDevSelectorItemView) dialog.findViewById(R.id.item_dev_fhd);

        // The ext row is labelled and handled as HD throughout, not as a separate type.
        extItemView.setText(context.getString(DefinitionType.HD.definitionRes));
        shdItemView.setText(context.getString(DefinitionType.SHD.definitionRes));
        fhdItemView.setText(context.getString(DefinitionType.FHD.definitionRes));

        extItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the already chosen row does nothing; otherwise the three rows are set
                // radio-style so exactly one shows selected.
                if (definition != DefinitionType.HD) {
                    definition = DefinitionType.HD;
                    extItemView.setSelect(true);
                    shdItemView.setSelect(false);
                    fhdItemView.setSelect(false);
                }
            }
        });
        shdItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (definition != DefinitionType.SHD) {
                    definition = DefinitionType.SHD;
                    extItemView.setSelect(false);
                    shdItemView.setSelect(true);
                    fhdItemView.setSelect(false);
                }
            }
        });
        fhdItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (definition != DefinitionType.FHD) {
                    definition = DefinitionType.FHD;
                    extItemView.setSelect(false);
                    shdItemView.setSelect(false);
                    fhdItemView.setSelect(true);
                }
            }
        });
    }

    public void showSelector(Context desContext, DefinitionType definition,
                             OfflineResolutionSelectorListener listener) {
        if (dialog == null) {
            initDialog(desContext);
        }

        // Covers the case where building the dialog produced no instance: nothing is shown and the
        // previous listener stays.
        if (dialog == null) {
            return;
        }

        this.listener = listener;
        if(definition == DefinitionType.HD) {
            extItemView.setSelect(true);
            shdItemView.setSelect(false);
            fhdItemView.setSelect(false);
        } else if(definition == DefinitionType.SHD) {
            extItemView.setSelect(false);
            shdItemView.setSelect(true);
            fhdItemView.setSelect(false);
        } else if(definition == DefinitionType.FHD) {
            extItemView.setSelect(false);
            shdItemView.setSelect(false);
            fhdItemView.setSelect(true);
        } else {
            // A definition other than the three clears every row, yet it is still stored below, so
            // with no row click no callback follows.
            extItemView.setSelect(false);
            shdItemView.setSelect(false);
            fhdItemView.setSelect(false);
        }
        // Both fields take the same value here, so each reopening resets change detection.
        // Example: open with SHD, tap FHD, press the button, and onResolutionChange(FHD.index)
        // fires; tap FHD then SHD again and nothing fires.
        this.definition = definition;
        this.initialDefinition = definition;
        dialog.show();
    }

    private EduCustomizedDialog.OnDialogBtnClickListener mDialogClickListener = new EduCustomizedDialog.OnDialogBtnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn dialogBtn) {
            if (OfflineResolutionSelector.this.dialog != null) {
                OfflineResolutionSelector.this.dialog.dismiss();
            }

            // definition.index is reached only after a row click set definition to one of the
            // three types, so it is non-null here.
            if (initialDefinition != definition && listener != null) {
                listener.onResolutionChange(definition.index);
            }
        }
    };
}
