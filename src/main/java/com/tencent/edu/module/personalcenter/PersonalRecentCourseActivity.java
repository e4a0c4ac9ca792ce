/*
 * Shows the user's recently studied courses, with a manage button in the action bar that is handed
 * to a ListManageView controlling the list. onCreate first makes sure the kernels are initialised
 * and registers with the app life. It then binds the list to the manage view, builds the action
 * bar and window style, and reports the page exposure and user path. onResume marks this as the
 * current activity, and onDestroy tells the app life it is gone.
 */
package com.tencent.edu.module.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.tencent.edu.R;
import com.tencent.edu.framework.app.AbstractCompatActivity;
import com.tencent.edu.framework.app.CommonActionBar;
import com.tencent.edu.framework.app.WindowStyle;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.personalcenter.widget.RecentCourseListView;

import java.lang.reflect.Field;

public class PersonalRecentCourseActivity extends AbstractCompatActivity {

    /**
     * 最近学习课程列表
     */
    private RecentCourseListView recentCourseListView;

    /**
     * 列表管理，移动到actionbar上面
     */
    private ListManageView listManageView;

    /**
     * Must run after listManageView is found in onCreate, because the new button is passed to it
     * here.
     */
    private void initActionBar() {
        CommonActionBar commonActionBar = new CommonActionBar(this);

        // 管理按钮
        Button manageBtn = new Button(getApplicationContext());
        manageBtn.setText(R.string.offline_manage);
        // setTextSize with a single argument uses sp units, so the label is 18sp.
        manageBtn.setTextSize(18);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        // The button wraps its text horizontally, fills the bar's height, and is placed right and
        // vertically centred.
        manageBtn.setLayoutParams(layoutParams);
        manageBtn.setTextColor(getResources().getColor(R.color.black));
        manageBtn.setBackground(getResources().getDrawable(R.drawable.recommand_course_bg));
        listManageView.setManageBtn(manageBtn);
        listManageView.setLeftEmptyBtn(true);
        commonActionBar.addRightView(manageBtn);

        // 通过反射，修改返回按钮contentDescription
        Field field = null;
        // Reads the declared field named "c" of CommonActionBar and sets its contentDescription.
        // Either checked exception is only printed, so the action bar is still installed below.
        try {
            field = CommonActionBar.class.getDeclaredField("c");
            field.setAccessible(true);
            ImageButton leftBtn = (ImageButton) field.get(commonActionBar);
            leftBtn.setContentDescription("返回");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        setActionBar(commonActionBar);
    }

    private void initWindowStyle() {
        WindowStyle windowStyle = new WindowStyle();
        windowStyle.style = WindowStyle.VALUE_LIGHT;
        windowStyle.title = getString(R.string.personal_recent_course_title);
        setWindowStyle(windowStyle);
    }

    public static void startPersonalRecentCourseActivity(Context context) {
        // A plain intent with no extras; the activity needs no input.
        Intent intent = new Intent(context, PersonalRecentCourseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kernel setup is ensured before any layout or list work.
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureSplashInitKernelsDone();
        AppRunTime.getInstance().getAppLife().onActivityCreate(this);

        setContentView(R.layout.activity_recent);
        recentCourseListView = (RecentCourseListView) findViewById(R.id.recent_course_listview);
        listManageView = (ListManageView) findViewById(R.id.list_manage_view);
        // The recent course list becomes the controller target of the manage view.
        listManageView.setListViewController(recentCourseListView);

        initActionBar();
        initWindowStyle();

        // 页面曝光
        Report.reportExposed("page_appear_count", null, true);
        // Pushes "recent" onto the user action path.
        UserActionPathReport.pushPath("recent");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the onActivityCreate call in onCreate.
        AppRunTime.getInstance().getAppLife().onActivityDestroy(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the app runtime points at this activity whenever it returns to
        // the foreground.
        AppRunTime.getInstance().setCurrentActivity(this);
    }
}
