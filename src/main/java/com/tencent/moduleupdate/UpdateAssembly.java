/*
 * Asks an update CGI, for each queued module, whether a newer version exists, and hands positive
 * answers to the download side. processModuleInfos works through listInfo's module list from the
 * head. For each entry it builds a request URL from loadConfig's local info and fetches it with
 * requestUpdateInfo, which retries on the original domain and then on a backup domain. It then
 * checks the JSON with isValidJsonData and turns it into an UpdateMode with parseUpdateResponse.
 * Every path through that loop removes the head entry, either there or inside parseUpdateResponse.
 * ThreadProc starts the worker thread, SetClose sets closed and wakes threadWaitObject, and
 * takeAddCgi consumes CheckFile's flag for newly queued modules.
 */
package com.tencent.moduleupdate;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.report.CgiReporter;

import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

// 异步请求升级信息并做响应的处理
public class UpdateAssembly 
{ 	
	/**
	 * Tag passed as the file argument of every LogUtil.printTag call in this class.
	 */
	private static final String FILE_NAME = "UpdateAssembly.java";
	//记录 每个上报点需要的信息
	private ReportInfo reportInfo;
	//存放CGI 请求需要的 基本数据
	private LoadConfig loadConfig;	
	//下载服务 供更新时调用 同时也使用其中的变量及方法
	private UpdateRev updateRev;		
	//文件 判断更新文件是否 完整有效
	CheckFile checkFile;
	//存放 要更新（已经 请求）的信息
	ListInfo listInfo;
	
	//更新线程所在的句柄
	public Thread workerThread;	
	
	//信号量
	public Object monitor;
	
	//线程管理变量
	public Lock lock = new ReentrantLock();
	
	//主动 改变线程状态 close = true 表结束更新
	boolean closed ;
	
	//当前模块 升级状态
	public boolean running;	

	/** Guards isThreadWaiting between the update thread and CheckFile. */
	public final Lock threadLock = new ReentrantLock();

	/** True while the update thread waits on threadWaitObject for more modules. */
	public volatile boolean isThreadWaiting;

	/** What the update thread waits on; CheckFile notifies it when it queues modules. */
	public final Object threadWaitObject = new Object();
	
	// 当前更新模块 名字
	private String currentModuleName = "";
	// 当前更新模块 当前版本
	private String currentModuleVersion = "";
	// 当前更新模块 可以更新到的 版本
	private String currentUpdateVersion = "";
	
/********************************** 敏感时效地址备份域名配置 ***************************/
	private static final String BACKUP_DOMAIN_PREFIX = "bk";
	//重试次数，数组第一个元素为原域名重试次数，第二个元素为备份域名重试次数
	private static final int[] RETRY_COUNTS = new int[]{3, 2};
	//链接超时时间，按每个域名下的重试序号取值
	private static final int[] CONNECT_TIMEOUTS = new int[]{5000, 5000, 10000};
	//读取超时时间，按每个域名下的重试序号取值
	private static final int[] SOCKET_TIMEOUTS = new int[]{10000, 10000, 15000};
/***********************************************************************************/
	
	public UpdateAssembly(
			UpdateRev updaterev, 
			LoadConfig loadconfig, 
			ListInfo listinfo, 
			CheckFile checkfile
	)
	{
		// Starts with closed and running both false; the report sink comes from ReportInfoFactory,
		// not from the caller.
		listInfo = listinfo;	
		monitor = new Object();
		closed = false;
		running = false;
		
		//create a report info interface
		reportInfo = ReportInfoFactory.getReportInfo();
		this.updateRev = updaterev;
		this.checkFile = checkfile;
		this.loadConfig = loadconfig;		
	}	
	
	public void SetClose()
	{
		// closed is set before the notify so that a thread woken from threadWaitObject sees the
		// stop request when it rechecks.
		closed = true;
		// notifyAll must run while holding threadWaitObject's monitor, otherwise it throws
		// IllegalMonitorStateException; it wakes every waiter instead of leaving one asleep until
		// more modules are queued.
		synchronized (threadWaitObject) {
			threadWaitObject.notifyAll();
		}
	}

	/**
	 * Reads and clears CheckFile's "more modules queued" flag; call with threadLock held.
	 */
	boolean takeAddCgi()
	{
		// A null checkFile counts as "nothing queued"; the flag is cleared only when it was set,
		// so one call consumes one signal from CheckFile.
		boolean add = checkFile != null && checkFile.isAddCgi();
		if (add) {
			checkFile.setAddCGI(false);
		}
		return add;
	}
	
	public void ThreadProc() throws InterruptedException
	{
		// The runnable receives this instance, so the new thread shares all of this object's
		// fields and locks.
		workerThread = new Thread(new UpdateAssemblyRunnable( this ));
		if(workerThread ==null)
		{
			reportInfo.Report(0x3000, 2, 1, 0, "", "", "", 0);	
			LogUtil.printTag(FILE_NAME, 0, 40, "ModuleUpdate", "thread create failed");
		}
		else
		{
			workerThread.start();
		}
		
	}
	
	/**
	 * 处理需要更新（请求）的模块信息，并请求CGI 分析升级信息
	 * 决定 是否需要更新文件
	 */
    final void processModuleInfos() throws InterruptedException {
        
        // With nothing queued, SaveLocalInfo is skipped entirely.
        if (listInfo.getModuleInfos().isEmpty())
        {           
            return;
        }
        
        // Called once before the loop; every URL built below reads its parameters from
        // loadConfig.getLocalInfo().
        loadConfig.SaveLocalInfo();

        String strURL = ""; 
        
// 请求cgi 并分析信息 - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
        while (listInfo.getModuleInfos().size() > 0)
        {
            try
            {
                // Cleared on each pass so that a report for a skipped or failing module never
                // carries the previous module's name or versions.
                currentModuleName = "";
                currentModuleVersion = "";
                currentUpdateVersion = "";
                
                if(listInfo.getModuleInfos().size() > 0 )
                {
                    ModuleInfo curModule = (ModuleInfo)listInfo.getModuleInfos().get( 0 );
                    
                    // An entry that is null or lacks a name or version is dropped without any
                    // request or report.
                    if( curModule == null || 
                        TextUtils.isEmpty(curModule.getModuleNameString()) || 
                        TextUtils.isEmpty(curModule.getModuleVersionString()))
                    {
                        listInfo.getModuleInfos().remove( 0 );
                        continue;
                    }
                    
                    // The URL is built before the current name and version are recorded; both come
                    // from the same head entry.
                    strURL = buildRequestUrl(curModule.getModuleNameString(), curModule.getModuleVersionString());

                    currentModuleName = curModule.getModuleNameString();
                    currentModuleVersion = curModule.getModuleVersionString();
                }
                
                // An empty URL only drops the head; no request is sent and nothing is reported.
                if( !TextUtils.isEmpty(strURL))
                {
                    String result = requestUpdateInfo(strURL);
                    
                    // A blank or unparsable body, or one whose ret or code is nonzero, drops the
                    // module and reports 0x011e.
                    if(!isValidJsonData(result))
                    {
                        if( listInfo.getModuleInfos().size() > 0 )
                        {
                            listInfo.getModuleInfos().remove( 0 );
                        }
                        LogUtil.printTag(FILE_NAME, 0, 40, "ModuleUpdate", "GetUpdateInfo(): 模块 " + currentModuleName + " 无效json：" + result);
                        reportInfo.Report(0x011e, 1, 4, 3, currentModuleVersion, currentUpdateVersion, currentModuleName, 0);
                        continue;
                    }
                    
                    // Each false outcome of parseUpdateResponse has already removed the head
                    // entry, so the loop just moves on.
                    if(!parseUpdateResponse(result))
                    {
                        continue;
                    }

                    // Runs only after parseUpdateResponse has added the UpdateMode to listInfo's
                    // update list; notify wakes one thread waiting on downloadSignal, which must
                    // be held to call it.
                    synchronized(updateRev.downloadSignal)// 通知下载
                    {
                        updateRev.downloadSignal.notify();
                    }
                    
                    // On success the head is removed here, because parseUpdateResponse leaves it
                    // in place when it returns true.
                    if( listInfo.getModuleInfos().size() > 0 )
                    {
                        listInfo.getModuleInfos().remove( 0 );
                    }
                    
                    // Success is reported twice: to reportInfo with the old and new versions, and
                    // to CgiReporter under id 10014 with the request URL.
                    reportInfo.Report(0x4001, 2, 4, 1, currentModuleVersion, currentUpdateVersion, currentModuleName, 0);
                    CgiReporter.reportSuccess(null, 10014, strURL, 0, 0, 1, 200);	
                }
                else
                {
                    if( listInfo.getModuleInfos().size() > 0 )
                    {
                        listInfo.getModuleInfos().remove( 0 );
                    }
                }                
            }
            catch(Throwable t)
            {
                // Any throwable, including one from the reporters, drops the current head so the
                // loop cannot spin on the same entry.
                if( listInfo.getModuleInfos().size() > 0 )
                {
                    listInfo.getModuleInfos().remove( 0 );
                }
                
                LogUtil.printTag(FILE_NAME, 0, 40, "ModuleUpdate", "GetUpdateInfo(): CGI request failed" + t.toString());
                reportInfo.Report(0x0200, 1, 4, 2, currentModuleVersion, currentUpdateVersion, currentModuleName, 0);            
                CgiReporter.reportFailure(10014, strURL, t, false, 1);
            }
        }
    }

    private boolean parseUpdateResponse(String result) {
        boolean isNeedUpdate = false;
        try
        {
            // The server may wrap the JSON in a QZOutputJson= prefix; removing that text leaves a
            // plain object for JSONObject.
            if (result.startsWith("QZOutputJson="))
            {
                result = result.replace("QZOutputJson=", "");
            }
            JSONObject object = new JSONObject(result);
            
            /**当没有该模块信息的时候会返回特征信息“no record”*/
            String errorMsg = object.optString("error_msg");
            
            // optString returns "" for a missing key, so only an explicit "no record" message
            // takes this branch; the module is dropped and nothing is reported.
            if (errorMsg.equals("no record"))
            {
                LogUtil.printTag(FILE_NAME, 0, 40, "ModuleUpdate", "GetUpdateInfo(): 模块 " + currentModuleName + " 无对应的升级信息");
                
                if( listInfo.getModuleInfos().size() > 0 )
                {
                    listInfo.getModuleInfos().remove( 0 );
                }
            }
            else
            {
                String updateUrl = object.optString("c_so_url");
                String strModuleName = object.optString("c_so_name");
                String strModuleVersion = object.optString("c_so_update_ver");
                String strModuleMd5 = object.optString("c_so_md5");
                // ret is kept as the raw string and copied into the UpdateMode, not interpreted
                // here.
                String strIsNeedUpdate = object.optString("ret");
                
                // Set before the field check so that the 0x0113 report below already carries the
                // offered version.
                currentUpdateVersion = strModuleVersion;
                
                // All five fields must be non-empty; if any is missing, the module is dropped,
                // 0x0113 is reported and false is returned.
                if (TextUtils.isEmpty(updateUrl) ||
                    TextUtils.isEmpty(strModuleName) ||
                    TextUtils.isEmpty(strModuleVersion) ||
                    TextUtils.isEmpty(strModuleMd5) ||
                    TextUtils.isEmpty(strIsNeedUpdate))
                {
                    LogUtil.printTag(FILE_NAME, 0, 40, "ModuleUpdate", "SaveJsonData(): json invalid");
                    if( listInfo.getModuleInfos().size() > 0 )
                    {
                        listInfo.getModuleInfos().remove( 0 );
                    }                    
                    reportInfo.Report(0x0113, 1, 4, 3, currentModuleVersion, currentUpdateVersion, currentModuleName, 0);
                }
                else
                {                                    
                    UpdateMode updateModuleInfo = new UpdateMode();
                    updateModuleInfo.setUpdateUrl(updateUrl);
                    updateModuleInfo.setModuleNameString(strModuleName);
                    updateModuleInfo.setModuleVersionString(strModuleVersion);

                    updateModuleInfo.setModuleMD5String(strModuleMd5);
                    updateModuleInfo.setIsNeedUpdateString(strIsNeedUpdate);

                    // Queued for the download side; processModuleInfos then signals
                    // downloadSignal.
                    listInfo.addUpdateModuleList(updateModuleInfo);                    
                    LogUtil.printTag(FILE_NAME, 0, 40, "ModuleUpdate", "SaveJsonData(): CGI 接收到有更新文件模块名：" + strModuleName + "；可以更新的版本号：" + strModuleVersion);                    
                    isNeedUpdate = true;                    
                }                
            }       
        }
        catch(Throwable t)
        {
            // A JSON parse failure is reported with the same 0x0113 code as missing fields.
            if( listInfo.getModuleInfos().size() > 0 )
            {
                listInfo.getModuleInfos().remove( 0 );
            }   
            
            reportInfo.Report(0x0113, 1, 4, 3, currentModuleVersion, currentUpdateVersion, currentModuleName, 0); 
        }
        return isNeedUpdate;
    }
    
    //http请求，若失败会进行相应的重试（次数，及超时时间配置见静态变量）
    private String requestUpdateInfo(String originUrl){
        
        // Any result that is not returned inside the loop is discarded; callers get "" after every
        // attempt has failed.
        String result = "";
        
        //设置http长连接
        configureHttpKeepAlive();

        // repError keeps only the most recent exception and stays null if attempts failed only by
        // status code or empty body.
        Throwable repError = null;
        int failCount = 0;
        // Pass 0 uses the original URL and pass 1 uses the backup host; RETRY_COUNTS gives 3 and 2
        // attempts, so there are at most 5 requests.
        for(int j = 0; j < 2; j++){
            
            String httpUrl = originUrl;
            if(j == 1){
                httpUrl = toBackupUrl(originUrl);
                LogUtil.printTag(FILE_NAME, 0, 40, "ModuleUpdate", "请求备份域名:" + httpUrl);
            }
            
            // Timeouts are indexed by the attempt number within a pass. On the original domain the
            // attempts use 5000/10000, 5000/10000 and then 10000/15000 ms; the backup domain's two
            // attempts both use 5000/10000.
            for (int i = 0; i < RETRY_COUNTS[j]; i++) {
                HttpClient httpclient = null;
                try {

                    LogUtil.printTag(FILE_NAME, 0, 40, "ModuleUpdate", " 第" + (i + 1) + " 次CGI请求:" + httpUrl);

                    HttpGet httpRequest = new HttpGet(httpUrl);
                    
                    // A fresh client is made for each attempt and shut down in finally, so
                    // timeouts set here apply to that attempt only.
                    httpclient = new DefaultHttpClient();
                    httpclient.getParams().setParameter(
                            CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECT_TIMEOUTS[i]); // 连接超时
                    httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                            SOCKET_TIMEOUTS[i]); // 请求超时
                    
                    long lastTime = System.currentTimeMillis();
                    HttpResponse response = httpclient.execute(httpRequest);
                    
                    int statusCode = response.getStatusLine().getStatusCode();

                    // Status 300 and below is accepted; anything higher moves to the next attempt
                    // without raising failCount or reporting.
                    if(statusCode > 300){
                        LogUtil.printTag(FILE_NAME, 0, 40, "ModuleUpdate", " 返回代码code：" + statusCode + " 不可用");
                        continue;
                    }
                    
                    // 得到应答的字符串，这也是一个 JSON 格式保存的数据
                    String retSrc = EntityUtils.toString(response.getEntity(), "utf-8");
                    
                    LogUtil.printTag(FILE_NAME, 0, 40, "ModuleUpdate", "【connect】连接时间：" + (System.currentTimeMillis() - lastTime) + "返回数据："
                            + retSrc);
                    // Reports id 10013 with the elapsed milliseconds and the zero-based attempt
                    // index i.
                    CgiReporter.reportSuccess(null, 10013, httpUrl, (int)(System.currentTimeMillis() - lastTime), 0, i, 200);
                    
                    result = retSrc;
                    // A blank or whitespace-only body falls through to the next attempt instead of
                    // returning.
                    if(!TextUtils.isEmpty(result) && !TextUtils.isEmpty(result.trim()))
                        return result;
                    
                } catch (ClientProtocolException e) {

                    e.printStackTrace();
                    
                    reportInfo.Report(0x1100, 1, 4, 2, currentModuleVersion,
                            currentUpdateVersion, currentModuleName, 0);
                    LogUtil.printTag(FILE_NAME, 0, 40, "ModuleUpdate","CGI请求失败:【ClientProtocolException】"+e.toString());
                    // Each caught exception reports its own code (0x1100 to 0x1103) and raises
                    // failCount, which the final failure report carries.
                    failCount++;
                    repError = e;

                } catch (ParseException e) {

                    e.printStackTrace();
                    
                    reportInfo.Report(0x1101, 1, 4, 2, currentModuleVersion,
                            currentUpdateVersion, currentModuleName, 0);
                    LogUtil.printTag(FILE_NAME, 0, 40, "ModuleUpdate","CGI请求失败:【ParseException】"+e.toString());
                    failCount++;
                    repError = e;

                } catch (IOException e) {

                    e.printStackTrace();
                    
                    reportInfo.Report(0x1102, 1, 4, 2, currentModuleVersion,
                            currentUpdateVersion, currentModuleName, 0);
                    LogUtil.printTag(FILE_NAME, 0, 40, "ModuleUpdate","CGI请求失败:【IOException】"+e.toString());
                    failCount++;
                    repError = e;

                } catch (Throwable e) {

                    e.printStackTrace();
                    
                    reportInfo.Report(0x1103, 1, 4, 2, currentModuleVersion,
                            currentUpdateVersion, currentModuleName, 0);
                    LogUtil.printTag(FILE_NAME, 0, 40, "ModuleUpdate","CGI请求失败:【Throwable】"+e.toString());
                    failCount++;
                    repError = e;

                } finally {
                    // The connection manager is shut down after every attempt, including
                    // successful returns and continues.
                    if (httpclient != null) {
                        httpclient.getConnectionManager().shutdown();
                    }
                }
            }
        }
        
        // Reached only after both passes are exhausted; reports the original URL, not the backup
        // one.
        CgiReporter.reportFailure(10013, originUrl, repError, true, failCount);
        
        return "";
    }
    
    private String toBackupUrl(String originUrl){
        String url = "";
        // Empty input yields ""; if parsing throws or no host is found, the URL is returned
        // unchanged.
        if(TextUtils.isEmpty(originUrl)){
            return url;
        }
        
        url = originUrl;
        try{
            Uri uri = Uri.parse(originUrl);
            //备份域名为原域名加前缀，参数不变
            String host = uri.getHost();
            if(host != null){
                // String.replace swaps every occurrence of the host text, so a host "h" becomes
                // "bkh" wherever it appears in the URL.
                url = originUrl.replace(host, BACKUP_DOMAIN_PREFIX + host);
            }
        }catch (Throwable e) {
        }
        
        return url;
    }
    
    private void configureHttpKeepAlive(){
        // These JVM-wide system properties are set again before every request and affect all other
        // HTTP users in the process.
        System.setProperty("http.keepAlive", "true");
        System.setProperty("http.maxConnections", "100");
    }

    // 判断http 返回信息是否 有效
    private boolean isValidJsonData(String jsonString)
    {
        boolean isValidJson = false;
        int retValue = 0;

        try
        {
            // Empty input leaves isValidJson false without parsing.
            if (!TextUtils.isEmpty(jsonString))
            {
                if (jsonString.startsWith("QZOutputJson="))
                {
                    jsonString = jsonString.replace("QZOutputJson=", "");
                }
                JSONObject jsonObj = new JSONObject(jsonString);

                // ret is checked before code. For example, {"ret":0} and {} are valid, {"ret":-1}
                // is not, and {"code":1} is not.
                if (jsonObj.has("ret"))
                {
                    // optInt falls back to 0 when ret cannot be read as a number, so a non-numeric
                    // ret counts as valid.
                    retValue = jsonObj.optInt("ret", 0);
                    if (retValue == 0)
                    {
                        isValidJson = true;
                    }
                }
                else if (jsonObj.has("code"))
                {
                    retValue = jsonObj.optInt("code", 0);
                    if (retValue == 0)
                    {
                        isValidJson = true;
                    }
                }
                else
                {
                    // An object with neither key is accepted here, but parseUpdateResponse later
                    // rejects it unless error_msg is "no record", because ret is empty.
                    isValidJson = true;
                }
            }
        }
        catch (Throwable e)
        {
        	// Parse errors are only logged and leave the result false.
        	LogUtil.printTag(FILE_NAME, 0, 40, "ModuleUpdate","[isValidJsonData] when close stream, throw exception = " + e.toString());
        }

        return isValidJson;
    }

    // 填充构造 请求的URL
    private String buildRequestUrl(String mudleName, String moduleVersion)
    {
        // The host and service path come first; every parameter after that is appended with "&"
        // and its value concatenated as it is, with no encoding.
        String strURL = "http://" + loadConfig.getLocalInfo().getRequestURLString();
        strURL += loadConfig.getLocalInfo().getSrvPathString();
        strURL += "&app_version_name=" + loadConfig.getLocalInfo().getAppVersionNameString();
        strURL += "&app_version_build=" + loadConfig.getLocalInfo().getAppVersionBuildString();
        strURL += "&so_name=" + mudleName;
        strURL += "&so_ver=" + moduleVersion;
        strURL += "&app_id=" + loadConfig.getLocalInfo().getAppIDString();
        strURL += "&sdk_version=" + loadConfig.getLocalInfo().getSdkVersionString();
        strURL += "&imei=" + loadConfig.getLocalInfo().getImeiString();
        strURL += "&imsi=" + loadConfig.getLocalInfo().getImsiString();
        strURL += "&mac=" + loadConfig.getLocalInfo().getMacString();
        strURL += "&numofcpucore=" + loadConfig.getLocalInfo().getNumofcpucoreString();
        strURL += "&cpufreq=" + loadConfig.getLocalInfo().getCpufreqString();
        strURL += "&cpuarch=" + loadConfig.getLocalInfo().getCpuarchString();
        strURL += "&market_id=" + loadConfig.getLocalInfo().getMarketIDString();
        // randnum is read from the local info like the other values; nothing here generates it for
        // each request.
        strURL += "&randnum=" + loadConfig.getLocalInfo().getRandnum();
        strURL += "&model=" + loadConfig.getLocalInfo().getModelString();
        strURL += "&sysver=" + loadConfig.getLocalInfo().getSysverString();
        strURL += "&qq=" + loadConfig.getLocalInfo().getQqString();
        strURL += "&device_id=" + loadConfig.getLocalInfo().getDeviceIDString();
        strURL += "&guid=" +  loadConfig.getLocalInfo().getGuidString();
        strURL += "&platform=" + loadConfig.getLocalInfo().getPlatformString();
        strURL += "&sdtfrom=" + loadConfig.getLocalInfo().getSdtformString();

        LogUtil.printTag(FILE_NAME, 0, 40, "ModuleUpdate","添加请求CGI："+strURL);
        return strURL;
    }
	
}
