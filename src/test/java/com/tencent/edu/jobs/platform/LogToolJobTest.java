package com.tencent.edu.jobs.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.edu.R;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.module.setting.LogToolActivity;
import com.tencent.pblogmanager.PbLogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
