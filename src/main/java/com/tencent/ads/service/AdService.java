/*
 * Singleton front end for ad loading. preLoadAd checks play mode and app frequency limits.
 * doRequest then checks the global switch, network, readiness, cooldown and a recent play of the
 * vid, and if all pass starts an AdLoadThread. requestAd runs an AdRequestTask on its own
 * single-thread executor with a timeout and reports to the listener through onResponse or
 * onFailed. One AdLoad at a time is tracked as currentLoad, and each doRequest cancels the
 * previous one.
 */
package com.tencent.ads.service;

import android.content.Context;

import com.tencent.ads.data.AdLoadRecord;
import com.tencent.ads.utility.AdUtils;
import com.tencent.ads.utility.NetworkUtils;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.view.AdListener;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;

import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AdService {

	private static final AdService instance = new AdService();
	AdLoad currentLoad;

	private AdService() {
	}

	// 在单独线程中执行广告请求并等待结果，超时或失败时回调错误
	static void requestAd(AdService service, AdLoad adLoad) {
		ExecutorService executor = Executors.newSingleThreadExecutor();
		FutureTask task = new FutureTask(new AdRequestTask(service, adLoad));
		AdRequestListener requestListener = adLoad.getAdRequestListener();
		ErrorCode errorCode = null;
		try {
			executor.execute(task);
			int timeout = AppAdConfig.getInstance().getAdRequestTimeout();
			if (timeout == -99) {
				timeout = AdConfigManager.getInstance().getRequestTimeout();
			}
			// 超时至少2秒，预加载固定30秒
			int waitSeconds = timeout < 2 ? 2 : timeout;
			AdResponse response = (AdResponse) task.get(adLoad.getAdRequest().isPreload() ? 30 : waitSeconds,
					TimeUnit.SECONDS);
			if (response == null) {
				errorCode = new ErrorCode(502, "");
			} else if (requestListener != null) {
				requestListener.onResponse(response);
			}
		} catch (InterruptedException e) {
			task.cancel(true);
			errorCode = new ErrorCode(504, "");
		} catch (ExecutionException e) {
			task.cancel(true);
			if (requestListener != null) {
				if (e.getCause() instanceof AdException) {
					errorCode = ((AdException) e.getCause()).getErrorCode();
				} else {
					errorCode = new ErrorCode(505, "");
				}
			}
		} catch (TimeoutException e) {
			task.cancel(true);
			errorCode = new ErrorCode(205, "");
		} catch (Throwable e) {
			ExceptionReporter.report(e, "AdService requestAd");
		} finally {
			// Clears currentLoad only if no newer load replaced it.
			if (service.currentLoad == adLoad) {
				service.currentLoad = null;
			}
			executor.shutdown();
		}
		// Called outside the try, so an exception from onFailed reaches the caller.
		if (errorCode != null && requestListener != null) {
			requestListener.onFailed(errorCode);
		}
	}

	public static synchronized AdService getInstance() {
		return instance;
	}

	/**
	 * The canceled load keeps running; its AdLoad returns null after parsing, which requestAd
	 * reports as 502.
	 */
	public void cancelRequest() {
		if (currentLoad != null) {
			currentLoad.cancel();
		}
		currentLoad = null;
	}

	/**
	 * Returns null for mode 1, unknown modes or a null request. Mode 4 also records the vid as
	 * just played, so a later doRequest for that vid within the expiry window fails with 120.
	 */
	public ErrorCode checkPlayModeForAd(AdRequest request) {
		if (request == null) {
			return null;
		}
		ErrorCode errorCode = null;
		int playMode = request.getPlayMode();
		SLog.d("AdService", "playMode: " + playMode);
		if (playMode == 1) {
			// 无需拦截
		} else if (playMode == 3) {
			errorCode = new ErrorCode(116, "");
		} else if (playMode == 4) {
			AdPlayController.getInstance().updateVideoInfo(request.getVid(), null);
			errorCode = new ErrorCode(119, "");
		} else if (playMode == 5) {
			errorCode = new ErrorCode(119, "");
		} else if (playMode == 6) {
			errorCode = new ErrorCode(122, "");
		} else if (playMode == 2) {
			errorCode = new ErrorCode(115, "");
		} else {
			// 未知播放模式
		}
		return errorCode;
	}

	public void doRequest(AdLoad adLoad) {
		// 取消上一个广告
		cancelRequest();
		currentLoad = adLoad;

		ErrorCode errorCode = null;

		// 1、广告是否突然被关闭
		if (AdConfigManager.getInstance().isAdDisabled()) {
			// 广告本身已被停止插播
			errorCode = new ErrorCode(110, "");
		} else if (!NetworkUtils.isNetworkAvailable() && !AdConfigManager.getInstance().isOfflineAdEnabled()) {
			// 2 检查网络状态：网络异常
			errorCode = new ErrorCode(112, "");
		} else if (!AdConfigManager.getInstance().isSdkReady()) {
			// 3 初始化检查：本地广告开关检测失败
			errorCode = new ErrorCode(111, "");
		} else {
			// diff is whole seconds since the last ad, so under one second gives 0 and passes.
			// Example: cooldown 60 and last ad 30 seconds ago gives 206.
			int adType = adLoad.getAdRequest().getAdType();
			long diff;
			// 4、插播广告频率
			if (adType == 1
					&& (diff = (System.currentTimeMillis() - AdConfigManager.getInstance().getLastAdTime()) / 1000) > 0
					&& diff < AdConfigManager.getInstance().getAdCooldownSeconds()) {
				errorCode = new ErrorCode(206, "");
			} else if (adType == 1) {
				// 5、视频点播/直播，是否有过看完广告
				// 免广标记
				// 直播
				boolean isLive;
				if (adLoad.getAdRequest() != null && adLoad.getAdRequest().getLive() == 1) {
					isLive = true;
				} else {
					isLive = false;
				}

				// 是否存在tickinfo
				AdPlayController.AdPlayInfo info = AdPlayController.getInstance().getPlayInfo(adLoad.getVid());
				if (info != null) {
					int expireTime=0;
					if(isLive){
						expireTime=AdConfigManager.getInstance().getLiveAdExpireSeconds();
					}else{
						expireTime=AdConfigManager.getInstance().getAdExpireSeconds();
					}
					// A record newer than now minus the expiry window blocks with 120. Example:
					// window 600 and a record 5 minutes old blocks; at 11 minutes the request
					// proceeds.
					if(info.getExpiryDate().compareTo(new Date(System.currentTimeMillis() - expireTime * 1000))>0){
						errorCode = new ErrorCode(120, "");
					}


				}
			}
		}

		if (errorCode != null) {
			AdRequestListener requestListener = adLoad.getAdRequestListener();
			// Cleared before the callback so the failed load is no longer cancelable.
			currentLoad = null;
			if (requestListener != null) {
				requestListener.onFailed(errorCode);
			}
		} else {
			try {
				// 执行一次广告请求
				new AdLoadThread(this, adLoad).start();
			} catch (Throwable e) {
				// 忽略线程启动失败
			}
		}
	}

	public void loadOfflineAd(Context context, AdRequest request) {
		return;
	}

	/**
	 * -99 disables either check, and the interval check runs first. minAdInterval is in seconds
	 * and is compared with milliseconds: 60 with the last play 30 seconds ago gives 603. A play
	 * count at or above the daily maximum gives 601.
	 */
	public ErrorCode preCheckAppConfig() {
		int minAdInterval = AppAdConfig.getInstance().getMinAdInterval();
		int maxAdFrequencyPerDay = AppAdConfig.getInstance().getMaxAdFrequencyPerDay();
		int count = AdPlayStats.getInstance().getPlayedAmount();
		long lastPlayTime = AdPlayStats.getInstance().getLastPlayTime();
		long intervalTime = System.currentTimeMillis() - lastPlayTime;
		SLog.d("AdService", "PlayedAmount: " + count + " MinAdInterval: " + minAdInterval + " MaxAdFrequencyPerDay: "
				+ maxAdFrequencyPerDay);
		if (minAdInterval != -99) {
			if (intervalTime > 0 && intervalTime < (minAdInterval * 1000)) {
				return new ErrorCode(603, "");
			}
		}
		if (maxAdFrequencyPerDay != -99) {
			if (count >= maxAdFrequencyPerDay) {
				return new ErrorCode(601, "");
			}
		}
		return null;
	}
	
	public void preLoadAd(Context context, AdListener adListener, AdRequest request) {
		SLog.d("preLoadAd");
		// 初始化
		AdUtils.init(context);
		
		// 启动请求管理器
		AdRequestManager.getInstance().start();
		
		// Add Ad preload TAG
		if(request != null) {
			request.getAdMonitor().startAdPreload();
			// Makes requestAd wait a fixed 30 seconds instead of the configured timeout.
			request.setPreload(true);
		}
		
		// 重置deviceInfo
		if(adListener != null) {
			AdRecordManager.getInstance().setDevice(adListener.getDevice());
		}
		
		AdLoadRecord record = new AdLoadRecord();
		record.setAdRequest(request);
		record.setStartTime(System.currentTimeMillis());
		
		// 判断播放状态
		ErrorCode errorCode=checkPlayModeForAd(request);
		if(errorCode == null) {
			// 与app相关的检测
			errorCode = preCheckAppConfig();
		}
		// Rejected preloads are recorded here; accepted ones hand the record to AdPreloadListener.
		if(errorCode != null) {
			record.setErrorCode(errorCode);
			AdRecordManager.getInstance().addRecord(record);
			return;
		}

		// 请求广告返回广告结果
		AdLoad adLoad = new AdLoad(request);
		adLoad.setRequestListener(new AdPreloadListener(this, adLoad, record));
		doRequest(adLoad);
	}
	
}
