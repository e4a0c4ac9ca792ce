package com.tencent.edu.jobs.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.certificate.CertificateDetailView;
import com.tencent.edu.module.certificate.CertificateRequester;
import com.tencent.edu.module.course.task.top.CourseTaskTopView;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.pbcertificate.PbCertificate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The course task page asks for the course's certificate status (GetCertStatusByCourse) and shows the
 * certificate banner, whose button opens the certificate web page.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateJobTest {

    @Test
    public void certificateBanner() throws Exception {
        FakeCs cs = FakeCs.install().answer("GetCertStatusByCourse", req -> {
            PbCertificate.GetCertStatusByCourseRsp rsp = new PbCertificate.GetCertStatusByCourseRsp();
            rsp.is_cert_course.set(1);
            rsp.status.set(2); // may apply
            rsp.proj_id.set(12);
            rsp.phase_num.set(3);
            return rsp.toByteArray();
        });
        Activity taskPage = Robolectric.buildActivity(EduCompatActivity.class).setup().get(); // a BaseActivity, as the course task page
        AppRunTime.getInstance().setCurrentActivity(taskPage);
        CourseTaskTopView top = new CourseTaskTopView(taskPage);
        taskPage.setContentView(top);
        // No banner until a status comes (so none when the request fails): it is inflated from its stub.
        assertNull(top.findViewById(R.id.layout_certificate));
        CertificateDetailView banner = new CertificateDetailView(top);
        // As CourseTaskPresenter.fetchCertificate and CourseTaskTopView.setCertificateView join them.
        new CertificateRequester().request(100, 1, 200L, new CertificateRequester.OnResponseListener() {
            @Override public void onSuccess(boolean isCert, int status, int valid, int projId, int phaseId) {
                banner.updateDisplay(isCert, status, valid * 1000L, projId, phaseId);
            }
            @Override public void onError(int code, String msg) {
                banner.updateDisplay(false, 0, 0, 0, 0);
            }
        });
        JobSupport.idle(200);

        PbCertificate.GetCertStatusByCourseReq sent = cs.lastPb("GetCertStatusByCourse", new PbCertificate.GetCertStatusByCourseReq());
        assertEquals("100/1/200", sent.course_id.get() + "/" + sent.course_id_type.get() + "/" + sent.term_id.get());
        assertTrue(banner.isDisplay());
        TextView button = top.findViewById(R.id.btn_certificate_detail);
        assertEquals(taskPage.getString(R.string.cert_btn_apply), button.getText().toString());
        JobSupport.assertReads(button, top.getChildAt(0)); // on the top band
        button.performClick();
        Intent open = shadowOf(taskPage).getNextStartedActivity();
        assertEquals(WebOpenUrlActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra(WebOpenUrlActivity.URL_KEY).endsWith("/m-core/certApply.html?id=12-3"));
        // An expired certificate (status 12) tells its date once: the code's "于yyyy-MM-dd" fills the string.
        banner.updateDisplay(true, 12, 1767268800000L, 12, 3);
        assertEquals("证书已于2026-01-01过期", ((TextView) top.findViewById(R.id.txt_certificate_status)).getText().toString());
    }
}
