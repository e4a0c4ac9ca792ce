/*
 * Builds the live-room marketing HTTP requests and turns their replies into entities or plain
 * result codes for callers such as MarketingPresenter. getLiveCartInfo maps the whole result to
 * LiveCartEntity with Gson, while fetchShoppingBagCoupons and fetchLiveGoodsList convert the Gson
 * JsonObject to org.json and read each field by name, failing the whole list on the first bad
 * item. getCouponMarketing and parseRecvCouponRsp reduce a reply to a retcode and message through
 * IGetCouponCallback, using local codes -1 for an empty body, -2 for a parse failure and, in
 * getCouponMarketing, -3 for a network error. buildHeadInfo produces the URL-encoded JSON header
 * that fetchLiveGoodsList sends. The class holds no state beyond its static constants.
 */
package com.tencent.edu.module.audiovideo.marketing;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.module.audiovideo.marketing.entity.LiveCartEntity;
import com.tencent.edu.module.audiovideo.marketing.entity.MarketingCoupon;
import com.tencent.edu.module.audiovideo.marketing.entity.MarketingCourse;
import com.tencent.edu.module.develop.EnvMgr;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个直播间商品营销接口请求类
 */
public class MarketingRequester {
    private static final String TAG = MarketingRequester.class.getName();
    /**
     * The two proxy URLs end with a question mark so parameters can be appended directly;
     * couponMarketingUrl has none and gets it added in getCouponMarketing.
     */
    private static final String shoppingBagCouponsUrl =
            "https://course.example/cgi-proxy/live/get_shopping_bag_coupons?";
    private static final String liveGoodsListUrl =
            "https://course.example/cgi-proxy/live/get_live_goodslist?";
    private static final String couponMarketingUrl =
            "https://course.example/cgi-bin/coupon/get_coupon_marketing";

    /**
     * Builds a JSON header describing app, room, trace, account and client, then URL-encodes it
     * for use as a single query value. If a put fails, the partly filled object is still sent; if
     * encoding fails, the result is an empty string.
     */
    private static String buildHeadInfo(String termId) {
        int srvAppid = EnvMgr.getSrvAppId();
        String traceId = MiscUtils.generateTraceId();
        int version = VersionUtils.getVersionCode();
        JSONObject head_infoObj = new JSONObject();
        try {
            head_infoObj.put("srv_appid", srvAppid);
            head_infoObj.put("room_id", termId);
            head_infoObj.put("cli_appid", "ke");
            head_infoObj.put("trace_id", traceId);
            head_infoObj.put("uin", KernelUtil.getAssetAccountId());
            JSONObject cli_infoObj = new JSONObject();

            // The client platform is sent as a number, with this local constant giving 1 for
            // Android.
            int CLI_PLATFORM_ANDROID = 1;
            cli_infoObj.put("cli_platform", CLI_PLATFORM_ANDROID);
            cli_infoObj.put("cli_version", version);

            head_infoObj.put("cli_info", cli_infoObj);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e(TAG, e.toString());
        }
        String jsonStr = head_infoObj.toString();
        LogUtils.i(TAG, "jsonStr：   " + jsonStr);
        String encodeJsonStr = "";
        try {
            // Encoding is needed because the JSON's braces, quotes, colons and commas cannot
            // appear raw in a query value; for example {"cli_appid":"ke"} becomes
            // %7B%22cli_appid%22%3A%22ke%22%7D. utf-8 is a charset every Java platform must
            // support.
            encodeJsonStr = URLEncoder.encode(jsonStr, "utf-8");
            LogUtils.i(TAG, "encodeJsonStr： " + encodeJsonStr);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.e(TAG, e.toString());
        }
        return encodeJsonStr;
    }

    /**
     * Reads goods_infos into MarketingCourse objects, one per entry, in reply order. Each entry
     * must have goods_opt.goods_opt, the four course_info strings and an ext_info array; any
     * missing key throws and the callback gets -2 with no partial list.
     */
    private static void parseLiveGoodsList(JsonObject jsonArray, Callback<List<MarketingCourse>> callback) {
        try {
            // The Gson tree is serialized and reparsed so the org.json getters can be used.
            JSONObject jsonObj = new JSONObject(jsonArray.toString());
            JSONArray jsonArr = jsonObj.getJSONArray("goods_infos");
            List <MarketingCourse> courseMarketingList = new ArrayList<>();
            for (int i = 0; i < jsonArr.length(); i++) {
                MarketingCourse course = new MarketingCourse();

                JSONObject objChild = jsonArr.getJSONObject(i);
                JSONObject detailObj = objChild.getJSONObject("goods_opt");
                course.goodsOpt = detailObj.getInt("goods_opt");
                JSONObject detail = objChild.getJSONObject("course_info");
                course.courseId = detail.getString("cid");
                course.agencyId = detail.getString("aid");
                course.coverUrl = detail.getString("cover_url");
                course.name = detail.getString("name");
                JSONArray extArray = objChild.getJSONArray("ext_info");
                // ext_info is a list of key/value string pairs; only four keys are read and others
                // are skipped. Prices are parsed as integers, so {"key":"price","value":"1990"}
                // sets price to 1990, while "19.9" throws NumberFormatException, which is caught
                // below like a JSON error.
                for (int subIndex = 0; subIndex < extArray.length(); subIndex++) {
                    JSONObject extObj = extArray.getJSONObject(subIndex);
                    String key = extObj.getString("key");
                    String value = extObj.getString("value");
                    if (key.equals("dis_price")) {
                        course.disPrice = Integer.parseInt(value);
                    } else if (key.equals("dis_res")) {
                        course.disRes = value;
                    } else if (key.equals("price")) {
                        course.price = Integer.parseInt(value);
                    } else if (key.equals("event_context")) {
                        course.eventContext = value;
                    }
                }
                courseMarketingList.add(course);
            }
            callback.onSucc(courseMarketingList);
        } catch (JSONException | NumberFormatException e) {
            LogUtils.e(TAG, "parseShoppingBagCoupons e:" + e);
            callback.onError(-2, e.getMessage());
        }
    }

    /**
     * Reads the coupons array into MarketingCoupon objects in reply order; a missing field in any
     * entry throws JSONException and the callback gets -2 instead of a list. Only JSONException is
     * caught here.
     */
    private static void parseShoppingBagCoupons(JsonObject jsonArray, Callback<List<MarketingCoupon>> callback) {
        try {
            JSONObject jsonObj = new JSONObject(jsonArray.toString());
            List <MarketingCoupon> couponMarketingList = new ArrayList<>();
            JSONArray jsonArr = jsonObj.getJSONArray("coupons");
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject objChild = jsonArr.getJSONObject(i);
                MarketingCoupon coupon = new MarketingCoupon();
                coupon.useRestriction = objChild.getInt("use_restriction");
                coupon.couponId = objChild.getString("coupon_id");
                coupon.validBeginTime = objChild.getLong("valid_begin_time");
                coupon.validEndTime = objChild.getLong("valid_end_time");
                coupon.type = objChild.getInt("type");
                JSONArray extArray = objChild.getJSONArray("ext_info");
                for (int subIndex = 0; subIndex < extArray.length(); subIndex++) {
                    JSONObject extObj = extArray.getJSONObject(subIndex);
                    String key = extObj.getString("key");
                    String value = extObj.getString("value");
                    // Only event_context is kept from ext_info.
                    if (key.equals("event_context")) {
                        coupon.eventContext = value;
                    }
                }
                int status = objChild.getInt("status");
                // Status values 0 to 8 are copied as they are; any other value leaves
                // coupon.status at whatever MarketingCoupon holds after construction.
                switch (status) {
                    case 0:
                        coupon.status = 0;
                        break;
                    case 1:
                        coupon.status = 1;
                        break;
                    case 2:
                        coupon.status = 2;
                        break;
                    case 3:
                        coupon.status = 3;
                        break;
                    case 4:
                        coupon.status = 4;
                        break;
                    case 5:
                        coupon.status = 5;
                        break;
                    case 6:
                        coupon.status = 6;
                        break;
                    case 7:
                        coupon.status = 7;
                        break;
                    case 8:
                        coupon.status = 8;
                        break;
                    default:
                        break;
                }
                JSONObject couponRuleObj = objChild.getJSONObject("coupon_rule");
                coupon.priceCent = couponRuleObj.getInt("price");
                coupon.condition = couponRuleObj.getInt("condition");
                coupon.useRule = couponRuleObj.getInt("use_rule");
                couponMarketingList.add(coupon);
            }
            callback.onSucc(couponMarketingList);
        } catch (JSONException e) {
            LogUtils.e(TAG, "parseShoppingBagCoupons e:" + e);
            callback.onError(-2, e.getMessage());
        }
    }

    /**
     * Receives the server retcode and msg, or a local negative code with a null message when no
     * reply could be read.
     */
    public interface IGetCouponCallback {
        void result(int errorCode, String msg);
    }

    /**
     * 请求优惠券营销接口
     * @param tid 课次id
     * @param cid 课程id
     * @param price 价格
     * @param callback 接口返回后执行的回调
     */
    public static void getCouponMarketing(String tid, String cid, int price, IGetCouponCallback callback) {
        // tid, cid and price are appended as given, together with the bkn value from MiscUtils.
        HttpModel.getCouponMarketing(couponMarketingUrl + "?tid=" + tid + "&cid=" + cid + "&price=" + price +
                        "&bkn=" + MiscUtils.getBkn(),
                new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull JsonObject jsonObject) {
                        // A null item ends here without calling the callback.
                        if (null != jsonObject) {
                            try {
                                String body = jsonObject.toString();
                                if (TextUtils.isEmpty(body)) {
                                    LogUtils.w(TAG, "onResponse: body is empty");
                                    callback.result(-1, null);
                                    return;
                                }
                                JSONObject object = new JSONObject(body);
                                // optInt gives 0 when retcode is absent or not a number, and
                                // optString gives an empty string for a missing msg, so such a
                                // reply reaches the callback as code 0 with an empty message.
                                int retcode = object.optInt("retcode");
                                String msg = object.optString("msg");
                                callback.result(retcode, msg);
                            } catch (Exception e) {
                                LogUtils.i(TAG, "getCouponMarketing E:" + e.getMessage());
                                callback.result(-2, null);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Request failures are reported as -3, kept apart from -1 and -2 for an
                        // empty or unreadable body.
                        LogUtils.i(TAG, "getCouponMarketing E:" + e.getMessage());
                        callback.result(-3, null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 领取优惠券的回包解析接口
     * @param body 回包数据
     */
    public static void parseRecvCouponRsp(String body, IGetCouponCallback callback) {
        // Parses a coupon-claim reply that arrives as a string rather than through HttpModel.
        try {
            if (TextUtils.isEmpty(body)) {
                LogUtils.w(TAG, "parseRecvCouponRsp onResponse: body is empty");
                callback.result(-1, null);
                return;
            }
            JSONObject object = new JSONObject(body);
            int retcode = object.optInt("retcode");
            // Unlike getCouponMarketing, a missing msg yields null rather than an empty string; a
            // missing retcode still yields 0, which MarketingPresenter treats as a successful
            // claim.
            String msg = object.has("msg") ? object.optString("msg") : null;
            callback.result(retcode, msg);
        } catch (Exception e) {
            LogUtils.i(TAG, "parseRecvCouponRsp E:" + e.getMessage());
            callback.result(-2, null);
        }
    }

    /**
     * 直播间营销信息查询接口
     * @param term_id 课次ID
     * @param callback 回调
     */
    public static void getLiveCartInfo(String term_id, Callback<LiveCartEntity> callback) {
        // An empty term id ends the call here without touching the callback, so a caller waiting
        // on it gets neither success nor error.
        if (TextUtils.isEmpty(term_id)) {
            LogUtils.e(TAG,  "getLiveCartInfo invalid by termId null");
            return;
        }
        HttpModel.getLiveCartInfo(term_id, new JsonDataObserver() {
            @Override
            public void onError(int errCode, @NonNull String errMsg) {
                super.onError(errCode, errMsg);
                LogUtils.e(TAG, "getLiveCartInfo error code: " + errCode + " msg: " + errMsg);
                if (callback != null) callback.onError(errCode, errMsg);
            }

            @Override
            public void onSuccessWithResult(@NonNull JsonObject result) {
                super.onSuccessWithResult(result);
                // Gson maps the whole result object onto LiveCartEntity; fields absent from the
                // reply are not set by Gson.
                LiveCartEntity liveCartInfo = new Gson().fromJson(result.toString(),
                        LiveCartEntity.class);
                LogUtils.d("MarketingRequester", result.toString());
                // With a null callback the request still runs and its result is only logged.
                if (callback != null) callback.onSucc(liveCartInfo);
            }
        });
    }

    /**
     * 获取课程优惠券信息接口
     *
     * @param termId 课次id
     * @param aid 课程ID
     */
    public static void fetchShoppingBagCoupons(String termId, String aid, Callback<List<MarketingCoupon>> callback) {

        // String.format inserts termId and aid into the query as given; a null becomes the text
        // "null".
        String url = String.format(shoppingBagCouponsUrl + "term_id=%s&aid=%s", termId, aid);
        LogUtils.i(TAG, "fetchShoppingBagCoupons, url: " + url);
        HttpModel.request(url, new JsonDataObserver() {
            @Override
            public void onError(int errCode, @NonNull String errMsg) {
                super.onError(errMsg);
                // Unlike getLiveCartInfo, the callback is used without a null check here, so
                // callers must pass one.
                callback.onError(errCode, errMsg);
                LogUtils.e(TAG, "fetchShoppingBagCoupons e:" + errMsg);
            }
            @Override
            public void onSuccessWithResult(@NotNull JsonObject jsonObject) {
                super.onSuccessWithResult(jsonObject);
                LogUtils.i(TAG, "fetchShoppingBagCoupons result:%s", jsonObject);
                // A successful reply is parsed into coupons; a malformed one is reported through
                // onError with -2.
                parseShoppingBagCoupons(jsonObject, callback);
            }

        });
    }

    /**
     * 获取直播间商品信息接口
     *
     * @param termId 课次id
     */
    public static void fetchLiveGoodsList(String termId, Callback<List<MarketingCourse>> callback) {
        // The header is built afresh per call as URL-encoded JSON and placed before term_id in the
        // query.
        String url = String.format(liveGoodsListUrl + "head_info=%s&term_id=%s",
                buildHeadInfo(termId), termId);
        LogUtils.i(TAG, "fetchLiveGoodsList, url: " + url);
        HttpModel.request(url, new JsonDataObserver() {
            @Override
            public void onError(int errCode, @NonNull String errMsg) {
                super.onError(errMsg);
                // As in fetchShoppingBagCoupons, the callback must be non-null.
                callback.onError(errCode, errMsg);
                LogUtils.e(TAG, "fetchLiveGoodsList e:" + errMsg);
            }
            @Override
            public void onSuccessWithResult(@NotNull JsonObject jsonObject) {
                super.onSuccessWithResult(jsonObject);
                LogUtils.i(TAG, "fetchLiveGoodsList result:" + jsonObject);
                // A reply without a goods_infos array, or with one bad entry, becomes onError -2
                // rather than an empty or partial list.
                parseLiveGoodsList(jsonObject, callback);
            }
        });
    }
}
