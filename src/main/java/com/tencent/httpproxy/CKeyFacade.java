/*
 * Loads a native ckey generator library once, when the class is first used, and exposes its
 * functions as static native methods. The library file is chosen by the configured encryption
 * version. A lazily created singleton offers two init paths. Each path starts a thread named
 * "ckeythread" that points the native module at the app's files directory. The no-argument init
 * then also registers device details with the module.
 */
package com.tencent.httpproxy;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig.PlayerConfig;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.config.UpdateLibHelper;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;

import java.io.File;

public class CKeyFacade 
{
	
	private static CKeyFacade mInstance;

	// Load the native ckey generator matching the configured encryption version
	static
	{
		if(4 == PlayerConfig.getEncrypt_ver())
		{
			UpdateLibHelper.LoadLibrary("ckey", "libckeygenerator_4_1.so");
		}
		else
		{
			UpdateLibHelper.LoadLibrary("ckey", "libckeygenerator.so");
		}
	}

	public static native  String GenCKey(String sta_guid, long cgi_timestamp, String vid, int cgi_seq, int fmt);

	public static native  String getVersion();



	public static native void CkeyMoudleInit(String filepath,  String sta_guid);

	public static native void CkeyMoudleUnit();

	public static native int  Registration(String app_id, String app_name, String broker_id, int ptype, String guid);

	public static native String getfd(byte[] json);

	/**
	 * GenCKey receives ptype as its fourth argument and cgi_seq as its fifth, in that order.
	 */
	private static String getCKey(int ptype,long cgi_timestamp, String vid, int cgi_seq, String sta_guid)
	{
		String ckey = GenCKey(sta_guid, cgi_timestamp, vid, ptype, cgi_seq);
		return ckey;
	}

	private  CKeyFacade()
	{
	}
	
	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	synchronized public static CKeyFacade instance()
	{
		if(mInstance == null)
		{
			mInstance = new CKeyFacade();
		}
		return mInstance;
	}
	
	
	
	/**
	 * Each call starts a new thread and repeats the native module init.
	 */
	public void init()
	{
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Context cntext = null;
				try
				{
					cntext = TencentVideo.getContext();				
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}

				// If the context is missing, or getContext threw, the thread ends without
				// initialising or registering.
				if(null == cntext)
				{
					return;
				}
				File cachDir = cntext.getFilesDir();			
				if (cachDir != null) 
				{
					// Module init runs before Registration on the same thread, so registration
					// always sees an initialised module.
					CkeyMoudleInit(cachDir.getPath(), TencentVideo.getStaGuid());			
					// The arguments passed, in order, are device ID, device name, app version
					// name, numeric platform and MAC address; a non-numeric platform string throws
					// NumberFormatException on this thread.
					Registration(VcSystemInfo.getDeviceID(cntext),
								VcSystemInfo.getDeviceName(),
								VcSystemInfo.getAppVersionName(cntext),
								Integer.parseInt(PlayerStrategy.getPlatform()),
								VcSystemInfo.getDeviceMacAddr(cntext));
				}
			}
		});
		thread.setName("ckeythread");
		thread.start();
	}

	/**
	 * Starts the native module in the given context's files directory with the host's ckey parameter, on its own
	 * thread as init() does.
	 */
	public void init(final Context context, final String ckeyParam)
	{
		// A null context returns before any thread starts; unlike init(), this path never calls
		// Registration.
		if (context == null)
		{
			return;
		}
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				File filesDir = context.getFilesDir();
				if (filesDir != null)
				{
					CkeyMoudleInit(filesDir.getPath(), ckeyParam);
				}
			}
		});
		thread.setName("ckeythread");
		thread.start();
	}
}
