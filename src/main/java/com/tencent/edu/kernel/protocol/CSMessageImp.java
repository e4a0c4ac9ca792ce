/*
 * Sends a protobuf request message as raw bytes over the "wns" protocol and hands the reply bytes
 * to an IReceivedListener. A caller builds an instance with a command name and a message, sets the
 * listener, then calls send. send fills the message's request header, serializes the message, and
 * then either returns a response supplied by AndroidDebugAndDevelopHelper or passes the bytes to
 * doSend. doSend records timing and error statistics in static fields shared by every instance,
 * and the two static getters read them.
 */
package com.tencent.edu.kernel.protocol;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.BaseCSRequest;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.pbmsghead.pbmsghead;

import java.lang.reflect.Field;

@Deprecated
public class CSMessageImp {
    private MessageMicro message = null;
    String       cmdName = null;
    String       accountId;
    /**
     * These fields are static, so the statistics reflect whichever request finished last across
     * all instances.
     */
    static private       long   sLastResponesTimeMS = 0;
    static private       long   sLastPBDelayMS      = 0;
    static private       int    slastErrorCode      = 0;
    public interface IReceivedListener {
        void onReceived(final int errorCode, final byte[] data);
        void onError(final int errorCode, final String errmsg);
    }
    IReceivedListener    receivedListener = null;

    public CSMessageImp(String aCmdName, MessageMicro aMessage) {
        this.accountId = AppRunTime.getInstance().getCurrentAccountData().getOriginAccountId();
        cmdName = aCmdName;
        message = aMessage;
    }


    /**
     * Wraps the bytes in an anonymous BaseCSRequest that passes request and response bytes through
     * unchanged, and runs the callbacks on the UI handler. The delay is measured from this call to
     * the callback; a start at 1000 ms and a reply at 1250 ms give 250.
     */
    public static void doSend(final String accountid, final String cmdName, final int flag, final byte[] data, final IReceivedListener listener){
        final long start = System.currentTimeMillis();
        ProtocolManager.getInstance().execute(new BaseCSRequest<byte[]>(cmdName) {
            @Override
            public String getProtocol() {
                return "wns";
            }

            @Override
            public byte[] getByteData() {
                return data;
            }

            @Override
            public byte[] handleResponse(byte[] responseData) throws Exception {
                return responseData;
            }
        },new ICSRequestListener<byte[]>() {
            @Override
            public void onReceived(int errorCode, String errorMsg, byte[] data) {
                slastErrorCode = errorCode;
                sLastResponesTimeMS =  System.currentTimeMillis();
                sLastPBDelayMS = sLastResponesTimeMS - start;
                byte[] realData = null;
                // Replies are unzipped only when the flag equals PbExt.defaultFlag; for any other
                // flag, the bytes are delivered as received.
                if(flag == PBMsgHelper.PbExt.defaultFlag){
                    realData = MiscUtils.unzip(data);
                }else{
                    realData = data;
                }

                listener.onReceived(errorCode,realData);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                slastErrorCode = errorCode;
                sLastResponesTimeMS =  System.currentTimeMillis();
                sLastPBDelayMS = sLastResponesTimeMS - start;
                listener.onError(errorCode,errorMsg);
            }
        }, EduFramework.getUiHandler());
    }

    public static long getLastPBDelayTimeInMS(){
        return sLastPBDelayMS;
    }

    /**
     * Returns the last recorded code only if the last callback arrived within 32000 ms of now;
     * otherwise it returns 0.
     */
    public static int getLastWNSErrorCodeinLast5S(){
        long now = System.currentTimeMillis();
        if(now - sLastResponesTimeMS > 32 * 1000){
            return 0;
        }
        return slastErrorCode;
    }

    public void send() {
        send(PBMsgHelper.PbExt.defaultValue);
    }

    public void setOnReceivedListener (final IReceivedListener listener) {
        receivedListener = listener;
    }

    public void send(final int flag) {
        // setOnReceivedListener must run before this method, because the listener is dereferenced
        // below even when no debug response is used. A null message makes this method a no-op.
        if (null == message) {
            return;
        }

        byte[] data = null;
        try {
            // Finds the first declared field whose type is PbReqMsgHead and overwrites it with a
            // header built for the flag. A message without such a field is sent with its header
            // untouched.
            Field childs[] = message.getClass().getDeclaredFields();
            for (int i = 0; i < childs.length; i++) {
                childs[i].setAccessible(true);
                String key = childs[i].getType().getName();
                if (key.equals(pbmsghead.PbReqMsgHead.class.getName())) {
                    pbmsghead.PbReqMsgHead head = (pbmsghead.PbReqMsgHead) childs[i].get(message);
                    head.set(PBMsgHelper.getPbReqMsgHead(flag));
                    LogUtils.i("test", "设置pb头");
                    break;
                }
            }


            // 读取序列化前的二进制流
            try {
                // If serialization throws, data stays null and that null is passed on as the
                // request body.
                data = message.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("CSMgr", "pb serialize error");
            }


            // When the debug helper accepts the request and has a prepared response, that response
            // is delivered on the UI thread with its code and the network is skipped; otherwise
            // the request goes out normally.
            if(AndroidDebugAndDevelopHelper.OnSendPB(cmdName,0, message,data,this.receivedListener.toString())){
                final byte[] rsp = AndroidDebugAndDevelopHelper.GetVirtualServerRsp();
                if(rsp != null){
                    final int Code = AndroidDebugAndDevelopHelper.GetVirtualServerRspCode();
                    final IReceivedListener listener = this.receivedListener;
                    ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onReceived(Code,rsp);
                        }
                    });
                    AndroidDebugAndDevelopHelper.OnRevcPB(cmdName,Code,rsp,this.receivedListener.toString(),-1L);
                    return ;
                }
            }
            doSend(this.accountId,cmdName, flag, data,receivedListener);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return;
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
            return;
        }
    }
}
