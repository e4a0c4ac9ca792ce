/*
 * Keeps one record per vid, holding a timestamp and optional ticker infos, in memory and in the
 * "adFreeInterval" SharedPreferences file. Each record is Java-serialized and stored as an
 * uppercase hex string under its vid. getInstance loads and decodes every entry once.
 * updateVideoInfo stamps a new record with the current time and rewrites the file without expired
 * entries. AdService reads records through getPlayInfo to decide whether a vid was played
 * recently.
 */
package com.tencent.ads.service;

import android.content.SharedPreferences;
import android.util.Log;

import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.utility.AdUtils;
import com.tencent.ads.utility.SLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdPlayController {

	private static AdPlayController instance = null;
	private static SharedPreferences prefs = null;

	private ConcurrentHashMap<String, AdPlayInfo> infoByVid = null;

	/**
	 * Serialized by hand as expiry date then ticker list; readObject reads back the same order and
	 * expects an ArrayList.
	 */
	public class AdPlayInfo implements Serializable {

		private static final long serialVersionUID = -5125245652847538773L;

		private Date expiryDate;
		private List<AdTickerInfo> tickerInfos;

		public AdPlayInfo(Date expiryDate, List<AdTickerInfo> tickerInfos) {
			this.expiryDate = expiryDate;
			this.tickerInfos = tickerInfos;
		}

		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			this.expiryDate = (Date) in.readObject();
			this.tickerInfos = (ArrayList<AdTickerInfo>) in.readObject();
		}

		private void writeObject(ObjectOutputStream out) throws IOException {
			out.writeObject(this.expiryDate);
			out.writeObject(this.tickerInfos);
		}

		public Date getExpiryDate() {
			return expiryDate;
		}

		public List<AdTickerInfo> getTickerInfos() {
			return tickerInfos;
		}
	}

	private AdPlayController() {
	}

	/**
	 * The class lock covers creation and loading, so the map is filled exactly once before the
	 * instance is returned.
	 */
	public static AdPlayController getInstance() {
		synchronized (AdPlayController.class) {
			if (instance == null) {
				instance = new AdPlayController();
				// Mode 0 is MODE_PRIVATE.
				prefs = AdUtils.context.getSharedPreferences("adFreeInterval", 0);
				instance.infoByVid = new ConcurrentHashMap<String, AdPlayInfo>();
				Map<String, String> allData = (Map<String, String>) prefs.getAll();
				if (allData != null) {
					Set<Map.Entry<String, String>> set = allData.entrySet();
					for (Map.Entry<String, String> entry : set) {
						String key = entry.getKey();
						Object objValue = entry.getValue();
						// Entries that are not strings, fail to decode, or have no expiry date are
						// left out of memory; they stay in the file until the next save rewrites
						// it.
						if (objValue != null && objValue instanceof String) {
							AdPlayInfo info = instance.decodeInfo((String) objValue);
							if (info != null && info.getExpiryDate() != null) {
								SLog.d("AdFreeVideoController", "initVideoInfo: vid: " + key + " expDate: "
										+ info.getExpiryDate() + " tickerinfo: "
										+ (info.getTickerInfos() != null ? info.getTickerInfos().toString() : ""));
								instance.infoByVid.put(key, info);
							}
						}
					}
				}
			}
			return instance;
		}
	}

	/**
	 * Returns null for null input or any serialization failure. Otherwise each byte becomes two
	 * hex digits, zero-padded: byte 0x0A gives "0A".
	 */
	private String encodeInfo(AdPlayInfo info) {
		if (info == null) {
			return null;
		}
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oo = new ObjectOutputStream(bo);
			oo.writeObject(info);
		} catch (Exception e) {
			SLog.d("AdFreeVideoController", Log.getStackTraceString(e));
			return null;
		}
		StringBuilder buf = new StringBuilder(bo.toByteArray().length * 2);
		for (byte aB : bo.toByteArray()) {
			int b = aB & 0xff;
			if (b < 0x10)
				buf.append('0');
			buf.append(Integer.toHexString(b));
		}
		return buf.toString().toUpperCase();
	}

	/**
	 * Reverses encodeInfo. Any exception, such as odd-length input or data that is not a
	 * serialized AdPlayInfo, yields null.
	 */
	private AdPlayInfo decodeInfo(String hex) {
		final AdPlayInfo info;
		try {
			int len = hex.length();
			byte[] data = new byte[len / 2];
			for (int i = 0; i < len; i += 2) {
				data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1),
						16));
			}
			ByteArrayInputStream bi = new ByteArrayInputStream(data);
			ObjectInputStream oi = new ObjectInputStream(bi);
			info = (AdPlayInfo) oi.readObject();
		} catch (Exception e) {
			SLog.d("AdFreeVideoController", Log.getStackTraceString(e));
			return null;
		}
		return info;
	}

	private void saveVideoInfo() {
		SharedPreferences.Editor editor = prefs.edit();
		// Uses the larger of the regular and live expiry times, so a record survives long enough
		// for either check in AdService. Example: 600 and 1800 use 1800.
		int adExpireSeconds = AdConfigManager.getInstance().getAdExpireSeconds();// 获取默认广告过期时间
		if (adExpireSeconds < AdConfigManager.getInstance().getLiveAdExpireSeconds()) {
			adExpireSeconds = AdConfigManager.getInstance().getLiveAdExpireSeconds();// 直播的过期时间
		}
		List<String> keys = new ArrayList<String>(infoByVid.keySet());
		for (String edtorVid : keys) {
			AdPlayInfo edtorAdPlayInfo = infoByVid.get(edtorVid);
			if (edtorAdPlayInfo == null) {
				continue;
			}
			Date date_exp = edtorAdPlayInfo.getExpiryDate();
			if (date_exp == null) {
				continue;
			}
			Date nowDate = new Date(System.currentTimeMillis() - adExpireSeconds * 1000);
			// Drops records whose date is at or before now minus the expiry window, both from the
			// map and from the rewritten file.
			if (date_exp.compareTo(nowDate) <= 0) {
				infoByVid.remove(edtorVid);
			} else {
				SLog.d("AdFreeVideoController", "saveVideoInfo: vid: " + edtorVid + " expDate: "
						+ edtorAdPlayInfo.getExpiryDate() + " tickerinfo: "
						+ (edtorAdPlayInfo.getTickerInfos() != null ? edtorAdPlayInfo.getTickerInfos().toString() : ""));
				editor.putString(edtorVid, encodeInfo(edtorAdPlayInfo));
			}
		}
		// SharedPreferences applies clear before the puts at commit, whatever order they were
		// called in, so the file ends up holding exactly the unexpired records.
		editor.clear();
		editor.commit();
	}

	/**
	 * Empty or null vids are ignored. tickerInfos may be null, as AdService passes it. Every call
	 * rewrites the whole file synchronously.
	 */
	public void updateVideoInfo(String vid, List<AdTickerInfo> tickerInfos) {
		if (vid == null || vid.isEmpty()) {
			return;
		}
		if (infoByVid == null) {
			infoByVid = new ConcurrentHashMap<String, AdPlayInfo>();
		}
		Date expiryDate = new Date(System.currentTimeMillis());
		SLog.d("AdFreeVideoController",
				"updateVideoInfo: vid: " + vid + " expDate: " + expiryDate + " tickerinfo: "
						+ (tickerInfos != null ? tickerInfos.toString() : ""));
		infoByVid.put(vid, new AdPlayInfo(expiryDate, tickerInfos));
		saveVideoInfo();
	}

	/**
	 * Returns null for an unknown vid. vid must be non-null, since ConcurrentHashMap rejects null
	 * keys.
	 */
	public AdPlayInfo getPlayInfo(String vid) {
		if (infoByVid == null) {
			return null;
		}
		return infoByVid.get(vid);
	}

}
