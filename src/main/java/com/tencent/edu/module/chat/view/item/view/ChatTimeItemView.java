/*
 * Time-separator row in the chat list. It shows the message timestamp in a short form for today
 * and a dated form for other days.
 */
package com.tencent.edu.module.chat.view.item.view;

import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.module.chat.model.entity.BaseChatMessage;

/**
 * Package       com.tencent.edu.module.chat.view.item.view
 */
public class ChatTimeItemView extends BaseItemView<BaseChatMessage> {

    private TextView timeText; // 时间Item文字中的内容

    public ChatTimeItemView(ViewGroup parent) {
        super(parent);
    }

    @Override
    public int getLayoutResourseId() {
        return R.layout.item_chat_time;
    }

    @Override
    public void initView() {
        timeText = (TextView) itemView.findViewById(R.id.item_chat_time_txt);
    }

    @Override
    public void renderView(final BaseChatMessage message) {
        timeText.setText(formatTimestamp(message.time));
    }

    /**
     * A timestamp from today gives only the clock time, e.g. "09:05". Any other day puts year,
     * month and day before it in the Chinese date form, with month and day unpadded.
     */
    private String formatTimestamp(long timestamp) {
        if (DateUtil.isSameDayWithToday(timestamp)) {
            return DateUtil.formatTime(timestamp, "HH:mm");
        } else {
            return DateUtil.formatTime(timestamp, "yyyy年M月d日 HH:mm");
        }
    }
}
