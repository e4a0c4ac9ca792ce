/*
 * Gets account data from the Mobile QQ sync service over IPC and hands it to a listener.
 * syncAccount stores the context, uin, app id and handler, then connectToService binds to a
 * matching service. Once bound, onServiceConnected sends the request through requestAccount. The
 * reply reaches actionListener, which parses it into a MobileQQAccount, calls resultHandler and
 * unbinds. connectToService reads the theContext field, not its argument, so syncAccount must set
 * that field first. MobileQQSyncHelper runs the same flow on the WnsThreadPool and blocks on a
 * latch for up to 30 s before calling its own callback.
 */
package com.tencent.wns.wtlogin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.qq.taf.jce.HexUtil;
import com.tencent.base.os.WnsThreadPool;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.IBaseService;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseActionListener;
import com.tencent.wns.debug.WnsLog;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 通过手机QQ的同步服务获取帐号信息
 */
public class MobileQQSync {
    
    public static final String MOBILE_QQ_PKG  = "com.tencent.mobileqq";
    /**
     * 服务ID
     */
    public static final String SERVICE_ID = "SERVICE_ID";
    
    public static final String MOBILEQQ_SERVICE_ID = "mobileqq.service";    
    /**
     * IPC调用超时
     */
    public static final long IPC_TIMEOUT = 30000;
    
    public static final String CMD_SYNC_SYNCUSER = "cmd_sync_syncuser";
    
    public static final String SYNC_SERVICE_NAME = "com.tencent.qphone.base.subservice";
    
    public static final String TAG = "MSFAccount";
    
    /**
     * IPC序号
     */
    private static final AtomicInteger SEQUENCE_PRODUCER = new AtomicInteger(new Random(System.currentTimeMillis()).nextInt(100000));
    
    /**
     * These fields are set by syncAccount and read later by the service-connection and reply
     * callbacks, so they must be in place before binding.
     */
    public Context theContext = null;
    public IBaseService theBaseService = null;    
    public String theUIN = null;
    public int theAppId = 0;
    public OnSyncAccountCompleteListener resultHandler = null;
    /**
     * This value prefixes the extra data sent to resultHandler, followed by the bracketed success
     * flag, for example "" plus "[true]" gives "[true]".
     */
    public String versionInfo = "";
    
    public static interface OnSyncAccountCompleteListener {
      public void onSyncAccountComplete(MobileQQAccount account, String extraData);
    }
    
    public static class MobileQQAccount {
        public byte[] A2;
        public byte[] D2;
        public byte[] A2Key;
        public String uin;
        public String msfAccountString;
        public MobileQQAccount(String accountString) {
            parseFromString(accountString);
        }
        /**
         * The input is split on commas and each piece is matched by prefix. For "uin=123,A2=0a0b",
         * uin becomes "123" and A2 becomes the bytes 0x0a, 0x0b. Pieces with no known prefix are
         * ignored, and a repeated prefix lets the later piece win. A null or empty input leaves
         * msfAccountString as "" and every other field null.
         */
        public void parseFromString(String msfAccount) {
            this.msfAccountString = "";
            if (msfAccount == null || msfAccount.length()<1)
                return;
            this.msfAccountString = msfAccount;
            String[] secs =  msfAccount.split(",");
            if (secs == null)
                return;
            for (String s : secs) {
                if (s.startsWith("uin="))
                    uin = s.substring(4);
                else if (s.startsWith("A2="))
                    A2 = HexUtil.hexStr2Bytes(s.substring(3));
                else if (s.startsWith("key="))
                    A2Key = HexUtil.hexStr2Bytes(s.substring(4));
                else if (s.startsWith("D2="))
                    D2 = HexUtil.hexStr2Bytes(s.substring(3));
            }
        }
        /**
         * The byte arrays are cloned, so the copy shares no array with the source; a null source
         * leaves every field null.
         */
        public MobileQQAccount(MobileQQAccount from){
            if (from == null)
                return;
            if (from.A2 != null)
                this.A2 = from.A2.clone();
            if (from.A2Key != null)
                this.A2Key = from.A2Key.clone();
            if (from.D2 != null)
                this.D2 = from.D2.clone();
            if (from.uin != null)
                this.uin = new String(from.uin);
            if (from.msfAccountString != null)
                this.msfAccountString = new String(from.msfAccountString);            
        }
    }
    
    /**
     * 连接服务
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        // The binder is wrapped and the request is sent at once, using the uin and app id stored
        // by syncAccount.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
           
            theBaseService = IBaseService.Stub.asInterface(service);
            requestAccount(theAppId, theUIN);
        }
    };
    
    /**
     * The reply is parsed only when it reports success. The finally block makes sure resultHandler
     * is called for every reply, with a null account on failure or on any parse exception, and
     * that the service is then unbound.
     */
    public BaseActionListener actionListener = new BaseActionListener() {

        @Override
        public void onActionResult(FromServiceMsg fromServiceMsg)
                throws RemoteException {
            WnsLog.i(TAG, "sync got rsp = " + fromServiceMsg);
            MobileQQAccount account = null;
            boolean res = false;
            try {
            	// 成功时才有D2等信息，否则没有必要去更新之前的值
            	if( fromServiceMsg.isSuccess() ) {
	                // The reply string is read as the attribute keyed by the reply's own service
	                // command.
	                final String str = (String) fromServiceMsg.getAttribute(fromServiceMsg.getServiceCmd());
	                account = new MobileQQAccount(str);
	                res = true;
            	}
            } catch (Exception e) {
                // 解析失败时回调空结果
            } finally {
                if (resultHandler != null) {
                    resultHandler.onSyncAccountComplete(account, versionInfo + "[" + res + "]");  
                }
                try {
                    MobileQQSync.this.disconnect();
                } catch (Exception e) {
                    
                }
            }

        }
    };
    
    public MobileQQSync() {
        
    }
    
    /**
     * 连接手机QQ的同步服务
     */
    public boolean connectToService(Context context) {
        
        
        // The package manager is asked for services that answer SYNC_SERVICE_NAME, with their
        // meta-data included. Services that are not exported, or that have no meta-data, are
        // skipped.
        Intent intent = new Intent( SYNC_SERVICE_NAME );
        // 查找提供同步服务的service
        List<ResolveInfo> services = theContext.getPackageManager()
                .queryIntentServices(intent, PackageManager.GET_META_DATA);
        
        Intent theServiceIntent = null;
        ComponentName componentName = null;
        for (final ResolveInfo info : services) {
            final ServiceInfo serviceInfo = info.serviceInfo;
            // 只处理public service
            if (!serviceInfo.exported)
                continue;
            // 只处理有meta data的service
            final Bundle metaData = serviceInfo.metaData;
            if (metaData == null)
                continue;
            final String id = metaData.getString(SERVICE_ID);
            WnsLog.i(TAG, "find similar service " + serviceInfo.packageName + "/" + id);
         
            // A service matches only if both its SERVICE_ID meta-data and its package agree, so
            // the same id in another package is ignored. The first match ends the search.
            if (MOBILEQQ_SERVICE_ID.equals(id) && (MOBILE_QQ_PKG.equals(serviceInfo.packageName)) ) { 
                theServiceIntent = new Intent();
                componentName = new ComponentName(serviceInfo.packageName, serviceInfo.name);
                theServiceIntent.setComponent(componentName);
                break;
            }
        }       
        if (theServiceIntent==null) {
            WnsLog.e(TAG, "cant find msf service");
            return false;
        }        
        
        WnsLog.i(TAG," mobile sync connect Service intent =  " + theServiceIntent);
        
        // A true result means binding started and onServiceConnected should follow.
        // BIND_AUTO_CREATE starts the service if it is not running.
        return theContext.bindService(theServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);       
        
    }
    /**
     * 断开服务连接
     */
    public void disconnect(){
        // unbindService throws when nothing is bound. Swallowing that lets disconnect be called
        // more than once: from the reply listener, from requestAccount's failure paths and from
        // the helper after its wait.
        try {
            theContext.unbindService(serviceConnection);
        } catch(Exception e) {
        }
    }
    
    /**
     * Builds "versionName_versionCode_packageName", for example "1.0_10_com.tencent.mobileqq". It
     * returns "" when pkg is null or the package lookup throws.
     */
    public String getVersionInfo(Context context, String pkg) {
        if (pkg == null)
            return "";
        String versionInfo = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkg, 0);
            versionInfo += pi.versionName + "_"+pi.versionCode+"_"+pi.packageName;
        } catch(Exception e){
        }
        return versionInfo;
    }
    /**
     * If uin or the service is missing, this only unbinds and resultHandler is never called. The
     * request uses the theAppId field, which matches appid when the call comes from
     * onServiceConnected.
     */
    public void requestAccount(int appid, String uin) {
        
        WnsLog.i(TAG, " mobile sync requestAccount, appid =  "+appid+", uin="+uin);
        if (uin==null || theBaseService==null) {
            disconnect();
            return;
        }        
        ToServiceMsg toServiceMsg = new ToServiceMsg(MOBILEQQ_SERVICE_ID, uin, CMD_SYNC_SYNCUSER);
        toServiceMsg.setAppId(theAppId);
        toServiceMsg.extraData.putString("action", "sync");
        toServiceMsg.actionListener = actionListener;
        toServiceMsg.setRequestSsoSeq(SEQUENCE_PRODUCER.incrementAndGet());
        // The timeout is 30000 - 10000 = 20000 ms, which is 10 s under the 30 s the helper waits
        // on its latch.
        toServiceMsg.setTimeout(IPC_TIMEOUT-10000);
        WnsLog.i(TAG," mobile sync requestAccount send req  ,toServiceMsg =  " + toServiceMsg); 
        try {
            theBaseService.sendToServiceMsg(toServiceMsg);
        } catch (Throwable remoteException) {            
            WnsLog.e(TAG, "mobile sync send req failed", remoteException);
            if (resultHandler != null) {
                resultHandler.onSyncAccountComplete(null, versionInfo + "[false]");
            }
            disconnect();
        }        
    }
    
    /**
     * A false return means no service was found or binding failed, so no callback will come.
     */
    public boolean syncAccount(Context context, int sdk_appId, String uin, OnSyncAccountCompleteListener handler) {
        theContext = context;
        theUIN = uin;
        theAppId = sdk_appId;
        resultHandler = handler;   
        return connectToService(context);         
    }
    
    /**
     * Turns the asynchronous sync into a blocking run on a pool thread and passes a copied result
     * to callback.
     */
    public static class MobileQQSyncHelper implements Runnable, OnSyncAccountCompleteListener {
        
        public int appId;
        public String userAccount;
        public Context context;
        public OnSyncAccountCompleteListener callback;
        public MobileQQAccount msfAccount = null;
        public String versionInfo = "";
        /**
         * A new latch is made in each run. It is released only when a non-null account arrives, so
         * a failed reply still leaves run waiting out the full 30 s.
         */
        private CountDownLatch latch;
        public volatile int count = 0;
        /**
         * The extra data is recorded even when account is null, so the final callback still shows
         * the success flag.
         */
        @Override
        public void onSyncAccountComplete(MobileQQAccount account,
                String extraData) {
            WnsLog.i(TAG, "sync complete account="+account+", extraData="+extraData);
            versionInfo = extraData;
            if (account != null) {
                msfAccount = new MobileQQAccount(account);
                if (latch != null) {
                    latch.countDown();  
                }                
            }            
        }
        @Override
        public void run() {
            
            WnsLog.i(TAG, " mobile sync running ");
            MobileQQSync sync = new MobileQQSync();
            // The latch is created before syncAccount, so a reply that arrives quickly on another
            // thread already finds it.
            latch = new CountDownLatch(1);
            boolean toWait = sync.syncAccount(context, appId, userAccount, this);
            
              
            // When binding failed, no reply will come, so the wait is skipped and "NO DATA" is
            // reported.
            if (toWait) {
                try {
                    latch.await(30000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                   WnsLog.e(TAG, "", e);
                }
                // Unbinding here covers the timeout case, where the reply listener never ran its
                // own disconnect.
                sync.disconnect();
            }
           
            WnsLog.i(TAG, " mobile sync running over ");
            // The callback's extra data ends up like "[true][uin=...]", or "[false][NO DATA]"
            // after a failed reply.
            String str = msfAccount==null ? "NO DATA" : msfAccount.msfAccountString;
            if (callback != null) {
                callback.onSyncAccountComplete(msfAccount, versionInfo + "[" + str+ "]");  
            }     
            
        }
        
        /**
         * Returns right away; the result is delivered later on the pool thread through callback.
         */
        public void sync(Context ctx, int theAppId, String uin, OnSyncAccountCompleteListener theCallback){
            context = ctx;
            appId = theAppId;
            userAccount = uin;
            callback = theCallback;
            WnsThreadPool.getInstance().execute(this);
            
            
        }
    }
}
