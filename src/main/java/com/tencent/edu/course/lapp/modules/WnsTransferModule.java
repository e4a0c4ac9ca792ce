/*
 * Forwards CGI calls from light-app script, registered as "WnsTransfer", as a "WebTransfer"
 * request through the protocol manager. send reads the cgi name, version, content, and the success
 * and fail functions from the script's map. It hands them to invokeCgi, which builds the request
 * and attaches a WebTransferListener. The listener decodes the reply, either plain text or
 * Snappy-compressed bytes, and calls the success or fail function. It then reports the outcome
 * with timing and device fields.
 */
package com.tencent.edu.course.lapp.modules;

import android.os.Build;

import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.ExportedComponent;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbwebtransfer.PBWebTransfer;

import java.util.HashMap;
import java.util.Map;

import org.xerial.snappy.Snappy;

public class WnsTransferModule extends ExportedComponent {

    private static final String TAG = "edu_WNSWebTransferModule";

    /**
     * Reply version 0 is read from string_http_content; version 1 is read from
     * bytes_compressed_content after Snappy decompression. The request carries whichever version
     * the script asked for.
     */
    private static final int VERSION_PLAIN = 0;
    private static final int VERSION_COMPRESSED = 1;

    public WnsTransferModule() {
        super("WnsTransfer");
    }

    @Override
    protected final boolean isPersistent() {
        return true;
    }

    private static void invokeCgi(final String cgiName, final int version, final String data,
                                  final IFunction successFunc, final IFunction failedFunc) {
        LogUtils.d(TAG, "invoke cgi:%s version:%d content:%s", cgiName, version, data);
        // The start time is taken before the request is built, so the reported elapse covers the
        // whole round trip through the protocol manager.
        final long startTime = System.currentTimeMillis();

        PBWebTransfer.WebTransferReq req = new PBWebTransfer.WebTransferReq();
        req.string_cgi_name.set(cgiName);
        req.string_http_content.set(data);
        req.uint32_version.set(version);
        WnsRequest<PBWebTransfer.WebTransferReq, PBWebTransfer.WebTransferRsp> request
                = new WnsRequest<>(AuthType.EitherAuth, "WebTransfer", req, PBWebTransfer.WebTransferRsp.class);

        ProtocolManager.getInstance().executeWithCache(request,
                new WebTransferListener(cgiName, startTime, successFunc, failedFunc), null, 4L);
    }

    /**
     * A report counts as a success only when errorCode is 0. svrTime is -1 on every failure path,
     * because server times are read only from a good reply.
     */
    private static void reportTransferResult(String cgi, int errorCode, long svrTime, long elapseTime) {
        Map<String, String> reportData = new HashMap<>();
        reportData.put("cgi", cgi);
        reportData.put("errorCode", String.valueOf(errorCode));
        reportData.put("svrTime", String.valueOf(svrTime));
        reportData.put("elapseTime", String.valueOf(elapseTime));

        // 收集设备信息
        reportData.put("model", DevicePrivacyInfo.getInstance().getModel());
        reportData.put("release", DevicePrivacyInfo.getInstance().getVersionRelease());
        reportData.put("level", String.valueOf(Build.VERSION.SDK_INT));

        Report.reportCustomData("wns_web_transfer_report", errorCode == 0, elapseTime, reportData, false);
    }

    @Exported("send")
    public void send(IExportedMap callbackData) {
        String cgi = callbackData.getString("cgi", "");
        // A missing version defaults to compressed (1), and a missing cgi or content defaults to
        // an empty string.
        int version = callbackData.getInt("version", VERSION_COMPRESSED);
        String content = callbackData.getString("content", "");
        IFunction success = callbackData.getFunction("success");
        IFunction fail = callbackData.getFunction("fail");
        invokeCgi(cgi, version, content, success, fail);
    }

    private static class WebTransferListener implements ICSRequestListener<PBWebTransfer.WebTransferRsp> {
        private String cgiName;
        private long startTime;
        private IFunction successCallback;
        private IFunction failCallback;

        WebTransferListener(String cgiName, long startTime, IFunction successCallback, IFunction failCallback) {
            this.cgiName = cgiName;
            this.startTime = startTime;
            this.successCallback = successCallback;
            this.failCallback = failCallback;
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // Elapsed time is measured at the moment of failure, e.g. a start at 1000 ms and an
            // error at 1350 ms reports 350.
            long now = System.currentTimeMillis();
            failCallback.invoke(errorCode, errorMsg);
            WnsTransferModule.reportTransferResult(cgiName, errorCode, -1, now - startTime);
        }

        @Override
        public void onReceived(int errorCode, String errorMsg, PBWebTransfer.WebTransferRsp response) {
            if (errorCode != 0) {
                long now = System.currentTimeMillis();
                failCallback.invoke(errorCode, errorMsg);
                WnsTransferModule.reportTransferResult(cgiName, errorCode, -1, now - startTime);
                return;
            }

            // reqKeepTime is the client round trip; svrKeepTime is the server's own end time minus
            // its start time from the reply, e.g. 1200 minus 1150 gives 50.
            long reqKeepTime = System.currentTimeMillis() - startTime;
            long svrKeepTime = response.uint64_server_end_time.get() - response.uint64_server_start_time.get();
            LogUtils.d(TAG, "cgi:%s svr time:%d req time:%d", cgiName, svrKeepTime, reqKeepTime);
            if (response.uint32_version.get() == VERSION_PLAIN) {
                successCallback.invoke(response.string_http_content.get());
                WnsTransferModule.reportTransferResult(cgiName, 0, svrKeepTime, reqKeepTime);
                return;
            }

            if (response.uint32_version.get() == VERSION_COMPRESSED) {
                byte[] content = response.bytes_compressed_content.get().toByteArray();
                try {
                    byte[] dest = Snappy.uncompress(content);
                    String resultString = new String(dest, "UTF-8");
                    successCallback.invoke(resultString);
                    // The guard avoids dividing by zero on an empty result. The logged figure is
                    // the compressed size as a percent of the original, e.g. 300 of 1200 bytes
                    // logs 25%, and integer division drops any fraction.
                    if (dest.length > 0) {
                        LogUtils.d(TAG, "data length:%d compress:%d%%", dest.length, content.length * 100 / dest.length);
                    }
                    WnsTransferModule.reportTransferResult(cgiName, 0, svrKeepTime, reqKeepTime);
                } catch (Exception e) {
                    e.printStackTrace();
                    failCallback.invoke(-9002, e.getMessage());
                    WnsTransferModule.reportTransferResult(cgiName, -9002, -1, reqKeepTime);
                }
                return;
            }

            // Any other reply version ends up here and fails with -9004; the text means
            // unsupported compression type.
            failCallback.invoke(-9004, "不支持的压缩类型");
            WnsTransferModule.reportTransferResult(cgiName, -9004, -1, reqKeepTime);
        }
    }
}
