/*
 * Caches domain-to-IP lookups done on background resolver threads, tied to the current network
 * identity (APN name on mobile, BSSID on Wi-Fi). startResolve clears the cache and starts lookups
 * for two fixed domains when that identity changes. getDomainIP blocks by polling the cache until
 * a lookup lands or times out, while queryDomainIP only reads it. Resolver threads sit in
 * fixed-size slot arrays, and a live thread started under an older identity is marked expired so
 * its result is dropped. Each finished lookup is reported as a statistic.
 */
package com.tencent.wns.network;

import android.text.TextUtils;

import com.tencent.base.os.info.AccessPoint;
import com.tencent.base.os.info.NetworkDash;
import com.tencent.base.os.info.WifiDash;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.Statistic;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.debug.WnsLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DomainManager {
	private static final String TAG = "DomainManager";
		
	private static DomainManager sDomainMgr = null;
	private static final int SLEEP_INTERVAL = 10;
	private static final int THREAD_MAX_COUNT = 3;
	private static final int DOMAIN_THREAD_MAX_COUNT = 2;
	
	public static synchronized DomainManager Instance() {
		if (sDomainMgr == null) {
			sDomainMgr = new DomainManager();
		}
		return sDomainMgr;
	}
	
	/**
	 * Network identity the cache belongs to; isNeedResolve rewrites it, and each new thread is
	 * stamped with it so stale threads can be recognised.
	 */
	private String mKey = AccessPoint.NONE.getName();
	/**
	 * Written by resolver threads and read by callers on other threads, hence the concurrent map.
	 */
	private ConcurrentHashMap<String, String> mDomainMap = new ConcurrentHashMap<String, String>();
	/**
	 * Sized by the constructor: three slots for each fixed domain, two for any other name. A slot
	 * is refilled once its thread is no longer alive.
	 */
	private ResolveThread mDefaultdnsThreads[] = null;
	private ResolveThread mCdndnsThreads[] = null;
	private ResolveThread mDomainThreads[] = null;
	
	private class ResolveThread extends Thread {
		private String mDomain = null;
		/**
		 * Set when the identity changes; the lookup still finishes, but its result is not cached.
		 */
		private volatile boolean mIsExpired = false;
		private volatile String mKey = null;
		private volatile boolean mIsCompleted = false;
		
		public ResolveThread(String domain, String key) {
			super();
			mDomain = domain;
			mKey = key;
		}
		
		public String getKey() {
			return mKey;
		}
		
		public boolean isCompleted() {
			return mIsCompleted;
		}
		
		public void run() {
			InetAddress ia = null;
			String ip = null;
			int error = 0;
			mIsCompleted = false;
			long ts = System.currentTimeMillis();
			
			try {
				ia = InetAddress.getByName(mDomain);
				ip = ia.getHostAddress();
				
				// An expired thread resolved under an old network, so its address must not enter
				// the new network's cache.
				if (ip != null && !mIsExpired) {
					setDomainIP(mDomain, ip);
				}
			}
			catch (UnknownHostException e) {
				// Every failure, including an Error, is recorded as 521. The thread still marks
				// itself completed, so waiters stop polling.
				error = 521;
				WnsLog.e(TAG, "Inet Address Analyze fail exception : ", e);
			}
			catch (Exception e) {
				error = 521;
				WnsLog.e(TAG, "Inet Address Analyze fail exception : ", e);
			}
			catch (Error e) {
				error = 521;
				WnsLog.e(TAG, "Inet Address Analyze fail exception : ", e);
			}
			
			mIsCompleted = true;
			statistic(ts, mDomain, ip, error);
		};
		
		public void setExpired(boolean bool) {
			mIsExpired = bool;
		}
	}
	
	/**
	 * Null for any network that is neither mobile nor Wi-Fi.
	 */
	private String getKey() {
		String key = null;
		if (NetworkDash.isMobile()) {
			key = NetworkDash.getApnName();
		}
		else if (NetworkDash.isWifi()) {
			key = WifiDash.getBSSID();
		}
		else {
			WnsLog.i(TAG, "getKey Network(" + NetworkDash.getType() + ") is unkown");
		}
		
		if ("00:00:00:00:00:00".equals(key)) {
			key = null;
		}
		
		return key;
	}
	
	/**
	 * A null identity always counts as changed, so an unidentified network resolves again on every
	 * call. Otherwise the compare ignores case: stored "INTERNET" and current "internet" need no
	 * new lookup.
	 */
	private boolean isNeedResolve() {
		String key = getKey();
		
		if (key == null) {
			mKey = key;
			return true;
		}
		else if (!key.equalsIgnoreCase(mKey)) {
			mKey = key;
			return true;
		}
		
		return false;
	}
	
	/**
	 * Reads data.localdns from a JSON object string. Returns null for null input, a non-object
	 * root, a missing field or malformed text.
	 */
	private String parseJson(String strJson) {
		if (strJson == null) {
			return null;
		}
		
		String ip = null;
		try {
			Object objRoot = new JSONTokener(strJson).nextValue();
			JSONObject objData = ((JSONObject)objRoot).getJSONObject("data");
			ip = objData.getString("localdns");
		}
		catch (JSONException e) {
			WnsLog.e(TAG, "parseJson error:", e);
		}
		catch (Throwable e) {
			WnsLog.e(TAG, "parseJson error:", e);
		}
		
		return ip;
	}

	private void setDomainIP(String strdomain, String strIP) {
        mDomainMap.put(strdomain, strIP);
    }    
    
    /**
     * A live thread is reused only when it carries the current non-null identity; any other live
     * thread is expired and skipped. The first empty or finished slot gets a new thread, and if
     * starting it runs out of memory, the scan moves on to the next slot. Returns null when no
     * slot yields a thread.
     */
    private synchronized ResolveThread startCdndnsThread() {
    	int i = 0;
        for (i = 0; i < THREAD_MAX_COUNT; ++i) {
        	if (mCdndnsThreads[i] != null && mCdndnsThreads[i].isAlive()) {
        		if (!TextUtils.equals(mCdndnsThreads[i].getKey(), mKey)) {
        			mCdndnsThreads[i].setExpired(true);
        		}
        		else if (mKey != null) {
        			return mCdndnsThreads[i];
        		}
        		else {
        			mCdndnsThreads[i].setExpired(true);
        		}
        	}
        	else {
        		// a failed start moves on to the next slot
        		try {
        			WnsLog.i(TAG, "startCdndnsThread");
        			mCdndnsThreads[i] = new ResolveThread("dns-cdn.example", mKey);
        			mCdndnsThreads[i].start();
        			return mCdndnsThreads[i];
        		}
        		catch (OutOfMemoryError e) {
        			WnsLog.e(TAG, "running thread oom" + e);
        		}
        	}
        }
        
        if (i == THREAD_MAX_COUNT) {
        	WnsLog.e(TAG, "startCdndnsThread running thread is more than " + THREAD_MAX_COUNT);
        }
        
        return null;
    }
    
    /**
     * Uses the same reuse rules as startCdndnsThread. However, the scan stops at the first free
     * slot, and a failed start there returns null without trying later slots.
     */
    private synchronized ResolveThread startDefaultdnsThread() {
    	int i = 0;
        for (i = 0; i < THREAD_MAX_COUNT; ++i) {
        	if (mDefaultdnsThreads[i] != null && mDefaultdnsThreads[i].isAlive()) {
        		if (!TextUtils.equals(mDefaultdnsThreads[i].getKey(), mKey)) {
        			mDefaultdnsThreads[i].setExpired(true);
        		}
        		else if (mKey != null) {
        			return mDefaultdnsThreads[i];
        		}
        		else {
        			mDefaultdnsThreads[i].setExpired(true);
        		}
        	}
        	else {
        		break;
        	}
        }
        
        if (i == THREAD_MAX_COUNT) {
        	WnsLog.e(TAG, "startDefaultdnsThread running thread is more than " + THREAD_MAX_COUNT);
        	return null;
        }
        
        try {
        	WnsLog.i(TAG, "startDefaultdnsThread");
        	mDefaultdnsThreads[i] = new ResolveThread("dns-default.example", mKey);
        	mDefaultdnsThreads[i].start();
        	return mDefaultdnsThreads[i];
        }
        catch (OutOfMemoryError e) {
        	WnsLog.e(TAG, "running thread oom" + e);
        }
        
        return null;
    }
    
    private ResolveThread startDnsThread(String domain) {
    	if ("dns-default.example".equals(domain)) {
    		return startDefaultdnsThread();
    	}
    	else if ("dns-cdn.example".equals(domain)) {
    		return startCdndnsThread();
    	}
    	else {
    		return startDomainThread(domain);
    	}
    }

    /**
     * A live thread is reused only with the current non-null identity and the same domain. A
     * current thread for another name keeps running and its slot is skipped, so two pending names
     * fill both slots and a third name gets null.
     */
    private synchronized ResolveThread startDomainThread(String domain) {
    	int i = 0;
        for (i = 0; i < DOMAIN_THREAD_MAX_COUNT; ++i) {
        	if (mDomainThreads[i] != null && mDomainThreads[i].isAlive()) {
        		if (!TextUtils.equals(mDomainThreads[i].getKey(), mKey)) {
        			mDomainThreads[i].setExpired(true);
        		}
        		else if (mKey != null) {
        			if (TextUtils.equals(mDomainThreads[i].mDomain, domain)) {
        				return mDomainThreads[i];
        			}
        		}
        		else {
        			mDomainThreads[i].setExpired(true);
        		}
        	}
        	else {
        		// a failed start moves on to the next slot
        		try {
        			WnsLog.i(TAG, "startCdndnsThread");
        			mDomainThreads[i] = new ResolveThread(domain, mKey);
        			mDomainThreads[i].start();
        			return mDomainThreads[i];
        		}
        		catch (OutOfMemoryError e) {
        			WnsLog.e(TAG, "running thread oom" + e);
        		}
        	}
        }
        
        if (i == DOMAIN_THREAD_MAX_COUNT) {
        	WnsLog.e(TAG, "startDomainThread running thread is more than "
					+ DOMAIN_THREAD_MAX_COUNT);
        }
        
        return null;
    }

    /**
     * Elapsed time is measured from ts, which is taken when the thread starts; ip is null when the
     * lookup failed.
     */
    private void statistic(long ts, String domain, String ip, int error) {
    	String log = "domain [domain = " + domain + ",ip = " + ip
    			+ ",client localDNS = ";
    	long timecost = System.currentTimeMillis() - ts;
    	
		// keys: 10 event code, 15 message, 17 tag, 12 time cost, 11 error code
		Statistic statistic = AccessCollector.getInstance().create();
		statistic.setValue(Statistic.CommandId, "wns.internal.dnsresolve");
		statistic.setValue(Statistic.ServerIP, ip);
		statistic.setValue(Statistic.Detail, log + "]");
		statistic.setValue(Statistic.TimeCost, timecost);
		statistic.setValue(Statistic.ResultCode_i, error);
		AccessCollector.getInstance().collect(statistic);
		
		log += ",timecost = " + timecost + "ms]";
		WnsLog.w(TAG, log);
    }
     
	/**
	 * An empty name gives "" and a cached name returns at once. Otherwise a resolver is started or
	 * reused and the cache is polled every 10 ms until a hit, thread completion, or summed sleep
	 * above DNSTimeout. With 3000, the check passes only after the 301st sleep (ts 3010), and ts
	 * counts sleep alone. Returns null when no thread starts, the lookup fails or expires, or the
	 * wait is interrupted.
	 */
	public String getDomainIP(String domain) {
		if (TextUtils.isEmpty(domain)) {
			return "";
		}
		
		String ip = mDomainMap.get(domain);
		if (ip == null) {
			long timeout = ConfigManager.getInstance().getSetting().getLong("DNSTimeout");
			long ts = 0;
			ResolveThread thread = startDnsThread(domain);
			if (thread == null) {
				return null;
			}

			while (true) {
				ip = mDomainMap.get(domain);
				if (ip != null) {
					break;
				}
				else if (ts > timeout || thread.isCompleted()) {
					ip = mDomainMap.get(domain);
					break;
				}
				
				try {
					Thread.sleep(SLEEP_INTERVAL);
					ts += SLEEP_INTERVAL;
				}
				catch (InterruptedException e1) {
					WnsLog.e(TAG, "getDomainIP InterruptedException", e1);
					ip = null;
					break;
				}
			}
		}
    	
    	return ip;
	}
	
	/**
	 * Never starts a lookup; on a miss it returns the name itself, so the caller can still use it
	 * as a host.
	 */
	public String queryDomainIP(String domain) {
		if (TextUtils.isEmpty(domain)) {
			return "";
		}
		
		String ip = mDomainMap.get(domain);
		
		if (ip == null) {
			ip = domain;
		}
		
		return ip;
	}
    
	/**
	 * When the identity changed or is unknown, every cached address is dropped and both fixed
	 * lookups start without waiting for them.
	 */
	public void startResolve() {
		if (!NetworkDash.isAvailable()) {
			return;
		}
		
		if (isNeedResolve()) {
			mDomainMap.clear();
			startDefaultdnsThread();
			startCdndnsThread();
		}
	}

    private DomainManager() {
    	mDefaultdnsThreads = new ResolveThread[THREAD_MAX_COUNT];
    	mCdndnsThreads = new ResolveThread[THREAD_MAX_COUNT];
    	mDomainThreads = new ResolveThread[DOMAIN_THREAD_MAX_COUNT];
    }
}
