/*
 * Bottom sheet that shows the user's bound phone number and lets them keep it or change it. It
 * reports exposure and confirm clicks with the course and agency ids. Keeping the number closes
 * the sheet and calls onConfirm; changing it closes the sheet, calls onChangeNumber and then
 * listens for the bind-result event. close both dismisses the sheet and unregisters that listener.
 */
package com.tencent.edu.module.mobileverify;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.utils.PixelUtil;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class MobileModifyDialog extends Dialog implements
        View.OnClickListener {
    private static final String TAG = "MobileModifyDialog";
    private String phoneNumber;
    private Context context;
    private ICallback callback;
    private String courseId;
    private String agencyId;

    public MobileModifyDialog(@NotNull Context context, @NotNull String phoneNumber, String courseId, String agencyId, @NotNull ICallback callback) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.callback = callback;
        this.phoneNumber = phoneNumber;
        this.courseId = courseId;
        this.agencyId = agencyId;
        // The views are built in the constructor, so the dialog is ready to show once constructed.
        initViews();
    }

    private void onChangeNumberClicked() {
        // close runs first and removes any earlier observer, so registering afterwards is not
        // undone. With a null callback no observer is added.
        close();
        if (callback == null) {
            return;
        }

        callback.onChangeNumber();
        // 添加监听结果事件
        EventMgr.getInstance().addEventObserver("ev_bind_telephone_ret", eventObserver);
    }

    private void onConfirmClicked() {
        close();
        reportEvent("click", "confirm");
        if (callback != null) {
            callback.onConfirm();
        }
    }

    private void initViews() {
        View view = View.inflate(context, R.layout.dialog_mobile_modify, null);
        setContentView(view);

        TextView mobileNumber = view.findViewById(R.id.mobile_modify_number);
        // Shows the number after a fixed +86 prefix; the number itself is displayed exactly as
        // passed.
        mobileNumber.setText("+86" + " " + phoneNumber);

        view.findViewById(R.id.mobile_modify_change).setOnClickListener(this);
        view.findViewById(R.id.mobile_modify_btn).setOnClickListener(this);

        // Read after setContentView, which gives the view its window layout params. The sheet
        // spans the full screen width and is 406 dp tall.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        // 使用 dp2px 进行尺寸转换
        layoutParams.height = PixelUtil.dp2px(406, context);

        view.setLayoutParams(layoutParams);

        getWindow().setGravity(Gravity.BOTTOM);
        // A back press or an outside tap cancels the dialog and fires onCancel; close uses
        // dismiss, which does not go through this listener.
        setCanceledOnTouchOutside(true);
        setOnCancelListener((DialogInterface dialogInterface) -> {
            if (callback != null) {
                callback.onCancel();
            }
        });
    }

    private void reportEvent(String eventCode, String position) {
        // If this context has no report info, nothing is reported.
        ReportExtraInfo reportInfo = AutoReportMgr.getReportExtraInfo(context);
        if (reportInfo != null) {
            // The event is sent from a built copy, with page "course" and module "use-phone". A
            // position is added only when given, so exposure events carry none.
            ReportExtraInfo builderInfo = reportInfo.getBuilder().build();
            builderInfo.setUrlTestId(reportInfo.getTestId());
            builderInfo.setPage("course");

            builderInfo.setEventCode(eventCode);
            builderInfo.setModule("use-phone");
            if (!TextUtils.isEmpty(position)) {
                builderInfo.setPosition(position);
            }

            Map<String, String> customDatas = new HashMap<>();
            builderInfo.setCustomDatas(customDatas);
            customDatas.put("courseid", courseId);
            customDatas.put("agencyid", agencyId);
            Report.autoReportData(builderInfo);
            builderInfo.setPage(reportInfo.getPage());
            builderInfo.setUrlTestId(reportInfo.getUrlTestId());
        }
    }

    private EventObserver eventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String aEventKey, Object aEventData) {

            // Only the bind-result key closes. The dialog was dismissed before the observer was
            // registered, so this close mainly removes the observer.
            if ("ev_bind_telephone_ret".equals(aEventKey)) {
                LogUtils.i(TAG, "mobile verify succ");
                close();
            }
        }
    };


    public void close() {
        // Unregistering first means every close, whether from a button, the event or
        // MobileModifyCenter, drops the observer; dismiss runs only if the sheet is still showing.
        EventMgr.getInstance().delEventObserver("ev_bind_telephone_ret", eventObserver);
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two buttons are ignored.
        switch (v.getId()) {
            case R.id.mobile_modify_change:
                onChangeNumberClicked();
                break;
            case R.id.mobile_modify_btn:
                onConfirmClicked();
                break;
        }
    }

    public void showDialog() {
        // A finishing Activity, or a BaseActivity that is destroyed, gets no dialog; other
        // contexts get no lifecycle check.
        if ((context instanceof BaseActivity)) {
            BaseActivity activity = (BaseActivity) context;
            if (activity.isFinishing() || activity.isActivityDestroyed()) {
                return;
            }
        } else if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (isShowing()) {
            LogUtils.i(TAG, "dialog is showing");
            return;
        }

        show();
        LogUtils.i(TAG, "show MobileModifyDialog");
        // Exposure is reported only when the dialog is actually shown, not on skipped calls.
        reportEvent("exposure", null);
    }

    public interface ICallback {
        void onConfirm();

        void onChangeNumber();

        void onCancel();
    }
}
