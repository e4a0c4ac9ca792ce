/*
 * A dismissible tip bubble that inflates its layout into itself, shows a message on a chosen
 * background, and hides itself when its close button is tapped. setOnClickListener is redirected
 * to that close button instead of the bubble body.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.tencent.edu.R;

public class TipsBubbleView extends LinearLayout {
    private Context context;
    private TextView messageView;
    private ImageView closeButton;

    public TipsBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public TipsBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflation must come before the two lookups below, because findViewById searches only the
        // children this inflate attaches to the bubble.
        LayoutInflater.from(context).inflate(R.layout.view_tips_bubble, this, true);
        messageView = (TextView) findViewById(R.id.msg_view);
        closeButton = (ImageView) findViewById(R.id.close_tips_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setVisibility(View.GONE);
            }
        });
    }

    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        if (listener != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(TipsBubbleView.this);
                }
            });
        }
    }

    public void setTips(@StringRes int msg, @DrawableRes int bgRes) {
        messageView.setText(msg);
        setBackgroundResource(bgRes);
    }
}
