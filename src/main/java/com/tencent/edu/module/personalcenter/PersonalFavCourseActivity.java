/*
 * Screen that lists favourite courses with an edit bar. onCreate inflates the layout and connects
 * the FavCourseListView as the ListManageView's controller. It then builds an action bar whose
 * right-hand manage button is handed to the ListManageView, which from then on handles that
 * button's clicks, visibility and label. Creation and destruction are reported to the app life
 * tracker, and the activity marks itself current on resume.
 */
package com.tencent.edu.module.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.edu.R;
import com.tencent.edu.framework.app.AbstractCompatActivity;
import com.tencent.edu.framework.app.CommonActionBar;
import com.tencent.edu.framework.app.WindowStyle;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.personalcenter.widget.FavCourseListView;

public class PersonalFavCourseActivity extends AbstractCompatActivity {
    private ListManageView manageView;
    private FavCourseListView listView;

    private void initActionBar() {
        CommonActionBar actionBar = new CommonActionBar(this);
        Button button = new Button(getApplicationContext());
        button.setText(R.string.offline_manage);
        button.setTextSize(18);
        // The button fills the bar's height and sits at the right, centered vertically.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        button.setLayoutParams(layoutParams);
        button.setTextColor(getResources().getColor(R.color.black));
        button.setBackground(getResources().getDrawable(R.drawable.recommand_course_bg));
        // setManageBtn hides and disables the button and installs its click handler, so no
        // listener is set here; the button appears once the list reports items.
        manageView.setManageBtn(button);
        actionBar.addRightView(button);
        setActionBar(actionBar);
    }

    private void initWindowStyle() {
        WindowStyle windowStyle = new WindowStyle();
        windowStyle.style = "light";
        windowStyle.title = getString(R.string.personal_fav_course_title);
        setWindowStyle(windowStyle);
    }

    public static void startPersonalFavCourseActivity(Context context) {
        Intent intent = new Intent(context, PersonalFavCourseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kernel initialisation is ensured before the layout and list views are created.
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureSplashInitKernelsDone();
        AppRunTime.getInstance().getAppLife().onActivityCreate(this);
        setContentView(R.layout.activity_favourite);
        listView = findViewById(R.id.fav_course_listview);
        // manageView must be found before initActionBar, which passes the button to it.
        manageView = (ListManageView) findViewById(R.id.list_manage_view);
        // The list serves as the IListViewController, and this call also registers manageView as
        // its listener.
        manageView.setListViewController(listView);
        initActionBar();
        initWindowStyle();
        Report.reportExposed("favorite_display",null, true);
        UserActionPathReport.pushPath("collection");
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
        AppRunTime.getInstance().setCurrentActivity(this);
    }
}
