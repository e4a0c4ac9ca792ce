/*
 * Screen that shows the offline download tasks of one course inside a DownloadMgrView. The two
 * static helpers build the same intent, carrying course id, name, term id and course type. One
 * wraps the intent in a PendingIntent and the other starts it directly. onCreate reads those
 * extras back, builds an action bar whose edit button forwards clicks to the view, and hands
 * everything to initLayoutForTask. onResume asks the view to refresh its selection, and onDestroy
 * releases the view through UnInit.
 */
package com.tencent.edu.module.offlinedownload;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.framework.app.AbstractCompatActivity;
import com.tencent.edu.framework.app.CommonActionBar;
import com.tencent.edu.framework.app.WindowStyle;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.offlinedownload.widget.DownloadMgrView;

public class DownloadTaskMgrActivity extends AbstractCompatActivity {
    /**
     * Only the course type key is a constant. The other extra keys are literals, and they must
     * match between the two builders and onCreate.
     */
    private static final String EXTRA_COURSE_TYPE = "course_type";
    private DownloadMgrView downloadView;
    private Button editButton;

    private void initActionBar() {
        CommonActionBar actionBar = new CommonActionBar(this);

        // editButton is created here, and onCreate later passes it to initLayoutForTask, so
        // initActionBar has to run before that call.
        editButton = new Button(getApplicationContext());
        editButton.setText(R.string.offline_manage);
        editButton.setTextSize(18);
        LinearLayout.LayoutParams editBtnParm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        editBtnParm.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;  //使按钮靠右并垂直居中显示
        editButton.setLayoutParams(editBtnParm);
        editButton.setTextColor(Color.parseColor("#121821"));
        Drawable drawable = getResources().getDrawable(R.drawable.recommand_course_bg);
        editButton.setBackground(drawable);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadView.onEditBtnClicked();
            }
        });
        actionBar.addRightView(editButton);

        setActionBar(actionBar);
    }

    private void initWindowStyle() {
        WindowStyle windowStyle = new WindowStyle();
        windowStyle.style = "light";
        windowStyle.title = getString(R.string.offline_cache);
        setWindowStyle(windowStyle);
    }

    public static PendingIntent getPendingIntent(Context context, String courseId, String courseName, String termId, int coursetype) {
        Intent intent = new Intent(context, DownloadTaskMgrActivity.class);
        intent.putExtra("courseid", courseId);
        intent.putExtra("coursename", courseName);
        intent.putExtra("termid", termId);
        intent.putExtra(EXTRA_COURSE_TYPE, coursetype);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call resolve to the same
        // PendingIntent, so the latest call's extras replace the earlier ones. FLAG_IMMUTABLE
        // keeps the sender from altering the intent.
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void startDownloadTaskMgrActivity(Context context, String courseId, String courseName, String termId, int coursetype) {
        Intent intent = new Intent(context, DownloadTaskMgrActivity.class);
        intent.putExtra("courseid", courseId);
        intent.putExtra("coursename", courseName);
        intent.putExtra("termid", termId);
        intent.putExtra(EXTRA_COURSE_TYPE, coursetype);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiscUtils.setFixedOrientation(this);
        // Kernel setup is ensured before setContentView, so the download view is inflated only
        // after that step returns.
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureSplashInitKernelsDone();
        AppRunTime.getInstance().getAppLife().onActivityCreate(this);
        setContentView(R.layout.activity_offline_cache);
        downloadView = (DownloadMgrView) findViewById(R.id.offline_layoutview);
        initActionBar();

        initWindowStyle();

        Intent courseIntent = getIntent();
        String courseId = courseIntent.getStringExtra("courseid");
        String courseName = courseIntent.getStringExtra("coursename");
        String termId = courseIntent.getStringExtra("termid");
        // A missing course type falls back to 0.
        int courseType = courseIntent.getIntExtra(EXTRA_COURSE_TYPE, 0);
        // The title falls back to the offline cache string when the name is null or empty.
        setTitle(TextUtils.isEmpty(courseName) ? getString(R.string.offline_cache) : courseName);
        downloadView.initLayoutForTask(courseId, termId, courseName, courseType, this, editButton);

        Report.reportExposed("downloadtask_display", null, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppRunTime.getInstance().getAppLife().onActivityDestroy(this);
        // UnInit runs after the app-life bookkeeping, once the activity is torn down.
        downloadView.UnInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppRunTime.getInstance().setCurrentActivity(this);
        if (null != downloadView) {
            // The view is refreshed on every resume, including the first one right after onCreate.
            downloadView.onSelectChange();
        }
    }
}
