/*
 * Records a crash report when an uncaught throwable reaches this handler, then passes the
 * throwable on to the handler that was the default when the class loaded. uncaughtException logs
 * the stack trace and builds a report of device model, SDK string, local timestamp, trace and a
 * memory snapshot from getMemoryInfo. It then flushes and stops the WnsLog instance before
 * delegating, so the report is written before the previous handler runs.
 */
package com.tencent.wns.data;

import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.text.format.Formatter;
import android.text.format.Time;

import com.tencent.base.Global;
import com.tencent.wns.debug.WnsLog;

import java.io.PrintWriter;
import java.io.StringWriter;

public class WNSExceptionHandler implements Thread.UncaughtExceptionHandler {
	private static String TAG = WNSExceptionHandler.class.getName();

	/**
	 * The class is initialized before any instance can be installed, so this holds the earlier
	 * default handler rather than this one, and delegating to it does not loop back here.
	 */
	private static final Thread.UncaughtExceptionHandler sDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	
	private String mPhoneModel = android.os.Build.MODEL;
	private String mPhoneSdk = Build.VERSION.SDK;
	
	/**
	 * Runtime reports bytes, and formatFileSize picks a readable unit for them.
	 */
	private String toMib(Context context, long size)
	{
		return Formatter.formatFileSize(context, size);
	} 

	/**
	 * Debug.MemoryInfo figures are kilobytes, so dividing by 1024 gives megabytes; for example
	 * 2048 becomes "2.00MB".
	 */
	private String toMib(int size)
    {
    	return String.format("%.2fMB", (double)size / 1024);
    }
	
	/**
	 * Builds a newline-separated report of Runtime heap sizes and Debug.MemoryInfo dirty and PSS
	 * figures. Any exception ends the report at the failing step, and the partial text, possibly
	 * empty, is returned, so a failing probe cannot replace the crash being reported.
	 */
	String getMemoryInfo(Context context)
	{
		String str = "";
		try
		{
			str += "\ntotalMemory()=" + toMib(context, Runtime.getRuntime().totalMemory());
			str += "\nmaxMemory()=" + toMib(context, Runtime.getRuntime().maxMemory());
			str += "\nfreeMemory()=" + toMib(context, Runtime.getRuntime().freeMemory());			
	    	
	    	Debug.MemoryInfo dbg = new Debug.MemoryInfo();
    	    
    	    Debug.getMemoryInfo(dbg);    	
    	    
        	str += "\ndbg.mi.dalvikPrivateDirty=" + toMib(dbg.dalvikPrivateDirty);
        	str += "\ndbg.mi.dalvikPss=" + toMib(dbg.dalvikPss);
        	str += "\ndbg.mi.dalvikSharedDirty=" + toMib(dbg.dalvikSharedDirty);
        	str += "\ndbg.mi.nativePrivateDirty=" + toMib(dbg.nativePrivateDirty);
        	str += "\ndbg.mi.nativePss=" + toMib(dbg.nativePss);
        	str += "\ndbg.mi.nativeSharedDirty=" + toMib(dbg.nativeSharedDirty);
        	str += "\ndbg.mi.otherPrivateDirty=" + toMib(dbg.otherPrivateDirty);
        	str += "\ndbg.mi.otherPss" + toMib(dbg.otherPss);
        	str += "\ndbg.mi.otherSharedDirty=" + toMib(dbg.otherSharedDirty);

	    	int totalPrivateDirty = dbg.getTotalPrivateDirty();
	    	int totalPss = dbg.getTotalPss();
	    	int totalSharedDirty = dbg.getTotalSharedDirty();
	    	
	    	str += "\nTotalPrivateDirty=" + toMib(totalPrivateDirty);
	    	str += "\nTotalPss=" + toMib(totalPss);
	    	str += "\nTotalSharedDirty=" + toMib(totalSharedDirty);
	    	
		} catch (Exception ex) {}

		return str;
	}
	
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
    	// The trace is rendered once and reused for both the error log and the report below.
    	StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        WnsLog.e("CrashHandler", ex.getMessage() + "\n" + sw.toString());
       
        Time time = new Time();
        time.setToNow();

        String timeStr = time.format("%Y-%m-%d %H:%M:%S");

        String strCrash = "PHONE_MODEL:" + mPhoneModel + "\t\n";   
        strCrash += "ANDROID_SDK:" + mPhoneSdk + "\t\n";  
        strCrash += timeStr + "\t\n";
        strCrash += sw.toString();
        // Global.getContext() supplies the Context that formatFileSize needs.
        String strMemoryInfo = getMemoryInfo(Global.getContext());
        
        WnsLog.i(TAG, 
        		"\t\n==================LOG=================\t\n" + strCrash + "\t\n" +
        		"==================MemoryInfo=================\t\n" + strMemoryInfo + "\t\n"
        		+ "--------------------------------------\t\n");
        
        // Flushing first lets buffered entries, this report included, be written before the
        // one-second pause and the stop. An interrupt only ends the pause early.
        WnsLog.getInstance().flush();
       
        // give the log a moment to be written before stopping it
        try {
        	Thread.sleep(1000);
        } catch (InterruptedException e) {         
        }
        
        WnsLog.getInstance().stop();
        
        // Delegating last lets the previous handler finish crash handling only after logging has
        // completed.
        sDefaultHandler.uncaughtException(thread, ex);
    }
};
