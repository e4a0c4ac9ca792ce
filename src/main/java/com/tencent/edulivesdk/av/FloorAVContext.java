/*
 * Adapts the base AV context to one backend: it logs in with credentials chosen by the account's
 * login type, swaps in its own app channel on the process-wide AVChannelManager for the context's
 * lifetime, and builds room-entry parameters from the live config. Its nested channel turns
 * numeric member ids into identifier strings, resolving uins locally and tiny ids through an async
 * lookup, and sends app commands through the same IM manager.
 */
package com.tencent.edulivesdk.av;

import android.content.Context;

import com.tencent.av.channel.AVAppChannel;
import com.tencent.av.channel.AVChannelManager;
import com.tencent.av.channel.IMAppChannel;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.util.EduAVUtils;
import com.tencent.timint.TIMIntManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * <p>
 * EduFramework 推流上下文封装，实现推流sdk的初始化及登录操作
 * 推流服务器配置相关逻辑等
 */
public class FloorAVContext extends AbstractAVContext {

    private static final String LOG_TAG = "EduLive.FloorAVContext";

    /**
     * Business type sent on room entry: a K12 config gets BUSS_TYPE_K12 and every other config
     * this default.
     */
    private static final int BUSS_TYPE_DEFAULT = 5;
    private static final int BUSS_TYPE_K12 = 12;

    public FloorAVContext(Context context) {
        super(context);
    }

    @Override
    public void onInit(ILiveConfig config, IAVContext.IAVContextInitCallback callback) {
        EduLog.w(LOG_TAG, "init loginTim()");
        // 登录类型 2 为微信登录
        if (EduFramework.getAccountManager().getLoginType() == 2) {
            initWithAuth(config.getFloorAppId(), config.getWxSdkUid(), config.getWxSdkUidKey(), callback);
        } else {
            initWithAuth(config.getFloorAppId(), config.getUin(), config.getUserSig(), callback);
        }
    }

    @Override
    void initChannel(int sdkAppId, IAVContext.IAVContextInitCallback callback) {
        // Channel type and app channel are process-wide settings on AVChannelManager; they are set
        // here before the base channel init runs, and destroy resets them to 0 and null.
        AVChannelManager.setIMChannelType(2);
        AVChannelManager.setAppChannel(new FloorAppChannel());
        super.initChannel(sdkAppId, callback);
    }

    @Override
    protected void initRoleControl(AVContext avContext) {
        AVControlRoleCtrl.create(avContext.getCustomSpearEngineCtrl());
    }

    @Override
    public void destroy() {
        AVChannelManager.setIMChannelType(0);
        AVChannelManager.setAppChannel(null);
        super.destroy();
    }

    @Override
    public void enterRoom(ILiveConfig config, AVRoomMulti.EventListener listener) {
        EduLog.e(LOG_TAG, "enterRoom---av---");
        int relationId;
        // The relation id and the business type both follow isK12: a K12 config enters by its
        // video room id with type 12, any other by its abstract id with type 5.
        if (config.isK12()) {
            relationId = config.getVideoRoomId();
        } else {
            relationId = config.getAbstractId();
        }
        EduLog.e(LOG_TAG, "relationId:" + relationId);

        AVEnterParamBuilder paramBuilder = new AVEnterParamBuilder(relationId);
        paramBuilder.bussType(config.isK12() ? BUSS_TYPE_K12 : BUSS_TYPE_DEFAULT);
        paramBuilder.relationType(1);
        paramBuilder.auth(getAuthAppId(), null);
        paramBuilder.extraData(EduAVUtils.packEduBizExtraInfo(config.getTermId(), config.getNickName()));
        enterRoomWithParams(listener, paramBuilder);
    }

    private long getAuthAppId() {
        return 171L;
    }

    /**
     * App channel installed by initChannel; it maps numeric ids to identifier strings and routes
     * app commands through the TIMIntManager singleton.
     */
    private static class FloorAppChannel extends IMAppChannel {
        @Override
        public boolean tinyIdToIdentifier(long[] tinyIds, final AVAppChannel.IdToIdCallback idToIdCallback) {
            ArrayList<String> users = new ArrayList<>();
            ArrayList<Long> us = new ArrayList<>();
            ArrayList<Long> uinIds = new ArrayList<>();
            for (long tinyId : tinyIds) {
                // An id counts as a tiny id when shifting it right by 48 leaves a positive number,
                // so some bit from 48 to 62 is set: 1L << 48 gives 1 and is looked up, 12345 gives
                // 0 and is kept as a uin, and a negative id gives a negative result and is also
                // kept as a uin.
                boolean isTinyId = (tinyId >> 48) > 0;
                if (isTinyId) {
                    us.add(tinyId);
                    EduLog.w(LOG_TAG, "tinyIdToIdentifier tinyId:" + tinyId);
                } else {
                    // A uin is its own identifier, written in decimal, and keeps its numeric id at
                    // the same index.
                    users.add(String.valueOf(tinyId));
                    uinIds.add(tinyId);
                    EduLog.w(LOG_TAG, "tinyIdToIdentifier uin:" + tinyId);
                }
            }

            final String[] usersArray = new String[users.size()];
            users.toArray(usersArray);
            final long[] uinArray = new long[uinIds.size()];
            for (int i = 0; i < uinArray.length; i++) {
                uinArray[i] = uinIds.get(i);
            }
            // Uins need no lookup, so a list of uins only is reported at once, each paired with
            // its own id.
            if (us.isEmpty()) {
                idToIdCallback.onSuccess(usersArray, uinArray);
                return true;
            }

            // Otherwise the uins are reported once, together with what the lookup finds.
            TIMIntManager.getInstance().tinyIdToUserId(us, new IdToIdCallbackImpl(new AVAppChannel.IdToIdCallback() {
                @Override
                public void onSuccess(String[] identifierList, long[] tinyIdList) {
                    // Uin entries come first and looked-up entries after them, so input [tiny T,
                    // uin 100] comes back with "100" first and T's entry second.
                    String[] identifiers = Arrays.copyOf(usersArray, usersArray.length + identifierList.length);
                    System.arraycopy(identifierList, 0, identifiers, usersArray.length, identifierList.length);
                    long[] ids = Arrays.copyOf(uinArray, uinArray.length + tinyIdList.length);
                    System.arraycopy(tinyIdList, 0, ids, uinArray.length, tinyIdList.length);
                    idToIdCallback.onSuccess(identifiers, ids);
                }

                @Override
                public void onError(int code, String desc) {
                    // A failed lookup reports only the error; the uins already resolved are not
                    // reported.
                    idToIdCallback.onError(code, desc);
                }
            }));
            return true;
        }

        @Override
        public boolean requestAppCmd(byte[] bytes, int i, AVAppChannel.CsCmdCallback csCmdCallback) {
            // The int argument is ignored; the raw bytes go to requestMultiVideoApp, and true is
            // returned whatever that request later reports.
            TIMIntManager.getInstance().requestMultiVideoApp(bytes, new CsCmdCallbackImpl(csCmdCallback));
            return true;
        }
    }
}
