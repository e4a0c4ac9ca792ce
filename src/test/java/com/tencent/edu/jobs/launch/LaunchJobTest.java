package com.tencent.edu.jobs.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.view.View;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.flutter.route.EduFlutterActivity;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.config.ShiplyServerConfig;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.module.SplashActivity;
import com.tencent.edu.module.course.flutter.FCourseDetailActivity;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.login.fourteenauthorization.UnderFourteenDialog;
import com.tencent.edu.module.login.protocol.ProtocolMgr;
import com.tencent.edu.module.webinfopages.CommonWebViewActivity;
import com.tencent.mobileqq.utils.SharePreferenceUtils;

import java.lang.reflect.Field;
import java.security.Permission;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The process start, the first-run privacy agreement (with the under-14 consent), the launch through
 * the splash screen to the home screen (cold, warm, brought to front, from a push link) and the route table. The
 * report SDK's device-id class loads a native library that is not here: instrumenting its package makes that load a
 * no-op, as for the framework.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // one process: a_ must run before anything starts the deferred init
public class LaunchJobTest {

    static SplashActivity launch(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        JobSupport.idle(3000);
        return splash;
    }

    static Dialog showing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) return d;
        }
        return null;
    }

    /** Taps the highlighted phrase of a text view, as a finger on the link would. */
    static void tapLink(TextView view) {
        Spanned text = (Spanned) view.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
    }

    @After
    public void forgetDialog() throws Exception {
        // each test stands for a new process: the agreement dialog is kept in a static field
        Field f = ProtocolMgr.class.getDeclaredField("licenseDialog");
        f.setAccessible(true);
        f.set(null, null);
        // the download library takes its singleton once a process
        Field ok = com.liulishuo.okdownload.OkDownload.class.getDeclaredField("singleton");
        ok.setAccessible(true);
        ok.set(null, null);
    }

    /** Before consent only the base kernels run; declining the under-14 policy declines all and exits. */
    @Test
    public void a_firstRunDeclineUnderFourteenExits() throws Exception {
        assertNotNull(AppRunTime.getInstance().getApplicationProxy().getKernelSetup());
        SplashActivity splash = launch(new Intent(Intent.ACTION_MAIN));
        assertNull("no deferred init before consent", ShiplyServerConfig.Companion.getInstance().getDelivery());

        Dialog license = showing();
        tapLink(license.findViewById(R.id.id_not_yet));
        Dialog under14 = showing();
        assertTrue(under14 instanceof UnderFourteenDialog);
        assertTrue(JobSupport.texts(under14.getWindow().getDecorView()).contains(splash.getString(R.string.under_fourteen_content)));
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            under14.findViewById(R.id.button_cancel).performClick();
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        assertTrue(splash.isFinishing());
        assertFalse(ProtocolMgr.hasUserAgreeProtocols());
    }

    /** Agreeing (the under-14 consent first) stores the consent and runs the deferred kernel init. */
    @Test
    public void b_agreeRunsDeferredInit() {
        launch(new Intent(Intent.ACTION_MAIN));
        tapLink(showing().findViewById(R.id.id_not_yet));
        showing().findViewById(R.id.button_agree).performClick(); // under-14 policy
        Dialog license = showing();
        assertEquals(View.GONE, license.findViewById(R.id.id_not_yet).getVisibility());
        license.findViewById(R.id.button_agree).performClick();
        JobSupport.idle(1000);

        assertTrue(ProtocolMgr.hasUserAgreeProtocols());
        assertEquals("true", SharePreferenceUtils.get(RuntimeEnvironment.getApplication(), "KEY_HAS_AGREE_CHILD_PRIVACY"));
        assertNotNull("deferred init ran", ShiplyServerConfig.Companion.getInstance().getDelivery());
        assertTrue(AppRunTime.getInstance().getApplicationProxy().getKernelSetup().isInitOK());
    }

    /** A returning user's cold start runs the flows to the home page; then warm and brought-to-front starts. */
    @Test
    public void c_coldWarmAndBroughtToFrontStarts() {
        // a new process of a user who agreed before and stays signed in
        SharePreferenceUtils.set(RuntimeEnvironment.getApplication(), "KEY_PRIVACY_LICENSE", "true");
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().startupInitKernelsAfterUserAgreeProtocols();
        LoginStatus.setOriginLoginType(LoginStatus.LoginType.SSO);
        LoginStatus.setAssetLoginType(LoginStatus.LoginType.SSO);
        LoginStatus.write("accountmgr_login_account_id", "10001");
        JobSupport.FakeCs cs = JobSupport.FakeCs.install().answer("UserIsShowInterestNew", req -> new byte[0]);

        SplashActivity cold = launch(new Intent(Intent.ACTION_MAIN));
        // The intro video could not play here (no player engine), so it is not recorded and the ad step ran
        assertFalse(SharedPrefsUtil.getBoolean("edu_normal_data", "has_show_splash_video", false));
        assertNotNull(cold.findViewById(R.id.tv_splash_ams_jumpover));
        assertNotNull(cs.last("UserIsShowInterestNew"));
        assertEquals(NewHomePageActivity.class.getName(), JobSupport.nextStarted().getComponent().getClassName());
        assertTrue(cold.isFinishing());
        assertTrue(AppRunTime.getInstance().getApplicationProxy().getKernelSetup().isInitOK());

        SplashActivity warm = launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(NewHomePageActivity.class.getName(), JobSupport.nextStarted().getComponent().getClassName());
        assertTrue(warm.isFinishing());

        // A push deep link carries its target page as data={"schema": ...}
        String schema = "tencentedu://openpage/flutter?route=course_detail&courseid=7";
        SplashActivity pushed = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("tencentedu://openpage/homepage?data={\"schema\":\"" + schema + "\"}")));
        Intent page = JobSupport.nextStarted();
        assertEquals(EduFlutterActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("course_detail", page.getStringExtra("route"));
        assertEquals("7", page.getStringExtra("courseid"));
        assertEquals("isFromPush", page.getStringExtra("from_push"));
        assertTrue(pushed.isFinishing());

        Activity front = launch(new Intent(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        assertTrue(front.isFinishing());
        assertNull(JobSupport.nextStarted());
    }

    /** The route table and its native/Flutter choice (Flutter course detail unless degraded), extras from the query, and routes that open nothing. */
    @Test
    public void d_routes() {
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().startupInitKernelsAfterUserAgreeProtocols();
        Activity current = JobSupport.currentHost();

        assertTrue(LocalUri.jumpToEduUri("tencentedu://openpage/coursedetail?courseid=5&termid=6"));
        Intent detail = JobSupport.nextStarted();
        assertEquals(FCourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("courseid"));
        assertEquals("6", detail.getStringExtra("termid"));

        // once the home page has set up the config, a web route opens its page
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().homePageDelayInitKernels();
        assertTrue(LocalUri.jumpToEduUri("tencentedu://openpage/webview?url=" + Uri.encode("https://m.edu.example/a.html")));
        assertEquals(CommonWebViewActivity.class.getName(), JobSupport.nextStarted().getComponent().getClassName());

        // a startactivity link opens an activity the manifest exports, and no other
        assertTrue(LocalUri.jumpToEduUri("tencentedu://startactivity/" + SplashActivity.class.getName()));
        assertEquals(SplashActivity.class.getName(), JobSupport.nextStarted().getComponent().getClassName());

        assertFalse(LocalUri.jumpToEduUri("tencentedu://openpage/nosuchpage"));
        assertFalse(LocalUri.jumpToEduUri("ftp://files.example/a"));
        assertFalse(LocalUri.jumpToEduUri("tencentedu://startactivity/com.tencent.edu.module.setting.SettingEnvActivity"));
        assertNull(JobSupport.nextStarted());
    }

    /** A link passed on through the home page (as a sign-in does with its jump_uri) opens its page with all its parameters. */
    @Test
    public void e_linkThroughHomeKeepsItsParameters() {
        JobSupport.started();
        JobSupport.currentHost();
        NewHomePageActivity.startWithUri("tencentedu://openpage/coursedetail?courseid=5&termid=6");
        Intent home = JobSupport.nextStarted();
        assertEquals("tencentedu://openpage/coursedetail?courseid=5&termid=6", home.getStringExtra(NewHomePageActivity.jumpUriKey));

        Robolectric.buildActivity(NewHomePageActivity.class, home).setup();
        JobSupport.idle(1000);
        Intent detail = JobSupport.nextStarted();
        while (detail != null && !FCourseDetailActivity.class.getName().equals(detail.getComponent().getClassName())) {
            detail = JobSupport.nextStarted();
        }
        assertNotNull(detail);
        assertEquals("5", detail.getStringExtra("courseid"));
        assertEquals("6", detail.getStringExtra("termid"));
    }
}
