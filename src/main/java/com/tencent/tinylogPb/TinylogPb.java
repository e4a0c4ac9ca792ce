/*
 * Carries the tinylog upload protocol over an ITinyChannel. It sends presign-URL and state-report
 * requests as serialized protobuf, decodes the replies, and turns tiny.log.upload pushes into
 * LogPush objects for the push callback. setTinyChannel must come first: without a channel both
 * requests fail at once with -1001, and pushes only arrive after the listener is added to the
 * channel. Local error codes are -1001 for no channel, -1002 for an unreadable presign reply and
 * -1003 for an unreadable push; channel errors pass their retCode and message through unchanged.
 */
package com.tencent.tinylogPb;

import android.text.TextUtils;

import com.tencent.tiny.ITinyChannel;
import com.tencent.tiny.TinyChannel;
import com.tencent.tiny.TinyReqListener;
import com.tencent.tiny.push.TinyPushMessages;
import com.tencent.tiny.push.TinyRequest;

import java.text.SimpleDateFormat;
import java.util.Map;

public class TinylogPb implements ITinylogPb {

    private static final String TAG = "TinylogPb";

    /**
     * 日志上传推送命令
     * */
    public static final String UPLOAD_CMD = "tiny.log.upload";
    /**
     * 请求日志上传地址命令
     * */
    public static final String GET_PRESIGN_URL_CMD = "tiny.log.getPresignUrl";

    /**
     * 日志上传状态上报命令
     */
    public static final String STATE_REPORT_CMD = "tiny.log.stateReport";

    /**
     * Set only through setTinyChannel; every request checks it for null before sending.
     */
    ITinyChannel tinyChannel;
    /**
     * Read each time a push arrives, so it may be set before or after the channel.
     */
    ITinylogPushCallback pushCallback;

    private static final String TIME_FORMAT_PATTERN = "yyyy_MM_dd_HH_mm_ss";
    /**
     * Shared by every getkey call.
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat(TIME_FORMAT_PATTERN);


    /**
     * 构造上传使用的key
     *
     * @param bizType 业务类型， 可用于上传日志分类
     * @param uin     用户id
     */
    public static String getkey(String bizType, String uin) {
        // Example: bizType "crash" and uin "123" give "crash/android/123/" followed by the current
        // local time in yyyy_MM_dd_HH_mm_ss form and "_tinylog.zip".
        StringBuilder sb = new StringBuilder();
        sb.append(bizType);
        sb.append("/android/");
        sb.append(uin);
        sb.append("/");
        // DateFormat.format accepts the millisecond count as a Number and formats it in the
        // default time zone.
        sb.append(timeFormat.format(System.currentTimeMillis()));
        sb.append("_tinylog.zip");
        return sb.toString();
    }


    /**
     * 监听日志上传推送
     */
    private TinyChannel.TinyListener tinyListener = new TinyChannel.TinyListener() {
        @Override
        public void onOpen() {

        }

        @Override
        public void onMessage(long seqNo, String cmd, byte[] data) {
        }

        @Override
        public void onError(long seqNo, String cmd, int reqType, int retCode, String errMsg, byte[] reqData) {

        }

        @Override
        public void onClose() {

        }

        @Override
        public void onKickOut(int quitReason, String errMsg) {

        }

        @Override
        public void onPush(TinyPushMessages pushMessages) {
            // Items whose url is not the upload cmd are skipped. Each matching item is parsed
            // separately, so one bad payload reports -1003 and the loop goes on to the next item.
            for (TinyRequest item : pushMessages.pushMsgList) {
                String tmpCmd = item.url;
                if (TextUtils.equals(tmpCmd, UPLOAD_CMD)) {
                    PbTinylog.LogPush log;
                    try {
                        // bizBuf is parsed as the LogPush protobuf message.
                        log = PbTinylog.LogPush.parseFrom(item.bizBuf);
                        if (null != pushCallback) {
                            pushCallback.onReceive(log);
                        }
                    } catch (Exception e) {
                        if (null != pushCallback) {
                            pushCallback.onReceiveError(-1003, "Tinylog Push parse error, " + e.getMessage());
                        }
                    }
                }
            }
        }
    };

    /**
     * 上报日志上传状态
     * @param req 日志上传的状态
     * @param callback 请求回调
     * */
    @Override
    public void logStateReport(PbTinylog.LogStateReportReq req,
                               final ILogStateReportCallback callback) {
        if (null == tinyChannel) {
            if (null != callback) {
                callback.onError(-1001, "mTinyChannel == null");
            }
            return;
        }
        // The empty second argument is passed as is. On success the reply bytes are not read, and
        // the callback only learns that the report went through.
        tinyChannel.sendMsg(STATE_REPORT_CMD, "", req.toByteArray(), new TinyReqListener() {
            @Override
            public void onMessage(long seqNo, String cmd, byte[] reqData, byte[] data) {
                if (null != callback) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(long seqNo, String cmd, int reqType, int retCode, String errMsg, byte[] reqData, byte[] data) {
                if (null != callback) {
                    callback.onError(retCode, errMsg);
                }
            }
        });
    }

    /**
     * Builds a PresignUrlReq with s as the key and one Tag per map entry, in the map's iteration
     * order; a null map gives a request with no tags. It then goes through the same channel path
     * as the protobuf overload.
     */
    public void reqUploadUrl(String s, Map<String, String> map, ITinylogCallback iTinylogCallback) {
        PbTinylog.PresignUrlReq.Builder builer = PbTinylog.PresignUrlReq.newBuilder().setKey(s);
        if(map != null){
            for(Map.Entry<String, String> entry : map.entrySet()){
                String tagName = entry.getKey();
                String tagValue = entry.getValue();
                builer.addTags(PbTinylog.Tag.newBuilder().setName(tagName).setValue(tagValue).build());
            }
        }
        reqUploadUrl(builer.build(), iTinylogCallback);
    }

    @Override
    public void setTinyChannel(ITinyChannel iTinyChannel){
        // Setting a non-null channel also adds the push listener to it, so pushes are seen only
        // after this call.
        tinyChannel = iTinyChannel;
        if(tinyChannel != null){
            tinyChannel.addEventListener(tinyListener);
        }
    }


    @Override
    public void setTinylogPushCallback(ITinylogPushCallback iTinylogPushCallback){
        pushCallback = iTinylogPushCallback;
    }

    /**
     * 请求APP上传日志的URL和指定日志名
     * */
    @Override
    public void reqUploadUrl(PbTinylog.PresignUrlReq req, final ITinylogCallback callback) {
        if (null == tinyChannel) {
            if (null != callback) {
                callback.onError(-1001, "mTinyChannel == null");
            }
            return;
        }
        tinyChannel.sendMsg(GET_PRESIGN_URL_CMD, "", req.toByteArray(), new TinyReqListener() {
            @Override
            public void onMessage(long seqNo, String cmd, byte[] reqData, byte[] data) {
                PbTinylog.PresignUrlRsp rsp;
                try {
                    // Reply bytes that are not a valid PresignUrlRsp reach the callback as -1002
                    // with the parser's message.
                    rsp = PbTinylog.PresignUrlRsp.parseFrom(data);
                    if (null != callback) {
                        callback.onSuccess(rsp);
                    }
                } catch (Exception e) {
                    if (null != callback) {
                        callback.onError(-1002, "pb反序列化出错:" + e.getMessage());
                    }
                }
            }

            @Override
            public void onError(long seqNo, String cmd, int reqType, int retCode, String errMsg, byte[] reqData, byte[] resData) {
                if (null != callback) {
                    callback.onError(retCode, errMsg);
                }
            }
        });
    }
}
