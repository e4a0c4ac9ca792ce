/*
 * Bottom sheet that offers to add a given QQ number as a friend or to open it as a group in the QQ
 * app. The constructor builds the dialog once, stretched to screen width and pinned to the bottom.
 * show sets the title and stores the number that both buttons read. Each action button notifies
 * the optional listener first. It then opens QQ or, when QQ is not installed, shows a toast and
 * calls onInstallFail, and it dismisses the dialog either way. unInit releases the dialog, after
 * which show no longer opens it.
 */
package com.tencent.edu.module.coursemsg.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.dialog.BaseDialog;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;

public class ChooseQQDialog {
    private static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";
    private TextView titleView;
    private BaseDialog dialog;
    private Context context;
    /**
     * Number from the latest successful show call; both action buttons use it.
     */
    private String qqNumber;

    private IClickListener listener;

    public ChooseQQDialog(Context context) {
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        dialog  = new BaseDialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_qq_choose, null);
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();

        // The width is set to the screen width in pixels, so the sheet spans the whole display.
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(params);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);

        titleView = (TextView) contentView.findViewById(R.id.sheet_title);
        TextView addFriend = (TextView)contentView.findViewById(R.id.tv_add_friend);
        addFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told before the install check, so a tap is reported even when QQ
                // is missing.
                if (listener != null){
                    listener.onTalkClick();
                }
                if (AndroidUtil.isPackageInstalled(QQ_PACKAGE_NAME)) {
                    IntentUtil.openQQChat(qqNumber , AppRunTime.getInstance().getCurrentActivity());
                } else {
                    ToastUtil.showToast(R.string.action_sheet_fail);
                    if (listener != null){
                        listener.onInstallFail();
                    }
                }
                dialog.dismiss();
            }
        });

        TextView addGroup = (TextView)contentView.findViewById(R.id.tv_add_group);
        addGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onGroupClick();
                }
                if(AndroidUtil.isPackageInstalled(QQ_PACKAGE_NAME)) {
                    IntentUtil.openQQGroup(qqNumber , AppRunTime.getInstance().getCurrentActivity());
                } else {
                    ToastUtil.showToast(R.string.action_sheet_fail);
                    if (listener != null){
                        listener.onInstallFail();
                    }
                }
                dialog.dismiss();
            }
        });

        View cancel = contentView.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    public void setListener(IClickListener iClickListener){
        listener = iClickListener;
    }
    /**
     * 展示选择弹窗
     */
    public void show(String qq) {
        // context must be an Activity, because it is cast; an invalid activity makes show return
        // without showing.
        if (context == null || !MiscUtils.isActivityValid((Activity)context)) {
            return;
        }
        if (titleView != null) {
            // The title resource is a format pattern that receives the number.
            String title = String.format(AppRunTime.getApplicationContext().getString(R.string.action_sheet_title), qq);
            titleView.setText(title);
        }
        if (dialog != null) {
            // The number is stored only while the dialog exists, so after unInit only the title
            // text changes.
            qqNumber = qq;
            dialog.show();
        }
    }

    /**
     * Releases and drops the dialog; later show calls leave it closed.
     */
    public void unInit() {
        if (dialog != null) {
            dialog.release();
            dialog = null;
        }
    }

    public interface IClickListener{
        void onGroupClick(); // 点击进入群聊
        void onTalkClick(); // 点击添加好友
        void onInstallFail(); // qq 未安装
    }
}
