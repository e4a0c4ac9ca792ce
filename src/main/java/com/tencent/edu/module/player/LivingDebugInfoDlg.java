/*
 * Shows a small bottom-left dialog of playback diagnostics (uin, course, term, vid, play state,
 * buffer percent) that redraws itself once a second on the shared UI thread handler. setInfo and
 * setMediaPlayer must be called before the dialog is first created, because onCreate reads the
 * player straight away. onStart and onStop start and stop the self-reposting mTimeRun loop.
 */
package com.tencent.edu.module.player;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.utils.Utils;

public class LivingDebugInfoDlg extends Dialog{
	
	private TextView mDebugText;
	private String uin;
	private String courseID;
	private String termID;
	private String vid;
	private IMediaPlayer mMediaPlayer;
	
	public LivingDebugInfoDlg(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Rebuilds the whole text from the current fields on each call. It needs mMediaPlayer to be
	 * set and mDebugText to be bound by onCreate.
	 */
	final void refreshDebugText() {
		String builder = "";
		builder += "uin = " + uin + "\n";
		builder += "courseID = " + courseID + "\n";
		builder += "termID = " + termID + "\n";
		builder += "vid = " + vid + "\n";
		builder += "playState = " + mMediaPlayer.getPlayState() + "\n";
		builder += "buffPecent = " + mMediaPlayer.getBuffPecent();
		
		mDebugText.setText(builder);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.debug_layout);
		
		mDebugText = (TextView) findViewById(R.id.tv_debug);
		refreshDebugText();
		
		// onStart runs after onCreate on first show, removes this post and posts again, so only
		// one tick is ever pending.
		ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mTimeRun, 1000);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Restarts the refresh loop when the dialog is shown again after onStop.
		ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mTimeRun);
		ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mTimeRun, 1000);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Ends the loop so a hidden dialog stops polling the player.
		ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mTimeRun);
	}
	
	public void setInfo(String uin, String courseID, String termID, String vid){
		this.uin = uin;
		this.courseID = courseID;
		this.vid = vid;
		this.termID = termID;
	}
	
	public void setMediaPlayer(IMediaPlayer player){
		mMediaPlayer = player;
	}
	
	@Override
	public void show() {
		Window win = getWindow();
		WindowManager.LayoutParams attributes = win.getAttributes();
		attributes.gravity = Gravity.BOTTOM | Gravity.LEFT;
		// Converts 100dp x 250dp to pixels with the application resources, so the window keeps the
		// same physical size on any screen density.
		attributes.height = Utils.dp2px(100f, AppRunTime.getInstance().getApplication().getResources());
		attributes.width = Utils.dp2px(250f, AppRunTime.getInstance().getApplication().getResources());
		attributes.alpha = 1;
		win.setAttributes(attributes);
		
		setCanceledOnTouchOutside(false);
		super.show();
	}
	
	/**
	 * Each run reposts itself one second later; only the removeCallbacks in onStart and onStop
	 * break the loop.
	 */
	Runnable mTimeRun = new Runnable() {
		
		@Override
		public void run() {
	        refreshDebugText();
	        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mTimeRun, 1000);
		}
	};
}
