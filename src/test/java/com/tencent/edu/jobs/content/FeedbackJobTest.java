package com.tencent.edu.jobs.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.tencent.edu.R;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.setting.CourseFeedbackActivity;
import com.tencent.edu.module.setting.SuggestionFeedbackActivity;
import com.tencent.edu.module.setting.SystemSettingActivity;
import com.tencent.edu.module.setting.Tucao;
import com.tencent.edu.module.webinfopages.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The feedback route opens the support page; the feedback page hands a picked image to the web form. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    @Test
    public void feedbackRouteAndAttachment() {
        Robolectric.buildActivity(SystemSettingActivity.class).setup();
        LocalUri.jumpToEduUri("tencentedu://openpage/feedbackpage");
        Intent web = JobSupport.nextStarted();
        assertNotNull("feedback page not opened", web);
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(LocalUri.FEEDBACK_URL, web.getStringExtra("url"));

        // route suggestionfeedback opens the feedback page on the Tucao address
        JobSupport.agree();
        JobSupport.login("10001");
        LocalUri.jumpToEduUri("tencentedu://openpage/suggestionfeedback");
        Intent page = JobSupport.nextStarted();
        assertEquals(SuggestionFeedbackActivity.class.getName(), page.getComponent().getClassName());
        Activity suggestion = Robolectric.buildActivity(SuggestionFeedbackActivity.class, page).setup().get();
        String loaded = shadowOf((WebView) suggestion.findViewById(R.id.suggestion_feedback_webview)).getLastLoadedUrl();
        assertEquals(Tucao.getUrl(), loaded);

        Intent start = new Intent(RuntimeEnvironment.getApplication(), CourseFeedbackActivity.class)
                .putExtra("FEED_BACK_URL", "https://support.example/form");
        Activity a = Robolectric.buildActivity(CourseFeedbackActivity.class, start).setup().get();
        WebView webView = a.findViewById(R.id.suggestion_feedback_webview);
        final Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> form = value -> picked[0] = value;
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, form, null);
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertEquals(Uri.parse("content://media/1"), picked[0][0]);

        // a cancelled pick still completes the form's request, with no file
        picked[0] = new Uri[0];
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, form, null);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(picked[0]);
    }

    /** The chooser's camera entry: the photo it writes reaches the form. */
    @Test
    public void cameraPhotoReachesForm() {
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Shoot");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, filter);
        Activity a = Robolectric.buildActivity(CourseFeedbackActivity.class).setup().get();
        WebView webView = a.findViewById(R.id.suggestion_feedback_webview);
        final Uri[][] picked = new Uri[1][];
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> picked[0] = value, null);
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent shoot = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, null);
        assertNotNull("no photo for the form", picked[0]);
        assertEquals(shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT), picked[0][0]);
    }
}
