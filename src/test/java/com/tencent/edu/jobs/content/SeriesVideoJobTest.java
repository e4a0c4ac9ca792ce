package com.tencent.edu.jobs.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.series.SeriesVideoActivity;
import com.tencent.edu.module.series.catalog.CatalogRequest;
import com.tencent.edu.module.series.catalog.entity.CatalogBean;
import com.tencent.edu.module.series.views.VideoContainer;
import com.tencent.edu.module.setting.SystemSettingActivity;
import com.tencent.getworkdetail.PbGetWorkDetail;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 57: a series link (scene 2) opens the series page with its file id, and the page starts with its video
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
        assertEquals(3, e.video.seqId);
        assertTrue(e.hasLastWatched);
        assertEquals("已学完", e.getProgress());
        assertEquals("2分钟", e.getTimeStr());
        assertTrue(CatalogRequest.isEnd);
    }
}
