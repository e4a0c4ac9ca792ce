/*
 * Keeps the latest king-card check result from the KcSdkManager SDK and a cached phone number in
 * static state, and answers listener queries from them without waiting. init must run first: it
 * initializes the SDK and registers changeListener. Each change notification stores the result,
 * asks the server for a phone number through fetchSimCardParam, then uploads the result and that
 * number through savePhoneParam. The check methods only read lastCheckResult and cachedPhoneNum,
 * so before any notification they report false, and unint removes the listener that init
 * registered.
 */
package com.tencent.edu.module.kingcard;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.permission.PermissionsDispatcher;
import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbsimcardparam.Pbsimcardparam;

import dualsim.common.IKingCardInterface;
import dualsim.common.OrderCheckResult;
import dualsim.common.PhoneInfoBridge;

import pelmelix.common.KcSdkManager;

/**
 * 提供获取王卡信息的能力
 */
public class KingCardMgr {

    private static final String TAG = "edu_KingCardMgr";
    /**
     * Latest non-null result from the SDK change listener; null until the first notification, and
     * every king-card answer here is derived from it through isKingCard.
     */
    private static OrderCheckResult lastCheckResult;
    private static IKingCardInterface.OnChangeListener changeListener = new IKingCardInterface.OnChangeListener() {
        @Override
        public void onChanged(OrderCheckResult orderCheckResult) {
            if (orderCheckResult == null) {
                LogUtils.i(TAG, "onChanged orderCheckResult == null");
                return;
            }
            // Stored before the server call because the lambda below reads this static field when
            // the response arrives, not the onChanged argument, and because isKingCard must
            // already see the new result.
            lastCheckResult = orderCheckResult;
            LogUtils.i(TAG, lastCheckResult.toString());

            //从服务器获取手机号
            KingCardMgr.fetchSimCardParam(AppRunTime.getApplicationContext(), (bizCode, isKingCard, phoneNum) -> {
                // phoneNum here is cachedPhoneNum, or an empty string on transport error;
                // savePhoneParam still prefers the SDK's own number when it is usable, so an empty
                // value here does not always stop the upload.
                KingCardMgr.savePhoneParam(lastCheckResult, phoneNum);
            });
        }

        @Override
        public void onNetworkChanged(OrderCheckResult orderCheckResult) {

        }
    };
    /**
     * Last non-empty number picked by fetchSimCardParam; it is never cleared, so a failed or empty
     * lookup leaves the earlier value, or null if none was ever found.
     */
    private static String cachedPhoneNum;


    /**
     * Answers from cached state only, always with bizCode 0 and without any request; before the
     * first SDK result it reports false with an empty number.
     */
    public static void checkKingCard(Context context, IFetchKingCardListener listener) {

        if (listener == null) {
            return;
        }
        if (lastCheckResult != null) {
            listener.onFetched(0, isKingCard(), lastCheckResult.phoneNum);
        } else {
            listener.onFetched(0, false, "");
        }
    }

    public static void checkKingCardByPhoneNumber(String phoneNumber, IFetchKingCardListener listener) {
        if (listener == null) {
            return;
        }
        // Example: cached "123" with argument "456" reports false and "456"; an empty or null
        // argument, or "123" itself, reports isKingCard() with the cached "123".
        if (!TextUtils.isEmpty(phoneNumber) && !phoneNumber.equals(cachedPhoneNum)) {
            // 与已缓存号码不同的号码直接视为非王卡，不发起网络请求
            listener.onFetched(0, false, phoneNumber);
        } else {
            listener.onFetched(0, isKingCard(), cachedPhoneNum);
        }
    }

    /**
     * Delegates to checkKingCardByPhoneNumber after its own null-listener check, so H5 callers get
     * the same cached answer.
     */
    public static void checkKingCardForH5(Context context, String phoneNumber, IFetchKingCardListener listener) {
        if (listener == null) {
            return;
        }
        checkKingCardByPhoneNumber(phoneNumber, listener);
    }

    /**
     * Returns the SDK result's toString text, or an empty string before the first result arrives.
     */
    public static String getInfo() {
        return lastCheckResult != null ? lastCheckResult.toString() : "";
    }

    /**
     * 获取上次检查免流量结果
     */
    public static boolean getLastCheckFlag() {
        return isKingCard();
    }

    /**
     * Queries the SimCardParam service without auth, sending the QIMEI as phone id and set value
     * 0. The server number is used when bizCode is 0 and it is non-empty; otherwise the device's
     * own number is tried. Only a non-empty choice replaces cachedPhoneNum. A received reply is
     * always passed on with bizCode 0, even when the server's bizCode was not 0; a transport error
     * gives -1, false and an empty number. Callbacks run on the UI handler.
     */
    private static void fetchSimCardParam(Context context, IFetchKingCardListener listener) {

        Pbsimcardparam.SimCardParamReq req = new Pbsimcardparam.SimCardParamReq();
        req.uint32_set.set(0);
        req.string_phone_id.set(getQimei());
        WnsRequest<Pbsimcardparam.SimCardParamReq, Pbsimcardparam.SimCardParamRsp> request =
                new WnsRequest<>(AuthType.WithoutAuth, "SimCardParam", req, Pbsimcardparam.SimCardParamRsp.class);
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<Pbsimcardparam.SimCardParamRsp>() {
            @Override
            public void onReceived(int bizCode, String bizMessage, Pbsimcardparam.SimCardParamRsp simCardParamRsp) {
                String phoneNumber;
                if (bizCode != 0) {
                    //回退到本地号码
                    phoneNumber = DevicePrivacyInfo.getInstance().getDevicePhoneNumber(context);
                } else {
                    phoneNumber = simCardParamRsp.card_info.get().string_phone_num.get();
                    LogUtils.i(TAG, "fetch phone from server :" + phoneNumber);
                    if (TextUtils.isEmpty(phoneNumber)) {
                        //回退到本地号码
                        phoneNumber = DevicePrivacyInfo.getInstance().getDevicePhoneNumber(context);
                    }
                }
                if (!TextUtils.isEmpty(phoneNumber)) {
                    cachedPhoneNum = phoneNumber;
                    LogUtils.i(TAG, "fetch phone:" + cachedPhoneNum);
                }
                if (listener != null) {
                    // Reports cachedPhoneNum rather than the local choice, so when both lookups
                    // come back empty the previous cached number, or null, is returned.
                    listener.onFetched(0, KingCardMgr.isKingCard(), cachedPhoneNum);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onFetched(-1, false, "");
                }
            }
        }, EduFramework.getUiHandler());
    }


    private static String getQimei() {
        return DevicePrivacyInfo.getInstance().getQIMEI();
    }

    /**
     * 初始化，主要功能是检查是否为王卡用户
     */
    public static void init(Context context) {
        // SDK logging is turned on only in debug builds.
        if (BuildDef.debugMode) {
            KcSdkManager.getInstance().setLogEnable(true);
        }
        // The permission state is read once at init and handed to the SDK; a permission granted
        // later is not passed on from here.
        final boolean canReadPhoneState = PermissionsDispatcher.checkSelfPermission(AppRunTime.getApplicationContext(), PermissionsDispatcher.PHONE_PERMISSIONS);
        if (!KcSdkManager.getInstance().init(context, canReadPhoneState, new PhoneInfoBridge() {
            @Override
            public void onCalledOnThread(int type, String name) {

            }

            @Override
            public Object getInfo(String key) {
                // Answers only the model, build version and manufacturer keys from
                // DevicePrivacyInfo; any other key returns null.
                switch (key) {
                    case "model":
                        return DevicePrivacyInfo.getInstance().getModel();
                    case "build_version":
                        return DevicePrivacyInfo.getInstance().getBuildVersion();
                    case "manufacturer":
                        return DevicePrivacyInfo.getInstance().getManufacture();
                    default:
                        return null;
                }
            }
        })) {
            // When SDK init fails no listener is registered, so lastCheckResult stays null and
            // every query reports false.
            LogUtils.i(TAG, "initKindcard false");
            return;
        }

        KcSdkManager.getInstance().getKingCardManager(context).registerOnChangeListener(changeListener);
    }

    private static boolean isKingCard() {
        // A result counts as king card only when its kingcard field equals exactly 1.
        return lastCheckResult != null && lastCheckResult.kingcard == 1;
    }

    /**
     * Uploads a check result with set value 1. The SDK's number is used when it is non-empty and
     * has no '*', otherwise defaultNumber; with neither, nothing is sent. Example: SDK number
     * "12*4" with default "1234" sends "1234". The request carries the QIMEI, the SDK guid, an
     * empty imsi, isfreeflow 1 or 0 from kingcard, and product as card type. Replies and errors
     * are only logged.
     */
    private static void savePhoneParam(OrderCheckResult checkResult, String defaultNumber) {

        if (checkResult == null) {
            return;
        }

        String phoneNum = defaultNumber;
        if (!TextUtils.isEmpty(checkResult.phoneNum) && !checkResult.phoneNum.contains("*")) {
            phoneNum = checkResult.phoneNum;
        }

        final String capturedPhone = phoneNum;
        if (TextUtils.isEmpty(capturedPhone)) {
            LogUtils.i(TAG, "savePhoneParam phoneNum is empty");
            return;
        }
        Pbsimcardparam.SimCardParamReq req = new Pbsimcardparam.SimCardParamReq();
        req.uint32_set.set(1);
        req.string_phone_id.set(getQimei());
        req.string_phone_guid.set(KcSdkManager.getInstance()
                .getKingCardManager(AppRunTime.getApplicationContext()).getGuid());
        Pbsimcardparam.SimCardInfo simCardInfo = new Pbsimcardparam.SimCardInfo();
        simCardInfo.string_phone_num.set(capturedPhone);
        simCardInfo.string_imsi.set("");
        simCardInfo.isfreeflow.set(checkResult.kingcard == 1 ? 1 : 0);
        simCardInfo.uint32_card_type.set(checkResult.product);
        req.card_info.set(simCardInfo);

        LogUtils.i(TAG, "string_phone_id:" + req.string_phone_id.get()
                + "|string_phone_guid:" + req.string_phone_guid.get()
                + "|string_phone_num:" + simCardInfo.string_phone_num.get()
                + "|uint32_card_type:" + simCardInfo.uint32_card_type.get()
                + "|isfreeflow:" + simCardInfo.isfreeflow.get()
        );


        WnsRequest<Pbsimcardparam.SimCardParamReq, Pbsimcardparam.SimCardParamRsp> request =
                new WnsRequest<>(AuthType.WithoutAuth, "SimCardParam", req, Pbsimcardparam.SimCardParamRsp.class);
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<Pbsimcardparam.SimCardParamRsp>() {


            @Override
            public void onReceived(int errCode, String errMsg, Pbsimcardparam.SimCardParamRsp simCardParamRsp) {
                LogUtils.i(TAG, "savePhone.onReceived.bizCode:" + errCode + ",bizMessage:" + errMsg + ",phoneNum:" + capturedPhone);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils.i(TAG, "savePhone.onError.bizCode:" + errCode + ",bizMessage:" + errMsg + ",phoneNum:" + capturedPhone);
            }
        }, EduFramework.getUiHandler());

    }

    /**
     * 取消监听
     */
    public static void unint() {
        // Removes the listener added by init; lastCheckResult and cachedPhoneNum keep their
        // values, so later queries still answer from them.
        KcSdkManager.getInstance().getKingCardManager(AppRunTime.getApplicationContext()).unRegisterOnChangeListener(changeListener);
    }

    /**
     * Single callback for every query here; bizCode is 0 on any normal answer and -1 only from a
     * transport error in fetchSimCardParam.
     */
    public interface IFetchKingCardListener {
        public void onFetched(int bizCode, boolean isKingCard, String phoneNum);
    }

}
