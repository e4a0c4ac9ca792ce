package com.tencent.edu.jobs.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.course.lapp.LAppEngineCreatorFactory;
import com.tencent.edu.framework.settings.CacheManager;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.JSONExportedArray;
import com.tencent.edu.lapp.core.impl.JSONExportedMap;
import com.tencent.edu.lapp.pm.LAppPackageInfo;
import com.tencent.edu.lapp.runtime.LAppRuntime;
import com.tencent.edu.module.stationletter.DataMgrWebPlugin;
import com.tencent.edu.module.utils.Utils;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edu.web.WebAppRuntime;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbcourseinfo.PbCourseInfo;
import com.tencent.edu.webview.plugin.PluginInfo;
import com.tencent.edu.webview.plugin.WebViewPluginEngine;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An H5 page calls the app's JS API (EduWebApiPlugin) through the bridge of its web view. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeJobTest {

    /** A page as the exam and tribe pages build it: a web view with the common plugin list. */
    static final class Page {
        final WebView webView;
        final WebViewPluginEngine engine;

        Page(String url) {
            Activity activity = JobSupport.host();
            webView = new WebView(activity);
            activity.setContentView(webView);
            engine = new WebViewPluginEngine(webView, activity, activity.getApplicationContext());
            engine.RegistPlugins(Utils.getWebCommonWebPluginList());
            webView.loadUrl(url);
        }

        /** What the page's script last got run by the app. */
        String lastScript() {
            JobSupport.idle(100);
            return shadowOf((android.webkit.WebView) webView.getChildAt(0)).getLastLoadedUrl();
        }
    }

    @Test
    public void pageCallsApiAndGetsAnswerAndEventsReachOtherPages() throws Exception {
        Page a = new Page("https://m.edu.example/a.html");
        Page b = new Page("https://m.edu.example/b.html");

        assertTrue(a.engine.handleRequest("jsbridge://edu/getVersionCode?callback=cb1"));
        String answer = a.lastScript();
        assertTrue(answer, answer.contains("cb1") && answer.contains("1.0.0.1"));

        // dispatchEvent: echoed on the page itself and broadcast to the other open pages
        String p = Uri.encode("[{\"event\":\"paid\",\"data\":{\"courseId\":7}}]");
        assertTrue(a.engine.handleRequest("jsbridge://edu/dispatchEvent?p=" + p));
        assertTrue(a.lastScript(), a.lastScript().contains("\"paid\""));
        String other = b.lastScript();
        assertTrue(other, other.contains("\"paid\"") && other.contains("courseId"));

        // the lapp pages' copy of the API broadcasts its events to the open pages too
        WebAppRuntime lapp = new WebAppRuntime(RuntimeEnvironment.getApplication(), new LAppPackageInfo("web"));
        new com.tencent.edu.course.lapp.oldplugin.EduWebApiPlugin().dispatchEvent(lapp,
                new JSONExportedMap(new JSONObject("{\"event\":\"joined\",\"data\":{\"courseId\":8}}")), null);
        assertTrue(b.lastScript(), b.lastScript().contains("\"joined\""));
    }

    /** The web data a site's page stores stays with that site: a later page of another site that reads the key finds nothing. */
    @Test
    public void webDataStaysWithItsSite() {
        String stored = webDataCall("http://www.first.com/p.html", "setWebData",
                "{\"url\":\"http://www.first.com/p.html\",\"data\":[{\"key\":\"k\",\"value\":{\"v\":1}}]}");
        assertTrue(stored, stored.contains("retcode\\\":0"));
        String read = webDataCall("http://www.second.com/p.html", "getWebData", "{\"data\":[\"k\"]}");
        assertTrue(read, read.contains("retcode\\\":-1"));
        // asking for no keys finds nothing too
        read = webDataCall("http://www.second.com/p.html", "getWebData", "{\"data\":[]}");
        assertTrue(read, read.contains("retcode\\\":-1"));
    }

    /** A page with the web data plugin calls it once; what the page's script got back. */
    private static String webDataCall(String url, String method, String json) {
        Activity activity = JobSupport.host();
        WebView webView = new WebView(activity);
        activity.setContentView(webView);
        WebViewPluginEngine engine = new WebViewPluginEngine(webView, activity, activity.getApplicationContext());
        engine.RegistPlugins(new PluginInfo[] {new PluginInfo(DataMgrWebPlugin.class, "web data", "1")});
        webView.loadUrl(url);
        assertTrue(engine.handleRequest("jsbridge://data/" + method + "?p=" + Uri.encode("[" + json + "]") + "&callback=cb"));
        JobSupport.idle(100);
        return shadowOf((android.webkit.WebView) webView.getChildAt(0)).getLastLoadedUrl();
    }

    /** In-app browser pages: an event one page dispatches reaches the others, whether they dispatch events or only listen. */
    @Test
    public void browserPagesHearEachOthersEvents() {
        JobSupport.agree();
        android.webkit.WebView a = browser("https://m.edu.example/a.html");
        android.webkit.WebView b = browser("https://m.edu.example/b.html");
        android.webkit.WebView c = browser("https://m.edu.example/c.html"); // only listens
        shadowOf(a).getWebViewClient().shouldOverrideUrlLoading(a, "jsbridge://edu/dispatchEvent?p=" + Uri.encode("{\"event\":\"ready\"}"));
        shadowOf(b).getWebViewClient().shouldOverrideUrlLoading(b, "jsbridge://edu/dispatchEvent?p=" + Uri.encode("{\"event\":\"paid\",\"data\":{}}"));
        JobSupport.idle(100);
        assertTrue(shadowOf(a).getLastLoadedUrl(), shadowOf(a).getLastLoadedUrl().contains("'paid'"));
        assertTrue(shadowOf(c).getLastLoadedUrl(), shadowOf(c).getLastLoadedUrl().contains("'paid'"));
    }

    /** The system web view of an in-app browser page opened by its route. */
    static android.webkit.WebView browser(String url) {
        LocalUri.jumpToEduUri("tencentedu://openpage/openurl?url=" + Uri.encode(url));
        WebOpenUrlActivity page = Robolectric.buildActivity(WebOpenUrlActivity.class, JobSupport.nextStarted()).setup().get();
        return (android.webkit.WebView) page.getWebView().getChildAt(0);
    }

    /** The purchase page's payCallback does not take the page's word: it asks the server; only a paid answer shows success. */
    @Test
    public void payCallbackChecksPayStateWithServer() throws Exception {
        JobSupport.started();
        JobSupport.login("10005");
        int[] payStatus = {1}; // awaiting payment
        JobSupport.FakeCs cs = JobSupport.FakeCs.install().answer("MixSingleCourseInfo", req -> {
            PbCourseInfo.MixSingleCourseInfoRsp rsp = new PbCourseInfo.MixSingleCourseInfoRsp();
            PbCourseGeneral.MixCourseTermInfo term = new PbCourseGeneral.MixCourseTermInfo();
            term.string_term_id.set("55");
            term.uint32_pay_status.set(payStatus[0]);
            rsp.msg_course_info.rpt_msg_mix_course_term.add(term);
            return rsp.toByteArray();
        });
        Page page = new Page("https://m.edu.example/purchase.html");
        String p = Uri.encode("[{\"cid\":\"123\",\"code\":1}]");

        assertTrue(page.engine.handleRequest("jsbridge://edu/payCallback?p=" + p));
        JobSupport.idle(500);
        assertEquals("123", cs.lastPb("MixSingleCourseInfo", new PbCourseInfo.MixSingleCourseInfoReq()).string_course_id.get());
        assertEquals("支付失败，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog()); // no pay success dialog

        payStatus[0] = 5; // paid
        assertTrue(page.engine.handleRequest("jsbridge://edu/payCallback?p=" + p));
        JobSupport.idle(500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A lapp page's Storage calls from the URL bridge, whose arguments carry no success function: the value is saved and the page is answered. */
    @Test
    public void storageCallsWithoutSuccessFunctionAnswerThePage() throws Exception {
        LAppRuntime lapp = new LAppEngineCreatorFactory.WebRuntimeCreator()
                .onCreate(RuntimeEnvironment.getApplication(), new LAppPackageInfo("web"));
        int[] answered = {0};
        IFunction onDone = new IFunction() {
            @Override
            public int getId() {
                return 1;
            }

            @Override
            public void invoke(Object... args) {
                answered[0]++;
            }
        };
        JSONExportedArray set = new JSONExportedArray();
        set.add(new JSONExportedMap(new JSONObject("{\"key\":\"k\",\"value\":\"v\"}")));
        set.add(onDone);
        lapp.dispatchRequest("Storage", "setStorage", set);
        JSONExportedArray get = new JSONExportedArray();
        get.add(new JSONExportedMap(new JSONObject("{\"key\":\"k\"}")));
        get.add(onDone);
        lapp.dispatchRequest("Storage", "getStorage", get);
        assertEquals(2, answered[0]);
        assertEquals("v", new String(CacheManager.getInstance().get("lapp_web", "k").data));
    }
}
