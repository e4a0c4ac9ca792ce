package com.tencent.edu.jobs.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.widget.FrameLayout;

import com.tencent.ads.service.AdLoad;
import com.tencent.ads.service.AdRequestListener;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.AdService;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;
import com.tencent.edu.R;
import com.tencent.edu.arm.player.cache.ARMCacheInfo;
import com.tencent.edu.arm.player.profile.TimeCostItem;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.eduvodsdk.EduVodSDKMgr;
import com.tencent.edu.eduvodsdk.Internal.RecPlayReportInfo;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.audiovideo.wns.VodSdkRecVideoProtocolAdapter;
import com.tencent.edu.eduvodsdk.player.EduVodPlayerEventNotifyMgr;
import com.tencent.edu.eduvodsdk.player.IPlayerListener;
import com.tencent.edu.eduvodsdk.player.datasource.SingleVodDataSource;
import com.tencent.edu.eduvodsdk.report.IDataReportListener;
import com.tencent.edu.eduvodsdk.report.VodDataReporter;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.EduMediaPlayerEntry;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.MediaType;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.SplashActivity;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.vodplayer.FullScreenPlayActivity;
import com.tencent.edu.module.vodplayer.VodPlayService;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.event.EventObserver;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.vodplayer.widget.GuideDlg;
import com.tencent.edu.module.vodplayer.widget.PlayerActionView;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.pbrecvideo.PbRecVideo;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Play a recorded lesson. The player core is native, so this covers the app's side: the play request
 * through the full-screen player's EduMediaPlayer, the DescribeRecVideo fetch, the URL handed to the core and
 * the states reported back.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // one process: a_ plays first, before another test's play caches the preview switch
public class PlayRecordedLessonJobTest {

    private final List<PlayerState> states = new ArrayList<>();

    @EventObserver(event = "ev_Play_State_Changed")
    public void onPlayStateChanged(PlayerState state, String taskId, String trace) {
        states.add(state);
    }

    /** Plays lesson 300 (cloud file 5285890799 of term 200) the way the full-screen player does; returns the CS fake. */
    static FakeCs playLesson300(List<String> urls) {
        JobSupport.agree();
        // As KernelSetup's AV init does (without the IM SDK): the VOD SDK asks for videos over CS.
        EduVodSDKMgr.getInstance().setRecVideoProtocolRequest(new VodSdkRecVideoProtocolAdapter());
        FakeCs cs = FakeCs.install().answer("DescribeRecVideo", req -> {
            PbRecVideo.DescribeRecVideoRspBody body = new PbRecVideo.DescribeRecVideoRspBody();
            PbRecVideo.TranscodeVideoInfo item = new PbRecVideo.TranscodeVideoInfo();
            item.string_url.set("https://vod.example/f/lesson_f30.m3u8");
            item.uint32_template_id.set(30);
            body.rec_video_info.int64_file_id.set(5285890799L);
            body.rec_video_info.video_infos.add(item);
            body.rec_video_info.setHasFlag(true);
            PbRecVideo.DescribeRecVideoRsp rsp = new PbRecVideo.DescribeRecVideoRsp();
            rsp.buz_boy.set(ByteStringMicro.copyFrom(body.toByteArray()));
            return rsp.toByteArray();
        });
        EduVodPlayerEventNotifyMgr.getInstance().addPlayerListener(new IPlayerListener() {
            @Override public void onSetDatasource(String url) { urls.add(url); }
            @Override public void onStop(ARMCacheInfo c, String a, String b, String p, String t) { }
        });
        // What the full-screen player hands to EduMediaPlayer for a cloud video (VodCompactUtils.createMediaInfo).
        MediaInfo info = new MediaInfo.Builder(EduVodDataSourceType.EduVodDataSourceTypeARMQCloud, "5285890799")
                .setMediaName("lesson").setMediaType(MediaType.VOD).setCourseId("100").setTermId("200")
                .setDefinitionInfo(new DefinitionInfo(SettingUtil.getVodQualityDef(), null)).build();
        MediaInfoPacket packet = new MediaInfoPacket(info);
        packet.taskId = "300";
        packet.courseId = "100";
        packet.courseName = "Course 100";
        EduMediaPlayer.getInstance().startPlayer(packet);
        JobSupport.idle(2000);
        return cs;
    }

    /** The first play after a start from the launcher, with the home page up long enough for its delayed start-up, reaches the player. */
    @Test
    public void a_firstPlayAfterLauncherStart() throws Exception {
        JobSupport.agree();
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        JobSupport.idle(3000);
        Robolectric.buildActivity(NewHomePageActivity.class, JobSupport.nextStarted()).setup();
        JobSupport.idle(3000);
        List<String> urls = new ArrayList<>();
        playLesson300(urls);
        assertEquals(1, urls.size());
    }

    @Test
    public void playLesson() throws Exception {
        final List<String> urls = new ArrayList<>();
        EventCenter.getInstance().addObserver(this);
        FakeCs cs = playLesson300(urls);
        EventCenter.getInstance().delObserver(this);

        PbRecVideo.DescribeRecVideoReq sent = cs.lastPb("DescribeRecVideo", new PbRecVideo.DescribeRecVideoReq());
        PbRecVideo.DescribeRecVideoReqBody body = new PbRecVideo.DescribeRecVideoReqBody().mergeFrom(sent.buz_body.get().toByteArray());
        assertEquals(200, body.int32_term_id.get());
        assertEquals(5285890799L, body.int64_file_id.get());
        // The returned URL gets the auth token and goes to the player core.
        assertEquals(1, urls.size());
        assertTrue(urls.get(0), urls.get(0).startsWith("https://vod.example/f/voddrm.token.") && urls.get(0).endsWith(".lesson_f30.m3u8"));
        // StandBy, then Preparing; the native-less core then fails and the error reaches the page as PlayError.
        assertEquals(PlayerState.State_StandBy, states.get(0));
        assertEquals(PlayerState.State_Preparing, states.get(1));
        assertEquals(PlayerState.State_PlayError, states.get(states.size() - 1));
    }

    /** The first-frame report carries the cost of each step, the request's and the player's, beside the total. */
    @Test
    public void firstFrameReportHasEachStep() throws Exception {
        RecPlayReportInfo info = new RecPlayReportInfo();
        info.setPlayStartTime(1000);
        info.setReqTimeCostItem(Arrays.asList(new TimeCostItem("DescribeRecVideo", 1000, 120, false)));
        info.setNativeTimeCostItem(Arrays.asList(new TimeCostItem("openInput", 1120, 300, false)));
        info.setRecvFirstFrameTime(1800);
        JSONObject report = new JSONObject(info.getReportStr());
        assertEquals(800, report.getLong("firstFrameTotalCost"));
        assertEquals(120, report.getLong("DescribeRecVideo"));
        assertEquals(300, report.getLong("openInput"));
    }

    /** Lessons picked in quick succession while one is starting: the one picked last plays, not an earlier pick. */
    @Test
    public void lastPickedLessonPlays() throws Exception {
        playLesson300(new ArrayList<>());
        for (String id : Arrays.asList("5285890801", "5285890802", "5285890803")) {
            MediaInfo info = new MediaInfo.Builder(EduVodDataSourceType.EduVodDataSourceTypeARMQCloud, id).setMediaName("lesson " + id)
                    .setMediaType(MediaType.VOD).setCourseId("100").setTermId("200")
                    .setDefinitionInfo(new DefinitionInfo(SettingUtil.getVodQualityDef(), null)).build();
            EduMediaPlayer.getInstance().play(new MediaInfoPacket(info));
        }
        JobSupport.idle(1000);
        assertEquals("5285890803", EduMediaPlayerEntry.getVideoPlayer().getMediaInfo().getMediaId());
    }

    /** A lesson stopped before it starts playing reports no playing time. */
    @Test
    public void stopBeforePlaybackReportsNoPlayingTime() throws Exception {
        playLesson300(new ArrayList<>());
        MediaInfo info = new MediaInfo.Builder(EduVodDataSourceType.EduVodDataSourceTypeARMQCloud, "5285890800").setMediaName("lesson")
                .setMediaType(MediaType.VOD).setCourseId("100").setTermId("200")
                .setDefinitionInfo(new DefinitionInfo(SettingUtil.getVodQualityDef(), null)).build();
        EduMediaPlayer.getInstance().play(new MediaInfoPacket(info));
        final List<Long> playing = new ArrayList<>();
        VodDataReporter.getInstance().setDataReportListener(new IDataReportListener() {
            @Override public void onSingleBuffering(SingleVodDataSource s, long t) { }
            @Override public void onSeekCostTime(SingleVodDataSource s, long t) { }
            @Override public void onBufferingRate(SingleVodDataSource s, long playTime, long bufferTime) { playing.add(playTime); }
        });
        EduMediaPlayer.getInstance().stop();
        assertEquals(Arrays.asList(0L), playing);
    }

    /**
     * Leaving the page with background play on starts VodPlayService; it posts the foreground
     * notification (id 6) whose tap goes back to the page, and its buttons resume and stop the shared player.
     */
    @Test
    public void backgroundPlayNotification() throws Exception {
        playLesson300(new ArrayList<>());
        Application app = RuntimeEnvironment.getApplication();
        PendingIntent back = PendingIntent.getActivity(app, 0, new Intent(app, FullScreenPlayActivity.class), PendingIntent.FLAG_IMMUTABLE);
        EduMediaPlayer.getInstance().pause();
        VodPlayService.startVodPlayService(app, back);
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<VodPlayService> sc = Robolectric.buildService(VodPlayService.class, start).create().startCommand(0, 1);
        JobSupport.idle(600);
        ShadowService service = shadowOf(sc.get());
        assertEquals(6, service.getLastForegroundNotificationId());
        Notification n = service.getLastForegroundNotification();
        assertEquals(back, n.contentIntent);
        assertTrue(JobSupport.texts(n.contentView.apply(app, new FrameLayout(app))).contains("Course 100"));

        sc.withIntent(new Intent(app, VodPlayService.class).putExtra(VodPlayService.KEY_PLAY_EVENT, VodPlayService.EVENT_RESUME)).startCommand(0, 2);
        JobSupport.idle(600);
        assertEquals(PlayerState.State_Running, EduMediaPlayer.getInstance().getPlayerState());
        sc.withIntent(new Intent(app, VodPlayService.class).putExtra(VodPlayService.KEY_PLAY_EVENT, VodPlayService.EVENT_STOP)).startCommand(0, 3);
        JobSupport.idle(600);
        assertEquals(PlayerState.State_Pause, EduMediaPlayer.getInstance().getPlayerState());
        assertTrue(service.isStoppedBySelf());
    }

    /** The full-screen player page opened with a two-lesson packet starts playing and offers the lesson picker in its top bar. */
    @Test
    public void playerPageOffersTheLessons() throws Exception {
        JobSupport.agree();
        EduVodSDKMgr.getInstance().setRecVideoProtocolRequest(new VodSdkRecVideoProtocolAdapter());
        FakeCs.install();
        List<MediaInfo> lessons = new ArrayList<>();
        for (String id : Arrays.asList("5285890799", "5285890800")) {
            lessons.add(new MediaInfo.Builder(EduVodDataSourceType.EduVodDataSourceTypeARMQCloud, id).setMediaName("lesson " + id)
                    .setMediaType(MediaType.VOD).setCourseId("100").setTermId("200")
                    .setDefinitionInfo(new DefinitionInfo(SettingUtil.getVodQualityDef(), null)).build());
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FullScreenPlayActivity.class)
                .putExtra("media_info_packet", new MediaInfoPacket(lessons)).putExtra("play_from_h5", true);
        Activity page = Robolectric.buildActivity(FullScreenPlayActivity.class, open).setup().get();
        JobSupport.idle(2000);
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.excertps_wraper).getVisibility());
        // With the controls up, the top bar shows the course player's back, not the short-video bar's settings.
        ((PlayerActionView) page.findViewById(R.id.player_controller_view)).showPlayCtrlView();
        JobSupport.idle(100);
        assertTrue(page.findViewById(R.id.player_back_btn).isShown() && !page.findViewById(R.id.settings_wraper).isShown());
    }

    /** The open player page handed another lesson (a new intent, not the back-to-course one) stays open and plays it. */
    @Test
    public void newLessonIntentKeepsThePage() throws Exception {
        JobSupport.agree();
        EduVodSDKMgr.getInstance().setRecVideoProtocolRequest(new VodSdkRecVideoProtocolAdapter());
        FakeCs.install();
        Intent[] opens = new Intent[2];
        String[] ids = {"5285890799", "5285890800"};
        for (int i = 0; i < 2; i++) {
            MediaInfo lesson = new MediaInfo.Builder(EduVodDataSourceType.EduVodDataSourceTypeARMQCloud, ids[i]).setMediaName("lesson " + ids[i])
                    .setMediaType(MediaType.VOD).setCourseId("100").setTermId("200")
                    .setDefinitionInfo(new DefinitionInfo(SettingUtil.getVodQualityDef(), null)).build();
            opens[i] = new Intent(RuntimeEnvironment.getApplication(), FullScreenPlayActivity.class)
                    .putExtra("media_info_packet", new MediaInfoPacket(lesson));
        }
        ActivityController<FullScreenPlayActivity> page = Robolectric.buildActivity(FullScreenPlayActivity.class, opens[0]).setup();
        JobSupport.idle(1000);
        page.newIntent(opens[1]);
        JobSupport.idle(1000);
        assertFalse(page.get().isFinishing());
        assertEquals("5285890800", EduMediaPlayer.getInstance().getMediaInfoPacket().getMediaInfoArray()[0].getMediaId());
    }

    /** With ads switched off in the ad configuration, a pre-roll ad request fails at once and is not sent. */
    @Test
    public void preRollAdWhileAdsAreOff() {
        final List<String> failures = new ArrayList<>();
        AdLoad load = new AdLoad(new AdRequest("5285890799", "100", 1));
        load.setRequestListener(new AdRequestListener() {
            @Override public void onResponse(AdResponse response) { }
            @Override public void onFailed(ErrorCode errorCode) { failures.add(errorCode.toString()); }
        });
        AdService.getInstance().doRequest(load);
        assertEquals(Arrays.asList("110-"), failures);
    }

    /** The player's gesture guide, shown upright and shown again when the phone turns, starts at the top of the wide screen. */
    @Test
    public void guideTurnedToLandscapeStaysOnScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GuideDlg guide = new GuideDlg(host, R.style.DownloadDialog, 1);
        guide.show();
        RuntimeEnvironment.setQualifiers("+land");
        guide.switchScreenOrientation();
        assertEquals(0, guide.getWindow().getAttributes().y);
    }
}
