/*
 * Bottom-anchored dialog with a bold title and two bold buttons, no and yes, that share one click
 * listener, so the caller tells them apart by view id. The listener is read only when onCreate
 * builds the view, so setOnClickListener must be called before the dialog is first shown. The
 * window is sized to 80% of the screen width and lifted 20 px off the bottom edge.
 */
package com.tencent.qcloud.logutils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class LogDialog extends Dialog {
    private View.OnClickListener clickListener;

    public LogDialog(@NonNull Context context) {
        super(context);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.dialog_log, null);
        setContentView(contentView);
        TextView textView = contentView.findViewById(R.id.titleId);
        textView.getPaint().setFakeBoldText(true);

        Button button = contentView.findViewById(R.id.noId);
        button.getPaint().setFakeBoldText(true);
        // The same listener object goes to both buttons. A null listener leaves them unclickable.
        button.setOnClickListener(clickListener);

        button = contentView.findViewById(R.id.yesId);
        button.getPaint().setFakeBoldText(true);
        button.setOnClickListener(clickListener);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        // For example, a 1080 px wide display gives 864 px.
        int width = (int) (0.8 * getContext().getResources().getDisplayMetrics().widthPixels);
        lp.width = width;
        // With BOTTOM gravity, y is an offset measured up from the bottom edge.
        lp.y = 20;
        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }
}
