/*
 * Builds the credentials the video player needs and fetches play information with them. A
 * signature comes either from the deprecated get_token HTTP request or from a RecVideoRequest
 * lookup. getARMPlayerAuth packs a signature and the app id into an ARMPlayerAuthBuilder, and
 * startPlay hands that builder to QCloudApi to get a play URL and transcode list. The HTTP cookie
 * and the Base64 token are both assembled from the AccountMgr login state and change shape with
 * the SDK product type and the login kind. The app id comes from a static override shared by
 * setQCloudAppId and getQCloudAppId.
 */
package com.tencent.edu.eduvodsdk.player.arm;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.edu.eduvodsdk.EduVodSDKMgr;
import com.tencent.edu.eduvodsdk.Internal.RecVideoInfo;
import com.tencent.edu.eduvodsdk.Internal.RecVideoRequest;
import com.tencent.edu.eduvodsdk.config.EduVodConfig;
import com.tencent.edu.eduvodsdk.player.AccountMgr;
import com.tencent.edu.eduvodsdk.qcloud.download.ARMPlayerAuthBuilder;
import com.tencent.edu.eduvodsdk.qcloud.qcloud.QCloudApi;
import com.tencent.edu.eduvodsdk.qcloud.qcloud.QCloudApiListener;
import com.tencent.edu.eduvodsdk.qcloud.qcloud.QCloudResult;
import com.tencent.edu.eduvodsdk.qcloud.qcloud.TranscodeItem;
import com.tencent.edu.utils.EduLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class QCloudVodAuthInfo {
    private static final String LOG_TAG = "QCloudVodAuthInfo";

    public static final int ALT_APP_ID_B = 1253897092;
    public static final int ALT_APP_ID_C = 1253959300;
    public static final int FD_APP_ID = 1256304549;
    public static final int ALT_APP_ID_E = 1251502357;
    public static final int KT_APP_ID = 1258712167;// KT独立开户appId

    public static final int ERR_NO_MASTER_PLAYLIST = -2301;
    public static final int ERR_NET_FAILURE = -2401;
    public static final int ERR_EMPTY_RESPONSE = -2402;
    public static final int ERR_NO_VIDEO_INFO = -2502;
    public static final int ERR_REC_RESULT = -2501;

    /**
     * Static, so one value is shared by every caller in the process; only setQCloudAppId writes
     * it.
     */
    private static int qCloudAppIdOverride = 0;

    /**
     * Holds the four fields read from the get_token result. In getARMPlayerAuth, t becomes the
     * builder's timeout, and sign, us and exper keep their names.
     */
    public static class QCloudSafeSign {
        public String sign;
        public String us;
        public int exper;
        public String t;

        public QCloudSafeSign(String sign, String us, int exper, String t) {
            this.sign = sign;
            this.us = us;
            this.exper = exper;
            this.t = t;
        }

        @Override
        public String toString() {
            String tostr = "QCloudSafeSign{" +
                    "sign='" + sign + '\'' +
                    ", us='" + us + '\'' +
                    ", exper='" + exper + '\'' +
                    ", t='" + t + '\'' +
                    '}';
            return tostr;
        }
    }

    /**
     * Both methods run on an OkHttp background thread, not on the thread that called
     * getQCloudSafeSign.
     */
    public interface IOnGetQCloudSafeSign {
        void onGetQCloudSafeUrl(QCloudSafeSign safeSign);

        void onGetFailure(int error, String message);
    }

    /**
     * Success is reported only when the returned RecVideoInfo lists at least one video.
     */
    public interface IOnGetQCloudSafeSignByDescribeVideo {
        void onGetQCloudSafeUrl(RecVideoInfo qCloudSafeSign);

        void onGetFailure(int error, String message);
    }


    /**
     * Sends the term id, file ids, Base64 token and three numeric options as a GET query, with the
     * cookie from getAuthHttpCookie attached. The call returns at once and the JSON reply is
     * parsed asynchronously into a QCloudSafeSign or a failure code.
     */
    @Deprecated
    public static void getQCloudSafeSign(final int termId, String fileIds, int period, int format,
                                         int IsPlayerSDk, final IOnGetQCloudSafeSign callback) {
        // Other query values are inserted as-is. The token is Base64, so it can contain '+' or
        // '/', and is percent-encoded.
        final String url = String.format("https://ke.example/cgi-bin/qcloud/get_token?term_id=%s&fileId=%s&token=%s&platform=%s&version=%s&operate_type=%s", termId + "", fileIds, Uri.encode(getEncodeAuthTokenInfo(termId)), format + "", period + "", IsPlayerSDk + "");
        OkHttpClient client = OkHttpClientHolder.getInstance();
        final Request.Builder builder = new Request.Builder().url(url);
        builder.header("Cookie", getAuthHttpCookie(termId));
        // With the proxy enabled, the configured extra header is written as "key:value", for
        // example "X-A:b" becomes header X-A with value b. A string with no ':' or more than one
        // splits into a count other than two and adds nothing.
        if (EduVodConfig.isEnableProxy()) {
            String extraHeader = EduVodConfig.getProxyExtraHeader();
            if (extraHeader != null) {
                String[] strings = extraHeader.split(":");
                if (strings.length == 2) {
                    String key = strings[0];
                    String value = strings[1];
                    builder.header(key, value);
                    EduLog.d(LOG_TAG, "extraHeader, " +
                            "key:%s, value:%s", key, value);
                }
            }
        }
        final Request request = builder.build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                EduLog.e(LOG_TAG, "getSafeUrl Fail, term_id:" + termId, e);
                callback.onGetFailure(ERR_NET_FAILURE, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An OkHttp body can be read only once, so the whole body is kept as a string for
                // parsing and error messages.
                String responseStr = response.body().string();
                EduLog.d(LOG_TAG, "getSafeUrl term_id:%s, result:%s", termId, responseStr);
                if (TextUtils.isEmpty(responseStr)) {
                    callback.onGetFailure(ERR_EMPTY_RESPONSE, responseStr);
                    return;
                }
                try {
                    JSONObject resultStr = new JSONObject(responseStr);
                    // A missing retcode reads as -1, which takes the non-zero failure branch
                    // below.
                    int retCode = resultStr.optInt("retcode", -1);
                    JSONObject result = resultStr.optJSONObject("result");
                    // A reply without a result object is a failure even when retcode is 0, and
                    // then the reported error code is that 0.
                    if (result == null) {
                        callback.onGetFailure(retCode, "找不到result");
                        return;
                    }
                    if (retCode == 0) {

                        // A zero retcode alone is not success: an err_code key inside result still
                        // makes it a failure.
                        if (result.has("err_code")) {
                            int errorCode = result.optInt("err_code");
                            String errorMessage = result.optString("err_msg");
                            callback.onGetFailure(errorCode, errorMessage);
                            return;
                        }
                        String sign = result.optString("sign");
                        String us = result.optString("us");
                        // exper falls back to 0 when absent and is not checked. Only sign, us and
                        // t must be non-empty.
                        int exper = result.optInt("exper");
                        String t = result.optString("t");
                        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(us) || TextUtils.isEmpty(t)) {
                            callback.onGetFailure(ERR_EMPTY_RESPONSE, responseStr);
                            return;
                        }
                        QCloudSafeSign qCloudSafeSign = new QCloudSafeSign(sign, us, exper, t);
                        EduLog.d(LOG_TAG, "getSafeUrl safeUrl:%s", qCloudSafeSign.toString());
                        callback.onGetQCloudSafeUrl(qCloudSafeSign);
                    } else {
                        // If err_code is absent here, optInt yields 0, so the failure is reported
                        // with code 0.
                        int errorCode = result.optInt("err_code");
                        String errorMessage = result.optString("err_msg");
                        callback.onGetFailure(errorCode, errorMessage);
                    }

                } catch (JSONException e) {
                    // Malformed JSON is reported as ERR_EMPTY_RESPONSE with the raw body as the
                    // message.
                    e.printStackTrace();
                    callback.onGetFailure(ERR_EMPTY_RESPONSE, responseStr);
                }
            }
        });


    }

    /**
     * Delegates the lookup to RecVideoRequest, passing null as its third argument. Any failure it
     * reports is passed on as ERR_NET_FAILURE, and its own errCode is dropped.
     */
    public static void getQCloudSafeVideoInfo(final int termID, String fileID, int operateType, final IOnGetQCloudSafeSignByDescribeVideo callback) {
        RecVideoRequest request = new RecVideoRequest();
        request.getRecVideo(termID, fileID, null, operateType, new RecVideoRequest.IGetSingleRecVideoResultCallback() {
            @Override
            public void onFail(int errCode, String errMsg) {

                EduLog.e(LOG_TAG, "getSafeUrl Fail, url:" , errMsg);
                callback.onGetFailure(ERR_NET_FAILURE, errMsg);
            }

            @Override
            public void onSuccess(RecVideoInfo recVideoInfo, String jsonStr) {
                // A successful lookup with an empty video list becomes ERR_NO_VIDEO_INFO with an
                // empty message.
                if (recVideoInfo.getVideoInfos().size()>0) {
                    callback.onGetQCloudSafeUrl(recVideoInfo);
                }else{
                    callback.onGetFailure(ERR_NO_VIDEO_INFO,"");
                };
            }
        });
    }

    /**
     * playUrl can be null: when a transcode list exists but no master playlist, startPlay passes a
     * null URL with the list.
     */
    public interface IOnGetUrl {
        void onGetPlayUrl(String playUrl, List<TranscodeItem> transcodeItems);

        void onGetFailure(int error, String message);
    }


    /**
     * 播放url
     *
     * @param callback
     */
    public static void startPlay(final ARMPlayerAuthBuilder builder, final IOnGetUrl callback) {
        // Registers the listener before api.get starts the request, then picks the URL in a fixed
        // order: source video, then the transcode list, then the master playlist alone.
        QCloudApi api = new QCloudApi();
        api.setHttps(builder.isHttps());
        api.setQCloudApiListener(new QCloudApiListener() {
            @Override
            public void onNetSuccess(QCloudApi api) {
                List<TranscodeItem> items = new ArrayList<TranscodeItem>();
                EduLog.d(LOG_TAG, "onNetSuccess, appid:%s, fileid:%s",
                        builder.getAppId(), builder.getFileId());
                QCloudResult qCloudResult = api.getQCloudResult();
                TranscodeItem sourceVideo = qCloudResult.getSourceVideo();
                // A source video wins outright, and the list holds just that item.
                if (sourceVideo != null) {
                    items.add(sourceVideo);
                    callback.onGetPlayUrl(sourceVideo.getUrl(), items);
                    return;
                }

                TranscodeItem masterPlayList = qCloudResult.getMasterPlayList();
                String masterPlayUrl = null;
                if (masterPlayList != null) {
                    masterPlayUrl = masterPlayList.getUrl();
                }

                // Example: no source video, a null master playlist and a transcode list [a, b]
                // give onGetPlayUrl(null, [a, b]). With no list and no master playlist,
                // ERR_NO_MASTER_PLAYLIST is reported.
                if (qCloudResult.getTransCodeList() == null) {
                    if (masterPlayList == null) {
                        callback.onGetFailure(ERR_NO_MASTER_PLAYLIST, "没有master分辨率");
                    } else {
                        items.add(masterPlayList);
                        callback.onGetPlayUrl(masterPlayUrl, items);
                    }
                } else {
                    items.addAll(qCloudResult.getTransCodeList());
                    callback.onGetPlayUrl(masterPlayUrl, items);
                }
            }

            @Override
            public void onNetFailed(QCloudApi api, String msg, int errorCode) {
                callback.onGetFailure(errorCode, msg);
            }
        });


        // Every value comes from the builder, so its sign, us, exper and timeout must already be
        // set, normally by getARMPlayerAuth.
        int ret = api.get(builder.getAppId(),
                builder.getFileId(),
                builder.getTimeout(),
                builder.getUs(),
                builder.getExper(),
                builder.getSign());

        // A non-zero return is only logged here; this method does not itself call the callback in
        // that case.
        if (ret != 0) {
            EduLog.e("ARMVodDownloadManager", "unable to getPlayInfo");
        }
    }

    /**
     * 获取http请求使用的cookie
     *
     * @return
     */
    public static String getAuthHttpCookie(int courseID) {
        // The COURSE product reuses the whole account cookie and appends term_id. Other products
        // build the cookie from the uin and a key picked by login kind. Example: a QQ login with
        // uin 123 and course 45 gives "p_uin=o0123;term_id=45;p_skey=<key>;". The WX form
        // separates its fields with "; " (a space after each semicolon).
        String cookie;
        if (EduVodSDKMgr.getInstance().getProductType() == EduVodSDKMgr.ProductType.COURSE) {
            cookie = String.format("%s;term_id=%s;", AccountMgr.getCookie(), courseID);
            EduLog.d(LOG_TAG, "kt cookie built, term_id:%s", courseID);
        } else {
            String uin = AccountMgr.getUin();
            if (AccountMgr.isWXLogin() || AccountMgr.isKtThirdLogin()) {
                cookie = String.format("uid_uin=%s; term_id=%s; uid_a2=%s;", uin, courseID, AccountMgr.getWXA2Key());
            } else if (AccountMgr.isMobileLogin()) {
                cookie = String.format("uid_uin=%s;term_id=%s;uid_a2=%s;uid_type=%s;uid_origin_uid_type=%s;",
                        uin, courseID, AccountMgr.getMobileA2Key(), AccountMgr.getLoginType(), AccountMgr.getOriginLoginType());
            } else {
                cookie = String.format("p_uin=o0%s;term_id=%s;p_skey=%s;", uin, courseID, AccountMgr.getQQPsKey());
            }
            EduLog.d(LOG_TAG, "cookie built, term_id:%s", courseID);
        }

        return cookie;
    }

    /**
     * 获取token，并进行base64编码
     *
     * @return
     */
    public static String getEncodeAuthTokenInfo(int courseID) {
        // Two shapes of token are produced. For COURSE, the account cookie is parsed, given a uin
        // copied from uid_uin, rebuilt, and term_id, pskey and ext are appended. Null keys become
        // empty strings. Otherwise the text is "uin=..;term_id=..;pskey=..;ext=..": a WX or
        // third-party login leaves pskey empty and puts its A2 key in ext, a QQ login puts its key
        // in pskey and leaves ext empty, and a mobile login adds two uid_type fields.
        String tokenInfo;
        if (EduVodSDKMgr.getInstance().getProductType() == EduVodSDKMgr.ProductType.COURSE) {
            // parseCookieString calls split on its argument, so a null account cookie would throw
            // here.
            Map<String, String> map = parseCookieString(AccountMgr.getCookie());
            fillUinFromUidUin(map);
            tokenInfo = String.format("%s;term_id=%s;pskey=%s;ext=%s;", toCookieString(map), courseID, nullToEmpty(AccountMgr.getQQPsKey()), nullToEmpty(AccountMgr.getWXA2Key()));
            EduLog.d(LOG_TAG, "kt token built, term_id:%s", courseID);
            // NO_PADDING | NO_WRAP gives a single line with no trailing '='. The play and download
            // URLs carry it as it is in a path segment; the get_token query percent-encodes it.
            return Base64.encodeToString(tokenInfo.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP);
        }
        String uin = AccountMgr.getUin();
        if (AccountMgr.isWXLogin() || AccountMgr.isKtThirdLogin()) {
            // Example: WX login, uin 7, course 45 encodes "uin=7;term_id=45;pskey=;ext=<a2>"
            // before Base64.
            tokenInfo = String.format("uin=%s;term_id=%s;pskey=;ext=%s", uin, courseID, AccountMgr.getWXA2Key());
        } else if (AccountMgr.isMobileLogin()) {
            tokenInfo = String.format("uin=%s;term_id=%s;pskey=;ext=%s;uid_type=%s;uid_origin_uid_type=%s",
                    uin, courseID, AccountMgr.getMobileA2Key(), AccountMgr.getLoginType(), AccountMgr.getOriginLoginType());
        } else {
            tokenInfo = String.format("uin=%s;term_id=%s;pskey=%s;ext=", uin, courseID, AccountMgr.getQQPsKey());
        }
        EduLog.d(LOG_TAG, "token built, term_id:%s", courseID);
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return Base64.encodeToString(tokenInfo.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP);
    }

    private static String nullToEmpty(String source) {
        return source == null ? "" : source;
    }

    /**
     * The uid_uin entry stays, so the map then holds both keys. If uid_uin is absent, the map is
     * left without a uin.
     */
    private static void fillUinFromUidUin(Map<String, String> map) {
        String uin = map.get("uid_uin");
        if (TextUtils.isEmpty(uin)) {
            EduLog.e(LOG_TAG, "uid_uin is null");
            return;
        }
        map.put("uin", uin);
    }

    /**
     * Example: "a=1; b = 2;c" gives {a=1, b=2}. Keys and values are trimmed, "c" is skipped, and a
     * repeated key keeps its last value.
     */
    private static Map<String, String> parseCookieString(String cookie) {
        Map<String, String> map = new HashMap<>();
        String[] cookies = cookie.split(";");
        // String.split drops trailing empty strings, so this branch is taken for a string made
        // only of ';' characters.
        if (cookies.length == 0) {
            EduLog.e(LOG_TAG, "cookie cookies length ==0, cookie:%s", cookie);
            return map;
        }
        for (String itemCookie : cookies) {
            if (TextUtils.isEmpty(itemCookie)) {
                EduLog.w(LOG_TAG, "itemCookie is null");
                continue;
            }
            String[] cookieKeyValue = itemCookie.split("=");
            // "k=v=w" splits into three parts and "k=" into one part (the trailing empty is
            // dropped), so both entries are skipped.
            if (cookieKeyValue.length != 2) {
                EduLog.w(LOG_TAG, "cookieKeyValue.length != 2, itemCookie:", itemCookie);
                continue;
            }
            map.put(cookieKeyValue[0].trim(), cookieKeyValue[1].trim());
        }
        return map;
    }

    /**
     * Each entry is written as "key=value;" with a trailing ';'. Order follows HashMap iteration,
     * which keeps neither the cookie's order nor any fixed order.
     */
    private static String toCookieString(Map<String, String> cookieMap) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
            stringBuilder.append(entry.getKey() + "=" + entry.getValue() + ";");
        }
        return stringBuilder.toString();
    }

    public static int getQCloudAppId() {
        // The override starts at 0, so the product-type default below applies until
        // setQCloudAppId sets a nonzero id.
        if (qCloudAppIdOverride != 0) {
            EduLog.i(LOG_TAG, "getQCloudAppId: %s", qCloudAppIdOverride);
            return qCloudAppIdOverride;
        }
        // With no override, COURSE gets KT_APP_ID and every other product type gets FD_APP_ID.
        if (EduVodSDKMgr.getInstance().getProductType() == EduVodSDKMgr.ProductType.COURSE) {
            EduLog.i(LOG_TAG, "getQCloudAppId: not get kt_appid, return %s", KT_APP_ID);
            return KT_APP_ID;
        }
        EduLog.i(LOG_TAG, "getQCloudAppId: not get fd_appid, return %s", FD_APP_ID);
        return FD_APP_ID;
    }

    /**
     * videoInfo is used directly as the file id, and HTTPS is always on. With a null safeUrl, the
     * sign, us, exper and timeout keep the builder's own defaults.
     */
    public static ARMPlayerAuthBuilder getARMPlayerAuth(String videoInfo,
                                                        QCloudVodAuthInfo.QCloudSafeSign safeUrl) {
        ARMPlayerAuthBuilder builder = new ARMPlayerAuthBuilder();
        builder.setAppId(getQCloudAppId());
        builder.setFileId(videoInfo);
        builder.setHttps(true);
        if (safeUrl != null) {
            builder.setExper(safeUrl.exper);
            builder.setTimeout(safeUrl.t);
            builder.setUs(safeUrl.us);
            builder.setSign(safeUrl.sign);
        }
        return builder;
    }

    /**
     * 把token拼接到url的最后一段前，直接使用url进行播放
     *
     * @param tokenUrl 不带token的url
     * @return 带token的url
     */
    public static String getTokenUrl(String tokenUrl, int courseID) {
        String token = getEncodeAuthTokenInfo(courseID);
        // Example: "dir/a.m3u8" becomes "dir/voddrm.token.T.a.m3u8", where T is the token. With no
        // '/', the index is 0, so the whole URL gets the prefix.
        int index = tokenUrl.lastIndexOf('/') + 1;
        String tokenUrlPrefix = tokenUrl.substring(0, index);
        String tokenUrlPostfix = "voddrm.token." + token + "." + tokenUrl.substring(index);
        return tokenUrlPrefix + tokenUrlPostfix;
    }

    /**
     * The client is created when this holder class is first loaded, and it is then shared by every
     * get_token call so one connection pool is reused.
     */
    private static class OkHttpClientHolder {
        private static OkHttpClient client = new OkHttpClient.Builder().build();

        public static OkHttpClient getInstance() {
            return client;
        }
    }

    /**
     * Passing 0 makes getQCloudAppId fall back to the product-type default again.
     */
    public static void setQCloudAppId(int qCloudAppId) {
        EduLog.i(LOG_TAG, "setQCloudAppId: %s", qCloudAppId);
        QCloudVodAuthInfo.qCloudAppIdOverride = qCloudAppId;
    }

}
