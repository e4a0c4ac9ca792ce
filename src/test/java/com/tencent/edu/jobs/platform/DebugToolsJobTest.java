package com.tencent.edu.jobs.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.tencent.edu.R;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.kernel.protocol.AndroidDebugAndDevelopHelper;
import com.tencent.edu.kernel.protocol.AndroidToWindowsTransfer;
import com.tencent.edu.module.setting.DebugAppActivity;
import com.tencent.edu.module.setting.Jump2DetailPageActivity;
import com.tencent.edu.module.setting.SettingEnvActivity;
import com.tencent.edu.module.setting.SystemSettingActivity;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

/** Route debugapp opens the debug screen, which lists its tools; the jump tool opens a typed address in the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class DebugToolsJobTest {

    @Test
    public void debugScreenOpensJumpToolWhichOpensTypedUrl() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // a developer's settings page shows the debug row
        EduFramework.setDeveloperDebugging(true);
        Activity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        JobSupport.idle(100);
        assertTrue("the settings' debug row shows", settings.findViewById(R.id.debug_app).getHeight() > 0);
        JobSupport.currentHost();
        assertTrue(LocalUri.jumpToEduUri("tencentedu://openpage/debugapp"));
        Intent debug = shadowOf(app).getNextStartedActivity();
        assertEquals(DebugAppActivity.class.getName(), debug.getComponent().getClassName());
        Activity menu = Robolectric.buildActivity(DebugAppActivity.class, debug).setup().get();

        // the environment tool (no menu row starts it): a press of over 3 s (wall clock) on its bar's title shows the account field
        SettingEnvActivity.start(menu);
        Intent envIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingEnvActivity.class.getName(), envIntent.getComponent().getClassName());
        Activity env = Robolectric.buildActivity(SettingEnvActivity.class, envIntent).setup().get();
        android.view.View title = JobSupport.withText(env.getWindow().getDecorView(), env.getString(R.string.select_debug_env));
        int[] at = new int[2];
        title.getLocationInWindow(at);
        for (long ms : new long[] {300, 3500}) {
            long t = SystemClock.uptimeMillis();
            env.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + title.getWidth() / 2f, at[1] + 20, 0));
            Thread.sleep(ms);
            env.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, at[0] + title.getWidth() / 2f, at[1] + 20, 0));
            assertEquals("account field after a " + ms + " ms press", ms > 3000, env.findViewById(R.id.edit_account).isShown());
        }
        String hint = ((EditText) env.findViewById(R.id.edit_account)).getHint().toString();
        assertTrue(hint, hint.contains("user ID") && hint.contains("number")); // read as test_user_id, a Long

        android.view.View item = JobSupport.withText(menu.getWindow().getDecorView(), menu.getString(R.string.debug_jump2detailpage));
        assertNotNull("the debug menu lists the jump tool", item);
        while (!item.hasOnClickListeners()) item = (android.view.View) item.getParent(); // the row takes the tap
        item.performClick();
        Intent tool = shadowOf(app).getNextStartedActivity();
        assertEquals(Jump2DetailPageActivity.class.getName(), tool.getComponent().getClassName());

        Activity jump = Robolectric.buildActivity(Jump2DetailPageActivity.class, tool).setup().get();
        ((EditText) jump.findViewById(R.id.url_edittext)).setText("https://m.edu.example/t.html");
        JobSupport.withText(jump.getWindow().getDecorView(), jump.getString(R.string.debug_jump_url)).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebOpenUrlActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.edu.example/t.html", web.getStringExtra(WebOpenUrlActivity.URL_KEY));
    }

    /** With the PC console connected and a cmd mapped to its virtual server, the app's send of that cmd reaches the PC as a request. */
    @Test
    public void mappedCmdIsSentToPcConsole() throws Exception {
        KernelConfig.DebugConfig.debugSwitch = 1;
        AndroidDebugAndDevelopHelper.setInAppProgress();
        AndroidDebugAndDevelopHelper.OnRevcPB("Ping", 0, null, "cb", 0); // the first call starts the PC server
        Socket pc = null; // this process's console: 9966, or 10066 where another process holds 9966
        for (int port : new int[] {9966, 10066}) {
            for (int i = 0; pc == null && i < 50; i++) {
                try {
                    pc = new Socket("127.0.0.1", port);
                } catch (IOException e) {
                    Thread.sleep(100);
                }
            }
            if (pc == null) continue;
            send(pc, "author hello from android debug helper");
            if (JobSupport.until(AndroidToWindowsTransfer::isConnectedTOPC)) break;
            pc.close();
            pc = null;
        }
        assertNotNull("the app's console port", pc);
        pc.setSoTimeout(5000);
        DataInputStream in = new DataInputStream(pc.getInputStream());
        send(pc, "rsp_map Ping x.Rsp");
        send(pc, "map Ping");
        StringBuilder seen = new StringBuilder();
        assertTrue(JobSupport.until(() -> {
            try {
                while (in.available() > 0) seen.append(frame(in)).append('\n');
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            return seen.indexOf("cmd count:1") >= 0; // the map command is taken
        }));
        assertTrue(AndroidDebugAndDevelopHelper.OnSendPB("Ping", 0, "hi", new byte[] {7}, "cb"));
        String sent;
        do sent = frame(in); while (!sent.startsWith("req "));
        assertEquals("req Ping \u0007", sent);
        pc.close();
    }

    /** One frame to the app: a little-endian length, then the bytes. */
    private static void send(Socket pc, String cmd) throws IOException {
        byte[] b = cmd.getBytes("UTF-8");
        pc.getOutputStream().write(new byte[] {(byte) b.length, 0, 0, 0});
        pc.getOutputStream().write(b);
    }

    /** One frame from the app: a little-endian length, then the bytes. */
    private static String frame(DataInputStream in) throws IOException {
        byte[] b = new byte[Integer.reverseBytes(in.readInt())];
        in.readFully(b);
        return new String(b, "ISO-8859-1");
    }
}
