/*
 * Hands out shared play and download manager instances and keeps a connection to PlayService for
 * the out-of-process play path. When ProxyConfig2 says the service is used, getPlayManager wraps
 * the bound IPlayManagerAidl binder in an AidlPlayManagerAdapter. It falls back to
 * VodCgiPlayManager when no binder is bound or the remote reports the default version, and
 * otherwise returns one in-process PlayManager. ensurePlayManagerService starts and binds the
 * service, and the ServiceConnection stores the binder, clears mUseAIDL when the binder is lost
 * and binds again. Registered listeners are held weakly and told of connects and disconnects; the
 * listener list and the cached managers share the FactoryManager class lock.
 */
package com.tencent.httpproxy.apiinner;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.httpproxy.DownloadManager;
import com.tencent.httpproxy.PlayManager;
import com.tencent.httpproxy.ProxyConfig2;
import com.tencent.httpproxy.aidl.IPlayManagerAidl;
import com.tencent.httpproxy.api.IDownloadManager;
import com.tencent.httpproxy.api.IPlayManager;
import com.tencent.httpproxy.api.TencentDownloadProxy;
import com.tencent.httpproxy.utils.DebugLog;
import com.tencent.httpproxy.service.AidlPlayManagerAdapter;
import com.tencent.httpproxy.service.PlayService;
import com.tencent.moduleupdate.UpdateLibHelper;
import com.tencent.qqlive.mediaplayer.vodcgi.VodCgiPlayManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FactoryManager
{
	public final static int PLAY = 101;
	public final static int JAVA_DW_LIB = 3;
	private static final String TAG = "downloadProxy";
	private static final String FILE_NAME = "FactoryManager.java";
	/**
	 * True once getPlayManager has taken the bound-binder branch; while it is false with the
	 * service in use, every getPlayManager call rebuilds playManagerOut.
	 */
	private static boolean mUseAIDL = false; 
	private static IPlayManager playManager = null;
	private static IPlayManager playManagerOut = null;
	private static IPlayManagerAidl playManagerAIDL = null;
	/**
	 * Weak references let a listener that nothing else holds be collected; its cleared entry stays
	 * in the list and is skipped when events are sent.
	 */
	private static List<WeakReference<ServiceListener>> serviceListener = new ArrayList<WeakReference<ServiceListener>>();
	private static IDownloadManager downloadManager = null;
	/**
	 * Cleared by deinit so that the next getDownloadManager call replaces downloadManager.
	 */
	private static boolean hasDownloadManger = false;
	public static final String DEFAULT_VERSION = "<default>";

	private static ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder iservice)
		{
			playManagerAIDL = IPlayManagerAidl.Stub.asInterface(iservice);
			DebugLog.log(FILE_NAME, 0, 4, TAG, "on service connected");
			if (playManagerAIDL == null) 
			{
				Log.d("test", "playManagerAIDL is null");
				DebugLog.log(FILE_NAME, 0, 4, TAG, "playManagerAIDL is null");
			}
			else 
			{
				Log.d("test", "playManagerAIDL not null");
				List<WeakReference<ServiceListener>> listeners;
				synchronized (FactoryManager.class)
				{
					// Copied under the class lock, the same lock that the static synchronized
					// register method takes, so callbacks run without the lock and can add or
					// remove listeners without disturbing this loop.
					listeners = new ArrayList<WeakReference<ServiceListener>>(serviceListener);
				}
				for (int i = 0; i < listeners.size(); i++)
				{
					WeakReference<ServiceListener> ws = listeners.get(i);
					ServiceListener sl = null;
					if (ws != null) 
					{
						sl = (ServiceListener)ws.get();
					}
					if (sl != null) 
					{
						sl.onConnected();
					} 
				}
			}
		}

		public void onServiceDisconnected(ComponentName classname)
		{
			DebugLog.log(FILE_NAME, 0, 4, TAG, "on service dis connected");
			Log.d("test", "on service dis connected");
			playManagerAIDL = null;
			// Clearing the flag makes the next getPlayManager call build a new manager instead of
			// reusing the adapter over the lost binder.
			setUseAIDL(false);
			 
			List<WeakReference<ServiceListener>> listeners;
			synchronized (FactoryManager.class)
			{
				listeners = new ArrayList<WeakReference<ServiceListener>>(serviceListener);
			}
			for (int i = 0; i < listeners.size(); i++)
			{
				WeakReference<ServiceListener> ws = listeners.get(i);
				ServiceListener sl = null;
				if (ws != null) 
				{
					sl = (ServiceListener)ws.get();
				}
				if (sl != null) 
				{
					sl.onDisconnected();
				} 
			}
			// Starts and binds the service again; if that works, onServiceConnected later stores a
			// fresh binder and notifies listeners once more.
			ensurePlayManagerService();
		}
		
	};
	
	public static synchronized IPlayManager getPlayManager()
	{
		// Service mode off: the lazily built in-process PlayManager is returned and the binder is
		// ignored.
		if (!ProxyConfig2.getInstance().isUseService())
		{
			return getPlayManagerService();
		}
		if (playManagerOut == null || (ProxyConfig2.getInstance().isUseService() && mUseAIDL == false)) 
		{
			if (ProxyConfig2.getInstance().isUseService() && playManagerAIDL != null) 
			{ 
				playManagerOut = new AidlPlayManagerAdapter(playManagerAIDL);
				try 
				{
					String version = playManagerOut.getCurrentVersion();
					DebugLog.log(FILE_NAME, 0, 4, TAG, "new playManagerOut ,version " + (TextUtils.isEmpty(version) ? "null":version ) );
					if (TextUtils.isEmpty(version) == false) 
					{
						UpdateLibHelper.getInstance(); 
						UpdateLibHelper.checkModuleUpdate("p2p", version);
					}
					playManagerOut.setConfig(null);
					// A remote that reports "<default>", the same text as DEFAULT_VERSION, is
					// swapped for a local VodCgiPlayManager, and the adapter built above is
					// dropped.
					if (TextUtils.isEmpty(version) == false && "<default>".equals(version)) //default version
					{
						playManagerOut = new VodCgiPlayManager();	
					}
				}
				catch (Throwable e) 
				{
					e.printStackTrace();
				}
				// Set even when a call above threw, so whichever manager is held now is kept until
				// the service disconnects.
				mUseAIDL = true;
			}
			else
			{
				// With no binder yet, a local VodCgiPlayManager is used. Because mUseAIDL stays
				// false here, every call on this path builds a fresh one until a binder arrives.
				playManagerOut = new VodCgiPlayManager();	
			}
		}
		return playManagerOut;	 
	}
	
	public static IPlayManager getPlayManagerService()
	{
		// Created on first use and reused afterwards; there is no deinit path for this instance.
		if (playManager == null) 
		{
			playManager = new PlayManager();
		}
	    return playManager;
	}
	
	/**
	 * After deinit, the next call builds a new DownloadManager in place of the old one.
	 */
	public static synchronized IDownloadManager getDownloadManager()
	{
		if (downloadManager == null || hasDownloadManger == false) 
		{
			downloadManager = new DownloadManager();
			hasDownloadManger = true;
		}
		return downloadManager;
	}
	
	
	public static synchronized void deinit()
	{
		// Only marks the current manager stale; the old instance stays in place until
		// getDownloadManager replaces it.
		hasDownloadManger = false;
	}
	
	public static synchronized void setUseAIDL(boolean use)
	{
		mUseAIDL = use;
	}
	
	public static boolean getUseAIDL() {
		return mUseAIDL;
	}
	
	public static void unInitPlayManagerService()
	{
		Context ctx =   TencentDownloadProxy.getApplicationContext(); 
		if (ctx != null) 
		{
			// Unbinds the same mConnection that ensurePlayManagerService bound with.
			ctx.unbindService(mConnection);
		}
	}
	
	// 先启动服务，再绑定
	public static boolean ensurePlayManagerService()
	{   
		Context ctx = TencentDownloadProxy.getApplicationContext() != null ?
				TencentDownloadProxy.getApplicationContext().getApplicationContext() : null; 
		
		DebugLog.log(FILE_NAME, 0, 4, TAG, "ensurePlayManagerService" + (ctx == null ? "context is null" : "ok"));
		if (ctx != null) 
		{
			try 
			{
				Intent intent = new Intent(ctx, PlayService.class);
				// A started service keeps running even after its binding is dropped, which is why
				// it is started before the bind call.
				ctx.startService(intent);
			    // Flag 1 is Context.BIND_AUTO_CREATE. A false result is only logged, so true from
			    // this method means the start and bind calls were made without throwing, not that
			    // the bind succeeded.
			    boolean isSuc = ctx.bindService(intent, mConnection, 1);
			    if (!isSuc) 
			    { 
			    	DebugLog.log(FILE_NAME, 0, 4, TAG, "on service bindService failed");
			    }
			}
			catch (Throwable e) 
			{
				e.printStackTrace();
				return false;
			}
			return true;
		}
		return false;
	}
	
	public static synchronized void setPlayManagerServiceListener(ServiceListener sl)
	{
		if (sl == null) 
		{
			DebugLog.log(FILE_NAME, 0, 4, TAG, "setPlayManagerServiceListener is null ");
			return;
		}
		WeakReference<ServiceListener> ws = new WeakReference<ServiceListener>(sl);
		// Registering the same listener twice adds two entries, so it gets two callbacks for each
		// event.
		serviceListener.add(ws);
	}
	
	
	public static void removePlayManagerServiceListener(ServiceListener sl) 
	{
		synchronized (FactoryManager.class) 
		{
			for (int i = 0; i < serviceListener.size(); i++) 
			{
				// Compares by identity and removes only the first match, so a listener added twice
				// needs two removals.
				if (serviceListener.get(i).get() == sl) {
					serviceListener.remove(i);
					return;
				}
			}
		}
	}
	
	public static boolean getIsUseService()
	{
		return ProxyConfig2.getInstance().isUseService();
	}

}
