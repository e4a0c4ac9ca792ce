/*
 * Hosts the offline-download management screen. onCreate finishes kernel setup, then builds a
 * vertical root layout, an action bar with a manage toggle, the window style and a
 * DownloadMgrView, and the view is rebuilt whenever the storage device switches. Manage mode is
 * tracked only by the toggle button's text, which the button or a long press on a list item flips.
 * Intents carrying course, term and task ids add and start a download, and on the first layout
 * they also close the screen, while login and logout refresh the view after a short delay.
 */
package com.tencent.edu.module.offlinedownload;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.account.IAccountChangeListener;
import com.tencent.edu.framework.app.AbstractCompatActivity;
import com.tencent.edu.framework.app.CommonActionBar;
import com.tencent.edu.framework.app.WindowStyle;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.homepage.update.OfflineDownloadTipsHelper;
import com.tencent.edu.module.offlinedownload.widget.DownloadMgrView;

import java.lang.reflect.Field;

/**
 * 我的下载首页.
 */
public class DownloadMgrActivity extends AbstractCompatActivity implements IAccountChangeListener {

    private LinearLayout rootLayout;
    private Button manageButton;
    /**
     * Replaced on every initLayoutView call, with the previous instance UnInit'ed first; onDestroy
     * relies on onCreate having set it.
     */
    private DownloadMgrView downloadMgrView;

    /**
     * setContentView must come before initLayoutView, which adds into rootLayout, and
     * initActionBar must also come first because it creates the manageButton passed to the
     * download view.
     */
    private void init() {
        rootLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(lp);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(rootLayout);

        initActionBar();
        initWindowStyle();
        initLayoutView();
    }


    /**
     * 显示管理按钮，配置管理逻辑
     */
    private void initActionBar() {
        CommonActionBar actionBar = new CommonActionBar(this);

        // The button's text doubles as the manage-mode flag read by toggleManageMode.
        manageButton = new Button(getApplicationContext());
        manageButton.setText(R.string.offline_manage);
        manageButton.setTextSize(18f);

        {
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);

            lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            manageButton.setLayoutParams(lp);

        }

        manageButton.setTextColor(Color.parseColor("#121821"));
        manageButton.setBackground(getResources().getDrawable(R.drawable.recommand_course_bg));

        manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleManageMode();
            }

        });

        actionBar.addRightView(manageButton);
        try {
            // Reads the action bar's private field named c by reflection and casts it to
            // ImageButton to set its accessibility description. If the field is absent or
            // inaccessible, the exception is printed and the bar is still installed.
            Field leftImgButton = CommonActionBar.class.getDeclaredField("c");
            leftImgButton.setAccessible(true);
            ImageButton imageButton = (ImageButton)leftImgButton.get(actionBar);
            imageButton.setContentDescription("返回");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        setActionBar(actionBar);
    }

    private void initWindowStyle() {
        WindowStyle windowStyle = new WindowStyle();
        windowStyle.style = "light";
        windowStyle.title = getString(R.string.offline_cache);
        setWindowStyle(windowStyle);
    }

    /**
     * 初始化布局样式.
     */
    public void initLayoutView() {
        // Runs from onCreate and again on each storage switch; the old view is removed and
        // UnInit'ed before the new one is added.
        rootLayout.removeAllViews();

        boolean firstLayout = downloadMgrView == null;
        if (downloadMgrView != null) {
            downloadMgrView.UnInit();
        }

        downloadMgrView = new DownloadMgrView(this);
        rootLayout.addView(downloadMgrView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // On the first layout only, may call finish() when the intent carries course, term and
        // task ids. The rest of this method still runs after that.
        if (firstLayout) {
            addTaskFromIntent(true);
        }

        downloadMgrView.initLayoutForCourse(this, manageButton);

        // Returning true consumes the long press, so no item click follows it.
        downloadMgrView.downloadViewBase.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                toggleManageMode();
                return true;
            }
        });
    }

    /**
     * Text equal to the offline_manage string means normal mode, and any other text is treated as
     * manage mode. Each toggle reports a click before switching.
     */
    private void toggleManageMode() {
        Report.reportClick("downloadcourse_manage");
        if (TextUtils.equals(manageButton.getText(), getString(R.string.offline_manage))) {
            manageButton.setText(getString(R.string.offline_cancel_manage));
            enterManageMode();
        } else {
            manageButton.setText(getString(R.string.offline_manage));
            exitManageMode();
        }
    }

    protected void enterManageMode() {
        downloadMgrView.manage();
    }

    protected void exitManageMode() {
        downloadMgrView.cancelManage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MiscUtils.setFixedOrientation(this);

        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureSplashInitKernelsDone();
        AppRunTime.getInstance().getAppLife().onActivityCreate(this);
        init();

        // A storage device switch rebuilds the download view through initLayoutView.
        new OfflineDownloadTipsHelper().showTips(this, new OfflineDownloadTipsHelper.IDeviceChangedListener() {
            @Override
            public void onSwitch(StorageDevice device) {
                initLayoutView();
            }
        });
        EduFramework.getAccountManager().addAccountChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppRunTime.getInstance().getAppLife().onActivityDestroy(this);

        downloadMgrView.UnInit();
        EduFramework.getAccountManager().removeAccountChangeListener(this);
    }

    @Override
    public void onLogin(String accountId) {
        // The refresh runs on the UI handler 500 ms later and is skipped if there is no view;
        // onLogout reuses it with a null account id.
        EduFramework.getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (downloadMgrView != null) {
                    downloadMgrView.onSelectChange();
                    downloadMgrView.updateDataToView();
                    downloadMgrView.updateDiskSpaceInfo();
                    downloadMgrView.updateTipViewIfNeed();
                }
            }
        }, 500);
    }

    @Override
    public void onLogout() {
        onLogin(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this intent for addTaskFromIntent, and passing false
        // keeps the already open screen from finishing.
        setIntent(intent);
        addTaskFromIntent(false);
    }

    private void addTaskFromIntent(boolean fromHomeOrRecommend) {
        Intent intent = getIntent();
        String courseId = intent.getStringExtra("courseid");
        String termId = intent.getStringExtra("termid");
        String taskId = intent.getStringExtra("taskid");
        // All three extras must be non-empty for anything to happen, and finish() is requested
        // only when the flag is true.
        if (!TextUtils.isEmpty(termId) && !TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(taskId)) {
            CourseDownloadManager.getInstance().addAndStartTask(courseId, termId, taskId);
            if (fromHomeOrRecommend) {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppRunTime.getInstance().setCurrentActivity(this);
        if (null != downloadMgrView) {
            downloadMgrView.refreshData();
            downloadMgrView.onSelectChange();
            downloadMgrView.updateDataToView();
            downloadMgrView.updateDiskSpaceInfo();
        }
        UserActionPathReport.pushPath("mydownload");
    }

    /**
     * 跳转到下载管理界面.
     */
    public static void startDownloadMgrActivity(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen.
        Intent intent = new Intent(context, DownloadMgrActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
