package com.tencent.edu.jobs.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.ImageLoaderCenter;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.TransferBucketTask;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.MediaType;
import com.tencent.edu.module.course.newtask.download.FCourseTaskDownloadActivity;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.download.CourseTaskDownloadActivity;
import com.tencent.edu.module.course.task.download.DownloadLessonItemView;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.localdata.DownloadTaskWithDataCache;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.CourseInfoMgr;
import com.tencent.edu.module.offlinedownload.OfflineCacheMgr;
import com.tencent.edu.module.offlinedownload.data.OfflineDownloadCourseInfo;
import com.tencent.edu.module.offlinedownload.widget.DownloadMgrView;
import com.tencent.edu.module.offlinedownload.widget.DownloadTasksView;
import com.tencent.edu.module.offlinedownload.widget.DownloadViewBase;
import com.tencent.edu.module.vodplayer.FullScreenPlayActivity;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbcourseinfo.PbCourseInfo;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;

import io.flutter.embedding.engine.dart.DartHost;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Download a lesson's material for offline use through the app's download manager and transfer engine; manage it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadLessonJobTest {

    @Test
    public void downloadMaterial() throws Exception {
        DownloadTask task = downloadNotes("task_7", true);
        CourseDownloadManager.getInstance().deleteTask(task);
    }

    /**
     * The downloads page lists the course, refuses to open it once its term has ended; selecting all and
     * deleting removes the task and its file.
     */
    @Test
    public void manageDownloads() throws Exception {
        DownloadTask task = downloadNotes("task_8", false);
        for (DownloadTask t : CourseDownloadManager.getInstance().getTermTasks("200")) {
            t.putExtra("term_expired_ms", System.currentTimeMillis() - 24 * 3600 * 1000L); // the term ended yesterday
        }
        File file = new File(task.getMaterialTransferTask().getFileAbsolutePath());
        assertTrue(file.exists());
        DownloadViewBase list = openDownloadsPage();
        assertEquals(1, list.getListView().getAdapter().getCount());
        list.getListView().performItemClick(new View(list.getContext()), 0, 0); // refused: the term has ended
        assertEquals("课程已过期", ShadowToast.getTextOfLatestToast());
        list.selectAll();
        list.deleteSelectedItem();
        JobSupport.until(40, 50, 50, () -> !file.exists());
        JobSupport.idle(200);
        assertFalse(file.exists());
        assertNull(CourseDownloadManager.getInstance().getTaskWithTaskId("task_8"));
        assertEquals(0, list.getListView().getAdapter().getCount());
    }

    /** On the downloads page, the start action on a selected course starts its failed download again. */
    @Test
    public void failedDownloadStartsAgain() throws Exception {
        final byte[] content = "notes of task_9".getBytes(StandardCharsets.UTF_8);
        final boolean[] serving = {false};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/m/notes9.pdf", ex -> {
            if (!serving[0]) { // the server is down: the download fails
                ex.sendResponseHeaders(503, -1);
                ex.close();
                return;
            }
            ex.sendResponseHeaders(200, content.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(content); }
        });
        server.start();
        try {
            JobSupport.agree();
            JobSupport.login("40004");
            ConnectivityManager cm = (ConnectivityManager) AppRunTime.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            DownloadTask task = new TransferBucketTask("task_9");
            task.setTaskName("notes");
            task.setCourseId("101");
            task.setTermId("201");
            task.setTaskId("task_9");
            TransferTask material = new TransferTask(DownloadTaskType.MATERIAL, "task_9",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/m/notes9.pdf", "task_9.pdf");
            material.setTotalSize(content.length);
            task.putTransferTask(material.geTid(), material);
            CourseDownloadManager.getInstance().startTask(task);
            JobSupport.until(200, 50, 50, task::isError);
            assertTrue(task.isError());

            serving[0] = true;
            DownloadViewBase list = openDownloadsPage();
            list.selectAll();
            list.downloadOrPauseSelectedItem();
            JobSupport.until(100, 50, 50, task::isFinish);
            assertTrue(task.isFinish());
            CourseDownloadManager.getInstance().deleteTask(task);
        } finally {
            server.stop(0);
        }
    }

    /** A lesson whose video download finished plays from the local file, with no online video request. */
    @Test
    public void watchDownloadedLessonOffline() throws Exception {
        JobSupport.agree();
        File file = new File(AppRunTime.getApplicationContext().getFilesDir(), "lesson_301.mp4");
        Files.write(file.toPath(), "video".getBytes(StandardCharsets.UTF_8));
        // As the video downloader leaves a finished cloud-video task (VodDownloaderWrapper's onDownloadFinish).
        DownloadTask task = new TransferBucketTask("301");
        task.setTaskName("lesson");
        task.setCourseId("100");
        task.setTermId("200");
        task.setTaskId("301");
        TransferTask video = new TransferTask(DownloadTaskType.QCLOUD, "5285890801", "f30");
        video.setFileAbsolutePath(file.getAbsolutePath());
        video.putExtra("qcloud_absolute_path", file.getAbsolutePath());
        task.putTransferTask(video.geTid(), video);
        CourseDownloadManager.getInstance().startTask(task); // on mobile data: stored and paused
        JobSupport.until(100, 50, 50, () -> task.getState() == 2);
        video.setState(3);
        assertTrue(task.isFinish());
        JobSupport.FakeCs cs = JobSupport.FakeCs.install();

        MediaInfo info = new MediaInfo.Builder(EduVodDataSourceType.EduVodDataSourceTypeARMQCloud, "5285890801")
                .setMediaName("lesson").setMediaType(MediaType.VOD).setCourseId("100").setTermId("200")
                .setDefinitionInfo(new DefinitionInfo("f30", null)).build();
        MediaInfoPacket packet = new MediaInfoPacket(info);
        packet.taskId = "301";
        packet.courseId = "100";
        EduMediaPlayer.getInstance().startPlayer(packet);
        JobSupport.until(40, 50, 50, info::isLocalVideo); // the download engine verifies the file on its own thread

        assertEquals(file.getAbsolutePath(), info.getQCloudAbsolutePath());
        assertTrue(info.isLocalVideo());
        assertNull(cs.last("DescribeRecVideo"));

        // tapping the finished lesson in the course's download list opens the player page on it
        Activity page = JobSupport.host();
        DownloadTasksView tasks = new DownloadTasksView(page);
        tasks.init(new View(page), "100", "200", "course");
        ListView rows = tasks.getListView();
        rows.performItemClick(new View(page), rows.getAdapter().getCount() - 1, 0); // the lesson's header comes first
        JobSupport.idle(100);
        Intent player = JobSupport.nextStarted();
        assertEquals(FullScreenPlayActivity.class.getName(), player.getComponent().getClassName());
    }

    /** A playback lesson's progress counts a segment added after the first reading, by its share of the size. */
    @Test
    public void progressCountsLaterSegment() {
        DownloadTask task = new TransferBucketTask("task_11");
        TransferTask first = new TransferTask(DownloadTaskType.LIVE, "v1", "f30");
        first.setTotalSize(300);
        first.setOffsetSize(150);
        task.putTransferTask(first.geTid(), first);
        assertEquals(50, task.getProgress());
        TransferTask second = new TransferTask(DownloadTaskType.LIVE, "v2", "f30");
        second.setTotalSize(100);
        second.setOffsetSize(100);
        task.putTransferTask(second.geTid(), second);
        assertEquals(62, task.getProgress()); // 37 of the first segment's 75, 25 of the second's 25
    }

    /** A segment whose size arrives after the progress was first read counts by that size once it arrives. */
    @Test
    public void progressCountsSizeArrivingLater() {
        DownloadTask task = new TransferBucketTask("task_12");
        TransferTask video = new TransferTask(DownloadTaskType.LIVE, "v1", "f30");
        task.putTransferTask(video.geTid(), video);
        assertEquals(0, task.getProgress()); // the lesson row reads it before the size is known
        TransferTask sized = new TransferTask(DownloadTaskType.LIVE, "v1", "f30");
        sized.setTotalSize(300);
        sized.setOffsetSize(150);
        task.updateTransferTask(sized); // as the download handler passes on the engine's progress
        assertEquals(50, task.getProgress());
    }

    /** Each downloaded course keeps its own offline info, also where course and term ids run together alike (12/356, 123/56). */
    @Test
    public void offlineInfoKeptPerCourseAndTerm() throws Exception {
        JobSupport.agree();
        JobSupport.FakeCs.install()
                .answer("MixSingleCourseInfo", req -> {
                    PbCourseInfo.MixSingleCourseInfoRsp rsp = new PbCourseInfo.MixSingleCourseInfoRsp();
                    rsp.msg_course_info.string_course_name.set("Course " + new PbCourseInfo.MixSingleCourseInfoReq().mergeFrom(req).string_course_id.get());
                    return rsp.toByteArray();
                })
                .answer("CourseTaskList", req -> {
                    Pbcoursetasklist.CourseTaskListRsp rsp = new Pbcoursetasklist.CourseTaskListRsp();
                    rsp.uint32_is_end.set(1);
                    return rsp.toByteArray();
                });
        int[] cached = {0};
        DownloadTaskWithDataCache.cacheCourseInfo("12", "356", code -> cached[0]++); // as a download of each course does
        JobSupport.until(() -> cached[0] == 1);
        DownloadTaskWithDataCache.cacheCourseInfo("123", "56", code -> cached[0]++);
        JobSupport.until(() -> cached[0] == 2);
        assertEquals("Course 12", CourseInfoMgr.getDownloadCourseInfo("12", "356").courseName);
    }

    /** On the page that picks lessons to download, a lesson's row reads on its background; the bar shows its title in full,
     *  centred and clear of Cancel and Manage, and Cancel keeps off the screen's edge. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    public void lessonPickerRowReads() throws Exception {
        JobSupport.agree();
        TaskListDataHandler data = new TaskListDataHandler(); // as the course task page hands it over
        data.setTaskCourseInfo(new TaskCourseInfo());
        Pbcoursetasklist.CourseTaskListRsp rsp = new Pbcoursetasklist.CourseTaskListRsp();
        PbCourseGeneral.MixCourseLessonItem lesson = new PbCourseGeneral.MixCourseLessonItem();
        lesson.string_name.set("Counting");
        PbCourseGeneral.MixCourseLessonItem.VideoRecordTask video = new PbCourseGeneral.MixCourseLessonItem.VideoRecordTask();
        video.msg_taskInfo.string_task_id.set("t1");
        lesson.videorecord_task.add(video); // a lesson lists only with a task that downloads
        rsp.rpt_msg_lesson_item.add(lesson);
        data.pushInData(data.taskListRspToChapterInfos(rsp));
        Activity from = JobSupport.host();
        CourseTaskDownloadActivity.start(from, data, true);
        Activity page = Robolectric.buildActivity(CourseTaskDownloadActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        JobSupport.idle(500);
        DownloadLessonItemView row = JobSupport.find(page.getWindow().getDecorView(), DownloadLessonItemView.class);
        TextView title = row.findViewById(R.id.item_download_lesson_title_txt);
        JobSupport.assertReads(title, row);
        TextView bar = page.findViewById(R.id.view_center_action_bar_title_txt), cancel = page.findViewById(R.id.view_center_action_bar_left_txt);
        Rect t = new Rect(), c = new Rect(), m = new Rect();
        bar.getGlobalVisibleRect(t);
        cancel.getGlobalVisibleRect(c);
        page.findViewById(R.id.view_center_action_bar_right_txt).getGlobalVisibleRect(m);
        assertTrue(t + " " + c + " " + m, bar.getLayout().getEllipsisCount(0) == 0 && !Rect.intersects(t, c) && !Rect.intersects(t, m)
                && Math.abs(t.centerX() - page.getWindow().getDecorView().getWidth() / 2) <= 1 && c.left + cancel.getTotalPaddingLeft() > 0);
    }

    /** Downloads a lesson task's notes (course 100, term 200) from a local server, as CourseDownloadManager does for a material task. */
    static DownloadTask downloadNotes(String taskId, boolean checkMobile) throws Exception {
        final byte[] content = ("notes of " + taskId).getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/m/notes.pdf", ex -> {
            ex.sendResponseHeaders(200, content.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(content); }
        });
        server.start();
        try {
            JobSupport.agree();
            // As DownloadNormalCourseInfoFetcher builds a material task.
            DownloadTask task = new TransferBucketTask(taskId);
            task.setTaskName("notes");
            task.setCourseId("100");
            task.setTermId("200");
            task.setTaskId(taskId);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/m/notes.pdf";
            TransferTask material = new TransferTask(DownloadTaskType.MATERIAL, taskId, url, taskId + ".pdf");
            material.setTotalSize(content.length);
            task.putTransferTask(material.geTid(), material);

            if (checkMobile) {
                // On mobile data, with "allow 2G/3G download" off, the task is only added, paused.
                CourseDownloadManager.getInstance().startTask(task);
                JobSupport.until(100, 50, 50, () -> task.getState() == 2);
                assertEquals(2, task.getState());
            }
            // On Wi-Fi it downloads.
            ConnectivityManager cm = (ConnectivityManager) AppRunTime.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            CourseDownloadManager.getInstance().startTask(task);
            JobSupport.until(100, 50, 50, () -> task.getState() == 3);
            assertTrue(task.isFinish());
            assertEquals("notes of " + taskId, new String(Files.readAllBytes(new File(material.getFileAbsolutePath()).toPath()), StandardCharsets.UTF_8));
            assertEquals(task, CourseDownloadManager.getInstance().getTaskWithTaskId(taskId));
            return task;
        } finally {
            server.stop(0);
        }
    }

    /** The older offline-cache list keeps a lesson of a course whose name has quotes: the list is saved as JSON and read back. */
    @Test
    public void offlineCacheKeepsQuotedCourseName() throws Exception {
        JobSupport.agree();
        OfflineDownloadCourseInfo.RecordInfo record = new OfflineDownloadCourseInfo.RecordInfo();
        record.mCourseInfo.mCourseId = "100";
        record.mCourseInfo.mName = "Python \"Basics\"";
        record.mTermInfo.mTermId = "200";
        record.mLessonInfo.mVid = "v1";
        record.mLessonInfo.mLessonName = "Lesson 1";
        assertEquals(OfflineCacheMgr.ReturnValue.a, OfflineCacheMgr.getInstance().addDownload(record));
        // Read back as the download manager does on its next load.
        OfflineDownloadCourseInfo saved = new OfflineDownloadCourseInfo();
        saved.putJsonString(UserDB.readValue("offlinedownload.OfflineCacheMgr.CourseInfo"));
        assertEquals(1, saved.mCourseList.size());
        assertEquals("Python \"Basics\"", saved.mCourseList.get(0).mCourseInfo.mName);
    }

    /** On the Flutter page that picks lessons to download, Dart's start/pause toggle of the picked lessons gets its answer. */
    @Test
    public void flutterDownloadToggleAnswers() throws Exception {
        JobSupport.started();
        Robolectric.buildActivity(FCourseTaskDownloadActivity.class,
                new Intent(AppRunTime.getApplicationContext(), FCourseTaskDownloadActivity.class)).setup();
        Map<String, Object> task = new HashMap<>();
        task.put("id", "t1");
        Map<String, Object> args = new HashMap<>();
        args.put("tasks", new ArrayList<>(Collections.singletonList(task)));
        final List<String> replies = new ArrayList<>();
        DartHost.invokeNativeMethod("course_task_download_channel", "cancelDownloadTasks", args, new MethodChannel.Result() {
            public void success(Object result) { replies.add("success"); }
            public void error(String code, String msg, Object details) { replies.add("error"); }
            public void notImplemented() { replies.add("notImplemented"); }
        });
        JobSupport.idle(200);
        assertEquals("[success]", replies.toString());
    }

    /**
     * Opens the downloads page's course list. DownloadMgrActivity's onCreate runs the splash kernels, whose report SDK
     * needs a native library, so the page's view is set up here as DownloadMgrActivity.initLayoutView does.
     */
    private static DownloadViewBase openDownloadsPage() {
        ImageLoaderCenter.initImageLoader(AppRunTime.getApplicationContext()); // as splashInitKernels does
        Activity page = JobSupport.host();
        DownloadMgrView view = new DownloadMgrView(page);
        page.setContentView(view);
        view.initLayoutForCourse(page, new Button(page));
        JobSupport.idle(500);
        return view.downloadViewBase;
    }
}
