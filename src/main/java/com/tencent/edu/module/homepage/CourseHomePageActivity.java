/*
 * Home screen that hosts three tabs in a ViewPager tied to a tab indicator, and picks the starting
 * tab from the "tabIndex" extra. Incoming intents are passed to ExtraUri.executeCmd on start. Each
 * new intent is first marked with "bHomePage", then run through executeCmd, and then used to
 * reselect the tab. Back needs two presses within two seconds to finish. Creation also triggers a
 * version check and a network warning.
 */
package com.tencent.edu.module.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.tencent.edu.common.misc.ExtraUri;
import com.tencent.edu.common.MiscUtils;
import com.tencent.edu.common.Report;
import com.tencent.edu.commonview.BaseActivity;
import com.tencent.edu.commonview.widget.CustomizeTabPageIndicator;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.update.UpdatePromptMgr;

public class CourseHomePageActivity extends BaseActivity {
	private long lastBackPressTime;

	private CustomizeTabPageIndicator tabIndicator;
	private final ExtraUri extraUri = new ExtraUri();
	private ViewPager viewPager;
	HomePageTabAdapter pagerAdapter;

	/**
	 * 初始化 TAB
	 */
	private void initViews2() {
		tabIndicator = (CustomizeTabPageIndicator) findViewById(R.id.customize_tab_page_indicator_layout_view);
		viewPager = (ViewPager) findViewById(R.id.home_tab_view_pager);
		pagerAdapter = new HomePageTabAdapter(this);

		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);
		tabIndicator.setOnPageChangeListener(new HomePageTabPageChangeListener(this));

		int tabIndex = getIntent().getIntExtra("tabIndex", 0);
		selectTab(tabIndex);
	}

	/**
	 * 选择指定的 tab
	 * @param tabIndex tab 索引
	 */
	private void selectTab(int tabIndex) {
		// Only 0 to 2, the three TabIndex values, move the pager; 5 or -1 leave the current tab
		// unchanged.
		if (tabIndex >= 0 && tabIndex <= 2) {
			viewPager.setCurrentItem(tabIndex);
		}
	}

	/**
	 * 启动首页
	 */
	public static void startCourseHomePageActivity(Context context) {
		Intent jumpIntent = new Intent(context, CourseHomePageActivity.class);
		jumpIntent.putExtra("bHomePage", true);
		context.startActivity(jumpIntent);
	}

	/**
	 * 启动指定标签的首页
	 * @param context 上下文
	 * @param tabIndex tab 索引
	 */
	public static void startCourseHomePageActivity(Context context, int tabIndex) {
		Intent jumpIntent = new Intent(context, CourseHomePageActivity.class);
		jumpIntent.putExtra("bHomePage", true);
		jumpIntent.putExtra("tabIndex", tabIndex);
		context.startActivity(jumpIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// Intents that arrive with a non-empty scheme are marked as home-page intents before
		// super.onCreate sees them.
		if (null != intent) {
			String scheme = intent.getScheme();
			if (null != scheme && !scheme.equals("")) {
				intent.putExtra("bHomePage", true);
			}
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_home_page_activity);
		// Zero puts the first back press outside the two-second window, so it shows the tip.
		lastBackPressTime = 0;
		initViews2();
		// 调用版本更新，拉取版本信息
		UpdatePromptMgr.getInstance().checkVersion(false);

		if (!MiscUtils.isNetworkAvailable(AppRunTime.getInstance().getApplication().getApplicationContext())) {
			Toast.makeText(this, R.string.network_not_available, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		if (pagerAdapter != null) {
			pagerAdapter.unInit();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at time t with the stored time 0 shows the tip and stores t. A
			// press at t+1500 then finishes. One at t+2500 would instead show the tip again and
			// restart the window.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(this, getString(R.string.exit_tip), Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// Returning true consumes the back key on both branches, so the default back handling
			// does not also run.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		intent.putExtra("bHomePage", true);
		extraUri.executeCmd(this, intent);
		super.onNewIntent(intent);
		// A new intent without "tabIndex" reads 0 and switches to the first tab.
		selectTab(intent.getIntExtra("tabIndex", 0));
	}

	@Override
	protected void onResume() {
		super.onResume();
		Report.endReportElapse(2, true, null);
	}

	@Override
	protected void onStart() {
		// This runs on every start, with whatever getIntent returns, before super.onStart.
		extraUri.executeCmd(this, getIntent());
		super.onStart();
	}

    public interface TabIndex {
    	int TAB_RECOMMEND = 0;
    	int TAB_STUDY_TRIBE = 1;
    	int TAB_PERSONAL_CENTER = 2;
    }

    /**
     * 首页 tab
     */
    enum HomePageTabInfo {
    	/**
    	 * Constant order is recommend, study tribe, personal center, and each constant carries its
    	 * title string resource.
    	 */
    	HomePage_Tab_Recommend(R.string.course_home_tab_recommend),
    	HomePage_Tab_StudyTribe(R.string.course_home_tab_study_tribe),
    	HomePage_Tab_PersonalCenter(R.string.course_home_tab_personal_center);

    	int mTitleResId;
    	HomePageTabInfo(int i) {
    		mTitleResId = i;
    	}
    }
}
