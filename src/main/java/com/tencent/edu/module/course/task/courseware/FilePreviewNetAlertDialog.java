/*
 * Shows a confirmation dialog with a tips line and cancel and continue buttons, and reports the
 * user's choice through an optional DialogCallback. The layout is inflated and wired in the
 * constructor, so the text setters work on any instance. Both buttons and the back key close the
 * dialog and then make one callback.
 */
package com.tencent.edu.module.course.task.courseware;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.dialog.BaseDialog;

public class FilePreviewNetAlertDialog extends BaseDialog implements View.OnClickListener {

    private Context context;

    private TextView cancelView;
    private TextView continueView;
    private TextView networkTipsView;
    private DialogCallback callback;

    public FilePreviewNetAlertDialog(Context context) {

        super(context, R.style.SimpleDialog);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_filepreview_net_alert_layout, null);
        // Outside touches are ignored, so the dialog closes only through a button, the back key or
        // a programmatic dismiss.
        setCanceledOnTouchOutside(false);
        setContentView(view);

        networkTipsView = (TextView) view.findViewById(R.id.dialog_mobile_network_tips);
        cancelView = (TextView) view.findViewById(R.id.dialog_mobile_cancel_txt);
        continueView = (TextView) view.findViewById(R.id.dialog_mobile_continue_txt);

        cancelView.setOnClickListener(this);
        continueView.setOnClickListener(this);
    }



    @Override
    public void onBackPressed() {
        // The base handler closes the dialog, and onCancel then follows, so a back press counts
        // the same as the cancel button.
        super.onBackPressed();

        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        switch (id) {

            case R.id.dialog_mobile_cancel_txt:
                handleCancel();
                break;

            case R.id.dialog_mobile_continue_txt:
                handleContinue();
                break;
        }
    }

    private void handleContinue() {

        // The dialog is dismissed before the callback runs, so the callback always finds it
        // closed.
        dismiss();

        if (callback != null) {
            callback.onContinue();
        }
    }

    private void handleCancel() {

        dismiss();

        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * Null is allowed because every call site checks for it; a later call replaces the earlier
     * callback.
     */
    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public void setCancelText(String cancelText) {
        cancelView.setText(cancelText);
    }

    public void setContinueText(String continueText) {
        continueView.setText(continueText);
    }

    public void setNetworkTips(String networkTips) {
        networkTipsView.setText(networkTips);
    }

    public interface DialogCallback {
        void onCancel();

        void onContinue();
    }

    @Override
    public void show(){

        // Any exception raised while showing is logged with its message and swallowed, so callers
        // never see a failure from show.
        try{
                super.show();
        } catch (Exception e) {

            LogUtils.e("EduCustomizedDialog","show dialog failed",e.getMessage());
        }
    }

}
