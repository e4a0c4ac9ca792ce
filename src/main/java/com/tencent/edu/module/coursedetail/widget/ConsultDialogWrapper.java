/*
 * Owns the consultation bottom sheet: it builds a ConsultContentView and a ConsultGroupAdapter,
 * wraps the view in a cancelable DialogPlus anchored to the bottom, and passes this wrapper to the
 * close and cancel listeners. Callers turn a CourseInfo or PackageInfo into a ConsultInfo with the
 * parse methods, pass it to updateConsultInfo while the dialog is hidden, then call show. uninit
 * dismisses the dialog and drops it.
 */
package com.tencent.edu.module.coursedetail.widget;

import android.content.Context;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.dialogplus.DialogPlus;
import com.tencent.edu.commonview.dialogplus.ViewHolder;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.packagedetail.data.PackageInfo;

public class ConsultDialogWrapper {
    private static final String TAG = "ConsultDialogWrapper";
    private ConsultContentView contentView = null;

    DialogPlus dialog = null;

    private ConsultGroupAdapter groupAdapter;

    public ConsultDialogWrapper(Context context) {
        contentView = new ConsultContentView(context);
        contentView.setOnCloseCallBack(new DialogCloseCallBackListener(this));

        groupAdapter = new ConsultGroupAdapter(context);
        dialog = new DialogPlus.Builder(context)
                .setContentHolder(new ViewHolder(contentView))
                .setGravity(DialogPlus.Gravity.BOTTOM)
                .setCancelable(true)
                .setOnCancelListener(new DialogCancelListener(this))
                .create();
    }

    public void updateConsultInfo(ConsultInfo info) {
        // Updates are ignored while the dialog is on screen, so the contents change only while it
        // is hidden.
        if (isShowing() || contentView == null) {
            return;
        }
        // info must be non-null, since its consultGroups is read next.
        contentView.setConsultInfo(info);
        // The adapter gets the group list before it is attached, and updateContent runs after the
        // info is stored because it reads consultInfo.
        groupAdapter.setData(info.consultGroups);
        contentView.setConsultGroupAdapter(groupAdapter);
        contentView.updateContent();
        groupAdapter.notifyDataSetChanged();
    }

    public void show() {
        // A second show while the dialog is visible only logs a warning.
        if (dialog.isShowing()) {
            LogUtils.w(TAG, "float dialog is showing");
            return;
        }
        dialog.show();
    }

    public boolean isShowing() {
        // Null-safe, so it returns false after uninit has cleared the dialog.
        return dialog == null ? false : dialog.isShowing();
    }

    public void uninit() {
        // Like show, this reads dialog directly, so both expect to run before uninit clears it.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * 构造一个示例咨询信息
     */
    private ConsultInfo createSampleInfo() {
        // Builds a ConsultInfo with one service entry and three identical group entries; both
        // lists are cleared first so that only these entries remain.
        ConsultInfo info = new ConsultInfo(this);
        info.consultGroups.clear();
        info.serviceQQs.clear();
        // 构造客服信息
        CourseInfo.ServiceQQ service = new CourseInfo.ServiceQQ();
        service.mUrl = "http://avatars.example/avatars/sample/avatar.jpg";
        service.mUin = "10000001";
        info.serviceQQs.add(service);

        for (int i = 0; i < 3; i++) {
            CourseInfo.ConsultGroupQQ group = new CourseInfo.ConsultGroupQQ();
            group.mGroupName = "逢考必过";
            group.mGroupId = 415265556L;
            group.mGroupImageUrl = "http://avatars.example/avatars/sample/avatar.jpg";
            info.consultGroups.add(group);
        }
        return info;
    }

    public ConsultInfo parseConsultInfoFromCourse(CourseInfo info) {
        // Returns null for null input; the lists below are assigned by reference, so the
        // ConsultInfo shares them with the CourseInfo.
        if (info == null) {
            return null;
        }

        ConsultInfo consultInfo = new ConsultInfo(this);
        consultInfo.courseId = info.mCourseId;
        consultInfo.agencyId = info.mAgencyId;
        consultInfo.wtAgencyFlag = info.mIsWtAgency;
        consultInfo.agentImageUrl = info.mAgentImageUrl;
        consultInfo.serviceQQs = info.mServiceQQList;
        consultInfo.consultGroups = info.mConsultGroupQQList;
        return consultInfo;
    }

    public ConsultInfo parseConsultInfoFromPackage(PackageInfo info) {
        if (info == null) {
            return null;
        }

        ConsultInfo consultInfo = new ConsultInfo(this);
        // Packages carry no course or agency id, so both are empty, and a flag of 0 makes
        // updateContent hide the service row.
        consultInfo.courseId = "";
        consultInfo.agencyId = "";
        consultInfo.wtAgencyFlag = 0;
        consultInfo.agentImageUrl = info.agentImageUrl;
        consultInfo.serviceQQs = info.serviceQQs;
        consultInfo.consultGroups = info.consultGroups;
        return consultInfo;
    }

}
