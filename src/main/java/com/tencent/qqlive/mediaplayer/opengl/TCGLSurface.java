/*
 * Hosts the video view: it checks the device's OpenGL ES version, picks an EGL config and attaches
 * a TCGLRender in on-demand render mode. Frames enter through DrawFrame, which takes a permit from
 * a shared TCSemaphore, hands the frame to the renderer and requests a render. The render thread
 * gives the permit back after drawing, so the producer stays at most one frame ahead.
 * prepareRender and stopRender switch the running state, and onPause and onResume adjust the draw
 * counter and semaphore.
 */
package com.tencent.qqlive.mediaplayer.opengl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import pi.Log;

public class TCGLSurface extends GLSurfaceView{
	private final static String FILE_NAME = "TCGLSurface.java";
	private static final String TAG = "MediaPlayerMgr";
	private static final int STATE_IDLE = 1;
    private static final int STATE_RUNNING = 2;
    private static final int STATE_STOP = 3;
    
	private TCGLRender mMyGLRender;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * One permit starts in the semaphore, so DrawFrame blocks once a frame is pending.
     */
    private final static int TC_OPENGL_RENDER_BUFFER_LEN = 1;
    private TCSemaphore mBufFreeSem = null;
    private int _offetX;
    private int _offetY;
    private float _scaleX;
    private float _scaleY;
    private boolean mIsSupportGLV2 = false;
    private boolean isRequestedRender = false;
    private boolean isPaused = false;
    private int mState  = STATE_IDLE;
    
    public TCGLSurface(Context context) {
		super(context);
		if(getGLVersion(context)==2){
			mIsSupportGLV2 = true;
		}
		
		if(mIsSupportGLV2)
			setEGLContextClientVersion(2);
		
		// The EGL chooser and client version must be set before CreateRender calls setRenderer,
		// which GLSurfaceView requires.
		setEGLConfigChooser(context);
		CreateRender();
	}
	
	public TCGLSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(getGLVersion(context)==2){
			mIsSupportGLV2 = true;
		}
		
		if(mIsSupportGLV2)
			setEGLContextClientVersion(2);
		
		setEGLConfigChooser(context);
		CreateRender();
	}
	
	public TCGLSurface(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
			if(getGLVersion(context)==2){
				mIsSupportGLV2 = true;
			}
			
			if(mIsSupportGLV2){
				setEGLContextClientVersion(2);
			}
			
			setEGLConfigChooser(context);
			CreateRender();
	}
	
	/**
	 * The first call creates the semaphore and the renderer. Later calls from prepareRender only
	 * reset scaling and release one permit, so a producer blocked before a stop can continue.
	 */
	private void CreateRender(){
		_offetX = 0;
		_offetY = 0;
		_scaleX = 1.0f;
		_scaleY = 1.0f;
		
		if(mBufFreeSem == null){
			mBufFreeSem = new TCSemaphore(TC_OPENGL_RENDER_BUFFER_LEN);
		}else{
			mBufFreeSem.sem_realse();
		}
		
		if(null == mMyGLRender){
			mMyGLRender = new TCGLRender(mIsSupportGLV2);
			mMyGLRender.setSemaphore(mBufFreeSem);
			setRenderer(mMyGLRender);
			setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		}
	}
	
	public static int getGLVersion(Context context) 
	{ 
	ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
	ConfigurationInfo info = am.getDeviceConfigurationInfo();
	if( info != null ) 
	{ 
		int glEsVersion = info.reqGlEsVersion;
		// reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 or more yields 2
		// and 0x10001 yields 1.
		return (glEsVersion >= 0x20000 ? 2 : 1);
	} 
	else 
	{ 
			return 1;
		} 
	} 
	
	/**
	 * Tries the FASTEST settings, then BEST; if neither finds a config, GLSurfaceView keeps its
	 * default chooser.
	 */
	private void setEGLConfigChooser(Context context) {
		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		AndroidConfigChooserV2 configChooser = new AndroidConfigChooserV2(new AppSettings("FASTEST"));
		if (!configChooser.chooseConfigManually(egl, display))
		{
			Log.printTag(FILE_NAME, 0, 10, TAG, "setEGLConfigChooser, unable to find fastest EGL config, need not set chooser");
			
			configChooser = new AndroidConfigChooserV2(new AppSettings("BEST"));
			if (!configChooser.chooseConfigManually(egl, display))
			{
				Log.printTag(FILE_NAME, 0, 10, TAG, "setEGLConfigChooser, unable to find best EGL config, need not set chooser");
				return;
			}
		}
		setEGLConfigChooser(configChooser);
	}
	
	public void DrawFrame(
			final byte[] ydatas, 
			final byte[] udatas, 
			final byte[] vdatas, 
			final int src_width, 
			final int src_height,
			final int dst_width,
			final int dst_height,
			final float degree, 
			final boolean isFull){
		
		if(mIsSupportGLV2 && STATE_STOP != mState){
			
			// Until the render thread has drawn once since the counter was cleared, the frame is
			// dropped and only a render is requested, so the producer never waits on a GL thread
			// that has not started.
			if(isRequestedRender && !mMyGLRender.isStartedForRenderThread()){//waiting for render thread
				Log.printTag(FILE_NAME, 0, 10, TAG, "DrawFrame, thread not start");
				requestRender();
			}else{
					mVideoWidth = dst_width;
					mVideoHeight = dst_height;
					// Blocks until the previous frame is drawn or until onResume, stopRender or
					// prepareRender releases a permit.
					mBufFreeSem.sem_acquire();//get draw lock				
					mMyGLRender.CopyFrame2Render(ydatas, 
												udatas, 
												vdatas, 
												src_width, 
												src_height,
												dst_width,
												dst_height,
												degree, 
												isFull, 
												_offetX, 
												_offetY, 
												_scaleX, 
												_scaleY);
					
					requestRender();
					if(!isRequestedRender) 
						isRequestedRender = true;
			}
		}
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the last destination size only for an UNSPECIFIED spec, and that
        // size is 0 before the first frame.
        int measuredWidth = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int measureHeight = getDefaultSize(mVideoHeight, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measureHeight);
    }
	
	public void onPause(){
		Log.printTag(FILE_NAME, 0, 40, TAG, "OpenGL, onPause");
		super.onPause();
		isPaused = true;
		if(mMyGLRender != null)
			mMyGLRender.clearRenderCount();//waiting for the first draw
	}
	
	public void onResume(){
		Log.printTag(FILE_NAME, 0, 40, TAG, "OpenGL, onResume");
		// Frees a producer that blocked in DrawFrame while the render thread was paused.
		if(mBufFreeSem != null)
			mBufFreeSem.sem_realse();
		super.onResume();
		isPaused = false;
	}
	
	public void prepareRender(){
		Log.printTag(FILE_NAME, 0, 40, TAG, "OpenGL, prepareRender");
		mState = STATE_RUNNING;
		isRequestedRender = true;
		CreateRender();//may be stop, then re start
		if(isPaused){
			Log.printTag(FILE_NAME, 0, 10, TAG, "OpenGL, render thread is pause, so resume it");
			super.onResume();
			isPaused = false;
		}
	}
	
	public void setScaleParam(int offsetX, int offsetY, float scale){
		_offetX = offsetX;
		_offetY = offsetY;
		// Scales below 1 are clamped to 1, so 0.5 gives 1.0 and 2.0 stays 2.0; the values apply to
		// frames passed to DrawFrame afterwards.
		if(scale<1.0f){
			_scaleX = 1.0f;
			_scaleY = 1.0f;
		}else{
			_scaleX = scale;
			_scaleY = scale;
		}
	}
	
	public void stopRender(){
		Log.printTag(FILE_NAME, 0, 40, TAG, "OpenGL, stopRender");
		mState = STATE_STOP;
		isRequestedRender = false;
		// Wakes a producer blocked in DrawFrame; later DrawFrame calls return at once because of
		// STATE_STOP.
		mBufFreeSem.sem_realse();
		mMyGLRender.reset();
	}
}
