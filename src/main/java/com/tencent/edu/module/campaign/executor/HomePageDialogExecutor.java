/*
 * Shows at most one home-page popup, and only after two callbacks have arrived through
 * getEventListener(): home-page campaign data and study-card info. The step must also be enabled
 * by start(), or a make-up study card must be needed. Candidates are tried in priority order: the
 * LiaoningDialogUtil dialog, then the study-card dialog or float, then the activity dialog. The
 * first one shown ends the pass. The callbacks and start() can come in any order, because each of
 * them calls tryShowDialogs() and only the call that finds both flags set does the work.
 */
package com.tencent.edu.module.campaign.executor;

import android.content.Context;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.execute.Executor;
import com.tencent.edu.module.homepage.HomePageDialogReport;
import com.tencent.edu.module.homepage.HomePageEvent;
import com.tencent.edu.module.homepage.model.EnjoyStudyCardInfo;
import com.tencent.edu.module.homepage.newhome.IHostCtrl;
import com.tencent.edu.module.homepage.widget.LiaoningDialogUtil;
import com.tencent.edu.module.login.mgr.LoginGuideMgr;
import com.tencent.edu.module.welfare.EnjoyStudyCardCenter;

public class HomePageDialogExecutor extends Executor {

    private static final String TAG = "HomePageDialogExecutor";
    private Context context;
    /**
     * Set only by start(). Until then, tryShowDialogs() proceeds only when LoginGuideMgr reports
     * that a make-up card is needed.
     */
    private boolean enableRequest;

    private IHostCtrl hostCtrl;
    private EnjoyStudyCardCenter enjoyStudyCardCenter;


    /**
     * Set by the listener callbacks and cleared together once a pass runs, so any later pass needs
     * both callbacks to arrive again.
     */
    private boolean homeComplete;
    private boolean enjoyStudyComplete;
    /**
     * Remembers a true result from checkIfShowDialog(), so this executor asks for the activity
     * dialog at most once after it has been shown.
     */
    private boolean activityDialogShown;

    private EnjoyStudyCardInfo enjoyStudyCardInfo;
    private HomePageEvent homePageEvent;

    public HomePageDialogExecutor(Context context, IHostCtrl hostCtrl) {
        this.context = context;
        this.hostCtrl = hostCtrl;
    }


    /**
     * Called only after homeComplete is set, which means onHomePageComplete has already stored
     * homePageEvent.
     */
    private void checkActivityDialog() {
        if (activityDialogShown) {
            LogUtils.i(TAG, "checkIfShowActivityDialog already show");
            return;
        }
        activityDialogShown = homePageEvent.checkIfShowDialog(context);
    }

    /**
     * Returns true only when card info has arrived, the host exposes floatable wrappers, and
     * show() reports that something was displayed. The center is created lazily and kept, so
     * isShowEnjoyPendant() can query it later.
     */
    private boolean showEnjoyStudyDialogOrFloat() {
        LogUtils.li("EnjoyStudyCenter", "checkIfShowEnjoyStudyDialogAndFloat");

        if (hostCtrl == null || hostCtrl.getFloatableWrappers() == null) {
            return false;
        }

        if (enjoyStudyCardInfo == null) {
            LogUtils.li("EnjoyStudyCenter", "mEnjoyStudyCardInfo == null");
            return false;
        }

        if (enjoyStudyCardCenter == null) {
            enjoyStudyCardCenter = new EnjoyStudyCardCenter();
        }

        return enjoyStudyCardCenter.show(context, hostCtrl.getFloatableWrappers(), enjoyStudyCardInfo);
    }

    /**
     * Synchronized because start() and both callbacks funnel into this method, and the flag checks
     * and resets must not interleave.
     */
    private synchronized void tryShowDialogs() {
        if (null == context || null == hostCtrl) {
            LogUtils.e(TAG, "request err by context null or hostCtrl null");
            finish();
            return;
        }

        //如果不是第一个tab，不弹任何活动对话框
        if (AppRunTime.getInstance().getCurrentTabPosition() != 0) {
            LogUtils.e(TAG, "show dialog or pendant intercept by not first tab.");
            finish();
            return;
        }

        boolean needMakeUp = LoginGuideMgr.isNeedMakeUpEnjoyCard();

        LogUtils.d(TAG, "request enableRequest: " + enableRequest + " needMakeUpEnjoyCard: " + needMakeUp + " homeComplete: "
                + homeComplete + " enjoyStudyComplete: " + enjoyStudyComplete);

        // Returns without finishing. If callbacks arrive before start() and no make-up is needed,
        // the flags stay set and start() retries the pass later.
        if (!enableRequest && !needMakeUp) {
            return;
        }

        //只有活动配置更新和学习卡信息更新返回 才处理后续的显示逻辑
        if (homeComplete && enjoyStudyComplete) {
            //重置完成状态
            homeComplete = false;
            enjoyStudyComplete = false;


            //优先展示 LiaoningDialogUtil 弹窗
            if (LiaoningDialogUtil.showDialog(context)) {
                // Reports that the lower-priority popups were all skipped in favour of this
                // dialog.
                HomePageDialogReport.instance.notShowAll(context);
                return;
            }

            //显示宅学助手浮窗、对话框
            if (showEnjoyStudyDialogOrFloat()) {
                HomePageDialogReport.instance.showStudyCardDialog(context, true);
                return;
            }
            // Records that the study card was not shown before falling through to the activity
            // dialog.
            HomePageDialogReport.instance.showStudyCardDialog(context, false);

            //宅学助手不需要弹窗的情况下，再判断活动弹窗
            checkActivityDialog();

            // Reached only when neither higher-priority popup was shown, after the activity dialog
            // check.
            finish();
        }
    }

    @Override
    protected void start() {
        enableRequest = true;
        tryShowDialogs();
    }

    @Override
    protected void onAbort() {
        context = null;
        hostCtrl = null;
    }

    /**
     * Handed out by getEventListener(). It stores each payload before calling tryShowDialogs(), so
     * the pass sees the data that came with the callback.
     */
    private HomePageEvent.OnEventListener eventListener = new HomePageEvent.OnEventListener() {

        @Override
        public void onHomePageComplete(HomePageEvent homePageEvent) {
            homeComplete = true;
            HomePageDialogExecutor.this.homePageEvent = homePageEvent;
            tryShowDialogs();
        }

        @Override
        public void onEnjoyStudyComplete(EnjoyStudyCardInfo enjoyStudyCardInfo) {
            enjoyStudyComplete = true;
            HomePageDialogExecutor.this.enjoyStudyCardInfo = enjoyStudyCardInfo;
            tryShowDialogs();
        }
    };

    public HomePageEvent.OnEventListener getEventListener() {
        return eventListener;
    }

    /**
     * False until a show attempt has created the center. After that, the center decides.
     */
    public boolean isShowEnjoyPendant() {
        if (enjoyStudyCardCenter == null) {
            return false;
        }
        return enjoyStudyCardCenter.isShowFloat();
    }
}
