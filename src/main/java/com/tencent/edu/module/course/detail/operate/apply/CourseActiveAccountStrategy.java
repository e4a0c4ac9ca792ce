/*
 * Opens the web page for binding or changing a phone number and supplies the strategy object that
 * handles that page's back and skip buttons. Both static launchers build the same kind of Intent
 * with title, optional skip button and strategy, and start it for a result. They differ in the
 * query parameters of the page address. The strategy keeps course, term and task ids. It uses them
 * to report each back or skip press, and a skip ends the page with RESULT_OK and, when a task id
 * exists, that id as an extra.
 */
package com.tencent.edu.module.course.detail.operate.apply;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.webapi.IWebViewOperateStrategy;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

public class CourseActiveAccountStrategy implements IWebViewOperateStrategy{
    private static final String TAG = "CourseActiveAccountStrategy";

    public static final String KEY_TASK_ID = "task_id";
    /**
     * The strategy is put into the Intent as an extra, so its serialized form is tied to this id.
     */
    private static final long serialVersionUID = -7234662471460979834L;
    private String mCourseId;
    private String mTermId;
    private String mTaskId;

    private CourseActiveAccountStrategy(String courseId, String termId, String taskId) {
        mCourseId = courseId;
        mTermId = termId;
        mTaskId = taskId;
    }

    private void report(String thePage) {
        // account_type is WX for a WX account, else QQ for a QQ account, else MOBILE.
        Report.customDataBulider()
                .addParam("action", thePage)
                .addParam("course_id", mCourseId)
                .addParam("term_id", mTermId)
                .addParam("account_type", KernelUtil.isWXAsset() ? "WX" : (KernelUtil.isQQAsset() ? "QQ" : "MOBILE"))
                .submit("mobile_before_sign");
    }

    @Override
    public boolean onBackClick(Activity act) {
        // Hides the keyboard and reports the back press, then returns false.
        AndroidUtil.hideInput(act);
        report("input_mobile_press_back");
        return false;
    }

    @Override
    public boolean onRightClick(Activity act) {
        // The skip is reported before the finishing check, so it is counted even when the activity
        // is already closing.
        report("input_mobile_press_jump");
        if (act == null || act.isFinishing()) {
            return false;
        }

        AndroidUtil.hideInput(act);

        // Without a task id the result carries no data; with one, callers read it under
        // KEY_TASK_ID.
        if (TextUtils.isEmpty(mTaskId)) {
            act.setResult(Activity.RESULT_OK);
        } else {
            Intent intent = new Intent();
            intent.putExtra(KEY_TASK_ID, mTaskId);
            act.setResult(Activity.RESULT_OK, intent);
        }

        act.finish();
        return true;
    }

    /**
     * 启动绑定手机webview
     * @param act 上层activity
     * @param isChangeNumber 是否替换号码
     * @param showSkipRight 是否显示跳过按钮
     * @param courseId 课程ID
     * @param agencyId 机构ID
     * @param termId 学期ID
     * @param taskId 任务ID
     * @param forbidClose 对应url中的auth参数
     * @param requestCode 请求码
     */
    public static void startBindPhoneWebActivity(Activity act, boolean isChangeNumber, boolean showSkipRight, String courseId, String agencyId, String termId, String taskId, boolean forbidClose, int requestCode) {
        // agencyId goes into the address together with an auth flag of "1" or "0" taken from
        // forbidClose, and the mode is always "account".
        if (act == null) {
            LogUtils.e(TAG, "startBindPhoneWebActivity err by activity is null");
            return;
        }

        String mode = "account";
        String authFlag = forbidClose ? "1" : "0";
        String url = String.format("https://m.classroom.example/m-core/myContactInfo.html?mode=%s&cid=%s&aid=%s&auth=%s",
                mode, courseId, agencyId, authFlag);
        // taskId may be null; then a skip returns RESULT_OK without extras.
        CourseActiveAccountStrategy strategy = new CourseActiveAccountStrategy(courseId, termId, taskId);

        Intent it = new Intent(act, WebOpenUrlActivity.class);
        it.putExtra("url", url);
        it.putExtra("title", isChangeNumber ? "更改其他号码" : "绑定手机");
        if (showSkipRight) {
            it.putExtra("navigationbarrighttitle", "跳过");
        }
        if (isChangeNumber) {
            it.putExtra("forbid_update_title", true);
        }
        it.putExtra("operate_strategy", strategy);
        act.startActivityForResult(it, requestCode);
    }

    /**
     * 启动绑定手机webview
     * @param act 上层activity
     * @param isChangeNumber 是否替换号码
     * @param showSkipRight 是否显示跳过按钮
     * @param courseId 课程ID
     * @param termId 学期ID
     * @param requestCode 请求码
     */
    public static void startWebOpenUrlActivity(Activity act, boolean isChangeNumber, boolean showSkipRight, String courseId, String termId, int requestCode) {
        // Passes a null task id, so a skip from this page never returns one.
        startWebOpenUrlActivity(act, isChangeNumber, showSkipRight, courseId, termId, null, requestCode);
    }

    /**
     * 启动绑定手机webview
     * @param act 上层activity
     * @param isChangeNumber 是否替换号码
     * @param showSkipRight 是否显示跳过按钮
     * @param courseId 课程ID
     * @param termId 学期ID
     * @param taskId 任务ID
     * @param requestCode 请求码
     */
    public static void startWebOpenUrlActivity(Activity act, boolean isChangeNumber, boolean showSkipRight, String courseId, String termId, String taskId, int requestCode) {
        if(act == null) {
            LogUtils.e(TAG, "startWebOpenUrlActivity err by activity is null");
            return;
        }

        // This address has fixed mode, business and source parameters; cid is appended after the
        // fragment, and no agency or auth value is sent.
        String url = String.format("https://m.classroom.example/m-core/myContactInfo.html?mode=account&_bid=167&_wv=3#from=%s",
                "course_detail");
        url += "&cid=" + courseId;
        CourseActiveAccountStrategy strategy = new CourseActiveAccountStrategy(courseId, termId, taskId);

        Intent it = new Intent(act, WebOpenUrlActivity.class);
        it.putExtra("url", url);
        it.putExtra("title", isChangeNumber ? "更改其他号码" : "绑定手机");
        if (showSkipRight) {
            it.putExtra("navigationbarrighttitle", "跳过");
        }
        if (isChangeNumber) {
            it.putExtra("forbid_update_title", true);
        }
        it.putExtra("operate_strategy", strategy);
        act.startActivityForResult(it, requestCode);
    }
}
