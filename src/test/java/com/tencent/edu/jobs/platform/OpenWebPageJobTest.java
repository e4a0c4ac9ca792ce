package com.tencent.edu.jobs.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.tencent.edu.R;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A route with a web address, or the address itself, opens the in-app browser, which loads the page. */
@RunWith(RobolectricTestRunner.class)
public class OpenWebPageJobTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void openurlRouteOpensBrowserOnThePage() {
        // after the user's consent the app registers its components (the web runtime among them)
        JobSupport.agree();
        // on the way to the home page the app sets up the config the web links are checked against
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().homePageDelayInitKernels();
        Activity host = JobSupport.currentHost();
        String page = "https://m.edu.example/p.html?_bid=1";

        assertTrue(LocalUri.jumpToEduUri("tencentedu://openpage/openurl?url=" + Uri.encode(page) + "&title=" + Uri.encode("Hello and welcome to the longest page title anyone wrote")));
        Intent next = JobSupport.nextStarted();
        assertEquals(WebOpenUrlActivity.class.getName(), next.getComponent().getClassName());

        WebOpenUrlActivity browser = Robolectric.buildActivity(WebOpenUrlActivity.class, next).setup().get();
        JobSupport.idle(200);
        String loaded = browser.getWebView().getUrl();
        assertTrue(loaded, loaded.startsWith("https://m.edu.example/p.html"));

        // the title, wider than its room in the bar, shows its start (and fades out at its end)
        View title = browser.findViewById(R.id.view_center_action_bar_title_txt);
        Bitmap drawn = JobSupport.drawn(browser);
        int[] at = new int[2];
        title.getLocationInWindow(at);
        int dark = 0;
        for (int x = at[0]; x < at[0] + title.getWidth() / 4; x++) if (Color.red(drawn.getPixel(x, at[1] + title.getHeight() / 2)) < 0x80) dark++;
        assertTrue("title's start not drawn", dark > 0);

        // a plain web link opens the browser too
        assertTrue(LocalUri.jumpToEduUri(page));
        assertEquals(page, JobSupport.nextStarted().getStringExtra(WebOpenUrlActivity.URL_KEY));
    }

    /** A link that carries another address (here a return address) before its url opens the url's page. */
    @Test
    public void urlAfterAnotherAddressOpensThatPage() {
        JobSupport.agree();
        JobSupport.currentHost();
        String back = "https://m.edu.example/home.html";
        String page = "https://m.edu.example/p.html?_bid=1";

        assertTrue(LocalUri.jumpToEduUri("tencentedu://openpage/openurl?backurl=" + Uri.encode(back) + "&url=" + Uri.encode(page)));
        assertEquals(page, JobSupport.nextStarted().getStringExtra(WebOpenUrlActivity.URL_KEY));
    }

    /** A push's link that names its page by param (no url) opens that page, with the push's id appended. */
    @Test
    public void pushLinkWithParamOpensThatPage() {
        JobSupport.agree();
        JobSupport.currentHost();

        assertTrue(LocalUri.jumpToEduUri("tencentedu://openpage/openurl?param=" + Uri.encode("m-core/p.html") + "&push_id=77"));
        Intent next = JobSupport.nextStarted();
        assertEquals(WebOpenUrlActivity.class.getName(), next.getComponent().getClassName());

        WebOpenUrlActivity browser = Robolectric.buildActivity(WebOpenUrlActivity.class, next).setup().get();
        JobSupport.idle(200);
        String loaded = browser.getWebView().getUrl();
        assertTrue(loaded, loaded.startsWith("https://edu.example/m-core/p.html?push_id=77"));
    }
}
