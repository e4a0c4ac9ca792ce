/*
 * Lets scripts in a web page keep key/value records in a local database table through WebDBUtil.
 * onCreate obtains the WebDBUtil instance. The first JS call whose param[0] parses creates a table
 * named after the shown page's domain. handleJsCall then routes setWebData, getWebData, delWebData
 * and updateWebData to handlers that each parse the "data" array in param[0] and call the matching
 * database method. Each handler answers the page through the listener with a JSON "retcode" of 0
 * or -1, and reads also carry a "result" array.
 */
package com.tencent.edu.module.stationletter;

import android.text.TextUtils;

import com.tencent.edu.module.utils.WebDBUtil;
import com.tencent.edu.webview.JsBridgeListener;
import com.tencent.edu.webview.plugin.WebViewPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataMgrWebPlugin extends WebViewPlugin
{
	/**
	 * Set in onCreate and used by every handler, so JS calls must arrive after onCreate has run.
	 */
	WebDBUtil initDbUtil = null;
	// 初始化表标识位，初始值为true，仅执行一次后，修改值为false，不再执行
	boolean tableInit = true;
	@Override
	protected void onDestroy() 
	{
		
		super.onDestroy();
	}

	@Override
	protected void onCreate() 
	{
		super.onCreate();
		if (initDbUtil == null)
		{

			initDbUtil = WebDBUtil.getInstance(runtime.getAppContext());
		}
	}

	/**
	 * Returns true for any of the four known function names, even when the handler could not parse
	 * its input, and false for any other name. Each branch reads param[0], so every call carries
	 * at least one parameter. The page gets its answer only through the handlers' onComplete
	 * calls.
	 */
	@Override
	protected boolean handleJsCall(JsBridgeListener jsBridgeListener, String pluginName,
			String callbackFunction, String funName, String... param) 
	{
		// 根据url判断并生成表名，仅在第一次调用plugin时创建表。
		if (tableInit)
		{
			JSONObject jsUrlObj;
			try
			{
				// The first call's param[0] must parse. If it does not, the JSONException leaves
				// tableInit true, so creation is tried again on the next call. The table is named
				// after the page the web view shows, not after a url the page names.
				jsUrlObj = new JSONObject(param[0]);
				String mTableName = extractDomainKey(runtime.getWebView().getUrl());
				initDbUtil.createTable(mTableName);
				tableInit = false;
			} catch (JSONException e)
			{

				e.printStackTrace();
			}
		}
		
		boolean isSuccess = true;

		if ("setWebData".equals(funName)) 
		{
			
			isSuccess = setWebData(param[0], jsBridgeListener);

		}
		else if ("getWebData".equals(funName)) 
		{

			isSuccess = getWebData(param[0], jsBridgeListener);

		} 
		else if ("delWebData".equals(funName)) 
		{

			isSuccess = delWebData(param[0], jsBridgeListener);

		}
		else if ("updateWebData".equals(funName))
		{

			isSuccess = updateWebData(param[0], jsBridgeListener);

		}
		else 
		{
			isSuccess = false;
		}


		if (null != jsBridgeListener && false)
		{
			jsBridgeListener.onComplete(null);
		}

		return isSuccess;
	}
	
	/**
	 * 添加数据
	 */
	private boolean setWebData(final String paramJsonStr, final JsBridgeListener jsBridgeListener)
	{
		JSONObject jsparamjsonObj;
		try {
			// Expects {"data":[{"key":k,"value":{...}}]}. Key i and value i go into the two lists
			// at the same index, so the lists stay paired. If parsing fails, nothing is sent back
			// to the page.
			jsparamjsonObj = new JSONObject(paramJsonStr);
			JSONArray cursor = jsparamjsonObj.getJSONArray("data");

			int size = cursor.length();
			List<String> keyList = new ArrayList<String>(size);
			List<byte[]> valueList = new ArrayList<byte[]>(size);

			for (int i = 0; i < size; i++) 
			{

				JSONObject jo = (JSONObject) cursor.get(i);
				keyList.add(jo.getString("key"));
				// The value object is stored as its JSON text encoded with the platform default
				// charset, and getWebData decodes with the same default.
				valueList.add(jo.getJSONObject("value").toString().getBytes());
			}
			boolean insertResult = initDbUtil.dbInsert(keyList, valueList);
			int insertERR = insertResult ? 0
					: -1;
			JSONObject jo = new JSONObject();
			try 
			{
				jo.put("retcode", insertERR);
			} 
			catch (JSONException e) 
			{
			}
			jsBridgeListener.onComplete(jo.toString());
		} 
		catch (JSONException e)
		{

			e.printStackTrace();
		}
		return true;
	}
	/**
	 * 读取数据
	 */
	private boolean getWebData(final String paramJsonStr, final JsBridgeListener jsBridgeListener)
	{
		try 
		{
			// Expects {"data":["k1","k2",...]} and answers
			// {"result":[{"key":k,"value":text}],"retcode":n}, with one entry per pair that
			// dbSelect returns. Each value comes back as the stored JSON text inside a string, not
			// as an object.
			JSONObject jsparamjsonObj = new JSONObject(paramJsonStr);
			JSONArray cursor = jsparamjsonObj.getJSONArray("data");
			int size = cursor.length();
			List<String> keyList = new ArrayList<String>(size);

			for (int i = 0; i < size; i++) 
			{
				keyList.add((String) cursor.get(i));
			}
			Map<String, byte[]> resultList = initDbUtil.dbSelect(keyList);
			if (resultList == null)
			{
				resultList = new HashMap<String, byte[]>();
			}
			// A null or empty map from dbSelect gives retcode -1 with an empty result array; any
			// returned pair gives 0.
			int selectErr = resultList.isEmpty() ? -1
					: 0;
			
			JSONObject jo = new JSONObject();
			try 
			{
				JSONArray ja = new JSONArray();
				for (Map.Entry<String,byte[]> key : resultList.entrySet()) 
				{
					JSONObject jorz = new JSONObject();
					jorz.put("key",key.getKey());
					jorz.put("value", new String(key.getValue()));		
					ja.put(jorz);
				}
				jo.put("result", ja);
			} catch (JSONException e2) 
			{
			}
			// This put sits outside the inner try, so if building the result array fails the reply
			// still carries retcode but no result.
			jo.put("retcode", selectErr);
			jsBridgeListener.onComplete(jo.toString());
		} 
		catch (JSONException e) 
		{

			e.printStackTrace();
		}
		return true;
	}
	/**
	 * 删除数据
	 */
	private boolean delWebData(final String paramJsonStr, final JsBridgeListener jsBridgeListener) 
	{
		JSONObject jsparamjsonObj;
		try 
		{
			// Takes the same key-array shape as getWebData and answers retcode 0 when dbDelete
			// reports success, -1 otherwise.
			jsparamjsonObj = new JSONObject(paramJsonStr);
			JSONArray cursor = jsparamjsonObj.getJSONArray("data");

			int size = cursor.length();
			List<String> keyList = new ArrayList<String>(size);

			for (int i = 0; i < size; i++)
			{
				keyList.add((String) cursor.get(i));
			}
			boolean deleteResult = initDbUtil.dbDelete(keyList);
			int deleteErr = deleteResult ? 0
					: -1;
			
			JSONObject jo = new JSONObject();
			try 
			{
				jo.put("retcode", deleteErr);
			} 
			catch (JSONException e)
			{
			}
			jsBridgeListener.onComplete(jo.toString());
		} 
		catch (JSONException e)
		{
			
			e.printStackTrace();
		}
		return true;
	}
	/**
	 * 更新数据
	 */
	private boolean updateWebData(final String paramJsonStr, final JsBridgeListener jsBridgeListener) 
	{
		JSONObject jsparamjsonObj;
		try 
		{
			// Takes the same key/value shape as setWebData and stores values the same way,
			// answering with dbUpdate's outcome as retcode 0 or -1.
			jsparamjsonObj = new JSONObject(paramJsonStr);
			JSONArray cursor = jsparamjsonObj.getJSONArray("data");

			int size = cursor.length();
			List<String> keyList = new ArrayList<String>(size);
			List<byte[]> valueList = new ArrayList<byte[]>(size);

			for (int i = 0; i < size; i++) 
			{

				JSONObject jo = (JSONObject) cursor.get(i);
				keyList.add(jo.getString("key"));
				valueList.add(jo.getJSONObject("value").toString().getBytes());
			}
			boolean updateResult = initDbUtil.dbUpdate(keyList, valueList);
			int updateERR = updateResult ? 0
					: -1;
			
			JSONObject jo = new JSONObject();
			try 
			{
				jo.put("retcode", updateERR);
			}
			catch (JSONException e) 
			{
			}
			jsBridgeListener.onComplete(jo.toString());
		} 
		catch (JSONException e)
		{
			
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * 根据url截取字段，生成表名。
	 * 
	 * @param inputUrl
	 *            传入url
	 * @return 表名，域名中的"."替换为"_"
	 */
	private String extractDomainKey(String inputUrl)
	{
		// This table name is used when the url is null or no match qualifies; it gets the same dot
		// replacement below.
		String reO = "mobile.courses.example";
		if (inputUrl != null)
		{
			Pattern pUrl = Pattern.compile("(?<=http://|\\.)[^.]*?\\.(com|cn|net|org|biz|info|cc|tv)", 2);
			Matcher matcher = pUrl.matcher(inputUrl);
			while (matcher.find())
			{
				// A match running over a '/' spans path segments and is no table name.
				if (matcher.group().indexOf('/') == -1)
				{
					reO = matcher.group();
				}
			}
		}
		if (!TextUtils.isEmpty(reO))
		{
			reO = reO.replace(".", "_");
		}
		
		return reO;
	}

}
