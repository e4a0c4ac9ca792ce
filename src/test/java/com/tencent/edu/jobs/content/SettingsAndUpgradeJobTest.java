package com.tencent.edu.jobs.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sun.net.httpserver.HttpServer;
import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.mgr.AppUpdateMgr;
import com.tencent.edu.module.update.CustomUpgradeRequestCallBack;
import com.tencent.edu.module.update.UpgradeMgr;
import com.tencent.edu.module.update.UpdatePromptMgr;
import com.tencent.edu.module.setting.AboutAppActivity;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.setting.SystemSettingActivity;
import com.tencent.pbcheckupdate.pbCheckUpdate;
import com.tencent.upgrade.bean.UpgradeStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** App settings, and upgrading the app from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndUpgradeJobTest {

    private static Activity openSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemSettingActivity.class);
        Activity a = Robolectric.buildActivity(SystemSettingActivity.class, intent).setup().get();
        JobSupport.idle(100);
        return a;
    }

    /** Route systemsetting opens the settings; the background-play switch saves the setting; the about item opens the about page. */
    @Test
    public void settingsToggleAndAbout() {
        JobSupport.currentHost();
        assertTrue(LocalUri.jumpToEduUri("tencentedu://openpage/systemsetting"));
        Activity a = Robolectric.buildActivity(SystemSettingActivity.class, JobSupport.nextStarted()).setup().get();
        JobSupport.idle(100);
        android.view.View about = a.findViewById(R.id.about_app);
        int[] at = new int[2];
        about.getLocationInWindow(at);
        assertTrue("a later settings row shows below the title bar", about.getHeight() > 0
                && at[1] >= ((com.tencent.edu.commonview.activity.EduCompatActivity) a).getHomeTitleBarHeight());
        a.findViewById(R.id.offline_select_dev).performClick();
        Dialog storage = ShadowDialog.getLatestDialog();
        JobSupport.idle(100);
        android.view.View title = storage.findViewById(R.id.selector_title);
        int[] titleAt = new int[2], choicesAt = new int[2];
        title.getLocationInWindow(titleAt);
        storage.findViewById(R.id.selector_content).getLocationInWindow(choicesAt);
        assertTrue("the storage chooser lists its choices under its title", choicesAt[1] >= titleAt[1] + title.getHeight());
        storage.dismiss();
        ToggleButton bg = a.findViewById(R.id.allow_background_play).findViewById(R.id.setting_enable_switch);
        boolean before = SettingUtil.isAllowBackgroundPlay();
        bg.performClick();
        assertEquals(!before, SettingUtil.isAllowBackgroundPlay());

        a.findViewById(R.id.about_app).performClick();
        JobSupport.idle(100);
        Intent next = JobSupport.nextStarted();
        assertNotNull("about page not started", next);
        assertEquals(AboutAppActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A signed-in user who cancels the logout question and goes back leaves the settings without a jump to the homepage. */
    @Test
    public void cancelledLogoutBackDoesNotGoHome() {
        JobSupport.agree();
        JobSupport.login("10001");
        Activity a = openSettings();
        while (JobSupport.nextStarted() != null) { }
        a.findViewById(R.id.exit_login).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        TextView cancel = ask.findViewById(R.id.dialog_left_btn);
        assertEquals(a.getString(R.string.cancel), cancel.getText().toString());
        cancel.performClick();
        JobSupport.idle(100);
        a.findViewById(R.id.action_back).performClick();
        JobSupport.idle(100);
        assertTrue(a.isFinishing());
        assertNull("the homepage opened although the user stayed signed in", JobSupport.nextStarted());
    }

    /** The upgrade item asks the server (CheckUpdate) and prompts with the release notes. */
    @Test
    public void upgradeItemPromptsWithReleaseNotes() throws Exception {
        Activity a = openSettings();
        JobSupport.FakeCs cs = JobSupport.FakeCs.install().answer("CheckUpdate", req -> {
            pbCheckUpdate.CheckUpdateRsp rsp = new pbCheckUpdate.CheckUpdateRsp();
            rsp.uint32_type.set(1);
            rsp.string_what_is_new.set("faster lessons");
            rsp.string_android_url.set("http://127.0.0.1/app.apk");
            rsp.string_md5.set("00");
            return rsp.toByteArray();
        });
        a.findViewById(R.id.upgrade_app).performClick();
        assertNotNull("CheckUpdate not sent", cs.last("CheckUpdate"));
        assertTrue("no upgrade prompt", JobSupport.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.text) != null));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("faster lessons", ((TextView) d.findViewById(R.id.text)).getText().toString());
        // the badge on the item shows once the server offers an update
        assertEquals(android.view.View.VISIBLE,
                a.findViewById(R.id.upgrade_app).findViewById(R.id.setting_about_new_version_icon).getVisibility());
    }

    /** The upgrade SDK's automatic check: a forced update's dialog shows the notes across the card and offers exit beside update. */
    @Test
    public void forcedUpgradeDialogShowsNotesAndExit() {
        Activity a = openSettings();
        UpgradeMgr.Companion.getInstance().initUpgradeSDK(a);
        UpgradeStrategy strategy = new UpgradeStrategy();
        strategy.setTacticsId("forced-2");
        strategy.setPopTimes(1);
        strategy.getClientInfo().setTitle("2.0");
        strategy.getClientInfo().setDescription("faster lessons");
        strategy.getExtra().put("force_update", "1");
        new CustomUpgradeRequestCallBack().onReceiveStrategy(strategy);
        JobSupport.idle(100);
        android.view.View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue("notes across the card, exit beside update", JobSupport.withText(card, "faster lessons").getWidth()
                == JobSupport.withText(card, "2.0").getWidth() && JobSupport.withText(card, a.getString(R.string.exit)) != null);
    }

    private static byte[] updateAnswer(int type) {
        pbCheckUpdate.CheckUpdateRsp rsp = new pbCheckUpdate.CheckUpdateRsp();
        rsp.uint32_type.set(type);
        rsp.string_what_is_new.set("notes");
        return rsp.toByteArray();
    }

    /** The upgrade check's branches: a manual check when up to date says so; an automatic check of a forced update offers only exit. */
    @Test
    public void upgradeUpToDateAndForced() throws Exception {
        Activity a = openSettings();
        JobSupport.FakeCs.install().answer("CheckUpdate", req -> updateAnswer(0));
        a.findViewById(R.id.upgrade_app).performClick();
        JobSupport.idle(100);
        Dialog upToDate = ShadowDialog.getLatestDialog();
        assertNotNull("no up-to-date dialog", upToDate);
        assertEquals(a.getString(R.string.always_newwest),
                ((TextView) upToDate.findViewById(R.id.dialog_msg_text)).getText().toString());
        upToDate.dismiss();

        JobSupport.FakeCs.install().answer("CheckUpdate", req -> updateAnswer(2));
        AppUpdateMgr.getInstance().start();
        UpdatePromptMgr.getInstance().checkVersion(false);
        JobSupport.idle(100);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertTrue(forced.isShowing());
        assertEquals(a.getString(R.string.exit), ((TextView) forced.findViewById(R.id.dialog_left_btn)).getText().toString());
    }

    /** A package the server sends without a length (chunked) ends as a finished download, not a failed one. */
    @Test
    public void chunkedUpgradeDownloadSucceeds() throws Exception {
        List<String> ends = new ArrayList<>();
        EventObserver end = new EventObserver(null) {
            @Override
            public void onEvent(String key, Object msg) {
                ends.add(key);
            }
        };
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", ex -> {
            ex.sendResponseHeaders(200, 0);
            try (OutputStream os = ex.getResponseBody()) { os.write("package".getBytes()); }
        });
        server.start();
        try {
            Activity a = openSettings();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
            JobSupport.FakeCs.install().answer("CheckUpdate", req -> {
                pbCheckUpdate.CheckUpdateRsp rsp = new pbCheckUpdate.CheckUpdateRsp();
                rsp.uint32_type.set(1);
                rsp.string_what_is_new.set("notes");
                rsp.string_android_url.set(url);
                return rsp.toByteArray();
            });
            EventMgr.getInstance().addEventObserver("ev_update_download_suc", end);
            EventMgr.getInstance().addEventObserver("ev_update_fail", end);
            AppUpdateMgr.getInstance().start();
            a.findViewById(R.id.upgrade_app).performClick();
            assertTrue("no upgrade prompt", JobSupport.until(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.text) != null));
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
            assertTrue("download did not end", JobSupport.until(() -> !ends.isEmpty()));
            assertEquals("ev_update_download_suc", ends.get(0));
        } finally {
            server.stop(0);
            EventMgr.getInstance().delEventObserver("ev_update_download_suc", end);
            EventMgr.getInstance().delEventObserver("ev_update_fail", end);
        }
    }
}
