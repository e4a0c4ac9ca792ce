/*
 * Resolves a live program id into a playable URL in two stages. getLiveInfo records its arguments
 * in instance fields and starts a background thread, which calls getTvStationInfo. That method
 * builds the query with makeTvInfoUrl, downloads it with fetchTextFromUrl (retries plus a
 * file-cache fallback) and reads the return code with parserTvStationInfo. A zero code leads to
 * getLiveUrl and onGetLiveInfoSucceed; any other outcome reaches onGetLiveInfoFailed. Listener
 * callbacks run on that background thread. Market id, server host and extra query text are static,
 * so every instance shares them.
 */
package com.tencent.qqlive.mediaplayer.live;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.utils.Utils;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveGetInfo_V1 implements IGetLiveInfo{

    private static final String TAG = "LiveGetInfo";

    public static final String LIVE_DNS = "http://zb.v.qq.com:1863/?";


    public static final String DEFAULT_LIVE_DNS = "http://zb.v.qq.com:1863/?";

    public static final int GET_TVSTATION_INFO = 211;
    public static final long CACHE_EXPIRE_TIME_NONE = 0;

    public static final String CGI_TV_INFO = "http://zb.s.qq.com/getproginfo.fcgi?requestplay=1";
    public static final String MARKET_ID_KEY = "&market_id=";
    public static final String DEFAULT_P2P_SERVER = "zb.s.qq.com";
    /**
     * Host for the program-info query; when it is empty, getTvInfoPrefix falls back to
     * CGI_TV_INFO.
     */
    private static String mP2pServer = DEFAULT_P2P_SERVER;

    private static int mMarketId = 0;

    public static final int TIME_OUT_20S = 20000;
    public static final int READ_TIME_OUT = TIME_OUT_20S;

    /**
     * Extra query text that makeTvInfoUrl appends, adding a leading '&' when it is missing.
     */
    private static String mTvCgiExtraParams;

    /**
     * Set by getLiveInfo and read later by the worker thread; makeTvInfoUrl and fetchTextFromUrl
     * read mUserInfo, so it must be set before they run.
     */
    Context mContext;
    TVK_UserInfo mUserInfo;
    String mProgID;
    boolean mIsHls;
    boolean mIsOnlyAudio;
    String mUpc;
    OnGetLiveInfoListener mOnGetLiveInfoListener;

    /**
     * The HLS branch reports the OS as ios and the other branch as android. A null or empty upc
     * becomes an empty string, so the unicom parameter never carries the text "null".
     */
    public static String getLiveUrl(String ProgId, String uin, boolean mIsHls, boolean isOnlyAudio, String upc, Context context) {
        if (TextUtils.isEmpty(upc)) {
            upc = "";
        }
        String url = "";
        if (mIsHls) {
            url = LIVE_DNS + "progid=" + ProgId + "&ostype=ios&ver=" +
                    VcSystemInfo.getAppVersionName(context) +
                    "&apptype=android_phone_app&qq=" + uin + "&unicom=" + upc;
        } else {
            url = "http://zb.v.qq.com:1863/?progid=" + ProgId + "&ostype=android&ver=" +
                    VcSystemInfo.getAppVersionName(context) + "&apptype=android_phone_app&qq=" + uin + "&unicom=" + upc;
        }
        return url;

    }

    @Override
    public int getLiveInfo(final TVK_UserInfo userinfo, final String progId, String defnitionInfo, final boolean isHls, final boolean isOnlyAudio, final String uuc, final Context context) {
        // Returns 0 at once and delivers the result later through the listener. The thread reads
        // these fields when it runs, not the method arguments.
        this.mUserInfo = userinfo;
        this.mProgID = progId;
        this.mIsHls = isHls;
        this.mIsOnlyAudio = isOnlyAudio;
        this.mUpc = uuc;
        this.mContext = context;

        new Thread() {
            @Override
            public void run() {
                try {
                    // Any exception from the fetch or the parse, including network and JSON
                    // errors, ends in the catch below with error module 10000.
                    TvRetCode retCode = getTvStationInfo(mProgID, mContext);
                    if (retCode != null) {
                        LiveProgInfo progInfo = new LiveProgInfo();

                        progInfo.setProgId(mProgID);

                        if (retCode.getRetCode() == 0) {
                            if (mOnGetLiveInfoListener != null) {
                                progInfo.setRetCode(0);
                                progInfo.setDefList(null);
                                // The play URL is built from the progid the server echoed back,
                                // not from mProgID.
                                progInfo.setPlayUrl(getLiveUrl(retCode.getProgId(), mUserInfo.getUin(), mIsHls, mIsOnlyAudio, mUpc, mContext));
                                mOnGetLiveInfoListener.onGetLiveInfoSucceed(progInfo);
                            }
                        } else {
                            if (mOnGetLiveInfoListener != null) {
                                // Module 10001 marks a refusal reported by the server. The text
                                // comes from TvRetCode.getRetInfo: code 6 gives the entry that
                                // LIVE_CGI_NO_SIGNAL names, and codes outside the table give "".
                                progInfo.setErrModule(10001);
                                progInfo.setRetCode(retCode.getRetCode());
                                progInfo.setErrInfo(TvRetCode.getRetInfo(retCode.getRetCode()));
                                mOnGetLiveInfoListener.onGetLiveInfoFailed(progInfo);
                            }
                        }
                    } else {
                        if (mOnGetLiveInfoListener != null) {
                            LiveProgInfo progInfo = new LiveProgInfo();
                            progInfo.setProgId(mProgID);
                            progInfo.setErrModule(10000);
                            mOnGetLiveInfoListener.onGetLiveInfoFailed(progInfo);
                        }

                    }
                } catch (Exception e) {
                    if (mOnGetLiveInfoListener != null) {
                        LiveProgInfo info = new LiveProgInfo();
                        info.setProgId(mProgID);
                        info.setErrModule(10000);
                        info.setErrInfo("net work error");
                        mOnGetLiveInfoListener.onGetLiveInfoFailed(info);
                    }
                }

            }

        }.start();



        return 0;
    }

    /**
     * Depends on mUserInfo being set, because makeTvInfoUrl reads the uin and openid from it.
     */
    public TvRetCode getTvStationInfo(String progId, Context context) throws IOException, JSONException {

        return parserTvStationInfo(fetchTextFromUrl(GET_TVSTATION_INFO,
                makeTvInfoUrl(progId, mUserInfo.getUin(), VcSystemInfo.getAppVersionName(context)),
                CACHE_EXPIRE_TIME_NONE, context));

    }
    /**
     * Values are joined without URL encoding. With extra params "a=1" the URL ends
     * "...&openid=X&a=1"; with "&a=1" the text is appended unchanged.
     */
    public String makeTvInfoUrl(String cnlId, String uin, String playerVersion) {
        String url = getTvInfoPrefix() + "&cnlid=" + cnlId + "&qq=" + uin;
        url += "&playerver=" + playerVersion;
        url += "&ostype=android";
        url += MARKET_ID_KEY + getMarketId();
        url += "&guid=" + TencentVideo.getStaGuid();
        url += "&openid=" + mUserInfo.getWx_openID();
        if (null != mTvCgiExtraParams && !mTvCgiExtraParams.equals("")) {
            if (mTvCgiExtraParams.charAt(0) == '&') {
                url+= mTvCgiExtraParams;
            } else {
                url += "&" + mTvCgiExtraParams;
            }
        }

        return url;
    }

    public static int getMarketId() {
        return mMarketId;
    }

    public static void setMarketId(int marketId) {
        mMarketId = marketId;
    }

    /**
     * Once connected, reads the whole body whatever the HTTP status and decodes it as UTF-8. A
     * timeout falls back to the cached copy for the same URL; other IOExceptions propagate to the
     * caller.
     */
    public String fetchTextFromUrl(int moduleId, String url,
                                          long cacheExpireTimeMs, Context context) throws IOException {

        String json = "";
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Connect timeout for the first attempt. It doubles after each failed attempt, so the
        // three tries use 1500, 3000 and 6000 ms, each with a 20 s read timeout.
        int timeOut = 1500;
        HttpURLConnection httpURLConnection = null;

        try {
            // up to three connection attempts, doubling the connect timeout after each IOException
            for (int i = 0; i < 3; i++) {
                try {
                    URL address = new URL(url);
                    httpURLConnection = (HttpURLConnection) address.openConnection();
                    httpURLConnection.setConnectTimeout(timeOut);
                    httpURLConnection.setReadTimeout(READ_TIME_OUT);
                    httpURLConnection.setRequestProperty("Cookie", mUserInfo.getLoginCookie());
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.connect();
                    break;
                } catch (IOException e) {
                    timeOut = timeOut * 2;
                    // After the third failure (i == 2) the last IOException is rethrown. It is
                    // raised inside the outer try, so it still reaches the timeout fallback below.
                    if (i >= 2) {
                        byteArrayOutputStream.close();
                        throw e;
                    }
                } catch (java.lang.AssertionError e) {
                    Utils.e(TAG, e);
                }
            }

            // Status codes of 400 and above are only logged; the body is still read.
            int respCode = httpURLConnection.getResponseCode();
            if (respCode >= 400) {
                Log.d(TAG, "[fetchTextFromUrl] 请求返回http错误码=" + respCode + " moduleId" + moduleId);
            }
            byte[] buffer = new byte[2048];
            int len = 0;
            inputStream = httpURLConnection.getInputStream();
            while (true) {
                len = inputStream.read(buffer);
                if (len == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, len);
            }
            byteArrayOutputStream.flush();
            String content = new String(byteArrayOutputStream.toByteArray(), "utf-8");
            json = content;
            // Only bodies that parse as JSON, with or without the QZOutputJson= prefix, are
            // cached, so a non-JSON error page never replaces a good cached copy.
            if (isValidJsonData(content)) {
                DataCache.put(context, url, content);
            }

            return json;
        } catch (IOException e) {
            // on a timeout, fall back to the cached response for this url
            if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
                // The cache is keyed by the full URL, including guid and any extra params, so it
                // only matches an identical request. The cached text is used only if it is longer
                // than CACHE_MIN_SIZE characters; otherwise the timeout is rethrown.
                String sJson = DataCache.get(context, url);
                if (DataCache.isValidString(sJson)) {
                    return sJson;
                } else {
                    throw e;
                }
            } else {
                throw e;
            }
        } finally {
            // Runs on the success, fallback and error paths alike, so the stream, buffer and
            // connection are always released. Errors while closing are ignored.
            try {
                byteArrayOutputStream.close();
            } catch (Exception e) {

            }

            try {
                if (inputStream != null) {
                    inputStream.close();
                }

            } catch (Exception e) {

            }

            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * When the text starts with "QZOutputJson=", every occurrence of it is removed first. The
     * check then reports whether the rest builds a JSONObject; any exception, including one from
     * null content, yields false.
     */
    private static boolean isValidJsonData(String content) {

        boolean result = true;
        try {
            if (content.startsWith("QZOutputJson=")) {
                content = content.replace("QZOutputJson=", "");
            }
            JSONObject jsonObject = new JSONObject(content);
        } catch (Exception e) {
            result = false;
        }

        return result;
    }
    private static String getTvInfoPrefix() {
        String prefix = "";
        if (TextUtils.isEmpty(mP2pServer)) {

            prefix = CGI_TV_INFO;
        } else {
            prefix = "http://" + mP2pServer + "/getproginfo.fcgi?requestplay=1";
        }

        return prefix;
    }

    /**
     * progid and iretcode are required, so a missing key throws JSONException; errinfo is optional
     * and stays null when absent.
     */
    public static TvRetCode parserTvStationInfo(String json) throws JSONException {

        TvRetCode retCode = new TvRetCode();
        JSONObject jsonTv = new JSONObject(json);

        retCode.setProgId(jsonTv.getString("progid"));
        retCode.setRetCode(jsonTv.getInt("iretcode"));

        if (jsonTv.has("errinfo")) {
            retCode.setErrInfo(jsonTv.getString("errinfo"));
        }

        return retCode;
    }

    @Override
    public void setOnGetLiveInfoListener(OnGetLiveInfoListener liveLis) {
        this.mOnGetLiveInfoListener = liveLis;
    }
}
