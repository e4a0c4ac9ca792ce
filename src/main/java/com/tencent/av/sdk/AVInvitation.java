/*
 * Java side of a native invitation object. accept, invite and refuse pass an openId and a
 * completion callback to native code. Events come back through a Delegate registered with
 * setDelegate. Every default callback method here only logs, so behaviour comes from subclasses
 * that override them.
 */
package com.tencent.av.sdk;

import android.util.Log;

public class AVInvitation 
{
	static final String TAG = "SdkJni";
	/**
	 * No Java code in this class writes to it, so it stays 0 unless something else assigns it.
	 */
	int nativeObj = 0;

	/**
	 * Receives incoming invitations and their outcomes. Override these methods to act on them,
	 * because the defaults only write a debug log.
	 */
	public static class Delegate
	{
		static final String TAG = "SdkJni";
		
		protected void  onInvitationReceived(String inviteOpenId, long roomId, int avMode)
		{
			Log.d(TAG, "onInvitationReceived. openId = " + inviteOpenId + " roomId = " + roomId + " avMode = " + avMode);
		}
		protected void  onInvitationRefused()
		{
			Log.d(TAG, "onInvitationRefused");
		}
		protected void  onInvitationAccepted()
		{
			Log.d(TAG, "onInvitationAccepted");
		}
		protected void  onInvitationCanceled(String openId)
		{
			// The default ignores openId and does not log it.
			Log.d(TAG, "onInvitationCanceled");
		}
	}
	
	/**
	 * Each completion callback gets an int result, and the defaults only log it.
	 */
	public static class AcceptCompleteCallback
	{
		static final String TAG = "SdkJni";
		
		protected void onComplete(int result)
		{
			Log.d(TAG, "AcceptCompleteCallback.OnComplete. result = " + result);
		}
	}
	
	public static class InviteCompleteCallback
	{
		static final String TAG = "SdkJni";
		
		protected void onComplete(int result)
		{
			Log.d(TAG, "InviteCompleteCallback.OnComplete. result = " + result);
		}
	}
	
	public static class RefuseCompleteCallback
	{
		static final String TAG = "SdkJni";
		
		protected void onComplete(int result) 
		{
			Log.d(TAG, "RefuseCompleteCallback.OnComplete. result = " + result);
		}
	}
	
	public native void accept(String openId, AcceptCompleteCallback callback);
	public native void invite(String openId, long mRoomId, InviteCompleteCallback callback);
	public native void refuse(String openId, RefuseCompleteCallback callback); 
	public native void test(int cmd); 
	
	public native void init();
	public native void uninit();
	
	public native  void setDelegate(AVInvitation.Delegate delegate);
}
