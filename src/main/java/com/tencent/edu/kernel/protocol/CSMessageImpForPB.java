/*
 * Sends a protobuf message over the CS channel. Before serializing, it finds the message's
 * request-head field by reflection and fills it with platform, version and the ext mask. It then
 * serializes the message and passes the bytes, with the received listener, to CSProcessorMgr. A
 * debug helper sees each outgoing message first and may answer it with a canned reply, which is
 * posted to the listener on the UI thread in place of a real send. Reflection errors are only
 * printed, and the message is then not sent.
 */
package com.tencent.edu.kernel.protocol;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.pbmsghead.pbmsghead;

import java.lang.reflect.Field;

public class CSMessageImpForPB<T extends MessageMicro<T>> extends CSMessageImp {

    private T pbMessage = null;

    public CSMessageImpForPB(String cmd, String subCmd, T forPB) {
        super(cmd, subCmd, null);
        this.pbMessage = forPB;
    }

    public CSMessageImpForPB(String cmd, T forPB) {
        super(cmd, null);
        this.pbMessage = forPB;
    }

    @Override
    public void send() {
        // The no-argument send uses the uncompressed mask.
        send(PBHelper.PbExt.PLAIN);
    }

    public void send(int ext) {
        if (pbMessage != null) {
            try {
                Field[] fields = pbMessage.getClass().getDeclaredFields();
                for (int i = 0; i < fields.length; i++) {
                    fields[i].setAccessible(true);
                    String m = fields[i].getType().getName();

                    // Type names are compared as strings, and only the first PbReqMsgHead-typed
                    // field is filled. A message without such a field is sent with no head set.
                    if (m.equals(pbmsghead.PbReqMsgHead.class.getName())) {
                        pbmsghead.PbReqMsgHead pbReqMsgHead =
                                (pbmsghead.PbReqMsgHead) fields[i].get(pbMessage);
                        pbReqMsgHead.set(PBHelper.getPbReqMsgHead(ext));
                        break;
                    }
               }
               byte[] data = null;
               try {
                    data = pbMessage.toByteArray();
               }catch (Exception e) {
                   e.printStackTrace();
                   LogUtils.e("CSMgr", "pb serialize error");
               }

                // When the debug helper intercepts and has a canned reply, the listener gets it on
                // the UI thread and nothing reaches the server. Without
                // a reply, the real send still happens.
                if (AndroidDebugAndDevelopHelper.OnSendPB(mCmd, 0, pbMessage, data, mReceivedListener.toString())) {
                    //走这条分支，直接模拟服务器返回

                    byte[] rspData = AndroidDebugAndDevelopHelper.GetVirtualServerRsp();
                    if (rspData != null) {
                        // The canned reply and its code are captured in finals so the posted
                        // Runnable sees the values read at this moment.
                        final int errorCode = AndroidDebugAndDevelopHelper.GetVirtualServerRspCode();
                        final IReceivedListener listener = mReceivedListener;
                        final byte[] revData = rspData;
                        ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
                            public void run() {
                                listener.onReceived(errorCode,
                                        revData);
                            }
                        });
                        // The canned reply is also reported back to the helper as a received
                        // packet, right after the post and before the listener actually runs.
                        AndroidDebugAndDevelopHelper.OnRevcPB(mCmd, errorCode, rspData, mReceivedListener.toString(), -1L);
                        return;
                    }
                }

                CSProcessorMgr.getInstance().send(mServiceName, mCmd, ext, data, mReceivedListener);

               return;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
           }
        }
    }
}
