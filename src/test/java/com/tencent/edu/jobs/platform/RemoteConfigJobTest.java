package com.tencent.edu.jobs.platform;

import static org.junit.Assert.assertEquals;

import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.pbcsccheckupdate.PbCSCCheckUpdate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Remote config (CSC) - the app asks for newer config versions and serves what the server sent, to Dart too. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigJobTest {

    @Test
    public void checkUpdateStoresServerConfigAndAnswersQueries() throws Exception {
        JobSupport.agree();
        FakeCs cs = FakeCs.install().answer("CSCCheckUpdate", request -> {
            PbCSCCheckUpdate.CSCCheckUpdateRsp rsp = new PbCSCCheckUpdate.CSCCheckUpdateRsp();
            PbCSCCheckUpdate.CSCItem item = new PbCSCCheckUpdate.CSCItem();
            item.string_csc_id.set("misc");
            item.uint32_csc_version.set(5);
            item.csc_content_type.set(2); // inline content
            item.string_csc_content.set("{\"csc\":{\"enable_recommand_user\":\"1\",\"tip\":\"hello\"}}");
            item.string_md5.set("-");
            rsp.rpt_msg_check_result.add(item);
            return rsp.toByteArray();
        });

        CSCMgr.getInstance().checkUpdate("misc");
        JobSupport.idle(100);
        PbCSCCheckUpdate.CSCCheckUpdateReq sent = cs.lastPb("CSCCheckUpdate", new PbCSCCheckUpdate.CSCCheckUpdateReq());
        assertEquals("misc", sent.rpt_msg_check_info.get(0).string_csc_id.get());

        // the answer is parsed and stored on the file thread
        JobSupport.until(50, 10, 100, () -> CSCMgr.getInstance().queryInt("misc", "enable_recommand_user") == 1);
        assertEquals(1, CSCMgr.getInstance().queryInt("misc", "enable_recommand_user"));
        assertEquals("hello", CSCMgr.getInstance().queryString("misc", "tip"));
        assertEquals(5, CSCMgr.getInstance().queryVersion("misc"));
        // Dart reads the same config through the CSC plugin
        assertEquals("hello", FlutterBridgeJobTest.callNative("CSC", "queryInfo", FlutterBridgeJobTest.mapOf("cscId", "misc", "key", "tip")).value);
    }

    @Test
    public void contentWithoutConfigKeepsTheStoredConfig() throws Exception {
        JobSupport.agree();
        int[] version = {7};
        FakeCs.install().answer("CSCCheckUpdate", request -> {
            PbCSCCheckUpdate.CSCCheckUpdateRsp rsp = new PbCSCCheckUpdate.CSCCheckUpdateRsp();
            PbCSCCheckUpdate.CSCItem item = new PbCSCCheckUpdate.CSCItem();
            item.string_csc_id.set("misc");
            item.uint32_csc_version.set(version[0]);
            item.csc_content_type.set(2); // inline content
            item.string_csc_content.set(version[0] == 7 ? "{\"csc\":{\"tip\":\"hello\"}}" : "{\"tip\":\"bye\"}");
            item.string_md5.set("-");
            rsp.rpt_msg_check_result.add(item);
            return rsp.toByteArray();
        });
        CSCMgr.getInstance().checkUpdate("misc");
        JobSupport.until(50, 10, 100, () -> CSCMgr.getInstance().queryVersion("misc") == 7);
        assertEquals("hello", CSCMgr.getInstance().queryString("misc", "tip"));

        // the next answer's content lacks the "csc" object: the config already stored stays in use
        version[0] = 8;
        CSCMgr.getInstance().checkUpdate("misc");
        JobSupport.until(20, 10, 100, () -> CSCMgr.getInstance().queryVersion("misc") == 8);
        assertEquals(7, CSCMgr.getInstance().queryVersion("misc"));
        assertEquals("hello", CSCMgr.getInstance().queryString("misc", "tip"));
    }
}
