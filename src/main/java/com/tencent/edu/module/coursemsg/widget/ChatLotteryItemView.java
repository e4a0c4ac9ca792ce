/*
 * Shows a lottery notice inside a chat row and opens the matching lottery screen when tapped.
 * setData stores the message's lottery data and type. Type 1 is the open-lottery invitation, type
 * 2 is the drawn-result notice, and any other type shows no text. Binding sends an exposure
 * report. A tap on the content container sends a click report and calls LiveLotteryPresenter with
 * the stored data, and the state from the last setData decides which screen opens.
 */
package com.tencent.edu.module.coursemsg.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.audiovideo.livelottery.LiveLotteryPresenter;
import com.tencent.edu.module.audiovideo.livelottery.LotteryData;
import com.tencent.edu.module.coursemsg.msg.LotteryMessage;

public class ChatLotteryItemView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "ChatLotteryItemView";
    private TextView contentText;
    /**
     * Lottery type from the last bound message. It is 0 after a null bind, and any value other
     * than 1 or 2 makes taps do nothing.
     */
    private int state;
    private LotteryData lotteryData;

    public ChatLotteryItemView(Context context) {
        super(context);
        init(context);
    }

    public ChatLotteryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatLotteryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void handleClick() {
        // Also ignores taps that come before any setData.
        if (lotteryData == null) {
            return;
        }
        switch (state) {
            case 1:
                LiveLotteryPresenter.report(getContext(), "click", "lottery_message");
                LiveLotteryPresenter.showLotteryApply(lotteryData);
                break;
            case 2:
                LiveLotteryPresenter.report(getContext(), "click", "lottery_result_message");
                LiveLotteryPresenter.showLotteryEnd(lotteryData);
                break;
            default:
                break;
        }
    }

    private void init(Context context) {
        // The layout is inflated into this FrameLayout, and only its content container listens for
        // clicks.
        inflate(context, R.layout.layout_live_lottery_message, this);
        findViewById(R.id.chat_content_container).setOnClickListener(this);
        contentText = (TextView) findViewById(R.id.chat_text_content);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.chat_content_container) {
            handleClick();
        }
    }

    public void setData(LotteryMessage msg) {
        // A null message or null data clears the earlier lottery, state and text, so a reused
        // view ignores clicks.
        if (msg == null || msg.lotteryData == null) {
            LogUtils.i(TAG, "lotteryData null");
            lotteryData = null;
            state = 0;
            contentText.setText("");
            return;
        }
        lotteryData = msg.lotteryData;
        state = msg.lotteryType;
        // Every bind of type 1 or 2 sends an exposure report, so binding the same message again
        // reports again.
        switch (state) {
            case 1:
                LiveLotteryPresenter.report(getContext(), "exposure", "lottery_message");
                contentText.setTextColor(Color.parseColor("#FFFFFF"));
                contentText.setText("老师发起了抽奖，快来参与吧！");
                break;
            case 2:
                LiveLotteryPresenter.report(getContext(), "exposure", "lottery_result_message");
                contentText.setTextColor(Color.parseColor("#808080"));
                contentText.setText("本次抽奖已开奖，查看中奖结果");
                break;
            // Unknown types clear the text but keep whatever text colour an earlier bind set.
            default:
                contentText.setText("");
                break;
        }
    }
}
