package com.tencent.edu.jobs.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.edu.R;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.institutiondetail.InstitutionDetailActivity;
import com.tencent.edu.module.webinfopages.TeacherAgencyPageOriginActivity;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbsearchlist.SearchList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The agency list searches agencies by key, lists them, and a row opens the agency's home page. */
@RunWith(RobolectricTestRunner.class)
public class AgencyPagesJobTest {

    @Test
    public void agencyListOpensAgencyHome() {
        JobSupport.started();
        JobSupport.currentHost();
        JobSupport.FakeCs cs = JobSupport.FakeCs.install().answer("QuerySearchList", req -> {
            SearchList.QuerySearchListRsp rsp = new SearchList.QuerySearchListRsp();
            PbCourseGeneral.AgencyInfo agency = new PbCourseGeneral.AgencyInfo();
            agency.string_agency_id.set("777");
            agency.string_agency_name.set("Blue School");
            rsp.rsp_agency.rpt_msg_agencyinfo.add(agency);
            return rsp.toByteArray();
        });
        InstitutionDetailActivity activity = openAgencyList();

        SearchList.QuerySearchListReq req = (SearchList.QuerySearchListReq) ((WnsRequest<?, ?>) cs.last("QuerySearchList")).getRequestInfo();
        assertEquals("Blue", req.string_key.get());
        assertTrue(req.req_agency.has());

        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.institutionlistview)).getRefreshableView();
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Blue School", ((TextView) row.findViewById(R.id.institution_name)).getText().toString());
        int shown = list.getChildAt(list.getHeaderViewsCount()).getHeight(); // the laid-out row, well under a screen
        assertTrue(shown + " px", shown > 0 && shown < activity.getWindow().getDecorView().getHeight() / 6);
        row.performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeacherAgencyPageOriginActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getStringExtra("url").endsWith("aid=777"));

        // The next page, pulled up for, fails: the failure page covers the list, its words over no row's words.
        JobSupport.FakeCs.install();
        PullToRefreshListView pull = pullUp(activity);
        View failed = JobSupport.withText(activity.getWindow().getDecorView(), activity.getString(R.string.loading_failed_tips));
        View page = activity.findViewById(R.id.loading_page);
        assertTrue(failed != null && page.getHeight() == pull.getHeight() && page.getBackground() != null);
    }

    /** A last page with no agencies, pulled up for, leaves the agencies already listed in sight. */
    @Test
    public void emptyLastPageKeepsTheList() {
        JobSupport.started();
        JobSupport.currentHost();
        JobSupport.FakeCs.install().answer("QuerySearchList", req -> {
            SearchList.QuerySearchListRsp rsp = new SearchList.QuerySearchListRsp();
            PbCourseGeneral.AgencyInfo agency = new PbCourseGeneral.AgencyInfo();
            agency.string_agency_id.set("777");
            agency.string_agency_name.set("Blue School");
            rsp.rsp_agency.rpt_msg_agencyinfo.add(agency);
            return rsp.toByteArray();
        });
        InstitutionDetailActivity activity = openAgencyList();
        assertTrue(JobSupport.withText(activity.getWindow().getDecorView(), "Blue School") != null);

        JobSupport.FakeCs.install().answer("QuerySearchList", req -> {
            SearchList.QuerySearchListRsp rsp = new SearchList.QuerySearchListRsp();
            rsp.rsp_agency.uint32_is_end.set(1);
            return rsp.toByteArray();
        });
        PullToRefreshListView pull = pullUp(activity);
        assertEquals(View.VISIBLE, pull.getVisibility());
        assertTrue("the empty page covers the listed agency", activity.findViewById(R.id.loading_page).getVisibility() != View.VISIBLE);
        assertTrue(JobSupport.withText(activity.getWindow().getDecorView(), "Blue School") != null);
    }

    /** Searches agencies by "Blue" from a page and opens the agency list. */
    private static InstitutionDetailActivity openAgencyList() {
        Activity host = JobSupport.host();
        InstitutionDetailActivity.startInstitutionDetailActivity(host, "Blue");
        InstitutionDetailActivity activity = Robolectric.buildActivity(InstitutionDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        JobSupport.idle(1000);
        return activity;
    }

    /** Pulls the agency list up from its bottom, for the next page. */
    private static PullToRefreshListView pullUp(Activity activity) {
        PullToRefreshListView pull = activity.findViewById(R.id.institutionlistview);
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, pull.getHeight() - 10, 0));
        for (int y = pull.getHeight() - 30; y > 0; y -= 20) pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
        JobSupport.idle(1000);
        return pull;
    }
}
