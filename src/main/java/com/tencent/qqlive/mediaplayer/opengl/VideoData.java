/*
 * Holds the latest frame passed from the producer to the render thread: its plane arrays and
 * layout values, which TCGLRender.onDrawFrame reads directly.
 */
package com.tencent.qqlive.mediaplayer.opengl;

class VideoData{
	public final TCGLRender render;
	public byte[] _ydatas;
	public byte[] _udatas;
	public byte[] _vdatas;
	public int  _srcWidth;
	public int  _srcHeight;
	public int  _dstWidth;
	public int  _dstHeight;
	public float _degree;
	public boolean _isFull;
	
	public int _offetX;
	public int _offetY;
	public float _scaleX;
	public float _scaleY;
	
	public VideoData(TCGLRender outTCGLRender) {
		render = outTCGLRender;
		_ydatas = null;
		_udatas = null;
		_vdatas = null;
		_dstWidth = 0;
		_dstHeight = 0;
		_srcWidth = 0;
		_srcHeight = 0;
		_degree = 0;
		_isFull = false;
		_offetX = 0;
		_offetY = 0;
		_scaleX = 1.0f;
		_scaleY = 1.0f;
	}
	
	public void CopyAllData(	 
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
			// A call with any null plane is ignored, so the earlier frame and its layout stay in
			// place. Only the array references are kept, so changes the caller makes to the arrays
			// before the draw appear in it.
			if(ydatas != null && udatas != null && vdatas != null){				
				_ydatas = ydatas;
				_udatas = udatas;
				_vdatas = vdatas;
				_dstWidth = dst_width;
				_dstHeight = dst_height;
				_srcWidth = src_width;
				_srcHeight = src_height;
				_degree = degree;
				_isFull = isFull;
				_offetX = _offsetX;
				_offetY = _offsetY;
				this._scaleX = _scaleX;
				this._scaleY = _scaleY;
			}
	}
		
	/**
	 * Stays false until a call with all three planes has been stored; until then TCGLRender skips
	 * drawing but still releases the permit.
	 */
	public boolean isValid(){
			if(_ydatas != null && _udatas != null && _vdatas != null){
				return true;
			}else{
				return false;
			}
	}		
}
