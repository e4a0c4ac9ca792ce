package com.tencent.edu.jobs.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.edu.R;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.module.setting.LogToolActivity;
import com.tencent.pblogmanager.PbLogManager;
import com.tencent.qcloud.logutils.LogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** The log tool looks up a user's uploaded logs (CS GetLogList) and lists them. */
@RunWith(RobolectricTestRunner.class)
public class LogToolJobTest {

    @Test
    public void lookupListsTheUsersUploadedLogs() throws Exception {
        JobSupport.agree();
        FakeCs cs = FakeCs.install().answer("GetLogList", request -> {
            PbLogManager.GetLogListRsp rsp = new PbLogManager.GetLogListRsp();
            for (String name : new String[]{"tiny_20261214.zip", "wns_20261214.zip"}) {
                PbLogManager.LogInfo info = new PbLogManager.LogInfo();
                info.file_name.set(name);
                info.file_url.set("https://cos.example/edu/android/1234/" + name);
                info.file_size.set(2048);
                rsp.rpt_log.add(info);
            }
            return rsp.toByteArray();
        });
        Activity tool = Robolectric.buildActivity(LogToolActivity.class).setup().get();

        ((EditText) tool.findViewById(R.id.uin_edt)).setText("1234");
        tool.findViewById(R.id.lookup_btn).performClick();
        JobSupport.idle(200);

        assertNotNull(cs.last("GetLogList"));
        PbLogManager.GetLogListReq req = cs.lastPb("GetLogList", new PbLogManager.GetLogListReq());
        assertEquals("1234", req.uin.get());
        ListView list = tool.findViewById(R.id.lv_log);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertNotNull(JobSupport.withText(row, "wns_20261214.zip"));
    }

    /** Tapping a row of the log files page shares that file through the app's file provider, so the receiving app can read it. */
    @Test
    public void tappedLogFileIsSharedReadably() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        assertTrue(new File(dir, "a.log").createNewFile());
        Intent start = new Intent().putExtra("FILE_PARENT_PATH", dir.getPath())
                .putStringArrayListExtra("FILE_NAME", new ArrayList<>(Collections.singletonList("a.log")));
        Activity page = Robolectric.buildActivity(LogActivity.class, start).setup().get();
        JobSupport.idle(100);
        ListView list = page.findViewById(com.tencent.qcloud.logutils.R.id.item_list);
        JobSupport.withText(list.getAdapter().getView(0, null, list), "a.log").performClick();

        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(uri.toString(), "content", uri.getScheme());
        assertEquals("com.tencent.edu.fileprovider", uri.getAuthority()); // the app's provider, which grants reads
    }
}
