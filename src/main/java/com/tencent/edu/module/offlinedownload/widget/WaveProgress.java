/*
 * Circular download-progress indicator that draws a moving semi-transparent blue sine wave,
 * clipped to a circle, over a state-dependent background. setState picks the background, and only
 * the downloading state turns on animation and posts WaveRefreshTask every 30 ms on the UI thread.
 * While animating, each onDraw steps currentPercent by one toward targetPercent, shifts the wave
 * vertically by that percent and horizontally by waveIndex steps, then clips it to the circle.
 * Paths are built lazily from the layout-params width the first time they are needed. Detaching
 * removes the task, and attaching again recreates and restarts it.
 */
package com.tencent.edu.module.offlinedownload.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.module.offlinedownload.data.OfflineDownloadCourseInfo;

public class WaveProgress extends View{
	private Paint paint=new Paint();
	private Path wavePath=new Path(); 
	private Path waveClipPath=new Path();
	private Path circlePath=new Path();
	/**
	 * Number of horizontal steps in one wave period; it also sets the amplitude to
	 * width/waveCount.
	 */
	private int waveCount=25; 
	/**
	 * Horizontal phase counter read by onDraw and reset there once it reaches waveCount;
	 * package-visible for the refresh task.
	 */
	int waveIndex=0; 
	private float waveStep=0; 
	private boolean initialized=false;; // means paths are initialized
	private int targetPercent=50;
	private int currentPercent=50;	
	boolean animating=false;
	private int state=OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE;
	private float amplitude=0;
	private Matrix matrix=new Matrix();
	private static final int refreshInterval = 30; // ms
	boolean destroyed = false;

	private void initBackground() {
		setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.progress_off_line_background));
	}

	private Runnable refreshTask = new WaveRefreshTask(this);

	public WaveProgress(Context context) {
		super(context);
		initBackground();
	}

	public WaveProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBackground();
	}

	public WaveProgress(Context context, AttributeSet attrs,  int defStyle) {
		super(context, attrs, defStyle);
		initBackground();
	}

	/**
	 * Example with width 100: doubleLength 200, amplitude 4, and sin(x*4π/200) gives two periods
	 * of 100 px centred on y=50. The path is closed down to y=199, then shifted left by 25 steps
	 * of 4 px to span x -100..99. The clip circle is centred at (50,50) with radius 49.
	 */
	private void initPaths() {
		// paint
		paint.setColor(Color.argb(128, 24, 142, 238));
		paint.setAntiAlias(true);
		
		// wave path
		int length=getLayoutParams().width;

		int doubleLength=length*2;
		int halfLength=length/2;
		amplitude = length*1.0f/this.waveCount; 

		wavePath.moveTo(0,0);
		for (int i = 0; i < doubleLength; i++) {
			float x=i;
			float y=(float)(-amplitude * Math.sin(x*3.1415926*4 / doubleLength) + halfLength);			
			wavePath.lineTo(x, y);
		}

		wavePath.lineTo(doubleLength-1,length*2-1);		
		wavePath.lineTo(0,length*2-1);
		wavePath.lineTo(0,0);
		wavePath.close();
		
		// One step is width/waveCount, so waveCount steps move the wave exactly one period and the
		// reset to zero in onDraw is seamless.
		waveStep=(doubleLength*1.0f)/2/this.waveCount; 		
		Matrix matrix=new Matrix();
		matrix.setTranslate(-waveStep*this.waveCount, 0);
		wavePath.transform(matrix);
		
		waveClipPath.addPath(wavePath);
		float centerX=doubleLength*1.0f/4;
		circlePath.addCircle(centerX, centerX, centerX-1, Path.Direction.CCW);
		
		// Clipping to a non-rectangular path needs software rendering on older
		// hardware-accelerated Android versions.
		this.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
		initialized=true;
	}

	/**
	 * refreshTask is nulled after it is removed, so onAttachedToWindow has to create a new one
	 * before animation can resume.
	 */
	private void stopAnimation() {
		ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(refreshTask);
		refreshTask = null;
		destroyed = true;
	}

	final void startAnimation() {
		ThreadMgr.getInstance().getUIThreadHandler().postDelayed(refreshTask, refreshInterval);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		destroyed = false;
		if (refreshTask == null) {
			refreshTask = new WaveRefreshTask(this);
		}
		if (animating) {
			// Removing callbacks first ensures re-attaching never leaves two refresh callbacks
			// queued at once.
			ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(refreshTask);
			startAnimation();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAnimation();
	}

	@Override 
	protected void onDraw(Canvas canvas) { 
		super.onDraw(canvas); 
		int length = 0;
		ViewGroup.LayoutParams p = getLayoutParams();
		if(p!=null)
		{
			// The vertical range is the layout height minus 4, or the full height if that would be
			// negative; with no layout params it stays 0 and the wave never moves vertically.
			length = p.height - 4; 		
			if(length<0){
				length= p.height; 	
			}
		}

		if(animating){
			if (!initialized) {
				initPaths();
			}

			matrix.reset();
			// Moves one percent per frame, so going from 50 to 80 takes 30 frames, about 0.9 s at
			// the 30 ms interval.
			if (currentPercent > targetPercent) {
				currentPercent --;
			} else if (currentPercent < targetPercent) {
				currentPercent ++;
			}

			// At 50 percent the wave midline stays at the centre. With length 100 and 80 percent,
			// offset is -30, so the wave shifts up 30 px and the water fills more of the circle.
			int offset = 50 - currentPercent;
			if(waveIndex>=waveCount){ 
				matrix.setTranslate(0,length*offset/100); 
				waveIndex=0; 
			} else{ 
				matrix.setTranslate(waveStep*waveIndex,length*offset/100); 				
			}

			waveClipPath.reset(); 
			waveClipPath.addPath(wavePath); 
			waveClipPath.transform(matrix); 

			canvas.save();
			canvas.clipPath(circlePath); 				
			canvas.drawPath(waveClipPath, paint); 
			canvas.restore(); 
		}
	}

	/**
	 * The paths are built here as well as in onDraw, so the layout params must already hold a
	 * width when a new percentage arrives.
	 */
	public void setPercentage(int percentage) {
		if (percentage != targetPercent) {
			if(!initialized){
				initPaths();
			}
			targetPercent = percentage;
		}
	}

	/**
	 * Any state change first turns animation off. Downloading turns it back on and posts the
	 * refresh task, waiting and pause or fail only change the background, and other states keep
	 * the current background while the wave stops being drawn.
	 */
	public void setState(int state) {
		if (state != this.state) {
			this.state = state;
			animating = false;
			if (this.state == OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DOWNLOADING) {
				animating = true;
				setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.progress_off_line_fetching_download));
				startAnimation();
			} else if (this.state == OfflineDownloadCourseInfo.LessonInfo.DownLoadState.WAITING) {
				setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.progress_off_line_waiting));
			} else if (this.state == OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE || this.state == OfflineDownloadCourseInfo.LessonInfo.DownLoadState.FAIL) { 
				setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.progress_off_line_background));
			}
			this.invalidate();
		}
	}
}
