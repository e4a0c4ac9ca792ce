/*
 * Sends SMS or voice verification-code requests to a backend and turns the JSON reply into a
 * response object that goes to the caller's callback. initVerifyMobile must run first. It stores
 * the init info on the shared singleton, builds the https endpoint from the host, and calls
 * OEDMobileVerify.initHttpDns once, which sets the static initialized flag. requireSmsVerify and
 * requireVoiceVerify then build a parameter map, and requestVerify posts it as JSON through
 * OkHttpUtils. parseResponse then reads either the legacy retcode/msg layout or the newer
 * result-object layout. Failures before or during the request reach the callback through
 * handleOEDMobileFailInfo with a negative errCode.
 */
package com.tencent.oedmobileverifyexample;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.oedmobileverifyexample.log.MVLog;
import com.tencent.oedmobileverifyexample.net.OkHttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OEDMobileVerifyMgr {

  private static final String LOG_TAG = "OEDMobileVerifyMgr";
  private static final int CODE_TYPE_TEXT = 1;  // 发送短信验证码
  private static final int CODE_TYPE_VOICE = 0;   // 发送语音验证码
  /**
   * Legacy-layout retcode meaning a second captcha step is needed; parseLegacyResponse then takes
   * the wall URL details from the JSON held inside msg.
   */
  public static final int CAPTCHA_RETCODE = 539206; // 二次验证码retcode
  private static final int ERR_UNPACK_FAIL = -1;  // 回包解析异常
  private static final int ERR_NOT_INIT = -2;   // 没有调用初始化函数
  private static final int ERR_REQUEST_FAILED = -3; // 请求背后的接口HTTP请求失败
  private static final int ERR_INFO_NULL = -4;  // 初始化信息为空
  /**
   * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
   * to other threads.
   */
  volatile static OEDMobileVerifyMgr instance = null;
  /**
   * Static and set only by initHttpDnsOnce; once true, later initVerifyMobile calls return early
   * and keep the first init info and endpoint.
   */
  private static boolean initialized = false;
  private OEDMobileInitInfo initInfo = null;
  // 初始化时替换为完整的 https 地址
  private String verifyUrl = "/cgi-proxy/mobile/send_verify_code";


  /**
   * initVerifyMobile uses host to build the endpoint and passes partnerId, openId, token and
   * environment to initHttpDns. getLocalPhoneNumber passes channel, verifyAppId and verifyAppKey
   * to verifyMobile, and appId goes into every code request.
   */
  static public class OEDMobileInitInfo {

    public String host;
    public String partnerId;  // 合作方业务标识
    public String appId;
    public String openId;
    public String token;
    public int environment;   // 插件环境
    public int channel; // 渠道号
    public String verifyAppId;
    public String verifyAppKey;
    public boolean debugMode = false;
  }

  /**
   * wallUrl carries the full captcha URL only when needCaptcha is true; on other paths it may hold
   * the raw url field or stay empty.
   */
  public static class OEDMobileVerifyRsp extends OEDMobileVerify.OEDMobileBaseRsp {

    public String wallUrl = "";
    public String encryptPhone = "";
    public boolean needCaptcha = false;

    @Override
    public String toString() {
      return "OEDMobileVerifyRsp{" + "waterproofWallUrl='" + wallUrl + '\'' + ", encryptPhone='"
          + encryptPhone
          + '\'' + ", errCode=" + errCode + ", errMsg='" + errMsg + '\'' + ", bizErrCode=" + bizErrCode
          + ", bizErrMsg='"
          + bizErrMsg + '\'' + ", needCaptcha='" + needCaptcha + '\''
          + '}';
    }
  }

  public interface VerifyCallback {

    /**
     * Gets the early failures, such as missing init info, straight from the calling thread;
     * network results come from the OkHttpUtils Callback.
     */
    void onVerifyProcess(OEDMobileVerifyRsp offlineRsp);
  }

  /**
   * A missing key and a null or empty value all give "86", so the captcha URL always carries a
   * nation code.
   */
  private String getNationCode(Map<String, String> verifyMap) {
    String nationCode = verifyMap.get("nation_code");
    if (!TextUtils.isEmpty(nationCode)) {
      return nationCode;
    }
    MVLog.w(LOG_TAG, "map didn't contain nation_code");
    return "86";
  }

  /**
   * Any codeType other than CODE_TYPE_TEXT becomes "voice". is_phone_encrypted is "false" because
   * the plain phone is sent; the captcha URL built later switches to the encrypted phone and
   * "true".
   */
  private Map<String, String> buildVerifyParams(String appId, int codeType, String scene,
      String nationCode, String phone) {
    Map<String, String> verifyParams = new HashMap<>();
    verifyParams.put("app_id", appId);
    verifyParams.put("scene", scene);
    verifyParams.put("nation_code", nationCode);
    verifyParams.put("phone_number", phone);
    verifyParams.put("platform", "android");
    if (codeType == CODE_TYPE_TEXT) {
      verifyParams.put("code_type", "text");
    } else {
      verifyParams.put("code_type", "voice");
    }
    verifyParams.put("is_phone_encrypted", "false");
    return verifyParams;
  }

  /**
   * The flag is set only after initHttpDns returns, so a throw there leaves the manager
   * uninitialized and a later init call retries.
   */
  private void initHttpDnsOnce(Context context, String appId, String openId, String token,
      boolean debugMode, int environment) {
    if (initialized) {
      return;
    }
    OEDMobileVerify.initHttpDns(context, appId, openId, token, true, environment);
    initialized = true;
  }

  private void parseResponse(OEDMobileVerifyRsp rsp, JSONObject rspJsonObject,
      final VerifyCallback callback, Map<String, String> verifyMap) throws JSONException {
    // optJSONObject returns null when "result" is absent or not an object. For example,
    // {"retcode":0,"msg":"ok"} takes the legacy path and {"retcode":0,"result":{...}} takes the
    // new one.
    if (rspJsonObject.optJSONObject("result") == null || rspJsonObject.optJSONObject("result")
        .toString().isEmpty()) {
      parseLegacyResponse(rsp, rspJsonObject, callback, verifyMap);
    } else {
      parseResultResponse(rsp, rspJsonObject, callback, verifyMap);
    }
  }

  // 旧版本回包数据格式
  private void parseLegacyResponse(OEDMobileVerifyRsp rsp, JSONObject rspJsonObject,
      final VerifyCallback callback, Map<String, String> verifyMap) throws JSONException {
    MVLog.i(LOG_TAG, "origin data: parseJson1");
    // getInt throws JSONException if retcode is missing or not numeric; requestVerify's catch
    // reports that as ERR_UNPACK_FAIL.
    int retCode = rspJsonObject.getInt("retcode");
    MVLog.i(LOG_TAG, "request retcode=" + retCode);
    rsp.bizErrCode = retCode;
    if (retCode == 0) {
      // 发送验证码成功
      return;
    } else if (retCode == CAPTCHA_RETCODE) {
      // 产品内需要二次验证码
      // 解析二次验证码信息
      rsp.needCaptcha = true;  // 设置需要二次验证码
      // In the captcha case msg holds a JSON string. A missing msg gives "", and new
      // JSONObject("") throws, which also ends as ERR_UNPACK_FAIL.
      JSONObject msgJsonObject = new JSONObject(rspJsonObject.optString("msg"));
      rsp.wallUrl = msgJsonObject.optString("url");
      rsp.encryptPhone = msgJsonObject.optString("encrypt_phone");
      rsp.errMsg = msgJsonObject.optString("err_msg");
      String captchaAppId = msgJsonObject.optString("captcha_appid");

      String nationCode = getNationCode(verifyMap);
      // Repeats the request parameters with the encrypted phone, is_phone_encrypted=true and
      // captcha_appid. For example, url "wall", app_id "a" and scene "s" start as
      // "wall?app_id=a&scene=s&nation_code=86...".
      rsp.wallUrl =
          rsp.wallUrl + "?app_id=" + verifyMap.get("app_id") + "&scene=" + verifyMap.get("scene")
              + "&nation_code="
              + nationCode + "&phone_number=" + rsp.encryptPhone
              + "&platform=android&code_type=" + verifyMap.get("code_type")
              + "&is_phone_encrypted=true"
              + "&captcha_appid=" + captchaAppId;
    }
    // Runs for every retcode, including 0 and the captcha case, so bizErrMsg always mirrors the
    // raw msg, which is empty when msg is absent.
    rsp.bizErrMsg = rspJsonObject.optString("msg");
  }

  // 新版本回包数据格式
  private void parseResultResponse(OEDMobileVerifyRsp rsp, JSONObject rspJsonObject,
      final VerifyCallback callback, Map<String, String> verifyMap) throws JSONException {
    MVLog.i(LOG_TAG, "origin data: parseJson2");
    JSONObject resultJsonObject = rspJsonObject.optJSONObject("result");
    if (resultJsonObject == null || resultJsonObject.toString().isEmpty()) {
      handleOEDMobileFailInfo(ERR_UNPACK_FAIL, "unpack fail", callback);
      return;
    }
    // Unlike the legacy path, a missing retcode here does not throw; it defaults to -1, which
    // counts as a failure and lands in bizErrCode.
    int verifyCode = rspJsonObject.optInt("retcode", -1);
    rsp.wallUrl = resultJsonObject.optString("url");
    rsp.encryptPhone = resultJsonObject.optString("encrypt_phone");
    String captchaAppId = resultJsonObject.optString("captcha_appid");

    String nationCode = getNationCode(verifyMap);
    boolean needCaptcha = resultJsonObject.optBoolean("need_captcha", false);
    // retcode 0 with need_captcha builds the captcha URL, and retcode 0 without it leaves a
    // success whose wallUrl is the raw url. Any other retcode stores the code in bizErrCode and
    // the whole result object's text in errMsg.
    if (verifyCode == 0 && needCaptcha) {
      rsp.needCaptcha = true;  // 设置需要二次验证码
      rsp.wallUrl =
          rsp.wallUrl + "?app_id=" + verifyMap.get("app_id") + "&scene=" + verifyMap.get("scene")
              + "&nation_code="
              + nationCode + "&phone_number=" + rsp.encryptPhone
              + "&platform=android&code_type=" + verifyMap.get("code_type")
              + "&is_phone_encrypted=true"
              + "&captcha_appid=" + captchaAppId;
    } else if (verifyCode != 0) {
      rsp.bizErrCode = verifyCode;
      rsp.errMsg = resultJsonObject.toString();
    }
  }

  public static OEDMobileVerifyMgr getInstance() {
    if (instance == null) {
      synchronized (OEDMobileVerifyMgr.class) {
        if (instance == null) {
          instance = new OEDMobileVerifyMgr();
        }
      }
    }
    return instance;
  }

  /**
   * Writes through getInstance rather than this, so the info always lands on the shared singleton.
   */
  private static void setInitInfo(OEDMobileInitInfo initInfo) {
    OEDMobileVerifyMgr.getInstance().initInfo = initInfo;
  }

  // 发送请求后台请求
  private void requestVerify(Map<String, String> params, final VerifyCallback callback) {
    // Without a finished initVerifyMobile, ERR_NOT_INIT goes to the callback and no network call
    // is made.
    if (!initialized) {
      handleOEDMobileFailInfo(ERR_NOT_INIT, "not init sdk", callback);
      return;
    }
    JSONObject jsonObject = new JSONObject(params);
    // 发送请求
    OkHttpUtils.getInstance()
        .httpPost(verifyUrl, jsonObject.toString(), new Callback() {
          // Gets the IOException from OkHttp, such as a timeout or failed connection; its text
          // becomes errMsg with ERR_REQUEST_FAILED.
          @Override
          public void onFailure(Call call, IOException e) {
            MVLog.e(LOG_TAG, "onFailure " + e.toString());
            handleOEDMobileFailInfo(ERR_REQUEST_FAILED, e.toString(), callback);
          }

          // OkHttp calls this for any HTTP response, including non-2xx ones, so error pages go
          // through the same body parsing.
          @Override
          public void onResponse(Call call, Response response) throws IOException {
            // 回包数据
            OEDMobileVerifyRsp rsp = new OEDMobileVerifyRsp();
            try {
              if (response.body() == null) {
                MVLog.e(LOG_TAG, "response is null");
                handleOEDMobileFailInfo(ERR_UNPACK_FAIL, "unpack fail", callback);
                return;
              }
              // string() reads the whole body and closes it, so the body can be read only once.
              String body = response.body().string();
              if (TextUtils.isEmpty(body)) {
                MVLog.e(LOG_TAG, "onResponse: body is empty");
                handleOEDMobileFailInfo(ERR_UNPACK_FAIL, "unpack fail", callback);
                return;
              }
              MVLog.i(LOG_TAG, "origin data:" + body);
              JSONObject rspJsonObject = new JSONObject(body);
              // Any JSONException from parsing, including the legacy getInt or a bad msg payload,
              // ends in the catch below.
              parseResponse(rsp, rspJsonObject, callback, params);
            } catch (JSONException e) {
              MVLog.e(LOG_TAG, e.toString());
              handleOEDMobileFailInfo(ERR_UNPACK_FAIL, "unpack fail", callback);
              // The return keeps a parse failure from also calling back with the half-filled rsp.
              return;
            }
            // 这里回调到验证结果
            callback.onVerifyProcess(rsp);
          }
        });
  }


  /**
   * Needs both the initialized flag and non-null init info; the result comes back through the
   * given callback from verifyMobile.
   */
  public void getLocalPhoneNumber(Context context,
      final OEDMobileVerify.GetLocalPhoneNumberCallback getLocalPhoneNumberCallback) {
    if (!initialized) {
      handleOEDMobileFailInfo(ERR_NOT_INIT, "not init sdk", getLocalPhoneNumberCallback);
      return;
    }
    OEDMobileInitInfo oedMobileInitInfo = initInfo;
    if (oedMobileInitInfo == null) {
      MVLog.e(LOG_TAG, "oedMobileInitInfo == null");
      handleOEDMobileFailInfo(ERR_INFO_NULL, "oedMobileInitInfo is null",
          getLocalPhoneNumberCallback);
      return;
    }
    OEDMobileVerify.verifyMobile(context, oedMobileInitInfo.channel, oedMobileInitInfo.verifyAppId,
        oedMobileInitInfo.verifyAppKey,
        getLocalPhoneNumberCallback);
  }

  /**
   * A null callback drops the error silently. Otherwise a fresh response carries only errCode and
   * errMsg, so needCaptcha stays false and wallUrl stays "".
   */
  public void handleOEDMobileFailInfo(int errorCode, String errorMsg,
      final VerifyCallback callback) {
    if (callback == null) {
      return;
    }
    OEDMobileVerifyRsp failRsp = new OEDMobileVerifyRsp();
    failRsp.errCode = errorCode;
    failRsp.errMsg = errorMsg;
    callback.onVerifyProcess(failRsp);
  }

  /**
   * The same rule for the local-number callback: null drops the error, and otherwise only errCode
   * and errMsg are set.
   */
  public void handleOEDMobileFailInfo(int errorCode, String errorMsg,
      final OEDMobileVerify.GetLocalPhoneNumberCallback callback) {
    if (callback == null) {
      return;
    }
    OEDMobileVerify.OEDMobileInfo getLocalPhoneRsp = new OEDMobileVerify.OEDMobileInfo();
    getLocalPhoneRsp.errCode = errorCode;
    getLocalPhoneRsp.errMsg = errorMsg;
    callback.onVerifyLocalPhoneNumber(getLocalPhoneRsp);
  }

  public boolean hasInited() {
    return initialized;
  }

  /**
   * A null info or an earlier init returns without any callback, so a second call with another
   * host keeps the first endpoint.
   */
  public void initVerifyMobile(Context context, OEDMobileInitInfo initInfo) {
    if (initInfo == null) {
      return;
    }
    if (hasInited()) {
      return;
    }
    setInitInfo(initInfo);
    // Replaces the relative default path with an absolute https URL on the given host.
    verifyUrl = "https://" + initInfo.host + "/cgi-proxy/mobile/send_verify_code";
    // 先初始化
    initHttpDnsOnce(context, initInfo.partnerId, initInfo.openId, initInfo.token, initInfo.debugMode,
        initInfo.environment);
  }

  /**
   * Checks only the init info here; the initialized flag is checked later in requestVerify.
   */
  public void requireSmsVerify(String scene, String nationCode, String phone,
      VerifyCallback callback) {
    OEDMobileInitInfo oedMobileInitInfo = initInfo;
    if (oedMobileInitInfo == null) {
      MVLog.e(LOG_TAG, "oedMobileInitInfo == null");
      handleOEDMobileFailInfo(ERR_INFO_NULL, "oedMobileInitInfo is null",
          callback);
      return;
    }
    Map<String, String> verifyMap =
        buildVerifyParams(oedMobileInitInfo.appId, CODE_TYPE_TEXT, scene, nationCode,
            phone);
    requestVerify(verifyMap, callback);
  }

  /**
   * Same flow as requireSmsVerify; only the code type differs, which gives code_type "voice".
   */
  public void requireVoiceVerify(String scene, String nationCode, String phone,
      VerifyCallback callback) {
    OEDMobileInitInfo oedMobileInitInfo = initInfo;
    if (oedMobileInitInfo == null) {
      MVLog.e(LOG_TAG, "oedMobileInitInfo == null");
      handleOEDMobileFailInfo(ERR_INFO_NULL, "oedMobileInitInfo is null",
          callback);
      return;
    }
    Map<String, String> verifyMap =
        buildVerifyParams(oedMobileInitInfo.appId, CODE_TYPE_VOICE, scene, nationCode,
            phone);
    requestVerify(verifyMap, callback);
  }
}
