/*
 * Builds the settings screen. onCreate looks up each SettingItemView, and initSettings binds
 * toggles and click actions to SettingUtil, CourseDownloadManager, LoginMgr and the update
 * managers. The refresh methods then re-read stored state into the item labels. Labels stay
 * current through EventMgr observers for login, update info and storage changes, which are
 * registered during setup and removed in onDestroy, and through onResume. The logout confirmation
 * sets logoutPending, and closeActivity combines it with the launch extra from
 * startSystemSettingActivity to choose between finishing and opening the homepage first.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.widget.selector.DialogSelector;
import com.tencent.edu.commonview.widget.selector.SelectorItemView;
import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.settings.CacheManager;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.mgr.AppUpdateMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.log.CosMgr;
import com.tencent.edu.module.log.LogMgr;
import com.tencent.edu.module.login.LoadingDialog;
import com.tencent.edu.module.login.LoginDialogWrapper;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.DownloadMgrActivity;
import com.tencent.edu.module.offlinedownload.DownloadStorageSelector;
import com.tencent.edu.module.offlinedownload.widget.OfflineResolutionSelector;
import com.tencent.edu.module.update.UpdatePromptMgr;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SystemSettingActivity extends EduCompatActivity {

    /**
     * Guards the uploadLog callbacks. It is reset to false before each upload and set by whichever
     * of onSuccess or onFailed runs first, so a later callback for the same upload neither
     * dismisses the dialog again nor shows a second toast.
     */
    private boolean uploadDone;

    /**
     * 启动
     */
    public static void startSystemSettingActivity(Context context, boolean isFromPush) {
        // The flag is stored under fromType. closeActivity reads it with a default of false, so a
        // launch that skips this method counts as a non-push launch.
        Intent intent = new Intent(context, SystemSettingActivity.class);
        intent.putExtra("fromType", isFromPush);
        context.startActivity(intent);
    }

    // 移动网络下载
    private SettingItemView mobileDownloadItem;
    // 上课提醒
    private SettingItemView courseReminderItem;
    // 切到后台后播放
    private SettingItemView backgroundPlayItem;
    // 清理缓存
    private SettingItemView clearCacheItem;
    // 评价我
    private SettingItemView rateItem;
    //升级应用
    private SettingItemView upgradeItem;
    // 关于我们
    private SettingItemView aboutItem;
    // Debug 设置
    private SettingItemView debugItem;
    // 退出登录
    private SettingItemView exitLoginItem;
    /**
     * These items cover the storage device, the download resolution, the downloaded-size entry
     * that opens DownloadMgrActivity, and the log upload that runs after a confirmation.
     */
    private SettingItemView offlineDevItem;
    private SettingItemView offlineResolutionItem;
    private SettingItemView offlineDownloadItem;
    private SettingItemView uploadLogItem;

    /**
     * Both selectors are created once in onCreate and reused on every click of their items.
     */
    private OfflineResolutionSelector mOfflineResolutionSelector;
    private DownloadStorageSelector mDownloadStorageSelector;

    /**
     * Shared by the login item and uploadLog for users who are not logged in; onDestroy cancels
     * it.
     */
    private LoginDialogWrapper loginDialog = new LoginDialogWrapper();
    /**
     * Assigned in initSettings rather than at declaration. onDestroy passes this same instance
     * when unregistering.
     */
    private EventObserver storageSettingObserver;
    /**
     * Set when the user confirms logout in the confirmation dialog. Only
     * closeActivity reads it.
     */
    private boolean logoutPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_system_setting);

        setCommonActionBar();
        setActionBarTitle(R.string.settings);
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                closeActivity();
            }
        });

        // Every item must be looked up before initSettings runs, because the setup and refresh
        // methods dereference these fields directly.
        mobileDownloadItem = (SettingItemView) findViewById(R.id.allow_23g_net_download);
        courseReminderItem = (SettingItemView) findViewById(R.id.allow_course_app_reminder);
        backgroundPlayItem = (SettingItemView) findViewById(R.id.allow_background_play);
        clearCacheItem = (SettingItemView) findViewById(R.id.clear_cache);
        rateItem = (SettingItemView) findViewById(R.id.rating_me);
        upgradeItem = (SettingItemView) findViewById(R.id.upgrade_app);
        aboutItem = (SettingItemView) findViewById(R.id.about_app);
        debugItem = (SettingItemView) findViewById(R.id.debug_app);
        exitLoginItem = (SettingItemView) findViewById(R.id.exit_login);

        offlineDevItem = (SettingItemView) findViewById(R.id.offline_select_dev);
        offlineResolutionItem = (SettingItemView) findViewById(R.id.offline_select_resolution);
        offlineDownloadItem = (SettingItemView) findViewById(R.id.offline_download);
        // Both selectors must exist before initSettings, which sets the storage selector's title
        // and uses both inside click actions.
        mOfflineResolutionSelector = new OfflineResolutionSelector();
        mDownloadStorageSelector = new DownloadStorageSelector(this);
        uploadLogItem = (SettingItemView) findViewById(R.id.upload_log);

        initSettings();
        Report.reportExposed("setting_display",null,true);

    }

    /**
     * Called from initSettings, from onResume and after a storage switch, so the size shown
     * follows the current storage device and any changes made on the download manager screen.
     */
    private void refreshDownloadSize() {
        TextView tvDownloadSize = (TextView) offlineDownloadItem.findViewById(R.id.setting_download_size_text);
        tvDownloadSize.setText(SettingUtil.getDownloadTextDescription());
    }

    /**
     * Shows the label of the stored offline resolution. It is called at setup and again after each
     * resolution change.
     */
    private void refreshResolutionText() {
        TextView tvResolution = (TextView) offlineResolutionItem.findViewById(R.id.setting_dev_name_text);
        tvResolution.setText(SettingUtil.getOfflineResolution().definitionRes);
    }

    @Override
    protected void onDestroy() {
        // Unregisters every key registered during setup. loginObserver was added under three keys,
        // so each key is removed separately.
        loginDialog.cancel();
        EventMgr.getInstance().delEventObserver("ev_update_get_info", updateObserver);
        EventMgr.getInstance().delEventObserver("ev_Login", loginObserver);
        EventMgr.getInstance().delEventObserver("ev_Loginout", loginObserver);
        EventMgr.getInstance().delEventObserver("ev_Start_Login", loginObserver);
        EventMgr.getInstance().delEventObserver("ev_offline_dev_setting_change", storageSettingObserver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume, so the debug item follows the current developer-debugging
        // flag after the user returns from another screen.
        refreshDebugVisibility();
        refreshDownloadSize();
        UserActionPathReport.pushPath("setup");
    }

    /**
     * The same item logs in or out depending on the current state. Its label is set now and is
     * then kept in step by loginObserver.
     */
    private void setupLoginItem() {
        refreshLoginText();

        exitLoginItem.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                // A logged-out user gets the login dialog. A logged-in user gets a confirmation
                // dialog whose positive button logs out.
                if (!LoginMgr.getInstance().isLogin()) {
                    loginDialog.show(SystemSettingActivity.this);
                    Report.reportClick("setting_login");
                } else {
                    Report.reportClick("setting_logout");
                    DialogUtil.createDialog(SystemSettingActivity.this, "", getString(R.string.need_logout_confirm),
                            getString(R.string.cancel), getString(R.string.logout_confirmed),
                            new EduCustomizedDialog.OnDialogBtnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn button) {
                                    dialog.dismiss();
                                }
                            }, new EduCustomizedDialog.OnDialogBtnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn button) {
                                    LoginMgr.getInstance().logout();
                                    logoutPending = true;
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        });

        // loginObserver is a field initialiser, so it already exists here even though it is
        // declared below. Registering under three keys makes the label react to login, logout and
        // login start.
        EventMgr.getInstance().addEventObserver("ev_Login", loginObserver);
        EventMgr.getInstance().addEventObserver("ev_Loginout", loginObserver);
        EventMgr.getInstance().addEventObserver("ev_Start_Login", loginObserver);
    }

    /**
     * Re-reads the login state on every event it receives, whatever the key or value.
     */
    private EventObserver loginObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object val) {
            refreshLoginText();
        }
    };

    /**
     * The toggle maps directly onto the stored setting: checked means background play is allowed,
     * and each change is saved at once.
     */
    private void setupBackgroundPlay() {
        ToggleButton toggle = (ToggleButton) backgroundPlayItem.findViewById(R.id.setting_enable_switch);
        toggle.setChecked(SettingUtil.isAllowBackgroundPlay());
        toggle.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingUtil.saveBackgroundPlaySetting(isChecked);
            }
        });
    }

    /**
     * Hides the right-hand detail icon. A tap asks for confirmation in the current activity from
     * AppRunTime before uploadLog runs.
     */
    private void setupUploadLogItem() {
        uploadLogItem.setRightDetailIconVisible(false);
        uploadLogItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.createDialog(AppRunTime.getInstance().getCurrentActivity(), null,
                        "确定要上传日志？", "取消", "确定",
                        EduCustomizedDialog.mDismissListener, new EduCustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn button) {
                                dialog.dismiss();
                                uploadLog();
                            }
                        }).setMsgMaxLines(1).show();
            }
        });
    }

    /**
     * A logged-out user only sees the login dialog and must start the upload again after logging
     * in. Otherwise a waiting dialog stays up until the first upload callback arrives.
     */
    private void uploadLog() {
        if (!LoginMgr.getInstance().isLogin()) {
            loginDialog.show(SystemSettingActivity.this);
            return;
        }
        uploadDone = false;
        final EduCustomizedDialog waitingDialog = LoadingDialog.createWaitingDialog(this, "上传中，请稍候");
        waitingDialog.show();

        // Progress reports are ignored; only success or failure ends the wait.
        LogMgr.getInstance().autoUploadLog(null, new CosMgr.ICosCallback() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
            }

            @Override
            public void onSuccess() {
                // Example: if onSuccess runs and onFailed is delivered afterwards, the second call
                // returns early because uploadDone is already true.
                if (uploadDone) {
                    return;
                }
                waitingDialog.dismiss();
                Tips.showToast("上传成功");
                uploadDone = true;
            }

            @Override
            public void onFailed(int code, String msg) {
                if (uploadDone) {
                    return;
                }
                waitingDialog.dismiss();
                // Formats the failure code in the default locale, so code 403 produces a toast
                // ending in code=403.
                Tips.showToast(String.format(Locale.getDefault(), "上传失败:code=%d", code));
                uploadDone = true;
            }
        });
    }

    /**
     * 初始化各个设置的显示
     */
    private void initSettings() {
        // Each block binds one item's action and then fills that item's label from stored state.
        // The observers registered here are the ones onDestroy removes.
        setupMobileDownload();
        setupBackgroundPlay();
        refreshCacheSize();

        // 清空数据
        clearCacheItem.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                //清理cache文件夹的临时缓存数据
                CacheManager.getInstance().clearCache();
                UserActionPathReport.addAction("clean");
                // The cache directory is cleared by a direct call first. The Runnable handed to
                // cleanAppCacheInBackground then shows the toast, re-reads the cache size label
                // and reports the click.
                SettingUtil.cleanAppCacheInBackground(new Runnable() {
                    @Override
                    public void run() {
                        Tips.showShortToast(R.string.clean_app_cache_success);
                        refreshCacheSize();
                        Report.reportClick("setting_deletecache");
                    }
                });
            }
        });

        rateItem.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                SettingUtil.rateAppInMarkets(SystemSettingActivity.this);
            }
        });

        offlineDownloadItem.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                DownloadMgrActivity.startDownloadMgrActivity(SystemSettingActivity.this);
            }
        });
        refreshDownloadSize();

        upgradeItem.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                // The new-version icon is not refreshed here. When an ev_update_get_info event
                // arrives, updateObserver calls refreshUpdateIcon.
                UpdatePromptMgr.getInstance().checkVersion(true);
                Report.reportClick("setting_upgrade");
            }
        });

        aboutItem.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                Report.reportClick("setting_about");
                // The about path is pushed before navigating, so the action-path report records
                // the page change.
                UserActionPathReport.pushPath("about");
                LocalUri.jumpToEduUri("tencentedu://openpage/aboutapp");
            }
        });
        debugItem.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                // Only reachable while refreshDebugVisibility keeps the debug item visible.
                DebugAppWnsIpSettingActivity.startDebugAppWnsIpSettingActivity(SystemSettingActivity.this);
            }
        });

        /**
         * 存储设置
         */
        mDownloadStorageSelector.setTitle(R.string.offline_download_path_select);
        offlineDevItem.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                // Captured at click time, so the comparison below uses the device that was current
                // when the selector opened.
                final StorageDevice currentDevice = CourseDownloadManager.getInstance().getCurrentStorageDevice();
                mDownloadStorageSelector.showSelector(currentDevice, new DialogSelector.SelectorListener() {
                    @Override
                    public void onSelectorChange(SelectorItemView itemView) {
                        StorageDevice storageDevice = (StorageDevice) itemView.getData();
                        // Items that carry no StorageDevice are ignored.
                        if (storageDevice == null) {
                            return;
                        }

                        // Choosing the device that is already current does nothing, compared by
                        // storage id. Only a different id switches storage and then refreshes the
                        // name and size labels.
                        if (TextUtils.equals(currentDevice.getStorageId(), storageDevice.getStorageId())) {
                            return;
                        }

                        CourseDownloadManager.getInstance().switchStorage(storageDevice);
                        refreshOfflineDevName();
                        refreshDownloadSize();
                    }
                });
            }
        });
        refreshOfflineDevName();
        // Keeps the device name current whenever ev_offline_dev_setting_change is posted, not only
        // after a choice made in this screen.
        storageSettingObserver = new EventObserver(null) {
            @Override
            public void onEvent(String key, Object val) {
                refreshOfflineDevName();
            }
        };
        EventMgr.getInstance().addEventObserver("ev_offline_dev_setting_change", storageSettingObserver);

        /**
         * 清晰度设置
         */
        offlineResolutionItem.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                // Passes the stored resolution to the selector as the current value.
                mOfflineResolutionSelector.showSelector(SystemSettingActivity.this, SettingUtil.getOfflineResolution(),
                        new OfflineResolutionSelector.OfflineResolutionSelectorListener() {
                            @Override
                            public void onResolutionChange(int resolution) {
                                SettingUtil.saveOfflineResolution(resolution);
                                refreshResolutionText();
                                // Reports the chosen value as a decimal string; for example,
                                // resolution 2 is sent as definition=2.
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("definition", String.valueOf(resolution));
                                Report.reportCustomData("setting_downloadsharpness", true, -1, map, false);
                            }
                        });
            }
        });
        refreshResolutionText();
        // Uses the update manager's current result. Later results arrive through updateObserver,
        // which is registered at the end of this method.
        refreshUpdateIcon();

        setupCourseReminder();

        //刷新用户状态,显示登录ui
        setupLoginItem();


        setupUploadLogItem();
        // Called here and again on every resume.
        refreshDebugVisibility();
        EventMgr.getInstance().addEventObserver("ev_update_get_info", updateObserver);
    }

    private void closeActivity() {
        // A launch that did not go through startSystemSettingActivity has no fromType extra and
        // counts as a non-push launch.
        Intent caller = getIntent();
        // Goes straight back when opened from a push, or when no logout was confirmed.
        // Only a non-push launch with logoutPending set jumps to the homepage before finishing.
        boolean shouldGoBack = caller.getBooleanExtra("fromType", false) || !logoutPending;

        // Example: a normal launch after a confirmed logout gives false || !true = false, so the
        // homepage opens and the flag is cleared before finishing.
        if (!shouldGoBack) {
            LocalUri.jumpToEduUri("tencentedu://openpage/homepage");
            logoutPending = false;
        }
        // Runs on every path, so the screen always closes.
        finish();
    }

    /**
     * Created at construction, before onCreate, so initSettings can register it even though it is
     * declared after that method.
     */
    private EventObserver updateObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object val) {
            refreshUpdateIcon();
        }
    };

    /**
     * Only Res_Can_Update_later and Res_Force_Udpate show the icon. Every other result hides it
     * with INVISIBLE, which keeps its layout space.
     */
    private void refreshUpdateIcon() {
        final View upDateIcon = upgradeItem.findViewById(R.id.setting_about_new_version_icon);
        AppUpdateMgr.UpdateResult result = AppUpdateMgr.getInstance().checkVersion();
        final boolean canUpdate = result == AppUpdateMgr.UpdateResult.Res_Can_Update_later ||
                result == AppUpdateMgr.UpdateResult.Res_Force_Udpate;
        if (canUpdate) {
            upDateIcon.setVisibility(View.VISIBLE);
        } else {
            upDateIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * GONE removes the item from the layout entirely while developer debugging is off.
     */
    private void refreshDebugVisibility() {
        debugItem.setVisibility(EduFramework.isDeveloperDebugging() ? View.VISIBLE : View.GONE);
    }

    private void refreshCacheSize() {
        TextView viewCacheSize = (TextView) clearCacheItem.findViewById(R.id.setting_cache_size_text);
        viewCacheSize.setText(SettingUtil.getCacheTextDescription());
    }

    /**
     * Reads the current device from CourseDownloadManager each time, so the label reflects a
     * switch made through the selector or announced by the storage event.
     */
    private void refreshOfflineDevName() {
        TextView viewOffLineDev = (TextView) offlineDevItem.findViewById(R.id.setting_dev_name_text);
        StorageDevice storageDevice = CourseDownloadManager.getInstance().getCurrentStorageDevice();
        viewOffLineDev.setText(storageDevice.getName());
    }

    /**
     * Picks the label from the live login state. It is called at setup and from loginObserver on
     * each login event.
     */
    private void refreshLoginText() {
        TextView login = (TextView) exitLoginItem.findViewById(R.id.setting_login_text);
        if (LoginMgr.getInstance().isLogin()) {
            login.setText(getString(R.string.setting_quit_login));
        } else {
            login.setText(getString(R.string.setting_login));
        }
    }

    /**
     * The toggle is the inverse of the stored allow flag. It is checked when
     * getIsAllow23GDownloadSetting returns false, and each change saves the negated state.
     */
    private void setupMobileDownload() {
        ToggleButton toggle = (ToggleButton) mobileDownloadItem.findViewById(R.id.setting_enable_switch);
        toggle.setChecked(!SettingUtil.getIsAllow23GDownloadSetting());
        toggle.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingUtil.saveIsAllow23GDownloadSetting(!isChecked);
                // Example: unchecking saves true and reports setting_downloadonmobileneton;
                // checking saves false and reports setting_downloadonmobilenetoff.
                Report.reportClick(!isChecked ? "setting_downloadonmobileneton" : "setting_downloadonmobilenetoff");
            }
        });
    }

    /**
     * The toggle shows as checked when the forbidden flag is false. Each change reports
     * setting_classalarmon when checked and setting_classalarmoff otherwise.
     */
    private void setupCourseReminder() {
        ToggleButton toggle = (ToggleButton) courseReminderItem.findViewById(R.id.setting_enable_switch);
        toggle.setChecked(!SettingUtil.getIsForbiddenCourseReminderSetting());
        toggle.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingUtil.saveIsForbiddenCourseReminderSetting(isChecked);
                Report.reportClick(isChecked ? "setting_classalarmon" : "setting_classalarmoff");
            }
        });
    }
}
