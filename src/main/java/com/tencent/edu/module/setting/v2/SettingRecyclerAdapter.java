/*
 * Backs a debug settings list in which each SettingBean becomes one of three kinds of row, chosen
 * by its type: a jump row that opens a page, a toggle row, or a spinner row. onCreateViewHolder
 * inflates the layout for the type, and onBindViewHolder fills the title and installs a callback.
 * That callback dispatches on the bean's display name for jump rows, or on its cache key for
 * toggle and spinner rows. The callbacks change static debug fields in KernelConfig.DebugConfig
 * and other managers, write preferences into the "debug" file, call the Dart side, or start
 * activities. setData replaces the list and appendData extends it, each followed by a full
 * refresh.
 */
package com.tencent.edu.module.setting.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.R;
import com.tencent.edu.common.misc.BlockDetectByChoreographer;
import com.tencent.edu.common.utils.EduABTestUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.flutter.EduFlutterChannel;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.kernel.performancemonitor.activitymonitor.ActivityMonitorMgr;
import com.tencent.edu.kernel.performancemonitor.loopermonitor.LoopMonitorMgr;
import com.tencent.edu.module.develop.EnvMgr;
import com.tencent.edu.module.report.ReportConstant;
import com.tencent.edu.module.setting.CSCDetailActivity;
import com.tencent.edu.module.setting.DebugMobileVerifyActivity;
import com.tencent.edu.module.setting.DocumentSDActivity;
import com.tencent.edu.module.setting.Jump2DetailPageActivity;
import com.tencent.edu.module.setting.LbsLocationActivity;
import com.tencent.edu.module.setting.LogToolActivity;
import com.tencent.edu.module.setting.SettingEnvActivity;
import com.tencent.edu.module.setting.SettingKingCardActivity;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.setting.TABContentActivity;
import com.tencent.edu.module.setting.TemporaryState;
import com.tencent.edu.module.setting.VersionInfoActivity;
import com.tencent.edu.module.setting.model.SettingBean;
import com.tencent.edu.video.player.VodDebugInfo;
import com.tencent.edulivesdk.EduLiveManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Values returned by SettingBean.getType. onCreateViewHolder treats any value other than
     * TYPE_JUMP and TYPE_SPINNER as a toggle row.
     */
    public static final int TYPE_TOGGLE = 0;

    public static final int TYPE_JUMP = 1;

    public static final int TYPE_SPINNER = 2;
    /**
     * Used to start activities and to resolve the string resources that two of the jump rows are
     * matched against.
     */
    private Context context;
    private LayoutInflater inflater;

    /**
     * Created empty and never reassigned. appendData adds the caller's entries to it rather than
     * keeping the caller's list.
     */
    private List<SettingBean> beans = new ArrayList<>();

    public SettingRecyclerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null list adds nothing but still calls notifyDataSetChanged, which rebinds every visible
     * row.
     */
    public void appendData(List<SettingBean> data) {
        if (data != null) {
            beans.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (beans == null || beans.isEmpty()) {
            return 0;
        }
        return beans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With no data the adapter reports type 0 (TYPE_TOGGLE). getItemCount is also 0 then, so
        // this path is not normally reached.
        if (beans.isEmpty()) {
            return 0;
        }
        // The bean's type picks the holder class. Because RecyclerView reuses holders only within
        // one view type, the instanceof checks in onBindViewHolder match the inflated layout.
        return beans.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (beans.isEmpty()) return;
        SettingBean settingBean = null;
        // A position past the end of the list leaves the holder unbound instead of throwing.
        if (position < beans.size()) {
            settingBean = beans.get(position);
        } 
        
        if(settingBean == null){
            return;
        }
        
        // Each bind replaces the click, toggle or spinner callback, so a recycled holder acts only
        // for the bean it now shows.
        if (holder instanceof SettingViewHolderJump) {
            SettingViewHolderJump settingViewHolderJump = (SettingViewHolderJump) holder;
            settingViewHolderJump.itemText.setText(settingBean.getName());

            // A final copy lets the anonymous listener capture the bean.
            SettingBean finalSettingBean = settingBean;
            settingViewHolderJump.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                 // Jump targets are matched on the exact display name, so renaming a bean unlinks
                 // its page. A name with no branch makes the row do nothing on click.
                 if (finalSettingBean.getName().equals("ABTest列表")) {
                        context.startActivity(new Intent(context, TABContentActivity.class));
                    } else if (finalSettingBean.getName().equals("获取手机号")) {
                        DebugMobileVerifyActivity.start(context);
                    } else if (finalSettingBean.getName().equals("直接跳转页面")) {
                        Jump2DetailPageActivity.start(context);
                 } else if (finalSettingBean.getName().equals("获取app信息")) {
                     VersionInfoActivity.start(v.getContext());
                 } else if (finalSettingBean.getName().equals(context.getString(R.string.debug_sd_document))) {
                    DocumentSDActivity.start(v.getContext());
                } else if (finalSettingBean.getName().equals(context.getString(R.string.debug_log_tool))) {
                    LogToolActivity.start(v.getContext());
                } else if (finalSettingBean.getName().equals("获取定位信息")) {
                    context.startActivity(new Intent(context, LbsLocationActivity.class));
                } else if (finalSettingBean.getName().equals("CSC查看")) {
                    CSCDetailActivity.start(v.getContext());
                } else if (finalSettingBean.getName().equals("测试大王卡")) {
                    SettingKingCardActivity.start((v.getContext()));
                } else if (finalSettingBean.getName().equals("Tiny环境切换")) {
                    SettingEnvActivity.start(v.getContext());
                }
                }
            });

        } else if (holder instanceof SettingViewHolderToggle) {
            SettingBean finalSettingBean = settingBean;
            SettingViewHolderToggle settingViewHolderToggle = ((SettingViewHolderToggle) holder);
            // The title is the bean's display name; the dispatch below uses its cache key instead.
            settingViewHolderToggle.titleView.setText(finalSettingBean.getName());
            // The saved isOpen value only sets the initial checked state. onChange receives the
            // new checked state after each user click.
            settingViewHolderToggle.setToggleButtonState(settingBean.isOpen(), new SettingViewHolderToggle.OnToggleChangeListener() {
                @Override
                public void onChange(boolean state) {
                    // Branches are matched on the bean's cache key, and a key with no branch
                    // changes nothing. Most flags in KernelConfig.DebugConfig are plain in-memory
                    // ints set to 1 or 0. Branches that call SharedPrefsUtil also store the value
                    // in the "debug" preference file.
                    if (finalSettingBean.getCacheKey().equals("debug_add_helper")) {
                        if (state) {
                            KernelConfig.DebugConfig.addHelper = 1;
                            Tips.showToast("已经开启ADD抓包端口");
                        } else {
                            KernelConfig.DebugConfig.addHelper = 0;
                        }
                    } else if (finalSettingBean.getCacheKey().equals("debug_tab")) {
                        EduABTestUtil.setEnv(state);
                        // The toast says the change applies only after a restart.
                        ToastUtil.showToast("设置成功，重启APP后生效");
                    } else if (finalSettingBean.getCacheKey().equals("debug_pay")) {
                        if (state) {
                            KernelConfig.DebugConfig.pay = 1;
                        } else {
                            KernelConfig.DebugConfig.pay = 0;
                        }
                    } else if (finalSettingBean.getCacheKey().equals("debug_logcat")) {
                        if (state) {
                            KernelConfig.DebugConfig.logcat = 1;
                            LogUtils.logTestStart();
                        } else {
                            KernelConfig.DebugConfig.logcat = 0;
                            LogUtils.logTestStop();
                        }
                    } else if (finalSettingBean.getCacheKey().equals("debug_traceview")) {
                        if (state) {
                            KernelConfig.DebugConfig.traceView = 1;
                        } else {
                            KernelConfig.DebugConfig.traceView = 0;
                        }
                    } else if (finalSettingBean.getCacheKey().equals("debug_lifecycle_monitor")) {
                        if (state) {
                            KernelConfig.DebugConfig.lifecycleMonitor = 1;
                            ActivityMonitorMgr.getInstance().startMonitor();
                        } else {
                            KernelConfig.DebugConfig.lifecycleMonitor = 0;
                            ActivityMonitorMgr.getInstance().stopMonitor();
                        }
                    } else if (finalSettingBean.getCacheKey().equals("debug_looper_monitor")) {
                        if (state) {
                            // Registers or removes the main thread's Looper with LoopMonitorMgr
                            // alongside the flag.
                            LoopMonitorMgr.getInstance().addMoniterLooper(Looper.getMainLooper());
                            KernelConfig.DebugConfig.looperMonitor = 1;
                        } else {
                            LoopMonitorMgr.getInstance().removeMonitorLooper(Looper.getMainLooper());
                            KernelConfig.DebugConfig.looperMonitor = 0;
                        }
                    } else if (finalSettingBean.getCacheKey().equals("debug_hierarchy_viewer")) {
                        if (state) {
                            KernelConfig.DebugConfig.hierarchyViewer = 1;
                        } else {
                            KernelConfig.DebugConfig.hierarchyViewer = 0;
                        }
                    } else if (finalSettingBean.getCacheKey().equals("debug_fps")) {
                        if (state) {
                            SharedPrefsUtil.putBoolean("debug", "debug_fps", true);
                            BlockDetectByChoreographer.start();
                        } else {
                            BlockDetectByChoreographer.stop();
                            SharedPrefsUtil.putBoolean("debug", "debug_fps", false);
                        }
                    } else if (finalSettingBean.getCacheKey().equals("debug_report_im")) {
                        // ReportConstant.flag takes the new state directly; the preference only
                        // records it.
                        ReportConstant.flag = state;
                        if (state) {
                            SharedPrefsUtil.putBoolean("debug", "debug_report_im", true);
                        } else {
                            SharedPrefsUtil.putBoolean("debug", "debug_report_im", false);
                        }
                    } else if (finalSettingBean.getCacheKey().equals("debug_http_dns")) {
                        SettingUtil.saveShowHttpDNSInfo(state);
                        if (state) {
                            ToastUtil.showToast("当调用HttpDNS接口时, 弹框提示");
                        }
                    } else if (finalSettingBean.getCacheKey().equals("debug_test_appid")) {
                        // A checked switch selects live environment 2 and an unchecked one selects
                        // 0; the value is passed to EnvMgr.setLiveEnv.
                        int liveEnv = 0;
                        if (state) {
                            liveEnv = 2;
                        }
                        EnvMgr.setLiveEnv(liveEnv);
                    } else if (finalSettingBean.getCacheKey().equals("debug_video")) {
                        if (state) {
                            SharedPrefsUtil.putBoolean("debug", "debug_video", true);
                        } else {
                            SharedPrefsUtil.putBoolean("debug", "debug_video", false);
                        }
                        // The debug_video preference is written either way. The toast notes that
                        // the process must restart for the change to apply.
                        Tips.showShortToast("更改音视频测试环境，需要结束app进程再打开才能生效。");
                    } else if (finalSettingBean.getCacheKey().equals("debug_use_txsdk")) {
                        if (state) {
                            // The mapping is inverted: a checked switch sets sdkDisabled to 0 and
                            // an unchecked one sets it to 1. It lasts only for this process, since
                            // nothing is persisted.
                            KernelConfig.DebugConfig.sdkDisabled = 0;
                        } else {
                            KernelConfig.DebugConfig.sdkDisabled = 1;
                            Tips.showToast("强制使用腾讯视频进入直播课程，这是内存选项，设置只在本次进程运行生效！");
                        }
                    } else if (finalSettingBean.getCacheKey().equals("debug_sdk_tips")) {
                        if (state) {
                            TemporaryState.active = true;
                        } else {
                            TemporaryState.active = false;
                        }
                    } else if (finalSettingBean.getCacheKey().equals("debug_av_quality")) {
                        SettingUtil.saveAVQualityReportFlag(state);
                        if (state) {
                            EduLiveManager.getInstance().setDebug(false);
                            Tips.showToast("音视频质量数据上报已经打开");
                        } else {
                            EduLiveManager.getInstance().setDebug(true);
                            Tips.showToast("音视频质量数据上报已经关闭");
                        }
                    } else if (finalSettingBean.getCacheKey().equals("debug_av_multi_view")) {
                        SettingUtil.saveShowMultiVideo(state);
                        if (state) {
                             Tips.showToast("开启多路视频功能");
                        } else {
                             Tips.showToast("关闭多路视频功能");
                         }
                    } else if (finalSettingBean.getCacheKey().equals("debug_show_vod_debug_info")) {
                        // Persisted through VodDebugInfo; the toast echoes the new state.
                        VodDebugInfo.saveShowVodDebugInfo(state);
                        if (state) {
                            Tips.showToast("显示是否是腾讯云视频");
                        } else {
                             Tips.showToast("不显示是否是腾讯云视频");
                        }
                    } else if (finalSettingBean.getCacheKey().equals("debug_edu_kit")) {
                        // The int 1 or 0 is set in memory, then sent to the Dart module
                        // "DebugSetting" as {"flag": value} through setEduKitEnabled, then
                        // persisted under debug_edu_kit. The restart toast shows only when
                        // switching off.
                        if (!state) {
                            ToastUtil.showToast("重启后生效");
                        }
                        KernelConfig.DebugConfig.eduKit = state ? 1 : 0;
                        EduFlutterChannel.callDartWithModule("DebugSetting", "setEduKitEnabled", Collections.singletonMap("flag", state ? 1 : 0));
                        SharedPrefsUtil.putInt("debug", "debug_edu_kit", KernelConfig.DebugConfig.eduKit);
                    } else if (finalSettingBean.getCacheKey().equals("debug_mini_program_preview")) {
                        if (state) {
                            KernelConfig.DebugConfig.miniProgramPreview = 1;
                            ToastUtil.showToast("分享体验版小程序");
                        } else {
                            KernelConfig.DebugConfig.miniProgramPreview = 0;
                            ToastUtil.showToast("分享正式版小程序");
                        }
                    } else if (finalSettingBean.getCacheKey().equals("debug_tab")) {
                        EduABTestUtil.setEnv(state);
                        ToastUtil.showToast("设置成功，重启APP后生效");
                    } else if (finalSettingBean.getCacheKey().equals("debug_flutter_nohost")) {
                        if (state) {
                            KernelConfig.DebugConfig.flutterNoHost = 1;
                            Tips.showToast("已经开启Flutter Cgi nohost");
                        } else {
                            KernelConfig.DebugConfig.flutterNoHost = 0;
                        }
                        // The stored value is the same int that is then sent to Dart, so "flag" in
                        // the map is 1 or 0, matching what debug_edu_kit sends.
                        SharedPrefsUtil.putInt("debug", "debug_flutter_nohost", KernelConfig.DebugConfig.flutterNoHost);
                        Map<String,  Object> map = new HashMap<>();
                        map.put("flag",KernelConfig.DebugConfig.flutterNoHost);
                        EduFlutterChannel.callDartWithModule("DebugSetting", "setCgiNoHost", map);
                    }
                }
            });
        } else if (holder instanceof SettingViewHolderSpinner) {
            SettingBean finalSettingBean = settingBean;
            SettingViewHolderSpinner settingViewHolderSpinner = ((SettingViewHolderSpinner) holder);
            settingViewHolderSpinner.titleView.setText(finalSettingBean.getName());
            // The spinner preselects the bean's default position within its spinner array, and the
            // callback receives the chosen index.
            settingViewHolderSpinner.setSpinner(context, settingBean.getDefaultPosition(), settingBean.getSpinnerArray(),
                    new SettingViewHolderSpinner.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(View v, int pos, long id) {
                            if (finalSettingBean.getCacheKey().equals("debug_moa")) {
                                // The chosen index is passed straight to EnvMgr.setMoaEnv, so the
                                // order of the bean's spinner array defines which environment each
                                // entry selects.
                                EnvMgr.setMoaEnv(pos, true);
                            } else if (finalSettingBean.getCacheKey().equals("debug_mini_program")) {
                                // Likewise, the index itself becomes miniProgramType, so
                                // reordering the array changes the stored values.
                                KernelConfig.DebugConfig.miniProgramType = pos;
                            }
                        }
                    });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than jump or spinner inflates the toggle layout, so an unknown type
        // still gets a toggle row.
        if (viewType == TYPE_JUMP) {
            return new SettingViewHolderJump(inflater.inflate(R.layout.layout_setting_item_jump_view, parent, false));
        } else if (viewType == TYPE_SPINNER) {
            return new SettingViewHolderSpinner(inflater.inflate(R.layout.layout_debugspinner, parent, false));
        } else {
            return new SettingViewHolderToggle(inflater.inflate(R.layout.layout_debuglistitemview, parent, false));
        }
    }

    /**
     * Clearing first and then appending gives one full refresh with exactly the new entries. A
     * null argument leaves the list empty.
     */
    public void setData(List<SettingBean> debugDataList) {
        beans.clear();
        appendData(debugDataList);
    }
}
