package com.tencent.edu.jobs.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.edu.protocol.ICSRequest;
import com.tencent.pbrealtimereport.PbRealTimeReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A monitor point reported in real time goes out as the CS command "Report". */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobTest {

    @Test
    public void monitorReportIsSentAsReportCommand() throws Exception {
        JobSupport.agree();
        FakeCs cs = FakeCs.install().answer("Report", request -> new byte[0]);

        RealTimeReport.jmReport(2782881, "EnterRoom", "live", 12, null);
        JobSupport.idle(200);

        ICSRequest sent = cs.last("Report");
        assertNotNull(sent);
        PbRealTimeReport.ReportReq req = new PbRealTimeReport.ReportReq();
        req.mergeFrom(sent.getByteData());
        assertEquals(2782881, (int) req.rpt_uint32_monitor_id.get(0));
        PbRealTimeReport.ReportReq.JMReport jm = req.rpt_msg_jmreport.get(0);
        assertEquals("EnterRoom", jm.string_cmd.get());
        assertEquals("live", jm.string_module.get());
        assertEquals(12, jm.uint32_retcode.get());
        assertEquals("", jm.string_error_msg.get());
    }
}
