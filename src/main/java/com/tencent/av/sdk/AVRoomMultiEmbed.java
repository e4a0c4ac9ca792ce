/*
 * Extends the multi-member room with an embedded data channel and teaching-mode controls, all
 * implemented in native code. Its Delegate adds three callbacks for embedded-channel replies,
 * server notifications and video-state changes, and their defaults only log. The two interval
 * setters override the base class with native versions.
 */
package com.tencent.av.sdk;

import android.util.Log;

public class AVRoomMultiEmbed extends AVRoomMulti
{
	static final String TAG = "SDKJni";
	
    public static class Delegate extends AVRoomMulti.Delegate
    {
    	static final String TAG = "SDKJni";
    	/**
    	 * Override to read param. The default logs only channel and subcmd.
    	 */
    	protected void  OnRoomEmbedC2SCallback(int channel, int subcmd, byte[] param)
		{
			Log.d(TAG, String.format("OnRoomEmbedC2SCallback. result = %d, subCmd = %d", channel, subcmd));
		}

		/**
		 * The default logs subcmd alone and ignores both param and bussBuf.
		 */
		protected void  OnRoomEmbedS2CNotify(int subcmd, byte[] param, byte[] bussBuf)
		{
			Log.d(TAG, String.format("OnRoomEmbedS2CNotify. cmd = %d.", subcmd));
		}
		
		/**
		 * The default logs pad as the endpoint count and never reads the endpoints array.
		 */
		protected void OnUserVideoStateChanged(int pad, AVEndpoint[] endpoints)
		{
			Log.d(TAG, "OnUserVideoStateChanged. endpointCount = " + pad);
		}
    }
    
    /**
     * Sends raw bytes on a channel numbered by a short.
     */
    public native void  sendEmbedChn(short channel, byte[] data); 
	
	@Override
	public native void setEndpointsUpdateInterval(int sampleInterval, int checkInterval);
	@Override
	public native void setSpeakingCheckInterval(int maxVolTime, int autoRequestInterval);
	
	//老师教学模式使用的功能
	public native void sendPIPState(long pip_state, boolean play, byte smallscreencoordinatesType);
	public native void changeEduClassState(long type, byte state, int uin);
	public native void setTeacherQuality(long auxiliaryVB, int mainVB, byte LossRate, short Delivery);
	public native void eduModeTabSwitch(long roomId, byte tab, int uin);
	
	//互动教学使用的功能
	public native void setHotKeySpeakType(long roomId, byte hotKeyAction, int userid);
	public native void playMediaNotify(long roomId, String videoUrl);
	public native void setBanOpenVideo(long roomId, byte isBan, int bannedUserId);
	public native void setBanSpeak(long roomId, byte isBan, int bannedUserId);
	/**
	 * The upload result and the upload error pass their JSON text as a byte array, along with the
	 * local PPT id.
	 */
	public native void synUploadComplete(long roomId, byte[] resultJson, int localPPTId);
	public native void synUploadError(long roomId, byte[] errJson, int localPPTId);
	public native void synStopPPTShare(long roomId, int pptId);
	public native void synPPTUpload(long roomId, int localPPTId);
	public native void setMicMode(long roomId, byte userDefineType);
}
