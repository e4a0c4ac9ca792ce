/*
 * Takes YUV frames from a producer thread and draws them on the GL render thread through
 * TCGLDisplayV2. CopyFrame2Render stores the newest frame in a shared VideoData. onDrawFrame
 * passes that frame to the display and then releases the shared semaphore, so the producer may
 * submit the next frame. onSurfaceCreated creates the display, and reset drops the stored frame
 * and clears the draw counter.
 */
package com.tencent.qqlive.mediaplayer.opengl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TCGLRender implements GLSurfaceView.Renderer {
	
	private TCGLDisplayV2 mMyDisplay = null;
	private VideoData mRenderData = null;
	/**
	 * Stays 0 until the first onDrawFrame, then holds at 2; isStartedForRenderThread reads it and
	 * clearRenderCount sets it back to 0.
	 */
	private int mRenderCount = 0;
	private boolean isUseGLV2 = true;
	private TCSemaphore mBufFreeSem = null;
	
	public TCGLRender(boolean isOpenGLV2){
		isUseGLV2 = isOpenGLV2;
	}
	
	/**
	 * Runs on the producer's thread; the VideoData is created on first use and any exception is
	 * swallowed, so a failed copy is dropped silently.
	 */
	public void CopyFrame2Render(	 
			final byte[] ydatas, 
			final byte[] udatas, 
			final byte[] vdatas,
			final int src_width, 
			final int src_height,
			final int dst_width,
			final int dst_height,		
			final float degree, 
			final boolean isFull, 
			final int _offsetX, 
			final int _offsetY, 
			final float _scaleX,
			final float _scaleY){

		try{
			if(null == mRenderData){
				mRenderData = new VideoData(this);
			}
			mRenderData.CopyAllData(ydatas, udatas, vdatas, src_width, src_height, 
					dst_width, dst_height, degree, isFull, _offsetX, _offsetY, _scaleX, _scaleY);
		}catch(Exception e){
		}
	}
	
	public void clearRenderCount(){
		mRenderCount = 0;
	}
	
	public boolean isStartedForRenderThread(){ 
		return (mRenderCount > 0);
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		
		// From any value above -16 the counter is set to 1 and then incremented, so one draw takes
		// it from 0 to 1 to 2.
		if(mRenderCount > -16){
			mRenderCount = 1;
		}
		mRenderCount++;
		
		// One permit is released per call whether or not a frame is drawn, unless the draw throws;
		// this wakes a producer waiting in sem_acquire.
		if(!isUseGLV2){
			if(mBufFreeSem != null){
				mBufFreeSem.sem_realse();
			}
		}else{
			try{
				if(null == mRenderData){
					if(mBufFreeSem != null){
						mBufFreeSem.sem_realse();
					}
				}else if(!mRenderData.isValid()){
					if(mBufFreeSem != null){
						mBufFreeSem.sem_realse();
					}
				}else{
					if(isUseGLV2){
						if(mMyDisplay != null)
							mMyDisplay.draw(gl,  
									mRenderData._ydatas, 
									mRenderData._udatas, 
									mRenderData._vdatas, 
									mRenderData._srcWidth, 
									mRenderData._srcHeight,
									mRenderData._dstWidth,
									mRenderData._dstHeight,
									mRenderData._degree, 
									mRenderData._isFull,
									mRenderData._offetX,
									mRenderData._offetY,
									mRenderData._scaleX,
									mRenderData._scaleY);
					}
					if(mBufFreeSem != null){
						mBufFreeSem.sem_realse();
					}
				}
			}catch(Exception e){
			}
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// The viewport is only set in GL ES 2 mode, the only mode that creates a display.
		if(mMyDisplay != null){
			mMyDisplay.SetViewWidthAndHeight(width, height);
			gl.glViewport(0, 0, width, height);
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		if(isUseGLV2){
			mMyDisplay = new TCGLDisplayV2();
		}
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		gl.glEnable(GL10.GL_TEXTURE_2D); 
	}
	
	public void reset(){
		try{
			mRenderCount=0;
			mRenderData = null;
			if(mMyDisplay != null)
				mMyDisplay.reset();
		}catch(Exception e){
		}
	}
	
	public void setSemaphore(TCSemaphore semp){
		mBufFreeSem = semp;
	}
}
