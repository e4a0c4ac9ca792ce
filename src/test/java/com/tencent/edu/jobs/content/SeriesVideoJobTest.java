package com.tencent.edu.jobs.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.edu.R;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.series.catalog.CatalogAdapter;
import com.tencent.edu.module.series.SeriesVideoActivity;
import com.tencent.edu.module.series.catalog.CatalogRequest;
import com.tencent.edu.module.series.catalog.entity.CatalogBean;
import com.tencent.edu.module.series.catalog.view.VideoContainerCatalogRecyclerView;
import com.tencent.edu.module.series.views.VideoContainer;
import com.tencent.edu.module.setting.SystemSettingActivity;
import com.tencent.getworkdetail.PbGetWorkDetail;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.flutter.embedding.engine.dart.DartHost;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A series link (scene 2) opens the series page with its file id, and the page starts with its video
 * container; the page's episode list is built from the work detail the server sends.
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesVideoJobTest {

    @Test
    public void seriesRouteAndEpisodes() {
        JobSupport.started();
        Robolectric.buildActivity(SystemSettingActivity.class).setup();
        LocalUri.jumpToEduUri("tencentedu://openpage/shortvideo?file_id=s7&series_scene=2");
        Intent route = JobSupport.nextStarted();
        assertNotNull("route did not open", route);
        assertEquals(SeriesVideoActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("s7", route.getStringExtra("file_id"));
        SeriesVideoActivity page = Robolectric.buildActivity(SeriesVideoActivity.class, route).setup().get();
        assertNotNull(JobSupport.find(page.getWindow().getDecorView(), VideoContainer.class));

        PbGetWorkDetail.WorkCategory episode = new PbGetWorkDetail.WorkCategory();
        episode.content_seq_id.set(3);
        episode.study_progress.set(100);
        episode.is_latest_study.set(true);
        episode.video.file_id.set("s7");
        episode.video.video_name.set("Episode three");
        episode.video.video_len.set(150);
        PbGetWorkDetail.GetWorkDetailRsp detail = new PbGetWorkDetail.GetWorkDetailRsp();
        detail.work_category_info.work_category_list.add(episode);
        detail.work_category_info.is_end.set(true);
        List<CatalogBean> episodes = CatalogRequest.convertingPbToBean(detail);
        assertEquals(1, episodes.size());
        CatalogBean e = episodes.get(0);
        assertEquals("Episode three", e.title);
        assertEquals("s7", e.video.fileId);
        assertEquals(3, e.video.epId); // the player reads the sequence from the video's epId
        assertTrue(e.hasLastWatched);
        assertEquals("已学完", e.getProgress());
        assertEquals("2分钟", e.getTimeStr());
        assertTrue(CatalogRequest.isEnd);
    }

    static PbGetWorkDetail.WorkCategory episode(int seq, String fileId, String name) {
        PbGetWorkDetail.WorkCategory e = new PbGetWorkDetail.WorkCategory();
        e.content_seq_id.set(seq);
        e.content_ep_id.set(900 + seq);
        e.video.file_id.set(fileId);
        e.video.video_name.set(name);
        e.video.video_len.set(150);
        PbGetWorkDetail.Video.VideoM3U8Info url = new PbGetWorkDetail.Video.VideoM3U8Info();
        url.url.set("https://vod.example/" + fileId + ".m3u8");
        e.video.info.add(url);
        return e;
    }

    /**
     * The page shows the work detail the server sends (CS cmd GetWorkDetail, through the Flutter EduHttp channel): an
     * author without a description sits beside the avatar, and picking another episode rebuilds the player with the
     * episode list kept in it.
     */
    @Test
    public void episodesPlayAndAuthorShows() {
        JobSupport.started();
        PbGetWorkDetail.GetWorkDetailRsp detail = new PbGetWorkDetail.GetWorkDetailRsp();
        detail.author_info.author_name.set("王老师");
        detail.basic_info.title.set("数据结构十讲");
        detail.work_category_info.work_category_list.add(episode(1, "s7", "第一讲"));
        detail.work_category_info.work_category_list.add(episode(2, "s8", "第二讲"));
        detail.work_category_info.is_end.set(true);
        detail.user_work_info.is_add_schedule.set(true);
        detail.user_work_info.is_follow.set(true);
        try {
            SeriesVideoActivity page = openWork(detail);
            View root = page.getWindow().getDecorView();
            assertTrue(page.findViewById(R.id.tv_author_name).getLeft() >= page.findViewById(R.id.iv_teacher_head).getRight());
            VideoContainer container = JobSupport.find(root, VideoContainer.class);
            Object firstPlayer = container.getPlayer();
            ((View) JobSupport.withText(root, "02 第二讲").getParent()).performClick();
            JobSupport.idle(2000);
            assertNotSame(firstPlayer, container.getPlayer());
            assertEquals(2, container.getPlaySeqId()); // time marks read "02#", auto-next asks for 03
            assertTrue(container.getVideoContainerCatalogLayer().isAttachedToWindow());
            // the series is in the study plan and the author followed: their grey words read on their buttons
            View schedule = page.findViewById(R.id.catalog_layer).findViewById(R.id.add_schedule_rl);
            JobSupport.assertReads(schedule.findViewById(R.id.add_schedule_tv), schedule);
            JobSupport.assertReads(page.findViewById(R.id.btn_focus), page.findViewById(R.id.btn_focus));
            // removing it from the plan asks first, with words on both buttons
            schedule.performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals(page.getString(R.string.dialog_confirm), ((TextView) ask.findViewById(R.id.dialog_right_btn)).getText().toString());
        } finally {
            DartHost.clearAnswers();
        }
    }

    /** While earlier episodes load above the list, scrolling down shows every loaded episode, the last one too. */
    @Test
    public void scrollingWhileEarlierEpisodesLoad() {
        JobSupport.started();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PbGetWorkDetail.GetWorkDetailRsp detail = new PbGetWorkDetail.GetWorkDetailRsp();
        for (int seq = 11; seq <= 40; seq++) {
            detail.work_category_info.work_category_list.add(episode(seq, "s" + seq, "第" + seq + "讲"));
        }
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        CatalogAdapter adapter = new CatalogAdapter(true);
        adapter.setData(CatalogRequest.convertingPbToBean(detail));
        list.setAdapter(adapter);
        host.setContentView(list);
        JobSupport.idle(100);

        adapter.setLoadingView(true, 1);
        JobSupport.idle(100);
        list.scrollToPosition(adapter.getItemCount() - 1);
        JobSupport.idle(100);
        assertNotNull(JobSupport.texts(list).toString(), JobSupport.withText(list, "40 第40讲"));
        assertNotNull(JobSupport.texts(list).toString(), JobSupport.withText(list, "39 第39讲"));
    }

    /** A sideways drag past the first episode of the player's episode list goes to the page that holds the list. */
    @Test
    public void sideDragPastTheFirstEpisodeGoesToThePage() {
        JobSupport.started();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] pageMayTake = {false};
        FrameLayout page = new FrameLayout(host) {
            @Override public void requestDisallowInterceptTouchEvent(boolean disallow) { pageMayTake[0] = !disallow; }
        };
        PbGetWorkDetail.GetWorkDetailRsp detail = new PbGetWorkDetail.GetWorkDetailRsp();
        detail.work_category_info.work_category_list.add(episode(1, "s7", "第一讲"));
        VideoContainerCatalogRecyclerView list = new VideoContainerCatalogRecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        CatalogAdapter adapter = new CatalogAdapter(true);
        adapter.setData(CatalogRequest.convertingPbToBean(detail));
        list.setAdapter(adapter);
        page.addView(list);
        host.setContentView(page);
        JobSupport.idle(100);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 300, 100, 0));
        assertTrue(pageMayTake[0]);
    }

    /**
     * A work that many have put in their plan, but whose detail carries only one planner's avatar, still shows its page
     * (not "video does not exist"): the title reads and the avatar row stays hidden.
     */
    @Test
    public void fewPlannerAvatarsStillShowThePage() {
        JobSupport.started();
        PbGetWorkDetail.GetWorkDetailRsp detail = new PbGetWorkDetail.GetWorkDetailRsp();
        detail.basic_info.title.set("数据结构十讲");
        detail.basic_info.show_time.set("1700000000");
        detail.work_category_info.work_category_list.add(episode(1, "s7", "第一讲"));
        detail.work_category_info.is_end.set(true);
        detail.statistics_info.add_schedule_num.set(12);
        PbGetWorkDetail.AddScheduleUserInfo planner = new PbGetWorkDetail.AddScheduleUserInfo();
        planner.img_url.set("https://img.example/p1.png");
        detail.statistics_info.add_schedule_user_info.add(planner);
        try {
            SeriesVideoActivity page = openWork(detail);
            assertEquals("数据结构十讲", ((TextView) page.findViewById(R.id.tv_series_title)).getText().toString());
            assertNull("the page says the video does not exist",
                    JobSupport.withText(page.getWindow().getDecorView(), page.getString(R.string.tips_video_no_exist)));
            assertEquals(View.GONE, page.findViewById(R.id.civ_user_head1).getVisibility());
        } finally {
            DartHost.clearAnswers();
        }
    }

    /** Answers GetWorkDetail (through the Flutter EduHttp channel) with detail and opens work s7 by its route. */
    private static SeriesVideoActivity openWork(PbGetWorkDetail.GetWorkDetailRsp detail) {
        DartHost.setMethodAnswer("flutter_ex:NativeChannel", "callDart", (call, result) -> {
            Map<?, ?> m = (Map<?, ?>) call.arguments;
            Map<String, Object> rsp = new HashMap<>();
            rsp.put("isCache", false);
            rsp.put("rspData", detail.toByteArray());
            boolean work = "EduHttp".equals(m.get("module")) && String.valueOf(((Map<?, ?>) m.get("arguments")).get("key_cmd")).endsWith("GetWorkDetail");
            result.success(work ? rsp : null);
        });
        Robolectric.buildActivity(SystemSettingActivity.class).setup();
        LocalUri.jumpToEduUri("tencentedu://openpage/shortvideo?file_id=s7&series_scene=2");
        SeriesVideoActivity page = Robolectric.buildActivity(SeriesVideoActivity.class, JobSupport.nextStarted()).setup().get();
        JobSupport.idle(3000);
        return page;
    }
}
