/*
 * Builds a developer settings screen as a list of 44 fixed rows, each a toggle, a spinner or a
 * clickable entry that flips a debug flag or opens another tool screen. A BaseAdapter reports
 * ITEM_COUNT rows, and getItemView maps each position through a switch to one create method. Those
 * methods go through three row builders: createSwitchItem, createClickItem and
 * createSpinnerItemWithSelection. Most toggles write static fields on KernelConfig.DebugConfig,
 * and many also store the value in the "debug" shared-preferences file, so it can be read back the
 * next time the row is built. A few settings are also pushed to Flutter over EduFlutterChannel,
 * and the QR-scan row keeps a PermissionManager that onStop unregisters.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tencent.edu.R;
import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.misc.BlockDetectByChoreographer;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.utils.EduABTestUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.course.lapp.LAppRuntimeActivity;
import com.tencent.edu.flutter.EduFlutterChannel;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.kernel.account.AccountLoginOrBindMgr;
import com.tencent.edu.kernel.magnifier.MagnifierHelper;
import com.tencent.edu.kernel.performancemonitor.activitymonitor.ActivityMonitorMgr;
import com.tencent.edu.kernel.performancemonitor.loopermonitor.LoopMonitorMgr;
import com.tencent.edu.kernel.tiny.TinyDebugActivity;
import com.tencent.edu.module.report.ReportConstant;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edu.video.player.VodDebugInfo;
import com.tencent.edu.web.WebOfflineManager;
import com.tencent.edulivesdk.EduLiveManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DebugAppActivity extends EduCompatActivity {
    /**
     * Must equal the number of cases handled in getItemView (positions 0 through 43); a position
     * past the last case falls to the default branch and shows an empty View.
     */
    private static final int ITEM_COUNT = 44;
    /**
     * Created lazily on the first QR-scan click and then reused; onStop unregisters its grant
     * observer, and the next click registers a new one.
     */
    private PermissionManager permissionManager;

    /**
     * Callback for switch rows; createSwitchItem calls it with the toggle's new checked state
     * after each user click, never when the initial state is set.
     */
    interface OnToggleListener {
        void onChange(boolean enabled);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain listview_debug; the ListView gets a DebugItemAdapter, so every
        // row is built on demand from its position.
        setContentView(R.layout.activity_debug_app);
        setCommonActionBar();
        setActionBarTitle(R.string.debug_app);
        ((ListView) findViewById(R.id.listview_debug)).setAdapter(new DebugItemAdapter());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check covers the case where the QR-scan row was never clicked, so no manager
        // exists yet.
        if (permissionManager != null) {
            permissionManager.unregisterGrantObserver();
        }
    }

    /**
     * Rows have no backing data: getItem returns null and getItemId returns 0, so position alone
     * decides which row getView builds.
     */
    private class DebugItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return ITEM_COUNT;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored and each call builds a new row, so a toggle scrolled back
            // into view reads its checked state again from the current flag or preference.
            return getItemView(position);
        }
    }

    /**
     * Maps a list position to its row factory; reordering items means editing these cases, and
     * adding one also means raising ITEM_COUNT.
     */
    private View getItemView(final int index) {
        // Fallback returned as is when no case matches, for example an index of 44 or above.
        View view = new View(this);
        switch (index) {
            case 0: {
                view = createMoaItem();
                break;
            }
            case 1: {
                view = createJump2DetailItem();
                break;
            }
            case 2: {
                view = createAppInfoItem();
                break;
            }
            case 3: {
                view = createAppIdSwitchItem();
                break;
            }
            case 4: {
                view = createRomaAbTestEnvItem();
                break;
            }
            case 5: {
                view = createRomaAbContentItem();
                break;
            }
            case 6: {
                view = createAddCapturePortItem();
                break;
            }
            case 7: {
                view = createPayItem();
                break;
            }
            case 8: {
                view = createLogItem();
                break;
            }
            case 9: {
                view = createTraceViewItem();
                break;
            }
            case 10: {
                view = createLifecycleMonitorItem();
                break;
            }
            case 11: {
                view = createLoopMonitorItem();
                break;
            }
            case 12: {
                view = createHierarchyViewerItem();
                break;
            }
            case 13: {
                view = createVideoTimDebugItem();
                break;
            }
            case 14: {
                view = createLeakItem();
                break;
            }
            case 15: {
                view = createSngApmItem();
                break;
            }
            case 16: {
                view = createFpsItem();
                break;
            }
            case 17: {
                view = createSdDocumentItem();
                break;
            }
            case 18: {
                view = createLiveTxSdkItem();
                break;
            }
            case 19: {
                view = createForbidOfflinePackageItem();
                break;
            }
            case 20: {
                view = createLogToolItem();
                break;
            }
            case 21: {
                view = createLappToolItem();
                break;
            }
            case 22: {
                view = createOpenSdkTipsItem();
                break;
            }
            case 23: {
                view = createShowReportLogItem();
                break;
            }
            case 24: {
                view = createKingCardItem();
                break;
            }
            case 25: {
                view = createImReportItem();
                break;
            }
            case 26: {
                view = createDcLogItem();
                break;
            }
            case 27: {
                view = createAvQualityReportItem();
                break;
            }
            case 28: {
                view = createMultiVideoItem();
                break;
            }
            case 29: {
                view = createCscItem();
                break;
            }
            case 30: {
                view = createVodDebugInfoItem();
                break;
            }
            case 31: {
                view = createQrScanItem();
                break;
            }
            case 32: {
                view = createGetPhoneItem();
                break;
            }
            case 33: {
                view = createHttpDnsInfoItem();
                break;
            }
            case 34: {
                view = createHotUpdateTestItem();
                break;
            }
            case 35: {
                view = createFlutterCgiNoHostItem();
                break;
            }
            case 36: {
                view = createAdBanLimitItem();
                break;
            }
            case 37: {
                view = createShareTrialItem();
                break;
            }
            case 38: {
                view = createTinyDebugItem();
                break;
            }
            case 39: {
                view = createMiniProgramEnvItem();
                break;
            }
            case 40: {
                view = createChangeBindingItem();
                break;
            }
            case 41: {
                view = createFloatViewLimitItem();
                break;
            }
            case 42: {
                view = createLocationInfoItem();
                break;
            }
            case 43: {
                view = createEduKitItem();
                break;
            }
            default:
                break;
        }

        return view;
    }

    /**
     * Starts from logTest == 1; the toggle sets the flag first and then starts or stops LogUtils
     * test logging, so the two always change together.
     */
    private View createLogItem() {
        return createSwitchItem(getString(R.string.debug_log), KernelConfig.DebugConfig.logTest == 1, new OnToggleListener() {
            public void onChange(boolean enable) {
                if (enable) {
                    KernelConfig.DebugConfig.logTest = 1;
                    LogUtils.logTestStart();
                } else {
                    KernelConfig.DebugConfig.logTest = 0;
                    LogUtils.logTestStop();
                }
            }
        });
    }

    /**
     * Holds the choice only in the in-memory traceView field (1 on, 0 off); nothing in this class
     * stores it.
     */
    private View createTraceViewItem() {
        return createSwitchItem(getString(R.string.debug_traceview), KernelConfig.DebugConfig.traceView == 1, new OnToggleListener() {
            public void onChange(boolean enable) {
                if (enable) {
                    KernelConfig.DebugConfig.traceView = 1;
                } else {
                    KernelConfig.DebugConfig.traceView = 0;
                }
            }
        });
    }

    /**
     * Same pattern as the trace view row, writing only the hierarchyViewer field.
     */
    private View createHierarchyViewerItem() {
        return createSwitchItem(getString(R.string.debug_hierarchyviewer), KernelConfig.DebugConfig.hierarchyViewer == 1, new OnToggleListener() {
            public void onChange(boolean enable) {
                if (enable) {
                    KernelConfig.DebugConfig.hierarchyViewer = 1;
                } else {
                    KernelConfig.DebugConfig.hierarchyViewer = 0;
                }
            }
        });
    }

    /**
     * Stores only the in-memory payDebug field: 1 when checked, 0 otherwise.
     */
    private View createPayItem() {
        return createSwitchItem(getString(R.string.debug_pay), KernelConfig.DebugConfig.payDebug == 1, new OnToggleListener() {
            public void onChange(boolean enable) {
                if (enable) {
                    KernelConfig.DebugConfig.payDebug = 1;
                } else {
                    KernelConfig.DebugConfig.payDebug = 0;
                }
            }
        });
    }

    /**
     * Reads and writes the static TemporaryState.active boolean directly; this row stores nothing
     * in preferences.
     */
    private View createOpenSdkTipsItem() {
        return createSwitchItem(getString(R.string.debug_opensdk_tips), TemporaryState.active, new OnToggleListener() {
            @Override
            public void onChange(boolean enable) {
                if (enable) {
                    TemporaryState.active = true;
                } else {
                    TemporaryState.active = false;
                }
            }
        });
    }

    /**
     * Click rows such as this one only start another screen, using the clicked view's context.
     */
    private View createJump2DetailItem() {
        return createClickItem(getString(R.string.debug_jump2detailpage), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Jump2DetailPageActivity.start(v.getContext());
            }
        });
    }

    private View createSdDocumentItem() {
        return createClickItem(getString(R.string.debug_sd_document), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DocumentSDActivity.start(v.getContext());
            }
        });
    }

    private View createKingCardItem() {
        return createClickItem("测试大王卡", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingKingCardActivity.start(v.getContext());
            }
        });
    }

    /**
     * Opens the light-app runtime with a fixed lapp URI whose fragment carries a
     * navigationBarStyle parameter, passing this activity as the context.
     */
    private View createLappToolItem() {
        return createClickItem(getString(R.string.debug_lapp_tool), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("lapp://3636/index_new#navigationBarStyle=gone");
                LAppRuntimeActivity.startLApp(DebugAppActivity.this, uri);
            }
        });
    }

    private View createAppInfoItem() {
        return createClickItem(getString(R.string.debug_appinfo), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionInfoActivity.start(v.getContext());
            }
        });
    }

    private View createDcLogItem() {
        return createClickItem("全链路日志", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugDcLogActivity.start(v.getContext());
            }
        });
    }

    private View createGetPhoneItem() {
        return createClickItem("获取手机号", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugMobileVerifyActivity.start(v.getContext());
            }
        });
    }

    private View createWnsIpSettingItem() {
        return createClickItem(getString(R.string.debug_wnsipsetting), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugAppWnsIpSettingActivity.startDebugAppWnsIpSettingActivity(v.getContext());
            }
        });
    }

    private View createWnsTestItem() {
        return createClickItem(getString(R.string.debug_wnstest), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingEnvActivity.start(v.getContext());
            }
        });
    }

    /**
     * Each click registers a new grant observer before checking camera permission, so
     * QrCodeActivity starts from the onGrant callback and not straight from the click.
     */
    private View createQrScanItem() {
        return createClickItem("扫码打开链接", new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (permissionManager == null) {
                    permissionManager = new PermissionManager();
                }
                permissionManager.registerGrantObserver(new PermissionManager.GrantListener() {
                    @Override
                    public void onGrant(int requestCode, String[] permissions, int[] grantResults) {
                        QrCodeActivity.start(v.getContext());
                    }
                });
                // The string resource is passed along with the check, so the user can see why
                // camera access is needed.
                permissionManager.checkCameraPermission(DebugAppActivity.this, getString(R.string.permission_detail_camera_picture));
            }
        });
    }

    /**
     * The flag is saved through SettingUtil before the live manager is updated, so the stored
     * value and the setDebug call change together; the toast tells the tester the new state.
     */
    private View createAvQualityReportItem() {
        return createSwitchItem("开启音视频质量上报", SettingUtil.getAVQualityReportFlag(), new OnToggleListener() {
            @Override
            public void onChange(boolean enabled) {
                SettingUtil.saveAVQualityReportFlag(enabled);
                if (enabled == true) {
                    EduLiveManager.getInstance().setDebug(false);
                    Tips.showToast("音视频质量数据上报已经打开");
                } else {
                    EduLiveManager.getInstance().setDebug(true);
                    Tips.showToast("音视频质量数据上报已经关闭");

                }
            }
        });
    }

    /**
     * Only stores the choice through SettingUtil and shows a toast; nothing else here reacts to
     * the change.
     */
    private View createMultiVideoItem() {
        return createSwitchItem("开启多路视频功能", SettingUtil.getShowMultiVideo(), new OnToggleListener() {
            @Override
            public void onChange(boolean enabled) {
                SettingUtil.saveShowMultiVideo(enabled);
                if (enabled == true) {
                    Tips.showToast("开启多路视频功能");
                } else {
                    Tips.showToast("关闭多路视频功能");
                }
            }
        });
    }

    private View createCscItem() {
        return createClickItem("CSC查看", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CSCDetailActivity.start(v.getContext());
            }
        });
    }

    /**
     * Starts the change-bound-phone flow through AccountLoginOrBindMgr, which needs no context
     * from this activity.
     */
    private View createChangeBindingItem() {
        return createClickItem("手机号换绑页", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountLoginOrBindMgr.jump2ChangeBindingMobilePage();
            }
        });
    }

    /**
     * Saves the flag through VodDebugInfo, which also supplies the initial checked state, so the
     * row shows the stored value when it is rebuilt.
     */
    private View createVodDebugInfoItem() {
        return createSwitchItem("下载/播放 回放/录播 显示视频类型", VodDebugInfo.getShowVodDebugInfo(), new OnToggleListener() {
            @Override
            public void onChange(boolean enabled) {
                VodDebugInfo.saveShowVodDebugInfo(enabled);
                if (enabled == true) {
                    Tips.showToast("显示是否是腾讯云视频");
                } else {
                    Tips.showToast("不显示是否是腾讯云视频");
                }
            }
        });
    }

    /**
     * The flag is set before the monitor starts or stops, so the field already holds the new value
     * when ActivityMonitorMgr acts.
     */
    private View createLifecycleMonitorItem() {
        return createSwitchItem(getString(R.string.debug_lifecyclemonitor), KernelConfig.DebugConfig.lifecycleMonitor == 1,
                new OnToggleListener() {
                    @Override
                    public void onChange(boolean enabled) {
                        if (enabled) {
                            KernelConfig.DebugConfig.lifecycleMonitor = 1;
                            ActivityMonitorMgr.getInstance().startMonitor();
                        } else {
                            KernelConfig.DebugConfig.lifecycleMonitor = 0;
                            ActivityMonitorMgr.getInstance().stopMonitor();
                        }
                    }
                });
    }

    /**
     * Here the order is the other way round: the main Looper is added to or removed from
     * LoopMonitorMgr first, and only then the loopMonitor flag changes.
     */
    private View createLoopMonitorItem() {
        return createSwitchItem(getString(R.string.debug_loopmonitor), KernelConfig.DebugConfig.loopMonitor == 1,
                new OnToggleListener() {
                    @Override
                    public void onChange(boolean enabled) {
                        if (enabled) {
                            LoopMonitorMgr.getInstance().addMoniterLooper(Looper.getMainLooper());
                            KernelConfig.DebugConfig.loopMonitor = 1;

                        } else {
                            LoopMonitorMgr.getInstance().removeMonitorLooper(Looper.getMainLooper());
                            KernelConfig.DebugConfig.loopMonitor = 0;
                        }

                    }
                });
    }

    private View createLogToolItem() {
        return createClickItem(getString(R.string.debug_log_tool), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogToolActivity.start(v.getContext());
            }
        });
    }

    /**
     * Starts LbsLocationActivity with an explicit Intent from this activity, not through a static
     * start helper.
     */
    private View createLocationInfoItem() {
        return createClickItem("获取定位信息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DebugAppActivity.this, LbsLocationActivity.class));
            }
        });
    }

    /**
     * Keeps the config flag and WebOfflineManager in step: checked sets 1 and forbids offline
     * packages, unchecked sets 0 and allows them again; only enabling shows a toast.
     */
    private View createForbidOfflinePackageItem() {
        return createSwitchItem(getString(R.string.debug_forbid_off_package), KernelConfig.DebugConfig.forbidOfflinePackage == 1,
                new OnToggleListener() {
                    @Override
                    public void onChange(boolean isChecked) {
                        if (isChecked) {
                            KernelConfig.DebugConfig.forbidOfflinePackage = 1;
                            WebOfflineManager.getInstance().setForbiddenOffline(true);
                            Tips.showToast("屏蔽离线包");
                        } else {
                            KernelConfig.DebugConfig.forbidOfflinePackage = 0;
                            WebOfflineManager.getInstance().setForbiddenOffline(false);
                        }

                    }
                });
    }

    /**
     * Writes only the in-memory liveUseTxSdk field, so a process restart brings back the field's
     * starting value; the toast on enabling says the same.
     */
    private View createLiveTxSdkItem() {
        View view = createSwitchItem(getString(R.string.debug_liveusetxsdk), KernelConfig.DebugConfig.liveUseTxSdk == 1,
                new OnToggleListener() {
                    @Override
                    public void onChange(boolean isChecked) {
                        if (!isChecked) {
                            KernelConfig.DebugConfig.liveUseTxSdk = 0;
                        } else {
                            KernelConfig.DebugConfig.liveUseTxSdk = 1;
                            Tips.showToast("强制使用腾讯视频进入直播课程，这是内存选项，设置只在本次进程运行生效！");
                        }

                    }
                });
        return view;
    }

    /**
     * The initial state comes from BlockDetectByChoreographer.isDetecting(), not from the stored
     * KEY_DEBUG_FPS, so the row shows whether detection is running right now.
     */
    private View createFpsItem() {
        View view = createSwitchItem(getString(R.string.debug_fps), BlockDetectByChoreographer.isDetecting(),
                new OnToggleListener() {
                    @Override
                    public void onChange(boolean isChecked) {
                        if (isChecked) {
                            // On enable the preference is written before detection starts; on
                            // disable detection stops first and the preference is written after.
                            SharedPrefsUtil.putBoolean(PREFS_NAME, KEY_DEBUG_FPS, true);
                            BlockDetectByChoreographer.start();
                        } else {
                            BlockDetectByChoreographer.stop();
                            SharedPrefsUtil.putBoolean(PREFS_NAME, KEY_DEBUG_FPS, false);
                        }
                    }
                }
        );
        return view;
    }

    /**
     * Name of the shared-preferences file that holds every KEY_ constant in this class.
     */
    public static final String PREFS_NAME = "debug";
    public static final String KEY_DEBUG_LEAK = "debug_leak";
    public static final String KEY_DEBUG_SNG_APM = "debug_sng_apm";
    public static final String KEY_DEBUG_FPS = "debug_fps";
    public static final String KEY_WNS_TEST = "wns_test";
    public static final String KEY_DEBUG_VIDEO = "debug_video";
    public static final String KEY_DEBUG_TEST_APPID = "debug_test_appid";
    public static final String KEY_DEBUG_SELECT_RESULT = "debug_select_result";

    /**
     * The initial state is read from KEY_DEBUG_LEAK, but the toggle never writes that key;
     * checking it only shows a short toast.
     */
    private View createLeakItem() {
        return createSwitchItem(getString(R.string.debug_leak), SharedPrefsUtil.getBoolean(PREFS_NAME,  KEY_DEBUG_LEAK, false),
                new OnToggleListener() {
                    @Override
                    public void onChange(boolean isChecked) {
                        if (isChecked) {
                            Tips.showShortToast("已下架");
                        }
                    }
                });
    }

    /**
     * Only the stored KEY_DEBUG_VIDEO value changes, and the toast after either branch says the
     * app process must be restarted for the change to apply.
     */
    private View createVideoTimDebugItem() {
        return createSwitchItem("开启音视频TIM调试环境", SharedPrefsUtil.getBoolean(PREFS_NAME, KEY_DEBUG_VIDEO, false), new OnToggleListener() {
            @Override
            public void onChange(boolean isChecked) {
                if (isChecked) {
                    SharedPrefsUtil.putBoolean(PREFS_NAME, KEY_DEBUG_VIDEO, true);
                } else {
                    SharedPrefsUtil.putBoolean(PREFS_NAME, KEY_DEBUG_VIDEO, false);
                }
                Tips.showShortToast("更改音视频测试环境，需要结束app进程再打开才能生效。");
            }
        });
    }

    public static final String KEY_DEBUG_REPORT_LOG = "debug_report_log";

    /**
     * Stores KEY_DEBUG_REPORT_LOG; only enabling shows a long toast, and nothing else changes
     * right away.
     */
    private View createShowReportLogItem() {
        return createSwitchItem("显示上报log", SharedPrefsUtil.getBoolean(PREFS_NAME, KEY_DEBUG_REPORT_LOG, false),
                new OnToggleListener() {
                    @Override
                    public void onChange(boolean isChecked) {
                        if (isChecked) {
                            SharedPrefsUtil.putBoolean(PREFS_NAME, KEY_DEBUG_REPORT_LOG, true);
                            ToastUtil.showLongToast("已经打开上报事件显示");
                        } else {
                            SharedPrefsUtil.putBoolean(PREFS_NAME, KEY_DEBUG_REPORT_LOG, false);
                        }
                    }
                });

    }

    public static final String KEY_DEBUG_REPORT_IM = "debug_report_im";

    /**
     * Sets ReportConstant.flag at once for the running process and also stores
     * KEY_DEBUG_REPORT_IM, which gives the checked state when the row is rebuilt.
     */
    private View createImReportItem() {
        return createSwitchItem(getString(R.string.debug_beacon_report_im) , SharedPrefsUtil.getBoolean(PREFS_NAME, KEY_DEBUG_REPORT_IM, false),
                new OnToggleListener() {
                    @Override
                    public void onChange(boolean isChecked) {
                        ReportConstant.flag = isChecked;
                        if (isChecked) {
                            SharedPrefsUtil.putBoolean(PREFS_NAME, KEY_DEBUG_REPORT_IM, true);
                        } else {
                            SharedPrefsUtil.putBoolean(PREFS_NAME, KEY_DEBUG_REPORT_IM, false);
                        }
                    }
                });
    }

    /**
     * Enabling stores the flag and starts the Magnifier inspection right away; disabling stores
     * false and then calls System.exit(0), ending the process, so the tool is off on the next
     * launch.
     */
    private View createSngApmItem() {
        return createSwitchItem(getString(R.string.debug_sng_apm), SharedPrefsUtil.getBoolean(PREFS_NAME, KEY_DEBUG_SNG_APM, false),
                new OnToggleListener() {
                    @Override
                    public void onChange(boolean isChecked) {
                        if (isChecked) {
                            SharedPrefsUtil.putBoolean(PREFS_NAME, KEY_DEBUG_SNG_APM, true);
                            MagnifierHelper.startMagnifierInspect();
                        } else {
                            SharedPrefsUtil.putBoolean(PREFS_NAME, KEY_DEBUG_SNG_APM, false);
                            System.exit(0);
                        }
                    }
                });
    }

    /**
     * Loads the stored mode into moaMode before the spinner is built, so the spinner opens on it;
     * for example a stored 1 preselects the second entry, moa_open_setup.
     */
    private View createMoaItem() {
        KernelConfig.DebugConfig.moaMode = SharedPrefsUtil.getInt(PREFS_NAME, KEY_DEBUG_MOA, 0);
        return createSpinnerItemWithSelection(getString(R.string.moa_set), new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A selection updates the in-memory mode, stores it under KEY_DEBUG_MOA and shows
                // a toast; when the position equals moaOpenSetupMode, a web page also opens in
                // WebOpenUrlActivity.
                KernelConfig.DebugConfig.moaMode = position;
                SharedPrefsUtil.putInt(PREFS_NAME, KEY_DEBUG_MOA, position);
                ToastUtil.showToast(getString(R.string.moa_set_success_tip));
                if (KernelConfig.DebugConfig.moaMode == KernelConfig.DebugConfig.moaOpenSetupMode.intValue()) {
                    WebOpenUrlActivity.start(DebugAppActivity.this, "https://edu.example");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        }, KernelConfig.DebugConfig.moaMode, getString(R.string.moa_close), getString(R.string.moa_open_setup));
    }

    /**
     * Position 0, 1 or 2 goes straight into miniProgramEnv in list order; createSpinnerItem always
     * starts at position 0 and nothing is stored, so the spinner does not show a value chosen
     * earlier.
     */
    private View createMiniProgramEnvItem() {
        return createSpinnerItem("微信小程序环境", new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                KernelConfig.DebugConfig.miniProgramEnv = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        }, "正式版", "开发版", "预览版");
    }

    /**
     * Writes only the in-memory shareTrialMiniProgram field and shows a toast for each state.
     */
    private View createShareTrialItem() {
        return createSwitchItem("分享体验版小程序", KernelConfig.DebugConfig.shareTrialMiniProgram == 1,
                new OnToggleListener() {
                    @Override
                    public void onChange(boolean isChecked) {
                        if (isChecked) {
                            KernelConfig.DebugConfig.shareTrialMiniProgram = 1;
                            ToastUtil.showToast("分享体验版小程序");
                        } else {
                            KernelConfig.DebugConfig.shareTrialMiniProgram = 0;
                            ToastUtil.showToast("分享正式版小程序");
                        }

                    }
                });
    }

    public static final String KEY_DEBUG_AD_BAN_LIMIT = "debug_ad_ban_limit";

    /**
     * The checked state comes from the in-memory adBanLimit field while changes go to both that
     * field and KEY_DEBUG_AD_BAN_LIMIT; this class never reads the preference back.
     */
    private View createAdBanLimitItem() {
        return createSwitchItem("闪屏广告屏蔽每天一次限制", KernelConfig.DebugConfig.adBanLimit == 1,
                new OnToggleListener() {
                    @Override
                    public void onChange(boolean isOpen) {
                        if (isOpen) {
                            SharedPrefsUtil.putBoolean(PREFS_NAME, KEY_DEBUG_AD_BAN_LIMIT, true);
                            KernelConfig.DebugConfig.adBanLimit = 1;
                            ToastUtil.showToast("已屏蔽每天一次的限制");
                        } else {
                            SharedPrefsUtil.putBoolean(PREFS_NAME, KEY_DEBUG_AD_BAN_LIMIT, false);
                            KernelConfig.DebugConfig.adBanLimit = 0;
                        }

                    }
                });
    }

    public static final String KEY_DEBUG_CGI_NOHOST = "debug_cgi_nohost";

    /**
     * Loads the stored int into cgiNoHost before building the row, so the initial checked state
     * comes from the stored value and not from whatever the field held before.
     */
    private View createFlutterCgiNoHostItem() {
        KernelConfig.DebugConfig.cgiNoHost = SharedPrefsUtil.getInt(PREFS_NAME, KEY_DEBUG_CGI_NOHOST, 0);
        return createSwitchItem("开启Flutter Cgi nohost", KernelConfig.DebugConfig.cgiNoHost == 1, new OnToggleListener() {
            @Override
            public void onChange(boolean enabled) {
                if (enabled) {
                    KernelConfig.DebugConfig.cgiNoHost = 1;
                    Tips.showToast("已经开启Flutter Cgi nohost");
                } else {
                    KernelConfig.DebugConfig.cgiNoHost = 0;
                }
                // Runs for both branches: the new 0 or 1 is stored, then sent to the Dart module
                // "DebugSetting" as {"flag": value} through setCgiNoHost, so native and Flutter
                // stay in step.
                SharedPrefsUtil.putInt(PREFS_NAME, KEY_DEBUG_CGI_NOHOST, KernelConfig.DebugConfig.cgiNoHost);
                Map<String, Integer> arguments = new HashMap<>();
                arguments.put("flag", KernelConfig.DebugConfig.cgiNoHost);
                EduFlutterChannel.callDartWithModule("DebugSetting", "setCgiNoHost", arguments);
            }
        });
    }

    /**
     * Saves the flag through SettingUtil, which also gives the initial state; only enabling shows
     * an explanatory toast.
     */
    private View createHttpDnsInfoItem() {
        return createSwitchItem("打开HTTPDNS提示信息", SettingUtil.getShowHttpDNSInfo(), new OnToggleListener() {
            @Override
            public void onChange(boolean isOpen) {
                SettingUtil.saveShowHttpDNSInfo(isOpen);
                if (isOpen) {
                    ToastUtil.showToast("当调用HttpDNS接口时, 弹框提示");
                }
            }
        });
    }

    private View createAddCapturePortItem() {
        // Shows as checked when addCapturePort is 1 or BuildDef.debugMode is true, so in a debug
        // build the row starts checked even while the field is 0.
        return createSwitchItem("开启ADD抓包端口", KernelConfig.DebugConfig.addCapturePort == 1 || BuildDef.debugMode,
                new OnToggleListener() {
                    @Override
                    public void onChange(boolean isOpen) {
                        if (isOpen) {
                            KernelConfig.DebugConfig.addCapturePort = 1;
                            Tips.showToast("已经开启ADD抓包端口");
                        } else {
                            KernelConfig.DebugConfig.addCapturePort = 0;
                        }

                    }
                });
    }

    private View createHotUpdateTestItem() {
        return createClickItem("热更新测试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * The initial state comes from KEY_DEBUG_TEST_APPID, and each click updates both that
     * preference and the in-memory liveTestAppId (1 or 0).
     */
    private View createAppIdSwitchItem() {
        return createSwitchItem("切换直播测试AppId", SharedPrefsUtil.getBoolean(PREFS_NAME, KEY_DEBUG_TEST_APPID, false),
                new OnToggleListener() {
                    @Override
                    public void onChange(boolean isOpen) {
                        if (isOpen) {
                            KernelConfig.DebugConfig.liveTestAppId = 1;
                            SharedPrefsUtil.putBoolean(PREFS_NAME, KEY_DEBUG_TEST_APPID, true);
                        } else {
                            KernelConfig.DebugConfig.liveTestAppId = 0;
                            SharedPrefsUtil.putBoolean(PREFS_NAME, KEY_DEBUG_TEST_APPID, false);
                        }
                    }
                });
    }

    private View createEduKitItem() {
        // Reloads the stored eduKit int before building the row, so the toggle matches the
        // persisted value.
        KernelConfig.DebugConfig.eduKit = SharedPrefsUtil.getInt(PREFS_NAME, KEY_DEBUG_EDU_KIT, 0);
        return createSwitchItem("EduKit开关", KernelConfig.DebugConfig.eduKit == 1, enabled -> {
            // Only disabling warns that a restart is needed; enabling gives no toast.
            if (!enabled) {
                ToastUtil.showToast("重启后生效");
            }
            KernelConfig.DebugConfig.eduKit = enabled ? 1 : 0;
            // The flag goes to Flutter as {"flag": 1 or 0} before it is stored, using the same
            // value the in-memory field got on the line above.
            EduFlutterChannel.callDartWithModule("DebugSetting", "setEduKitEnabled", Collections.singletonMap("flag", enabled ? 1 : 0));
            SharedPrefsUtil.putInt(PREFS_NAME, KEY_DEBUG_EDU_KIT, KernelConfig.DebugConfig.eduKit);
        });
    }

    /**
     * EduABTestUtil both gives the initial state and takes the new one; the toast says the change
     * applies after the app restarts.
     */
    private View createRomaAbTestEnvItem() {
        return createSwitchItem("RomaAB 测试环境", EduABTestUtil.isTestEnv(), enabled -> {
            EduABTestUtil.setEnv(enabled);
            ToastUtil.showToast("设置成功，重启APP后生效");
        });
    }

    private View createRomaAbContentItem() {
        // Opens TABContentActivity from this activity with an explicit Intent.
        return createClickItem("RomaAB 内容", v -> startActivity(new Intent(DebugAppActivity.this, TABContentActivity.class)));
    }

    private View createTinyDebugItem() {
        return createClickItem("tiny调试相关", v -> TinyDebugActivity.startActivity(v.getContext()));
    }

    /**
     * Shortcut that always starts the spinner at position 0.
     */
    private View createSpinnerItem(String title, AdapterView.OnItemSelectedListener listener, String... elements) {
        return createSpinnerItemWithSelection(title, listener, 0, elements);
    }

    /**
     * Inflates the spinner row with no parent, sets the title, fills the list with the given
     * strings and selects selection without animation before the listener is attached.
     */
    private View createSpinnerItemWithSelection(String title, AdapterView.OnItemSelectedListener listener, int selection, String... elements) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_debugspinner, null);
        TextView text = (TextView) view.findViewById(R.id.slipText);
        text.setText(title);
        MySpinner spinner = (MySpinner) view.findViewById(R.id.select_env);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, elements));
        spinner.setSelection(selection, false);
        spinner.setOnItemSelectedListener(listener);
        // The same listener is registered through both MySpinner setters, so the handler above is
        // reached through either path.
        spinner.setOnItemSelectedEvenIfUnchangedListener(listener);
        return view;
    }

    /**
     * Builds a SettingItemView whose item text is key and whose click action is value.
     */
    private View createSettingItem(String key, String value) {
        SettingItemView view = new SettingItemView(this);
        view.setItemText(key);
        view.setItemClickAction(value);
        return view;
    }

    /**
     * The whole SettingItemView carries the click listener, so a tap anywhere on the row fires it.
     */
    private View createClickItem(String key, View.OnClickListener listener) {
        SettingItemView view = new SettingItemView(this);
        view.setItemText(key);
        view.setOnClickListener(listener);
        return view;
    }

    private View createSwitchItemView() {
        // Inflating with a null parent drops the root layout parameters from the XML, so the
        // ListView gives the row its default parameters.
        return LayoutInflater.from(this).inflate(R.layout.layout_debuglistitemview, null);
    }

    /**
     * setChecked runs before the click listener is attached and no change listener is used, so
     * building a row never calls l; only a user tap does.
     */
    private View createSwitchItem(String title, boolean checked, final OnToggleListener l) {
        View view = createSwitchItemView();
        final TextView title1 = (TextView) view.findViewById(R.id.slipText);
        final ToggleButton toggle = (ToggleButton) view.findViewById(R.id.slipbutton);
        toggle.setFocusable(true);
        toggle.setClickable(true);
        toggle.setChecked(checked);
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ToggleButton flips its checked state before calling its OnClickListener, so
                // isChecked() here is already the new value, for example true after a tap on an
                // unchecked toggle.
                l.onChange(toggle.isChecked());
            }
        });
        title1.setText(title);
        return view;
    }


    /**
     * Key for the int mode saved by the spinner in createMoaItem and read when that row is built.
     */
    public static final String KEY_DEBUG_MOA = "debug_moa";

    public static void startDebugAppActivity(Context context) {
        Intent intent = new Intent(context, DebugAppActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as
        // an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Key written by the float-view row; that row reads its initial state from the in-memory
     * floatViewCloseLimit field, not from this key.
     */
    public static final String KEY_DEBUG_FLOAT_VIEW_CLOSE_LIMIT = "debug_float_view_close_limit";

    private View createFloatViewLimitItem() {
        // Each state is written to both the preference and floatViewCloseLimit (1 or 0); only
        // enabling shows a toast.
        return createSwitchItem("屏蔽关闭挂件后当天不再展示的限制", KernelConfig.DebugConfig.floatViewCloseLimit == 1, isOpen -> {
            if (isOpen) {
                SharedPrefsUtil.putBoolean(PREFS_NAME, KEY_DEBUG_FLOAT_VIEW_CLOSE_LIMIT, true);
                KernelConfig.DebugConfig.floatViewCloseLimit = 1;
                ToastUtil.showToast("已屏蔽当天不再展示的限制");
            } else {
                SharedPrefsUtil.putBoolean(PREFS_NAME, KEY_DEBUG_FLOAT_VIEW_CLOSE_LIMIT, false);
                KernelConfig.DebugConfig.floatViewCloseLimit = 0;
            }
        });
    }

    public static final String KEY_DEBUG_TINY_LOGIN = "debug_tiny_login";
    /**
     * Key for the EduKit int (0 or 1), read before that row is built and written after each
     * toggle.
     */
    public static final String KEY_DEBUG_EDU_KIT = "debug_edu_kit";
    public static final String KEY_DEBUG_TINY_LOG = "debug_tiny_log";
}
