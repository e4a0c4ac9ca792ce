package com.tencent.edu.jobs.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.module.audiovideo.session.ClassroomParameter;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.audiovideo.widget.RecruitAvActivity;

import com.tencent.edulivesdk.EduLiveManager;
import com.tencent.edulivesdk.adapt.IEduLiveReport;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.av.ErrorModule;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.edulivesdk.internal.IWnsProtocol;
import com.tencent.edulivesdk.internal.InternalApplication;
import com.tencent.edulivesdk.report.LiveRoomReport;
import com.tencent.edulivesdk.trtc.TRTCContext;
import com.tencent.pbcoursestreaminfo.PbCourseStreamInfo;
import com.tencent.pblivegateway.PbLiveGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Enter a live classroom through route classroom; the live room page comes up and asks for its state (the AV engine is a stand-in). */
@RunWith(RobolectricTestRunner.class)
public class EnterClassroomJobTest {

    @Test
    public void routeOpensLiveRoom() throws Exception {
        JobSupport.agree();
        JobSupport.signIn("10001");
        FakeCs cs = FakeCs.install();

        // Without the lesson's abstract id the course is fetched first and nothing opens yet.
        assertNull(LiveJobs.route(() -> LocalUri.jumpToEduUri("tencentedu://openpage/classroom?courseid=123&termid=456")));
        assertNotNull(cs.last("MixSingleCourseInfo"));

        Intent started = LiveJobs.route(() -> LocalUri.jumpToEduUri("tencentedu://openpage/classroom?courseid=123&termid=456&abstract_id=789"));
        assertEquals(RecruitAvActivity.class.getName(), started.getComponent().getClassName());
        RequestInfo info = ClassroomParameter.fromIntent(started);
        assertEquals(789, info.abstractId);
        assertEquals("123", info.courseId);
        assertEquals("456", info.termId);

        // The live room comes up and asks for the term's stream state and the student's room info.
        ActivityController<RecruitAvActivity> controller = Robolectric.buildActivity(RecruitAvActivity.class, started).setup();
        Activity room = controller.get();
        JobSupport.idle(3000);
        assertFalse(room.isFinishing());
        PbCourseStreamInfo.GetTermStreamStateReq state = cs.lastPb("GetTermStreamState", new PbCourseStreamInfo.GetTermStreamStateReq());
        assertEquals("456", state.string_term_id.get());
        assertEquals("123", state.string_course_id.get());
        assertNotNull(cs.last("GetCourseUserInfo"));
        // The live session asks the gateway for the lesson's stream details.
        PbLiveGateway.GetClientLiveDetailsReq live = cs.lastPb("GetClientLiveDetails", new PbLiveGateway.GetClientLiveDetailsReq());
        assertEquals(123, live.cid.get());
        assertEquals(456, live.tid.get());
        // The room turns itself on rotation (onConfigurationChanged): it is not rebuilt.
        Configuration land = new Configuration(room.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        assertSame(room, controller.configurationChange(land).get());
    }

    /** A lesson started while the first one is still fetching its room waits until that room closes, then starts. */
    @Test
    public void lessonStartedDuringInitStartsAfterRoomCloses() {
        JobSupport.agree();
        EduLiveManager live = EduLiveManager.getInstance();
        IWnsProtocol wns = InternalApplication.get().getWns();
        List<String> asked = new ArrayList<>();
        live.setWnsRequest(new IWnsProtocol() {
            public void doHeartbeat(com.tencent.edulivesdk.entity.LiveHeartBeatRequestInfo req, IHeartbeatCallback cb) {
            }

            public void getTlsPrivilegeKey(com.tencent.edulivesdk.entity.LiveDetailsReqInfo req, IGetLiveTlsPrivilegeKeyCallback cb) {
                asked.add(String.valueOf(req.getTermId()));
            }
        });
        live.startSession(new ILiveConfig<>().setTermId("456"), null);
        live.startSession(new ILiveConfig<>().setTermId("457"), null);
        live.notifyEvent(IEduLiveEvent.EvtType.RoomCreating, null);
        live.notifyEvent(IEduLiveEvent.EvtType.RoomClosed, null);
        assertEquals(java.util.Arrays.asList("456", "457"), asked);
        live.notifyEvent(IEduLiveEvent.EvtType.RoomCreatedError, new EduLiveEvent.RoomCreateError(ErrorModule.GetTlsPrivilegeKey, -1, ""));
        live.setWnsRequest(wns);
    }

    /** The room's quality report, sent when the room closes, gives each histogram bucket's share out of 100. */
    @Test
    @SuppressWarnings("unchecked")
    public void roomQualityReportSendsSharesOutOfHundred() {
        JobSupport.agree();
        IEduLiveReport host = InternalApplication.get().getReport();
        List<Map<String, String>> sent = new ArrayList<>();
        InternalApplication.get().setReport((IEduLiveReport) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IEduLiveReport.class}, (proxy, method, args) -> {
                    if (method.getName().equals("reportCustomData") && "audio_video_quality_report".equals(args[0])) {
                        sent.add((Map<String, String>) args[3]);
                    }
                    return null;
                }));
        LiveRoomReport report = new LiveRoomReport(EduLiveManager.getInstance().getEduLive());
        report.start(new ILiveConfig<>().setCourseId("123").setTermId("456"));
        report.handleCreate(1, "10001");
        EduLiveEvent.SubVideoStateChanged video = new EduLiveEvent.SubVideoStateChanged("10001");
        video.mStart = true;
        video.mNewVideoSrc = 1;
        report.handleEvent(IEduLiveEvent.EvtType.SubVideoStateChanged, video);
        report.setSrc(1);
        report.reportFirstFrame(1);
        report.close();
        InternalApplication.get().setReport(host);
        assertEquals("100", sent.get(0).get("video_first_frame_interval1"));
    }

    /** A room switch asked before the live context is set up is refused with its code, without republishing the stream. */
    @Test
    public void roomSwitchBeforeContextSetUpIsRefused() {
        JobSupport.agree();
        TRTCContext context = new TRTCContext(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        context.setEventListener((type, event) -> events.add(type + " " + ((EduLiveEvent.RoomSwitchResult) event).result));
        context.switchRoom(new ILiveConfig<>().setTermId("456"));
        assertEquals(java.util.Arrays.asList("RoomSwitched 999"), events);
    }
}
