/*
 * Base for the bubble row builders. Its getView returns null, so each subclass overrides it to
 * build the actual row view.
 */
package com.tencent.edu.module.coursemsg.itembuilder;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.module.coursemsg.msg.BaseMessage;

public abstract class BubbleBaseItemBuilder implements ChatItemBuilder {
    @Override
    public View getView(int position, int type, BaseMessage baseMessage, View view, ViewGroup parent, OnLongClickAndTouchListener longClickAndTouchListener) {
        return null;
    }
}
