/*
 * Modal dialog that warns about mobile network use and offers three choices: cancel, continue, or
 * open a web page in WebOpenUrlActivity. Each choice dismisses the dialog first, and cancel and
 * continue are then reported through an optional DialogCallback. The back key is also reported as
 * a cancel, while touches outside the dialog do not close it.
 */
package com.tencent.edu.module.kingcard;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.dialog.BaseDialog;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

public class EduMobileNetAlertDialog extends BaseDialog implements View.OnClickListener {

    private Context mContext;
    private DialogCallback mCallback;

    public EduMobileNetAlertDialog(Context context) {
        super(context, R.style.SimpleDialog);
        mContext = context;
        // initView inflates with mContext, so the field must be assigned before this call.
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_mobilenet_alert_layout, null);
        setCanceledOnTouchOutside(false);
        setContentView(view);
        TextView cancel = (TextView) view.findViewById(R.id.dialog_mobile_cancel_txt);
        TextView cont = (TextView) view.findViewById(R.id.dialog_mobile_continue_txt);
        TextView mobile = (TextView) view.findViewById(R.id.dialog_mobile_kingcard_txt);
        cancel.setOnClickListener(this);
        cont.setOnClickListener(this);
        mobile.setOnClickListener(this);
    }

    /**
     * The callback may stay unset; every use checks it for null, so the dialog works without one.
     */
    public void setCallback(DialogCallback callback) {
        mCallback = callback;
    }

    @Override
    public void show() {
        // Any exception thrown while showing is logged under a different tag and swallowed, so
        // callers never see a failed show.
        try {
            super.show();
        } catch (Exception e) {
            LogUtils.e("EduCustomizedDialog", "show dialog failed", e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // The base class closes the dialog, and the callback hears this exactly as it hears the
        // cancel button.
        super.onBackPressed();
        if (mCallback != null) {
            mCallback.onCancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_mobile_cancel_txt:
                handleCancel();
                break;
            case R.id.dialog_mobile_continue_txt:
                handleContinue();
                break;
            case R.id.dialog_mobile_kingcard_txt:
                openKingCardPage();
                break;
            default:
                break;
        }
    }

    private void handleCancel() {
        dismiss();
        if (mCallback != null) {
            mCallback.onCancel();
        }
    }

    private void handleContinue() {
        dismiss();
        if (mCallback != null) {
            mCallback.onContinue();
        }
    }

    /**
     * This choice reports neither onCancel nor onContinue, so a caller waiting on the callback
     * gets no answer from it.
     */
    private void openKingCardPage() {
        dismiss();

        Intent intent = new Intent(mContext, WebOpenUrlActivity.class);

        String url = KingCardUtil.INSTANCE.getMUrl();
        // The fixed address below is used when KingCardUtil supplies a null or empty URL.
        if (TextUtils.isEmpty(url))
        url = "https://txwk.10010.com/kcardorder/QQKe0343/goto?channel=01-0343-5415-9999&ADTAG=01-0343-5415-9999";

        intent.putExtra("url", url);

        intent.putExtra("title", "激活免流量服务");
        // The activity is started from the constructor's context with no extra intent flags, so
        // that context is expected to be an Activity.
        mContext.startActivity(intent);
    }

    /**
     * Implemented by the caller: onCancel fires for the cancel button and the back key, and
     * onContinue fires only for the continue button.
     */
    public interface DialogCallback {
        void onContinue();

        void onCancel();
    }
}
