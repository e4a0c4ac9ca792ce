/*
 * Non-cancelable follow-up dialog for users under fourteen. Its two buttons close it and forward
 * agree or disagree to the PrivacyCallback given through setCallback. Taps do nothing while no
 * callback is set, and because the callback is looked up at tap time it may be set after show.
 */
package com.tencent.edu.module.login.fourteenauthorization;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tencent.edu.R;
import com.tencent.edu.commonview.dialog.BaseDialog;

public class UnderFourteenDialog extends BaseDialog {

    private static final String TAG = "UnderFourteenDialog";

    private PrivacyCallback callback;

    public UnderFourteenDialog(Context context) {
        super(context, R.style.SimpleDialog);
        setCancelable(false);
    }

    private void bindButtons() {
        View disagreeButton = findViewById(R.id.button_cancel);
        if (null != disagreeButton) {
            disagreeButton.setOnClickListener(view -> {
                if (null != callback) {
                    dismiss();
                    callback.disagree();
                }
            });
        }

        View agreeButton = findViewById(R.id.button_agree);
        if (null != agreeButton) {
            agreeButton.setOnClickListener(view -> {
                if (null != callback) {
                    dismiss();
                    callback.agree();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the buttons are looked up in it.
        setContentView(R.layout.dialog_under_fourteen);
        bindButtons();
    }

    public void setCallback(PrivacyCallback callback) {
        this.callback = callback;
    }
}
