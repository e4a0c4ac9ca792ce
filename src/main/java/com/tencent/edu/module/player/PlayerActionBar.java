/*
 * A player title bar that shows an HTML-stripped title and exposes an extra layout slot for
 * subclasses. It also watches for a burst of taps on the title: counting starts with the first
 * tap, a 2 second timer then resets the count, and a ninth tap inside that window calls the
 * registered listener.
 */
package com.tencent.edu.module.player;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;

public class PlayerActionBar extends RelativeLayout {

	private TextView mTitleView = null;

	private LinearLayout mExLayout = null;

	/**
	 * Inflates nothing, so the title and extra layout stay null and setTitleText would throw.
	 */
	public PlayerActionBar(Context context) {
		super(context);
	}

	public PlayerActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_player_actionbar, this);
		initView();
	}

	private void initView() {
		mTitleView = (TextView) findViewById(R.id.tv_title);
		mExLayout = (LinearLayout) findViewById(R.id.layout_ex);
	}

	protected LinearLayout getExLayout() {
		return mExLayout;
	}

	PlayerActionBar.OnClickTestZoneListener mClickTextZone = null;
	int mClickCount = 0;
	Runnable mTimeCheckRunnable = new Runnable() {

		@Override
		public void run() {
			// 2秒内没有完成连续的点击，将重新计数
			mClickCount = 0;
		}

	};

	/**
	 * A null listener installs no click handler; a non-null one replaces any earlier title click
	 * handler.
	 */
	public void setOnClickTestZoneListener(PlayerActionBar.OnClickTestZoneListener listener){
		mClickTextZone = listener;
		if(null != mClickTextZone){
			mTitleView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					if (0 == mClickCount) {
						ThreadMgr.getInstance().getUIThreadHandler()
								.postDelayed(mTimeCheckRunnable, 2000);
					}
					mClickCount++;
					// The ninth tap passes this check, fires the listener and restarts the count.
					if (mClickCount > 8) {
						if (null != mClickTextZone) {
							mClickTextZone.onClickTextZone();
						}
						mClickCount = 0;
					}

				}
			});
		}
	}

	public void setTitleText(String _tilte) {
		if (_tilte != null) {
			// Html.fromHtml then toString keeps only the text, dropping tags and decoding
			// entities.
			mTitleView.setText(Html.fromHtml(_tilte).toString());
		}
	}

    public static interface OnClickTestZoneListener {
        void onClickTextZone();
    }
}
