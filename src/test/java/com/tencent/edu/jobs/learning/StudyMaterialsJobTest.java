package com.tencent.edu.jobs.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.course.lapp.LAppEngineCreatorFactory;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.course.task.courseware.FilePreviewActivity;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.lapp.runtime.LAppRuntimeFactory;
import com.tencent.edu.module.previewstudymaterials.PreviewStudyMaterialsWebActivity;
import com.tencent.edu.module.webapi.CourseWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Preview a lesson's material in the preview page, then open the downloaded copy. */
@RunWith(RobolectricTestRunner.class)
public class StudyMaterialsJobTest {

    @Test
    public void previewAndOpenMaterial() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The web engine, as the component init registers it (before the agreement: see below).
        LAppRuntimeFactory.getInstance().registerExecutor("web", new LAppEngineCreatorFactory.WebRuntimeCreator());
        Activity taskPage = JobSupport.host();
        PreviewStudyMaterialsWebActivity.start(taskPage, "100", "task_9", "https://cdn.example/m/notes.pdf?sign=1",
                "https://edu.example/file?term_id=200");
        Intent start = shadowOf(taskPage).getNextStartedActivity();
        PreviewStudyMaterialsWebActivity page = Robolectric.buildActivity(PreviewStudyMaterialsWebActivity.class, start).setup().get();
        JobSupport.idle(200);
        CourseWebView web = page.findViewById(R.id.study_materials_webview);
        // The web view adds its session id.
        assertTrue(web.getUrl(), web.getUrl().startsWith(
                "https://preview.example/m-core/filePreview.html?url=https%3A%2F%2Fcdn.example%2Fm%2Fnotes.pdf%3Fsign%3D1&newsessionid="));

        // The page's JS asks through PreviewStudyMaterialsWebPlugin. (The download is made after the page is up:
        // once the user has agreed, every page's onCreate runs the splash kernels, whose report SDK needs a native
        // library.)
        assertEquals(-1, page.getDownloadState());
        DownloadTask task = DownloadLessonJobTest.downloadNotes("task_9", false);
        assertTrue(page.isStudyMaterialsDownloaded());
        assertEquals(3, page.getDownloadState());
        page.getTitleActionBar().getMoreButton().performClick(); // the menu offers to open the downloaded file
        TextView openItem = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.edu_download_or_open);
        assertEquals(page.getString(R.string.edu_open), openItem.getText().toString());
        page.openLocalMaterials();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String uri = String.valueOf(view.getData());
        assertTrue(uri, uri.startsWith("content://com.tencent.edu.fileprovider/") && uri.endsWith("/video/Download/task_9.pdf"));
        assertEquals("application/pdf", view.getType());
        CourseDownloadManager.getInstance().deleteTask(task);
    }

    /** The file preview's menu shares the file: the share sheet offers WeChat and QQ. */
    @Test
    public void previewMenuSharesTheFile() throws Exception {
        JobSupport.started();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.pdf");
        Files.write(file.toPath(), "notes".getBytes(StandardCharsets.UTF_8));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FilePreviewActivity.class)
                .putExtra("name", "notes.pdf").putExtra("path", file.getAbsolutePath()).putExtra("filetype", 0);
        FilePreviewActivity page = Robolectric.buildActivity(FilePreviewActivity.class, open).setup().get();
        page.findViewById(R.id.action_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_item).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.share_select_item_wx));
    }

    /** An audio courseware whose file is not there (not downloaded yet): the preview opens, tapping play and leaving do not crash. */
    @Test
    public void audioPreviewWithoutFile() throws Exception {
        JobSupport.started();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "talk.mp3");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FilePreviewActivity.class)
                .putExtra("name", "talk.mp3").putExtra("path", file.getAbsolutePath()).putExtra("filetype", 1);
        ActivityController<FilePreviewActivity> page = Robolectric.buildActivity(FilePreviewActivity.class, open).setup();
        page.get().findViewById(R.id.preview_ctrl).performClick();
        JobSupport.idle(100);
        page.pause().stop().destroy();
    }
}
