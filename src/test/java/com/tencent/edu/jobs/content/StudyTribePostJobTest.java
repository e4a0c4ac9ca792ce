package com.tencent.edu.jobs.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.tencent.edu.R;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.photo.activity.PhotoListActivity;
import com.tencent.edu.module.photo.activity.PhotoPreviewActivity;
import com.tencent.edu.module.studytribe.HomePageStudyTribePublishActivity;
import com.tencent.edu.module.studytribe.StudyTribeWebActivity;
import com.tencent.edu.module.webapi.CourseWebView;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Posting: the publish page posts the title and the escaped text to the forum CGI, and closes on the answer;
 * the tribe page opens a post page through its bridge, where a comment and a reply go to the forum CGIs.
 * The CGI URLs are fixed constants, so the request is taken where the HTTP client sends the request it built.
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
        assertEquals("https", request.getURI().getScheme()); // it carries the login cookie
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

    /** The page's own start method puts no bid: the page still opens. */
    @Test
    public void startMethodOpensPage() {
        JobSupport.agree();
        HomePageStudyTribePublishActivity.startStudyTribePublishActivity(JobSupport.host());
        HomePageStudyTribePublishActivity page = Robolectric.buildActivity(HomePageStudyTribePublishActivity.class, JobSupport.nextStarted()).setup().get();
        assertTrue(page.findViewById(R.id.title_input_edittext).isShown());
    }

    /** A picked photo (as the photo list's send hands it back): the grid's add cell reopens the list, whose preview opens. */
    @Test
    public void photoListPreviewsPickedPhoto() throws Exception {
        JobSupport.agree();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        HomePageStudyTribePublishActivity.startStudyTribePublishActivity(JobSupport.host());
        Intent publish = JobSupport.nextStarted();
        publish.putExtra("bid", "2256").putStringArrayListExtra("PhotoConst.PHOTO_PATHS",
                new ArrayList<>(List.of(File.createTempFile("pick", ".jpg").getPath())));
        HomePageStudyTribePublishActivity page = Robolectric.buildActivity(HomePageStudyTribePublishActivity.class, publish).setup().get();
        ((AdapterView<?>) page.findViewById(R.id.publish_page_gridview)).performItemClick(null, 1, 1);
        PhotoListActivity list = Robolectric.buildActivity(PhotoListActivity.class, JobSupport.nextStarted()).setup().get();
        assertTrue(JobSupport.until(() -> list.findViewById(R.id.preview_btn).isEnabled()));
        list.findViewById(R.id.preview_btn).performClick();
        assertEquals(PhotoPreviewActivity.class.getName(), JobSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void tribePageOpensPostThatSendsCommentAndReply() throws Exception {
        JobSupport.agree();
        SentRequests.requests.clear();
        SentRequests.handlers.clear();
        StudyTribeWebActivity.startStudyTribeWebActivity(JobSupport.host(), "http://tribe.example/mbbs/index.html?_bid=2256", "Tribe");
        StudyTribeWebActivity tribe = Robolectric.buildActivity(StudyTribeWebActivity.class, JobSupport.nextStarted()).setup().get();
        // The forum page opens a post, as its script calls the bridge.
        bridge(tribe, "startStudyTribeWebActivity", "{\"url\":\"http://tribe.example/mbbs/post.html?pid=p7\",\"title\":\"Week 3\"}", null);
        Intent opened = shadowOf(tribe).getNextStartedActivity();
        assertEquals("http://tribe.example/mbbs/post.html?pid=p7", opened.getStringExtra("url"));
        StudyTribeWebActivity post = Robolectric.buildActivity(StudyTribeWebActivity.class, opened).setup().get();
        CourseWebView postWeb = post.findViewById(R.id.study_tribe_work);
        // Comment shows the bar over the keyboard; the bar's emoticon button closes the keyboard, then opens its panel.
        ((View) ReflectionHelpers.getField(post, "commentButton")).performClick();
        post.findViewById(R.id.study_tribe_emoticon_button).performClick();
        post.findViewById(R.id.study_tribe_emoticon_button).performClick();
        JobSupport.idle(100);
        assertTrue(post.findViewById(R.id.study_tribe_comment_bar).isShown() && postWeb.getHeight() > 0);

        bridge(post, "setCommentBundle", "{\"method\":\"commentarticle\",\"bid\":2256,\"pid\":\"p7\",\"bkn\":\"5381\"}", null);
        bridge(post, "setCommentArticleCallback", "{}", "onCommented");
        bridge(post, "showCommentBar", "{\"visible\":true}", null);
        Map<String, String> form = send(post, "Nice <notes> & thanks", "/cgi-bin/bbs/comment/publish");
        assertEquals("p7", form.get("pid"));
        assertEquals("2256", form.get("bid"));
        assertEquals("Nice&nbsp;&lt;notes&gt;&nbsp;&amp;&nbsp;thanks", new JSONObject(form.get("comment")).getString("content"));
        // The forum's answer reaches the page's callback.
        ((JsonHttpResponseHandler) SentRequests.handlers.get(0)).onSuccess(200, null, new JSONObject("{\"retcode\":0}"));
        JobSupport.idle(100);
        String script = shadowOf((android.webkit.WebView) postWeb.getChildAt(0)).getLastLoadedUrl();
        assertTrue(script, script.contains("onCommented") && script.contains("retcode"));

        // A reply to another comment goes to the reply CGI with that comment's id.
        bridge(post, "setCommentBundle", "{\"method\":\"commentothercomment\",\"bid\":2256,\"pid\":\"p7\",\"cid\":\"c2\",\"bkn\":\"5381\"}", null);
        bridge(post, "setCommentOtherCommentCallback", "{}", "onReplied");
        form = send(post, "Agreed, thanks", "/cgi-bin/bbs/comment/recomment");
        assertEquals("c2", form.get("cid"));
        assertEquals("Agreed,&nbsp;thanks", new JSONObject(form.get("reply")).getString("content"));
    }

    /** A post link whose button flag (_ec, 1: comment only) is followed by more parameters opens with the comment button alone. */
    @Test
    public void buttonFlagBeforeOtherParametersOpensPost() throws Exception {
        JobSupport.agree();
        StudyTribeWebActivity.startStudyTribeWebActivity(JobSupport.host(), "http://tribe.example/mbbs/post.html?_ec=1&pid=p7", "Week 3");
        StudyTribeWebActivity post = Robolectric.buildActivity(StudyTribeWebActivity.class, JobSupport.nextStarted()).setup().get();
        assertTrue(((View) ReflectionHelpers.getField(post, "commentButton")).isShown());
        assertNull(ReflectionHelpers.getField(post, "emoticonToggleButton"));
    }

    /** A call of the page's script: it opens a jsbridge URL, which the page's web view client hands to its plugins. */
    private static void bridge(StudyTribeWebActivity page, String method, String json, String callback) {
        android.webkit.WebView web = (android.webkit.WebView) ((CourseWebView) page.findViewById(R.id.study_tribe_work)).getChildAt(0);
        String url = "jsbridge://studytribe/" + method + "?p=" + Uri.encode("[" + json + "]")
                + (callback == null ? "" : "&callback=" + callback);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
    }

    /** Types the comment, taps send, and returns the form of the request sent to the CGI at path. */
    private static Map<String, String> send(StudyTribeWebActivity post, String text, String path) throws Exception {
        int sent = SentRequests.requests.size();
        ((EditText) post.findViewById(R.id.study_tribe_comment_input)).setText(text);
        post.findViewById(R.id.study_tribe_comment_send).performClick();
        JobSupport.idle(100);
        assertEquals(sent + 1, SentRequests.requests.size());
        HttpUriRequest request = SentRequests.requests.get(sent);
        assertTrue(request.getURI().toString(), request.getURI().toString().endsWith(path));
        Map<String, String> form = new HashMap<>();
        for (NameValuePair pair : URLEncodedUtils.parse(((HttpEntityEnclosingRequestBase) request).getEntity())) {
            form.put(pair.getName(), pair.getValue());
        }
        return form;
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
