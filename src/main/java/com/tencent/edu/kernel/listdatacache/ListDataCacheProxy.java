/*
 * Serves protobuf requests through two cache layers and the network. Each request is answered from
 * memory first, then from disk, then by a server call, and network responses are stored back into
 * both caches. getPBData hashes the request on a background thread, then hands it to the UI
 * thread. There fetchPBData walks the cache chain and fetchFromNetwork sends the request, and
 * every outcome reaches the caller through notifyResult. Login and logout events swap in fresh
 * caches, so memoryCache and discCache are shared, replaceable state read by every pending
 * callback.
 */
package com.tencent.edu.kernel.listdatacache;

import android.content.Context;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.misc.ParamRunnable;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.utils.EduLog;
import com.tencent.mobileqq.pb.MessageMicro;

import java.util.HashMap;
import java.util.Map;

public class ListDataCacheProxy {
	private static final String TAG = "DataCacheProxy";

	/**
	 * Records where a lookup was answered; HT_NETWORK marks a miss in both caches, and reportHit
	 * sends this name as the hit label.
	 */
	public enum HitType {
		HT_NETWORK, HT_MEMORY, HT_DIST, ;
	}

	private static final String DEFAULT_ACCOUNT_ID = "999";// 未登录，或者登出设置的默认值。

	/**
	 * Replaced wholesale by initCaches; callbacks read these fields when they run, so they use
	 * whichever instance is current at that moment, not the one they started with.
	 */
	MemoryCacheImp memoryCache = null;
	DiscCache discCache = null;

	/**
	 * Set only when the delayed clean-up task actually runs, so each call made before then posts
	 * another task.
	 */
	private boolean oldCacheCleared = false;
	private EventObserverHost eventObserverHost = new EventObserverHost();
	/**
	 * Registered for "ev_Login" in the constructor; only a successful login with a non-null user
	 * swaps in new caches.
	 */
	private LoginObserver loginObserver = new LoginObserver(
			eventObserverHost) {
		@Override
		public void onLoginCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam user) {
			if (resultCode == LoginDef.ResultCode.SUCCESS && user != null) {
				// Rebuilds both caches, passing user.accountId as the account id.
				initCaches(user.accountId);
				scheduleClearOldCache();
			}
		}
	};

	private LogoutObserver logoutObserver = new LogoutObserver(
			eventObserverHost) {
		@Override
		public void onLogoutCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam user) {
			if (resultCode == LoginDef.ResultCode.SUCCESS && user != null) {
				initCaches(DEFAULT_ACCOUNT_ID);
				scheduleClearOldCache();
			}
		}
	};

	private void scheduleClearOldCache() {
		if (!oldCacheCleared) {
			Runnable task = new Runnable() {

				@Override
				public void run() {
					oldCacheCleared = true;
					discCache.clearOldCache();
					LogUtils.v("edudatabase", "clearOldCache cache: ");
				}
			};
			// Delay is 60 × 1000 ms, one minute, on the UI thread handler; the task clears
			// whatever discCache is current when it fires.
			ThreadMgr.getInstance().getUIThreadHandler().postDelayed(task, 60 * 1000);
		}
	}

	/**
	 * 初始化各种cache
	 */
	public ListDataCacheProxy(Context context) {
		// Observers are registered before the default-account caches are built, so requests work
		// from construction onwards, even before any login.
		EventMgr.getInstance().addEventObserver("ev_Login", loginObserver);
		EventMgr.getInstance().addEventObserver("ev_Loginout", logoutObserver);
		initCaches(DEFAULT_ACCOUNT_ID);
	}

	/**
	 * Returns silently when callback is null, and reports FAIL_NULL_POINTER with no ResultParam
	 * for a null cmd, key or message. With useCache false it skips both caches and goes straight
	 * to the network.
	 */
	private <T extends MessageMicro<T>> void fetchPBData(final String cmd, final String key, final T message,
			final boolean useCache, final long validTime, final int timeout,
			final ListDataCacheCallBack.IDataCacheResultCallBack callback) {
		if (callback == null) {// 这个地方最好是抛参数错误
			return;
		}
		if (cmd == null || message == null || key == null) {
			callback.onCompleted(ListDataCacheCallBack.ErrorCode.FAIL_NULL_POINTER, null);
			return;
		}

		if (!useCache) {
			fetchFromNetwork(cmd, key, message, timeout, callback);
		} else {
			// An empty or failing serialization falls back to the class name bytes, so field-less
			// requests of one type share this value.
			byte[] saveKey;
			try {
				saveKey = message.toByteArray();
				if (saveKey.length == 0) {
					saveKey = message.getClass().getName().getBytes();
				}
			} catch (Exception e) {
				EduLog.dumpStack(e);
				saveKey = message.getClass().getName().getBytes();
			}

			// On a memory miss, the disk lookup receives the reqBody handed back by the memory
			// cache rather than saveKey itself.
			memoryCache.get(key, cmd, saveKey, validTime, new ListDataCacheCallBack.ICacheCallback() {

				@Override
				public void OnCompleted(ListDataCacheCallBack.ErrorCode errorCode, String key, String cmd, byte[] reqBody,
						byte[] rspBody) {
					if (errorCode == ListDataCacheCallBack.ErrorCode.SUCCESS) {
						// 内存缓存存在
						LogUtils.w(TAG,
								"data from memery cache: "
										+ cmd
										+ " validtime:"
										+ validTime);
						// retCode -1 marks an answer from a cache, as opposed to a server response
						// code.
						notifyResult(errorCode, cmd, key, reqBody, rspBody, -1, callback);
						reportHit(cmd, HitType.HT_MEMORY);
					} else {
						// 内存缓存不存在
						discCache.get(key, cmd, reqBody, validTime, new ListDataCacheCallBack.ICacheCallback() {

							// 磁盘缓存查询结果
							@Override
							public void OnCompleted(ListDataCacheCallBack.ErrorCode errorCode, String key, String cmd, byte[] reqBody,
									byte[] rspBody) {
								if (errorCode == ListDataCacheCallBack.ErrorCode.SUCCESS) {
									reportHit(cmd, HitType.HT_DIST);
									LogUtils.w(TAG,
											"data from disc cache: "
													+ cmd
													+ " validtime:"
													+ validTime);
									notifyResult(errorCode, cmd, key, reqBody, rspBody, -1, callback);
									// A disk hit is copied into memory only after the caller has
									// been answered, so the caller does not wait on that write.
									memoryCache.put(key, cmd, reqBody, rspBody, new ListDataCacheCallBack.ICacheCallback() {

										/**
										 * 磁盘缓存中拿到的数据写入到内存缓存中，没什么好处理的
										 */
										@Override
										public void OnCompleted(ListDataCacheCallBack.ErrorCode errorCode, String key,
												String cmd, byte[] reqBody, byte[] rspBody) {
											LogUtils.e(TAG,
													"data from disc store in memery cache errorcode:"
															+ errorCode);
										}

									});
								} else {
									// A disk miss is reported as HT_NETWORK before the network
									// call is made, whatever that call's outcome.
									reportHit(cmd, HitType.HT_NETWORK);
									fetchFromNetwork(cmd, key, message, timeout, callback);
								}
							}
						});
					}
				}
			});
		}
	}

	/**
	 * Joins the two parts with an underscore: key "123" and cmd "a.b" give "123_a.b".
	 */
	private String buildCacheKey(final String key, final String cmd) {
		return new StringBuffer().append(key).append("_").append(cmd).toString();
	}

	/**
	 * Sends one request with the given timeout. The listener turns each outcome into a single
	 * notifyResult call, carrying the server code in retCode.
	 */
	final <T extends MessageMicro<T>> void fetchFromNetwork(final String cmd, final String key, final T message, final int timeout,
			final ListDataCacheCallBack.IDataCacheResultCallBack callback) {
		CSMessageImp protocolPbMsg = new CSMessageImp(cmd, message);
		protocolPbMsg.setOnReceivedListener(new CSMessageImp.IReceivedListener() {

			@Override
			public void onError(int errCode, String errMsg) {
				LogUtils.e(TAG, "wns server fail errorCode: " + errCode);
				// Transport errors report FAIL_WNS_NETWORK with the error code and no response
				// body, and nothing is cached.
				notifyResult(ListDataCacheCallBack.ErrorCode.FAIL_WNS_NETWORK, cmd, key, message.toByteArray(), null, errCode,
						callback);
			}

			@Override
			public void onReceived(int responseCode, byte[] o) {
				if (responseCode == 0) { // o 为响应包体的字节码
					LogUtils.d(TAG, "data from network:" + cmd);
					// The caller is answered before the response is stored, so storage failures
					// show only in the log.
					notifyResult(ListDataCacheCallBack.ErrorCode.SUCCESS, cmd, key, message.toByteArray(), o, responseCode, callback);
					byte[] saveKey;
					try {
						saveKey = message.toByteArray();
						if (saveKey.length == 0) {
							saveKey = message.getClass().getName().getBytes();
						}
					} catch (Exception e) {
						EduLog.dumpStack(e);
						saveKey = message.getClass().getName().getBytes();
					}

					// The memory write is chained inside the disk callback and runs whether or not
					// the disk write succeeded.
					discCache.put(key, cmd, saveKey, o, new ListDataCacheCallBack.ICacheCallback() {

						@Override
						public void OnCompleted(ListDataCacheCallBack.ErrorCode errorCode, String key, String cmd, byte[] reqBody,
								byte[] rspBody) {
							if (errorCode != ListDataCacheCallBack.ErrorCode.SUCCESS) {
								LogUtils.e(TAG,
										"data from network store in disc cache errorcode:"
												+ errorCode);
							}
							memoryCache.put(key, cmd, reqBody, rspBody, new ListDataCacheCallBack.ICacheCallback() {

								@Override
								public void OnCompleted(ListDataCacheCallBack.ErrorCode errorCode, String key, String cmd, byte[] reqBody,
										byte[] rspBody) {
									if (errorCode != ListDataCacheCallBack.ErrorCode.SUCCESS) {
										LogUtils.w(TAG,
												"data from network store store in memery cache errorcode:"
														+ errorCode);
									}
								}

							});
						}

					});
				} else {// 本次业务逻辑的错误，这个地方，需要能处理一下
					// A non-zero response code still reports SUCCESS, with the code in retCode,
					// and the response is not cached; callers must check retCode.
					notifyResult(ListDataCacheCallBack.ErrorCode.SUCCESS, cmd, key, message.toByteArray(), o, responseCode,
							callback);
				}
			}

		});
		protocolPbMsg.send(timeout);
	}

	/**
	 * 关闭当前的磁盘缓存，并重新创建内存缓存和磁盘缓存
	 */
	private void initCaches(String accountId) {
		// accountId appears only in the log lines here; the old database is closed before the
		// references are replaced.
		if (discCache != null) {
			discCache.closeDb();
			LogUtils.d(TAG, "close current db, accountid:" + accountId);
		}
		this.memoryCache = null;
		this.discCache = null;
		this.memoryCache = new MemoryCacheImp(0);
		LogUtils.v("edudatabase", "initdata cache: " + accountId);
		this.discCache = new DiscCache(AppRunTime.getInstance().getApplication().getApplicationContext());
	}

	/**
	 * Wraps all fields in one ResultParam and calls the callback on the calling thread; a null
	 * callback is only logged.
	 */
	final void notifyResult(final ListDataCacheCallBack.ErrorCode cbResultCode, String cmd, String key, byte[] req, byte[] rsp, int retCode,
			final ListDataCacheCallBack.IDataCacheResultCallBack callback) {
		if (callback == null) {
			LogUtils.e(TAG,
					"call null pointer what happened");
			return;
		}
		final ListDataCacheCallBack.IDataCacheResultCallBack.ResultParam param = new ListDataCacheCallBack.IDataCacheResultCallBack.ResultParam(cbResultCode, cmd,
				key, req, rsp, retCode);// 构造出返回值
		callback.onCompleted(cbResultCode, param);
	}

	final void reportHit(String cmd, HitType hit) {
		// Only a network fetch is reported as a failure; memory and disk hits count as success.
		boolean isSuccess = HitType.HT_NETWORK != hit;
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", cmd);
		params.put("param_FailCode", String.valueOf(hit));// 命中情况
		params.put("network", String.valueOf(NetworkUtil.getNetworkType()));
		Report.reportCustomData("kernel_dataCache_hit", isSuccess,
				-1, params, false);
	}

	/**
	 * 清理缓存,
	 * 这个地方是开放给业务层次的清理缓存，清理内存和磁盘上所有的缓存
	 */
	public void clearAllCache() {
		if (memoryCache != null) {
			memoryCache.clear();
		}
		if (discCache != null) {
			discCache.clearAllCache();
		}
	}

	/**
	 * 获取PB数据，按内存缓存、磁盘缓存、网络的顺序查找
	 *
	 * @param cmd
	 *            cmd
	 * @param message
	 *            请求内容
	 * @param validTime
	 *            缓存有效时长，为0时不使用缓存
	 * @param timeout
	 *            协议超时的时间
	 * @param callback
	 *            请求结果返回
	 */
	public <T extends MessageMicro<T>> void getPBData(final String cmd, final T message, final long validTime,
			final int timeout, final ListDataCacheCallBack.IDataCacheResultCallBack callback) {
		// A null callback also throws this exception. 216000 equals 60 × 3600, the seconds in the
		// 60 hours named in the message, so 216000 passes and 216001 is rejected.
		if (callback == null || validTime > 216000L) {
			throw new IllegalArgumentException("缓存有效时间不能大于60小时！");
		}
		// A null cmd or message is reported as FAIL_NULL_POINTER with a null ResultParam instead
		// of being thrown.
		if (cmd == null || message == null) {
			callback.onCompleted(ListDataCacheCallBack.ErrorCode.FAIL_NULL_POINTER, null);
			return;
		}

		// validTime 0 turns caching off, so the request goes straight to the network; key stays
		// null until the background thread computes it.
		final CacheRequest<T> calRequest = new CacheRequest<T>(cmd, null, message, validTime == 0 ? false : true, validTime, timeout,
				callback);
		// Runs on the sub-thread handler so that serializing and hashing the message stays off the
		// UI thread.
		ParamRunnable<CacheRequest<T>> worker = new ParamRunnable<CacheRequest<T>>() {

			@Override
			public void runWithParam(CacheRequest<T> param) {
				byte[] saveKey;
				try {
					saveKey = param.message.toByteArray();
					if (saveKey.length == 0) {
						saveKey = param.message.getClass().getName().getBytes();
					}
				} catch (Exception e) {
					EduLog.dumpStack(e);
					saveKey = param.message.getClass().getName().getBytes();
				}

				// The cache key is the FNV hash of the serialized request as a decimal string, so
				// identical requests share cache entries across calls.
				final String key = String.valueOf(StringUtil.getFNVHash(saveKey));
				final CacheRequest<T> calRequest = new CacheRequest<T>(param.cmd, key, param.message, param.useCache, param.validTime,
						param.timeout, param.callback);

				// Once the key is known, fetchPBData and all cache access run on the UI thread.
				ParamRunnable<CacheRequest<T>> uiThreads = new ParamRunnable<CacheRequest<T>>() {
					@Override
					public void runWithParam(CacheRequest<T> param) {
						if (param != null) {
							final String cahcekey = buildCacheKey(param.key, param.cmd);
							fetchPBData(param.cmd, param.key, param.message, param.useCache, param.validTime, param.timeout, param.callback);
						} else {
							LogUtils.e(TAG, "oh my god what happened~");
						}
					}
				};
				uiThreads.pushParam(calRequest);
				ThreadMgr.getInstance().getUIThreadHandler().post(uiThreads);
			}
		};
		worker.pushParam(calRequest);
		ThreadMgr.getInstance().getSubThreadHandler().post(worker);
	}
	/**
	 * Carries one request's arguments between threads; a second instance is built once the key is
	 * known, instead of filling key into the first.
	 */
	final private class CacheRequest<T extends MessageMicro<T>> {
		public T message = null;
		public String cmd = null;
		public String key = null;
		public boolean useCache = true;
		public long validTime = 0;
		public int timeout = 0;
		public ListDataCacheCallBack.IDataCacheResultCallBack callback = null;

		public CacheRequest(String cmd, String key, T message, boolean useCache, long validTime, int timeout,
				ListDataCacheCallBack.IDataCacheResultCallBack callback) {
			this.cmd = cmd;
			this.key = key;
			this.message = message;
			this.useCache = useCache;
			this.validTime = validTime;
			this.timeout = timeout;
			this.callback = callback;
		}
	}
}
