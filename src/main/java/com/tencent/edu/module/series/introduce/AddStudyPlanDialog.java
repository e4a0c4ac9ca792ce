/*
 * Shows a bottom-anchored dialog with two action buttons and a close icon, and reports the user's
 * choice through ICallback. The constructor inflates and sizes the layout and registers this class
 * as the click listener for all three controls. showDialog then declines to show on a finishing or
 * destroyed activity, or while already showing. In onClick, the study-plan button opens a page by
 * URI and reports onGoToStudyPlan, the teacher button dismisses and reports onConfirm, and the
 * close icon only dismisses. Back key or an outside touch cancels the dialog and reports onCancel;
 * a plain dismiss does not.
 */
package com.tencent.edu.module.series.introduce;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.utils.PixelUtil;

import org.jetbrains.annotations.NotNull;

public class AddStudyPlanDialog extends Dialog implements View.OnClickListener {

    private static final String LOG_TAG = "AddStudyPlanDialog";

    private Button checkStudyPlanButton;
    private Button contactTeacherButton;
    private Context context;
    private ICallback callback;

    public AddStudyPlanDialog(@NotNull Context context, @NotNull ICallback callback) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.callback = callback;
        initView();
    }

    /**
     * Dismisses first, so onConfirm runs with the dialog already gone.
     */
    private void confirm() {
        close();
        if (callback != null) {
            callback.onConfirm();
        }
    }

    private void initView() {
        View view = View.inflate(context, R.layout.dialog_add_study_play_success, null);
        setContentView(view);
        checkStudyPlanButton = view.findViewById(R.id.btn_check_study_plan);
        checkStudyPlanButton.setOnClickListener(this);
        contactTeacherButton = view.findViewById(R.id.btn_contact_teacher);
        contactTeacherButton.setOnClickListener(this);
        view.findViewById(R.id.imb_close).setOnClickListener(this);

        // The layout params are read straight after setContentView and are assumed to be non-null
        // there; the sheet spans the full display width and is a fixed 406dp tall.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        params.height = PixelUtil.dp2px(406, context);
        view.setLayoutParams(params);

        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        setOnCancelListener(dialog -> {
            if (null != callback) {
                callback.onCancel();
            }
        });
        // Each button gets half of the screen width left after taking off 44dp. The 12dp left
        // margin set below falls inside that reserve. For example, a 1080px screen at density 3
        // reserves 132px, so each button is (1080 - 132) / 2 = 474px wide and 132px tall.
        int width = (DeviceInfo.getScreenWidth(context) - PixelUtil.dp2px(44, context)) / 2;

        LinearLayout.LayoutParams checkStudyPlanButtonParam
                = new LinearLayout.LayoutParams(width, PixelUtil.dp2px(44, context));
        LinearLayout.LayoutParams contactTeacherButtonParam
                = new LinearLayout.LayoutParams(width, PixelUtil.dp2px(44, context));

        checkStudyPlanButton.setLayoutParams(checkStudyPlanButtonParam);

        contactTeacherButtonParam.leftMargin = PixelUtil.dp2px(12, context);
        contactTeacherButton.setLayoutParams(contactTeacherButtonParam);
    }


    /**
     * Dismisses only when showing, so repeated calls do nothing.
     */
    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_check_study_plan) {
            // The dialog stays open after this jump; only the callback is told.
            LocalUri.jumpToEduUri("tencentedu://openpage/homepage?tabindex=2");
            if (callback != null) {
                callback.onGoToStudyPlan();
            }
        } else if (id == R.id.btn_contact_teacher) {
            confirm();
        } else if (id == R.id.imb_close) {
            close();
        }
    }

    /**
     * A BaseActivity context is rejected if it is finishing or destroyed, and any other Activity
     * only if it is finishing. A non-activity context passes these checks. Each rejection returns
     * without showing or logging.
     */
    public void showDialog() {
        if (context instanceof BaseActivity
                && (((BaseActivity) context).isFinishing()
                || ((BaseActivity) context).isActivityDestroyed())) {
            return;
        } else if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (isShowing()) {
            LogUtils.i(LOG_TAG, "dialog is showing");
            return;
        }
        show();
        LogUtils.i(LOG_TAG, "show AddStudyPlanDialog");
    }

    /**
     * Implemented by the host. onCancel fires only through the cancel listener, not through
     * close().
     */
    public interface ICallback {
        void onConfirm();

        void onGoToStudyPlan();

        void onCancel();
    }
}
