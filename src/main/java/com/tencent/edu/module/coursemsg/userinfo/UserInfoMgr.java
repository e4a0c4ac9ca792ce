/*
 * Looks up a user's avatar, nickname, sex and tiny id by uid. It answers from an in-memory map, or
 * else sends a "UidInfoList" request and caches the first result. getUserFace builds on
 * getUserInfo: identity 0 gets a URL from MiscUtils with no request, and other identities read the
 * avatar from the user info. Cache hits call back synchronously on the caller's thread, while
 * misses call back later from the request listener. The cache is cleared when it grows past its
 * limit, and when the manager terminates.
 */
package com.tencent.edu.module.coursemsg.userinfo;

import android.text.TextUtils;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbuidinfolist.pbuidinfolist;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取并缓存用户信息的接口
 */
public class UserInfoMgr extends AppMgrBase {

    /**
     * Exceeding the limit clears the whole map rather than evicting single entries. The check runs
     * before each insert, so the map can reach 1001 entries, and the next insert then clears it
     * and leaves 1.
     */
    private static final int MAX_CACHE_SIZE = 1000;

    private Map<String, UserInfo> userInfoCache = new HashMap<>();

    public static UserInfoMgr getInstance() {
        return (UserInfoMgr) getAppCore().getAppMgr(UserInfoMgr.class);
    };

    public void getUserFace(String uid, int identity, final OnGetUserFaceListener listener) {

        // Identity 0 bypasses the cache and the request entirely.
        if (identity == 0) {
            String url = MiscUtils.getQQFaceUrl(uid);
            listener.onGetUserFace(url);
            return;
        }

        getUserInfo(uid, identity, new OnGetUserInfoListener() {
            @Override
            public void onGetUserInfo(UserInfo userInfo) {

                if (userInfo != null) {
                    String avatarUrl = userInfo.avatarUrl;
                    listener.onGetUserFace(avatarUrl);
                } else {
                    String avatarUrl = "drawable://2131231291";
                    listener.onGetUserFace(avatarUrl);
                }
            }
        });
    }

    public void getUserInfo(final String uid, final int identity, final OnGetUserInfoListener listener) {

        // The map is recreated if it was ever null, so lookups do not fail on it.
        if (userInfoCache == null) {
            userInfoCache = new HashMap<>();
        }

        UserInfo localUserInfo = userInfoCache.get(uid);
        if (localUserInfo == null) {
            // requestUserInfo returns without calling back when listener is null or uid is empty,
            // so such callers never hear back.
            requestUserInfo(uid, identity, listener);
        } else {
            listener.onGetUserInfo(localUserInfo);
        }
    }

    private void requestUserInfo(final String uid, final int identity, final OnGetUserInfoListener listener) {

        if (listener == null || TextUtils.isEmpty(uid)) {
            return;
        }

        pbuidinfolist.UidInfoListReq req = new pbuidinfolist.UidInfoListReq();
        pbuidinfolist.UidInfoListReq.Account account = new pbuidinfolist.UidInfoListReq.Account();
        // uid must be numeric. Long.valueOf throws NumberFormatException out to the caller
        // otherwise.
        account.uint64_tiny_id.set(Long.valueOf(uid));
        account.uint32_account_type.set(identity);
        req.rpt_msg_accounts.add(account);


        PBMsgHelper<pbuidinfolist.UidInfoListReq> msgHelper = new PBMsgHelper<>(
                PBMsgHelper.MsgType.withAuthType, "UidInfoList", req);
        msgHelper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onReceived(int cmd, byte[] payload) {
                pbuidinfolist.UidInfoListRsp uidInfoListRsp = new pbuidinfolist.UidInfoListRsp();
                try {
                    uidInfoListRsp.mergeFrom(payload);
                    List<pbuidinfolist.UidInfoListRsp.UidInfo> uidInfoList =
                            uidInfoListRsp.rpt_msg_uidinfos.get();
                    if (uidInfoList != null && uidInfoList.size() > 0) {
                        // Only one account is requested, so only the first returned entry is read.
                        pbuidinfolist.UidInfoListRsp.UidInfo uidInfo = uidInfoList.get(0);
                        // A null entry leaves the listener uncalled.
                        if (uidInfo != null) {
                            UserInfo userInfo = new UserInfo();
                            userInfo.tinyId = String.valueOf(uidInfo.uint64_tiny_id.get());
                            userInfo.avatarUrl = uidInfo.string_avatar_url.get();
                            userInfo.nickname = uidInfo.string_nickname.get();
                            userInfo.sex = uidInfo.uint32_sex.get();
                            if (userInfoCache.size() > MAX_CACHE_SIZE) {
                                userInfoCache.clear();
                            }
                            // Cached under the requested uid, not the tiny id from the response,
                            // so later getUserInfo calls with the same uid hit the cache.
                            userInfoCache.put(uid, userInfo);
                            listener.onGetUserInfo(userInfo);
                        }

                    } else if (listener != null) {
                        listener.onGetUserInfo(null);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    listener.onGetUserInfo(null);
                }


            }

            @Override
            public void onError(int errorType, String msg) {
                // Request failures report null, which getUserFace turns into the fallback avatar.
                listener.onGetUserInfo(null);
            }
        });
        msgHelper.send();

    }

    @Override
    protected void onTerminate() {
        if (userInfoCache != null) {
            userInfoCache.clear();
        }
    }

    public static class UserInfo {
        int sex;
        String avatarUrl;
        String nickname;
        String account;
        String tinyId;
    }

    public interface OnGetUserInfoListener {
        void onGetUserInfo(UserInfo userInfo);
    }


    public interface OnGetUserFaceListener {
        void onGetUserFace(String faceUrl);
    }

}
