/*
 * Chooses which download and playback backend serves a request: the native P2P proxy, the native
 * non-P2P proxy, or a URL-only Java facade used when neither native library is present. The static
 * initializer records which native libraries loaded. Every selection method checks those flags
 * together with preference state that setServerConfig and setPreferP2P write. selectType stores
 * its choice in mCurrentSelectType, which getCurrentVersion and getMPreferP2P later read. The
 * mutable configuration is read and written by synchronized static methods that share the class
 * lock, and setServerConfig must run before selectType can match any per-video or per-cid P2P
 * entry.
 */
package com.tencent.httpproxy;

import android.content.Context;

import com.tencent.httpproxy.api.IGetvinfoCGI;
import com.tencent.httpproxy.api.IRecordSwitchHelper;
import com.tencent.nonp2pproxy.DownloadRecord;
import com.tencent.nonp2pproxy.GetvinfoCGI;
import com.tencent.nonp2pproxy.RecordSwitchHelper;
import com.tencent.p2pproxy.DownloadFacade;
import com.tencent.p2pproxy.RecordSwitchHelperWrapper;
import com.tencent.qqlive.mediaplayer.config.UpdateLibHelper;
import com.tencent.qqlive.mediaplayer.utils.Utils;
import com.tencent.qqlive.mediaplayer.vodcgi.DownloadFacadeOnlyGetUrl;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pi.Log;

public class FacadeFactory {

    private static final String TAG = "FacadeFactory.java";

    /**
     * The type codes resolve to P2P 1, NONP2P and DEFAULT both 2, JAVA_DW_LIB 3 (ALL minus 2),
     * DRM_PROXY 4 and ALL 5. Because DEFAULT equals NONP2P, passing DEFAULT takes the non-P2P
     * branch of every switch.
     */
    public static final int ALL = 5;
    public static final int DEFAULT = 2;
    public static final int DRM_PROXY = 4;
    /**
     * Created lazily by getAutoFacade and then shared, including by every PlayManager instance.
     */
    private static IDownloadFacade mAutoFacade = null;
    private static int mCurrentBatteryLevel;
    private static int mCurrentSelectType = DEFAULT;
    public static final int NONP2P = 2;
    /**
     * Holds 0 or 1. setServerConfig and setPreferP2P write it, and a nonzero value makes
     * selectType choose P2P whenever the P2P library loaded.
     */
    private static int mPreferP2P = 0;
    /**
     * Set to 1 only when setServerConfig decides offline playback should use P2P.
     * selectOfflineType reads it.
     */
    private static int mOfflineUseP2P = 0;
    /**
     * forceNoneP2P and useNewP2P are read only inside setServerConfig, to decide mOfflineUseP2P
     * and what is written back to the stored download config.
     */
    private static int forceNoneP2P = 0;
    private static int useNewP2P = 0;
    private static int ckeyVer = 0;
    public static final int P2P = 1;
    /**
     * Rebuilt from the server config's p2p_videos and p2p_cids arrays. selectType reads them under
     * the same class lock.
     */
    private static ArrayList<String> mP2PVideos = new ArrayList<String>();
    private static ArrayList<String> mP2PCids = new ArrayList<String>();
    /**
     * Written only by the static initializer. Every selection method checks these before touching
     * a native-backed facade.
     */
    private static boolean mbP2PProxyExist = false;
    private static boolean mbNonP2PProxyExist = false;
    public static final int JAVA_DW_LIB = ALL - 2;

    static {
        try {
            // Any Throwable, including a link error, leaves the flag false, so selection falls
            // back to the other library or the URL-only facade.
            mbP2PProxyExist = UpdateLibHelper.LoadLibrary("p2p", "libp2pproxy.so");
        } catch (Throwable e) {
            mbP2PProxyExist = false;
        }

        String version = "V2.7.111.0213";
        // Parses the digits after the last dot as an integer. The non-P2P library is loaded only
        // when that number is below 211.
        int iVersionNo = Integer.parseInt(version.substring(version.lastIndexOf(".") + 1, version.length()));
        if (iVersionNo < 211) {
            try {
                mbNonP2PProxyExist = UpdateLibHelper.LoadLibrary("nonp2p", "libnonp2pproxy.so");
            } catch (Throwable e) {
                mbNonP2PProxyExist = false;
            }
        }
    }

    /**
     * The switch falls through on purpose. NONP2P without its library drops into the P2P case and
     * returns the P2P wrapper if that library loaded. All other type values, or no library at all,
     * return null.
     */
    public static IRecordSwitchHelper createRecordSwitchHelper(int nSelectType) {
        IRecordSwitchHelper helper = null;
        switch (nSelectType) {
            case NONP2P:
                if (mbNonP2PProxyExist) {
                    helper = new RecordSwitchHelper();
                    break;
                }
            case P2P:
                if (mbP2PProxyExist) {
                    helper = new RecordSwitchHelperWrapper();
                    break;
                }
            case ALL:
            case DRM_PROXY:
            case JAVA_DW_LIB:
            default:
                break;
        }
        return helper;
    }

    /**
     * Lazy single instance, created under the class lock so that concurrent first calls share one
     * object.
     */
    public static synchronized IDownloadFacade getAutoFacade() {
        if (mAutoFacade == null)
            mAutoFacade = new AutoFacade();
        return mAutoFacade;
    }

    public static int getCkeyVer() {
        return ckeyVer;
    }

    public static int getCurrentBatteryLevel() {
        return mCurrentBatteryLevel;
    }

    public static synchronized String getCurrentP2PProxyVersion() {
        // Returns an empty string when the P2P library did not load, because getFacade(P2P) is
        // then null.
        return getFacade(P2P) != null ? getFacade(P2P).getVersion() : "";
    }

    public static synchronized int getCurrentSelectType() {
        return mCurrentSelectType;
    }

    public static synchronized String getCurrentVersion() {
        // For JAVA_DW_LIB, DRM_PROXY or ALL, the version comes from the URL-only facade. A NONP2P
        // selection without its library yields an empty string.
        return getFacade(mCurrentSelectType) != null ? getFacade(mCurrentSelectType).getVersion() : "";
    }

    /**
     * 获取下载、播放功能类
     *
     * @param nSelectType
     * @return
     */
    public static synchronized IDownloadFacade getFacade(int nSelectType) {
        IDownloadFacade facade = null;
        // Unlike the other switches there is no fallthrough here. NONP2P or P2P with its library
        // missing returns null, and any other value, including JAVA_DW_LIB, gets
        // DownloadFacadeOnlyGetUrl.
        switch (nSelectType) {
            case NONP2P:
                if (mbNonP2PProxyExist)
                    facade = com.tencent.nonp2pproxy.DownloadFacade.instance();
                break;
            case P2P:
                if (mbP2PProxyExist)
                    facade = DownloadFacade.instance();
                break;
            case ALL:
            case DRM_PROXY:
            default:
                facade = DownloadFacadeOnlyGetUrl.instance();
        }
        return facade;
    }

    public static synchronized boolean getMPreferP2P() {
        // Reflects the last selection stored in mCurrentSelectType, not the mPreferP2P preference
        // flag.
        return mCurrentSelectType == P2P;
    }

    /**
     * 获取GetvinfoCGI功能类
     *
     * @param nSelectType
     * @return
     */
    public static IGetvinfoCGI getvinfo(int nSelectType) {
        // Uses the same fallthrough as createRecordSwitchHelper: NONP2P without its library yields
        // the P2P variant when available, otherwise null.
        IGetvinfoCGI getvinfo = null;
        switch (nSelectType) {
            case NONP2P:
                if (mbNonP2PProxyExist) {
                    getvinfo = new GetvinfoCGI();
                    break;
                }
            case P2P:
                if (mbP2PProxyExist) {
                    getvinfo = new com.tencent.p2pproxy.GetvinfoCGI();
                    break;
                }
            case ALL:
            case DRM_PROXY:
            case JAVA_DW_LIB:
            default:
                break;
        }
        return getvinfo;
    }

    public static boolean isNonP2PExist() {
        return mbNonP2PProxyExist;
    }

    public static boolean isP2PExist() {
        return mbP2PProxyExist;
    }

    /**
     * 获取下载记录的ID
     *
     * @param nSelectType
     * @param vinfo
     * @param vtype
     * @return
     */
    public static String makeDownloadRecordId(int nSelectType, String vinfo, String vtype) {
        // A NONP2P request without its library falls through to the P2P id format. With no
        // matching library the result is null.
        String id = null;
        switch (nSelectType) {
            case NONP2P:
                if (mbNonP2PProxyExist) {
                    id = DownloadRecord.makeId(vinfo, vtype);
                    break;
                }
            case P2P:
                if (mbP2PProxyExist) {
                    id = com.tencent.p2pproxy.DownloadRecord.makeId(vinfo, vtype);
                    break;
                }
            case ALL:
            case DRM_PROXY:
            case JAVA_DW_LIB:
            default:
                break;
        }
        return id;
    }

    /**
     * Priority order: P2P when config asked for offline P2P and it loaded, then non-P2P, then P2P,
     * then the URL-only facade. It leaves mCurrentSelectType untouched.
     */
    public static synchronized IDownloadFacade selectOfflineType() {
        Object o = null;
        if (mOfflineUseP2P == 1 && mbP2PProxyExist)
            o = getFacade(P2P);
        else if (mbNonP2PProxyExist)
            o = getFacade(NONP2P);
        else if (mbP2PProxyExist)
            o = getFacade(P2P);
        else
            o = getFacade(JAVA_DW_LIB);
        return ((IDownloadFacade) (o));
    }

    /**
     * 选择是P2P还是Non-P2P
     *
     * @param cid
     * @param vid
     * @param playUrl
     * @return
     */
    public static synchronized IDownloadFacade selectType(String cid, String vid, String playUrl) {
        // The branches are checked in order. A non-empty playUrl picks P2P when loaded. An empty
        // or null vid picks non-P2P when loaded. Otherwise the preference flag, the cid list and
        // the vid list are consulted. For example, playUrl "" with vid "v1" listed in mP2PVideos
        // ends at the vid loop and selects P2P.
        IDownloadFacade facade = null;
        if (playUrl != null && playUrl.length() != 0 && mbP2PProxyExist) {
            mCurrentSelectType = P2P;
            facade = getFacade(P2P);
        } else if ((vid == null || vid.length() == 0) && mbNonP2PProxyExist) {
            mCurrentSelectType = NONP2P;
            facade = getFacade(NONP2P);
        } else {
            if (mPreferP2P != 0 && mbP2PProxyExist) {
                mCurrentSelectType = P2P;
                facade = getFacade(P2P);
            } else {
                // A null cid never matches because equals(null) is false. The lists are empty
                // until setServerConfig has parsed a config.
                Iterator<String> cIDIterator = mP2PCids.iterator();
                boolean isFound = false;
                while (cIDIterator.hasNext()) {
                    String tempCid = cIDIterator.next();
                    if (tempCid.equals(cid) && mbP2PProxyExist) {
                        mCurrentSelectType = P2P;
                        isFound = true;
                        facade = getFacade(P2P);
                        break;
                    }
                }
                if (!isFound) {
                    Iterator<String> videoIdIterator = mP2PVideos.iterator();
                    while (videoIdIterator.hasNext()) {
                        String videoId = videoIdIterator.next();
                        if (videoId.equals(vid) && mbP2PProxyExist) {
                            mCurrentSelectType = P2P;
                            isFound = true;
                            facade = getFacade(P2P);
                            break;
                        }
                    }
                    // With no list match, the fallback order is non-P2P, then P2P, then the
                    // URL-only JAVA_DW_LIB facade, so a facade is always chosen here.
                    if (!isFound) {
                        if (mbNonP2PProxyExist) {
                            mCurrentSelectType = NONP2P;
                            facade = getFacade(NONP2P);
                        } else if (mbP2PProxyExist) {
                            mCurrentSelectType = P2P;
                            facade = getFacade(P2P);
                        } else {
                            mCurrentSelectType = JAVA_DW_LIB;
                            facade = getFacade(JAVA_DW_LIB);
                        }
                    }
                }
            }
        }
        return facade;
    }

    /**
     * Unsynchronized. The value is only stored here for getCurrentBatteryLevel.
     */
    public static void setCurrentBatteryLevel(int currentBatteryLevel) {
        mCurrentBatteryLevel = currentBatteryLevel;
    }

    public static synchronized void setCurrentSelectType(int newCurrentSelectType) {
        mCurrentSelectType = newCurrentSelectType;
    }

    /**
     * 设置是否使用P2P (播放器设置）
     *
     * @param isPreferP2P
     */
    public static synchronized void setPreferP2P(boolean isPreferP2P) {
        // Pushes one event code for on and another for off to the shared auto facade.
        // getAutoFacade synchronizes on the same class lock, which this thread already holds.
        if (isPreferP2P) {
            mPreferP2P = 1;
            getAutoFacade().pushEvent(17);
        } else {
            mPreferP2P = 0;
            getAutoFacade().pushEvent(18);
        }
    }

    /**
     * 设置服务器的下发配置
     *
     * @param serverconf
     * @param localconf
     * @param context
     */
    public static synchronized void setServerConfig(String serverconf, String localconf, Context context) {
        if (localconf == null) {
            Log.print(TAG, 54, 30, "QQLiveDownloader getInstance------m下发配置");
        } else {
            Log.print(TAG, 57, 30, "QQLiveDownloader getInstance------本体存储");
        }
        Log.print(TAG, 61, 30, "QQLiveDownloader getInstance------serverConfig" + serverconf);
        // A null serverconf changes nothing and only logs. Otherwise both preference flags are
        // reset to 0 before parsing.
        if (serverconf != null) {
            mPreferP2P = 0;
            mOfflineUseP2P = 0;
            // Both lists are cleared here and rebuilt from this config below.
            mP2PVideos.clear();
            mP2PCids.clear();
            try {
                JSONObject serverconfJsonObject = null;
                // A malformed serverconf or localconf throws here, before any new value is read.
                // The catch then leaves both flags at 0 and both lists empty.
                JSONObject sobj = (new JSONObject(serverconf)).optJSONObject("httpproxy_config");
                JSONObject jsonObject = null;
                if (localconf != null)
                    jsonObject = new JSONObject(localconf);
                // Without an httpproxy_config object, ckeyVer, forceNoneP2P and useNewP2P keep
                // their previous values.
                if (sobj != null) {
                    ckeyVer = sobj.optInt("ckey_version");
                    mPreferP2P = sobj.optInt("prefer_p2p");
                    mOfflineUseP2P = sobj.optInt("offline_use_p2p");
                    // When a local config is supplied, its force and use flags take precedence
                    // over the server's.
                    if (localconf != null) {
                        forceNoneP2P = jsonObject.optInt("force_none_p2p");
                        useNewP2P = jsonObject.optInt("use_new_p2p");
                        Log.print(TAG, 102, 30, (new StringBuilder("无法服务器下发配置，获取本地配置：")).append("forceNoneP2P=").append(forceNoneP2P).append(",").append("useNewP2P=").append(useNewP2P)
                                .toString());
                    } else {
                        forceNoneP2P = sobj.optInt("force_none_p2p");
                        useNewP2P = sobj.optInt("use_new_p2p");
                        Log.print(TAG, 107, 30, (new StringBuilder("获取服务器下发配置：")).append("forceNoneP2P=").append(forceNoneP2P).append(",").append("useNewP2P=").append(useNewP2P)
                                .toString());
                    }
                    // When a context is given, the decision below overwrites the offline_use_p2p
                    // value just read from the server.
                    if (context != null) {
                        String xml = Utils.getDownloadConfig(context);
                        serverconfJsonObject = new JSONObject(xml);
                        int forceNoneP2PXML = serverconfJsonObject.optInt("force_none_p2p");
                        int useNewP2PXML = serverconfJsonObject.optInt("use_new_p2p");
                        Log.print(TAG, 116, 30, (new StringBuilder("获取本地配置进行比较：")).append("force=").append(forceNoneP2PXML).append(",").append("useNew=").append(useNewP2PXML)
                                .toString());
                        // A stored force flag of 1 always disables offline P2P. With a stored use
                        // flag of 1 and force 0, the result is 1 whatever useNewP2P is. For
                        // example, stored use 0, force 0, useNewP2P 1 gives 1 and records
                        // use_new_p2p as 1.
                        if (forceNoneP2PXML == 1)
                            mOfflineUseP2P = 0;
                        else if (useNewP2PXML == 1 && forceNoneP2P == 0 && useNewP2P == 0)
                            mOfflineUseP2P = 1;
                        else if (useNewP2PXML == 1 && forceNoneP2P == 0 && useNewP2P == 1)
                            mOfflineUseP2P = 1;
                        else if (useNewP2PXML == 1 && forceNoneP2P == 1) {
                            mOfflineUseP2P = 0;
                            // A force flag from the server or local config is copied into the
                            // stored config, so later calls see it in the first check.
                            serverconfJsonObject.remove("force_none_p2p");
                            serverconfJsonObject.put("force_none_p2p", 1);
                        } else if (useNewP2PXML == 0 && forceNoneP2P == 1) {
                            mOfflineUseP2P = 0;
                            serverconfJsonObject.remove("force_none_p2p");
                            serverconfJsonObject.put("force_none_p2p", 1);
                        } else if (useNewP2PXML == 0 && forceNoneP2P == 0 && useNewP2P == 1) {
                            mOfflineUseP2P = 1;
                            serverconfJsonObject.remove("use_new_p2p");
                            serverconfJsonObject.put("use_new_p2p", 1);
                        } else {
                            mOfflineUseP2P = 0;
                        }
                        Log.print(TAG, 151, 30, "变更后的配置信息：" + serverconfJsonObject.toString());
                        // The merged config is written back on every call with a context, even
                        // when no key changed.
                        Utils.setDownloadConfig(context, serverconfJsonObject.toString());
                    }
                    // Entries are appended as strings in array order with no deduplication. An
                    // exception in the context branch skips this rebuild and leaves both lists
                    // empty.
                    JSONArray sobjArrayVideos = sobj.optJSONArray("p2p_videos");
                    if (sobjArrayVideos != null) {
                        int i = 0;
                        do {
                            if (i >= sobjArrayVideos.length())
                                break;
                            String videos = sobjArrayVideos.optString(i);
                            mP2PVideos.add(videos);
                            i++;
                        } while (true);
                    }
                    JSONArray sobjArrayCids = sobj.optJSONArray("p2p_cids");
                    if (sobjArrayCids != null) {
                        int i = 0;
                        do {
                            if (i >= sobjArrayCids.length())
                                break;
                            String cids = sobjArrayCids.optString(i);
                            mP2PCids.add(cids);
                            i++;
                        } while (true);
                    }
                }
            } catch (JSONException e) {
                // The exception is only logged. Fields assigned before the throw keep their new
                // values.
                Log.printTag(null, 0, 10, TAG, e.getMessage());
            }
        }
    }
}
