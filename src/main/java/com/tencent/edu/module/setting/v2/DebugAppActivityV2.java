/*
 * Shows a developer debug screen as a single RecyclerView of settings rows in five titled
 * sections. onCreate inflates the layout and builds an empty adapter, then calls initData.
 * initData first copies two stored ints into KernelConfig.DebugConfig, then builds the SettingBean
 * rows and passes them to the adapter. Each row's starting state comes from shared preferences,
 * from KernelConfig.DebugConfig fields, or from other utilities. A parallel list of group titles
 * feeds a SectionDecoration that draws the section headings. startDebugAppActivity opens the
 * screen from any Context.
 */
package com.tencent.edu.module.setting.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.R;
import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.misc.BlockDetectByChoreographer;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.utils.EduABTestUtil;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.setting.TemporaryState;
import com.tencent.edu.module.setting.model.NameBean;
import com.tencent.edu.module.setting.model.SettingBean;
import com.tencent.edu.video.player.VodDebugInfo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DebugAppActivityV2 extends EduCompatActivity {
    /**
     * Passed as the first argument of every SharedPrefsUtil read in this class, so the other keys
     * are looked up under it.
     */
    public static final String KEY_DEBUG = "debug";
    public static final String KEY_LEAK = "debug_leak";
    public static final String KEY_SNG_APM = "debug_sng_apm";
    public static final String KEY_FPS = "debug_fps";
    public static final String KEY_VIDEO = "debug_video";
    public static final String KEY_USE_TXSDK = "debug_use_txsdk";
    public static final String KEY_TEST_APPID = "debug_test_appid";
    public static final String KEY_REPORT_IM = "debug_report_im";
    public static final String KEY_SDK_TIPS = "debug_sdk_tips";

    /**
     * These keys also become row cacheKeys. Several of their rows take their starting state from
     * KernelConfig.DebugConfig or other utilities rather than from preferences.
     */
    public static final String KEY_EDU_KIT = "debug_edu_kit";
    public static final String KEY_MOA = "debug_moa";
    public static final String KEY_AV_QUALITY = "debug_av_quality";
    public static final String KEY_AV_MULTI_VIEW = "debug_av_multi_view";
    public static final String KEY_ABTEST = "debug_abtest";
    public static final String KEY_MINI_PROGRAM = "debug_mini_program";
    public static final String KEY_SHOW_VOD_DEBUG_INFO = "debug_show_vod_debug_info";

    public static final String KEY_TAB = "debug_tab";
    public static final String KEY_MINI_PROGRAM_PREVIEW = "debug_mini_program_preview";
    public static final String KEY_FLUTTER_NOHOST = "debug_flutter_nohost";

    public static final String KEY_PAY = "debug_pay";
    public static final String KEY_LOGCAT = "debug_logcat";
    public static final String KEY_TRACEVIEW = "debug_traceview";
    public static final String KEY_LIFECYCLE_MONITOR = "debug_lifecycle_monitor";
    public static final String KEY_LOOPER_MONITOR = "debug_looper_monitor";
    public static final String KEY_HIERARCHY_VIEWER = "debug_hierarchy_viewer";
    public static final String KEY_HTTP_DNS = "debug_http_dns";
    public static final String KEY_ADD_HELPER = "debug_add_helper";

    /**
     * Section numbers stored as each row's groupId. sectionTitle maps them to heading text.
     */
    private static final int SECTION_TEST = 1;
    private static final int SECTION_AUDIO_VIDEO = 2;
    private static final int SECTION_INFO_CHECK = 3;
    private static final int SECTION_CROSS_PLATFORM = 4;
    private static final int SECTION_ABTEST = 5;

    /**
     * Rows in display order, filled once by initData.
     */
    private List<SettingBean> settingBeans = new ArrayList<>();
    /**
     * Kept index for index with settingBeans: entry i holds the group title of row i, for the
     * section decoration.
     */
    private List<NameBean> nameBeans = new ArrayList<>();
    private RecyclerView recyclerView;
    private PermissionManager permissionManager;
    private SettingRecyclerAdapter adapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initRecyclerView must run before initData, because initData uses both adapter and
        // recyclerView, and both are null until initRecyclerView assigns them.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_debug_app_v2);
        setCommonActionBar();
        setActionBarTitle(R.string.debug_app);
        initRecyclerView();
        initData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check lets onStop run when no permission manager has been assigned.
        if (permissionManager != null) {
            permissionManager.unregisterGrantObserver();
        }
    }

    /**
     * 加载Debug设置
     */
    private void loadDebugConfig() {
        // Both ints default to 0 when nothing is stored. This must run before createMoaItem and
        // createEduKitItem, which read these two fields.
        KernelConfig.DebugConfig.moaSetting = SharedPrefsUtil.getInt(KEY_DEBUG, KEY_MOA, 0);
        KernelConfig.DebugConfig.eduKitSwitch = SharedPrefsUtil.getInt(KEY_DEBUG, KEY_EDU_KIT, 0);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView_debug);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty. initData supplies the rows later.
        adapter = new SettingRecyclerAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private SettingBean createAddHelperItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName("开启ADD抓包端口");
        settingBean.setType(0);
        settingBean.setGroupId(SECTION_TEST);
        settingBean.setCacheKey(KEY_ADD_HELPER);
        settingBean.setGroupTitle(sectionTitle(SECTION_TEST));
        // Shown as on when the stored switch is 1 or when BuildDef.debugMode is true. For example,
        // addHelperSwitch 0 in a debug-mode build still shows on.
        settingBean.setOpen(KernelConfig.DebugConfig.addHelperSwitch == 1 || BuildDef.debugMode);
        return settingBean;
    }

    /**
     * Info rows like this one are type 1 with no cacheKey and no on/off state, so nothing is read
     * from storage to build them.
     */
    private SettingBean createAppInfoItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName("获取app信息");
        settingBean.setType(1);
        settingBean.setGroupId(SECTION_INFO_CHECK);
        settingBean.setGroupTitle(sectionTitle(SECTION_INFO_CHECK));
        return settingBean;
    }

    private SettingBean createAbTestListItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName("ABTest列表");
        settingBean.setType(1);
        // Unlike the info rows, this jump row carries a cacheKey.
        settingBean.setCacheKey(KEY_ABTEST);
        settingBean.setGroupId(SECTION_ABTEST);
        settingBean.setGroupTitle(sectionTitle(SECTION_ABTEST));
        return settingBean;
    }

    private SettingBean createAvQualityItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName("开启音视频质量上报");
        settingBean.setType(0);
        settingBean.setCacheKey(KEY_AV_QUALITY);
        settingBean.setGroupId(SECTION_AUDIO_VIDEO);
        settingBean.setGroupTitle(sectionTitle(SECTION_AUDIO_VIDEO));
        // The starting state comes from SettingUtil, not from this class's preference keys.
        settingBean.setOpen(SettingUtil.getAVQualityReportFlag());
        return settingBean;
    }

    private SettingBean createBeaconReportItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName(getString(R.string.debug_beacon_report_im));
        settingBean.setType(0);
        settingBean.setCacheKey(KEY_REPORT_IM);
        settingBean.setGroupId(SECTION_TEST);
        settingBean.setGroupTitle(sectionTitle(SECTION_TEST));
        // Read as a boolean preference that defaults to false.
        settingBean.setOpen(SharedPrefsUtil.getBoolean(KEY_DEBUG, KEY_REPORT_IM, false));
        return settingBean;
    }

    private SettingBean createBigCardTestItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName("测试大王卡");
        settingBean.setType(1);
        settingBean.setGroupId(SECTION_INFO_CHECK);
        settingBean.setGroupTitle(sectionTitle(SECTION_INFO_CHECK));
        return settingBean;
    }

    private SettingBean createCscItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName("CSC查看");
        settingBean.setType(1);
        settingBean.setGroupId(SECTION_INFO_CHECK);
        settingBean.setGroupTitle(sectionTitle(SECTION_INFO_CHECK));
        return settingBean;
    }

    private SettingBean createDirectJumpItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName("直接跳转页面");
        settingBean.setType(1);
        settingBean.setGroupId(SECTION_INFO_CHECK);
        settingBean.setGroupTitle(sectionTitle(SECTION_INFO_CHECK));
        return settingBean;
    }

    private SettingBean createEduKitItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName("EduKit开关");
        settingBean.setType(0);
        settingBean.setCacheKey(KEY_EDU_KIT);
        settingBean.setGroupId(SECTION_CROSS_PLATFORM);
        settingBean.setGroupTitle(sectionTitle(SECTION_CROSS_PLATFORM));
        // Only the value 1 counts as on. Any other int, including the default 0 that
        // loadDebugConfig falls back to, shows off.
        settingBean.setOpen(KernelConfig.DebugConfig.eduKitSwitch == 1);
        return settingBean;
    }

    private SettingBean createFlutterNohostItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName("打开Flutter Nohost开关");
        settingBean.setCacheKey(KEY_FLUTTER_NOHOST);
        settingBean.setType(0);
        settingBean.setGroupId(SECTION_TEST);
        settingBean.setGroupTitle(sectionTitle(SECTION_TEST));
        // Stored as an int and compared with 1, not as a boolean like the leak or report rows.
        // Anything that writes this key must therefore store an int. For example, 1 shows on and 0
        // or a missing value shows off.
        settingBean.setOpen(SharedPrefsUtil.getInt(KEY_DEBUG, KEY_FLUTTER_NOHOST, 0) == 1);
        return settingBean;
    }


    private SettingBean createFpsItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName(getString(R.string.debug_fps));
        settingBean.setType(0);
        settingBean.setCacheKey(KEY_FPS);
        settingBean.setGroupId(SECTION_TEST);
        settingBean.setGroupTitle(sectionTitle(SECTION_TEST));
        // Shows whether the detector is running right now, not a stored preference.
        settingBean.setOpen(BlockDetectByChoreographer.isDetecting());
        return settingBean;
    }

    private SettingBean createHierarchyViewerItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName(getString(R.string.debug_hierarchyviewer));
        settingBean.setType(0);
        settingBean.setCacheKey(KEY_HIERARCHY_VIEWER);
        settingBean.setGroupId(SECTION_TEST);
        settingBean.setGroupTitle(sectionTitle(SECTION_TEST));
        // This and the other DebugConfig-backed switches treat only 1 as on.
        settingBean.setOpen(KernelConfig.DebugConfig.hierarchyViewerSwitch == 1);
        return settingBean;
    }

    private SettingBean createHttpDnsItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName("打开HTTPDNS提示信息");
        settingBean.setCacheKey(KEY_HTTP_DNS);
        settingBean.setType(0);
        settingBean.setGroupId(SECTION_TEST);
        settingBean.setGroupTitle(sectionTitle(SECTION_TEST));
        settingBean.setOpen(SettingUtil.getShowHttpDNSInfo());
        return settingBean;
    }

    private SettingBean createLeakItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName(getString(R.string.debug_leak));
        settingBean.setType(0);
        settingBean.setCacheKey(KEY_LEAK);
        settingBean.setGroupId(SECTION_TEST);
        settingBean.setGroupTitle(sectionTitle(SECTION_TEST));
        // Read as a boolean preference that defaults to false.
        settingBean.setOpen(SharedPrefsUtil.getBoolean(KEY_DEBUG, KEY_LEAK, false));
        return settingBean;
    }

    private SettingBean createLifecycleMonitorItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName("开启Activity生命周期耗时监控");
        settingBean.setType(0);
        settingBean.setCacheKey(KEY_LIFECYCLE_MONITOR);
        settingBean.setGroupId(SECTION_TEST);
        settingBean.setGroupTitle(sectionTitle(SECTION_TEST));
        settingBean.setOpen(KernelConfig.DebugConfig.lifecycleMonitorSwitch == 1);
        return settingBean;
    }

    private SettingBean createLocationInfoItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName(getString(R.string.debug_location_info));
        settingBean.setType(1);
        settingBean.setGroupId(SECTION_INFO_CHECK);
        settingBean.setGroupTitle(sectionTitle(SECTION_INFO_CHECK));
        return settingBean;
    }

    private SettingBean createLogcatItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName("开启Logcat");
        settingBean.setType(0);
        settingBean.setCacheKey(KEY_LOGCAT);
        settingBean.setGroupId(SECTION_TEST);
        settingBean.setGroupTitle(sectionTitle(SECTION_TEST));
        settingBean.setOpen(KernelConfig.DebugConfig.logcatSwitch == 1);
        return settingBean;
    }

    private SettingBean createLogToolItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName(getString(R.string.debug_log_tool));
        settingBean.setType(1);
        settingBean.setGroupId(SECTION_INFO_CHECK);
        settingBean.setGroupTitle(sectionTitle(SECTION_INFO_CHECK));
        return settingBean;
    }

    private SettingBean createLooperMonitorItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName("开启messageloop监控");
        settingBean.setType(0);
        settingBean.setCacheKey(KEY_LOOPER_MONITOR);
        settingBean.setGroupId(SECTION_TEST);
        settingBean.setGroupTitle(sectionTitle(SECTION_TEST));
        settingBean.setOpen(KernelConfig.DebugConfig.looperMonitorSwitch == 1);
        return settingBean;
    }

    private SettingBean createMiniProgramItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName("微信小程序环境");
        // Type 2 choice row with three options.
        settingBean.setType(2);
        settingBean.setCacheKey(KEY_MINI_PROGRAM);
        settingBean.setGroupId(SECTION_CROSS_PLATFORM);
        settingBean.setGroupTitle(sectionTitle(SECTION_CROSS_PLATFORM));
        List<String> options = new ArrayList<>();
        options.add("正式版");
        options.add("开发版");
        options.add("预览版");
        settingBean.setSpinnerArray(options);
        // Always preselects index 0, the first option, and does not read a stored choice when the
        // screen is built.
        settingBean.setDefaultPosition(0);
        return settingBean;
    }

    private SettingBean createMiniProgramPreviewItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName("分享体验版小程序");
        settingBean.setType(0);
        settingBean.setCacheKey(KEY_MINI_PROGRAM_PREVIEW);
        settingBean.setGroupId(SECTION_CROSS_PLATFORM);
        settingBean.setGroupTitle(sectionTitle(SECTION_CROSS_PLATFORM));
        settingBean.setOpen(KernelConfig.DebugConfig.miniProgramPreviewSwitch == 1);
        return settingBean;
    }

    private SettingBean createMoaItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName("MOA设置（环境切换）");
        settingBean.setType(2);
        settingBean.setCacheKey(KEY_MOA);
        settingBean.setGroupId(SECTION_TEST);
        settingBean.setGroupTitle(sectionTitle(SECTION_TEST));
        List<String> options = new ArrayList<>();
        options.add(getString(R.string.moa_close));
        options.add(getString(R.string.moa_open_setup));
        settingBean.setSpinnerArray(options);
        // Preselects the value loadDebugConfig read for KEY_MOA. It must be 0 or 1 to index the
        // two options; with nothing stored it is 0, the first option.
        settingBean.setDefaultPosition(KernelConfig.DebugConfig.moaSetting);
        return settingBean;
    }

    private SettingBean createMultiViewItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName("开启多路视频功能");
        settingBean.setType(0);
        settingBean.setCacheKey(KEY_AV_MULTI_VIEW);
        settingBean.setGroupId(SECTION_AUDIO_VIDEO);
        settingBean.setGroupTitle(sectionTitle(SECTION_AUDIO_VIDEO));
        settingBean.setOpen(SettingUtil.getShowMultiVideo());
        return settingBean;
    }

    private SettingBean createPaySandboxItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName("开启支付沙箱环境");
        settingBean.setType(0);
        settingBean.setCacheKey(KEY_PAY);
        settingBean.setGroupId(SECTION_TEST);
        settingBean.setGroupTitle(sectionTitle(SECTION_TEST));
        settingBean.setOpen(KernelConfig.DebugConfig.paySandboxSwitch == 1);
        return settingBean;
    }

    private SettingBean createPhoneNumberItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName("获取手机号");
        settingBean.setType(1);
        settingBean.setGroupId(SECTION_INFO_CHECK);
        settingBean.setGroupTitle(sectionTitle(SECTION_INFO_CHECK));
        return settingBean;
    }

    private SettingBean createSdDocumentItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName(getString(R.string.debug_sd_document));
        settingBean.setType(1);
        settingBean.setGroupId(SECTION_INFO_CHECK);
        settingBean.setGroupTitle(sectionTitle(SECTION_INFO_CHECK));
        return settingBean;
    }

    private SettingBean createSdkTipsItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName(getString(R.string.debug_opensdk_tips));
        settingBean.setType(0);
        settingBean.setCacheKey(KEY_SDK_TIPS);
        settingBean.setGroupId(SECTION_AUDIO_VIDEO);
        settingBean.setGroupTitle(sectionTitle(SECTION_AUDIO_VIDEO));
        // The starting state is read from TemporaryState.active rather than from preferences.
        settingBean.setOpen(TemporaryState.active);
        return settingBean;
    }

    private SettingBean createSngApmItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName(getString(R.string.debug_sng_apm));
        settingBean.setCacheKey(KEY_SNG_APM);
        settingBean.setType(0);
        settingBean.setGroupId(SECTION_TEST);
        settingBean.setGroupTitle(sectionTitle(SECTION_TEST));
        settingBean.setOpen(SharedPrefsUtil.getBoolean(KEY_DEBUG, KEY_SNG_APM, false));
        return settingBean;
    }

    private SettingBean createTabTestItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName("TAB测试环境");
        settingBean.setType(0);
        settingBean.setCacheKey(KEY_TAB);
        settingBean.setGroupId(SECTION_ABTEST);
        // The starting state comes from EduABTestUtil.isTestEnv().
        settingBean.setOpen(EduABTestUtil.isTestEnv());
        settingBean.setGroupTitle(sectionTitle(SECTION_ABTEST));
        return settingBean;
    }

    private SettingBean createTestAppIdItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName("开启切换直播测试环境");
        settingBean.setType(0);
        settingBean.setCacheKey(KEY_TEST_APPID);
        settingBean.setGroupId(SECTION_AUDIO_VIDEO);
        settingBean.setGroupTitle(sectionTitle(SECTION_AUDIO_VIDEO));
        // Read as a boolean preference that defaults to false.
        settingBean.setOpen(SharedPrefsUtil.getBoolean(KEY_DEBUG, KEY_TEST_APPID, false));
        return settingBean;
    }

    private SettingBean createTinyEnvItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName("Tiny环境切换");
        settingBean.setType(1);
        // This jump row reuses KEY_MOA, the same cacheKey as the MOA choice row. Code that tells
        // the two apart cannot use cacheKey alone; their types are 1 and 2.
        settingBean.setCacheKey(KEY_MOA);
        settingBean.setGroupId(SECTION_TEST);
        settingBean.setGroupTitle(sectionTitle(SECTION_TEST));
        return settingBean;
    }

    private SettingBean createTraceViewItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName("开启TraceView");
        settingBean.setType(0);
        settingBean.setCacheKey(KEY_TRACEVIEW);
        settingBean.setGroupId(SECTION_TEST);
        settingBean.setGroupTitle(sectionTitle(SECTION_TEST));
        settingBean.setOpen(KernelConfig.DebugConfig.traceViewSwitch == 1);
        return settingBean;
    }

    private SettingBean createUseTxSdkItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName(getString(R.string.debug_liveusetxsdk));
        settingBean.setType(0);
        settingBean.setCacheKey(KEY_USE_TXSDK);
        settingBean.setGroupId(SECTION_AUDIO_VIDEO);
        settingBean.setGroupTitle(sectionTitle(SECTION_AUDIO_VIDEO));
        settingBean.setOpen(KernelConfig.DebugConfig.useTxSdkSwitch == 1);
        return settingBean;
    }

    private SettingBean createVideoTimDebugItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName("开启音视频TIM调试环境");
        settingBean.setType(0);
        settingBean.setCacheKey(KEY_VIDEO);
        settingBean.setGroupId(SECTION_AUDIO_VIDEO);
        settingBean.setGroupTitle(sectionTitle(SECTION_AUDIO_VIDEO));
        // Read as a boolean preference that defaults to false.
        settingBean.setOpen(SharedPrefsUtil.getBoolean(KEY_DEBUG, KEY_VIDEO, false));
        return settingBean;
    }

    @NotNull
    private String sectionTitle(int sectionNumber) {
        // Starts with the test-section title and replaces it only on a matching section number.
        // SECTION_TEST and any unknown number both keep the test title. For example, 3 gives the
        // info-check title and 9 gives the test title.
        String title = getString(R.string.setting_section_test);
        if (sectionNumber == SECTION_AUDIO_VIDEO) {
            title = getString(R.string.setting_section_audio_video);
        } else if (sectionNumber == SECTION_CROSS_PLATFORM) {
            title = getString(R.string.setting_section_cross_platform);
        } else if (sectionNumber == SECTION_INFO_CHECK) {
            title = getString(R.string.setting_section_info_check);
        } else if (sectionNumber == SECTION_ABTEST) {
            title = getString(R.string.setting_section_cross_abtest);
        }
        return title;
    }

    public static void startDebugAppActivity(Context context) {
        Intent intent = new Intent(context, DebugAppActivityV2.class);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context, such as the application context,
        // start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void initData() {


        // Runs first so that the MOA and EduKit rows built below see the stored values.
        loadDebugConfig();
        // The order rows are added here is the display order. Each section's rows are added next
        // to each other, in this order: test, audio/video, info check, cross-platform, ABTest.
        settingBeans.add(createMoaItem());
        settingBeans.add(createTinyEnvItem());
        settingBeans.add(createAddHelperItem());


        //1测试调试部分

        //1.1 性能监测及日志相关
        settingBeans.add(createPaySandboxItem());


        settingBeans.add(createLogcatItem());
        settingBeans.add(createTraceViewItem());
        settingBeans.add(createLifecycleMonitorItem());
        settingBeans.add(createLooperMonitorItem());
        settingBeans.add(createHierarchyViewerItem());
        settingBeans.add(createLeakItem());
        settingBeans.add(createSngApmItem());

        settingBeans.add(createFpsItem());


        //1.3 其它
        settingBeans.add(createBeaconReportItem());

        settingBeans.add(createHttpDnsItem());

        settingBeans.add(createFlutterNohostItem());

        //2 音视频相关
        //2.1 直播环境
        settingBeans.add(createTestAppIdItem());
        settingBeans.add(createVideoTimDebugItem());

        //2.2 音视频相关
        settingBeans.add(createUseTxSdkItem());
        settingBeans.add(createSdkTipsItem());
        settingBeans.add(createAvQualityItem());
        settingBeans.add(createMultiViewItem());
        settingBeans.add(createVodDebugInfoItem());
        //3 信息查看相关

        settingBeans.add(createPhoneNumberItem());

        settingBeans.add(createAppInfoItem());

        settingBeans.add(createDirectJumpItem());

        settingBeans.add(createSdDocumentItem());

        settingBeans.add(createLogToolItem());

        settingBeans.add(createLocationInfoItem());

        settingBeans.add(createCscItem());

        settingBeans.add(createBigCardTestItem());


        //4 跨端相关
        settingBeans.add(createEduKitItem());
        settingBeans.add(createMiniProgramItem());
        settingBeans.add(createMiniProgramPreviewItem());


        //5 ABTest
        settingBeans.add(createTabTestItem());
        settingBeans.add(createAbTestListItem());

        // Called only after every row has been added.
        adapter.setData(settingBeans);

        // Builds one NameBean per row at the same index, so nameBeans ends up the same size as
        // settingBeans. For example, index 0, the MOA row, gets the test-section title.
        for (int i = 0; i < settingBeans.size(); i++) {
            NameBean nameBean = new NameBean();
            nameBean.setName(settingBeans.get(i).getGroupTitle());
            nameBeans.add(nameBean);
        }

        recyclerView.setHasFixedSize(true);

        // The provider uses the row's group title both as its heading text and as its group id, so
        // rows are grouped by title rather than by the numeric groupId. A null title gives "" as
        // text and "-1" as id.
        recyclerView.addItemDecoration(new SectionDecoration(nameBeans, this, new SectionDecoration.GroupProvider() {
            @Override
            public String getGroupFirstLine(int position) {
                return nameBeans.get(position).getName() != null ? nameBeans.get(position).getName() : "";
            }

            @Override
            public String getGroupId(int position) {
                return nameBeans.get(position).getName() != null ? nameBeans.get(position).getName() : "-1";
            }
        }));
    }

    /**
     * Declared after initData but called from it in the audio/video block. The starting state
     * comes from VodDebugInfo.
     */
    private SettingBean createVodDebugInfoItem() {
        SettingBean settingBean = new SettingBean();
        settingBean.setName("下载/播放 回放/录播 显示视频类型");
        settingBean.setType(0);
        settingBean.setCacheKey(KEY_SHOW_VOD_DEBUG_INFO);
        settingBean.setGroupId(SECTION_AUDIO_VIDEO);
        settingBean.setGroupTitle(sectionTitle(SECTION_AUDIO_VIDEO));
        settingBean.setOpen(VodDebugInfo.getShowVodDebugInfo());
        return settingBean;
    }

    /**
     * Callback that receives the new on/off state of a switch row.
     */
    interface OnSwitchChangeListener {
        void onChange(boolean isOpen);
    }
}
