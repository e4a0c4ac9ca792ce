/*
 * Wraps event reporting (UserAction) and crash reporting (CrashReport) behind static calls. init
 * must run first, because it creates the elapse map; before that, startReportElapse returns 0 and
 * endReportElapse ignores its id. A timed event starts by storing an ElapseRecord under an id, and
 * endReportElapse computes the elapsed milliseconds, sends the event and removes the record. In
 * debug mode events are only logged, never sent; otherwise they are sent without logging.
 */
package com.tencent.edu.common;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tencent.beacon.event.UserAction;
import com.tencent.feedback.eup.CrashHandleListener;
import com.tencent.feedback.eup.CrashReport;

import java.util.HashMap;
import java.util.Map;

public class Report
{
    public static final int SPLASH_LAUNCH_EVENT = 1; //闪屏上报
    public static final int HOME_FIRST_SHOW_EVENT = 2; //首页第一次显示
	/**
	 * Maps an id to its running measurement. Keys 1 and 2 come from startSpecificElapse and keys
	 * from 1001 upward come from startReportElapse. The map is null until init.
	 */
	private static Map<Integer, ElapseRecord> elapseRecords;
	/**
	 * Last issued id. It starts at 1000, so generated ids begin at 1001 and stay clear of the
	 * event constants 1 and 2.
	 */
	private static int elapseSeq = 1000;

    /**
     * Returns null for any type other than the two constants, which makes startSpecificElapse do
     * nothing.
     */
    private static String getSpecificEventName(Integer type)
    {
        String eventName = null;

        switch (type)
        {
            case SPLASH_LAUNCH_EVENT:
                eventName = "app_splash_lanch";
                break;
            case HOME_FIRST_SHOW_EVENT:
                eventName = "app_homePage_firstShow";
                break;
        }

        return eventName;
    }
    private static void logMessage(String message)
    {
        if (BuildDef.debugMode)
        {
            UtilsLog.v("Report", message);
        }
    }

    private static void logParams(Map<String, String> params)
    {
        if (params != null && BuildDef.debugMode)
        {
            for (Map.Entry<String,String> entry : params.entrySet())
            {
                UtilsLog.v("Report", "key:%s; value:%s", entry.getKey(), entry.getValue());
            }
        }
    }

    public static void endReportElapse(Integer eventId, boolean isSuccess, Map<String,String> params)
    {
        // An id of 0 is what startReportElapse returns before init. An unknown or already-ended id
        // also returns without sending anything.
        if (eventId == 0 || elapseRecords == null)
        {
            return;
        }
        else
        {
            ElapseRecord elapse = elapseRecords.get(eventId);
            if (elapse == null)
            {
                return;
            }
            // Elapsed wall-clock milliseconds: a record started at 1000 and ended at 1350 reports
            // 350.
            long elapseTime = System.currentTimeMillis() - elapse.startTime;
            logMessage(String.format("时长上报请求上报，事件名称:%s。时长:%d。成功否:%b",elapse.eventName, elapseTime, isSuccess));
            // Without params, the event is sent with isSuccess and no extra data.
            if (params == null)
            {
                reportCustomData(elapse.eventName, isSuccess, elapseTime, null, false);
            }
            else
            {
                reportCustomData(elapse.eventName, isSuccess, elapseTime, params, false);
                logMessage("附加信息：");
                logParams(params);
                logMessage("附加信息结束");
            }
            // Removing the record ends the id, so a second end call with the same id finds nothing
            // and sends nothing.
            elapseRecords.remove(eventId);
        }
    }

    /**
     * Creates elapseRecords last, so timing calls made before this point are ignored. Calling init
     * again replaces the map and drops any running measurements.
     */
    public static void init(Context context)
    {
        UserAction.setLogAble(false,false);
        UserAction.initUserAction(context);
        CrashReport.setNativeCrashReportAble(true);
        CrashReport.initCrashReport(context, new CrashReportCallback(), null, true, null);

        UserAction.setChannelID(VersionUtils.getChannelIdFromIni(context));
        elapseRecords = new HashMap<Integer,ElapseRecord>();
    }

    public static void onLoginCompleted(String userId)
    {
        // Passes the same userId to both UserAction setters.
        UserAction.setUserID(userId);
        UserAction.setQQ(userId);
    }

    public static void reportClick(String eventName)
    {
        logMessage(String.format("触发上报成功,名称为:%s", eventName));
        // Sent only outside debug mode, with -1 for elapse and size and without real-time
        // delivery.
        if (!BuildDef.debugMode)
        {
            UserAction.onUserAction(eventName, true, -1, -1, null, false);
        }
    }

	public static void reportCustomData(String eventName, boolean isSuccessful, long elapse, Map<String, String> params, boolean isRealTime)
	{
        // Exactly one of send and log happens: release builds send without logging, because
        // logMessage logs only in debug mode, and debug builds log without sending.
        if (!BuildDef.debugMode)
        {
            UserAction.onUserAction(eventName, isSuccessful, elapse, -1, params, isRealTime);
        }
        logMessage(String.format("上报事件名称:%s,成功否:%b,耗时:%d", eventName, isSuccessful, elapse));
        if (params != null)
        {
            logMessage("附加信息：");
            logParams(params);
            logMessage("附加信息结束");
        }
	}

    @SuppressLint("DefaultLocale")
    public static void reportElapse(final String eventName, long elapse)
	{
		// Delegates with null params.
		reportElapse(eventName, null, elapse);
	}

    @SuppressLint("DefaultLocale")
    public static void reportElapse(final String eventName, Map<String, String> params, long elapse)
	{
        logMessage(String.format("时长上报成功,名称为:%s;时长:%d", eventName,elapse));
		if (!BuildDef.debugMode)
		{
			UserAction.onUserAction(eventName, true, elapse, -1, params, false);
		}
	}

	public static Integer startReportElapse(String eventName)
	{
        if (elapseRecords == null)
        {
            return 0;
        }

		ElapseRecord elapse = new ElapseRecord();
		elapse.eventName = eventName;
		elapse.startTime = System.currentTimeMillis();

		// Ids rise by one per call, so each running measurement gets its own key.
		++elapseSeq;
        elapseRecords.put(elapseSeq, elapse);
        logMessage(String.format("上报时长计时开始，事件名称:%s", eventName));
        return elapseSeq;
	}

    public static void startSpecificElapse(Integer type)
    {
        String eventName = getSpecificEventName(type);

        if (eventName != null)
        {
            ElapseRecord elapse = new ElapseRecord();
            elapse.startTime = System.currentTimeMillis();
            elapse.eventName = eventName;
            logMessage(String.format("上报时长计时开始，事件名称:%s", eventName));
            // Uses the type itself as the key, so starting the same type again before it ends
            // replaces the earlier start time. End it with endReportElapse(type, ...).
            elapseRecords.put(type, elapse);
        }
    }

    /**
     * A running elapse measurement: the event name and the start time in milliseconds.
     */
    private static class ElapseRecord
    {
        String eventName;
        long startTime;
    }

    /**
     * Logs the crash handling steps and adds no extra data to the crash record.
     */
    private static class CrashReportCallback implements CrashHandleListener
    {
        @Override
        public byte[] getCrashExtraData(boolean isNativeCrash, String crashType, String crashMessage,
                                        String crashStack, int memoryUsage, long fdCount)
        {
            return null;
        }

        @Override
        public String getCrashExtraMessage(boolean isNativeCrash, String crashType, String crashMessage,
                                           String crashStack, int memoryUsage, long fdCount)
        {
            return null;
        }

        @Override
        public boolean onCrashHandleEnd(boolean isNativeCrash)
        {
            logMessage("crash handled, native:" + isNativeCrash);
            return true;
        }

        @Override
        public void onCrashHandleStart(boolean isNativeCrash)
        {
            logMessage("crash handle start, native:" + isNativeCrash);
        }

        @Override
        public boolean onCrashSaving(boolean isNativeCrash, String crashType, String crashMessage,
                                     String crashStack, int memoryUsage, long fdCount, String userId,
                                     String deviceId, String crashId, String processName)
        {
            return true;
        }
    }
}
