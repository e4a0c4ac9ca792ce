package com.tencent.edu.module.webapi.plugin;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.web.bridge.Callback;
import com.tencent.pbwebtransfer.PBWebTransfer;

import org.xerial.snappy.Snappy;

/**
 * Answer of a "WebTransfer" request: hands the page (error code, http content), uncompressing
 * snappy content, and reports the outcome.
 */
class WebTransferResultListener extends PBMsgHelper.OnReceivedListener<PBWebTransfer.WebTransferReq, PBWebTransfer.WebTransferRsp> {
    private static final String TAG = "edu_WNSWebTransferModule";
    private static final int DATA_COMPRESS_TYPE_NONE = 0;
    private static final int DATA_COMPRESS_TYPE_SNAPPY = 1;

    private final Callback callback;
    private final String cgi;
    private final long invokeTime;

    WebTransferResultListener(Callback callback, String cgi, long invokeTime) {
        this.callback = callback;
        this.cgi = cgi;
        this.invokeTime = invokeTime;
    }

    @Override
    public void onReceived(int errorCode, long actualErrorCode, PBWebTransfer.WebTransferRsp response) {
        long elapse = System.currentTimeMillis() - invokeTime;
        if (errorCode != 0 || response == null) {
            int code = errorCode != 0 ? errorCode : (int) actualErrorCode;
            callback.invoke(code, "");
            WNSWebTransferModule.report(cgi, code, -1, elapse);
            return;
        }
        long svrTime = response.uint64_server_end_time.get() - response.uint64_server_start_time.get();
        int version = response.uint32_version.get();
        if (version == DATA_COMPRESS_TYPE_NONE) {
            callback.invoke(0, response.string_http_content.get());
            WNSWebTransferModule.report(cgi, 0, svrTime, elapse);
            return;
        }
        if (version == DATA_COMPRESS_TYPE_SNAPPY) {
            try {
                byte[] dest = Snappy.uncompress(response.bytes_compressed_content.get().toByteArray());
                callback.invoke(0, new String(dest, "UTF-8"));
                WNSWebTransferModule.report(cgi, 0, svrTime, elapse);
            } catch (Exception e) {
                LogUtils.e(TAG, "uncompress failed: " + e.getMessage());
                callback.invoke(-9002, "");
                WNSWebTransferModule.report(cgi, -9002, -1, elapse);
            }
            return;
        }
        callback.invoke(-9004, "");
        WNSWebTransferModule.report(cgi, -9004, -1, elapse);
    }
}
