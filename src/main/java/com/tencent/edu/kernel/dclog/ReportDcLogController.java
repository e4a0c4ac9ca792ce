/*
 * Collects log and request-trace items and uploads them on one background handler thread. Public
 * report methods filter by level, build an item and post it to the handler. Verbose items are
 * uploaded alone at once, and the rest go into a shared cache. Adding to the cache arms one
 * delayed flush, which runs only while the app is in the foreground and ReportDcLogRequester
 * allows uploads. Each flush sends up to batchSize items through ReportDcLogCgiRequester, and each
 * reply re-arms a flush while items remain and may replace the threshold, batch size and delay.
 */
package com.tencent.edu.kernel.dclog;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.google.gson.JsonObject;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.net.INetStateListener;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.dclog.model.ReportDcLogCgiReq;
import com.tencent.edu.kernel.login.requester.GeneralLoginManager;
import com.tencent.edu.module.shortvideo.comment.CommentAESUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReportDcLogController {

    private static final String TAG = "DCLogCgiCtl";

    /**
     * debug 开关
     */
    private static final boolean DEBUG = false;

    /**
     * 上报批量默认条数
     */
    private static final int DEFAULT_BATCH_SIZE = 50;

    /**
     * handler 消息类型：添加消息到待上报缓存
     */
    private static final int MSG_ADD_CACHE = 1;

    /**
     * handler 消息类型：延迟上报
     */
    private static final int MSG_DELAYED_UPLOAD = 2;

    /**
     * handler 消息类型：安排延迟上报
     */
    private static final int MSG_FOREGROUND_UPLOAD = 3;

    /**
     * handler 消息类型：立即上报
     */
    private static final int MSG_UPLOAD_NOW = 4;

    /**
     * 缓存最大数量
     */
    private static final int MAX_CACHE_SIZE = 1000;

    /**
     * 默认上报间隔
     */
    private static final int DEFAULT_UPLOAD_DELAY = 10 * 1000;

    private static final int DEFAULT_LOG_LEVEL = LogLevel.LEVEL_DEBUG;

    /**
     * 操作系统名称
     */
    private static final String OS_NAME = "Android";

    /**
     * 平台信息
     */
    private static final int PLATFORM_ANDROID = 1;

    /**
     * 上报缓存
     */
    private static List<ReportDcLogCgiReq.MsgItem> cacheList = new LinkedList<>();

    /**
     * 被排除上报的模块
     */
    private static List<String> excludedModules = Arrays.asList(
            "PreviewCache"
    );

    /**
     * 延迟上报是否已开启标记
     */
    private static volatile boolean delayScheduled = false;

    /**
     * 日志上报等级
     */
    private static int logLevel;

    /**
     * app是否在前台
     */
    private static boolean inForeground = true;

    /**
     * 批量上报条数
     */
    private static int batchSize = DEFAULT_BATCH_SIZE;

    /**
     * 上报时间间隔
     */
    private static int uploadDelay = DEFAULT_UPLOAD_DELAY;

    /**
     * 上报Handler
     */
    private static volatile Handler handler;

    /**
     * app前后台切换监听
     */
    private static EventObserver foregroundObserver = new EventObserver(null) {
        @Override
        public void onEvent(String s, Object o) {
            // Creates the handler lazily, so a foreground event that arrives before any report
            // still has a thread to post to.
            if (handler == null) {
                ReportDcLogController.ensureHandler();
            }
            if ("ev_InForeground".equals(s)) {
                if (handler == null) {
                    ReportDcLogController.ensureHandler();
                }
                Log.v(TAG, "mForegroundObserver.EVENT_IN_FOREGROUND");
                inForeground = true;
                // Returning to the foreground resets the failure count in ReportDcLogRequester, so
                // uploads blocked by an earlier no-network state are allowed again.
                ReportDcLogRequester.setNetworkAvailable(true);
                Message message = handler.obtainMessage();
                message.what = MSG_FOREGROUND_UPLOAD;
                // Items cached while in the background are only flushed once this message reaches
                // scheduleDelayedUpload, which now sees inForeground true.
                handler.sendMessage(message);
            } else if ("ev_InBackground".equals(s)) {
                Log.v(TAG, "mForegroundObserver.EVENT_IN_BACKGROUND");
                // While this is false, scheduleDelayedUpload arms nothing, so new items keep
                // piling up in the cache within its size limit.
                inForeground = false;
            }
        }
    };

    /**
     * 网络状态切换监听器
     */
    private static INetStateListener netStateListener = new INetStateListener() {
        @Override
        public void onNet2Mobile(int oldStateType) {
            // Any connection, mobile or Wi-Fi, resets the failure count and re-enables scheduling.
            ReportDcLogRequester.setNetworkAvailable(true);
        }

        @Override
        public void onNet2None() {
            // Setting the count to its maximum makes isUploadAllowed false, so no new delayed
            // flush is armed until a network returns.
            ReportDcLogRequester.setNetworkAvailable(false);
        }

        @Override
        public void onNet2Wifi(int newNetType) {
            ReportDcLogRequester.setNetworkAvailable(true);
        }
    };

    /**
     * Keeps at most one MSG_DELAYED_UPLOAD pending: the flag is set here and cleared only when
     * that message is handled. Ten items cached within one delay window therefore lead to a single
     * flush, not ten.
     */
    private static void scheduleDelayedUpload() {
        if (!delayScheduled && inForeground && ReportDcLogRequester.isUploadAllowed()) {
            delayScheduled = true;
            Log.v(TAG, "send delayed");
            if (handler == null) {
                initHandler();
            }

            // uploadDelay is in milliseconds: 10000 by default, or a reply's seconds times 1000.
            handler.sendEmptyMessageDelayed(MSG_DELAYED_UPLOAD, uploadDelay);
        }
    }

    /**
     * Takes the oldest items under the class lock, so addToCache cannot change the list mid-copy.
     * With batchSize 50 and 120 cached items, items 0 to 49 are copied and removed, leaving 70.
     * With 30 cached, all 30 go and the cache empties.
     */
    private synchronized static void flushBatch() {

        List<ReportDcLogCgiReq.MsgItem> batch = new ArrayList<>();
        if (cacheList.size() > batchSize) {
            batch.addAll(cacheList.subList(0, batchSize));
            // Clearing the subList view removes that range from cacheList itself.
            cacheList.subList(0, batchSize).clear();

            ReportDcLogCgiRequester.ld("===uploadWithCgiBatch=== length:" + batch.size());
        } else {
            batch.addAll(cacheList);
            cacheList.clear();

            ReportDcLogCgiRequester.ld("===uploadWithCgiBatch=== length:" + batch.size());
        }
        // An empty cache yields an empty batch, which uploadMsgItems returns from at once.
        uploadMsgItems(batch, true);
    }

    /**
     * Sends one item by itself, without going through the cache or scheduleDelayedUpload's
     * foreground and isUploadAllowed checks.
     */
    private static void uploadNow(ReportDcLogCgiReq.MsgItem item) {
        ReportDcLogCgiRequester.ld("===uploadWithCgiNow=== " + item.toString());
        uploadItems(Collections.singletonList(item));
    }

    /**
     * initHandler returns early once handler is set, so repeated calls start only one thread.
     */
    static void ensureHandler() {
        initHandler();
    }

    static void flushCachedBatch() {
        flushBatch();
    }

    static void scheduleUpload() {
        scheduleDelayedUpload();
    }

    /**
     * Runs only on the handler thread, from its MSG_ADD_CACHE case. The oldest item is dropped
     * only when the list already holds more than MAX_CACHE_SIZE. At 1000 items nothing is removed
     * and the add makes 1001; at 1001 one is removed and one added, so the cache tops out at 1001.
     */
    private synchronized static void addToCache(ReportDcLogCgiReq.MsgItem msgItem) {
        if (cacheList.size() > MAX_CACHE_SIZE) {
            cacheList.remove(0);
            ReportDcLogCgiRequester.ld("===add2CgiCacheList=== reportCacheList limit ,remove");
        }

        ReportDcLogCgiRequester.ld("===add2CgiCacheList=== " + msgItem.toString());
        cacheList.add(msgItem);
        // handler is already set here because this only runs inside its own handleMessage. Each
        // add asks for a flush, and scheduleDelayedUpload merges these requests into one pending
        // timer.
        Message msg = handler.obtainMessage();
        msg.what = MSG_FOREGROUND_UPLOAD;
        msg.obj = msgItem;
        handler.sendMessage(msg);
    }

    private static void uploadItems(List<ReportDcLogCgiReq.MsgItem> list) {
        uploadMsgItems(list, false);
    }

    /**
     * Builds the request envelope, attaches the items and hands them to ReportDcLogCgiRequester.
     * isBatch separates cached batches from single immediate items. Null or empty lists send
     * nothing.
     */
    private static void uploadMsgItems(List<ReportDcLogCgiReq.MsgItem> list, boolean isBatch) {
        if (list == null || list.size() == 0) {
            return;
        }
        ReportDcLogCgiReq request = createRequest(list);
        request.setMsg(list);
        ReportDcLogCgiRequester.upload(request, new ReportDcLogCgiRequester.CgiRequesterListener() {
            @Override
            public void onSuccess(int level, int size, int delay) {
                if (cacheList.size() > 0) {
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_FOREGROUND_UPLOAD;
                    handler.sendMessage(msg);
                }
                // A level of 99 (LogLevel.LEVEL_OFF) makes isLogLevelEnabled reject every level
                // from 0 to 4. Reports that check the level then stop until the threshold changes.
                logLevel = level == -2 ? logLevel : level;
                batchSize = size == -1 ? batchSize : size;
                uploadDelay = delay == -1 ? uploadDelay : delay * 1000;
            }

            @Override
            public void onError() {
                if (cacheList.size() > 0) {
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_FOREGROUND_UPLOAD;
                    handler.sendMessage(msg);
                }
            }
        }, isBatch);


    }

    /**
     * 注册事件监听
     */
    public static void register() {
        // Foreground and background events both go to the same observer, which tells them apart by
        // event name. unregister removes these same instances.
        EventMgr.getInstance().addEventObserver("ev_InForeground", foregroundObserver);
        EventMgr.getInstance().addEventObserver("ev_InBackground", foregroundObserver);
        EduFramework.getNetStateMonitor().addNetStateListener(netStateListener);
    }

    /**
     * 上报 App 内部日志
     *
     * @param module   模块
     * @param msg      日志内容
     * @param logLevel 日志等级
     */
    public static void reportCgiLog(String module, String msg, int logLevel) {
        // 被排除的模块不上报
        if (excludedModules.contains(module)) {
            return;
        }

        // 日志等级不满足时不上报
        if (!isLogLevelEnabled(logLevel)) {
            return;
        }


        // For example, module Player gives cmd log_Player, while the item's module field is always
        // Log.
        String cmd = "log_" + module;
        JsonObject param = new JsonObject();
        // The text is wrapped as a JSON object such as {"msg":"..."} and stored as the item's
        // param.
        param.addProperty("msg", msg);

        // By createMsgItem's argument order, the item gets ret_code and result_code "0", no sub
        // command, message, tid, cid or state, and zero cost time.
        ReportDcLogCgiReq.MsgItem msgItem = createMsgItem(
                ReportDcLogCgiConstant.MODULE_LOG,
                cmd,
                null,
                "0",
                "0",
                null,
                param.toString(),
                logLevel,
                null,
                null,
                null,
                null,
                0
        );
        // Always cached, even at verbose level, unlike sendToHandler, which uploads verbose items
        // at once.
        enqueueItem(msgItem);
    }

    /**
     * 上报其余 log
     *
     * @param cmd   命令
     * @param extra 参数
     */
    public static void reportCgiOther(String cmd, Map<String, String> extra, int logLevel) {
        // 日志等级不满足时不上报
        if (!isLogLevelEnabled(logLevel)) {
            return;
        }

        // Same item shape as reportCgiLog, but cmd is used as given, the excluded-module check
        // does not apply, and the map becomes param through mapToJson.
        ReportDcLogCgiReq.MsgItem msgItem = createMsgItem(
                ReportDcLogCgiConstant.MODULE_LOG,
                cmd,
                null,
                "0",
                "0",
                null,
                mapToJson(extra),
                logLevel,
                null,
                null,
                null,
                null,
                0
        );
        enqueueItem(msgItem);
    }

    /**
     * 上报主动请求
     */
    public static void reportCgiRealTime(String modulo, String cmd, String subCmd,
                                         int retCode, String retMsg,
                                         int resultCode, String param, int logLevel,
                                         String tid, String cid, String state, String message) {
        // Delegates with a cost time of 0.
        reportCgiRealTime(modulo, cmd, subCmd, retCode, retMsg, resultCode, param, logLevel, tid, cid, state, message, 0);
    }

    /**
     * Forwards to reportTinyReqInternal with isRace false.
     */
    public static void reportTinyReq(long seq, String module, String cmd, String subCmd,
                                     int retCode, String retMsg, int resultCode, String tid, String cid, String state, String msg, long size) {
        reportTinyReqInternal(seq, module, cmd, subCmd,
                retCode, retMsg, resultCode,
                tid, cid, state, msg, size, false);
    }


    public static void reportTinyReqError(long seq, String cmd, String retMsg, int resultCode, byte[] bytes) {
        // Error reports pass resultCode for both code arguments and use the response byte length
        // as size, or 0 when bytes is null.
        reportTinyReq(seq, "Tiny", cmd, null, resultCode, retMsg, resultCode, null, null, "error", null, bytes == null ? 0 : bytes.length);
    }

    public static void reportTinyReqStart(String cmd) {
        // A start report has seq 0, size 0 and no return message.
        reportTinyReq(0, "Tiny", cmd, null, 0, null, 0, null, null, "start", null, 0);
    }

    public static void reportTinyReqStartRace() {
        // The race variants use module Race and a fixed command instead of module Tiny.
        reportTinyReqInternal(0, "Race", "tiny.race.getRace", null, 0, null, 0, null, null, "start", null, 0, true);
    }

    public static void reportTinyReqSuccess(long seq, String cmd, String retMsg, int resultCode, byte[] bytes) {
        reportTinyReq(seq, "Tiny", cmd, null, 0, retMsg, resultCode, null, null, "success", null, bytes == null ? 0 : bytes.length);
    }

    public static void reportTinyReqSuccessRace() {
        reportTinyReqInternal(0, "Race", "tiny.race.getRace", null, 0, null, 0, null, null, "success", null, 0, true);
    }


    /**
     * 上报长链消息
     */
    public static void reportWnsReq(String modulo, String cmd, String subCmd,
                                    int retCode, String retMsg,
                                    int resultCode, String param, int logLevel,
                                    String tid, String cid, String state, String message) {
        // Delegates with isRace false.
        reportWnsReq(modulo, cmd, subCmd, retCode, retMsg, resultCode, param, logLevel, tid, cid, state, message, false);
    }

    /**
     * 将 map 转为 json 字符串，空 map 返回 null
     */
    private static String mapToJson(Map<String, String> map) {
        // Null and empty maps both give null, so items without extras carry no param. Otherwise
        // each entry becomes a string property, so a map {a=1} gives {"a":"1"}.
        if (map == null || map.size() == 0) {
            return null;
        } else {
            JsonObject jsonObject = new JsonObject();
            Set<Map.Entry<String, String>> set = map.entrySet();
            for (Map.Entry<String, String> entry : set) {
                jsonObject.addProperty(entry.getKey(), entry.getValue());
            }
            return jsonObject.toString();
        }
    }


    /**
     * 设置日志等级
     *
     * @param level 日志等级
     */
    public static void setLogLevel(int level) {
        // Replaces the threshold used by isLogLevelEnabled; a later upload reply can overwrite it.
        ReportDcLogController.logLevel = level;
    }

    /**
     * 创建上报条目
     */
    private static ReportDcLogCgiReq.MsgItem createMsgItem(String modulo,
                                                           String cmd, String subCmd,
                                                           String retCode, String resultCode, String retMsg,
                                                           String param, int logLevel, String traceId,
                                                           String callId, String parentId,
                                                           String state, int costTime) {
        // Values are stored by position, and three land in fields with other names: traceId goes
        // to message, callId to tid, and parentId to cid.
        ReportDcLogCgiReq.MsgItem msgItem
                = new ReportDcLogCgiReq.MsgItem();

        msgItem.setModule(modulo);
        msgItem.setCmd(cmd);
        msgItem.setSub_cmd(subCmd);
        msgItem.setRet_code(retCode);
        msgItem.setResult_code(resultCode);
        msgItem.setErr_msg(retMsg);
        msgItem.setLog_level(logLevel);
        msgItem.setMessage(traceId);
        msgItem.setTid(callId);
        msgItem.setCid(parentId);
        msgItem.setReport_state(state);
        msgItem.setParam(param);
        // The timestamp records when the item was created, not when it is uploaded, so cached
        // items keep their original time.
        msgItem.setMsg_timestamp(KernelUtil.currentTimeMillis());
        msgItem.setCost_time(costTime);

        ReportDcLogCgiRequester.ld("===createReportDcLogCgiMsgItem=== " + msgItem.toString());
        return msgItem;
    }

    /**
     * Builds the per-request envelope. Account, device and app fields are read each time a request
     * is built, so an upload after login carries the current uin.
     */
    private static ReportDcLogCgiReq createRequest(List<ReportDcLogCgiReq.MsgItem> msgList) {
        ReportDcLogCgiReq request = new ReportDcLogCgiReq();
        request.setBiz_id("1");
        String uin = EduFramework.getAccountManager().getUin();
        // A missing uin becomes an empty string.
        request.setUin(uin == null ? "" : uin);
        // The device identifier and the model are both passed through CommentAESUtil.encrypt
        // before they are set.
        request.setDe_id(CommentAESUtil.encrypt(DevicePrivacyInfo.getInstance().getQIMEI()));
        request.setGuid(GeneralLoginManager.Companion.getInstance().guid());
        // env is dev while developer debugging is on, and prod otherwise.
        request.setEnv(EduFramework.isDeveloperDebugging() ? "dev" : "prod");
        request.setMl_id(CommentAESUtil.encrypt(DevicePrivacyInfo.getInstance().getModel()));
        request.setVer(VersionUtils.getVersionName());
        request.setOs(OS_NAME);
        request.setPlatform(PLATFORM_ANDROID);
        request.setApp_id(1000471);
        request.setNetwork_type(NetworkUtil.getNetworkType() + "");
        ReportDcLogCgiRequester.ld("===createReportDcLogCgiMsgItem=== " + request.toString());
        return request;
    }

    /**
     * 注销事件监听
     */
    public static void unregister() {
        // Removes the same observer and listener instances that register added; the handler thread
        // keeps running.
        EventMgr.getInstance().delEventObserver("ev_InForeground", foregroundObserver);
        EventMgr.getInstance().delEventObserver("ev_InBackground", foregroundObserver);
        EduFramework.getNetStateMonitor().removeNetStateListener(netStateListener);
    }

    /**
     * Starts the handler thread lazily. initHandler is synchronized and returns early once handler
     * is set, so racing callers share one thread.
     */
    private static void sendToHandler(ReportDcLogCgiReq.MsgItem item) {
        if (handler == null) {
            initHandler();
        }
        Message msg = handler.obtainMessage();
        // verbose 级别立即上报，其余先加入缓存
        msg.what = item.getLog_level() == LogLevel.LEVEL_VERBOSE ? MSG_UPLOAD_NOW : MSG_ADD_CACHE;
        msg.obj = item;
        handler.sendMessage(msg);
    }

    @SuppressLint("HandlerLeak")
    private synchronized static void initHandler() {
        // handler is volatile and assigned only after the Handler is built, so a thread that sees
        // it non-null sees a usable Handler.
        if (handler != null) {
            return;
        }

        // Minimum priority keeps reporting from competing with app work. Only the first call
        // starts the thread and sets handler.
        HandlerThread handlerThread = new HandlerThread("EDU_SUB_DCLOG");
        handlerThread.setPriority(Thread.MIN_PRIORITY);
        handlerThread.start();

        // All cache, upload and timer messages run on this single looper thread, so the switch
        // cases never overlap each other.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case MSG_ADD_CACHE:
                        addToCache((ReportDcLogCgiReq.MsgItem) msg.obj);
                        break;
                    case MSG_UPLOAD_NOW:
                        uploadNow((ReportDcLogCgiReq.MsgItem) msg.obj);
                        break;
                    case MSG_DELAYED_UPLOAD:
                        // The flag is cleared before flushing, so the re-arm request from the
                        // upload reply can start a new timer.
                        delayScheduled = false;
                        flushCachedBatch();
                        break;
                    case MSG_FOREGROUND_UPLOAD:
                        // Re-checks foreground state and the upload gate before arming the delayed
                        // flush.
                        scheduleUpload();
                        break;
                }
            }
        };
    }

    /**
     * Applies no level check. Tiny items carry level 0 (LEVEL_VERBOSE), so sendToHandler uploads
     * each one at once instead of caching it.
     */
    @SuppressLint("DefaultLocale")
    private static void reportTinyReqInternal(long seq, String module, String cmd, String subCmd, int retCode, String retMsg, int resultCode,
                                              String tid, String cid, String state, String message, long size, boolean isRace) {
        ReportDcLogCgiRequester.ld(String.format("===reportTinyReq=== module:%s cmd:%s subCmd:%s tid:%s reportState:%s",
                module,
                cmd,
                subCmd,
                tid,
                state));

        // resultCode fills the item's ret_code and retCode fills its result_code, and the caller's
        // message reaches the item's message field through the traceId slot.
        ReportDcLogCgiReq.MsgItem item = createMsgItem(module,
                cmd,
                subCmd,
                resultCode + "",
                retCode + "",
                retMsg,
                null,
                0,
                message,
                tid,
                cid,
                state,
                0);

        // These fields tag the item as websocket flow traffic and add its sequence number and
        // response size.
        item.setSeq(seq);
        item.setProtocol_type("websocket");
        item.setLog_flag("flow");
        item.setRsp_pkg_size(size);
        sendToHandler(item);
    }

    @SuppressLint("DefaultLocale")
    public static void reportCgiRealTime(String modulo, String cmd, String subCmd,
                                         int retCode, String retMsg,
                                         int resultCode, String param, int logLevel,
                                         String tid, String cid, String state,
                                         String message, int costTime) {
        // 日志等级不满足时不上报
        if (!isLogLevelEnabled(logLevel)) {
            return;
        }

        ReportDcLogCgiRequester.ld(String.format("===reportCgiRealTime=== module:%s cmd:%s subCmd:%s tid:%s logLevel:%d reportState:%s",
                modulo,
                cmd,
                subCmd,
                tid,
                logLevel,
                state));
        // The caller's message fills the item's param and param fills its message; the two codes
        // cross over as in reportTinyReqInternal. No protocol type is set here.
        ReportDcLogCgiReq.MsgItem item = createMsgItem(modulo,
                cmd,
                subCmd,
                resultCode + "",
                retCode + "",
                retMsg,
                message,
                logLevel,
                param,
                tid,
                cid,
                state,
                costTime);
        sendToHandler(item);
    }

    /**
     * Builds the same item as reportCgiRealTime, with a cost time of 0 and protocol type wns.
     */
    @SuppressLint("DefaultLocale")
    public static void reportWnsReq(String modulo, String cmd, String subCmd,
                                    int retCode, String retMsg,
                                    int resultCode, String param, int logLevel,
                                    String tid, String cid, String state,
                                    String message, boolean isRace) {
        // 日志等级不满足时不上报
        if (!isLogLevelEnabled(logLevel)) {
            return;
        }

        ReportDcLogCgiRequester.ld(String.format("===reportWnsReq=== module:%s cmd:%s subCmd:%s tid:%s logLevel:%d reportState:%s",
                modulo,
                cmd,
                subCmd,
                tid,
                logLevel,
                state));
        ReportDcLogCgiReq.MsgItem item = createMsgItem(modulo,
                cmd,
                subCmd,
                resultCode + "",
                retCode + "",
                retMsg,
                message,
                logLevel,
                param,
                tid,
                cid,
                state,
                0);

        item.setProtocol_type("wns");
        sendToHandler(item);
    }

    /**
     * An item passes when its level is at or above the threshold: a threshold of 2 accepts levels
     * 2 to 4 and drops 0 and 1. Until setLogLevel or a server reply changes it, the threshold is
     * 0, so every item passes.
     */
    private static boolean isLogLevelEnabled(int logLevel) {
        return logLevel >= ReportDcLogController.logLevel;
    }

    /**
     * Always posts MSG_ADD_CACHE regardless of level, so these items wait for the next batched
     * flush.
     */
    private static void enqueueItem(ReportDcLogCgiReq.MsgItem item) {
        if (handler == null) {
            initHandler();
        }
        Message msg = handler.obtainMessage();
        msg.what = MSG_ADD_CACHE;
        msg.obj = item;
        handler.sendMessage(msg);
    }

    /**
     * 日志等级定义
     */
    public interface LogLevel {
        /**
         * 详细信息
         */
        int LEVEL_VERBOSE = 0;
        /**
         * 调试信息
         */
        int LEVEL_DEBUG = 1;
        /**
         * 提示信息
         */
        int LEVEL_INFO = 2;
        /**
         * 警告信息
         */
        int LEVEL_WARN = 3;
        /**
         * 错误信息
         */
        int LEVEL_ERROR = 4;

        /**
         * 日志级别 OFF
         */
        int LEVEL_OFF = 99;
    }

}
