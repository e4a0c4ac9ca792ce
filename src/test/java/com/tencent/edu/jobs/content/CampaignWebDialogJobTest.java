package com.tencent.edu.jobs.content;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.widget.FrameLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.campaign.event.OperationEventFloatView;
import com.tencent.edu.module.setting.SystemSettingActivity;
import com.tencent.edu.module.webapi.CourseWebView;

import io.flutter.embedding.engine.dart.DartHost;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** A campaign's web dialog link shows the campaign page full screen over the current page; the page's close event closes it. */
@RunWith(RobolectricTestRunner.class)
public class CampaignWebDialogJobTest {

    @Test
    public void webDialogShowsAndCloses() throws Exception {
        JobSupport.agree();
        Activity host = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        String popup = "https://m.classroom.example/m-core/popup.html?act=spring";
        assertTrue(LocalUri.jumpToEduUri("tencentedu://opendialog/fullscreenweb?url=" + Uri.encode(popup)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertTrue(dialog.isShowing());
        CourseWebView web = JobSupport.find(dialog.getWindow().getDecorView(), CourseWebView.class);
        assertNotNull(web);
        assertTrue("campaign page not loaded", JobSupport.until(() -> web.getUrl() != null && web.getUrl().contains("m-core/popup.html")));

        EventMgr.getInstance().notify("ev_close_web_dialog", null);
        JobSupport.idle(100);
        assertFalse("the page's close event does not close it", dialog.isShowing());
        OperationEventFloatView pendant = new OperationEventFloatView(host); // a campaign pendant on the page, as wrap_content as its wrapper adds it
        host.addContentView(pendant, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        JobSupport.idle(100);
        assertTrue("the pendant's tap area is its picture, not the page", pendant.getHeight() < host.getWindow().getDecorView().getHeight() / 4
                && pendant.findViewById(R.id.v_hotspot).getHeight() == pendant.findViewById(R.id.img_gif).getHeight());
    }

    /** Flutter's webDialog.showDialog opens the campaign page in the app's web dialog over the current page. */
    @Test
    public void flutterWebDialogShowsThePage() throws Exception {
        JobSupport.agree();
        Robolectric.buildActivity(SystemSettingActivity.class).setup();
        Map<String, Object> args = new HashMap<>();
        args.put("url", "https://m.classroom.example/m-core/actLayer.html?act=spring");
        args.put("screenType", 1);
        Map<String, Object> call = new HashMap<>();
        call.put("module", "webDialog");
        call.put("method", "showDialog");
        call.put("arguments", args);
        DartHost.invokeNativeMethod("flutter_ex:NativeChannel", "callNative", call, new MethodChannel.Result() {
            public void success(Object result) { }
            public void error(String code, String msg, Object details) { }
            public void notImplemented() { }
        });
        JobSupport.idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        CourseWebView web = JobSupport.find(dialog.getWindow().getDecorView(), CourseWebView.class);
        assertTrue(JobSupport.until(() -> web.getUrl() != null && web.getUrl().contains("m-core/actLayer.html")));
    }
}
