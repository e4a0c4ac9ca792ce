package com.tencent.edu.module.coursemsg.itembuilder;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;

/**
 * 直播间聊天列表的item创建工厂
 */
public interface ChatItemBuilder {
    /**
     * Shared log tag. GuiderMessageView logs under this tag, not its own.
     */
    String TAG = ChatItemBuilder.class.getSimpleName();

    /**
     * 通过message 获取item 显示
     * @param position 位置
     * @param groupCount item 的总数
     * @param msg msg为需要获取arrayList中的当前的message，变相获取item中的数据
     * @param resultView 可复用的View
     * @param parent 父容器
     * @return item的View，不支持该消息时为null
     */
    View getView(int position, int groupCount, BaseMessage msg, View resultView, ViewGroup parent, OnLongClickAndTouchListener listener);

    /**
     * 设置holder 因为一些信息在holder里面
     */
    void setInfoHolder(ClassroomInfoHolder infoHolder);


    /**
     * Combines long-click and touch handling in one callback. None of the builders shown here read
     * it.
     */
    interface OnLongClickAndTouchListener extends View.OnLongClickListener, View.OnTouchListener {
    }
}
