/*
 * Builds the placeholder row for frequency control messages from a fixed layout, with no message
 * data bound to it.
 */
package com.tencent.edu.module.coursemsg.itembuilder;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.R;
import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.FrequencyCtrlMessage;

/**
 * 频率控制消息的item创建工厂
 */
public class FrequencyCtrlItemBuilder implements ChatItemBuilder {

    /**
     *   这个是一个占位符类型消息
     */
    @Override
    public View getView(int position, int groupCount, BaseMessage msg, View resultView, ViewGroup parent, OnLongClickAndTouchListener listener) {
        if (!(msg instanceof FrequencyCtrlMessage)){
            return null;
        }

        // 复用传入的View
        if (resultView == null){
            resultView = View.inflate(parent.getContext(), R.layout.layout_frequency_ctrl_view, null);
        }

        return resultView;
    }

    @Override
    public void setInfoHolder(ClassroomInfoHolder infoHolder) {
    }
}
