/*
 * Shows an online headcount label followed by up to three circular, bordered avatars. setData
 * decides everything: the label text, whether the frame background is cleared, and how many avatar
 * slots are filled, loading each URL through GlideUtils with a 1 dp white border.
 */
package com.tencent.edu.module.audiovideo.connect.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.GlideUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 在线用户信息
 *
 */

public class OnlineMembersView extends LinearLayout {
    private ImageView avatarOne;
    private ImageView avatarTwo;
    private ImageView avatarThree;
    private TextView peopleText;
    private FrameLayout peopleFrame;
    private static final String TAG = "OnlineMembersView";
    private float borderWidth;
    private int borderColor;

    public OnlineMembersView(Context context) {
        this(context, null);
    }

    public OnlineMembersView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnlineMembersView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_classroom_online_member, this, true);
        // Border settings shared by all three avatar loads.
        borderWidth = PixelUtil.dp2px(1f);
        borderColor = 0xffffffff;
        avatarOne = findViewById(R.id.id_online_iv_one);
        avatarTwo = findViewById(R.id.id_online_iv_two);
        avatarThree = findViewById(R.id.id_online_iv_three);
        peopleText = findViewById(R.id.id_online_people);
        peopleFrame = findViewById(R.id.id_online_people_frame);
    }

    /**
     * 设置头像显示和在线人数
     *
     * @param activity  触发页面
     * @param isStudy   是否为自习室场景
     * @param needFrame 是否显示框控件
     * @param headUrs   在线人员头像路径
     * @param num       在线人数
     */
    public void setData(Activity activity, boolean isStudy, boolean needFrame, ArrayList<String> headUrs, int num) {
        LogUtils.d(TAG, "setData isStudy: " + isStudy + " needFrame: " + needFrame + " headUrs: " + headUrs + " num: " + num);

        // Only clears the background; with needFrame true, the frame keeps whatever background the
        // layout gave it.
        if (!needFrame && null != peopleFrame) {
            peopleFrame.setBackgroundColor(Color.TRANSPARENT);
        }
        // The count comes before the label chosen by isStudy; the text is set before the check
        // below, so it is updated even when it is then hidden.
        peopleText.setText(String.format(Locale.getDefault(), "%d%s", num, isStudy ? MiscUtils.getString(R.string.study_room_online_members) : MiscUtils.getString(R.string.online_members)));
        // Zero or negative counts hide everything, the label included.
        if (num <= 0) {
            avatarOne.setVisibility(View.GONE);
            avatarTwo.setVisibility(View.GONE);
            avatarThree.setVisibility(View.GONE);
            peopleText.setVisibility(GONE);
            return;
        }
        peopleText.setVisibility(VISIBLE);
        // Without URLs the count still shows, but no avatars do.
        if (null == headUrs) {
            avatarOne.setVisibility(View.GONE);
            avatarTwo.setVisibility(View.GONE);
            avatarThree.setVisibility(GONE);
            return;
        }

        // The number of visible avatars is the smallest of num, list size and three: num 5 with
        // two URLs shows avatars one and two and hides three; num 1 with three URLs shows only the
        // first.
        int len = headUrs.size();
        if (len >= 1) {
            String url = headUrs.get(0);
            GlideUtils.loadCircleBorderImage(activity, avatarOne, url, borderWidth, borderColor);
            avatarOne.setVisibility(VISIBLE);
        } else {
            avatarOne.setVisibility(GONE);
        }
        // With exactly one person online, slots two and three stay hidden whatever extra URLs were
        // passed.
        if (num == 1) {
            avatarTwo.setVisibility(GONE);
            avatarThree.setVisibility(View.GONE);
            return;
        }

        if (len >= 2) {
            String url = headUrs.get(1);
            GlideUtils.loadCircleBorderImage(activity, avatarTwo, url, borderWidth, borderColor);
            avatarTwo.setVisibility(VISIBLE);
        } else {
            avatarTwo.setVisibility(GONE);
        }
        // Likewise, two people cap the display at two avatars.
        if (num == 2) {
            avatarThree.setVisibility(GONE);
            return;
        }

        if (len >= 3) {
            String url = headUrs.get(2);
            GlideUtils.loadCircleBorderImage(activity, avatarThree, url, borderWidth, borderColor);
            avatarThree.setVisibility(VISIBLE);
        } else {
            avatarThree.setVisibility(GONE);
        }
    }

}
