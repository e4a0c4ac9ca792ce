package com.tencent.edu.jobs.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.sun.net.httpserver.HttpServer;
import com.tencent.edu.R;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.module.log.LogFetcher;
import com.tencent.edu.module.setting.SystemSettingActivity;
import com.tencent.pblogmanager.PbLogManager;
import com.tencent.pbnewsignature.PbNewSignature;
import com.tencent.tinylogsdk.uploader.Uploader;

import net.lingala.zip4j.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The server asks for logs (CS NeedUploadLog); the day's logs are zipped and a COS signature is fetched. */
@RunWith(RobolectricTestRunner.class)
public class LogUploadJobTest {

    @Test
    public void serverRequestPacksTheDaysLogsForUpload() throws Exception {
        JobSupport.agree();
        MiscUtils.setTDosMode(false); // as init does for the remote switch log_type 1: COS upload, not the diagnosis SDK
        JobSupport.login("4321");
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        File dir = new File(FileUtils.getInternalLogPath(), "wns/" + day);
        assertTrue(dir.mkdirs());
        try (FileWriter w = new FileWriter(new File(dir, "wns.log"))) {
            w.write("connected\n");
        }
        FakeCs cs = FakeCs.install().answer("NeedUploadLog", request -> {
            PbLogManager.NeedUploadLogRsp rsp = new PbLogManager.NeedUploadLogRsp();
            rsp.need_upload.set(1);
            rsp.begin_time.set(System.currentTimeMillis());
            rsp.end_time.set(System.currentTimeMillis());
            return rsp.toByteArray();
        }).answer("GetNewCosSignature", request -> {
            PbNewSignature.GetNewCosSignatureRsp rsp = new PbNewSignature.GetNewCosSignatureRsp();
            rsp.tmp_secretid.set("id");
            return rsp.toByteArray();
        });

        LogFetcher.needUploadLog();
        // Packing runs on the app's sub thread.
        JobSupport.until(100, 50, 50, () -> cs.last("GetNewCosSignature") != null);
        JobSupport.idle(100);

        assertNotNull(cs.last("GetNewCosSignature"));
        File[] zips = new File(FileUtils.getUserLogPath()).listFiles((d, n) -> n.startsWith("a_") && n.endsWith(".zip"));
        assertEquals(1, zips.length);
        assertTrue(zips[0].getName().startsWith("a_" + AccountMgr.getInstance().getLogAccountId() + "_" + day.replace("-", "")));
        assertEquals(1, new ZipFile(zips[0]).getFileHeaders().size());
        assertTrue(new ZipFile(zips[0]).getFileHeaders().get(0).getFileName().endsWith("_wns.log"));
    }

    /** Uploading from the settings with no logs of the last days: the waiting dialog goes and the failure shows. */
    @Test
    public void settingsUploadWithNoLogsEnds() {
        JobSupport.agree();
        MiscUtils.setTDosMode(false);
        JobSupport.login("4321");
        FakeCs.install().answer("GetNewCosSignature", request -> {
            PbNewSignature.GetNewCosSignatureRsp rsp = new PbNewSignature.GetNewCosSignatureRsp();
            rsp.tmp_secretid.set("id");
            return rsp.toByteArray();
        });
        Activity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        JobSupport.idle(100);
        settings.findViewById(R.id.upload_log).performClick();
        JobSupport.idle(100);
        JobSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        JobSupport.idle(100);
        Dialog waiting = ShadowDialog.getLatestDialog();
        JobSupport.until(100, 50, 50, () -> !waiting.isShowing());

        assertFalse("the upload waits for ever", waiting.isShowing());
        assertEquals("上传失败:code=-1", ShadowToast.getTextOfLatestToast());
    }

    /** A tiny-log upload to its presigned address leaves no handle open on the uploaded file. */
    @Test
    public void tinyLogUploadClosesTheFile() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/log", ex -> {
            ex.getRequestBody().readAllBytes();
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        try {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tiny.zip");
            try (FileWriter w = new FileWriter(file)) {
                w.write("log");
            }
            String path = file.getCanonicalPath();
            BlockingQueue<Boolean> results = new LinkedBlockingQueue<>();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/log";
            new Uploader().upload(file, new Uploader.UploadConfig(url, "put", "tiny.zip", new Uploader.UploadListener() {
                @Override
                public void onProgress(long total, long remaining) {
                }

                @Override
                public void onResponse(boolean result, String msg) {
                    results.add(result);
                }
            }));

            assertEquals(Boolean.TRUE, results.poll(10, TimeUnit.SECONDS));
            for (File fd : new File("/proc/self/fd").listFiles()) {
                try {
                    String target = Files.readSymbolicLink(fd.toPath()).toString();
                    assertFalse("still open: " + target, target.startsWith(path));
                } catch (IOException closedMeanwhile) {
                }
            }
        } finally {
            server.stop(0);
        }
    }
}
