/*
 * Static helpers for the player: the caller's file and line, date strings, error logging through
 * pi.Log, SharedPreferences access, parsing of a four-part version string, an external storage
 * check and lenient int parsing. Every preference read and write here goes through
 * getSharedPreferences, which ORs MODE_SPEC into the mode. getAppVersion and getBuildNumber
 * compute their result once and cache it in static fields, so after the first call their argument
 * is ignored.
 */
package com.tencent.qqlive.mediaplayer.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils
{
    private static final String TAG = "Utils";

    public static final String DOWBLOAD_CONFIG = "DOWBLOAD_CONFIG";
    
    private static final String PREFERENCE = "_preferences";
    /** App SharedPreferences name */
    private static String sharedPreferencesName;
    
    private static String DOT = "\\.";
    private static String appVersion = "";
    private static int buildNum = -1;
    
    public static final String PREF_DOWNPROXY_CONFIG = "DOWNPROXY_CONFIG";
    
    /**
     * MODE_PRIVATE is 0, so on API 10 and below the OR adds nothing. Above API 10,
     * MODE_MULTI_PROCESS is added so that changes made by another process are reloaded.
     */
    private static final int MODE_SPEC = Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1 ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS;
    
    /*
     * getting file name using stack trace element
     * @return file name()
     */
    public static String FILE_NAME()
    {
        // Frame 0 is getStackTrace and frame 1 is this method, so index 2 is the caller's frame.
        return Thread.currentThread().getStackTrace()[2].getFileName();
    }
    
    /*
     * getting Line number using stack trace element
     * @return line number
     */
    public static int LINE_NO()
    {
        // Same frame indexing as FILE_NAME: index 2 is the caller.
        return Thread.currentThread().getStackTrace()[2].getLineNumber();
    }
    
    /**
     * get time string in specified format .
     * 
     * @param date
     *            input date
     * @param formatStr
     *            time format eg yyyy-MM-dd HH:mm:ss.SSS.
     * @return date is null will return "", other return right time string
     */
    @SuppressLint("SimpleDateFormat")
    public static String dataFormat(Date date, String formatStr)
    {
        if (null == date)
        {
            return "";
        }

        // Each call builds its own formatter, so no formatter state is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        return sdf.format(date);
    }
    
    public static int e(String tag, Throwable e)
    {
        return e(tag, e, "");
    }
    
    public static int e(String tag, Throwable e, String message)
    {
        // The message comes first with a trailing newline, then the stack trace; when both are
        // absent an empty string is logged. The method always returns 0.
        String messages = "";
        if (!TextUtils.isEmpty(message)) {
            messages += message + "\n";
        }
        if (e != null)
        {
            messages += Log.getStackTraceString(e);
        }
        pi.Log.printTag(null, 0, 20, tag, messages);
        return 0;
    }
    /**
     * getAppSharedPreferences.
     * 
     * @param context
     *            android app context
     * @return the application SharedPreferences
     */
    public static SharedPreferences getAppSharedPreferences(Context context)
    {
        if (sharedPreferencesName == null)
        {
            // Built once and cached; for example, package com.example.app gives
            // "com.example.app_preferences".
            sharedPreferencesName = new StringBuilder(context.getPackageName()).append(PREFERENCE).toString();
        }
        return getSharedPreferences(context, sharedPreferencesName, Context.MODE_PRIVATE);
    }
    
    public static String getAppVersion(String vs)
    {
        String newvs = vs;
        if (!TextUtils.isEmpty(appVersion))
        {
            newvs = appVersion;
        }
        else
        {
            if (!TextUtils.isEmpty(vs))
            {
                // split takes a regex, so DOT escapes the dot; a bare "." would match every
                // character.
                String[] array = vs.split(DOT);
                if (array != null && array.length == 4)
                {
                    // Only a four-part version loses its last part: "5.2.1.1234" becomes "5.2.1".
                    // A version with another number of parts is kept as given, and a null or empty
                    // one becomes "2.0.0".
                    newvs = vs.substring(0, vs.lastIndexOf("."));
                }
            }
            else
            {
                newvs = "2.0.0";
            }
            appVersion = newvs;
        }
        return newvs;
    }
    
    public static int getBuildNumber(String vs)
    {
        int bd = 0;
        // -1 marks "not computed yet". A value of 0 is cached when the input does not have four
        // parts or its last part is not a number.
        if (-1 != buildNum)
        {
            bd = buildNum;
        }
        else
        {
            if (!TextUtils.isEmpty(vs))
            {
                String[] array = vs.split(DOT);
                if (array != null && array.length == 4)
                {
                    try
                    {
                        // For example, "5.2.1.1234" gives 1234, while "5.2.1.x" fails to parse and
                        // leaves bd at 0.
                        bd = Integer.parseInt(array[3]);
                    }
                    catch (NumberFormatException e)
                    {
                    } catch (Exception e){
                    }
                }
            }
            buildNum = bd;
        }
        return bd;
    }
    
    public static String getDownProxyConfig(Context context)
    {
        SharedPreferences pref_proxy = getAppSharedPreferences(context);
        return pref_proxy.getString(PREF_DOWNPROXY_CONFIG, null);
    }
    public static String getDownloadConfig(Context context){
    	// The download config lives in its own file, named package + "_DownCfg", separate from the
    	// app preferences that hold the proxy config.
    	SharedPreferences pref_dowload = getSharedPreferences(context, context.getPackageName()+"_DownCfg", Context.MODE_PRIVATE);
    	return pref_dowload.getString(DOWBLOAD_CONFIG, null);
    }
    
    public static String getLongTimeStr()
    {
        return dataFormat(new Date(), "MM-dd HH:mm:ss.SSS");
    }

    /**
     * get an SharedPreferences instance.
     * 
     * @param context
     * @param name
     *            The name of the file
     * @param mode
     *            Operating mode {@link Context#MODE_PRIVATE},
     *            {@link Context#MODE_MULTI_PROCESS}
     * @return The single {@link SharedPreferences} instance that can be used to
     *         retrieve and modify the preference values.
     */
    public static SharedPreferences getSharedPreferences(Context context, String name, int mode)
    {
        return context.getSharedPreferences(name, mode | MODE_SPEC);
    }

    public static boolean isEmpty(String str){
    	return (str==null || str.length()<=0);
    }
    
    public static boolean isExtStorageAvailable() {
        boolean bRet = false;
        String state = Environment.getExternalStorageState();
        if(Environment.MEDIA_MOUNTED.equals(state)) {
            File extDir = Environment.getExternalStorageDirectory();
            // A mounted state alone is not enough; the root directory must also be writable.
            if(extDir.canWrite()) {
                bRet = true;
            }
        }
        return bRet;
    }
	
    
    public static int optInt(String str, int defaultVal){
    	int ret = defaultVal;
    	try{
    		// A null or empty string returns the default without logging. A non-numeric one is
    		// logged and also returns the default, so optInt("12a", 5) gives 5.
    		if(!isEmpty(str)){
    			ret = Integer.parseInt(str);
    		}
    	}catch(NumberFormatException e){
    		e(TAG, e);
    	}
    	return ret;
    }
    
    public static void setDownProxyConfig(Context context, String config)
    {
        SharedPreferences pref_proxy = getAppSharedPreferences(context);
        // commit writes synchronously and returns whether it succeeded; that result is dropped
        // here.
        pref_proxy.edit().putString(PREF_DOWNPROXY_CONFIG, config).commit();
    }   
    public static void setDownloadConfig(Context context, String config){
    	SharedPreferences pref_dowload = getSharedPreferences(context, context.getPackageName()+"_DownCfg", Context.MODE_PRIVATE);
    	// Writes to the same "_DownCfg" file that getDownloadConfig reads.
    	pref_dowload.edit().putString(DOWBLOAD_CONFIG, config).commit();
    }
}
