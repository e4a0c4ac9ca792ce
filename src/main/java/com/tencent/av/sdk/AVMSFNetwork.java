/*
 * Connects native AV code to IMSdkInt messaging. init logs in and registers two push listeners.
 * sendCmd routes outgoing bytes by a CMD_TYPE ordinal. The two id-conversion methods each look up
 * one value. Every outcome reported by an IMSdkInt listener goes to an *Java method, which posts a
 * task through AVUILoopProxy.postTaskToMainLooper. That task then calls the matching native on*
 * method, so native code learns results only after the posted task runs.
 */
package com.tencent.av.sdk;

import android.content.Context;
import android.util.Log;

import com.tencent.openqq.IMAuthListener;
import com.tencent.openqq.IMError;
import com.tencent.openqq.IMPushListener;
import com.tencent.openqq.IMReqListener;
import com.tencent.openqq.IMSdkInt;
import com.tencent.openqq.IMStatus;
import com.tencent.openqq.IMUserId;
import com.tencent.openqq.IMUserIdListener;

import java.util.ArrayList;
import java.util.List;

public class AVMSFNetwork {
	public static String LOGTAG              = "AVMSFNetwork";
	public int nativeObj = 0;
	/**
	 * A value of 0 means the uin has not been fetched yet. getSelfUin caches the first non-zero
	 * value, and it asks IMSdkInt again on each call while the value is still 0.
	 */
	private long m_selfUin = 0;
	
	/**
	 * The ordinals 0 to 3 are the int codes that sendCmd accepts and onRecvCmd reports. Reordering
	 * these constants changes those numbers.
	 */
	public enum CMD_TYPE{
		C2S_REQUEST,
		C2S_RESPONSE,
		S2C_REQUEST,
		S2C_RESPONSE
	}
		
	public long getSelfUin(){
		if(0 == m_selfUin){
			m_selfUin = IMSdkInt.get().getUin();
		}
		Log.i(LOGTAG, "getSelfUin. , m_selfUin = "+m_selfUin);
		
		return m_selfUin;
	}
	
	/**
	 * Login is asynchronous. The push listeners are registered right after the login call is
	 * issued, not after login succeeds.
	 */
	public void init(Context context, int appId, String openId, String accessToken){
		Log.i(LOGTAG, "init. , context = "+context+", openAppId = "+appId+", openId = "+openId);
		
		IMSdkInt.get().init(context);
		
		IMAuthListener loginListener = new IMAuthListener() {
			@Override
			public void onError(IMError error, String msg) {
				Log.e(LOGTAG, "init failed.");
				// A failed login reports selfUin 0, which is the same value an unfetched uin would
				// have.
				onInitJava(false, 0);
			}

			@Override
			public void onSucc() {
				Log.i(LOGTAG, "init successfully."); 
				onInitJava(true, getSelfUin());
			}
		};
		IMSdkInt.get().login(appId, openId, accessToken, IMStatus.ONLINE, loginListener);
		
		IMPushListener pushS2CListener = new IMPushListener() {
			@Override
			public void onError(IMError error, String msg) {
				Log.e(LOGTAG, "recv s2c req failed.");
				// On error the native side receives result false and null data.
				onRecvCmdJava(false, null, CMD_TYPE.S2C_REQUEST.ordinal());
			}

			@Override
			public void onRecv(byte[] msg) {
				Log.i(LOGTAG, "recv s2c req successfully.");
				onRecvCmdJava(true, msg, CMD_TYPE.S2C_REQUEST.ordinal());
			}
		};
		// Server-initiated pushes are tagged S2C_REQUEST (ordinal 2). Replies to this client's own
		// requests are tagged C2S_RESPONSE (ordinal 1) in the next listener.
		IMSdkInt.get().setSharpSvrPushListener(pushS2CListener);
		
		IMPushListener pushC2SListener = new IMPushListener() {
			@Override
			public void onError(IMError error, String msg) {
				Log.e(LOGTAG, "recv c2s rsp failed.");
				onRecvCmdJava(false, null, CMD_TYPE.C2S_RESPONSE.ordinal());
			}

			@Override
			public void onRecv(byte[] msg) {
				Log.i(LOGTAG, "recv c2s rsp successfully.");
				onRecvCmdJava(true, msg, CMD_TYPE.C2S_RESPONSE.ordinal());
			}
		};
		IMSdkInt.get().setSharpSvrRspListener(pushC2SListener);
	}
	
	/**
	 * Logs out asynchronously and reports the outcome through onUninitJava.
	 */
	public void uninit(){
		Log.i(LOGTAG, "uninit.");
		
		IMAuthListener logoutListener = new IMAuthListener() {
			@Override
			public void onError(IMError error, String msg) {
				Log.e(LOGTAG, "uninit failed.");
				onUninitJava(false);
			}

			@Override
			public void onSucc() {
				Log.i(LOGTAG, "uninit successfully.");
				onUninitJava(true);
			}

		};
		IMSdkInt.get().logout(logoutListener);
	}
	
	/**
	 * data must not be null, because the log reads data.length before anything is sent. Only
	 * C2S_REQUEST (0) and S2C_RESPONSE (3) are sent. Any other value, for example 1, is logged and
	 * dropped. Send success or failure is logged only and never reported to native code.
	 */
	public void sendCmd(long peerUin, byte[] data, final int cmdType){
		Log.i(LOGTAG, "sendCmd. peerUin = "+peerUin+", cmdType = "+cmdType+", len = "+data.length);
		if(cmdType == CMD_TYPE.C2S_REQUEST.ordinal()){
			IMReqListener listener = new IMReqListener() {
				@Override
				public void onError(IMError error, String msg) {
					Log.e(LOGTAG, "send c2s req failed.");
				}

				@Override
				public void onSucc() {
					Log.i(LOGTAG, "send c2s req successfully.");
				}
			};
			IMSdkInt.get().requestSharpSvr(peerUin, data, listener);
		}else if(cmdType == CMD_TYPE.S2C_RESPONSE.ordinal()){
			IMReqListener listener = new IMReqListener() {
				@Override
				public void onError(IMError error, String msg) {
					Log.e(LOGTAG, "send s2c rsp failed.");
				}

				@Override
				public void onSucc() {
					Log.i(LOGTAG, "send s2c rsp successfully.");
				}
			};
			IMSdkInt.get().responseSharpSvr(peerUin, data, listener);
		}else{
			Log.e(LOGTAG, "send. cmd type error.");
		}
	}
		
    /**
     * Wraps the single tinyId in a one-element list. Only the first returned IMUserId is used. An
     * error or an empty list reports false, "" and 0.
     */
    public void tinyId2OpenId(final long tinyId){
    	IMUserIdListener uinToOpenIdListen = new IMUserIdListener(){
		    @Override
		    public void onError(final IMError error, final String msg){
		    	onTinyId2OpenIdJava(false, "", 0);
		    }

		    @Override
		    public void onSucc(final List<IMUserId> ids)
		    {
		        if (ids.size() > 0)
		        {
		        	IMUserId userId = ids.get(0);
		        	onTinyId2OpenIdJava(true, userId.getOpenId(), userId.getUin());
		        }
		        else
		        {
		        	onTinyId2OpenIdJava(false, "", 0);
		        }
		    }	    
		};
		ArrayList<Long> ids = new ArrayList<Long>();
		ids.add(tinyId);
		Log.i(LOGTAG, "uinToOpenId tinyId = "+tinyId);
		IMSdkInt.get().uinToOpenId(ids, uinToOpenIdListen);
    }
    
    /**
     * Mirrors tinyId2OpenId for the opposite direction. Note that the native callback takes its
     * arguments in the order (result, id, openId), not (result, openId, id).
     */
    public void openId2TinyId(String openId){
    	IMUserIdListener openIdToUinListener = new IMUserIdListener() {
			@Override
			public void onError(IMError error, String msg) {
				onOpenId2TinyIdJava(false, 0, "");
			}

			@Override
			public void onSucc(List<IMUserId> ids) {
				if (ids.size() > 0)
				{
					IMUserId userId = ids.get(0);
					onOpenId2TinyIdJava(true, userId.getUin(), userId.getOpenId());
				}
				else
				{
					onOpenId2TinyIdJava(false, 0, "");
				}
			}
		};
		
		ArrayList<String> identifiers = new ArrayList<String>();
		identifiers.add(openId);
		Log.i(LOGTAG, "openIdToUin openId = "+openId);
		IMSdkInt.get().openIdToUin(identifiers, openIdToUinListener);
	}
	    
    /**
     * Each of these is called from the task posted by the matching *Java method below.
     */
    public native void onInit(boolean result, long selfUin);
	public native void onUninit(boolean result);
	public native void onOpenId2TinyId(boolean result, long id, String openId);
	public native void onTinyId2OpenId(boolean result, String openId, long id);
	public native void onRecvCmd(boolean result, byte[] data, int cmdType);
	
	final void  onInitJava(final boolean result, final long selfUin){
		// Posting the call, rather than calling onInit directly, moves it off the thread where the
		// IMSdkInt listener fired.
		AVUILoopProxy.postTaskToMainLooper(new Runnable() {
			@Override
			public void run() {
				onInit(result, selfUin);
			}
		});
	}
	
	final void onUninitJava(final boolean result){
		AVUILoopProxy.postTaskToMainLooper(new Runnable() {
			@Override
			public void run() {
				onUninit(result);
			}
		});
	}
	public void onOpenId2TinyIdJava(final boolean result, final long tinyId, final String openId){
		AVUILoopProxy.postTaskToMainLooper(new Runnable() {
			@Override
			public void run() {
				Log.i(LOGTAG, "OpenId2TinyId. result = "+result+", openId = "+openId+", tinyId = "+tinyId);
				onOpenId2TinyId(result, tinyId, openId);
			}
		});
	}
	public void onTinyId2OpenIdJava(final boolean result, final String openId, final long tinyId){
		AVUILoopProxy.postTaskToMainLooper(new Runnable() {
			@Override
			public void run() {
				Log.i(LOGTAG, "TinyId2OpenId. result = "+result+", openId = "+openId+", tinyId = "+tinyId);
				onTinyId2OpenId(result, openId, tinyId);
			}
		});
	}
	final void onRecvCmdJava(final boolean result, final byte[] data, final int cmdType){
		AVUILoopProxy.postTaskToMainLooper(new Runnable() {
			@Override
			public void run() {
				onRecvCmd(result, data, cmdType);
			}
		});
	}
}
