/*
 * Pulls push messages over HTTP and fills sequence gaps for two dimensions, a room one and a
 * personal one. fetch() and fetchLostPushMsg() both go through requestPushMsg(), which builds a
 * request from the current seqs and gap lists and handles the JSON reply in an Observer. Normal
 * and suffix replies update the polling interval and dispatch msg_list downstream. Any successful
 * reply may also carry room and user reliable sections, whose messages are merged into
 * roomPushMsgs and personPushMsgs, then sorted, deduplicated and passed to CSPush.continueNotify.
 * setInfo() must be called first, because requests are skipped while bizId or roomId is empty.
 */
package com.tencent.edu.kernel.push;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qq.jce.wup.UniAttribute;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.util.GsonUtil;
import com.tencent.edu.kernel.push.model.PullMessageReq;
import com.tencent.edu.kernel.push.model.PullMessageRsp;
import com.tencent.edu.kernel.push.model.PushMsgInfo;
import com.tencent.edu.utils.EduLog;
import com.tencent.pbpush.PbWnsElement;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教育业务的前台拉推送逻辑
 */
public class EduPushFetcher extends BasePushFetcher {
    private static final String TAG = "EduPushFetcher";
    /**
     * Set on the first reply with retcode 0 and cleared only by reset(); once it is true, fetch()
     * asks for suffix messages instead of the default type.
     */
    private boolean hasResponded;

    /**
     * Highest room_seq seen in msg_list replies, sent as room_seq in every request. The three seq
     * fields only grow through Math.max until reset() sets them back to zero.
     */
    private long maxSeq;
    private long personalSeq;//我自己的序列号
    private long roomSeq;//房间维度的序列号

    private String roomId;
    /**
     * 默认的请求消息类型
     */
    private static final int DEFAULT_REQ_TYPE = 2;
    /**
     * Sent as req_type: REQ_TYPE_LOST sends the computed gap lists, REQ_TYPE_SUFFIX sends empty
     * ones, and REQ_TYPE_NORMAL leaves them unset; DEFAULT_REQ_TYPE has the same value as
     * REQ_TYPE_NORMAL.
     */
    public static final int REQ_TYPE_LOST = 0;
    public static final int REQ_TYPE_SUFFIX = 1;
    public static final int REQ_TYPE_NORMAL = 2;

    /**
     * Set by the last fetchLostPushMsg() call and read only by notifyCurrentMsgs(), to choose
     * which list to notify after a failed lost fetch.
     */
    private boolean roomFetchMode;

    /**
     * Pending reliable messages per dimension. Each single call on these lists is synchronized,
     * and the getters return these same live lists rather than copies.
     */
    private final List<PushMsgInfo> roomPushMsgs = Collections.synchronizedList(new LinkedList<PushMsgInfo>());
    private final List<PushMsgInfo> personPushMsgs = Collections.synchronizedList(new LinkedList<PushMsgInfo>());

    // 转换Gson
    private Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Skips any field whose name starts with an underscore, so _local_pushInfo is never
            // read from response JSON; it is filled in by hand after parsing.
            return f.getName().startsWith("_");
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    /**
     * The endpoint is chosen once, when the object is built: a KernelConfig.DebugConfig.d of zero
     * selects the first URL, and any other value selects the second.
     */
    private String requestUrl = KernelConfig.DebugConfig.d == 0 ? "https://pull.edu.example/base_pull"
            : "https://testpull.edu.example/base_pull";
    // 用于判断推送消息是否有丢失，需要发起拉取请求
    private PushMissingMsgChecker missingMsgChecker = new PushMissingMsgChecker();
    private String bizId;

    /**
     * Room half of the request. It always carries roomSeq and reqType. Lost fetches compute the
     * gap list from roomPushMsgs, suffix fetches send an empty list, and for the normal type
     * lost_seq_arr is left as the model sets it.
     */
    private @NotNull PullMessageReq.RoomReliableReq buildRoomReliableReq(int reqType) {
        PullMessageReq.RoomReliableReq roomReliableReq = new PullMessageReq.RoomReliableReq();
        roomReliableReq.room_reliable_seq = roomSeq;
        if (reqType == REQ_TYPE_SUFFIX) {
            // 后缀拉取不填防丢洞列表
            roomReliableReq.lost_seq_arr = new ArrayList<>();
        } else if (reqType == REQ_TYPE_LOST) {
            roomReliableReq.lost_seq_arr = findMissingSeqs(roomPushMsgs, roomSeq);
        }
        roomReliableReq.req_type = reqType;
        return roomReliableReq;
    }

    /**
     * 判断消息集合是否有未处理消息
     * @param messageInfos
     * @return
     */
    private boolean hasUnhandledMsg(List<PushMsgInfo> messageInfos) {
        // A null list, or a list of null or handled messages only, counts as nothing pending; the
        // loop returns true at the first non-null unhandled message.
        if (messageInfos == null) {
            return false;
        }
        for (PushMsgInfo info : messageInfos) {
            if (info != null && !info.isHandled) {
                return true;
            }
        }
        return false;
    }

    /**
     * 消息去重，确保消息是唯一的
     * @param pushMsgInfos
     */
    private void deduplicate(List<PushMsgInfo> pushMsgInfos) {
        // 先去重
        Set<PushMsgInfo> infos = new LinkedHashSet<>();
        // LinkedHashSet keeps the first of each group of equal messages, as judged by
        // PushMsgInfo's equals and hashCode, in their current order, so calling this after sorting
        // keeps the list sorted. The list is refilled in place, so anyone holding it sees the
        // result.
        infos.addAll(pushMsgInfos);
        pushMsgInfos.clear();
        pushMsgInfos.addAll(infos);
    }

    @Override
    public void fetch() {
        // 如果收到过后台返回包，则去拉取后缀消息
        int reqType ;
        if (hasResponded) {
            reqType = REQ_TYPE_SUFFIX;
            EduLog.d(TAG,"后缀拉取开始");
        } else {
            reqType = DEFAULT_REQ_TYPE;
        }

        // Without an asset account id nothing is requested at all, although buildPullMessageReq
        // itself would only leave uid unset in that case.
        if (!TextUtils.isEmpty(KernelUtil.getAssetAccountId())) {
            requestPushMsg(reqType);
        }
    }

    /**
     * 拉取空洞消息
     */
    @Override
    public void fetchLostPushMsg(boolean roomFetchMode) {
        //可靠消息开关关闭时不拉取
        if (0 == CSCMgr.getInstance().queryInt("misc", "enable_reliable_push")) {
            return;
        }

        EduLog.e(TAG, "拉取空洞消息");
        // Cleared only after the switch check passes, so when reliable push is switched off the
        // flag keeps its previous value.
        mLostFetchPending = false;
        this.roomFetchMode = roomFetchMode;
        requestPushMsg(REQ_TYPE_LOST);
    }

    @Override
    public List<PushMsgInfo> getPersonPushMsgInfo() {
        return personPushMsgs;
    }

    @Override
    public List<PushMsgInfo> getRoomPushMsgInfo() {
        return roomPushMsgs;
    }

    @Override
    public boolean isLostPushMsg(int reqType) {
        // REQ_TYPE_NORMAL checks the personal list against personalSeq; any other value, including
        // REQ_TYPE_LOST and REQ_TYPE_SUFFIX, checks the room list against roomSeq.
        return reqType == REQ_TYPE_NORMAL ? hasPersonMissingMsgs() : hasRoomMissingMsgs();
    }

    @Override
    public void reset() {
        // Returns the fetcher to its first-request state: the next fetch() uses DEFAULT_REQ_TYPE,
        // all seqs start again from zero so no gaps are reported, and the pending lists are
        // emptied. bizId, roomId and roomFetchMode are kept.
        hasResponded = false;
        // 将间隔时间重置为默认值；将使用默认的时间间隔来拉取
        setLastTimeIntervalSecond(getDefaultIntervalInSecond());

        maxSeq = 0;
        personalSeq = 0;
        roomSeq = 0;
        roomPushMsgs.clear();
        personPushMsgs.clear();
    }

    @Override
    public void setInfo(String bizId, String roomId) {
        this.bizId = bizId;
        this.roomId = roomId;
    }

    @Override
    public void updatePersonalSeq(long seq) {
        // Math.max keeps the seq from going down: updating with 10 and then 7 leaves 10, and only
        // reset() lowers it.
        personalSeq = Math.max(personalSeq, seq);
        EduLog.d(TAG,"当前个人维度最大的seq:" + personalSeq);
    }

    @Override
    public void updateRoomSeq(long seq) {
        roomSeq = Math.max(roomSeq, seq);
        EduLog.d(TAG,"当前房间维度最大的seq:" + roomSeq);
    }

    /**
     * 更新推送消息序号，是全局通用的序号
     * @param seq
     */
    @Override
    public void updateSeq(long seq) {
        LogUtils.i( TAG, "updateSeq mMaxSeq=" + maxSeq + " seq=" + seq);
        maxSeq = Math.max(maxSeq, seq);
    }

    private void requestPushMsg(final int reqType) {
        // If either id is empty the method only logs and returns, so no Observer callback runs and
        // nothing is notified.
        if ( TextUtils.isEmpty(bizId) || TextUtils.isEmpty(roomId)) {
            LogUtils.i( TAG, "no request param");
            return;
        }
        String url = requestUrl;
        LogUtils.i(TAG, "request url=" + url);
        // roomId must be a decimal long here, because buildPullMessageReq parses it with
        // Long.parseLong and a NumberFormatException would escape this method.
        PullMessageReq pullMsgReq = buildPullMessageReq();
        pullMsgReq.room_reliable_req = buildRoomReliableReq(reqType);
        pullMsgReq.user_reliable_req = buildUserReliableReq(reqType);
        EduLog.e(TAG, new Gson().toJson(pullMsgReq));
        HttpModel.fetchPushMsgWithReqType(url, pullMsgReq, new Observer<JsonObject>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(JsonObject value) {

                // An empty body is treated as a failure without backoff. Pending messages are
                // pushed out only for lost fetches, and only if at least one message is still
                // unhandled.
                if (value == null || TextUtils.isEmpty(value.toString())) {
                    LogUtils.i(TAG, "request failed, response body is empty");
                    if (!hasUnhandledMsg(roomPushMsgs) && !hasUnhandledMsg(personPushMsgs)) {
                        // 没有未处理的消息，不需要通知外部
                        return;
                    }
                    if (reqType == REQ_TYPE_LOST) {
                        //防洞拉取通知外部
                        notifyPendingMsgs();
                    }
                    return;
                }

                // -1 is passed as the fallback value, so only an explicit retcode of 0 counts as
                // success.
                int retcode = GsonUtil.getInt(value, "retcode", -1);
                if (retcode == 0) {// 拉取前台push消息请求成功
                    // The flag is set before parsing, so even a reply whose result fails to parse
                    // switches later fetch() calls to suffix mode.
                    hasResponded = true;
                    LogUtils.li(TAG, "request success");
                    JsonElement result = value.getAsJsonObject("result");
                    JSONObject rspResult = null;
                    // A missing result leaves rspResult null. The interval, msg_list and reliable
                    // handlers all return early on null, so such a reply only sets hasResponded.
                    if (result != null) {
                        try {
                            rspResult = new JSONObject(result.toString());
                            LogUtils.i(TAG, "result: " + result.toString());
                        } catch (JSONException e) {
                            LogUtils.i(TAG, "parse error=" + e.toString() + (e.getCause() != null ? (" cause=" + e.getCause().toString()) : ""));
                            e.printStackTrace();
                            triggerBackoff(reqType);
                            if (reqType == REQ_TYPE_LOST) {
                                //防洞拉取通知外部
                                notifyPendingMsgs();
                            }
                            return;
                        }
                    }
                    // Lost fetches only fill gaps: even when a msg_list is present, they neither
                    // change the polling interval nor dispatch it.
                    if (reqType != REQ_TYPE_LOST) {
                        // 解析返回的间隔时间
                        updateIntervals(rspResult);
                        // 解析返回的push消息
                        parsePushMsgList(rspResult);
                    }
                    // 填补空洞
                    handleReliableRsp(rspResult);
                    if (!hasUnhandledMsg(roomPushMsgs) && !hasUnhandledMsg(personPushMsgs)) {
                        // 没有未处理的消息，不需要通知外部
                        return;
                    }

                    // After a lost fetch, whatever is still unhandled in either list is sorted,
                    // deduplicated and notified; normal and suffix fetches leave notifying to the
                    // reliable handlers above.
                    if (reqType == REQ_TYPE_LOST) {
                        //防洞拉取通知外部
                        notifyPendingMsgs();
                    }

                } else { // 请求失败，触发后台退火策略
                    LogUtils.i(TAG,"request failed, retcode=" + retcode);
                    // A nonzero retcode is handled like a network error. The listener is told the
                    // widened interval, and for lost fetches triggerBackoff notifies the
                    // roomFetchMode list before notifyPendingMsgs runs.
                    triggerBackoff(reqType);
                    if (!hasUnhandledMsg(roomPushMsgs) && !hasUnhandledMsg(personPushMsgs)) {
                        // 没有未处理的消息，不需要通知外部
                        return;
                    }
                    if (reqType == REQ_TYPE_LOST) {
                        //防洞拉取通知外部
                        notifyPendingMsgs();
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "request error=" + e.toString() + (e.getCause() != null ? (" cause=" + e.getCause().toString()) : ""));
                // 请求失败，触发后台退火策略
                triggerBackoff(reqType);
                // Unlike the retcode branch, this path notifies pending messages for lost fetches
                // without first checking whether any are unhandled.
                if (reqType == REQ_TYPE_LOST) {
                    //防洞拉取通知外部
                    notifyPendingMsgs();
                }

            }

            @Override
            public void onComplete() {

            }
        }) ;
    }


    private @NotNull PullMessageReq buildPullMessageReq() {
        PullMessageReq pullMsgReq = new PullMessageReq();
        pullMsgReq.biz_id = bizId ;
        pullMsgReq.room_id = Long.parseLong(roomId);
        // The assignment inside valueOf stores maxSeq in room_seq and its decimal text in
        // room_seq_str in one step; for example, a maxSeq of 1024 gives 1024 and "1024".
        pullMsgReq.room_seq_str = String.valueOf(pullMsgReq.room_seq = maxSeq);
        pullMsgReq.platform = 1;
        pullMsgReq.version = VersionUtils.getVersionCode();
        if (!TextUtils.isEmpty(KernelUtil.getAssetAccountId())) {
            // uid is set only when an account id exists, and that id must then parse as a long.
            pullMsgReq.uid = Long.parseLong(KernelUtil.getAssetAccountId());
        }
        // Sends the interval currently in use: the default after reset(), or the server's
        // time_interval after a normal reply.
        pullMsgReq.last_time_interval = this.getLastTimeIntervalSecond();
        return pullMsgReq;
    }

    /**
     * Room section first, then user section. The two are independent, and each returns early when
     * its key is missing.
     */
    private void handleReliableRsp(JSONObject result) {
        // 房间维度的消息
        handleRoomReliableRsp(result);

        // 个人维度的消息
        handleUserReliableRsp(result);
    }

    private boolean hasRoomMissingMsgs() {
        return hasMissingMsgs(roomPushMsgs, roomSeq);
    }

    private void triggerBackoff(int reqType) {
        EduLog.d(TAG, "触发退火策略");
        // 触发后台退火策略
        onIntervalChanged(this.getDefaultIntervalInSecond() + 2);
        if (reqType == REQ_TYPE_LOST) {
            //防洞拉取通知外部
            notifyCurrentMsgs();
        }
    }
    private void handleRoomReliableRsp(JSONObject result) {
        if (result == null) {
            return;
        }
        if (result.has("room_reliable_rsp")) {
            EduLog.e(TAG, "发现房间维度可靠消息");
            JsonParser jsonParser = new JsonParser();
            // The org.json object is turned back into text and parsed again with Gson, so that
            // parseRspMsgs can read it as a JsonObject.
            JsonObject jsonObject = jsonParser.parse(result.optJSONObject("room_reliable_rsp").toString()).getAsJsonObject();
            PullMessageRsp.RoomReliableRsp roomReliableRsp = new PullMessageRsp.RoomReliableRsp();
            if (jsonObject.has("now_max_seq")) {
                roomReliableRsp.now_max_seq = jsonObject.get("now_max_seq").getAsLong();
                // now_max_seq raises roomSeq even when no messages come with it, which changes the
                // lastSeq used by findMissingSeqs on the next lost fetch.
                this.updateRoomSeq(jsonObject.get("now_max_seq").getAsLong());
            }

            List<PushMsgInfo> resPushMsgs = parseRspMsgs(jsonObject);
            // 没有填补的消息则直接返回
            if (resPushMsgs.isEmpty()) {
                return;
            }
            try {
                // 先移除已处理的消息
                removeHandledMsgs(roomPushMsgs);

                if (roomPushMsgs.isEmpty() && resPushMsgs.isEmpty()) {
                    return;
                }

                // 房间维度seq去重
                if (resPushMsgs.isEmpty()) {
                    Collections.sort(roomPushMsgs);
                    deduplicate(roomPushMsgs);
                    CSPush.continueNotify(roomPushMsgs);
                } else {
                    // The new messages go through EduPushManager's room seq dedup first. Only the
                    // list it returns through the callback is merged, sorted, deduplicated by
                    // content and notified, so roomPushMsgs changes when that callback runs.
                    EduPushManager.getInstance().deduplicateRoomSeq(resPushMsgs, updatedList -> {
                        // 后端seq去重完毕后
                        // 将防洞的消息填充进来
                        roomPushMsgs.addAll(updatedList);
                        // 进行排序和内容去重
                        Collections.sort(roomPushMsgs);
                        deduplicate(roomPushMsgs);
                        CSPush.continueNotify(roomPushMsgs);
                    });
                }

            } catch (Exception e) {
                // Any exception while merging is printed and dropped, leaving roomPushMsgs as far
                // as the merge had got.
                e.printStackTrace();
            }
        }
    }

    private void notifyCurrentMsgs() {
        // Notifies the list chosen by the last fetchLostPushMsg() as it stands, without removing
        // handled messages, sorting or deduplicating.
        if (roomFetchMode) {
            CSPush.continueNotify(roomPushMsgs);
        } else {
            CSPush.continueNotify(personPushMsgs);
        }
    }

    /**
     * 找到没到达的消息序号
     * @param messageInfos
     * @param lastSeq
     * @return
     */
    private List<Long> findMissingSeqs(List<PushMsgInfo> messageInfos, long lastSeq) {
        // A lastSeq of 0 means no max seq is known yet, so no seq counts as missing; right after
        // reset(), for example, neither dimension reports gaps.
        if (messageInfos == null || lastSeq == 0) {
            return new ArrayList<>();
        }
        return missingMsgChecker.findMissingMsgSeqs(messageInfos, lastSeq);
    }

    private @NotNull PullMessageReq.UserReliableReq buildUserReliableReq(int reqType) {
        // Builds the personal half of the request in the same way as buildRoomReliableReq, using
        // personalSeq and personPushMsgs.
        PullMessageReq.UserReliableReq userReliableReq = new PullMessageReq.UserReliableReq();
        userReliableReq.user_reliable_seq = personalSeq;
        if (reqType == REQ_TYPE_SUFFIX) {
            userReliableReq.lost_seq_arr = new ArrayList<>();
        } else if (reqType == REQ_TYPE_LOST) {
            userReliableReq.lost_seq_arr = findMissingSeqs(personPushMsgs, personalSeq);
        }
        userReliableReq.req_type = reqType;
        return userReliableReq;
    }

    private void updateIntervals(JSONObject rspResult) {
        if (rspResult == null) {
            return;
        }
        // optLong gives 0 for a missing or non-numeric key. For example, time_interval 5 with
        // max_time_interval 30 sets the default to 30 and the last interval to 5, and tells the
        // listener 5.
        long parseInterval = rspResult.optLong("time_interval");
        long maxInterval = rspResult.optLong("max_time_interval");
        LogUtils.i(TAG, "parseInterval=" + parseInterval + " maxInterval=" + maxInterval);
        // Clamped to at least 2 seconds, so a missing time_interval of 0 becomes 2.
        long validTimeInterval = Math.max(parseInterval, 2);
        // A max of 0 or below, including a missing key, keeps the previous default; a max of 1 is
        // raised to 2.
        if (maxInterval > 0) {
            this.setDefaultInterval(Math.max(maxInterval, 2));
        }

        this.setLastTimeIntervalSecond(validTimeInterval);
        onIntervalChanged(validTimeInterval);
    }

    /**
     * 通知上层待处理的消息
     */
    private void notifyPendingMsgs() {
        try {
            // 先移除已处理的消息
            if (!roomPushMsgs.isEmpty()) {
                // Room messages are handled first. If none of them remain unhandled, the method
                // moves on to the personal list.
                removeHandledMsgs(roomPushMsgs);
            }
            // What is left after handled messages are dropped is sorted, then deduplicated, then
            // notified. The personal list below gets the same steps, and if it is empty after
            // removal the method ends without notifying it.
            if (!roomPushMsgs.isEmpty()) {
                // 将后续拉到的这一段消息抛出
                Collections.sort(roomPushMsgs);
                deduplicate(roomPushMsgs);
                CSPush.continueNotify(roomPushMsgs);
            }

            if (!personPushMsgs.isEmpty()) {
                removeHandledMsgs(personPushMsgs);
                if (personPushMsgs.isEmpty()) {
                    return;
                }

                // 将后续拉到的这一段消息抛出
                Collections.sort(personPushMsgs);
                deduplicate(personPushMsgs);
                CSPush.continueNotify(personPushMsgs);
            }

        } catch (Exception e) {
            // An exception in the room steps is logged here and skips the personal list for this
            // call.
            LogUtils.e(TAG, "error=" + e.toString(), e);
        }
    }

    /**
     * 解析push消息，body由Base64解码为String
     * @param rspResult
     */
    private void parsePushMsgList(JSONObject rspResult) {
        if (rspResult == null) {
            return;
        }
        if (!rspResult.has("msg_list")) {
            return;
        }

        List<PushMsgInfo> pushMsgList = new ArrayList<>();
        JsonParser jsonParser = new JsonParser();
        JsonArray pushMsgArray = jsonParser.parse(rspResult.optJSONArray("msg_list").toString()).getAsJsonArray();
        for (JsonElement pushMsgElem : pushMsgArray) {
            // json串中的元素转到PushMsgInfo模型
            try {
                PushMsgInfo pushMsgInfo = gson.fromJson(pushMsgElem, PushMsgInfo.class);
                // The body arrives Base64 encoded. The decoded bytes become both the body string,
                // using the platform default charset, and the raw payload of a new
                // CSPush.PushInfo.
                byte[] uniEncodeByte = Base64.decode(pushMsgInfo.body, Base64.DEFAULT);
                pushMsgInfo.body = new String(uniEncodeByte);
                pushMsgInfo._local_pushInfo = new CSPush.PushInfo(uniEncodeByte);
                pushMsgList.add(pushMsgInfo);
                LogUtils.i(TAG, "parsePushMsg=" + pushMsgInfo.toString());

                // 更新最大的序号
                updateSeq(pushMsgInfo.room_seq);
            } catch (Exception e) {
                // A bad element is logged with its raw JSON and skipped, and the rest of the list
                // is still dispatched.
                e.printStackTrace();
                LogUtils.i(TAG, "parsePushMsg error=" + e.toString() + (e.getCause() != null ? (" cause=" + e.getCause().toString()) : ""));
                LogUtils.i(TAG, "parsePushMsg error origin json=" + pushMsgElem.toString());
            }
        }

        // 进行排序
        Collections.sort(pushMsgList);
        // 发送到下游
        dispatchMsgs(pushMsgList);
    }

    /**
     * Builds reliable messages that go to the caller, not to the dispatcher. Each body is decoded
     * from Base64 and parsed as PbWnsElement.Elements, and its key/value pairs are copied into a
     * UTF-8 UniAttribute whose encoded bytes become the PushInfo data. Any exception while
     * handling an element drops that message, and the loop moves on to the next one.
     */
    private List<PushMsgInfo> parseRspMsgs(JsonObject rspResult) {
        List<PushMsgInfo> resMsgInfo = new LinkedList<>();
        if (!rspResult.has("msg_list")) {
            return resMsgInfo;
        }
        JsonArray pushMsgArray = rspResult.getAsJsonArray("msg_list");
        for (JsonElement pushMsgElem : pushMsgArray) {
            // json串中的元素转到PushMsgInfo模型
            try {
                PushMsgInfo pushMsgInfo = gson.fromJson(pushMsgElem, PushMsgInfo.class);
                if (pushMsgInfo == null) {
                    continue;
                }
                EduLog.e(TAG, "pushMsg-->" + pushMsgInfo.toString());
                byte[] bytes = Base64.decode(pushMsgInfo.body, Base64.DEFAULT);
                pushMsgInfo.body = new String(Base64.decode(pushMsgInfo.body, Base64.DEFAULT));
                // 解包
                CSPush.PushInfo _local_pushInfo = new CSPush.PushInfo();
                PbWnsElement.Elements tag_pushInfo = new PbWnsElement.Elements();
                tag_pushInfo.mergeFrom(bytes);

                // 将json串记录到PushInfo用于继续转发
                UniAttribute data = new UniAttribute();
                data.setEncodeName("UTF-8");
                for (PbWnsElement.Element tag : tag_pushInfo.elements.get()) {
                    EduLog.e(TAG, "element:" + tag.key.get() + ":" + tag.value.get());
                    data.put(tag.key.get(), tag.value.get());
                    if (tag.key.get().equals("pushtype")) {
                        // pushtype must be a decimal int; otherwise the whole message is dropped
                        // by the catch below.
                        pushMsgInfo.cmd = Integer.parseInt(tag.value.get());
                    }

                    if (tag.key.get().equals("msg")) {
                        Base64.decode(tag.value.get(), Base64.DEFAULT);
                    }
                }

                _local_pushInfo.setData(data.encode());
                pushMsgInfo._local_pushInfo = _local_pushInfo;
                resMsgInfo.add(pushMsgInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resMsgInfo;
    }

    /**
     * 移除已经处理的消息
     * @param pushMsgs
     */
    private void removeHandledMsgs(List<PushMsgInfo> pushMsgs) {
        // Rebuilds the list in place and keeps unhandled messages in their order; unlike
        // hasUnhandledMsg, it reads isHandled on every element.
        if (pushMsgs == null) {
            return;
        }
        // 移掉已经处理过的消息
        List<PushMsgInfo> unhandledMsgs = new ArrayList<>();
        for (PushMsgInfo pushMsgInfo : pushMsgs) {
            if (!pushMsgInfo.isHandled) {
                unhandledMsgs.add(pushMsgInfo);
            }
        }

        // 重置消息列表
        pushMsgs.clear();
        pushMsgs.addAll(unhandledMsgs);
    }

    private void handleUserReliableRsp(JSONObject result) {
        // Handles user_reliable_rsp the same way handleRoomReliableRsp handles the room section:
        // it raises personalSeq from now_max_seq and merges new messages into personPushMsgs after
        // EduPushManager's personal seq dedup.
        if (result == null || !result.has("user_reliable_rsp")) {
            return;
        }
        EduLog.e(TAG, "发现个人维度可靠消息");
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObject = jsonParser.parse(result.optJSONObject("user_reliable_rsp").toString()).getAsJsonObject();
        PullMessageRsp.UserReliableRsp userReliableRsp = new PullMessageRsp.UserReliableRsp();
        if (jsonObject.has("now_max_seq")) {
            userReliableRsp.now_max_seq = jsonObject.get("now_max_seq").getAsLong();
            this.updatePersonalSeq(jsonObject.get("now_max_seq").getAsLong());
        }

        List<PushMsgInfo> resPushMsgs = parseRspMsgs(jsonObject);
        // 没有填补的消息则直接返回
        if (resPushMsgs.isEmpty()) {
            return;
        }
        try {
            // 先移除已处理的消息
            removeHandledMsgs(personPushMsgs);

            if (personPushMsgs.isEmpty() && resPushMsgs.isEmpty()) {
                return;
            }

            // 个人维度seq去重
            if (resPushMsgs.isEmpty()) {
                Collections.sort(personPushMsgs);
                deduplicate(personPushMsgs);
                CSPush.continueNotify(personPushMsgs);
            } else {
                EduPushManager.getInstance().deduplicatePersonalSeq(resPushMsgs, updatedList -> {
                    // 后端seq去重完毕后
                    // 将防洞的消息填充进来
                    personPushMsgs.addAll(updatedList);
                    // 进行排序和内容去重
                    Collections.sort(personPushMsgs);
                    deduplicate(personPushMsgs);
                    CSPush.continueNotify(personPushMsgs);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasPersonMissingMsgs() {
        return hasMissingMsgs(personPushMsgs, personalSeq);
    }

    /**
     * 是否有丢失的消息
     * @param messageInfos
     * @param lastSeq
     * @return
     */
    private boolean hasMissingMsgs(List<PushMsgInfo> messageInfos, long lastSeq) {
        // Any gap counts; which seqs are missing is decided by PushMissingMsgChecker from the list
        // and lastSeq, with the zero and null guards from findMissingSeqs.
        List<Long> missingSeqs = findMissingSeqs(messageInfos, lastSeq);
        return missingSeqs.size() > 0;
    }
}
