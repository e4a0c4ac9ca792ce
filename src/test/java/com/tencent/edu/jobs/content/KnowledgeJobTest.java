package com.tencent.edu.jobs.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.flutter.plugin.FENavigatorPlugin;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.knowledge.KnowledgeVideoPlayActivity;
import com.tencent.edu.module.knowledge.KnowledgeWebActivity;
import com.tencent.edu.module.knowledge.model.GetContentInfoResponse;
import com.tencent.edu.module.knowledge.model.GetContentRecommendResponse;
import com.tencent.edu.module.setting.SystemSettingActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The Flutter knowledge list opens an article in the knowledge web page, with its content id for collecting. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeJobTest {

    @Test
    public void articleOpensFromFlutter() throws Exception {
        JobSupport.agree();
        Robolectric.buildActivity(SystemSettingActivity.class).setup();
        String article = "https://m.classroom.example/m-core/knowledge/detail.html?contentId=c42";
        Map<String, Object> args = new HashMap<>();
        args.put("uri", article);
        args.put("url", article);
        args.put("route", "webViewFromFlutter");
        args.put("contentId", "c42");
        args.put("title", "Tying knots");
        new FENavigatorPlugin().push(args);
        Intent page = JobSupport.nextStarted();
        assertNotNull("article not opened", page);
        assertEquals(KnowledgeWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(article, page.getStringExtra("url"));
        assertEquals("c42", page.getStringExtra("contentId"));

        Activity a = Robolectric.buildActivity(KnowledgeWebActivity.class, page).setup().get();
        assertFalse(a.isFinishing());
        JobSupport.idle(100);
        assertTrue("article view has no room", a.findViewById(R.id.webview_actionbar_coursewebview).getHeight() > 0);
    }

    /** The video page lays its bar over the cover: at the top the cover shows under it, beside the back button. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void videoCoverUnderBar() {
        JobSupport.started();
        KnowledgeVideoPlayActivity a = openVideoPage();
        Bitmap drawn = JobSupport.drawn(a);
        int bar = a.getSupportActionBar().getHeight(), x = bar * 3 / 2;
        assertEquals(Integer.toHexString(drawn.getPixel(x, a.findViewById(R.id.detail_cover_frame).getBottom() - 10)), Integer.toHexString(drawn.getPixel(x, bar / 2)));

        // The server's answer as the presenter hands it on: the video and ten similar ones. With the cover,
        // scrolled to the end of the list the bar is white.
        Gson gson = new Gson();
        a.setContentInfo(gson.fromJson("{\"video_info\":{\"video_name\":\"Tying knots\",\"play_info\":{\"url\":\"https://vod.example/v.mp4\"}}}", GetContentInfoResponse.class));
        StringBuilder similar = new StringBuilder();
        for (int i = 0; i < 10; i++) similar.append(i == 0 ? "" : ",").append("{\"id\":\"s").append(i).append("\",\"title\":\"Similar ").append(i).append("\"}");
        a.setRecommendData(gson.fromJson("{\"cs\":[" + similar + "]}", GetContentRecommendResponse.class).getCs());
        a.stopLoading();
        JobSupport.idle(1000);
        ScrollView page = a.findViewById(R.id.detail_scroll_view);
        page.scrollTo(0, page.getChildAt(0).getHeight());
        JobSupport.idle(1000);
        assertEquals("ffffffff", Integer.toHexString(JobSupport.drawn(a).getPixel(x, bar / 2)));

        // On Wi-Fi the video starts by itself: scrolled to the end, it stays at the top under the clear bar
        // and the list starts below it.
        page.scrollTo(0, 0);
        a.notifyCanAutoPlay();
        JobSupport.idle(1000);
        page.scrollTo(0, page.getChildAt(0).getHeight());
        JobSupport.idle(1000);
        View video = a.findViewById(R.id.knowledge_detail_playview);
        assertTrue("video left the top", video.getTop() == 0 && video.getBottom() > bar);
        assertTrue("rows under the bar", page.getTop() >= video.getBottom());
        Drawable barBg = a.getSupportActionBar().getCustomView().getBackground();
        assertFalse("bar not clear over the video", barBg instanceof ColorDrawable && ((ColorDrawable) barBg).getColor() == Color.WHITE);
    }

    /** A small scroll and back while the video plays, then the video stops: at the top the bar stays clear over the cover. */
    @Test
    public void stoppedVideoAtTopKeepsBarClear() {
        JobSupport.started();
        KnowledgeVideoPlayActivity a = openVideoPage();
        Gson gson = new Gson();
        a.setContentInfo(gson.fromJson("{\"video_info\":{\"video_name\":\"Tying knots\",\"play_info\":{\"url\":\"https://vod.example/v.mp4\"}}}", GetContentInfoResponse.class));
        StringBuilder similar = new StringBuilder();
        for (int i = 0; i < 10; i++) similar.append(i == 0 ? "" : ",").append("{\"id\":\"s").append(i).append("\",\"title\":\"Similar ").append(i).append("\"}");
        a.setRecommendData(gson.fromJson("{\"cs\":[" + similar + "]}", GetContentRecommendResponse.class).getCs());
        a.stopLoading();
        JobSupport.idle(1000);
        a.notifyCanAutoPlay();
        JobSupport.idle(1000);
        assertNotNull("the video did not start", a.findViewById(R.id.knowledge_detail_playview));

        ScrollView page = a.findViewById(R.id.detail_scroll_view);
        page.scrollTo(0, 10);
        JobSupport.idle(100);
        page.scrollTo(0, 0);
        JobSupport.idle(100);
        EventMgr.getInstance().notify("ev_video_stopped", null); // as the player sends when it stops
        JobSupport.idle(1000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.detail_cover_frame).getVisibility());
        Drawable barBg = a.getSupportActionBar().getCustomView().getBackground();
        assertFalse("bar turned white at the top", barBg instanceof ColorDrawable && ((ColorDrawable) barBg).getColor() == Color.WHITE);
    }

    /** Opens the video page of content c42 on Wi-Fi. */
    private static KnowledgeVideoPlayActivity openVideoPage() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), KnowledgeVideoPlayActivity.class).putExtra("args", "{\"contentId\":\"c42\"}");
        KnowledgeVideoPlayActivity a = Robolectric.buildActivity(KnowledgeVideoPlayActivity.class, open).setup().get();
        JobSupport.idle(1000);
        return a;
    }
}
