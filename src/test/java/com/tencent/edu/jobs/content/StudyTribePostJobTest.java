package com.tencent.edu.jobs.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.tencent.edu.R;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.studytribe.HomePageStudyTribePublishActivity;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Job 60 (posting): the publish page posts the title and the escaped text to the forum CGI, and closes on the answer.
 * The CGI URL is a fixed constant, so the request is taken where the HTTP client sends the request it built.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StudyTribePostJobTest.SentRequests.class, instrumentedPackages = "com.loopj.android.http.AsyncHttpClient")
public class StudyTribePostJobTest {

    /** Keeps each request the client would send, with its response handler, instead of sending it. */
    @Implements(AsyncHttpClient.class)
    public static class SentRequests {
        static final List<HttpUriRequest> requests = new ArrayList<>();
        static final List<ResponseHandlerInterface> handlers = new ArrayList<>();

        @Implementation
        protected RequestHandle sendRequest(org.apache.http.impl.client.DefaultHttpClient client,
                org.apache.http.protocol.HttpContext context, HttpUriRequest request, String contentType,
                ResponseHandlerInterface handler, android.content.Context androidContext) {
            requests.add(request);
            handlers.add(handler);
            return null;
        }
    }

    @Test
    public void publishPostsTitleAndText() throws Exception {
        JobSupport.agree();
        HomePageStudyTribePublishActivity page = open();
        typeAndPublish(page, "Week 3 notes", "Loops <for> & while, with examples");

        assertEquals(1, SentRequests.requests.size());
        HttpUriRequest request = SentRequests.requests.get(0);
        assertEquals("POST", request.getMethod());
        assertTrue(request.getURI().toString().endsWith("/cgi-bin/bbs/posts/publish"));
        Map<String, String> form = new HashMap<>();
        for (NameValuePair pair : URLEncodedUtils.parse(((HttpEntityEnclosingRequestBase) request).getEntity())) {
            form.put(pair.getName(), pair.getValue());
        }
        assertEquals("2256", form.get("bid"));
        assertEquals("Week 3 notes", form.get("title"));
        assertEquals("Loops&nbsp;&lt;for&gt;&nbsp;&amp;&nbsp;while,&nbsp;with&nbsp;examples",
                new JSONObject(form.get("post")).getString("content"));

        // The forum's answer: retcode 0 closes the page.
        ((JsonHttpResponseHandler) SentRequests.handlers.get(0)).onSuccess(200, null, new JSONObject("{\"retcode\":0}"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void shortTitleOrRefusedPostKeepsPage() throws Exception {
        JobSupport.agree();
        HomePageStudyTribePublishActivity page = open();
        typeAndPublish(page, "Wk", "Loops and while, with examples");
        assertTrue("a title under 4 characters is not posted", SentRequests.requests.isEmpty());

        typeAndPublish(page, "Week 3 notes", "Loops and while, with examples");
        ((JsonHttpResponseHandler) SentRequests.handlers.get(0)).onSuccess(200, null, new JSONObject("{\"retcode\":1}"));
        assertFalse("a refused post keeps the page", page.isFinishing());
    }

    private static HomePageStudyTribePublishActivity open() {
        SentRequests.requests.clear();
        SentRequests.handlers.clear();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HomePageStudyTribePublishActivity.startStudyTribePublishActivity(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The forum page hands in its bid as a string (the start method itself puts none).
        intent.putExtra("bid", "2256");
        return Robolectric.buildActivity(HomePageStudyTribePublishActivity.class, intent).setup().get();
    }

    private static void typeAndPublish(HomePageStudyTribePublishActivity page, String title, String text) {
        ((EditText) page.findViewById(R.id.title_input_edittext)).setText(title);
        ((EditText) page.findViewById(R.id.qqedit_edit)).setText(text);
        findButton(page.getWindow().getDecorView(), page.getString(R.string.publish_string)).performClick();
        JobSupport.idle(100);
    }

    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
