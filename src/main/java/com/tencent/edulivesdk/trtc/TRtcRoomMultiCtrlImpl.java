/*
 * Switches the local user between TRTC anchor and audience roles and passes the outcome to the
 * caller. Becoming a speaker first asks WNS for a new privilege key using a bitmap that depends on
 * the role, pushes that key into TRTCCloud, and then switches. isSpeaker records the last
 * requested role so repeated requests can return early, while avCallback holds whom onSwitchRole
 * notifies. The methods that only apply to the other SDK log and do nothing, or return null or 0.
 */
package com.tencent.edulivesdk.trtc;

import android.text.TextUtils;

import com.tencent.av.sdk.AVEndpoint;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVView;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;
import com.tencent.edulivesdk.entity.LiveDetailRspInfo;
import com.tencent.edulivesdk.entity.LiveDetailsReqInfo;
import com.tencent.edulivesdk.internal.IWnsProtocol;
import com.tencent.edulivesdk.internal.InternalApplication;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import org.json.JSONException;
import org.json.JSONObject;

public class TRtcRoomMultiCtrlImpl implements IRoomMultiCtrl {

    private static final String logTag = "EduLive.TRtcRoomMultiCtrlImpl";
    /**
     * This is set to the requested role just before switchRole is called, not when the switch is
     * confirmed.
     */
    private boolean isSpeaker = false;
    private TRTCCloud trtcCloud;
    /**
     * Each role request overwrites this, so onSwitchRole reaches only the most recent caller.
     */
    private IEduLive.IAVCallback avCallback;

    public TRtcRoomMultiCtrlImpl(TRTCCloud trtcCloud) {
        this.trtcCloud = trtcCloud;
    }

    private void changeRoleWithTls(final int role, final ILiveConfig mLiveConfig) {
        if (trtcCloud == null) {
            EduLog.e(logTag, "mTRTCCloud is null");
            return;
        }
        IWnsProtocol wns = InternalApplication.get().getWns();
        // Without a config or WNS, no key request can be built, so the role is switched at once
        // without refreshing the key.
        if (mLiveConfig == null || wns == null) {
            isSpeaker = (role == TRTCCloudDef.TRTCRoleAnchor);
            EduLog.w(logTag, "TRTCSwitchRole:%s isSpeaker:%s", TRTCCloudDef.TRTCRoleAnchor, isSpeaker);
            trtcCloud.switchRole(role);
            EduLog.i(logTag, "changeRole config is null or wns is null");
            return;
        }


        IWnsProtocol.IGetLiveTlsPrivilegeKeyCallback callback = new IWnsProtocol.IGetLiveTlsPrivilegeKeyCallback() {
            @Override
            public void onComplete(int errCode, String errMsg, LiveDetailRspInfo rsp) {
                // A failed key request still switches the role, but no new key is pushed.
                if (errCode != 0) {
                    EduLog.e(logTag, "changeRole tls code:" + errCode + ",msg:" + errMsg);
                    isSpeaker = (role == TRTCCloudDef.TRTCRoleAnchor);
                    EduLog.w(logTag, "TRTCSwitchRole:%s isSpeaker:%s", TRTCCloudDef.TRTCRoleAnchor, isSpeaker);
                    trtcCloud.switchRole(role);
                    return;
                }

                // An empty key response ends here with no switchRole call, so isSpeaker keeps its
                // previous value.
                if (rsp == null || rsp.userSig == null || TextUtils.isEmpty(rsp.userSig.privateMapKey)) {
                    EduLog.e(logTag, "getTlsBeforeChangeRole rsp == null || rsp.user_sig == null || rsp.user_sig.private_map_key == null error");
                    return;

                }

                EduLog.i(logTag, "getTlsBeforeChangeRole : oldPrivateMapKey = %s, updatePrivateMapKey = %s", mLiveConfig.getPrivilegeKey(), rsp.userSig.privateMapKey);
                updatePrivateMapKey(rsp.userSig.privateMapKey);

                isSpeaker = (role == TRTCCloudDef.TRTCRoleAnchor);
                EduLog.w(logTag, "TRTCSwitchRole:%s isSpeaker:%s", TRTCCloudDef.TRTCRoleAnchor, isSpeaker);
                trtcCloud.switchRole(role);
            }
        };

        LiveDetailsReqInfo req = new LiveDetailsReqInfo();
        req.setCid(mLiveConfig.getLongCourseId());
        req.setGroupRoomID(mLiveConfig.getGroupRoomID());
        req.setLessonId(mLiveConfig.getLessonId());
        req.setTermId(mLiveConfig.getTermId());
        req.setNickName(mLiveConfig.getNickName());

        // The key arrives later in callback, which does the actual switch, so switchRole runs only
        // after the response comes back.
        req.setPrivateMap(getPrivateMapFlag(role));
        req.setSpecStreamProto(6);
        wns.getTlsPrivilegeKey(req, callback);
    }

    /**
     * Sends {"api":"updatePrivateMapKey","params":{"privateMapKey":key}} through
     * callExperimentalAPI. If building the JSON fails, the error is only logged and no call is
     * made.
     */
    private void updatePrivateMapKey(String privateMapKey) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("api", "updatePrivateMapKey");
            JSONObject params = new JSONObject();
            params.put("privateMapKey", privateMapKey);
            jsonObj.put("params", params);
            trtcCloud.callExperimentalAPI(jsonObj.toString());
        } catch (JSONException e) {
            EduLog.e(logTag, "JSONException :" + e.toString());
        }
    }

    @Override
    public void cancelAllView() {
        EduLog.w(logTag, "cancelAllView为OpenSDK特有实现，TRTC课程直接忽略");
    }

    @Override
    public void changeRoleToAudience(ILiveConfig mLiveConfig, IEduLive.IAVCallback avCallback) {
        // This returns early only when a callback is given, so with a null callback an audience
        // user is switched again. Unlike the speaker path, no key refresh is requested.
        if (isSpeaker == false && null != avCallback) {
            EduLog.i(logTag, "current is audience, skip");
            avCallback.onComplete(0, "current is audience, skip");
            return;
        }
        EduLog.i(logTag, "changeRoleToAudience");
        isSpeaker = false;
        this.avCallback = avCallback;
        EduLog.w(logTag, "TRTCSwitchRole:%s isSpeaker:%s", TRTCCloudDef.TRTCRoleAudience, isSpeaker);
        trtcCloud.switchRole(TRTCCloudDef.TRTCRoleAudience);
    }

    @Override
    public void changeRoleToSpeaker(ILiveConfig mLiveConfig, IEduLive.IAVCallback avCallback) {
        // The same early-return rule as changeRoleToAudience applies. isSpeaker is left for
        // changeRoleWithTls to set.
        if (isSpeaker == true && null != avCallback) {
            EduLog.i(logTag, "current is speaker, skip");
            avCallback.onComplete(0, "current is speaker, skip");
            return;
        }

        EduLog.i(logTag, "changeRoleToSpeaker");
        this.avCallback = avCallback;
        changeRoleWithTls(TRTCCloudDef.TRTCRoleAnchor, mLiveConfig);
    }

    @Override
    public int fillCustomData(CustomData customData) {
        // Sends the data as an SEI message with a repeat count of 1, and returns 0 on success or
        // -1 on failure.
        boolean ret = trtcCloud.sendSEIMsg(customData.getData(), 1);
        return ret == true ? 0 : -1;
    }

    @Override
    public void requestViewList(String[] strUinArray, AVView[] viewArray, int nIndex, RequestViewListCallback requestViewListCallback) {
        EduLog.w(logTag, "requestViewList为OpenSDK特有实现，TRTC课程直接忽略");
    }

    /**
     * The stored callback is not cleared after it is used.
     */
    public void onSwitchRole(int errCode, String errMsg) {
        EduLog.w(logTag, "onSwitchRole : errCode = " + errCode + ", errMsg = " + errMsg);
        if (avCallback != null) {
            avCallback.onComplete(errCode, errMsg);
        }
    }

    // Privilege bitmap requested for the given role
    private long getPrivateMapFlag(int role) {
        long authbitList;
        // The anchor role gets -1L, which has all 64 bits set, and any other role gets 0xAA.
        if (role == TRTCCloudDef.TRTCRoleAnchor) {
            authbitList = -1L;
        } else {
            authbitList = 0xAA;
        }
        return authbitList;
    }



    @Override
    public AVRoomMulti getAVRoomMulti() { 
        // These return null or 0 because this class has no such objects.
        return null;
    }

    @Override
    public AVEndpoint getEndpointById(String identifier) { 
        return null;
    }

    @Override
    public long getRoomId() { 
        return 0;
    }
}
