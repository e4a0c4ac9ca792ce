/*
 * Renders one lottery row in the landscape chat. setData stores the message's lottery data and
 * type, picks text and colour by type, and sends an exposure report. A tap on the content
 * container goes through onClick to onContentClick, which reads the same stored type to report the
 * click and open the apply or result view through LiveLotteryPresenter. The stored fields are the
 * only link between binding and clicking, so a tap does nothing until setData has bound data.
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

public class LandscapeChatLotteryItemView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "LandscapeChatLotteryItemView";
    private LotteryData   lotteryData;
    private TextView contentText;
    /**
     * Type 1 is an open lottery and 2 a drawn one; 0 or any other value makes taps do nothing.
     */
    private		int lotteryType;

    public LandscapeChatLotteryItemView(Context context) {
        super(context);
        initView(context);
    }

    public LandscapeChatLotteryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LandscapeChatLotteryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Returns early until setData has bound non-null data; types other than 1 and 2 fall through
     * the switch without any action.
     */
    private void onContentClick() {
        if (lotteryData == null) {
            return;
        }

        switch (lotteryType) {
            case 1:
                LiveLotteryPresenter.report(getContext(), "click", "lottery_message");
                LiveLotteryPresenter.showLotteryApply(lotteryData);
                break;
            case 2:
                LiveLotteryPresenter.report(getContext(), "click", "lottery_result_message");
                LiveLotteryPresenter.showLotteryEnd(lotteryData);
                break;
        }
    }

    private void initView(Context context) {
        // Inflates with this view as parent, so the layout's children are attached here and the
        // findViewById calls below can reach them.
        View.inflate(context, R.layout.layout_live_lottery_message_landscape, this);
        findViewById(R.id.chat_content_container).setOnClickListener(this);
        contentText = findViewById(R.id.chat_text_content);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chat_content_container:
                onContentClick();
                break;
            default:
                break;
        }
    }

    /**
     * A null message or null lotteryData clears the previously bound data and text, so a reused
     * row ignores clicks. Each call with types 1 or 2 sends one exposure report, so binding the
     * same row again reports again.
     */
    public void setData(LotteryMessage msg) {
        if (msg == null || msg.lotteryData == null) {
            LogUtils.i(TAG, "lotteryData null");
            lotteryData = null;
            lotteryType = 0;
            contentText.setText("");
            return;
        }
        lotteryData = msg.lotteryData;
        lotteryType = msg.lotteryType;
        switch (lotteryType) {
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
            // An unknown type still keeps the data but shows empty text, and taps on it do
            // nothing.
            default:
                contentText.setText("");
                break;
        }
    }
}
