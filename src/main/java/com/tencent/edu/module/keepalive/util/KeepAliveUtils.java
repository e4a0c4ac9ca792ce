package com.tencent.edu.module.keepalive.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.module.keepalive.common.KeepAliveConst;
import com.tencent.edu.module.keepalive.common.KeepAliveManager;
import com.tencent.edu.module.keepalive.common.KeepAliveSettings;
import com.tencent.edu.utils.EduLog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.List;

/**
 * 运行时相关工具类
 */
public class KeepAliveUtils
{

    /**
     * The name must match the daemon's process attribute in the manifest. Returns -1 when that
     * process is not running.
     */
    public static int getDaemonProcessId(Context context)
    {
        return getProcessId(context, "com.tencent.edu:daemon");
    }

    /**
     * 判断KeepAliveService是否无效状态
     * <p/>
     * 1、如果DaemonRecord不存在，返回有效状态
     * 2、如果DaemonRecord存在，但KeepAliveService发生重启的次数已达最大值，则返回失效状态
     * <p/>
     * 故：boolean = true ，则表示无效，其余皆有效
     */
    public static boolean isDaemonProcessInvalid()
    {
        int maxCounter = KeepAliveSettings.getTotalWakeTimes();
        KeepAliveManager.DaemonRecord record = KeepAliveManager.getInstance().getDaemonRecord();
        // With no record the count is -1. No record therefore means valid as long as the total
        // wake limit is 0 or more. For example, with a limit of 3 and wakeTimesToday 3, the result
        // is invalid.
        int wakeCounter = record != null ? record.wakeTimesToday : -1;
        return wakeCounter >= maxCounter;
    }

    /**
     * 判断主进程是否存活
     */
    public static boolean isMainProcessAvailable(Context context)
    {
        // The ":service" process is what this code treats as the main process.
        return KeepAliveUtils.getProcessId(context, "com.tencent.edu:service") > -1;
    }

    /**
     * 判断副进程是否存活
     */
    public static boolean isDaemonProcessAvailable(Context context)
    {
        return KeepAliveUtils.getProcessId(context, "com.tencent.edu:daemon") > -1;
    }

    /**
     * Whether the ":service" process runs.
     */
    public static boolean isProcessServiceAlive()
    {
        return isMainProcessAvailable(KeepAliveConst.getContext());
    }

    /**
     * Names of the lock files the native daemon strategies hold.
     */
    public static String[] getWakeFilesNames()
    {
        return new String[]{KeepAliveConst.fileLockName, KeepAliveConst.pipeLockName};
    }

    /**
     * @return -1 表示未找到
     */
    public static int getProcessId(Context context, String processName)
    {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
        // A null process list is treated the same as not found.
        if (processInfoList != null)
        {
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList)
            {
                if (processInfo.processName.equals(processName))
                {
                    return processInfo.pid;
                }
            }
        }
        return -1;
    }


    public static boolean writeToAppData(String filename, String filecontent,int openMode)
    {
        boolean result = false;
        EduLog.w("voken_Utils", "writeToAppData");
        // An empty name or empty content returns false without creating or truncating the file.
        if (TextUtils.isEmpty(filename) || TextUtils.isEmpty(filecontent))
        {
            return false;
        }

        FileOutputStream fos = null;
        try
        {
            // openMode is passed straight through: MODE_PRIVATE replaces the file, MODE_APPEND
            // adds to it.
            fos = KeepAliveConst.getContext().openFileOutput(filename, openMode);
            fos.write(filecontent.getBytes());

            result = true;
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                    // a failed close counts as a failed write
                    return false;
                }
            }
        }

        if (result)
        {
            EduLog.w("voken_Utils", "writeToAppData succ");
        }
        return result;
    }

    /**
     * 读取应用私有文件的第一行，出错时返回空字符串
     */
    public static String readFromAppData(String filename)
    {
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader(
                    new InputStreamReader(KeepAliveConst.getContext().openFileInput(filename)));
            // Returns null for an empty file, so callers can tell an empty file (null) from a read
            // error ("").
            return reader.readLine();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Day of month only, 1 to 31. The same day in different months gives the same value.
     */
    public static int getDate()
    {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DATE);
    }

}
