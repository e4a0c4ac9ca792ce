/*
 * Loads the three native libraries at most once per process and builds an extended context through
 * a native factory. Creating a room passes the inherited context, the embedded-room delegate and
 * the room info to native code.
 */
package com.tencent.av.sdk;

import android.content.Context;
import android.util.Log;

public class AVContextExt extends AVContext 
{
	/**
	 * Set only after all three loadLibrary calls succeed. An UnsatisfiedLinkError leaves it false,
	 * so the next createContextExt call tries the load again.
	 */
	private static boolean mIsSoloaded = false;
	static final String TAG = "SdkJni";

	public static class Config extends AVContext.Config
	{
		static final String TAG = "SdkJni";
		public byte busType=0;//接入的业务类型
		public byte roomMode=0;//多人音视频房间模式
		public byte[] extraData=null;
		public long abilityBitmap=0;
	}
	
	static public AVContextExt createContextExt(AVContextExt.Config config)
	{
		if (!mIsSoloaded)
		{
			try 
			{
				// The libraries load in this order, and a failure in any one skips the ones after
				// it.
				System.loadLibrary("xplatform");
				System.loadLibrary("stlport_shared"); 
				System.loadLibrary("qavsdk");
				mIsSoloaded = true;
			}
			catch (UnsatisfiedLinkError e) 
			{
				e.printStackTrace();
			}
		}
		
		Log.e(TAG, "createContextExt");

		if (mIsSoloaded)
		{
			return createContextExtNative(config);
		}
		else
		{
			// A failed load yields null, so callers must check the result before using it.
			return null;
		}
	}

	public void createRoom(AVRoomMultiEmbed.Delegate delegate, AVRoom.Info roomInfo)
	{
		createRoomExtNative(mContext, delegate, roomInfo);
	}

	public native AVRoomMultiEmbed getRoomExt();

	native void createRoomExtNative(Context context, AVRoomMultiEmbed.Delegate delegate, AVRoom.Info roomInfo);

	static native AVContextExt createContextExtNative(AVContextExt.Config config);
}
