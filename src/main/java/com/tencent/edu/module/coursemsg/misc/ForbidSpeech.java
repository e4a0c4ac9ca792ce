/*
 * Tracks which chat actions the current user is barred from in one course (speaking, pictures,
 * flowers, message frequency, an entry delay, a blacklist and phone access) and reports changes to
 * one OnForbidSpeechListener. State comes from two sources: server pushes decoded by the
 * pass-through observer and routed through handlePush, and the fetch methods, which mostly send a
 * DisableSendMsg request through fetForbidInfoInternal and handle the reply in a per-type
 * callback. Both sources write the same ForbidSpeechLogic object, which the public isXxx getters
 * read. The constructor registers the push observer, setListener must come before any fetch or
 * push is handled because most paths call the listener without a null check, and uninit
 * unregisters the observer.
 */
package com.tencent.edu.module.coursemsg.misc;

import android.text.TextUtils;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.pbenterchatspeedlimit.PbEnterChatSpeedlimit;
import com.tencent.pbforbidspeechfetch.PbForbidSpeechFetch;
import com.tencent.pbforbidspeechpush.PbForbidSpeechPush;

import java.util.List;
import java.util.Locale;

/**
 * 课程的发言限制，禁言，禁示图，禁送花
 */

public class ForbidSpeech {
    /**
     * Shared state for the current user: the speech and blacklist masks, the forbid flags,
     * per-type fetch-done flags and the entry limit time. Both the push handler and the fetch
     * callbacks write it, and the isXxx getters read it.
     */
    private ForbidSpeechLogic mForbidSpeechLogic;
    /**
     * Sent as a string in every DisableSendMsg fetch, and as a number in the entry speed limit
     * request. When it is empty, each DisableSendMsg fetch method returns without sending
     * anything.
     */
    private String mCourseId;
    /**
     * Assigned only by setListener. The push handler and the fetch callbacks call it directly, and
     * only the phone fetch checks it for null.
     */
    private OnForbidSpeechListener mOnForbidSpeechListener;
    private EventObserverHost mEventObserverHost = new EventObserverHost();
    /**
     * Each payload this observer receives is decoded as PbForbidSpeechPush.MsgBody and passed to
     * handlePush.
     */
    private S2CPassThroughPushObserver mPassThroughPushObserver = new S2CPassThroughPushObserver(mEventObserverHost, "94") {
        @Override
        protected void onPassThroughMessage(String cmd, byte[] data) {
            PbForbidSpeechPush.MsgBody msgBody = new PbForbidSpeechPush.MsgBody();
            try {
                // A payload that fails to parse is printed and dropped, so nothing is stored and
                // the listener is not called.
                msgBody.mergeFrom(data);
                handlePush(msgBody);
            } catch (InvalidProtocolBufferMicroException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The observer is registered at construction, so a push can reach handlePush before
     * setListener has been called.
     */
    public ForbidSpeech(String courseId) {
        mCourseId = courseId;
        // Registered under the same key that uninit unregisters, so the observer stays active
        // until uninit runs.
        CSPush.register("5", mPassThroughPushObserver);
        mForbidSpeechLogic = new ForbidSpeechLogic();
    }

    /**
     * Builds a two-layer request. Sub-command 1, which asks for the limit time for this course,
     * goes into a ReqBody, and that body's bytes become the outer message's req_body. The response
     * handler accepts only a reply that also carries sub-command 1.
     */
    private PbEnterChatSpeedlimit.EnterChatSpeedTimeLimitReq buildEnterChatSpeedLimitReq() {
        PbEnterChatSpeedlimit.EnterChatSpeedTimeLimitReq pbReq = new PbEnterChatSpeedlimit.EnterChatSpeedTimeLimitReq();
        PbEnterChatSpeedlimit.ReqBody req_body = new PbEnterChatSpeedlimit.ReqBody();

        PbEnterChatSpeedlimit.SubCmd0x1ReqGetLimitTime req_get_limit_time = new PbEnterChatSpeedlimit.SubCmd0x1ReqGetLimitTime();
        // The id goes through StringUtil.parseInt with 0 as the fallback argument.
        req_get_limit_time.uint32_course_id.set(StringUtil.parseInt(mCourseId, 0));

        req_body.uint32_sub_cmd.set(1);
        req_body.msg_subcmd0x1_req_get_limit_time.set(req_get_limit_time.get());

        // The inner body travels as an opaque byte field, so the server decodes two message
        // layers.
        pbReq.req_body.set(ByteStringMicro.copyFrom(req_body.get().toByteArray()));
        return pbReq;
    }

    /**
     * Reports only forbidden states, each with true, and never sends false. It does nothing until
     * mForbidSpeechLogic.isFetchDone() returns true. The speech, flower and blacklist fetch
     * callbacks each set their own done flag before calling this, so an early reply may report
     * nothing and a later call reports the combined state.
     */
    private void notifyForbidStatus() {
        if (mForbidSpeechLogic.isFetchDone()) {
            if (isForbidSpeech()) {
                mOnForbidSpeechListener.onForbidSpeechAll(true);
            }
            // A blacklist entry and a per-user speech ban both reach the listener the same way, as
            // a single-user ban on the current user's uin.
            if (isForbidFormBlackList() || isForbidSpeechSingle()) {
                mOnForbidSpeechListener.onForbidSpeechSingle(MiscUtils.getSelfUinLong(), true);
            }
            if (isForbidFlower()) {
                mOnForbidSpeechListener.onForbidFlowerAll(true);
            }
        }
    }

    /**
     * Dispatches a push by uint32_subcmd. Speech, flower and blacklist changes update the shared
     * state only when they apply to the current user or to everyone. Picture and frequency changes
     * are only forwarded to the listener, for any uin. Entry limit and phone changes are only
     * stored, and phone changes also show a toast. Unknown sub-commands are ignored.
     */
    private void handlePush(PbForbidSpeechPush.MsgBody msgBody) {
        int subcmd = msgBody.uint32_subcmd.get();
        switch (subcmd) {
            case SubCmdType.SPEECH: {// 禁言
                PbForbidSpeechPush.SubCmd0x1PushForbidSpeechChange change = msgBody.msg_subcmd0x1_push_info_change.get();
                // A change with uint32_weak above 0 returns before anything is stored, reported or
                // toasted. The picture and flower cases do the same.
                if (change.uint32_weak.get() > 0) {
                    return;
                }
                // Set to true when the change applied to this user or to everyone, whatever its
                // flag. It only gates the toast below.
                boolean forbid = false;
                int type = change.uint32_type.get();
                // The control bitmap is stored only with a change that applies to this user or to
                // everyone, so a speech push aimed at another user leaves this user's mask alone.
                if (type == TargetScope.SINGLE) {
                    long uin = change.uint64_uin.get();
                    if (MiscUtils.isSelfUin(uin)) {
                        mForbidSpeechLogic.setForbidSpeechMask(change.uint32_ctrl_bitmap.get());
                        mForbidSpeechLogic.setForbidSpeechSingle(change.uint32_flag.get() == 1);
                        forbid = true;
                        // Reports the state read back through isForbidSpeechSingle() after the
                        // setter, not the raw flag value.
                        mOnForbidSpeechListener.onForbidSpeechSingle(change.uint64_uin.get(), isForbidSpeechSingle());
                    }
                } else if (type == TargetScope.ALL) {
                    mForbidSpeechLogic.setForbidSpeechMask(change.uint32_ctrl_bitmap.get());
                    mForbidSpeechLogic.setIsForbidSpeech(change.uint32_flag.get() == 1);
                    forbid = true;
                    mOnForbidSpeechListener.onForbidSpeechAll(isForbidSpeech());
                }
                // The cancel tip appears after any applied change while
                // isForbidSpeechWithBlackList() is false, so a flag-0 push that lifts a ban also
                // shows it.
                if (forbid && !isForbidSpeechWithBlackList()) {
                    ToastUtil.showToast(R.string.msg_cancel_frequency_tips);
                }
            }
            break;
            case SubCmdType.PICTURE: {// 禁图
                PbForbidSpeechPush.SubCmd0x2PushForbidPicChange change = msgBody.msg_subcmd0x2_push_pic_change.get();
                if (change.uint32_weak.get() > 0) {
                    return;
                }
                int type = change.uint32_type.get();
                // Nothing is stored for pictures. The listener receives the flag for whichever uin
                // the push names, including other users.
                boolean forbid = change.uint32_flag.get() == 1;
                if (type == TargetScope.SINGLE) {
                    mOnForbidSpeechListener.onForbidPictureSingle(change.uint64_uin.get(), forbid);
                } else if (type == TargetScope.ALL) {
                    mOnForbidSpeechListener.onForbidPictureAll(forbid);
                }
            }
            break;
            case SubCmdType.FLOWER: { // 禁止送花
                PbForbidSpeechPush.SubCmd0x3PushForbidFlowerChange change = msgBody.msg_subcmd0x3_push_flower_change.get();
                if (change.uint32_weak.get() > 0) {
                    return;
                }
                int type = change.uint32_type.get();
                if (type == TargetScope.SINGLE) {
                    long uin = change.uint64_uin.get();
                    if (MiscUtils.isSelfUin(uin)) {
                        // A per-user flower change is stored only for the current user's uin. A
                        // change for another uin falls through with nothing stored, reported or
                        // toasted.
                        mForbidSpeechLogic.setIsForbidFlower(change.uint32_flag.get() == 1);
                        mOnForbidSpeechListener.onForbidFlowerSingle(change.uint64_uin.get(), isForbidFlower());
                    }
                } else if (type == TargetScope.ALL) {
                    mForbidSpeechLogic.setIsForbidFlower(change.uint32_flag.get() == 1);
                    mOnForbidSpeechListener.onForbidFlowerAll(isForbidFlower());
                }
                // The toast shows only when the change applies to this user or to everyone.
                boolean applies = type != TargetScope.SINGLE || MiscUtils.isSelfUin(change.uint64_uin.get());
                // isForbidFlower() is read after the setter above. For example, an ALL push with
                // flag 1 shows forbid_flower_mode, and one with flag 0 shows
                // msg_cancel_flower_tips.
                if (applies && isForbidFlower()) {
                    ToastUtil.showToast(R.string.forbid_flower_mode);
                } else if (applies) {
                    ToastUtil.showToast(R.string.msg_cancel_flower_tips);
                }
            }
            break;
            case SubCmdType.FREQUENCY: { // 禁止发言频率
                // There is no weak check here, and nothing is stored. The flag and seconds go
                // straight to the listener by scope.
                PbForbidSpeechPush.SubCmd0x4PushSpeechFrequency change = msgBody.msg_subcmd0x4_push_frequency_change.get();
                int type = change.uint32_type.get();
                boolean forbidFrequency = change.uint32_flag.get() == 1;
                int second = change.uint32_second.get();
                if (type == TargetScope.SINGLE) {
                    mOnForbidSpeechListener.onSetMsgFrequencySingle(change.uint64_uin.get(), forbidFrequency, second);
                } else if (type == TargetScope.ALL) {
                    mOnForbidSpeechListener.onSetMsgFrequencyAll(forbidFrequency, second);
                }
            }
            break;
            case SubCmdType.ENTER_LIMIT: { // 入场发言限制时间
                PbForbidSpeechPush.SubCmd0x5PushEnterSpeechLimit change = msgBody.msg_subcmd0x5_push_enterlimit_chage.get();
                // The new limit time is only stored. There is no listener call or toast, and
                // isForbidSpeechByEntryRoom reads the stored value later.
                mForbidSpeechLogic.setEntryLimitTime(change.uint32_second.get());
            }
            break;
            case SubCmdType.BLACK_LIST: { // 黑名单禁言
                PbForbidSpeechPush.SubCmd0x6PushBlackChange change = msgBody.msg_subcmd0x6_push_black_change.get();
                // A blacklist change for another uin is ignored entirely.
                if (MiscUtils.isSelfUin(change.uint64_uin.get())) {
                    mForbidSpeechLogic.setIsBlackList(change.uint32_flag.get() == 1);
                    mForbidSpeechLogic.setBlackListMask(change.uint32_ctrl_bitmap.get());
                    // Reports isForbidSpeechSingle() after the blacklist flag and mask are stored,
                    // rather than the blacklist flag itself.
                    mOnForbidSpeechListener.onForbidSpeechSingle(change.uint64_uin.get(), isForbidSpeechSingle());
                    if (!isForbidSpeechWithBlackList()) {
                        ToastUtil.showToast(R.string.msg_cancel_frequency_tips);
                    }
                }
            }
            break;
            case SubCmdType.PHONE: { // 推送禁止手机访问
                PbForbidSpeechPush.SubCmd0x7PushForbidPhoneChange change = msgBody.msg_subcmd0x7_push_phone_change.get();
                // A phone push carries no type or uin check, so every one changes the stored flag
                // and shows either the on or the off toast.
                mForbidSpeechLogic.setIsForbidPhone(change.uint32_flag.get() == 1);
                LogUtils.i("ForbidSpeech", "push phone success type: " + change.uint32_flag.get());
                if (isForbidPhone()) {
                    ToastUtil.showToast(R.string.forbid_phone_on);
                } else {
                    ToastUtil.showToast(R.string.forbid_phone_off);
                }
            }
            break;

        }
    }

    private void resetLogic() {
        mForbidSpeechLogic.reset();
    }

    /**
     * Receives a reply only after both layers have parsed and its sub_cmd matches the request.
     */
    private interface ForbidInfoCallback {
        public void parseForbidInfo(PbForbidSpeechFetch.BizRspBody bizRspbody);

        /**
         * Called only from the transport's onError.
         */
        void parseFailed(int errcode, String errorMsg);
    }

    /**
     * Wraps the serialized business body pb in a DisableSendMsgReq, sends it with auth under the
     * DisableSendMsg command, and decodes the reply in two layers: DisableSendMsgRsp, then its
     * rsp_body bytes as BizRspBody. A parse failure or a mismatched sub_cmd returns without
     * calling either callback method, so the caller sees neither success nor failure.
     */
    public <T extends MessageMicro<T>> void fetForbidInfoInternal(final int subcmd, T pb, final ForbidInfoCallback callback) {
        PbForbidSpeechFetch.DisableSendMsgReq pbReq = new PbForbidSpeechFetch.DisableSendMsgReq();
        pbReq.req_body.set(ByteStringMicro.copyFrom(pb.toByteArray()));

        PBMsgHelper helper = new PBMsgHelper<>(PBMsgHelper.MsgType.withAuthType, "DisableSendMsg", pbReq);
        helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            public void onReceived(int errorCode, byte[] data) {
                PbForbidSpeechFetch.DisableSendMsgRsp pbRsp = new PbForbidSpeechFetch.DisableSendMsgRsp();
                PbForbidSpeechFetch.BizRspBody rspBody = new PbForbidSpeechFetch.BizRspBody();
                try {
                    pbRsp.mergeFrom(data);
                    rspBody.mergeFrom(pbRsp.rsp_body.get().toByteArray());
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    return;
                }
                // Keeps each callback to its own request type. For example, a reply to the phone
                // fetch (7) whose body carries sub_cmd 6 is dropped.
                if (rspBody.uint32_sub_cmd.get() != subcmd) {
                    return;
                }
                callback.parseForbidInfo(rspBody);
            }

            public void onError(int errcode, String desc) {
                LogUtils.e("ForbidSpeech", "errcode:" + errcode + ",errorMsg:" + desc);
                // Only transport errors reach parseFailed. Most callers pass an empty
                // implementation, so their state stays as it was.
                callback.parseFailed(errcode, desc);
            }
        });
        // The reply comes back through the listener set above.
        helper.send();
    }

    /**
     * 默认做了缓存
     */
    public void fetchAllForbidInfo(boolean isShowTips) {
        // Clears the stored state first so the replies fill it afresh. The seven requests are sent
        // one after another without waiting, and their replies may arrive in any order.
        resetLogic();
        // isShowTips affects only the entry-limit toast. The other fetches never take it.
        fetchEnterChatSpeedLimit(isShowTips);
        fetchSpeechInfo();
        fetchPicInfo();
        fetchFlowerInfo();
        fetchBlackListInfo();
        fetchMsgFrequencyInfo();
        fetchPhoneInfo();
    }

    public void fetchBlackListInfo() {
        if (TextUtils.isEmpty(mCourseId)) {
            return;
        }
        // The request body is sub-command 6, carrying the course id as a string.
        PbForbidSpeechFetch.SubCmd0x6ReqGetBlackInfo subCmd0x6ReqGetBlackInfo = new PbForbidSpeechFetch.SubCmd0x6ReqGetBlackInfo();
        subCmd0x6ReqGetBlackInfo.str_course_abs_id.set(mCourseId);
        PbForbidSpeechFetch.BizReqBody bizReqBody = new PbForbidSpeechFetch.BizReqBody();
        bizReqBody.uint32_sub_cmd.set(SubCmdType.BLACK_LIST);
        bizReqBody.msg_subcmd0x6_req_get_black.set(subCmd0x6ReqGetBlackInfo);

        fetForbidInfoInternal(SubCmdType.BLACK_LIST, bizReqBody, new ForbidInfoCallback() {
            public void parseForbidInfo(PbForbidSpeechFetch.BizRspBody bizRspbody) {
                PbForbidSpeechFetch.SubCmd0x6RspGetBlackInfo subCmd0x6RspGetBlackInfo = bizRspbody.msg_subcmd0x6_rsp_get_black.get();
                // The mask, the done flag and the blacklist flag are all stored before
                // notifyForbidStatus runs, so the notification sees this reply in full. On failure
                // nothing is stored and the done flag stays unset.
                mForbidSpeechLogic.setBlackListMask(subCmd0x6RspGetBlackInfo.uint32_ctrl_bitmap.get());
                mForbidSpeechLogic.setIsFetchBlackListDone(true);
                mForbidSpeechLogic.setIsBlackList(subCmd0x6RspGetBlackInfo.uint32_is_black.get() == 1);
                notifyForbidStatus();
            }

            @Override
            public void parseFailed(int errcode, String errorMsg) {
            }
        });
    }

    /**
     * Unlike the other fetches, this goes through a WnsRequest and
     * ProtocolManager.executeWithCache, with the UI handler and the value 15. It runs even when
     * the course id is empty, because buildEnterChatSpeedLimitReq falls back to 0. Errors are
     * ignored.
     */
    public void fetchEnterChatSpeedLimit(final boolean isShowTips) {
        WnsRequest<PbEnterChatSpeedlimit.EnterChatSpeedTimeLimitReq, PbEnterChatSpeedlimit.EnterChatSpeedTimeLimitRsp>
                cmdRequest = new WnsRequest(AuthType.WithAuth, "EnterChatSpeedTimeLimit", buildEnterChatSpeedLimitReq(),
                PbEnterChatSpeedlimit.EnterChatSpeedTimeLimitRsp.class);
        ProtocolManager.getInstance().executeWithCache(cmdRequest,
                new ICSRequestListener<PbEnterChatSpeedlimit.EnterChatSpeedTimeLimitRsp>() {

                    @Override
                    public void onReceived(int seqno, String cmd, PbEnterChatSpeedlimit.EnterChatSpeedTimeLimitRsp rsp) {
                        // Only a reply with seqno 0 is handled. Any other value leaves the stored
                        // limit unchanged.
                        if (seqno == 0) {
                            PbEnterChatSpeedlimit.RspBody rspBody = new PbEnterChatSpeedlimit.RspBody();
                            try {
                                rspBody.mergeFrom(rsp.rsp_body.get().toByteArray());
                            } catch (InvalidProtocolBufferMicroException e) {
                                e.printStackTrace();
                            }
                            // The reply must carry the same sub-command 1 as the request.
                            if (rspBody.uint32_sub_cmd.get() != 1) {
                                return;
                            }
                            PbEnterChatSpeedlimit.SubCmd0x1RspGetLimitTime subCmd = rspBody.msg_subcmd0x1_rsp_get_limit_time;
                            int limitTimeSecond = subCmd.uint32_limit_time.get();
                            mForbidSpeechLogic.setEntryLimitTime(limitTimeSecond);
                            // The toast shows only when a wait remains and the caller asked for
                            // tips. For example, 30 seconds with isShowTips true shows the message
                            // filled in with 30. A limit of 0 is stored but shows nothing.
                            if (limitTimeSecond > 0 && isShowTips) {
                                ToastUtil.showToast(String.format(Locale.getDefault(), "发言还需要%d秒", limitTimeSecond));
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                },
                EduFramework.getUiHandler(), 15);
    }

    /**
     * Requests sub-command 3 for the course. This only ever sets the flower ban to true. A reply
     * with no match leaves whatever state resetLogic or an earlier push left.
     */
    public void fetchFlowerInfo() {
        if (TextUtils.isEmpty(mCourseId)) {
            return;
        }
        PbForbidSpeechFetch.SubCmd0x3ReqGetForbidFlowerInfo subCmd0x3ReqGetForbidFlowerInfo = new PbForbidSpeechFetch.SubCmd0x3ReqGetForbidFlowerInfo();
        subCmd0x3ReqGetForbidFlowerInfo.str_course_abs_id.set(mCourseId);
        PbForbidSpeechFetch.BizReqBody bizReqBody = new PbForbidSpeechFetch.BizReqBody();
        bizReqBody.uint32_sub_cmd.set(SubCmdType.FLOWER);
        bizReqBody.msg_subcmd0x3_req_get_flower.set(subCmd0x3ReqGetForbidFlowerInfo);

        fetForbidInfoInternal(SubCmdType.FLOWER, bizReqBody, new ForbidInfoCallback() {
            public void parseForbidInfo(PbForbidSpeechFetch.BizRspBody bizRspbody) {
                PbForbidSpeechFetch.SubCmd0x3RspGetForbidFlowerInfo info = bizRspbody.msg_subcmd0x3_rsp_get_flower.get();
                int type = info.uint32_type.get();
                // The done flag is set before the weak check, so a weak reply still counts as
                // fetched and still triggers notifyForbidStatus.
                mForbidSpeechLogic.setIsFetchFlowerDone(true);
                if (info.uint32_weak.get() != 0) {
                    notifyForbidStatus();
                    return;
                }
                if (type == TargetScope.SINGLE) {
                    List<PbForbidSpeechFetch.FlowerInfo> flowerInfos = info.rpt_msg_flower_info_list.get();
                    // Only the current user's uin matters. The first match sets the ban and
                    // notifies, and returns so the final notify does not run twice.
                    for (PbForbidSpeechFetch.FlowerInfo flowerInfo : flowerInfos) {
                        if (MiscUtils.isSelfUin(flowerInfo.uint64_uin.get())) {
                            mForbidSpeechLogic.setIsForbidFlower(true);
                            notifyForbidStatus();
                            return;
                        }
                    }
                } else if (type == TargetScope.ALL) {
                    mForbidSpeechLogic.setIsForbidFlower(true);
                }
                notifyForbidStatus();
            }

            @Override
            public void parseFailed(int errcode, String errorMsg) {
            }
        });
    }

    /**
     * Requests sub-command 4. Nothing is stored and no done flag is set; the reply is only
     * forwarded. Each per-user entry reports its own seconds. For example, a SINGLE reply with an
     * empty list and second = 10 becomes onSetMsgFrequencyAll(true, 10).
     */
    public void fetchMsgFrequencyInfo() {
        if (TextUtils.isEmpty(mCourseId)) {
            return;
        }
        PbForbidSpeechFetch.SubCmd0x4ReqGetSpeechFrequencyInfo subCmd0x4ReqGetSpeechFrequencyInfo =
                new PbForbidSpeechFetch.SubCmd0x4ReqGetSpeechFrequencyInfo();
        subCmd0x4ReqGetSpeechFrequencyInfo.str_course_abs_id.set(mCourseId);

        PbForbidSpeechFetch.BizReqBody bizReqBody = new PbForbidSpeechFetch.BizReqBody();
        bizReqBody.uint32_sub_cmd.set(SubCmdType.FREQUENCY);
        bizReqBody.msg_subcmd0x4_req_get_freq.set(subCmd0x4ReqGetSpeechFrequencyInfo);

        fetForbidInfoInternal(SubCmdType.FREQUENCY, bizReqBody, new ForbidInfoCallback() {
            public void parseForbidInfo(PbForbidSpeechFetch.BizRspBody bizRspbody) {
                PbForbidSpeechFetch.SubCmd0x4RspGetSpeechFrequencyInfo info
                        = bizRspbody.msg_subcmd0x4_rsp_get_freq.get();
                int type = info.uint32_type.get();
                int second = info.uint32_second.get();
                if (type == TargetScope.SINGLE) {
                    List<PbForbidSpeechFetch.FrequencyInfo> frequencyInfos = info.rpt_msg_freq_info_list.get();
                    for (PbForbidSpeechFetch.FrequencyInfo frequencyInfo : frequencyInfos) {
                        // Every uin in the list is reported, not only the current user.
                        mOnForbidSpeechListener.onSetMsgFrequencySingle(frequencyInfo.uint64_uin.get(), true, frequencyInfo.uint32_second.get());
                    }
                    if (frequencyInfos.size() == 0) {
                        mOnForbidSpeechListener.onSetMsgFrequencyAll(true, second);
                    }
                } else if (type == TargetScope.ALL) {
                    mOnForbidSpeechListener.onSetMsgFrequencyAll(true, second);
                }
            }

            @Override
            public void parseFailed(int errcode, String errorMsg) {

            }
        });
    }

    /**
     * Requests sub-command 7. The forbid state comes from uint32_type == 1, where the phone push
     * reads uint32_flag. This is the only fetch that checks the listener for null, and the only
     * one that reports on failure, with false.
     */
    public void fetchPhoneInfo() {
        if (TextUtils.isEmpty(mCourseId)) {
            return;
        }
        PbForbidSpeechFetch.SubCmd0x7ReqGetForbidPhoneInfo getForbidPhoneInfo = new PbForbidSpeechFetch.SubCmd0x7ReqGetForbidPhoneInfo();
        getForbidPhoneInfo.str_course_abs_id.set(mCourseId);
        PbForbidSpeechFetch.BizReqBody bizReqBody = new PbForbidSpeechFetch.BizReqBody();
        bizReqBody.uint32_sub_cmd.set(SubCmdType.PHONE);
        bizReqBody.msg_subcmd0x7_req_get_phone.set(getForbidPhoneInfo);

        fetForbidInfoInternal(SubCmdType.PHONE, bizReqBody, new ForbidInfoCallback() {
            public void parseForbidInfo(PbForbidSpeechFetch.BizRspBody bizRspbody) {
                PbForbidSpeechFetch.SubCmd0x7RspGetPhoneInfo getPhoneInfo
                        = bizRspbody.msg_subcmd0x7_rsp_get_phone.get();
                LogUtils.i("ForbidSpeech", "fetchPhoneInfo success type: " + getPhoneInfo.uint32_type.get());
                mForbidSpeechLogic.setIsForbidPhone(getPhoneInfo.uint32_type.get() == 1);
                if (mOnForbidSpeechListener != null) {
                    mOnForbidSpeechListener.onForbidPhone(getPhoneInfo.uint32_type.get() == 1);
                }
            }

            @Override
            public void parseFailed(int errcode, String errorMsg) {
                if (mOnForbidSpeechListener != null) {
                    mOnForbidSpeechListener.onForbidPhone(false);
                }
            }
        });
    }

    /**
     * Requests sub-command 2. Only the done flag is stored. A SINGLE reply reports each listed uin
     * as forbidden, and an empty list reports onForbidPictureAll(false). An ALL reply reports
     * onForbidPictureAll(true).
     */
    public void fetchPicInfo() {
        if (TextUtils.isEmpty(mCourseId)) {
            return;
        }
        PbForbidSpeechFetch.SubCmd0x2ReqGetForbidPictureInfo subCmd0x2ReqGetForbidPictureInfo = new PbForbidSpeechFetch.SubCmd0x2ReqGetForbidPictureInfo();
        subCmd0x2ReqGetForbidPictureInfo.str_course_abs_id.set(mCourseId);
        PbForbidSpeechFetch.BizReqBody bizReqBody = new PbForbidSpeechFetch.BizReqBody();
        bizReqBody.uint32_sub_cmd.set(SubCmdType.PICTURE);
        bizReqBody.msg_subcmd0x2_req_get_pic.set(subCmd0x2ReqGetForbidPictureInfo);

        fetForbidInfoInternal(SubCmdType.PICTURE, bizReqBody, new ForbidInfoCallback() {
            public void parseForbidInfo(PbForbidSpeechFetch.BizRspBody bizRspbody) {
                PbForbidSpeechFetch.SubCmd0x2RspGetForbidPictureInfo subCmd0x2RspGetForbidPictureInfo
                        = bizRspbody.msg_subcmd0x2_rsp_get_pic.get();
                int type = subCmd0x2RspGetForbidPictureInfo.uint32_type.get();
                mForbidSpeechLogic.setIsFetchPicDone(true);
                if (type == TargetScope.SINGLE) {
                    List<PbForbidSpeechFetch.PictureInfo> pictureInfos =
                            subCmd0x2RspGetForbidPictureInfo.rpt_msg_picture_info_list.get();
                    for (PbForbidSpeechFetch.PictureInfo pictureInfo : pictureInfos) {
                        mOnForbidSpeechListener.onForbidPictureSingle(pictureInfo.uint64_uin.get(), true);
                    }
                    if (pictureInfos.size() == 0) {
                        mOnForbidSpeechListener.onForbidPictureAll(false);
                    }
                } else if (type == TargetScope.ALL) {
                    mOnForbidSpeechListener.onForbidPictureAll(true);
                }
            }

            @Override
            public void parseFailed(int errcode, String errorMsg) {
            }
        });
    }

    /**
     * Requests sub-command 1. A weak reply only marks the fetch done and notifies. A SINGLE reply
     * sets the per-user ban and the top-level control bitmap only when the current user's uin is
     * in the list. An ALL reply sets the course-wide ban and the bitmap. Nothing is ever set to
     * false here.
     */
    public void fetchSpeechInfo() {
        if (TextUtils.isEmpty(mCourseId)) {
            return;
        }
        PbForbidSpeechFetch.SubCmd0x1ReqGetForbidSpeechInfo subCmd0x1ReqGetForbidSpeechInfo = new PbForbidSpeechFetch.SubCmd0x1ReqGetForbidSpeechInfo();
        subCmd0x1ReqGetForbidSpeechInfo.str_course_abs_id.set(mCourseId);
        PbForbidSpeechFetch.BizReqBody bizReqBody = new PbForbidSpeechFetch.BizReqBody();
        bizReqBody.uint32_sub_cmd.set(SubCmdType.SPEECH);
        bizReqBody.msg_subcmd0x1_req_get_info.set(subCmd0x1ReqGetForbidSpeechInfo);

        fetForbidInfoInternal(SubCmdType.SPEECH, bizReqBody, new ForbidInfoCallback() {
            public void parseForbidInfo(PbForbidSpeechFetch.BizRspBody bizRspbody) {
                PbForbidSpeechFetch.SubCmd0x1RspGetForbidSpeechInfo info = bizRspbody.msg_subcmd0x1_rsp_get_info.get();
                int type = info.uint32_type.get();
                mForbidSpeechLogic.setIsFetchSpeechDone(true);
                if (info.uint32_weak.get() != 0) {
                    notifyForbidStatus();
                    return;
                }
                if (type == TargetScope.SINGLE) {
                    List<PbForbidSpeechFetch.SpeechInfo> speechInfos = info.rpt_msg_speech_info_list.get();
                    for (PbForbidSpeechFetch.SpeechInfo speechInfo : speechInfos) {
                        if (MiscUtils.isSelfUin(speechInfo.uint64_uin.get())) {
                            // The mask comes from the top-level uint32_ctrl_bitmap, not from the
                            // matching list entry.
                            mForbidSpeechLogic.setForbidSpeechMask(info.uint32_ctrl_bitmap.get());
                            mForbidSpeechLogic.setForbidSpeechSingle(true);
                        }
                    }
                } else if (type == TargetScope.ALL) {
                    mForbidSpeechLogic.setIsForbidSpeech(true);
                    mForbidSpeechLogic.setForbidSpeechMask(info.uint32_ctrl_bitmap.get());
                }
                notifyForbidStatus();
            }

            @Override
            public void parseFailed(int errcode, String errorMsg) {
            }
        });
    }

    public String getEntryLimitTimeToast() {
        // The text comes from mForbidSpeechLogic, which holds the limit time set by
        // fetchEnterChatSpeedLimit or an ENTER_LIMIT push.
        return mForbidSpeechLogic.getRemainingText();
    }

    public boolean isForbidFlower() {
        return mForbidSpeechLogic != null && mForbidSpeechLogic.isForbidFlower();
    }

    /**
     * True when the blacklist state held in mForbidSpeechLogic forbids speech. notifyForbidStatus
     * reports this as a single-user ban.
     */
    public boolean isForbidFormBlackList() {
        return mForbidSpeechLogic != null && mForbidSpeechLogic.isForbidSpeechFromBlackList();
    }

    public boolean isForbidPhone() {
        return mForbidSpeechLogic != null && mForbidSpeechLogic.isForbidPhone();
    }

    // 禁言
    public boolean isForbidSpeech() {
        return mForbidSpeechLogic != null && mForbidSpeechLogic.isForbidSpeech();
    }

    public boolean isForbidSpeechByEntryRoom() {
        // Reads the entry limit stored by fetchEnterChatSpeedLimit or an ENTER_LIMIT push.
        return mForbidSpeechLogic.isEntryLimited();
    }

    // 个人禁言
    public boolean isForbidSpeechSingle() {
        return mForbidSpeechLogic != null && mForbidSpeechLogic.isForbidSpeechSingle();
    }

    // 黑名单禁言
    public boolean isForbidSpeechWithBlackList() {
        return mForbidSpeechLogic != null && mForbidSpeechLogic.isForbidSpeechWithBlackList();
    }

    /**
     * Replaces any earlier listener and then calls init on the logic object. Call it before
     * fetchAllForbidInfo, since the fetch callbacks and handlePush use the listener.
     */
    public void setListener(OnForbidSpeechListener listener) {
        mOnForbidSpeechListener = listener;
        mForbidSpeechLogic.init();
    }

    public void uninit() {
        // Only unregisters the push observer. The listener and the stored state are kept, and
        // fetch replies already in flight can still call the listener.
        CSPush.unregister("5", mPassThroughPushObserver);
    }

    /**
     * For speech and flower, the single-user callbacks carry only the current user's uin. For
     * picture and frequency, they may carry any user's uin, from both pushes and fetches.
     */
    public interface OnForbidSpeechListener {

        void onForbidSpeechAll(boolean isForbid);

        void onForbidSpeechSingle(long uid, boolean isForbid);

        void onForbidPhone(boolean isForbid); // 禁止手机访问

        void onForbidFlowerAll(boolean isForbid);

        void onForbidFlowerSingle(long uid, boolean isForbid);

        void onForbidPictureAll(boolean isForbid);

        void onForbidPictureSingle(long uid, boolean isForbid);

        /**
         * timeLimit is in seconds, taken from uint32_second in a push or the top-level second
         * field in a fetch reply.
         */
        void onSetMsgFrequencyAll(boolean isSet, int timeLimit);

        void onSetMsgFrequencySingle(long uid, boolean isSet, int second);

    }

    /**
     * Compared with uint32_type in both pushes and fetch replies. A type that is neither value
     * matches no branch, so nothing is stored or reported for it.
     */
    private static class TargetScope {
        public static final int SINGLE = 0;
        public static final int ALL = 1;
    }

    private static class TargetMode {
        public static final int SINGLE = 0;
        public static final int ALL = 1;
    }

    /**
     * The same numbers serve as the push uint32_subcmd and as the fetch uint32_sub_cmd, which
     * fetForbidInfoInternal checks on the reply. The entry speed limit request uses its own
     * sub-command 1 in a separate message family.
     */
    private static class SubCmdType {
        public static final int SPEECH = 1;
        public static final int PICTURE = 2;
        public static final int FLOWER = 3;
        public static final int FREQUENCY = 4;
        public static final int ENTER_LIMIT = 5;
        public static final int BLACK_LIST = 6;
        public static final int PHONE = 7; // 推送禁止手机访问
    }
}
