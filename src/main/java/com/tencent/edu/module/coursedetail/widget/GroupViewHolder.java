package com.tencent.edu.module.coursedetail.widget;

import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.edu.commonview.widget.RoundImageView;

/**
 * Views of one study-group row of the consult dialog.
 */
class GroupViewHolder {
    TextView qqView;
    RoundImageView avatarView;
    TextView nameView;
    ImageView iconView;
}
