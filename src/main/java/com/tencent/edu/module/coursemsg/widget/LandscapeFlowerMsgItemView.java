/*
 * Shows one flower message row in the landscape chat from an inflated layout. Its only data is the
 * sender's nickname, written into the layout's nickname view followed by a full-width colon.
 */
package com.tencent.edu.module.coursemsg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.edu.R;

public class LandscapeFlowerMsgItemView extends FrameLayout {
    public LandscapeFlowerMsgItemView(Context context) {
        super(context);
        initView(context);
    }

    public LandscapeFlowerMsgItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LandscapeFlowerMsgItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.layout_flower_view_landscape, this);
    }

    public void setFromNickName(String fromNickName) {
        // Names longer than 10 characters keep the first 10 plus "...", so a 12-character name
        // shows as 13 characters; a null name throws here.
        if (fromNickName.length() > 10) {
            fromNickName = fromNickName.substring(0, 10) + "...";
        }
        TextView nickNameTextView = findViewById(R.id.nickname);
        nickNameTextView.setText(String.format("%s：", fromNickName));
    }
}
