package com.tencent.edu.kernel.protocol;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack;
import com.tencent.edu.kernel.listdatacache.ListDataCacheMgr;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.pbmsghead.pbmsghead;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Sends one PB request message (T) on the wns protocol and hands the answer to a listener: the raw
 * bytes (CSMessageImp.IReceivedListener), the parsed response (OnReceivedListener), or the helper
 * itself (OnPBMsgListener, which reads getRespMsg). getPBData goes through the list data cache.
 */
public class PBMsgHelper<T extends MessageMicro> {
    private static final String TAG = "PBMsgHelper";

    /**
     * Whether a command needs the signed-in state. The MsgType_* names are the older spellings of
     * the same three kinds.
     */
    public enum MsgType {
        withAuthType(AuthType.WithAuth),
        withoutAuthType(AuthType.WithoutAuth),
        eitherAuthType(AuthType.EitherAuth),
        MsgType_WithAuth(AuthType.WithAuth),
        MsgType_WithoutAuth(AuthType.WithoutAuth),
        MsgType_EitherAuth(AuthType.EitherAuth);

        public final AuthType authType;

        MsgType(AuthType authType) {
            this.authType = authType;
        }
    }

    /**
     * Values of the request head's ext mask: ZIP asks the server to gzip the response body.
     */
    public static class PbExt {
        public static final int NONE = 0;
        public static final int ZIP = 1;
        public static final int defaultValue = ZIP;
        /**
         * Responses of requests sent with this flag are gunzipped on arrival.
         */
        public static final int defaultFlag = ZIP;
    }

    /**
     * Receives the response parsed as Rsp. errorCode is the transport code; actualErrorCode is the
     * result of the response head when the response has one, else errorCode.
     */
    public static abstract class OnReceivedListener<Req extends MessageMicro, Rsp extends MessageMicro>
            implements CSMessageImp.IReceivedListener {
        private Class<?> requestClass;

        public abstract void onReceived(int errorCode, long actualErrorCode, Rsp response);

        void setRequestClass(Class<?> requestClass) {
            this.requestClass = requestClass;
        }

        @Override
        public void onReceived(int errorCode, byte[] data) {
            Rsp rsp = null;
            long actualErrorCode = errorCode;
            if (data != null) {
                Class<?> rspClass = typeArgument(getClass(), 1);
                if (rspClass == null) {
                    rspClass = responseClassOf(requestClass);
                }
                rsp = (Rsp) parse(rspClass, data);
                if (rsp != null) {
                    long headResult = headResult(rsp);
                    if (headResult >= 0) {
                        actualErrorCode = headResult;
                    }
                }
            }
            onReceived(errorCode, actualErrorCode, rsp);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            onReceived(errorCode, errorCode, null);
        }
    }

    /**
     * Receives the helper; getRespMsg gives the parsed response.
     */
    public interface OnPBMsgListener {
        void onReceived(int err, PBMsgHelper helper);
    }

    private T request;
    private String cmd;
    private CSMessageImp.IReceivedListener listener;
    private byte[] respData;
    private MessageMicro respMsg;

    public PBMsgHelper() {
    }

    public PBMsgHelper(MsgType msgType, String cmd, T request) {
        this.cmd = KernelUtil.genCmd(msgType.authType, cmd);
        this.request = request;
    }

    public void setOnReceivedListener(CSMessageImp.IReceivedListener listener) {
        if (listener instanceof OnReceivedListener && request != null) {
            ((OnReceivedListener) listener).setRequestClass(request.getClass());
        }
        this.listener = listener;
    }

    public void setOnReceivedListener(final OnPBMsgListener listener) {
        this.listener = new CSMessageImp.IReceivedListener() {
            @Override
            public void onReceived(int errorCode, byte[] data) {
                respData = data;
                respMsg = null;
                listener.onReceived(errorCode, PBMsgHelper.this);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                respData = null;
                respMsg = null;
                listener.onReceived(errorCode, PBMsgHelper.this);
            }
        };
    }

    /**
     * The last response parsed as the response type of the request (FooReq answers FooRsp), or
     * null.
     */
    public MessageMicro getRespMsg() {
        if (respMsg == null && respData != null && request != null) {
            respMsg = parse(responseClassOf(request.getClass()), respData);
        }
        return respMsg;
    }

    public void send() {
        send(PbExt.defaultValue);
    }

    public void send(int flag) {
        if (request == null) {
            LogUtils.e(TAG, "send without request: " + cmd);
            return;
        }
        CSMessageImp message = new CSMessageImp(cmd, request);
        message.setOnReceivedListener(listener != null ? listener : new CSMessageImp.IReceivedListener() {
            @Override
            public void onReceived(int errorCode, byte[] data) {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
        message.send(flag);
    }

    /**
     * Fetches through the list data cache, which answers from cache within cacheSeconds and else
     * sends the request.
     */
    public void getPBData(MsgType msgType, String cmd, T request, long cacheSeconds,
                          ListDataCacheCallBack.IDataCacheResultCallBack callback) {
        ListDataCacheMgr.getInstance().getPBData(KernelUtil.genCmd(msgType.authType, cmd), (MessageMicro) request,
                cacheSeconds, PbExt.defaultValue, callback);
    }

    public void getPBData(MsgType msgType, String cmd, T request,
                          ListDataCacheCallBack.IDataCacheResultCallBack callback) {
        getPBData(msgType, cmd, request, 10, callback);
    }

    /**
     * Sends already serialized request bytes for uin.
     */
    public static void normalSend(String uin, AuthType authType, String cmd, int pbStyle, byte[] data,
                                  CSMessageImp.IReceivedListener listener) {
        CSMessageImp.doSend(uin, KernelUtil.genCmd(authType, cmd), pbStyle, data, listener);
    }

    /**
     * The request head filled from the current app and account state; flag goes into the ext mask.
     */
    public static pbmsghead.PbReqMsgHead getPbReqMsgHead(int flag) {
        pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        head.uint32_platform_type.set(1);
        head.uint32_version.set(EduFramework.get().getVersionCode());
        head.uint32_ext_mask.set(flag);
        String uin = EduFramework.getAccountManager().getUin();
        try {
            if (uin != null && uin.length() > 0) {
                head.msg_iap_user.uint64_user_id.set(Long.parseLong(uin));
            }
        } catch (NumberFormatException e) {
            head.msg_iap_user.string_guest_id.set(uin);
        }
        head.string_auth_key.set(KernelUtil.getA2Key() == null ? "" : KernelUtil.getA2Key());
        return head;
    }

    static Class<?> typeArgument(Class<?> cls, int index) {
        Type type = cls.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (args.length > index && args[index] instanceof Class) {
                return (Class<?>) args[index];
            }
        }
        return null;
    }

    /**
     * Requests and responses are named in pairs: FooReq / FooRsp, FooRequest / FooResponse.
     */
    static Class<?> responseClassOf(Class<?> requestClass) {
        if (requestClass == null) {
            return null;
        }
        String name = requestClass.getName();
        String[][] pairs = {{"Req", "Rsp"}, {"Request", "Response"}, {"Req", "Resp"}};
        for (String[] pair : pairs) {
            if (name.endsWith(pair[0])) {
                try {
                    return Class.forName(name.substring(0, name.length() - pair[0].length()) + pair[1], true,
                            requestClass.getClassLoader());
                } catch (ClassNotFoundException ignored) {
                }
            }
        }
        return null;
    }

    static MessageMicro parse(Class<?> cls, byte[] data) {
        if (cls == null || data == null) {
            return null;
        }
        try {
            MessageMicro msg = (MessageMicro) cls.newInstance();
            msg.mergeFrom(data);
            return msg;
        } catch (Exception e) {
            LogUtils.e(TAG, "parse " + cls.getName() + " failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * The result of the response's PbRspMsgHead field, or -1 when it has none.
     */
    static long headResult(MessageMicro rsp) {
        for (Field field : rsp.getClass().getDeclaredFields()) {
            if (field.getType() == pbmsghead.PbRspMsgHead.class) {
                try {
                    field.setAccessible(true);
                    pbmsghead.PbRspMsgHead head = (pbmsghead.PbRspMsgHead) field.get(rsp);
                    return head == null ? -1 : head.uint32_result.get();
                } catch (IllegalAccessException e) {
                    return -1;
                }
            }
        }
        return -1;
    }
}
