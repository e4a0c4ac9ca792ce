/*
 * Runs SolutionFetcher's fetch-and-save and records each attempt's time in a static field both
 * methods share; the safe variant uses that time to throttle, then checks adapter state and the
 * configured fetch interval.
 */
package pelmelix.common.dual.module.phoneadapter;

import android.content.Context;

import dualsim.common.DualSimManager;

import tmsdkdual.FetchConfig;
import tmsdkdual.LogUtil;
import tmsdkdual.SolutionFetcher;
import tmsdkdual.SolutionPreferences;

public class PhoneAdapterUtil {
	private static long lastFetchTime;
	
	public static final boolean fetchSoluAndSave(){
		lastFetchTime = System.currentTimeMillis();
		LogUtil.log("PhoneAdapterUtil", "fetchSoluAndSave called");
		return SolutionFetcher.fetchSoluAndSave();
	}
	
	
	/**
	 * 距上次请求不足10秒、已适配或未到配置的间隔时间时不发起请求
	 */
	public static final boolean fetchSoluAndSaveSafely(Context context) {
		LogUtil.log("PhoneAdapterUtil", "fetchSoluAndSaveSafely called");
		// Blocks when under 10,000 ms have passed since either method's last attempt; the field
		// starts at 0, so the first call passes.
		if (System.currentTimeMillis() - lastFetchTime < 1000 * 10) {
			LogUtil.log("PhoneAdapterUtil", "fetchSoluAndSaveSafely ignore");
			return false;
		}

		if ((!DualSimManager.getSinglgInstance().isAdapter())
				&& (System.currentTimeMillis() - SolutionPreferences.getLastFetchTime() > FetchConfig.getInstance()
						.getFetchInterval())) {
			LogUtil.log("PhoneAdapterUtil", "fetchSoluAndSaveSafely executed");
			// Stamped only when a fetch actually starts, so ignored calls don't extend the wait.
			lastFetchTime = System.currentTimeMillis();
			return SolutionFetcher.fetchSoluAndSave();
		}
		
		return false;
	}
}
