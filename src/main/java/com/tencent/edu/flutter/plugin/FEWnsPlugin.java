/*
 * Carries raw byte requests from Flutter to the server over the "wns" protocol. A "send" call must
 * pass a map holding a String "cmd" and byte[] "data". resolveCmd turns a short command name into
 * a fully prefixed one. The bytes go out unchanged in a BaseCSRequest executed by ProtocolManager,
 * and the reply comes back unchanged in the MethodChannel result. Each reply map carries a
 * "result" code plus either "data" or "message", and each network outcome is also reported to
 * ReportDcLogController as success or error under the resolved command.
 */
package com.tencent.edu.flutter.plugin;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.flutter.core.FE;
import com.tencent.edu.flutter.core.FENativePlugin;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.dclog.ReportDcLogController;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.BaseCSRequest;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;

import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FEWnsPlugin extends FENativePlugin {

    private static final String TAG = "Flutter.FEWnsModule";
    private static int requestCount;

    /**
     * Created on the first resolveCmd call that reaches them; Arrays.asList gives fixed-size views
     * backed by the name arrays.
     */
    private static List<String> authCmdList;
    private static List<String> noAuthCmdList;

    /**
     * Short names that always resolve to "eduapp.auth.<name>", whatever the login state.
     */
    private static final String[] authCmdNames = new String[]{
            "GetUserAllInfo",
            "UidInfo",
            "UidInfoNew",
            "UserInterestGuide",
    };

    /**
     * Short names that always resolve to "eduapp.noauth.<name>", whatever the login state.
     */
    private static final String[] noAuthCmdNames = new String[]{
            "ClientDcLog",
            "GetHotWords",
            "GetLiveLotteryInfo",
            "ContentSearch",
            "GetCommentCount",
            "GetCommentList",
    };

    @Override
    public String moduleName() {
        return "Wns";
    }

    /**
     * Checks run in a fixed order, so the first match wins. Empty or null names are returned
     * unchanged, and so are names already starting with "eduapp." and the two uid.account names.
     * Next come the auth list and the noauth list. Only unlisted names depend on login: a guest
     * login gives the auth prefix, and anything else gives noauth. For example, "GetHotWords"
     * becomes "eduapp.noauth.GetHotWords", and "Foo" with a guest login becomes "eduapp.auth.Foo".
     */
    private String resolveCmd(String origin) {
        String resolvedCmd = origin;
        if (TextUtils.isEmpty(origin)) {
            return resolvedCmd;
        }
        if (origin.startsWith("eduapp.")) {
            return resolvedCmd;
        }
        if ("uid.account.DeviceIdUidInfo".equals(origin) || "uid.account.auth.WechatUidInfo".equals(origin)) {
            return resolvedCmd;
        }
        if (authCmdList == null) {
            authCmdList = Arrays.asList(authCmdNames);
        }
        if (authCmdList.contains(origin)) {
            resolvedCmd = "eduapp.auth." + origin;
            return resolvedCmd;
        }
        if (noAuthCmdList == null) {
            noAuthCmdList = Arrays.asList(noAuthCmdNames);
        }
        if (noAuthCmdList.contains(origin)) {
            resolvedCmd = "eduapp.noauth." + origin;
            return resolvedCmd;
        }
        if (LoginMgr.getInstance().isLoginWithGuest()) {
            resolvedCmd = "eduapp.auth." + origin;
            return resolvedCmd;
        }
        //默认使用noauth
        resolvedCmd = "eduapp.noauth." + origin;
        return resolvedCmd;
    }

    /**
     * Sends a real-time report tagged "FlutterWns" with the resolved command, the error code and
     * message, and the status "error".
     */
    private void reportError(String cmd, int code, String msg) {
        ReportDcLogController.reportCgiRealTime("FlutterWns", cmd, null,
                code, msg, 0, null, 0, "", "",
                "error", null);
    }

    private void reportSuccess(String cmd) {
        ReportDcLogController.reportCgiRealTime("FlutterWns", cmd, null,
                0, null, 0, null, 0, "", "",
                "success", null);
    }

    /**
     * The anonymous request sends the caller's bytes as its body and returns the response body
     * untouched, so Flutter decodes the payload itself. Reports use resolvedCmd rather than the
     * raw cmd.
     */
    private void sendRequest(final String cmd, final byte[] data, final MethodChannel.Result result) {
        final String resolvedCmd = resolveCmd(cmd);
        BaseCSRequest<byte[]> request = new BaseCSRequest<byte[]>(resolvedCmd) {
            @Override
            public byte[] getByteData() {
                return data;
            }

            @Override
            public String getProtocol() {
                //设置使用wns通道，结果格式是wns格式
                return "wns";
            }

            @Override
            public byte[] handleResponse(byte[] body) throws Exception {
                return body;
            }
        };
        // Listener callbacks are posted to the UI handler, because a MethodChannel.Result has to
        // be answered on the platform main thread.
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<byte[]>() {
            @Override
            public void onError(int error, String msg) {
                EduLog.i(TAG, "onReceived.code:" + error + ",msg:" + msg);
                replyError(result, error, msg);
                reportError(resolvedCmd, error, msg);
            }

            @Override
            public void onReceived(int error, String msg, byte[] bytes) {
                EduLog.i(TAG, "onReceived.code:" + error + ",msg:" + msg);
                // A non-zero code inside onReceived is handled exactly like onError: an error
                // reply plus an error report.
                if (error != 0) {
                    replyError(result, error, msg);
                    reportError(resolvedCmd, error, msg);
                } else {
                    // Success reply shape: {"result": 0, "data": <response bytes>}.
                    Map map = new HashMap<>();
                    map.put("result", 0);
                    map.put("data", bytes);
                    replyResult(result, map);
                    reportSuccess(resolvedCmd);
                }
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * Error reply shape: {"result": code, "message": msg}. Codes are -1 for non-map arguments, -2
     * for a bad cmd or data, and otherwise the network error code.
     */
    private void replyError(MethodChannel.Result result, int error, String msg) {
        try {
            Map map = new HashMap<>();
            map.put("result", error);
            map.put("message", msg);
            replyResult(result, map);
        } catch (Exception e) {
            LogUtils.e(TAG, "flutter result exception:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * A Result can be answered only once and a second answer throws, so the exception is caught
     * and logged instead of escaping into the network callback.
     */
    private void replyResult(MethodChannel.Result result, Map map) {
        try {
            result.success(map);
        }catch (Exception e) {
            LogUtils.e(TAG, "result has call,abandon it");
        }
    }

    @FE("send")
    public void send(Object params, final MethodChannel.Result result) {
        // A null params value also fails this instanceof test and gets the -1 reply.
        if (!(params instanceof Map)) {
            replyError(result, -1, "arguments is not a map error");
            return;
        }

        Map map = (Map) params;
        Object cmdObj = map.get("cmd");
        Object dataObj = map.get("data");
        // A missing key reads as null and fails the instanceof test, so an absent cmd or data gets
        // the -2 reply just like a wrongly typed one. For example,
        // {"cmd":"GetHotWords","data":bytes} is sent as "eduapp.noauth.GetHotWords".
        if (!(cmdObj instanceof String) || !(dataObj instanceof byte[])) {
            replyError(result, -2, "cmd or data error");
            return;
        }
        String cmd = (String) cmdObj;
        byte[] data = (byte[]) dataObj;
        sendRequest(cmd, data, result);
    }
}
