/*
 * An AV context for cloud courses. Before the base context starts, it chooses an IM channel. When
 * the config has a nonzero teacher uin and tinyId, a custom app channel sends app commands through
 * TIMIntManager and resolves tinyIds locally from the teacher's id and a cache, asking the SDK
 * only for the rest. Otherwise the default channel is used. The channel settings are static, so
 * destroy restores the defaults. The class also builds the room-entry parameters, logs into TIM on
 * init, and picks a role controller by the K12 flag.
 */
package com.tencent.edulivesdk.av;

import android.content.Context;

import com.tencent.av.channel.AVAppChannel;
import com.tencent.av.channel.AVChannelManager;
import com.tencent.av.channel.IMAppChannel;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.util.EduLiveReportUtil;
import com.tencent.imsdk.TIMUser;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.timint.TIMIntManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudAVContext extends AbstractAVContext {

    private static final String TAG2 = "EduLive.CloudAVContext";

    public CloudAVContext(Context appContext) {
        super(appContext);
    }

    @Override
    void startAVContext(int channelMode, IAVContextInitCallback callback) {
        ILiveConfig cfg = getLiveConfig();
        // tinyIdToIdentifier repeats this check on every call and falls back to the base class
        // when either value is 0 or the config is null.
        if (cfg != null && cfg.getTeacherIdentity() != 0 && cfg.getTeacherTinyId() != 0) {
            // 老师的uin和tinyId齐全时，使用自定义通道转换tinyId
            EduLog.e(TAG2, "startAVContext use custom channel");
            // These static settings stay in force after this context is gone unless they are
            // reset, which destroy does.
            AVChannelManager.setIMChannelType(2);
            AVChannelManager.setAppChannel(new TinyIdAppChannel());
        } else {
            EduLog.e(TAG2, "startAVContext use default channel");
            AVChannelManager.setIMChannelType(0);
            AVChannelManager.setAppChannel(null);
        }
        super.startAVContext(channelMode, callback);
    }
    private class TinyIdAppChannel extends IMAppChannel {
        /**
         * Set when the teacher's tinyId appears in any lookup and kept for later calls on this
         * channel, so the mismatch report fires only while no lookup has contained it.
         */
        private boolean teacherFound;
        @Override
        public boolean requestAppCmd(byte[] appCmdItem, int channelMode, AVAppChannel.CsCmdCallback callback) {
            // Always returns true. The result arrives through the wrapped callback.
            TIMIntManager.getInstance().requestMultiVideoApp(appCmdItem, new CsCmdCallbackImpl(callback));
            return true;
        }

        @Override
        public boolean tinyIdToIdentifier(final long[] tinyIdItems, final IdToIdCallback callback) {
            final ILiveConfig cfg = getLiveConfig();
            if (cfg == null) {
                return super.tinyIdToIdentifier(tinyIdItems, callback);
            }

            long teacherUin = cfg.getTeacherIdentity();
            long teacherTinyId = cfg.getTeacherTinyId();
            EduLog.w(TAG2, "tinyIdToIdentifier.teacherUin:" + teacherUin + ",teacherTinyId:" + teacherTinyId);
            if (teacherUin == 0 || teacherTinyId == 0) {
                EduLog.e(TAG2, "tinyIdToIdentifier.uin or tinyId null");
                return super.tinyIdToIdentifier(tinyIdItems, callback);
            }

            final ArrayList<Long> pendingTinyId = new ArrayList<>();
            final TinyidCacheService cacheService = TinyidCacheService.instance();
            final List<TIMUser> foundList = new ArrayList<>();
            // Example: with teacherTinyId 100 and input [100, 200, 300], where 200 is cached,
            // foundList holds the users for 100 and 200 and pendingTinyId holds [300]. The SDK is
            // then asked only for 300.
            for (long tinyId : tinyIdItems) {
                EduLog.w(TAG2, "tinyIdList.tinyId:" + tinyId);
                if (tinyId == teacherTinyId) {
                    // 直接命中老师的uin
                    EduLog.i(TAG2, "teacher tinyId had found");
                    TIMUser user = new TIMUser();
                    user.setIdentifier(String.valueOf(teacherUin));
                    user.setTinyId(teacherTinyId);
                    foundList.add(user);
                    teacherFound = true;
                    continue;
                } else {
                    // 从缓存中查找
                    TinyidCacheService.TinyidContext context = cacheService.get(tinyId);
                    if (context != null) {
                        EduLog.i(TAG2, "found uid:" + context.identifier + ",tinyId:" + context.tinyId);
                        TIMUser user = new TIMUser();
                        user.setIdentifier(context.identifier);
                        user.setTinyId(context.tinyId);
                        foundList.add(user);
                        continue;
                    }
                }
                // Only ids that were not resolved above are added.
                pendingTinyId.add(tinyId);
            }

            if (!teacherFound) {
                reportTinyIdMismatch(cfg, tinyIdItems);
            }

            // If every id resolved locally, those users are returned and no SDK request is made.
            // Otherwise the unresolved ids are requested and merged with the local results.
            if (foundList.size() > 0 && pendingTinyId.isEmpty()) {
                EduLog.i(TAG2, "foundList.size:" + foundList.size() + ",callback");
                // Runs synchronously, so the caller's callback fires before true is returned.
                new IdToIdCallbackImpl(callback).onSuccess(foundList);
                return true;
            } else if (pendingTinyId.size() > 0) {
                // 向sdk请求tinyId转换
                EduLog.w(TAG2, "request.sdk.tinyIdToUserId");
                // The request covers the ids not resolved locally. Results are cached for later
                // lookups. An empty input falls through to the base class.
                TIMIntManager.getInstance().tinyIdToUserId(pendingTinyId, new TIMValueCallBack<List<TIMUser>>() {
                    @Override
                    public void onError(int code, String desc) {
                        EduLog.e(TAG2, "sdk.tinyIdToUserId:errCode:" + code + ",msg:" + desc);
                        // The locally resolved users are discarded on error; the caller only
                        // receives the error.
                        callback.onError(code, desc);
                    }

                    @Override
                    public void onSuccess(List<TIMUser> userList) {
                        final int localCount = foundList.size();
                        // The SDK's list is copied before inserting into it, so that list itself
                        // is not changed.
                        userList = new ArrayList<>(userList);
                        // The local users come first, so indices below localCount are exactly the
                        // local hits. Only SDK results at localCount or above are written to the
                        // cache, since local hits are the teacher or already cached.
                        userList.addAll(0, foundList);
                        String[] identifierItems = new String[userList.size()];
                        long[] tinyIdItems = new long[userList.size()];
                        for (int i = 0; i < identifierItems.length; i++) {
                            identifierItems[i] = userList.get(i).getIdentifier();
                            tinyIdItems[i] = userList.get(i).getTinyId();
                            if (i >= localCount) {
                                cacheService.put(identifierItems[i], tinyIdItems[i]);
                            }
                            EduLog.w(TAG2, "sdk.tinyIdToUserId:uid:" + identifierItems[i] + ",tinyId:" + tinyIdItems[i]);
                        }
                        callback.onSuccess(identifierItems, tinyIdItems);
                    }
                });
                return true;
            } else {
                return super.tinyIdToIdentifier(tinyIdItems, callback);
            }
        }

        private void reportTinyIdMismatch(ILiveConfig cfg, long[] tinyIdItems) {
            Map<String, String> extraMap = new HashMap<>();
            extraMap.put("teacherTinyId", String.valueOf(cfg.getTeacherTinyId()));
            extraMap.put("teacherUin", String.valueOf(cfg.getTeacherIdentity()));
            extraMap.put("courseId", cfg.getCourseId());
            extraMap.put("termId", String.valueOf(cfg.getTermId()));
            // The id list is attached only for one to four ids, which keeps the report small.
            if (tinyIdItems != null && tinyIdItems.length > 0 && tinyIdItems.length < 5) {
                extraMap.put("tinyIdList", Arrays.toString(tinyIdItems));
            }
            // The report carries an elapse of 0 because it records an event, not a duration.
            EduLiveReportUtil.reportElapse("live_cloud_channel_tinyid_error", extraMap, 0L);
            EduLog.e(TAG2, "tinyId not same," + extraMap.toString());
        }
    }

    @Override
    public void destroy() {
        AVChannelManager.setIMChannelType(0);
        AVChannelManager.setAppChannel(null);
        super.destroy();
    }

    @Override
    public void enterRoom(ILiveConfig liveConfig, AVRoomMulti.EventListener listener) {
        EduLog.e(TAG2, "enterRoom--cloud--");
        // The relation id comes from the base class's getRelationId and is used as the room id for
        // the entry parameters.
        int id = getRelationId(liveConfig);
        EduLog.e(TAG2, "relationId:" + id);
        AVEnterParamBuilder B = new AVEnterParamBuilder(id);
        // The business type, relation type and encryption type are fixed for this cloud path. The
        // auth bits and buffer come from the live config.
        B.bussType(7);
        B.relationType(6);
        B.auth(liveConfig.getAuthBits(), liveConfig.getAuthBuffer());
        B.authEncryptionType(2);
        enterRoomInternal(listener, B);
    }

    @Override
    public void onInit(ILiveConfig param, IAVContextInitCallback callback) {
        EduLog.i(TAG2, "init loginTim()");
        // Passes the init callback on to loginTim2 with the config's cloud app id, uin and user
        // signature.
        loginTim2(param.getTXCloudAppId(), param.getUin(), param.getUserSig(), callback);
    }

    @Override
    public void startPlay(String userId, int videoSrc, TXCloudVideoView renderHolder) {
        // These calls belong to another play path, so here they only log and do nothing else.
        EduLog.w(TAG2,"startPlay为TRTC特有实现，OpenSDK课程直接忽略");
    }

    @Override
    public void stopPlay(String userId, int videoSrc) {
        EduLog.w(TAG2,"stopPlay为TRTC特有实现，OpenSDK课程直接忽略");

    }

    @Override
    protected void onContextStarted(AVContext avContext) {
        ILiveConfig cfg = getLiveConfig();
        // A missing config or a non-K12 course gets the cloud role controller; only K12 courses
        // use create.
        if (cfg == null || !cfg.isK12()) {
            AVControlRoleCtrl.createCloudRole(avContext.getCustomSpearEngineCtrl());
        } else {
            AVControlRoleCtrl.create(avContext.getCustomSpearEngineCtrl());
        }
    }

}
