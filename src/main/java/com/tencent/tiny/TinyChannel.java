/*
 * Wraps a native connection library behind a Java facade. open() stores its arguments in an
 * OpenParam, creates a native channel handle, registers this object as the native event and report
 * listener, resolves the host to an IP and asks native code to connect. Native callbacks are
 * posted to the main thread and passed to the registered TinyListener and ITinyReport sets. A
 * reply to a sendMsg call that registered a TinyReqListener goes to that listener instead, looked
 * up by seqNo. While a connect attempt is in progress, each close makes reOpen try the next entry
 * of the IP list from a random start until it wraps round. After every successful open, the stored
 * uid token is sent again as a connection message.
 */
package com.tencent.tiny;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.tencent.tiny.base.CalledByNative;
import com.tencent.tiny.base.TinyUidToken;
import com.tencent.tiny.base.TinyWakeLock;
import com.tencent.tiny.header.TinyDeviceInfos;
import com.tencent.tiny.header.TinyIpInfo;
import com.tencent.tiny.iptransform.ITinyIPTrans;
import com.tencent.tiny.iptransform.TinyIPTransResult;
import com.tencent.tiny.network.INetworkListener;
import com.tencent.tiny.network.NetworkReceiver;
import com.tencent.tiny.push.TinyPushMessages;
import com.tencent.tiny.util.AppFrontBackHelper;
import com.tencent.tiny.util.TinyNetWorkUtil;
import com.tencent.tiny.util.TinyReqItem;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements the network and app-status listener interfaces so it can register itself for
 * connectivity and foreground changes. It also implements ITinyReport because it passes itself to
 * native code as the report listener and forwards each report to its own listeners.
 */
@SuppressWarnings({"JavaJniMissingFunction", "unused"})
public class TinyChannel implements INetworkListener, AppFrontBackHelper.IAppStatusListener, ITinyChannel, ITinyReport {
    public final static String TINY_LOG = "TinyChannel";
    public static final String FANCY_TAG = "TinyFancyTag ";
    // Static, so it is shared by every instance. onFront and onBack set it; onPing and tryWakeLock
    // read it to decide whether to take a wake lock.
    public static boolean sBackground = false;
    private static final String TINY_SP_DATA_KEY = "TinyStoredData";
    private static final String IP_LIST_KEY = "TINY_IP_LIST";
    public static final int REQUEST_TYPE_WS = 0;
    public static final int REQUEST_TYPE_QUIC = 1;
    Context mContext;
    private static TinyLogger sLogger;
    Handler mainHandler;
    // Pending requests keyed by the seqNo that jfSendMsg returned. Entries are added on the
    // sending thread and removed on the main thread, hence the concurrent map. The first onMessage
    // or onError for a seqNo removes its entry, so a request listener fires at most once.
    private Map<Long, TinyReqItem> mTinyReqMap = new ConcurrentHashMap<>();
    // Set when open or internalReOpen hands a URL to native code, and cleared by onOpen or when
    // reOpen gives up. onClose only retries while it is set, and onNetworkChange leaves the
    // connection alone while it is set.
    private boolean isOpening = false;
    // Retry candidates. They come from SharedPreferences at open, from native onIPList, or from
    // setAppIdIpList.
    private List<String> ipList = new ArrayList<>();
    // Index of the next IP to try. retryStartIndex keeps the randomly chosen first index so reOpen
    // can tell when the cycle has come back round.
    private int retryIndex = 0;
    private int retryStartIndex = 0;
    // True once firstRetry has run in the current cycle. Until then reOpen does not compare
    // retryIndex with retryStartIndex, because both start equal.
    private boolean isFirstReOpened = false;
    // True while connecting to an IP taken from ipList instead of the resolved host. It switches
    // getIPResolvedHost to the list, stops generateIPList from replacing the list, and picks the
    // report sent by onOpen.
    private boolean isReOpen = false;
    private final OpenParam openParam = new OpenParam();
    private ITinyIPTrans ipTransformer;
    // Values 0, 1 and 2 are mapped to log labels by getDnsIpType. It starts at 2 and changes only
    // when getIPResolvedHost picks an IP.
    private int dnsIpType = 2;
    private String currentUsingIp = "";
    // A single worker thread, used only by reportIPOpenCost for its blocking DNS lookup and pings.
    private final ExecutorService threadPool = Executors.newSingleThreadExecutor();
    private TinyUidToken mTinyToken;
    private boolean mIsNetworkEnable = true;
    // Native channel handle; 0 means none exists. createChannel and destroyChannel keep it at most
    // one live handle per instance.
    private long channel = 0;
    // Copy-on-write sets let the main-thread dispatch loops iterate while listeners are added or
    // removed. Adding the same listener twice has no effect.
    private Set<TinyListener> listeners = new CopyOnWriteArraySet<>();
    private Set<ITinyReport> reportListeners = new CopyOnWriteArraySet<>();
    // Loads the library during class initialisation, so the soLoaded checks in the instance
    // methods see the result.
    private static boolean soLoaded = loadSo();
    // Set at open and reset by each onClose, so the cost logged by onOpen and onClose is the time
    // since open or since the last close.
    private long startOpenTime;
    private List<String> appIdIpList;

    public TinyChannel() {
        // Tries the load again in case the static attempt failed. Without the library, mainHandler
        // stays null and no other setup happens.
        loadSo();
        if (!soLoaded) {
            return;
        }

        // Every native callback that notifies listeners posts to this handler, so listener code
        // runs on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    // Adds the fixed fields shared by the IP reports to the caller's bundle, in place. user_ip is
    // read from the native channel, so a channel must exist. The env field uses the enum name
    // "PROD", not the lowercase form that setEnv sends.
    private void addReportField(Bundle bundle) {
        bundle.putString("cmd", "tiny.httpdns");
        bundle.putString("result_code", "0");
        bundle.putString("ret_code", "0");
        bundle.putString("env", EnvType.PROD.name());
        bundle.putString("user_ip", jfGetUserIp(channel));
        bundle.putString("protocol_type", "websocket");
    }

    private void addToReqMap(long seqNo, String cmd, byte[] reqData, TinyReqListener listener) {
        // Requests without a listener are not tracked; their replies go to the event listeners
        // instead.
        if (listener == null) {
            return;
        }

        // A negative seqNo is never stored, so its request listener is never called. A repeated
        // seqNo overwrites the earlier entry.
        if (seqNo < 0) {
            return;
        }

        TinyReqItem tinyReqItem = new TinyReqItem(listener, seqNo, cmd, reqData);
        mTinyReqMap.put(seqNo, tinyReqItem);
    }

    private String appendUrlPlatform(String url) {
        if (url.contains("?")) {
            if (url.endsWith("?")) {
                url = url + "platform=1";
            } else {
                url = url + "&platform=1";
            }
        } else {
            url = url + "?platform=1";
        }
        return url;
    }

    // Runs on the main thread after each onOpen. It resends the stored token's reqData as an
    // anonymous or unified connection, with no request listener, so replies reach the event
    // listeners. With no token yet, anonymousConn creates one.
    private void authConn() {
        if (mTinyToken != null) {
            if (mTinyToken.isAnonymous()) {
                log(Log.INFO, FANCY_TAG + "tryReAuthConn anonymous:" + mTinyToken);
                sendAnonymousConn(mTinyToken.reqData, null);
            } else {
                log(Log.INFO, FANCY_TAG + "tryReAuthConn unifiedConn:" + mTinyToken);
                sendUnifiedConn(mTinyToken.reqData, null);
            }
        } else {
            log(Log.INFO, FANCY_TAG + "firstAuthConn");
            anonymousConn(null, null);
        }
    }

    private void createChannel() {
        if (!soLoaded) return;

        // Idempotent: a second call keeps the existing handle rather than leaking a new one.
        if (channel != 0) {
            log(Log.INFO, "createChannel but channel!=0, " + channel);
            return;
        }

        channel = jfCreateChannel(0);
        log(Log.INFO, FANCY_TAG + "createChannel:" + channel);
    }

    private void destroyChannel() {
        if (!soLoaded) return;

        // With no handle there is nothing to free. Resetting channel to 0 afterwards lets a later
        // open create a fresh handle.
        if (channel == 0) {
            return;
        }

        jfDestroyChannel(channel);
        log(Log.INFO, FANCY_TAG + "destroyChannel:" + channel);
        channel = 0;
    }

    private void firstRetry() {
        Random random = new Random();
        // Needs a non-empty ipList, because nextInt(0) throws; reOpen checks this before calling.
        // For example, with 3 IPs and a random 1, ipList[1] is tried, retryIndex becomes 2, and
        // retryStartIndex stays 1.
        retryIndex = random.nextInt(ipList.size());
        // generate first retry ip index
        retryStartIndex = retryIndex;
        // internalReOpen reads retryIndex through getIPResolvedHost, so the index must be advanced
        // only after this call.
        internalReOpen();
        retryIndex = (retryIndex + 1) % ipList.size();
        // Turns on the full-cycle check in reOpen. Continuing the example, later closes try index
        // 2, then 0, and when retryIndex returns to 1 reOpen reports IPExceeded.
        isFirstReOpened = true;
    }

    private void generateIPList() {
        // Skipped during a retry cycle so the list being walked is not replaced halfway through.
        if (isReOpen) {
            return;
        }

        // Requires mContext, which open sets just before. The set was persisted by onIPList, so
        // its order on reload follows the HashSet, not the order the native side sent.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(TINY_SP_DATA_KEY, Context.MODE_PRIVATE);
        Set<String> ipSet = sharedPreferences.getStringSet(IP_LIST_KEY, new HashSet<String>());
        // An empty stored set keeps the current list, for example one given earlier through
        // setAppIdIpList.
        if (!ipSet.isEmpty()) {
            ipList = new ArrayList<>(ipSet);
        }
    }

    private void generateOpenParam(String url, String extraHeaders, int appId,
                                   String uid, String appVersion,
                                   String tinyCacheDir, String cumstomInfo) {
        // Kept so that internalReOpen can repeat the connect later without the caller's arguments.
        openParam.url = url;
        openParam.extraHeaders = extraHeaders;
        openParam.appId = appId;
        openParam.uid = uid;
        openParam.appVersion = appVersion;
        openParam.tinyCacheDir = tinyCacheDir;
        openParam.customInfo = cumstomInfo;
    }

    private String getDnsIpType() {
        // Used only in log labels. Any other value, for example 5, gives "noKnow:5".
        if (this.dnsIpType == 0) {
            return "HTTPDNS";
        } else if (this.dnsIpType == 1) {
            return "IPLIST";
        } else if (this.dnsIpType == 2) {
            return "LOCALDNS";
        }

        return "noKnow:" + this.dnsIpType;
    }

    private TinyIPTransResult getIPResolvedHost(String host) {
        TinyIPTransResult transResult = new TinyIPTransResult();

        // During a retry the IP comes from ipList at retryIndex, and openParam.ip is left alone.
        // That way the first-open cost report still refers to the transformer's IP.
        if (isReOpen) {
            transResult.ip = ipList.get(retryIndex);
            dnsIpType = 1;
            currentUsingIp = transResult.ip;
        } else {
            // With no transformer, an empty result is returned and dnsIpType and currentUsingIp
            // keep their earlier values.
            if (ipTransformer != null) {
                transResult = ipTransformer.getIPWithDomain(host);
                if (transResult == null) {
                    // A null answer from the transformer is replaced by an empty result, so
                    // getURLAndHeader always gets an object.
                    return new TinyIPTransResult();
                } else {
                    dnsIpType = 0;
                    currentUsingIp = transResult.ip;
                    // Stored for reportIPOpenCost, which compares this IP with the system DNS
                    // answer after a successful first open.
                    openParam.ip = transResult.ip;
                }
            }
        }

        return transResult;
    }

    public static TinyLogger getTinyLogger() {
        return sLogger;
    }

    private Pair<String, String> getURLAndHeader(Uri uri) {
        String host = uri.getHost();
        // The Host header always carries the original host name, even when the URL authority is
        // replaced by an IP.
        String headerStr = "Host: " + host + "\r\n";
        Uri.Builder uriBuilder = uri.buildUpon();
        TinyIPTransResult ipResolvedHost = getIPResolvedHost(host);
        // Saved for reportIPOpenCost, which resolves it again through system DNS.
        openParam.host = host;

        // When the result names a DNS server, the URL is left as given and the server is passed to
        // native code. The IP, port, scheme and extra header in the result are then ignored.
        if (!TextUtils.isEmpty(ipResolvedHost.extraInfo.dnsServer)) {
            openParam.dnsServer = ipResolvedHost.extraInfo.dnsServer;
        } else {
            if (!TextUtils.isEmpty(ipResolvedHost.ip)) {
                if (ipResolvedHost.extraInfo.port != 0) {
                    uriBuilder.encodedAuthority(ipResolvedHost.ip + ":" + ipResolvedHost.extraInfo.port);
                } else {
                    uriBuilder.authority(ipResolvedHost.ip);
                }
            }

            if (!TextUtils.isEmpty(ipResolvedHost.extraInfo.scheme)) {
                uriBuilder.scheme(ipResolvedHost.extraInfo.scheme);
            }

            if (!TextUtils.isEmpty(ipResolvedHost.extraInfo.extraHeader)) {
                // Appended straight after the Host line, which ends in CRLF, so the text arrives
                // as further header lines.
                headerStr += ipResolvedHost.extraInfo.extraHeader;
            }
        }

        String serverUrl = uriBuilder.build().toString();
        // The platform parameter is added after any authority or scheme change, so it is present
        // in every URL that is returned.
        serverUrl = appendUrlPlatform(serverUrl);
        return Pair.create(serverUrl, headerStr);
    }

    private void initDeviceInfo(Context context, String cacheDir, String customInfo) {
        // Must run after createChannel, because the device and network details are stored on the
        // current channel handle.
        log(Log.INFO, "initDeviceInfo:" + cacheDir + "-" + customInfo);
        TinyDeviceInfos deviceInfos = new TinyDeviceInfos(context, customInfo);
        TinyIpInfo tinyIpInfo = new TinyIpInfo(context);
        jfSetDeviceInfo(channel, deviceInfos.getImsi(),
                deviceInfos.getPhoneModel(), deviceInfos.getOs(),
                deviceInfos.getCustomInfo(), cacheDir,
                tinyIpInfo.getIpType(), tinyIpInfo.getNetworkType());
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void initLog(String tinyDir) {
        // Creates the cache directory and an empty tiny.report file if they are missing. A failure
        // is only logged, and open carries on.
        File dir = new File(tinyDir);
        if (!dir.exists()) {
            boolean isMakeDir = dir.mkdirs();
            log(Log.INFO, "isMakeDir=" + isMakeDir);
        }

        File reportFile = new File(tinyDir + "/tiny.report");
        if (!reportFile.exists()) {
            try {
                reportFile.createNewFile();
            } catch (IOException ignored) {
                log(Log.WARN, "create report file fail ");
            }
        }
    }

    /**
     * init net status listener
     */
    private void initNetReceiver() {
        // open sets mContext before calling this, so the null case only arises when the caller
        // passes a null context.
        if (mContext == null) {
            log(Log.ERROR, "initNetReceiver but context is null,please set correct context");
            return;
        }

        log(Log.INFO, "initNetReceiver");
        // Registers the shared receiver and adds this instance as a listener, so onNetworkChange
        // starts firing for this channel.
        NetworkReceiver.register(mContext);
        NetworkReceiver.addNetworkListener(this);
    }

    private void internalReOpen() {
        // Does nothing if open has never stored a URL.
        if (openParam.url == null) {
            return;
        }
        Uri uri = Uri.parse(openParam.url);
        if (uri == null) {
            onClose();
            return;
        }

        // Resolved again on every retry, so each attempt picks up the current retryIndex entry.
        Pair<String, String> urlAndHeader = getURLAndHeader(uri);
        jfReOpen(channel,
                urlAndHeader.first, urlAndHeader.second,
                openParam.appId, openParam.uid, openParam.appVersion,
                openParam.tinyCacheDir, openParam.dnsServer);
        // mContext must be an Application; any other Context makes this cast throw
        // ClassCastException.
        AppFrontBackHelper.register((Application) mContext, this);
        log(Log.INFO, FANCY_TAG + "reopen tiny , current tinyVersion:6.0.18.3-remove_phone_state"
                + " appId=" + openParam.appId
                + " uid=" + openParam.uid
                + " appVersion=" + openParam.appVersion
                + " tinyCacheDir=" + openParam.tinyCacheDir
                + " customInfo=" + openParam.customInfo);

        // Marks the attempt as in progress, so the onClose for a failed attempt moves on to the
        // next IP.
        isOpening = true;
    }

    public static boolean loadSo() {
        // Idempotent. After a failure, later calls try the load again.
        if (soLoaded) {
            return true;
        }

        try {
            // Any Throwable is caught, including the link error raised when the library is
            // missing, so class initialisation does not fail.
            System.loadLibrary("Tiny");
            soLoaded = true;
            return true;
        } catch (Throwable e) {
            log(Log.DEBUG, "load so failtd" + Log.getStackTraceString(e));
        }
        return false;
    }

    public static void log(int level, String msg) {
        // A custom logger, when set, receives every message; otherwise android.util.Log is used.
        // Levels outside the five handled ones, such as Log.ASSERT, are dropped on both paths.
        if (sLogger != null) {
            switch (level) {
                case Log.ERROR:
                    sLogger.e(TINY_LOG, msg);
                    break;
                case Log.WARN:
                    sLogger.w(TINY_LOG, msg);
                    break;
                case Log.INFO:
                    sLogger.i(TINY_LOG, msg);
                    break;
                case Log.DEBUG:
                    sLogger.d(TINY_LOG, msg);
                    break;
                case Log.VERBOSE:
                    sLogger.v(TINY_LOG, msg);
            }
            return;
        }

        switch (level) {
            case Log.ERROR:
                Log.e(TINY_LOG, msg);
                break;
            case Log.WARN:
                Log.w(TINY_LOG, msg);
                break;
            case Log.INFO:
                Log.i(TINY_LOG, msg);
                break;
            case Log.DEBUG:
                Log.d(TINY_LOG, msg);
                break;
            case Log.VERBOSE:
                Log.v(TINY_LOG, msg);
        }
    }

    // ============== jni 回调函数，后面不能随意修改 ==============
    @CalledByNative
    private void onClose() {
        // Logs the failure with the time since the last open or close, then resets the clock so
        // the next attempt is timed from here.
        log(Log.INFO, FANCY_TAG + "onClose");
        long now = System.currentTimeMillis();
        long costMillis = now - startOpenTime;
        startOpenTime = now;
        log(Log.INFO, String.format("TINY_DNS_%s_FAILED, ip:%s, cost:%s", getDnsIpType(), currentUsingIp, costMillis));
        // Listeners are notified on the main thread; the retry below runs at once on the calling
        // thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (TinyListener listener : listeners) {
                    listener.onClose();
                }
            }
        });

        // onOpen clears isOpening, so a close after a successful open does not retry here. Only
        // onNetworkChange starts a reconnect in that case.
        if (isOpening) {
            reOpen();
        }
    }

    @CalledByNative
    private void onError(final long seqNo, final String cmd, final int type, final int code, final String msg, final byte[] extrInfo) {
        log(Log.INFO, FANCY_TAG + "onError seqNo=" + seqNo + " cmd=" + cmd + " channelCode=" + type + " errorCode=" + code + " errorMsg=" + msg);
        // A request listener registered for this seqNo takes the error and the event listeners are
        // skipped. Otherwise every event listener gets it. Unlike onMessage, the dispatch is
        // posted with a 1 ms delay.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isHaveCallBackEventListener = true;
                if (mTinyReqMap != null && mTinyReqMap.containsKey(seqNo)) {
                    // remove returns the item atomically, so only one callback can claim it.
                    TinyReqItem reqItem = mTinyReqMap.remove(seqNo);
                    if (reqItem != null && reqItem.reqListener != null) {
                        isHaveCallBackEventListener = false;
                        log(Log.INFO, String.format("calling reqListener.onError, seqNo:%d, cmd:%s, channelCode: %d, errorCode:%d", seqNo, cmd, type, code, msg));
                        reqItem.reqListener.onError(seqNo, cmd, type, code, msg, reqItem.reqData, extrInfo);
                    }
                }

                if (isHaveCallBackEventListener) {
                    for (TinyListener listener : listeners) {
                        log(Log.INFO, String.format("calling listener.onError, seqNo:%d, cmd:%s, channelCode: %d, errorCode:%d", seqNo, cmd, type, code, msg));
                        listener.onError(seqNo, cmd, type, code, msg, extrInfo);
                    }
                }
            }
        }, 1);

    }

    @CalledByNative
    private void onIPList(ArrayList<String> ipList) {
        // A null or empty list is ignored, so the persisted list keeps its last non-empty value.
        if (ipList == null || ipList.isEmpty()) {
            return;
        }

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(TINY_SP_DATA_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Saved as a set, so duplicates are dropped and order is lost on the next load. The
        // in-memory list below keeps the order the native side sent.
        Set<String> ipSet = new HashSet<>(ipList);

        editor.putStringSet(IP_LIST_KEY, ipSet);
        editor.apply();
        // This can change the list size in the middle of a retry cycle; reOpen takes retryIndex
        // modulo the size before using it.
        this.ipList = ipList;

        log(Log.INFO, String.format("TINY_DNS_IPLIST_UPDATE, ip:%s", ipList));
    }

    @CalledByNative
    private void onKickOut(final int code, final String msg) {
        // Listeners are told on the main thread. Meanwhile logout runs straight away on this
        // thread and replaces the token with a fresh anonymous one.
        log(Log.INFO, FANCY_TAG + "onKickOut code" + code + " reason=" + msg);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (TinyListener listener : listeners) {
                    listener.onKickOut(code, msg);
                }
            }
        });
        logout(null, null);
    }

    @CalledByNative
    private void onMessage(final long seqNo, final String cmd, final byte[] rspData) {
        // The reply goes to the request listener registered for this seqNo if there is one, and to
        // every event listener otherwise.
        log(Log.INFO, FANCY_TAG + "onMessage seqNo=" + seqNo + " cmd=" + cmd);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isHaveCallBackEventListener = true;
                if (mTinyReqMap != null && mTinyReqMap.containsKey(seqNo)) {
                    TinyReqItem reqItem = mTinyReqMap.remove(seqNo);
                    if (reqItem != null && reqItem.reqListener != null) {
                        isHaveCallBackEventListener = false;
                        // The request listener also gets the original reqData stored at send time,
                        // alongside the response.
                        reqItem.reqListener.onMessage(seqNo, cmd, reqItem.reqData, rspData);
                    }
                }

                if (isHaveCallBackEventListener) {
                    for (TinyListener listener : listeners) {
                        listener.onMessage(seqNo, cmd, rspData);
                    }
                }
            }
        });
    }

    @CalledByNative
    private void onOpen() {
        log(Log.INFO, FANCY_TAG + "onOpen");
        long now = System.currentTimeMillis();
        long costMillis = now - startOpenTime;
        // startOpenTime is not reset here, so this cost covers the time since open or since the
        // latest close.
        log(Log.INFO, String.format("TINY_DNS_%s_SUCC, ip:%s, cost:%s", getDnsIpType(), currentUsingIp, costMillis));
        // A reopen success reports the IP in use; a first-open success reports the DNS cost
        // comparison.
        if (isReOpen) {
            Bundle bundle = new Bundle();
            String currentIp = currentUsingIp;
            bundle.putString("race_ip", currentIp);
            onIPRaceReport(bundle);
        } else {
            reportIPOpenCost(openParam.host, openParam.ip);
        }

        // Clearing all three flags ends the retry cycle. The next failure starts a new cycle with
        // a fresh random index and reloads the stored IP list.
        isOpening = false;
        isReOpen = false;
        isFirstReOpened = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The token is resent before listeners hear onOpen, so the auth message is queued
                // ahead of anything they send.
                authConn();
                for (TinyListener listener : listeners) {
                    listener.onOpen();
                }
            }
        });
    }

    @CalledByNative
    private void onPing() {
        log(Log.INFO, FANCY_TAG + "onPing");
        // Takes a 1-second wake lock, and only when the app is in the background.
        if (sBackground) {
            TinyWakeLock.getInstance().acquire(mContext, 1000L);
        }
    }

    @CalledByNative
    private void onPush(final TinyPushMessages pushMessages) {
        log(Log.INFO, FANCY_TAG + "onPush come:" + pushMessages);
        // The push object is handed to every event listener on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (TinyListener listener : listeners) {
                    listener.onPush(pushMessages);
                }
            }
        });
    }

    private void reOpen() {
        // With no network, the cycle stops and a NoNetwork log report is sent.
        // onNetworkChange(true) starts a new attempt later.
        if (!mIsNetworkEnable) {
            isFirstReOpened = false;
            isReOpen = false;
            isOpening = false;
            Bundle bundle = new Bundle();
            bundle.putString("logModule", "TinyReOpen");
            bundle.putString("cmd", "NoNetwork");
            onLogReport(bundle);
            return;
        }

        // Stops when no IPs are known, or when the index has come back to the start after a full
        // pass, and sends an IPExceeded log report.
        if (ipList == null
                || ipList.isEmpty()
                || (retryIndex == retryStartIndex && isFirstReOpened)) {
            Bundle bundle = new Bundle();
            bundle.putString("logModule", "TinyReOpen");
            bundle.putString("cmd", "IPExceeded");
            onLogReport(bundle);
            log(Log.ERROR, FANCY_TAG + "ip exceeded");
            isFirstReOpened = false;
            isReOpen = false;
            isOpening = false;
            return;
        }

        // Must be set before firstRetry or internalReOpen, because getIPResolvedHost chooses
        // ipList entries only while it is true.
        isReOpen = true;
        if (!isFirstReOpened) {
            firstRetry();
        } else {
            // Keeps the index in range if onIPList or setAppIdIpList shrank the list since the
            // last step.
            retryIndex = retryIndex % ipList.size();
            internalReOpen();
            retryIndex = (retryIndex + 1) % ipList.size();
        }
    }

    private void reportIPOpenCost(final String host, final String httpDnsIp) {
        final Bundle bundle = new Bundle();
        // Every cost field defaults to "0" and is only overwritten with a positive ping time.
        bundle.putString("localdns_ip", "0");
        bundle.putString("httpdns_ip", "0");
        bundle.putString("localdns_cost", "0");
        bundle.putString("httpdns_cost", "0");
        // Without a transformer IP there is nothing to compare, so the default report is sent at
        // once.
        if (TextUtils.isEmpty(httpDnsIp)) {
            onIPTransformReport(bundle);
            return;
        }

        bundle.putString("httpdns_ip", httpDnsIp);
        // The lookup and pings block, so they run on the single worker thread.
        threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Resolves the host through the system resolver. Both IPs are pinged only when
                    // the answers differ; matching answers keep both costs at "0".
                    InetAddress inetAddress = InetAddress.getByName(host);
                    String localDnsIp = inetAddress.getHostAddress();
                    if (!TextUtils.isEmpty(localDnsIp)) {
                        bundle.putString("localdns_ip", localDnsIp);
                        if (!TextUtils.equals(localDnsIp, httpDnsIp)) {
                            double localDnsIpTime = TinyNetWorkUtil.ping(localDnsIp);
                            double httpDnsIpTime = TinyNetWorkUtil.ping(httpDnsIp);
                            if (localDnsIpTime > 0) {
                                bundle.putString("localdns_cost", Double.toString(localDnsIpTime));
                            }
                            if (httpDnsIpTime > 0) {
                                bundle.putString("httpdns_cost", Double.toString(httpDnsIpTime));
                            }
                        }
                    }
                    // The report is sent whether or not the lookup succeeded. onIPTransformReport
                    // adds the shared fields on this worker thread and then posts to the main
                    // thread.
                    onIPTransformReport(bundle);
                } catch (UnknownHostException ignored) {
                    onIPTransformReport(bundle);
                }
            }
        });
    }

    // Sends the stored body under the anonymous-connection command. sendMsg registers reqListener
    // for the reply.
    private long sendAnonymousConn(byte[] reqData, TinyReqListener reqListener) {
        log(Log.INFO, FANCY_TAG + String.format("sendAnonymousConn, connected:%s", isConnected()));
        return sendMsg("tiny.anonymousConn", reqData, reqListener);
    }

    private void sendPushAckMsg(long seqNo) {
        log(Log.INFO, "sendPushAckMsg:" + seqNo);
        // Acknowledges a push with the seqNo given, on the current channel.
        jfSendPushAckMsg(channel, seqNo);
    }

    private long sendUnifiedConn(byte[] reqData, TinyReqListener reqListener) {
        log(Log.INFO, FANCY_TAG + String.format("sendUnifiedConn, connected:%s", isConnected()));
        // Sends the stored body under the unified-connection command.
        return sendMsg("tiny.unifiedConn", reqData, reqListener);
    }

    public static void setTinyLogger(TinyLogger logger) {
        // Static, so it applies to every instance and to log calls made during class
        // initialisation once set.
        sLogger = logger;
    }

    private void tryWakeLock() {
        // Takes a 10-second wake lock before each send, and only when the app is in the
        // background.
        if (sBackground) {
            TinyWakeLock.getInstance().acquire(mContext, 10000L);
        }
    }

    private void unregisterNetwork() {
        log(Log.INFO, "unregisterNetwork");
        // Stops onNetworkChange from reaching this instance.
        NetworkReceiver.removeNetworkListener(this);
    }

    @Override
    public void addEventListener(TinyListener listener) {
        // Listeners receive open, close, push, kick-out and unclaimed message and error events on
        // the main thread.
        listeners.add(listener);
    }

    public void addTinyReportListener(final ITinyReport report) {
        if (report == null) {
            return;
        }
        // Null is ignored, so the dispatch loops never meet a null entry added here.
        reportListeners.add(report);
    }

    /**
     * anonymous login
     */
    public long anonymousConn(byte[] reqData, TinyReqListener reqListener) {
        // Returns -111 when the library is not loaded; the sendMsg path returns 0 in that case
        // instead.
        if (!soLoaded) {
            return -111L;
        }
        String uuid = jfGetGuid(channel);
        // The native guid becomes the uid, with type 3 and an empty token, so the channel holds
        // the identity before the message is sent.
        updateUidToken(uuid, 3, "".getBytes());
        long seqNo = sendAnonymousConn(reqData, reqListener);
        // Replaces the token that updateUidToken stored with one carrying this reqData, so
        // authConn resends this body after the next open.
        mTinyToken = new TinyUidToken(uuid, 3, "".getBytes(), reqData);
        return seqNo;
    }

    public void close() {
        if (!soLoaded) {
            return;
        }
        log(Log.INFO, "close");

        // Network and app-state callbacks are detached first, the native side is closed and its
        // listeners cleared, and only then is the handle freed. The order keeps any callback from
        // using a freed handle.
        unregisterNetwork();
        AppFrontBackHelper.unRegister(this);
        jfClose(channel);
        jfSetEventListener(channel, null);
        jfSetTinyReportListener(channel, null);
        destroyChannel();
    }

    public String getAPPQua() {
        log(Log.INFO, "getAPPQua");
        // Calls native code without the soLoaded check that most other methods make.
        return jfGetAPPQua(channel);
    }


    public String getGuid() {
        // Also used by anonymousConn as the anonymous uid.
        return jfGetGuid(channel);
    }

    @Override
    public TinyUidToken getUidToken() {
        return mTinyToken;
    }

    public void initReliablePush(String namespace, Bundle extraInfo) {
        if (!soLoaded) {
            return;
        }
        // Passes the namespace and extra bundle to the current channel.
        jfInitReliablePush(channel, namespace, extraInfo);
    }

    public boolean isConnected() {
        if (!soLoaded) {
            return false;
        }
        // Returns false without the library instead of calling native code.
        return jfIsConnected(channel);
    }

    public long logout(byte[] reqData, TinyReqListener reqListener) {
        log(Log.INFO, FANCY_TAG + String.format("logout"));
        // Logging out means switching to an anonymous connection. The result is that connection's
        // seqNo, or -111 without the library.
        return anonymousConn(reqData, reqListener);
    }

    @Override
    public void onBack() {
        log(Log.INFO, FANCY_TAG + "onBack");
        // Setting the static flag also lets onPing and tryWakeLock start taking wake locks.
        sBackground = true;
        jfSetIsBackground(sBackground);
    }

    @Override
    public void onFront() {
        log(Log.INFO, FANCY_TAG + "onFront");
        // Clearing the flag stops wake locks for pings and sends.
        sBackground = false;
        jfSetIsBackground(sBackground);
    }

    @Override
    public void onIPRaceReport(final Bundle bundle) {
        // The shared fields are added on the calling thread, before the bundle is posted.
        addReportField(bundle);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ITinyReport report : reportListeners) {
                    if (report == null) {
                        continue;
                    }
                    report.onIPRaceReport(bundle);
                }
            }
        });
    }

    @Override
    public void onIPTransformReport(final Bundle bundle) {
        // Same pattern as onIPRaceReport: shared fields first, then dispatch on the main thread.
        addReportField(bundle);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ITinyReport report : reportListeners) {
                    if (report == null) {
                        continue;
                    }
                    report.onIPTransformReport(bundle);
                }
            }
        });
    }

    @Override
    public void onLogReport(final Bundle bundle) {
        // Log reports are forwarded as given, without the shared fields.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ITinyReport report : reportListeners) {
                    if (report == null) {
                        continue;
                    }
                    report.onLogReport(bundle);
                }
            }
        });
    }

    @Override
    public void onNetworkChange(boolean enable) {
        // Stored before the soLoaded check so that reOpen sees the latest state even without the
        // library.
        mIsNetworkEnable = enable;
        if (!soLoaded) {
            return;
        }

        TinyIpInfo tinyIpInfo = new TinyIpInfo(mContext);
        log(Log.INFO, FANCY_TAG + "onNetworkChange:" + enable
                + ",ipType:" + tinyIpInfo.getIpType()
                + ",networkType:" + tinyIpInfo.getNetworkType());

        // Gives the native side the new state and current IP and network type before deciding
        // whether to reconnect.
        jfSetNetworkStatus(channel, enable, tinyIpInfo.getIpType(), tinyIpInfo.getNetworkType());
        // A live connection that is not mid-open is closed through jfCloseACC when the network
        // changes. isConnected is then queried again below.
        if (!isOpening && isConnected()) {
            jfCloseACC(channel);
        }

        // Starts a new retry cycle when the network is back and nothing is connected or opening.
        if (enable && !isOpening && !isConnected()) {
            reOpen();
        }
    }

    @Override
    @CalledByNative
    public void onPushReport(Bundle bundle) {
        final Bundle finalBundle = bundle;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ITinyReport report : reportListeners) {
                    if (report == null) {
                        continue;
                    }
                    // Adds the project field before each listener is called, so every listener
                    // sees it. With no listeners the bundle is left untouched.
                    finalBundle.putString("project", "sdk_student_android");
                    report.onPushReport(finalBundle);
                }
            }
        });
    }

    @Override
    @CalledByNative
    public void onReqFailReport(Bundle bundle) {
        // Forwards the native request-failure report to every report listener on the main thread.
        final Bundle finalBundle = bundle;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ITinyReport report : reportListeners) {
                    if (report == null) {
                        continue;
                    }
                    report.onReqFailReport(finalBundle);
                }
            }
        });
    }

    @Override
    @CalledByNative
    public void onReqStartReport(Bundle bundle) {
        // Forwards the native request-start report unchanged.
        final Bundle finalBundle = bundle;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ITinyReport report : reportListeners) {
                    if (report == null) {
                        continue;
                    }
                    report.onReqStartReport(finalBundle);
                }
            }
        });
    }

    @Override
    @CalledByNative
    public void onReqSucReport(Bundle bundle) {
        // Forwards the native request-success report unchanged.
        final Bundle finalBundle = bundle;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ITinyReport report : reportListeners) {
                    if (report == null) {
                        continue;
                    }
                    report.onReqSucReport(finalBundle);
                }
            }
        });
    }

    @Override
    @CalledByNative
    public void onTinyEventReport(Bundle bundle) {
        // Forwards native event reports unchanged.
        final Bundle finalBundle = bundle;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ITinyReport report : reportListeners) {
                    if (report == null) {
                        continue;
                    }
                    report.onTinyEventReport(finalBundle);
                }
            }
        });
    }

    /**
     * @param url         支持 ws://xxx, wss://xxx, host:port 以及二进制 rawhost[ipv4:port]
     * @param extraHeader 当前已知需要添加的 header为 Host
     * @param appId       业务生成
     * @param uid         业务登录的 uid
     * @param appVersion  业务 app version
     * @param cacheDir    tiny 存储日志的路径
     */
    public void open(Context context, String url, String extraHeader,
                     int appId, String uid, String appVersion,
                     String cacheDir, String customInfo) {
        // The order matters. mContext is needed by generateIPList, the handle from createChannel
        // is needed by the listener and device-info calls, and getURLAndHeader fills
        // openParam.host and dnsServer before jfOpen.
        if (!soLoaded) {
            return;
        }
        mContext = context;
        // The timer starts before any setup, so the cost logged by onOpen includes it.
        startOpenTime = System.currentTimeMillis();
        generateIPList();
        generateOpenParam(url, extraHeader, appId, uid, appVersion, cacheDir, customInfo);
        createChannel();
        initNetReceiver();
        jfSetEventListener(channel, this);
        jfSetTinyReportListener(channel, this);
        initLog(cacheDir);
        initDeviceInfo(context, cacheDir, customInfo);
        Uri uri = Uri.parse(url);
        if (uri == null) {
            onClose();
            return;
        }

        Pair<String, String> urlAndHeader = getURLAndHeader(uri);
        // The caller's arguments go to native code directly. Only the URL, header and DNS server
        // come from resolution.
        jfOpen(channel, urlAndHeader.first, urlAndHeader.second, appId, uid, appVersion, cacheDir, openParam.dnsServer);
        AppFrontBackHelper.register((Application) mContext, this);
        log(Log.INFO, FANCY_TAG + "init tiny , current tinyVersion:6.0.18.3-remove_phone_state"
                + " appId=" + appId
                + " uid=" + uid
                + " appVersion=" + appVersion
                + " tinyCacheDir=" + cacheDir
                + " customInfoJsonStr=" + customInfo);
        // Marks the attempt as in progress, so its failure triggers the IP retry cycle.
        isOpening = true;
    }

    /**
     * qq register
     */
    public long qqConn(String uuid, int loginType, byte[] ticket, byte[] reqData, TinyReqListener reqListener) {
        // Uses uid type 1 with the caller's login type; this is the only helper that passes a
        // non-zero login type.
        return unifiedConn(uuid, 1, loginType, ticket, reqData, reqListener);
    }

    @Override
    public void removeEventListener(TinyListener listener) {
        listeners.remove(listener);
    }

    public void removeTinyReportListener(ITinyReport report) {
        if (report == null) {
            return;
        }
        reportListeners.remove(report);
    }

    public void sendBinary(byte[] binaryData) {
        if (!soLoaded) {
            return;
        }
        // Takes a wake lock first when in the background; no seqNo is produced, so there is no
        // request listener.
        tryWakeLock();
        jfSendBinary(channel, binaryData);
    }

    public long sendMsg(String cmd, byte[] reqData) {
        // Sends with no extra info and no request listener, so the reply goes to the event
        // listeners.
        return sendMsg(cmd, "", reqData, null);
    }

    public void sendText(String text) {
        if (!soLoaded) {
            return;
        }
        // Sent as text on the current channel after the same wake-lock check.
        tryWakeLock();
        jfSendText(channel, text);
    }

    public void setAPPQua(String appid, String appversion, String osVersion, String channel, String imei, String guid) {
        log(Log.INFO, "setAPPQua");
        // The parameter named channel shadows the field, so this.channel supplies the native
        // handle.
        jfSetAPPQua(this.channel, appid, appversion, osVersion, channel, imei, guid);
    }

    public void setAppIdIpList(List<String> ipList) {
        this.appIdIpList = ipList;
        // Copies the list; passing null throws NullPointerException from the ArrayList
        // constructor.
        this.ipList = new ArrayList<>(this.appIdIpList);
        log(Log.INFO, String.format("TINY_DNS_IPLIST_USER, ip:%s", this.ipList));
    }

    public void setEnv(EnvType type) {
        if (!soLoaded) {
            return;
        }
        // Sends the lowercase form from EnvType.toString, for example "prod" for PROD.
        jfSetEnv(type.toString());
    }

    public void setForbidPull(boolean pull) {
        if (!soLoaded) {
            return;
        }
        // Passes the flag straight to native code.
        jfSetForbidPull(pull);
    }

    public void setForbidPush(boolean push) {
        if (!soLoaded) {
            return;
        }
        // Passes the flag straight to native code.
        jfSetForbidPush(push);
    }

    @Override
    public void setIpTransformer(ITinyIPTrans ipTransformer) {
        // Used only on first opens; retries take IPs from ipList.
        this.ipTransformer = ipTransformer;
    }

    public void setTimeout(long timeout) {
        if (!soLoaded) {
            return;
        }
        // Passes the timeout straight to native code.
        jfSetTimeout(timeout);
    }

    /**
     * the third party register
     */
    public long thirdPartyConn(String uuid, byte[] openId, byte[] reqData, TinyReqListener reqListener) {
        // Uid type 0 and login type 0, with openId used as the token.
        return unifiedConn(uuid, 0, 0, openId, reqData, reqListener);
    }

    public void unInitReliablePush() {
        if (!soLoaded) {
            return;
        }
        // Releases what initReliablePush set up.
        jfUnInitReliablePush();
    }

    /**
     * Unified registration
     */
    public long unifiedConn(final String uid, int uidType, int loginType, byte[] token, byte[] reqData, TinyReqListener reqListener) {
        // Same order as anonymousConn: the native token is updated, the message is sent, and then
        // the token is stored with reqData so authConn can resend it. There is no library check
        // here; without the library nothing reaches native code and the result is 0.
        updateUidToken(uid, uidType, loginType, token);
        long seqNo = sendUnifiedConn(reqData, reqListener);
        mTinyToken = new TinyUidToken(uid, uidType, loginType, token, reqData);
        return seqNo;
    }

    /**
     * token update; the QQ type must use the overload with a login type
     */
    public void updateUidToken(final String openID, int type, byte[] token) {
        // Type 1 needs an explicit login type, so it is rejected here rather than sent with login
        // type 0.
        if (type == 1) {
            throw new RuntimeException("Tiny updateUidToken QQ, should input UserQqTokenType");
        }
        updateUidToken(openID, type, 0, token);
    }

    /**
     * wechat login registration
     */
    public long wxConn(final String openID, byte[] token, byte[] reqData, TinyReqListener reqListener) {
        // Uid type 2 with login type 0.
        return unifiedConn(openID, 2, 0, token, reqData, reqListener);
    }

    public long sendMsg(String cmd, byte[] reqData, TinyReqListener reqListener) {
        // Sends with no extra info but with a request listener for the reply.
        return sendMsg(cmd, "", reqData, reqListener);
    }

    public long sendMsg(String cmd, String extraInfoJson, byte[] reqData) {
        // Sends the extra-info JSON with no request listener.
        return sendMsg(cmd, extraInfoJson, reqData, null);
    }

    public void updateUidToken(final String uid, final int validateType, final int loginType, byte[] token) {
        if (!soLoaded) {
            return;
        }
        // Native code gets the new token first. The stored token keeps the previous reqData, so a
        // token refresh does not lose the body that authConn resends.
        jfUpdateUidToken(channel, uid, validateType, loginType, token);
        byte[] reqData = mTinyToken == null ? null : mTinyToken.reqData;
        mTinyToken = new TinyUidToken(uid, validateType, loginType, token, reqData);
        // String.valueOf on a byte array logs its identity string, not its bytes.
        log(Log.INFO, FANCY_TAG + String.format("updateUidToken tokenType:%s token:%s uid:%s", validateType, String.valueOf(token), uid));
    }

    @Override
    public long sendMsg(String cmd, String extraInfoJson, byte[] reqData, TinyReqListener reqListener) {
        // Returns 0 without the library; addToReqMap would store that seqNo if a listener were
        // given, but this path returns first.
        if (!soLoaded) {
            log(Log.ERROR, FANCY_TAG + "so not Loaded");
            return 0;
        }
        tryWakeLock();
        // The seqNo comes from native code and keys the later onMessage or onError for this
        // request.
        long seqNo = jfSendMsg(channel, cmd, extraInfoJson, reqData);
        addToReqMap(seqNo, cmd, reqData, reqListener);
        log(Log.INFO, FANCY_TAG + "sendMsg cmd=" + cmd + " seqNo=" + seqNo);

        return seqNo;
    }


    // The methods taking a long receive the handle from jfCreateChannel, or 0 if none exists.
    private native void jfSendPushAckMsg(long channel, long seqno);

    private native void jfSetEventListener(long channel, Object listener);

    private native void jfInitReliablePush(long channel, String namespace, Bundle extraInfo);

    private native void jfUnInitReliablePush();

    private native void jfSetForbidPull(boolean b);

    private native void jfSetForbidPush(boolean b);

    private native void jfSetTinyReportListener(long channel, Object listener);

    private native void jfSetDeviceInfo(long channel, String imsi, String phoneModel,
                                        String osVersion, String customInfo, String cacheDir, int ipType, int networkType);

    private native void jfSetNetworkStatus(long channel, boolean isEnable, int ipType, int networkType);

    private native long jfCreateChannel(int timeout);

    private native void jfDestroyChannel(long channel);

    private native long jfSendMsg(long channel, String cmd, String extraInfoJson, byte[] body);

    private native void jfSetEnv(String env);

    private native void jfSetTimeout(long timeout);

    private native void jfSetIsBackground(boolean isBackground);

    private native boolean jfIsOpened(long channel);

    private native void jfReOpen(long channel, String wsUrl, String extraHeader,
                                 int appId, String uin, String appVersion,
                                 String tinyDir, String dnsServer);

    private native void jfOpen(long channel, final String wsUrl, final String extraHeader,
                               int appId, String uin, String appVersion,
                               String tinyDir, String dnsServer);

    private native void jfUpdateUidToken(long channel, String guid, int userType, int tokenType, final byte[] tokenValue);

    private native void jfClose(long channel);

    private native boolean jfIsConnected(long channel);

    private native String jfGetAPPQua(long channel);

    private native String jfGetGuid(long channel);

    private native String jfGetUserIp(long channel);

    private native void jfCloseACC(long channel);

    private native void jfSendText(long channel, String text);

    private native void jfSendBinary(long channel, byte[] binaryData);

    private native void jfSetAPPQua(long channel, String appid, String appversion, String osVersion, String channel1, String imei, String guid);

    // Every method is called on the main thread. onMessage and onError only arrive here for seqNos
    // that have no request listener.
    public interface TinyListener {
        void onOpen();

        void onClose();

        void onMessage(long seqno, String cmd, byte[] rspData);

        void onPush(TinyPushMessages pushMessages);

        void onKickOut(int reason, String msg);

        void onError(long seqno, String cmd, int type, int code, String msg, byte[] extraInfo);
    }

    // Receives every message sent through log once setTinyLogger is called, with TINY_LOG as the
    // tag.
    public interface TinyLogger {
        void v(String tag, String msg);

        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);
    }

    // A mutable store shared by open and the retries. ip, host and dnsServer are filled during
    // resolution; the rest comes from generateOpenParam.
    private static class OpenParam {
        String url;
        String extraHeaders;
        int appId;
        String ip;
        String host;
        String uid;
        String appVersion;
        String tinyCacheDir;
        String customInfo;
        String dnsServer;
    }

    // toString gives the lowercase form that setEnv sends, while addReportField uses name(), which
    // is uppercase.
    public enum EnvType {
        DEV {
            @Override
            public String toString() {
                return "dev";
            }
        },
        TEST {
            @Override
            public String toString() {
                return "test";
            }
        },
        PRE {
            @Override
            public String toString() {
                return "pre";
            }
        },
        PROD {
            @Override
            public String toString() {
                return "prod";
            }
        },
    }
}
