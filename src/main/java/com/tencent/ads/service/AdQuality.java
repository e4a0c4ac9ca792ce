/*
 * Tracks landing-page load and stay times and ad view time for quality reporting. recordStart,
 * recordLoadEnd and exit turn wall-clock stamps into durations, which toJson and writeToParcel
 * export.
 */
package com.tencent.ads.service;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdQuality implements Parcelable{


	public int level;
	/**
	 * 加载耗时（毫秒）
	 * 
	 */
	long lpLoadDuration;

	/**
	 * 停留时间（毫秒）
	 * 
	 */
	long lpStayDuration = -1;

	/**
	 * 广告看了多长时间（秒）
	 */
	long adShownTime;

	private transient long startTime;
	private transient long endTime;

	// 广告质量信息JSON格式化
	public JSONObject toJson() throws JSONException{
		JSONObject ret = new JSONObject();
		ret.put("adDidShownTime", adShownTime);
		ret.put("lpLoadDuration", lpLoadDuration);
		ret.put("lpStayDuration", lpStayDuration);

		return ret;
	}

	// 加载耗时与停留时间之和
	public long getTotalDuration() {
		// Stay duration defaults to -1, so before a stay is measured the total is load time minus
		// 1.
		return lpLoadDuration + lpStayDuration;
	}

	// 标记加载开始的时间
	public void recordStart() {
		startTime = System.currentTimeMillis();
	}

	// 标记加载结束的时间
	public void recordLoadEnd() {
		// Sets the load time once and only after recordStart.
		if (lpLoadDuration <= 0 && startTime > 0) {
			endTime = System.currentTimeMillis();
			lpLoadDuration = endTime - startTime;
		}
	}


	@Override
	public int describeContents() {
		return 0;
	}

	// 退出落地页计算页面停留时间
	public void exit() {
		// If loading never ended, the whole time counts as load time; otherwise stay time is
		// measured from load end, set once.
		if (endTime == 0 && startTime > 0 && lpLoadDuration == 0) {
			lpLoadDuration = System.currentTimeMillis() - startTime;
		} else if (endTime > 0 && lpStayDuration <= 0) {
			lpStayDuration = System.currentTimeMillis() - endTime;
		}
	}

	//设置看到广告的时间（秒）
	public void setAdShownTime(long adShownTime) {
		// Milliseconds to seconds, rounding half up: 1499 gives 1, 1500 gives 2.
		this.adShownTime = (long) Math.round(adShownTime / 1000F); // 四舍五入
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order is level, shown time, load, stay; reading back must use this order. Start
		// and end stamps are not written.
		dest.writeInt(level);
		dest.writeLong(adShownTime);
		dest.writeLong(lpLoadDuration);
		dest.writeLong(lpStayDuration);
	}
	
	public static final Parcelable.Creator<AdQuality> CREATOR =  new AdQualityCreator();
}
