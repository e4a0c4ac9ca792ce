/*
 * Relays a web page's CGI request over the WNS protocol and returns the response body to a JS
 * function. wnsCgiTransfer, exposed to JS, reads cgi, version and content from the call's map and
 * calls invoke. invoke adds the launch-source extra to JSON content when needed, sends a
 * WebTransferReq through ProtocolManager.executeWithCache, and answers the callback once in each
 * branch. Responses arrive either as plain text or as Snappy-compressed bytes, chosen by the
 * response's version field. Each branch also reports its result to custom stats through
 * reportWnsResult and to HomepageMonitor.
 */
package com.tencent.edu.course.lapp.oldplugin;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.mgr.LaunchSourceMgr;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.module.report.HomepageMonitor;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbwebtransfer.PBWebTransfer;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xerial.snappy.Snappy;

@Deprecated
public class WNSWebTransferPlugin implements Closeable {
    /**
     * Response version values: 0 means the body is in string_http_content, and 1 means it is
     * Snappy-compressed in bytes_compressed_content; any other value is answered with error -9004.
     */
    private static final int COMPRESSED_VERSION = 1;
    private static final String LOG_TAG = "edu_WNSWebTransferModule";
    private static final int PLAIN_VERSION = 0;

    /**
     * Adds a call_app_from_h5 field from LaunchSourceMgr to a JSON object string; empty content,
     * or content that fails to parse or update as JSON, is returned unchanged.
     */
    private static String appendLaunchSourceExtra(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                json.put("call_app_from_h5", LaunchSourceMgr.getInstance().getExtra("call_app_from_h5"));
                return json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * Collects the CGI, error code, server and round-trip times, plus device model, OS release and
     * SDK level, as string parameters for one custom report.
     */
    private static void reportWnsResult(String cgi, int errorCode, long svrTime, long elapseTime) {
        Map<String, String> params = new HashMap<>();
        params.put("cgi", cgi);
        params.put("errorCode", String.valueOf(errorCode));
        params.put("svrTime", String.valueOf(svrTime));
        params.put("elapseTime", String.valueOf(elapseTime));
        params.put("model", DevicePrivacyInfo.getInstance().getModel());
        params.put("release", DevicePrivacyInfo.getInstance().getVersionRelease());
        params.put("level", String.valueOf(Build.VERSION.SDK_INT));
        // The report counts as a success only when errorCode is 0, with the round-trip time as its
        // duration.
        Report.reportCustomData("wns_web_transfer_report", errorCode == 0, elapseTime, params, false);
    }

    @Override
    public void close() {
    }

    /**
     * startTime taken here is the base for every elapsed time the listener below reports.
     */
    public static void invoke(String cgi, int version, String content, IFunction callback) {
        LogUtils.d("edu_WNSWebTransferModule", "invoke cgi:%s version:%d content:%s", cgi, Integer.valueOf
                (version), content);
        long startTime = System.currentTimeMillis();
        String sendContent = content;
        // The launch-source extra is added only when the app was opened from the web.
        if (LaunchSourceMgr.getInstance().isFromWeb()) {
            sendContent = WNSWebTransferPlugin.appendLaunchSourceExtra(content);
        }
        // A final copy is needed because sendContent is reassigned above and the anonymous
        // listener must capture the content actually sent.
        final String requestContent = sendContent;
        PBWebTransfer.WebTransferReq request = new PBWebTransfer.WebTransferReq();
        request.string_cgi_name.set(cgi);
        request.string_http_content.set(requestContent);
        request.uint32_version.set(version);
        LogUtils.i("edu_WNSWebTransferModule", "wnsCgiTransfer content=" + requestContent);
        HomepageMonitor.webTransferRequest(cgi, version, requestContent);
        ProtocolManager.getInstance().executeWithCache(new WnsRequest<>(AuthType.EitherAuth,
                "WebTransfer", request, PBWebTransfer.WebTransferRsp.class),
                new ICSRequestListener<PBWebTransfer.WebTransferRsp>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        long endTime = System.currentTimeMillis();
                        // Errors go back as JSON with the code as a string; for example, code 5
                        // gives {"error": "5"}. Server time is reported as -1 because no response
                        // is available.
                        callback.invoke("{\"error\": \"" + errorCode + "\"}");
                        WNSWebTransferPlugin.reportWnsResult(cgi, errorCode, -1, endTime - startTime);
                        HomepageMonitor.webTransferError(cgi, version, requestContent, errorCode, errorMsg, null);
                    }

                    @Override
                    public void onReceived(int errorCode, String errorMsg, PBWebTransfer.WebTransferRsp rsp) {
                        // A nonzero code in a received response is answered like onError, but the
                        // response is also passed to the monitor.
                        if (errorCode != 0) {
                            long endTime = System.currentTimeMillis();
                            callback.invoke("{\"error\": \"" + errorCode + "\"}");
                            WNSWebTransferPlugin.reportWnsResult(cgi, errorCode, -1, endTime - startTime);
                            HomepageMonitor.webTransferError(cgi, version, requestContent, errorCode, errorMsg, rsp);
                            return;
                        }

                        long endTime = System.currentTimeMillis();
                        // Server time is the difference between the server's end and start stamps;
                        // for example, 1500 and 1200 give 300.
                        long svrTime = rsp.uint64_server_end_time.get() - rsp.uint64_server_start_time.get();

                        LogUtils.d("edu_WNSWebTransferModule", "cgi:%s svr time:%d req time:%d", cgi, Long
                                .valueOf(svrTime), Long.valueOf(endTime - startTime));

                        // The branch is chosen by the response's version field, not by the version
                        // the page requested.
                        if (rsp.uint32_version.get() == WNSWebTransferPlugin.PLAIN_VERSION) {
                            callback.invoke(rsp.string_http_content.get());
                            WNSWebTransferPlugin.reportWnsResult(cgi, 0, rsp.uint64_server_end_time.get() -
                                    rsp.uint64_server_start_time.get(), endTime - startTime);
                            HomepageMonitor.webTransferSuccess(cgi, version, requestContent, errorCode, errorMsg, rsp);
                            return;
                        }

                        if (rsp.uint32_version.get() == WNSWebTransferPlugin.COMPRESSED_VERSION) {
                            // Compressed bytes are decoded with Snappy and read as UTF-8 before
                            // being handed to JS.
                            byte[] bytes = rsp.bytes_compressed_content.get().toByteArray();
                            try {
                                bytes = Snappy.uncompress(bytes);
                                callback.invoke(new String(bytes, "UTF-8"));  // 成功
                                // Logs the compressed size as a percentage of the uncompressed
                                // length; for example, 250 compressed bytes for 1000 plain bytes
                                // prints 25%. The length check avoids dividing by zero on an empty
                                // body.
                                if (bytes.length > 0) {
                                    LogUtils.d("edu_WNSWebTransferModule", "data length:%d compress:%d%%", Integer
                                            .valueOf(bytes.length), Integer.valueOf(rsp.bytes_compressed_content.get
                                            ().toByteArray().length * 100 / bytes.length));
                                }

                                WNSWebTransferPlugin.reportWnsResult(cgi, 0, svrTime, endTime - startTime);
                                HomepageMonitor.webTransferSuccess(cgi, version, requestContent, errorCode, errorMsg, rsp);
                                return;
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                callback.invoke("{\"error\": \"-9002\"}");
                                WNSWebTransferPlugin.reportWnsResult(cgi, -9003, -1, endTime - startTime);
                                // 失败
                                HomepageMonitor.webTransferError(cgi, version, requestContent, errorCode, e.toString(), rsp);
                                return;
                            } catch (IOException e) {
                                e.printStackTrace();
                                callback.invoke("{\"error\": \"-9003\"}");
                                WNSWebTransferPlugin.reportWnsResult(cgi, -9002, -1, endTime - startTime);
                                HomepageMonitor.webTransferError(cgi, version, requestContent, errorCode, e.toString(), rsp);
                                return;
                            }
                        }

                        // 失败
                        callback.invoke("{\"error\": \"-9004\"}");
                        // Reached only when the response version is neither 0 nor 1, since each
                        // branch above returns.
                        WNSWebTransferPlugin.reportWnsResult(cgi, -9004, -1, endTime - startTime);
                        HomepageMonitor.webTransferError(cgi, version, requestContent, errorCode, errorMsg, rsp);
                    }
                }, null, 4);
    }

    // announce api to JS
    @Exported("wnsCgiTransfer")
    public void wnsCgiTransfer(IExportedMap map, IFunction function) {
        // Missing keys default to an empty cgi and content and to version 1, the same value as
        // COMPRESSED_VERSION.
        WNSWebTransferPlugin.invoke(map.getString("cgi", ""), map.getInt("version", 1), map.getString
                ("content", ""), function);
    }
}
