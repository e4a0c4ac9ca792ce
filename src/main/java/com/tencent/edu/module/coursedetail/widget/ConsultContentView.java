/*
 * Content of the consultation sheet: it inflates its layout, finds the close button, study-group
 * row, group list, service row and avatar, and wires a listener to each. Callers hand in a
 * ConsultInfo and a ConsultGroupAdapter, then call updateContent to apply the info to the views;
 * storing the info alone changes nothing on screen. Each listener is constructed with this view.
 */
package com.tencent.edu.module.coursedetail.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.R;
import com.tencent.edu.commonview.widget.RoundImageView;
import com.tencent.edu.module.utils.Utils;

public class ConsultContentView extends LinearLayout {
    private TextView closeButton;// 关闭按钮
    private RelativeLayout groupLayout;// 学习群列表
    private ListView groupList;// 学习群
    private RelativeLayout serviceLayout;// 客服联系
    private RoundImageView avatarView;// 专属头像
    private ConsultGroupAdapter groupAdapter;

    /**
     * Package-private and null until setOnCloseCallBack is called.
     */
    ConsultContentView.ICloseCallBack closeCallBack = null;
    Context context;
    ConsultInfo consultInfo;

    public ConsultContentView(Context context) {
        super(context);
        initViews(context);
        bindListeners();

    }

    public ConsultContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        bindListeners();
    }

    /**
     * 初始化view
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.course_detail_consultation_dialog_layout, this);
        setOrientation(LinearLayout.VERTICAL);
        closeButton = ((TextView) findViewById(R.id.consultation_contact_close));
        groupLayout = ((RelativeLayout) findViewById(R.id.consultation_contact_group_layout));
        groupList = ((ListView) findViewById(R.id.consultation_contact_group_list));
        serviceLayout = ((RelativeLayout) findViewById(R.id.consultation_contact_service_layout));
        avatarView = ((RoundImageView) findViewById(R.id.consultation_agent_avatar));
        // Rounds the avatar with a 25 dp radius, converted to pixels for the device.
        avatarView.setRoundPx(Utils.dp2px(25.0F));

    }

    /**
     * Must run after initViews, because it uses the views found there.
     */
    private void bindListeners() {
        // 关闭按钮
        closeButton.setOnClickListener(new CloseButtonListener(this));

        // 学习群按钮
        groupLayout.setOnClickListener(new GroupButtonListener(this));

        // qq列表
        groupList.setOnItemClickListener(new GroupItemClickListener(this));

        // 客服按钮
        serviceLayout.setOnClickListener(new ServiceButtonListener(this));
    }

    /**
     * 更新qq学习列表
     */
    public void updateContent() {
        // With no info stored, nothing changes.
        if (consultInfo != null) {
            // The group row is hidden based on serviceQQs, not consultGroups, and nothing in this
            // method makes it visible again once hidden.
            if (consultInfo.serviceQQs == null || consultInfo.serviceQQs.isEmpty()) { // 为空，不展示学习群
                groupLayout.setVisibility(View.GONE);
            }
            // The list is refreshed only when there are groups and an adapter has been attached;
            // an empty or null group list leaves the adapter as it is.
            if (consultInfo.consultGroups != null && !consultInfo.consultGroups.isEmpty()) {
                if (groupAdapter != null) {
                    groupAdapter.notifyDataSetChanged();
                }
            }
            if (TextUtils.isEmpty(consultInfo.agentImageUrl)) { // 为空，显示默认图标
                avatarView.setImageResource(R.drawable.course_detail_consultation_avatar);
                // Ten dp of padding on each side shrinks the default icon inside the round frame;
                // the branch that loads a URL does not reset this padding.
                avatarView.setPadding(Utils.dp2px(10.0F), Utils.dp2px(10.0F), Utils.dp2px(10.0F), Utils.dp2px(10.0F));
            } else {
                ImageLoader.getInstance().displayImage(consultInfo.agentImageUrl, avatarView);
            }
            // Only a flag of exactly 1 shows the service row; 0 or any other value hides it.
            if (consultInfo.wtAgencyFlag == 1) { // 委托机构客服（只有委托机构才显示）
                serviceLayout.setVisibility(View.VISIBLE);
            } else {
                serviceLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置关闭按钮的回调
     */
    public void setOnCloseCallBack(ConsultContentView.ICloseCallBack closeCallBack) {
        this.closeCallBack = closeCallBack;
    }


    public void setConsultGroupAdapter(ConsultGroupAdapter adapter) {
        this.groupAdapter = adapter;
        // Attaches the adapter to the list view, so later notifyDataSetChanged calls reach this
        // list.
        this.groupList.setAdapter(groupAdapter);
    }

    public void setConsultInfo(ConsultInfo info) {
        // Only stores the info; updateContent must be called to show it.
        this.consultInfo = info;
    }

    /**
     * 关闭按钮回调接口
     */
    public static interface ICloseCallBack {
        /**
         * 处理关闭按钮点击
         */
        void onClose();

    }
}
