/*
 * Shows the landscape frequency-control notice, a static layout inflated once with no message data
 * bound; other message types yield null.
 */
package com.tencent.edu.module.coursemsg.itembuilder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.R;
import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.FrequencyCtrlMessage;

public class LandscapeFrequencyCtrlItemBuilder implements ChatItemBuilder {
    @Override
    public View getView(int position, int type, BaseMessage msg, View convertView, ViewGroup parent, OnLongClickAndTouchListener listener) {
        if (!(msg instanceof FrequencyCtrlMessage)) {
            return null;
        }
        Context context = parent.getContext();
        // Any non-null convertView is returned as is, without a class check, so only this
        // builder's own views may be recycled into it.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_frequency_ctrl_view_landscape, null);
        }
        return convertView;
    }

    @Override
    public void setInfoHolder(ClassroomInfoHolder infoHolder) {

    }
}
