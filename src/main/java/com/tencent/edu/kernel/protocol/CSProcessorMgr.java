package com.tencent.edu.kernel.protocol;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.BaseCSRequest;
import com.tencent.edu.protocol.impl.ProtocolManager;

/**
 * CS 请求发送与响应处理
 */
@Deprecated
public class CSProcessorMgr extends AppMgrBase {

    /**
     * These fields describe only the most recent completed send, whatever its command. The error
     * code and the response time are set on both success and error.
     */
    private long pbDelayTimeInMS;
    private int lastWNSErrorCode;
    private long lastResponseTime;

    public CSProcessorMgr() {
        pbDelayTimeInMS = 0;
        lastWNSErrorCode = 0;
        lastResponseTime = 0;
    }

    @Override
    public void onTerminate() {
    }

    /**
     * 设定延迟时间
     */
    private void setPBDelayTimeInMS(long timeInMS) {
        pbDelayTimeInMS = timeInMS;
    }


    public static CSProcessorMgr getInstance() {
        return AppMgrBase.getAppCore().getAppMgr(CSProcessorMgr.class);
    }

    /**
     * 获取WNS通道最近的errorCode，最近一次响应超过32s则返回0
     *
     * @return errorCode
     */
    public int getLastWNSErrorCodeinLast5S() {
        // The window is 32000 ms, not 5 s. An error at t is returned at t+20 s and gives 0 at t+33
        // s. A later success refreshes lastResponseTime and replaces the code with its own.
        long diffInMs = System.currentTimeMillis() - lastResponseTime;
        if (diffInMs > 32000L) {
            return 0;
        } else {
            return lastWNSErrorCode;
        }
    }

    /**
     * 获取pb延迟时间
     *
     * @return delayTime
     */
    public long getPBDelayTimeInMS() {
        return pbDelayTimeInMS;
    }


    public void send(String pbCmd, String pbSubCmd, final int pbType, final byte[] data, final CSMessageImp.IReceivedListener listener) {
        // Each call captures its own start time, but the delay goes into one shared field. With
        // overlapping requests, the last one to finish wins.
        final long startTime = System.currentTimeMillis();
        BaseCSRequest<byte[]> request = new BaseCSRequest<byte[]>(pbSubCmd) {
            @Override
            public byte[] getByteData() {
                return data;
            }

            @Override
            public byte[] handleResponse(byte[] bytes) throws Exception {
                return bytes;
            }

            @Override
            public String getProtocol() {
                return "wns";
            }
        };

        ICSRequestListener<byte[]> responeListener = new ICSRequestListener<byte[]>() {

            @Override
            public void onReceived(int errCode, String desc, byte[] retData) {
                lastWNSErrorCode = errCode;
                lastResponseTime = System.currentTimeMillis();
                long diff = lastResponseTime - startTime;
                setPBDelayTimeInMS(diff);
                // Only ZIP payloads are unzipped. Other types reach the listener unchanged, and
                // the listener gets errCode even when it is nonzero.
                byte[] decZipData = retData;
                if (pbType == PBMsgHelper.PbExt.ZIP) { // 数据被zip过，需解压
                    decZipData = MiscUtils.unzip(retData);
                }
                listener.onReceived(errCode, decZipData);
            }

            @Override
            public void onError(int errCode, String errInfo) {
                lastWNSErrorCode = errCode;
                lastResponseTime = System.currentTimeMillis();
                long diff = lastResponseTime - startTime;
                setPBDelayTimeInMS(diff);
                listener.onError(errCode, errInfo);
            }
        };

        ProtocolManager.getInstance().execute(request, responeListener, EduFramework.getUiHandler());
    }
}
