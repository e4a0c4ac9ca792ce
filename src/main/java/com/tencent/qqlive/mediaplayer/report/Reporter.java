/*
 * Helpers for user-behaviour reports. add merges KV pairs into a Properties object, and toProps
 * builds a fresh one from KVs alone. getReportSeq issues per-process sequence ids tagged with the
 * device GUID. log writes a key and its properties as one line and times how long that took.
 */
package com.tencent.qqlive.mediaplayer.report;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.qqlive.mediaplayer.config.TencentVideo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import pi.Log;

public class Reporter
{

	public static final String KEY_CURRENT_PAGE = "current_page";
	public static final String KEY_NEXT_PAGE = "next_page";
	public static final String KEY_TYPE_ID = "type_id";
	public static final String KEY_VID = "vid";
	public static final String KEY_CID = "cid";
	public static final String KEY_GUID = "guid";

	

	/**
	 * 合并property
	 * 
	 * @param properties
	 *            可为空
	 * @param kvs
	 * @return Properties properties
	 */
	private static Properties add(Properties properties, KV... kvs)
	{
		// A null target gets a new Properties, so callers may pass null and still use the result.
		if (properties == null)
		{
			properties = new Properties();
		}
		if (kvs == null || kvs.length <= 0)
		{
			return properties;
		}

		for (KV kv : kvs)
		{
			// Null or invalid pairs are skipped, and each value is stored through toString.
			if (kv == null || !kv.isValid())
			{
				continue;
			}
			String key = kv.getKey();
			Object value = kv.getValue();
			properties.setProperty(key, value.toString());
		}

		return properties;
	}

	/**
	 * 生成上报用的序列号
	 * 
	 * @return result
	 */
	private static AtomicInteger seqAtomic = new AtomicInteger(0);

	/**
	 * Each call takes the next counter value, so the first gives guid_1 and the second guid_2,
	 * Base64-encoded. With Base64.DEFAULT the encoded text ends in a line break. Any exception
	 * yields null.
	 */
	public static String getReportSeq()
	{
		String result = null;
		try
		{
			int seq = seqAtomic.incrementAndGet();
			result = new String(Base64.encode((TencentVideo.getStaGuid() + "_" + seq).getBytes(), Base64.DEFAULT));
		} catch (Exception e)
		{
		}
		return result;
	}

	public static void report(Context context, String key, KV... kv)
	{
	}

	public static void report(Context context, String key, HashMap<String, String> kv)
	{
	}

	public static void report(Context context, String key, Properties properties)
	{
	}

	public static void reportCgiException(Context context, int retCode, String url, Throwable t)
	{
		if (context == null)
		{
			try
			{
				context = TencentVideo.getContext();
			} catch (Throwable e)
			{
			}
		}
		

	}

	public static void reportJsonParseException(Context context, int type, String info, Throwable t)
	{
		

	}

	private static void log(String key, Properties properties)
	{
		// Empty keys and the boss_cgi_duration key produce no log line.
		if (TextUtils.isEmpty(key) || key.equals("boss_cgi_duration"))
		{
			return;
		}
		long begin = System.currentTimeMillis();
		StringBuffer logBuffer = new StringBuffer();
		logBuffer.append("user behavior:").append(key);
		if (properties != null)
		{
			Iterator<Map.Entry<Object, Object>> it = properties.entrySet().iterator();
			while (it.hasNext())
			{
				// Output looks like user behavior:key || k1:v1 || k2:v2, in the Properties
				// iteration order.
				logBuffer.append(" || ");
				Map.Entry<Object, Object> next = it.next();
				logBuffer.append(next.getKey()).append(":").append(next.getValue());
			}
		}
		Log.printTag(FILE_NAME, 114, 40, TAG, logBuffer.toString());
		// The second line reports how many milliseconds building and printing the first one took.
		long lost = System.currentTimeMillis() - begin;
		Log.printTag(FILE_NAME, 118, 50, TAG, "log lost:" + lost + "ms");
	}

	private static Properties toProps(KV... kv)
	{
		return add(null, kv);
	}

	private static final String TAG = "Reporter";

	private static final String FILE_NAME = "Reporter.java";

	/**
	 * Shows how several parameters go into one report by passing multiple KV objects.
	 */
	public static void main(String[] args)
	{
		Activity a = new Activity();
		// 如果需要在上报中添加多个参数，
		// 可以用KV数组来实现
		Reporter.report(a, "play_count", new KV("from", "VideoDetailActivity"), new KV("type", Integer.valueOf(5)));

	}

}
