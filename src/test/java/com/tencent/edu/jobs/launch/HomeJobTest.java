package com.tencent.edu.jobs.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.SplashActivity;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.homepage.widget.RocketTagItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen's bottom tabs, the Index (feed) tab and the Training tab, up to their Flutter pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    @After
    public void reset() {
        DartHost.clearAnswers();
    }

    @Test
    public void homeTabsOpenTrainingAndIndexFlutterPages() {
        JobSupport.agree();
        List<Map<?, ?>> toDart = new ArrayList<>();
        DartHost.setMethodAnswer("flutter_ex:NativeChannel", "callDart", (call, result) -> {
            toDart.add((Map<?, ?>) call.arguments);
            result.success(null);
        });

        NewHomePageActivity home = Robolectric.buildActivity(NewHomePageActivity.class, new Intent().putExtra("tabindex", "1")).setup().get();
        JobSupport.idle(1000);
        assertFalse(home.isFinishing());
        ViewPager pager = home.findViewById(R.id.course_tab_pager);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(4, tabs.getCount());
        assertEquals(1, pager.getCurrentItem()); // tabindex
        assertTrue(pager.getHeight() > 0); // the tab pages get the room above the tab bar
        Fragment training = tabs.getItem(0);
        Fragment index = tabs.getItem(1);
        assertEquals("training", training.getArguments().getString("route"));
        assertEquals("home", index.getArguments().getString("route"));

        ViewGroup tabViews = (ViewGroup) ((ViewGroup) home.findViewById(R.id.course_tab_indicator)).getChildAt(0);
        assertEquals(4, tabViews.getChildCount());
        assertEquals(pager.getWidth(), tabViews.getWidth()); // the tabs share the bar's width
        assertTrue(tabViews.getChildAt(0) instanceof RocketTagItemView);

        // tapping the selected Index tab again asks the Flutter feed to refresh
        tabViews.getChildAt(1).performClick();
        JobSupport.idle(100);
        Map<?, ?> call = toDart.get(toDart.size() - 1);
        assertEquals("Broadcast", call.get("module"));
        Map<?, ?> event = (Map<?, ?>) call.get("arguments");
        assertEquals("EduRefreshPageOfFlutter", event.get("name"));
        assertEquals("home", ((Map<?, ?>) event.get("data")).get("pageName"));

        // tapping the Training tab tells its rocket, which asks the Flutter home page to refresh
        tabViews.getChildAt(0).performClick();
        JobSupport.idle(100);
        assertTrue(toDart.stream().anyMatch(c -> "EduRefreshHomePageOfFlutter".equals(((Map<?, ?>) c.get("arguments")).get("name"))));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(training.isAdded());
        // not signed in: the login guide floats within the 54dp its code leaves above the tabs
        PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(guide.isShowing() && guide.getContentView().getHeight() <= PixelUtil.dp2px(54));
    }

    /** Before the agreement the home page sends the launch on to the splash screen, keeping its link. */
    @Test
    public void homeBeforeAgreementGoesToSplash() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tencentedu://openpage/homepage?tabindex=1"));
        NewHomePageActivity home = Robolectric.buildActivity(NewHomePageActivity.class, link).setup().get();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tencentedu://openpage/homepage?tabindex=1", next.getStringExtra(NewHomePageActivity.jumpUriKey));
        assertTrue(home.isFinishing());
    }
}
