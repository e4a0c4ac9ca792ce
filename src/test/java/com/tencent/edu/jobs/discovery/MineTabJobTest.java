package com.tencent.edu.jobs.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.homepage.newhome.mine.MineFragment;
import com.tencent.edu.module.homepage.newhome.mineflutter.MineFlutterFragment;
import com.tencent.edu.module.offlinedownload.DownloadMgrActivity;
import com.tencent.edu.module.personalcenter.PersonalCouponActivity;
import com.tencent.edu.module.personalcenter.PersonalFavCourseActivity;
import com.tencent.edu.module.setting.SuggestionFeedbackActivity;
import com.tencent.edu.module.setting.SystemSettingActivity;
import com.tencent.pbmybalanceaccount.PbMyBalanceAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Flutter user centre opens its route (the Dart side is not here); the native Mine tab, for a signed-in
 * user, asks for the user's balance when it comes up.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabJobTest {

    @Test
    public void mineTabComesUpAndFetchesUserData() throws Exception {
        assertEquals("course_user_center_page", MineFlutterFragment.newInstance().getArguments().getString("route"));

        JobSupport.started();
        JobSupport.currentHost();
        JobSupport.login("30003");
        JobSupport.FakeCs cs = JobSupport.FakeCs.install().answer("MyBalanceAccount", req -> {
            PbMyBalanceAccount.MyBalanceAccountRsp rsp = new PbMyBalanceAccount.MyBalanceAccountRsp();
            rsp.uint32_my_redenvelope.set(3880);
            return rsp.toByteArray();
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Thread.sleep(1100); // past the balance fetch's 1 s guard (wall clock), which an earlier test may have started
        MineFragment fragment = new MineFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.onLayoutViewSelected();
        JobSupport.idle(1000);

        assertNotNull(cs.last("MyBalanceAccount"));
        TextView balance = (TextView) JobSupport.withText(fragment.getView(), "38.80");
        assertNotNull("balance shown", balance);
        JobSupport.assertReads(balance, (View) balance.getParent()); // the grey balance reads on its row's background
        View interest = JobSupport.withText(fragment.getView(), "学习兴趣"); // the interest entry's word reads on its pill
        JobSupport.assertReads(interest, (View) interest.getParent());
    }

    /** Signed out, a pull on the native Mine tab refreshes it and the pull indicator then goes away. */
    @Test
    public void signedOutPullRefreshEnds() {
        JobSupport.started();
        LoginStatus.setAssetLoginType(LoginStatus.LoginType.NONE);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment fragment = new MineFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        JobSupport.idle(1000);

        PullToRefreshScrollView pull = JobSupport.find(fragment.getView(), PullToRefreshScrollView.class);
        pull.setRefreshing();
        JobSupport.idle(2000);
        assertTrue(JobSupport.texts(fragment.getView()).contains("未登录"));
        assertFalse(pull.isRefreshing());
    }

    /** A scroll view made to refresh from its end, its content laid out afterwards, refreshes when a fling stops near the bottom. */
    @Test
    public void endFlingNearBottomRefreshes() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PullToRefreshRecyclerScrollView pull = new PullToRefreshRecyclerScrollView(activity, PullToRefreshBase.Mode.PULL_FROM_END);
        ScrollView scroll = pull.getRefreshableView();
        View content = new View(activity);
        content.setMinimumHeight(10000);
        scroll.addView(content);
        activity.setContentView(pull);
        JobSupport.idle(100);
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        scroll.scrollTo(0, 10000); // the fling runs on to the end
        JobSupport.idle(200);
        assertTrue(pull.isRefreshing());
    }

    /** Signed in, the home's Me tab entries 设置, 反馈建议, 收藏, 优惠券 and 下载管理 each open their page. */
    @Test
    public void meTabEntriesOpenTheirPages() {
        JobSupport.started();
        JobSupport.currentHost();
        JobSupport.login("30004");
        JobSupport.FakeCs.install();
        NewHomePageActivity home = Robolectric.buildActivity(NewHomePageActivity.class, new Intent().putExtra("tabindex", "3")).setup().get();
        JobSupport.idle(1000);
        String[][] entries = {{"设置", SystemSettingActivity.class.getName()}, {"反馈建议", SuggestionFeedbackActivity.class.getName()},
                {"收藏", PersonalFavCourseActivity.class.getName()}, {"优惠券", PersonalCouponActivity.class.getName()},
                {"下载管理", DownloadMgrActivity.class.getName()}};
        for (String[] entry : entries) {
            View item = JobSupport.withText(home.getWindow().getDecorView(), entry[0]);
            while (!item.hasOnClickListeners()) item = (View) item.getParent();
            while (JobSupport.nextStarted() != null) ;
            item.performClick();
            Intent next = JobSupport.nextStarted();
            assertEquals(entry[0], entry[1], next == null ? null : next.getComponent().getClassName());
        }
    }
}
