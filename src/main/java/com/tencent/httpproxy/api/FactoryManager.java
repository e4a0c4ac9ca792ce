/*
 * Hands out process-wide manager objects and routes facade and video-info requests to
 * FacadeFactory by an integer type. The component, download and play managers are each created on
 * first request and then reused. The synchronized static getters lock on the class, so concurrent
 * first calls still create a single instance of each.
 */
package com.tencent.httpproxy.api;

import com.tencent.httpproxy.ComponentManager;
import com.tencent.httpproxy.DownloadManager;
import com.tencent.httpproxy.FacadeFactory;
import com.tencent.httpproxy.IDownloadFacade;
import com.tencent.httpproxy.PlayManager;

public class FactoryManager {
	public final static int JAVA_DW_LIB = 3;
	public final static int DEFAULT = 2;
	/**
	 * NONP2P has the same value as DEFAULT, so the two cannot be told apart by value.
	 */
	public final static int NONP2P = 2;
	public final static int P2P = 1;
	public final static int DRM_PROXY = 4;
	public final static int ALL = 5;
	
	/**
	 * 提供给PLAY功能组件
	 */
	public final static int PLAY = 101;
	/**
	 * 提供给DOWNLOAD功能组件
	 */
	public final static int DOWNLOAD = 102;
	
	private static IComponentManager componentManager = null;
	private static IDownloadManager downloadManager = null;
	private static IPlayManager playManager = null;
	
	public static synchronized IComponentManager getComponentManager() {
		if(null == componentManager) {
			componentManager = new ComponentManager();
		}
		return componentManager;
	}

	public static synchronized IDownloadManager getDownloadManager() {
		if(null == downloadManager) {
			downloadManager = new DownloadManager();
		}
		return downloadManager;
	}

	/**
	* 构造下载视频代理facade对象<br>
	*
	* @return IDownloadFacade对象<br>
	*/
	public static synchronized IDownloadFacade getFacade(int dwType) {
		return FacadeFactory.getFacade(dwType);
	}

	public static synchronized IPlayManager getPlayManager() {
		if(null == playManager) {
			playManager = new PlayManager();
		}
		return playManager;
	}

	/**
	* 构造点播API的实现类<br>
	*
	* @return IGetvinfoCGI对象<br>
	*/
	public static IGetvinfoCGI getvinfo(int getvinfoType) {
		// Unlike the other getters this one takes no lock; it only forwards the type to
		// FacadeFactory.
		return FacadeFactory.getvinfo(getvinfoType);
	}


}
