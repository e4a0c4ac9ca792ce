/*
 * Base screen for offline downloads that, during creation, shows the base activity's extra layout
 * and puts a right-aligned, transparent action button in it. The button's click handler receives
 * this activity, and startManage and stopManage are empty hooks that subclasses override to react
 * to managing mode.
 */
package com.tencent.edu.module.offlinedownload;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.edu.R;
import com.tencent.edu.commonview.BaseActivity;

public class OfflineBaseActivity extends BaseActivity {

	/**
	 * Created in onCreate, so subclasses can use it only after super.onCreate has returned.
	 */
	protected Button actionButton;

	private void setupLayout() {
		justShowExLayout();
		addActionButton();
	}

	private void addActionButton() {
		LinearLayout layout = getExLayout();
		layout.setVisibility(View.VISIBLE);

		actionButton = new Button(getApplicationContext());
		actionButton.setText(getString(R.string.offline_cache_action));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
		actionButton.setLayoutParams(params);
		// An alpha of zero makes the button background fully transparent, leaving only the text
		// visible.
		actionButton.setBackgroundColor(0x00ffffff);
		layout.addView(actionButton);

		View.OnClickListener click = new ActionClickListener(this);
		actionButton.setOnClickListener(click);
	}

	/**
	 * Does nothing here; OfflineCacheActivity overrides this and stopManage.
	 */
	protected void startManage() {
		return;
	}

	protected void stopManage() {
		return;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout();
	}

}
