/*
 * A two-party room whose constructor clears nativeObj after the base constructor runs. Its
 * Delegate overrides the create, join and leave completion callbacks and adds peer enter and leave
 * events. Every one of these callbacks only logs by default.
 */
package com.tencent.av.sdk;

import android.util.Log;

public class AVRoomPair extends AVRoom 
{
	static final String TAG = "SdkJni";
	
	public AVRoomPair()
	{
		super();
		// This is assigned after super(), so nativeObj starts at 0 whatever the AVRoom constructor
		// left in it.
		nativeObj = 0;
	}
	
	/**
	 * Subclasses must override these methods to react, since each default only writes a debug
	 * line.
	 */
	public static class Delegate extends AVRoom.Delegate
	{
		static final String TAG = "SdkJni";
		
    	/**
        * 创建房间完成回调
        * @param result
        */
		@Override
       protected void OnRoomCreateComplete(int result)
		{
			Log.d(TAG, "OnRoomCreateComplete. result = " + result);
		}

        /**
        * 进入房间完成回调
        * @param result
        */
		@Override
        protected void OnRoomJoinComplete(int result)
		{
			Log.d(TAG, "OnRoomJoinComplete. result = " + result);
		}

        /**
         * 退出房间完成回调
         * @param result
         */
		@Override
        protected void OnRoomLeaveComplete(int result) 
		{
			Log.d(TAG, "OnRoomLeaveComplete. result = " + result);
		}

        /**
        * 对端进入房间
        */
		protected void OnRoomPeerEnter()
		{
			Log.d(TAG, "OnRoomPeerEnter.");
		}

        /**
        * 对端离开房间
        */
		protected void OnRoomPeerLeave()
		{
			Log.d(TAG, "OnRoomPeerLeave");
		}
    }
}
